/*
 * Feeds a ListView of water-right records shown in a drill-down from county through town and
 * village to farmer. getView fills each row with location names, year and three water figures. It
 * then reads the static WaterRightActivity.DATA_LEVEL to decide which location rows are visible
 * and what the next-level button says. Tapping that button hands the row's record to the
 * Btn_onClickCall given to the constructor, leaving the response to the caller. updateItemsData
 * swaps the record list and redraws every row.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.waterRight.WaterRightActivity;
import com.obrarex.waterplatform.model.WaterRight;

import java.util.ArrayList;

public class WaterRightAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<WaterRight> lists;
	private Context context;

	/**
	 * The callback is shared by every button listener getView creates, and it must be non-null
	 * before any row's button is tapped, since the click calls it directly.
	 */
	public WaterRightAdapter(Context context, ArrayList<WaterRight> lists, Btn_onClickCall btn_onClickCall) {
		super();
		this.context = context;
		this.lists = lists;
		this.btn_onClickCall = btn_onClickCall;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// All rows are disabled as list items, so only the next-level button in each row reacts to
		// taps.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final WaterRight item = lists.get(position);

		// A fresh row view is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.water_right_adapter_item, null);
		Button btn_next1 = (Button) view.findViewById(R.id.btn_next1);

		LinearLayout ll_town = (LinearLayout) view.findViewById(R.id.ll_town);
		LinearLayout ll_village = (LinearLayout) view.findViewById(R.id.ll_village);
		LinearLayout ll_farmer = (LinearLayout) view.findViewById(R.id.ll_farmer);

		TextView tv_county = (TextView) view.findViewById(R.id.tv_county);
		TextView tv_town = (TextView) view.findViewById(R.id.tv_town);
		TextView tv_village = (TextView) view.findViewById(R.id.tv_village);
		TextView tv_farmer = (TextView) view.findViewById(R.id.tv_farmer);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_waterRight = (TextView) view.findViewById(R.id.tv_waterRight);
		TextView tv_quotaWater = (TextView) view.findViewById(R.id.tv_quotaWater);
		TextView tv_totalWater = (TextView) view.findViewById(R.id.tv_totalWater);

		// Appending "" turns each getter result into a String, so a null result appears as the
		// text "null" and a numeric result is shown as its digits through setText(CharSequence).
		tv_county.setText(item.getRegionName() + "");
		tv_town.setText(item.getTownName() + "");
		tv_village.setText(item.getVillageName() + "");
		tv_farmer.setText(item.getFarmerName() + "");
		tv_year.setText(item.getYear() + "");
		tv_waterRight.setText(item.getWaterRight() + "");
		tv_quotaWater.setText(item.getQuotaWater() + "");
		tv_totalWater.setText(item.getTotalWater() + "");

		// DATA_LEVEL is read when each row is drawn, so rows follow the level in force at the last
		// redraw. Levels 1 to 3 reveal one more location row each and label the button with the
		// next level down. For example, level 2 shows county and town, hides village and farmer,
		// and labels the button for village-level water rights. Level 4 shows every location row
		// and hides the button. Any other value changes no visibility and leaves the layout's
		// defaults.
		if (WaterRightActivity.DATA_LEVEL == 1) {
			ll_town.setVisibility(View.GONE);
			ll_village.setVisibility(View.GONE);
			ll_farmer.setVisibility(View.GONE);
			btn_next1.setVisibility(View.VISIBLE);
			btn_next1.setText("镇级水权");
			btn_next1.setBackgroundResource(R.drawable.town_back);
		} else if (WaterRightActivity.DATA_LEVEL == 2) {
			ll_town.setVisibility(View.VISIBLE);
			ll_village.setVisibility(View.GONE);
			ll_farmer.setVisibility(View.GONE);
			btn_next1.setVisibility(View.VISIBLE);
			btn_next1.setText("村级水权");
			btn_next1.setBackgroundResource(R.drawable.village_back);
		} else if (WaterRightActivity.DATA_LEVEL == 3) {
			ll_town.setVisibility(View.VISIBLE);
			ll_village.setVisibility(View.VISIBLE);
			ll_farmer.setVisibility(View.GONE);
			btn_next1.setVisibility(View.VISIBLE);
			btn_next1.setText("农户水权");
			btn_next1.setBackgroundResource(R.drawable.farmer_back);
		} else if (WaterRightActivity.DATA_LEVEL == 4) {
			ll_town.setVisibility(View.VISIBLE);
			ll_village.setVisibility(View.VISIBLE);
			ll_farmer.setVisibility(View.VISIBLE);
			btn_next1.setVisibility(View.GONE);
		}
		btn_next1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the record captured when this row was built, so the callback receives
				// data rather than a position.
				btn_onClickCall.btnClick_next1(item);
			}
		});

		return view;
	}

	public void updateItemsData(ArrayList<WaterRight> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by whoever owns the adapter to react to the next-level button; btnClick_next1
	 * receives the tapped row's record.
	 */
	public interface Btn_onClickCall {
		public void btnClick_next1(WaterRight item);

	}

	private Btn_onClickCall btn_onClickCall;

}
