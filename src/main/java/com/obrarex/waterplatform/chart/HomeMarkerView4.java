/*
 * Marker text for a bar chart whose entries carry a String array of county and unit, optionally
 * followed by a third element. When the third element is present it is shown in place of the bar
 * height. {"A县","万元"} at height 30 gives "A县\n<set label>: 30万元", while {"A县","分","85"} shows 85
 * whatever the bar height is.
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 奖补金额及得分柱状图的标记。数据为 {县区, 单位} 或 {县区, 单位, 原始得分}：
 * 得分柱的高度是换算后的值，所以显示原始得分
 */
public class HomeMarkerView4 extends HomeMarkerView {

    public HomeMarkerView4(Context context) {
        super(context);
    }

    @Override
    protected String getText(Entry e, Highlight highlight) {
        // The cast requires every entry of this chart to carry a String array with at least two
        // elements.
        String[] data = (String[]) e.getData();
        String value = data.length > 2 ? data[2] : format(e.getY());
        return data[0] + "\n" + getDataSetLabel(highlight) + ": " + value + data[1];
    }
}
