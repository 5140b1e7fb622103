/*
 * Shows well usage records as rows that expand and collapse in place. Each UseWaterSearchInfo
 * carries an open flag. A closed row shows the county, town, village and well name. An open row
 * uses a detail layout that adds the well number, farmer, phone, water and electricity used,
 * balance, start, end and usage time. Tapping the arrow area flips the flag on the record and
 * redraws the list, which rebuilds the row in the other layout, and in an open row a tap on the
 * usage detail area passes the record to the listener given at construction.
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
import com.obrarex.waterplatform.model.UseWaterSearchInfo;

import java.util.ArrayList;

public class UseWaterSearchAdapter extends BaseAdapter {


    private Context context;

    private LayoutInflater inflater;

    private ArrayList<UseWaterSearchInfo> lists;

    /**
     * Callback for the detail area of an open row; it receives that row's record.
     */
    public interface Btn_onClickCall {
        void btnClick_detail(UseWaterSearchInfo f);
    }

    private Btn_onClickCall btn_onClickCall;

    public UseWaterSearchAdapter(Context c, ArrayList<UseWaterSearchInfo> customInfos, Btn_onClickCall listener) {
        context = c;
        lists = customInfos;
        btn_onClickCall = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UseWaterSearchInfo f = lists.get(position);
        View v;
        // The open flag decides the layout, so the same position can produce either view,
        // depending on the record's state at draw time.
        if (f.isOpen()) {
            v = inflater.inflate(R.layout.water_search_adapter_item_detail, null);
            TextView tv_county = v.findViewById(R.id.tv_county);
            TextView tv_town = v.findViewById(R.id.tv_town);
            TextView tv_village = v.findViewById(R.id.tv_village);
            TextView tv_wellName = v.findViewById(R.id.tv_wellName);
            TextView tv_wellNum = v.findViewById(R.id.tv_wellNum);
            TextView tv_farmerName = v.findViewById(R.id.tv_farmerName);
            TextView tv_cardNum = v.findViewById(R.id.tv_cardNum);
            TextView tv_useWater = v.findViewById(R.id.tv_useWater);
            TextView tv_useElec = v.findViewById(R.id.tv_useElec);
            TextView tv_balance = v.findViewById(R.id.tv_balance);
            TextView tv_startTime = v.findViewById(R.id.tv_startTime);
            TextView tv_endTime = v.findViewById(R.id.tv_endTime);
            TextView tv_useTime = v.findViewById(R.id.tv_useTime);
            tv_county.setText(f.getRegionName());
            tv_town.setText(f.getTownName());
            tv_village.setText(f.getVillageName());
            tv_wellName.setText(f.getWellName());
            tv_wellNum.setText(f.getWellNum());
            tv_farmerName.setText(f.getFarmerName());
            tv_cardNum.setText(f.getFarmerPhone());
            tv_useWater.setText(f.getUseWater());
            tv_useElec.setText(f.getUseElc());
            tv_balance.setText(f.getBalanceElec());
            tv_startTime.setText(f.getStartUseTime());
            tv_endTime.setText(f.getEndUseTime());
            // A missing or blank usage time, or the literal text "null", shows as 0. Otherwise the
            // minutes are shown as hours to one decimal, so "90" becomes "1.5". The format follows
            // the default locale, and a non-numeric value throws NumberFormatException.
            if (f.getUseTime()==null||f.getUseTime().trim().isEmpty()||f.getUseTime().equalsIgnoreCase("null")) {
                tv_useTime.setText("0");
            } else {
                // minutes shown as hours
                tv_useTime.setText(String.format("%.1f",Float.parseFloat(f.getUseTime())/60));
            }
            LinearLayout ll_useDetail = v.findViewById(R.id.ll_useDetail);
            // This listener exists only in the open layout, so a closed row offers no way to reach
            // btnClick_detail.
            ll_useDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_onClickCall.btnClick_detail(f);
                }
            });
        } else {
            v = inflater.inflate(R.layout.water_search_adapter_item_base, null);
            TextView tv_county = v.findViewById(R.id.tv_county);
            TextView tv_town = v.findViewById(R.id.tv_town);
            TextView tv_village = v.findViewById(R.id.tv_village);
            TextView tv_wellName = v.findViewById(R.id.tv_wellName);
            tv_county.setText(f.getRegionName());
            tv_town.setText(f.getTownName());
            tv_village.setText(f.getVillageName());
            tv_wellName.setText(f.getWellName());
        }

        // Both layouts must contain ll_arrow and img_arrow, since they are looked up after either
        // branch. The arrow points up when the row is open and down when it is closed.
        LinearLayout ll_arrow = v.findViewById(R.id.ll_arrow);
        ImageView img_arrow = v.findViewById(R.id.img_arrow);
        if (f.isOpen()) {
            img_arrow.setBackgroundResource(R.drawable.arrow_up);
        } else {
            img_arrow.setBackgroundResource(R.drawable.arrow_down);
        }

        // The flag is changed on the stored record, and notifyDataSetChanged makes getView run
        // again, so the row is rebuilt in the other layout rather than edited in place. For
        // example, a closed row tapped once becomes open with the detail layout, and a second tap
        // returns it to the base layout.
        ll_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // f gives the current state while the change goes through lists.get(position);
                // both refer to the same record as long as the list has not been replaced since
                // this row was drawn.
                if (f.isOpen()) {
                    lists.get(position).setOpen(false);
                } else {
                    lists.get(position).setOpen(true);
                }
                notifyDataSetChanged();
            }
        });

        return v;
    }


    /**
     * After a swap, each row's expanded state comes from the new records' own open flags, so rows
     * that were open before show closed unless the new records are marked open.
     */
    public void updateItemsData(ArrayList<UseWaterSearchInfo> data) {
        this.lists = data;
        this.notifyDataSetChanged();
    }


    /**
     * Rows are not enabled as list items, so only the arrow area and the detail area respond to
     * taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
