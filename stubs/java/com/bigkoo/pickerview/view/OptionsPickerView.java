// Small working replacement for the Android-PickerView library's OptionsPickerView, written for this project.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级选项选择框：上方取消、确定，下方选项列表。
 * 点一个选项即选定它并关闭；确定选定当前勾选的选项（开始是第一个）
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final ListView listView;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final int contentTextSize;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, String submitText, String cancelText,
                             int submitColor, int cancelColor, int buttonTextSize, int contentTextSize,
                             boolean outSideCancelable) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.contentTextSize = contentTextSize;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        TextView tvCancel = button(context, cancelText, cancelColor, buttonTextSize, padding);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvSubmit = button(context, submitText, submitColor, buttonTextSize, padding);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = listView.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    dialog.dismiss();
                } else {
                    select(position, v);
                }
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(tvCancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tvSubmit);

        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A tap chooses an option and closes the dialog at once. In the library the wheels only
        // move the choice, and the submit button reports it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // So the change listener here hears only taps, just before the choice is made. In
                // the library it fires whenever a wheel scrolls.
                if (OptionsPickerView.this.changeListener != null) {
                    OptionsPickerView.this.changeListener.onOptionsSelectChanged(position, 0, 0);
                }
                select(position, view);
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    private static TextView button(Context context, String text, int color, int size, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /**
     * There is only one level of options. Unlike the library, no setPicker takes second and third
     * lists, so the listener always gets 0 for those two.
     */
    public void setPicker(List<T> optionsItems) {
        listView.setAdapter(new ArrayAdapter<T>(listView.getContext(), android.R.layout.simple_list_item_single_choice,
                new ArrayList<>(optionsItems)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                return tv;
            }
        });
        if (!optionsItems.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    public void show() {
        dialog.show();
    }

    private void select(int position, View v) {
        listView.setItemChecked(position, true);
        dialog.dismiss();
        if (selectListener != null) {
            selectListener.onOptionsSelect(position, 0, 0, v);
        }
    }
}
