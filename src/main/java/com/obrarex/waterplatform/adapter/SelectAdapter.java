/*
 * Lists Select items as rows with a name and a marker image. A selected item shows drawable rb1
 * with blue text, and any other item shows rb2 with dark gray text. The selection flag lives on
 * each Select object, so code that changes it must call updateItemsData or notifyDataSetChanged to
 * redraw the rows.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.model.Select;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {


    private Context context;

    private LayoutInflater inflater;

    private ArrayList<Select> lists;

    public SelectAdapter(Context c, ArrayList<Select> customInfos){
        context = c;
        lists = customInfos;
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
        Select f = lists.get(position);

        // A new row is inflated on every call and convertView is not reused, so each row's colors
        // come only from its own item.
        View v = inflater.inflate(R.layout.select_adapter_item, null);
        TextView text_name = v.findViewById(R.id.tv_regionName);
        ImageView img_select = v.findViewById(R.id.image_select);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        text_name.setText(""+f.getName());
        if (f.isSelect()){
            img_select.setBackgroundResource(R.drawable.rb1);
            text_name.setTextColor(Color.parseColor("#2396F3"));
        } else {
            img_select.setBackgroundResource(R.drawable.rb2);
            text_name.setTextColor(Color.parseColor("#333333"));
        }

        return v;
    }


    public void updateItemsData(ArrayList<Select> data) {
        this.lists = data;
        this.notifyDataSetChanged();
    }



}
