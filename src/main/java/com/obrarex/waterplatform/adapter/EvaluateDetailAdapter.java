/*
 * Shows a list of evaluation score records, one row per EvaluateScore, with the county name, the
 * total score and seven category scores as text. The list passed in is held by reference and can
 * be swapped with updateItemsData, which asks the list to redraw. Rows are not enabled as list
 * items. The only interaction is a tap on a row's detail text, which hands that row's record to
 * the listener given at construction.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.model.EvaluateScore;

import java.util.ArrayList;

public class EvaluateDetailAdapter extends BaseAdapter {


    private Context context;

    private LayoutInflater inflater;

    private ArrayList<EvaluateScore> lists;

    /**
     * Callback the owner implements to react when a row's detail text is tapped; it receives the
     * tapped row's record.
     */
    public interface Btn_onClickCall {
        void btnClick_detail(EvaluateScore f);
    }

    private Btn_onClickCall btn_onClickCall;

    public EvaluateDetailAdapter(Context c, ArrayList<EvaluateScore> customInfos,Btn_onClickCall listener) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // f is final so that the click listener below can use it.
        final EvaluateScore f = lists.get(position);
        // A fresh row is inflated on every call, without a parent and without reusing convertView,
        // so each row starts with no leftover text or listener from another position.
        View v = inflater.inflate(R.layout.evaluate_detail_adapter_item, null);
        TextView tv_detail = v.findViewById(R.id.tv_detail);
        // The listener captures this row's record, so a tap reports the record that row was drawn
        // with, not one looked up by position at tap time.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_onClickCall.btnClick_detail(f);
            }
        });
        TextView tv_county = v.findViewById(R.id.tv_county);
        TextView tv_totalScore = v.findViewById(R.id.tv_totalScore);
        TextView tv_baseinfo = v.findViewById(R.id.tv_baseinfo);
        TextView tv_usageSituation = v.findViewById(R.id.tv_usageSituation);
        TextView tv_waterRight = v.findViewById(R.id.tv_waterRight);
        TextView tv_reward = v.findViewById(R.id.tv_reward);
        TextView tv_pub = v.findViewById(R.id.tv_pub);
        TextView tv_leaderGroup = v.findViewById(R.id.tv_leaderGroup);
        TextView tv_association = v.findViewById(R.id.tv_association);
        tv_county.setText(f.getCountyName());
        tv_totalScore.setText(f.getTotalScore());
        tv_baseinfo.setText(f.getBaseinfo());
        tv_usageSituation.setText(f.getUsageSituation());
        tv_waterRight.setText(f.getWaterRight());
        tv_reward.setText(f.getReward());
        tv_pub.setText(f.getPub());
        tv_leaderGroup.setText(f.getLeaderGroup());
        tv_association.setText(f.getAssociation());

        return v;
    }


    public void updateItemsData(ArrayList<EvaluateScore> data) {
        this.lists = data;
        this.notifyDataSetChanged();
    }


    /**
     * Returning false for every position turns off row selection and item clicks, leaving the
     * detail text's listener as the only way to act on a row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
