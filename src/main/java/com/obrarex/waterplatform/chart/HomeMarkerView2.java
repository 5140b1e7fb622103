/*
 * Marker text for a grouped bar chart: the entry's data on the first line, then the label of the
 * highlighted data set and the value with "万m³". A value of 12.5 gives "<data>\n<set label>:
 * 12.5万m³".
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 县区用水及水权柱状图的标记：县区、数据集（用水量或水权）和数值（万m³）
 */
public class HomeMarkerView2 extends HomeMarkerView {

    public HomeMarkerView2(Context context) {
        super(context);
    }

    @Override
    protected String getText(Entry e, Highlight highlight) {
        // The entry's data is joined to the text through string concatenation, so any object's
        // toString is shown.
        return e.getData() + "\n" + getDataSetLabel(highlight) + ": " + format(e.getY()) + "万m³";
    }
}
