/*
 * Feeds a ListView of water-use search results in which each row can be expanded or collapsed.
 * getView picks one of two layouts from the row item's open flag. The expanded layout shows
 * location, well, water type, total water, electricity, flow and both times. The collapsed one
 * shows only county, town, village and well name. Tapping the arrow area flips that flag on the
 * list element and calls notifyDataSetChanged, so the list calls getView again and the row is
 * rebuilt in the other layout. updateItemsData swaps in a new list and refreshes the same way.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.model.UseWaterSearchDetailInfo;

import java.util.ArrayList;

public class UseWaterSearchDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * The constructor stores this reference as given, and the open flags toggled by the arrow are
	 * kept on its elements, so expanded state lasts across redraws until the list is replaced.
	 */
	private ArrayList<UseWaterSearchDetailInfo> lists;
	private Context context;
	public UseWaterSearchDetailAdapter(Context context,
			ArrayList<UseWaterSearchDetailInfo> lists) {
		super();
		this.context = context;
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element, so callers needing the record must
		// index the list themselves.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {

		final UseWaterSearchDetailInfo item = lists.get(index);
		View view ;
		// Each call inflates a new view from one of two layouts chosen by the open flag, and
		// convertView is not consulted.
		if(item.isOpen()){
			view = inflater.inflate(R.layout.water_search_detail_adapter_item,
					null);
			TextView tv_county = (TextView) view.findViewById(R.id.tv_county);
			TextView tv_town = (TextView) view.findViewById(R.id.tv_town);
			TextView tv_village = (TextView) view.findViewById(R.id.tv_village);
			TextView tv_wellName = (TextView) view.findViewById(R.id.tv_wellName);
			TextView tv_wellNum = (TextView) view.findViewById(R.id.tv_wellNum);
			TextView tv_waterType = (TextView) view.findViewById(R.id.tv_waterType);
			TextView tv_totalWater= (TextView) view.findViewById(R.id.tv_totalWater);
			TextView tv_elec = (TextView) view.findViewById(R.id.tv_elec);
			TextView tv_flow= (TextView) view.findViewById(R.id.tv_flow);
			TextView tv_reportTime= (TextView) view.findViewById(R.id.tv_reportTime);
			TextView tv_addTime= (TextView) view.findViewById(R.id.tv_addTime);
			
			tv_county.setText(item.getRegionName());
			tv_town.setText(item.getTownName());
			tv_village.setText(item.getVillageName());
			tv_wellName.setText(item.getWellName());
			tv_wellNum.setText(item.getWellNum());
			tv_waterType.setText(item.getWaterType());
			tv_totalWater.setText(item.getTotalWater());
			tv_elec.setText(item.getElec());
			tv_flow.setText(item.getFlow());
			tv_reportTime.setText(item.getReportTime());
			tv_addTime.setText(item.getAddTime());
		}else{
			view = inflater.inflate(R.layout.water_search_adapter_item_base,
					null);
			TextView tv_county = (TextView) view.findViewById(R.id.tv_county);
			TextView tv_town = (TextView) view.findViewById(R.id.tv_town);
			TextView tv_village = (TextView) view.findViewById(R.id.tv_village);
			TextView tv_wellName = (TextView) view.findViewById(R.id.tv_wellName);
			tv_county.setText(item.getRegionName());
			tv_town.setText(item.getTownName());
			tv_village.setText(item.getVillageName());
			tv_wellName.setText(item.getWellName());
		}
		
		// Both layouts define ll_arrow and img_arrow, so these lookups serve either branch; the
		// arrow points up when the row is expanded and down when collapsed.
		LinearLayout ll_arrow = (LinearLayout) view.findViewById(R.id.ll_arrow);
		ImageView img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
		if(item.isOpen()){
			img_arrow.setBackgroundResource(R.drawable.arrow_up);
		}else{
			img_arrow.setBackgroundResource(R.drawable.arrow_down);
		}
		ll_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag on the element at index in the current list, then
				// notifyDataSetChanged has the list redraw, so this row is inflated again with the
				// other layout and arrow.
				if(item.isOpen()){
					lists.get(index).setOpen(false);
				}else{
					lists.get(index).setOpen(true);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
	
	/**
	 * Only the reference is replaced, so flags set on the old list's elements do not carry over
	 * unless the new list holds the same objects; every row is redrawn.
	 */
	public void updateItemsData(ArrayList<UseWaterSearchDetailInfo> lists){
		this.lists = lists;
		notifyDataSetChanged();
	}
}
