/*
 * Feeds a ListView of well status records whose rows can be expanded and collapsed. The collapsed
 * layout shows location, well name, online state and in-use state. The expanded layout adds well
 * number, farmer name, the getPhone value and update time. getView chooses the layout from the
 * item's open flag. The arrow area's click handler flips that flag and calls notifyDataSetChanged
 * so the row is rebuilt in the other form. updateItemsData replaces the list and redraws.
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
import com.obrarex.waterplatform.model.WellDetail;

import java.util.ArrayList;

public class WellDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Stored as passed in; each element's open flag is the only record of whether its row is
	 * expanded.
	 */
	private ArrayList<WellDetail> lists;
	private Context context;
	public WellDetailAdapter(Context context,
			ArrayList<WellDetail> lists) {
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
		// Gives back the position rather than the WellDetail at that position.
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

		final WellDetail item = lists.get(index);
		View view ;
		// A new view is inflated on every call, from the detail layout when the item is open and
		// the base layout otherwise; convertView is ignored.
		if(item.isOpen()){
			view = inflater.inflate(R.layout.well_status_adapter_item_detail,
					null);
			TextView tv_county = (TextView) view.findViewById(R.id.tv_county);
			TextView tv_town = (TextView) view.findViewById(R.id.tv_town);
			TextView tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
			TextView tv_wellName = (TextView) view.findViewById(R.id.tv_wellName);
			TextView tv_isOnline = (TextView) view.findViewById(R.id.tv_isOnline);
			TextView tv_isUsing= (TextView) view.findViewById(R.id.tv_isUsing);
			TextView tv_wellNum = (TextView) view.findViewById(R.id.tv_wellNum);
			TextView tv_farmerName= (TextView) view.findViewById(R.id.tv_farmerName);
			TextView tv_cardNum= (TextView) view.findViewById(R.id.tv_cardNum);
			TextView tv_updateTime= (TextView) view.findViewById(R.id.tv_updateTime);
			
			tv_county.setText(item.getRegionName());
			tv_town.setText(item.getTownName());
			tv_villageName.setText(item.getVillageName());
			tv_wellName.setText(item.getWellName());
			tv_isOnline.setText(item.getIsOnline());
			tv_isUsing.setText(item.getIsUsing());
			tv_wellNum.setText(item.getWellNum());
			tv_farmerName.setText(item.getFarmerName());
			tv_cardNum.setText(item.getPhone());
			tv_updateTime.setText(item.getUpdateTime());
		}else{
			view = inflater.inflate(R.layout.well_status_adapter_item_base,
					null);
			TextView tv_county = (TextView) view.findViewById(R.id.tv_county);
			TextView tv_town = (TextView) view.findViewById(R.id.tv_town);
			TextView tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
			TextView tv_wellName = (TextView) view.findViewById(R.id.tv_wellName);
			TextView tv_isOnline = (TextView) view.findViewById(R.id.tv_isOnline);
			TextView tv_isUsing= (TextView) view.findViewById(R.id.tv_isUsing);
			tv_county.setText(item.getRegionName());
			tv_town.setText(item.getTownName());
			tv_villageName.setText(item.getVillageName());
			tv_wellName.setText(item.getWellName());
			tv_isOnline.setText(item.getIsOnline());
			tv_isUsing.setText(item.getIsUsing());
		}
		
		// Both layouts contain the arrow views, so this code runs the same after either branch; up
		// means expanded, down means collapsed.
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
				// Toggles the flag on the element at index in the current list; the following
				// notifyDataSetChanged makes the list call getView again, which swaps the layout
				// and arrow.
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
	 * Swaps the list reference and redraws all rows; expanded state now comes from the new
	 * elements' flags.
	 */
	public void updateItemsData(ArrayList<WellDetail> lists){
		this.lists = lists;
		notifyDataSetChanged();
	}
}
