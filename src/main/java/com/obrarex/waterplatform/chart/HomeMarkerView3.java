/*
 * Marker text for a single bar chart: the entry's data followed by the value in "m³". An entry
 * with value 320.0 gives "<data>: 320m³".
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 亩均用水量柱状图的标记：县区和数值（m³）
 */
public class HomeMarkerView3 extends HomeMarkerView {

    public HomeMarkerView3(Context context) {
        super(context);
    }

    @Override
    protected String getText(Entry e, Highlight highlight) {
        // format drops trailing zeros, so 320.0 appears as 320.
        return e.getData() + ": " + format(e.getY()) + "m³";
    }
}
