/*
 * Shows water and electricity usage summaries, one row per UseWaterCount, with the row layout
 * picked by the static WaterCountActivity.DATA_LEVEL for county, town, village, farmer or well
 * level. Each level fills its own name fields. Every row then gets the shared region, area, total
 * and average water and electricity values, plus three buttons. The buttons pass that row's record
 * to btnClick_next1, btnClick_next2 or btnClick_data on the listener given at construction. The
 * level is read from a static field on each getView, so it must be set before the list is drawn,
 * and the list must be redrawn when it changes.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.useWater.WaterCountActivity;
import com.obrarex.waterplatform.model.UseWaterCount;

import java.util.ArrayList;

public class UseWaterCountAdapter extends BaseAdapter {


    private Context context;

    private LayoutInflater inflater;

    private ArrayList<UseWaterCount> lists;

    /**
     * Callbacks for the three row buttons; each receives the record of the row whose button was
     * tapped.
     */
    public interface Btn_onClickCall {
        void btnClick_next1(UseWaterCount f);
        void btnClick_next2(UseWaterCount f);
        void btnClick_data(UseWaterCount f);
    }

    private Btn_onClickCall btn_onClickCall;

    public UseWaterCountAdapter(Context c,ArrayList<UseWaterCount> customInfos,Btn_onClickCall listener) {
        context = c;
        lists = customInfos;
        btn_onClickCall  = listener;
        inflater = LayoutInflater.from(c);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final UseWaterCount f = lists.get(position);

        View v;

        // Levels 1 to 5 each inflate their own layout. For example, level 3 uses the village
        // layout and shows the village name as the title and in its own field, next to the town
        // name.
        if (WaterCountActivity.DATA_LEVEL==1){
            v = inflater.inflate(R.layout.water_count_adapter_item_county,null);
            TextView tv_title = v.findViewById(R.id.tv_title);
            // At county level, only the region name fills the title.
            tv_title.setText(f.getRegionName());

        }else if (WaterCountActivity.DATA_LEVEL==2){
            v = inflater.inflate(R.layout.water_count_adapter_item_town,null);
            TextView tv_town = v.findViewById(R.id.tv_town);
            tv_town.setText(""+f.getTownName());

            TextView tv_title = v.findViewById(R.id.tv_title);
            tv_title.setText(f.getTownName());

        }else if (WaterCountActivity.DATA_LEVEL==3){
            v = inflater.inflate(R.layout.water_count_adapter_item_village, null);
            TextView tv_town = v.findViewById(R.id.tv_town);
            TextView tv_village = v.findViewById(R.id.tv_village);
            tv_town.setText(""+f.getTownName());
            tv_village.setText(""+f.getVillageName());

            TextView tv_title = v.findViewById(R.id.tv_title);
            tv_title.setText(f.getVillageName());

        }else if (WaterCountActivity.DATA_LEVEL==4){
            v = inflater.inflate(R.layout.water_count_adapter_item_farmer,null);
            TextView tv_town = v.findViewById(R.id.tv_town);
            TextView tv_village = v.findViewById(R.id.tv_village);
            TextView tv_farmer = v.findViewById(R.id.tv_farmer);

            tv_town.setText("" + f.getTownName());
            tv_village.setText("" + f.getVillageName());
            tv_farmer.setText("" + f.getFarmerName());

        } else if (WaterCountActivity.DATA_LEVEL==5){
            v = inflater.inflate(R.layout.water_count_adapter_item_well, null);
            TextView tv_town = v.findViewById(R.id.tv_town);
            TextView tv_village = v.findViewById(R.id.tv_village);
            TextView tv_well = v.findViewById(R.id.tv_well);
            tv_town.setText("" + f.getTownName());
            tv_village.setText("" + f.getVillageName());
            tv_well.setText(f.getWellName());

        } else {
            v = convertView;
        }

        // These views and the three buttons are looked up in whichever layout was inflated, so
        // each level's layout must contain all of these ids. A missing id returns null, and the
        // setText or setOnClickListener call on it throws.
        TextView tv_county = v.findViewById(R.id.tv_county);
        TextView tv_area = v.findViewById(R.id.tv_area);
        TextView tv_totalWater = v.findViewById(R.id.tv_totalWater);
        TextView tv_totalElc = v.findViewById(R.id.tv_totalElc);
        TextView tv_aveWater = v.findViewById(R.id.tv_aveWater);
        TextView tv_aveElc = v.findViewById(R.id.tv_aveElc);

        tv_county.setText(f.getRegionName());
        tv_area.setText(f.getArea());
        tv_totalWater.setText(f.getTotalWater());
        tv_totalElc.setText(f.getTotalELc());
        tv_aveWater.setText(f.getAveWater());
        tv_aveElc.setText(f.getAveElc());

        Button bt_next1 = v.findViewById(R.id.btn_next1);
        Button bt_next2 = v.findViewById(R.id.btn_next2);
        Button bt_data = v.findViewById(R.id.btn_data);
        // Each listener captures the final record f for this row, so the callback gets the record
        // the row shows rather than one read by position at tap time.
        bt_next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_onClickCall.btnClick_next1(f);
            }
        });
        bt_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_onClickCall.btnClick_next2(f);
            }
        });
        bt_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_onClickCall.btnClick_data(f);
            }
        });

        return v;
    }


    public void updateItemsData(ArrayList<UseWaterCount> data) {
        this.lists = data;
        this.notifyDataSetChanged();
    }


    /**
     * Rows are not enabled as list items, so taps on a row reach only its buttons.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
