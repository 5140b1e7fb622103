/*
 * Pie marker text that joins the slice label and the value with "万m³": a slice labelled "X" with
 * value 8.25 gives "X: 8.25万m³".
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 总用水量饼图的标记：县区和数值（万m³）
 */
public class PieMarkerView3 extends HomeMarkerView {

    public PieMarkerView3(Context context) {
        super(context);
    }

    @Override
    protected String getText(Entry e, Highlight highlight) {
        // The cast to PieEntry means this marker works only on pie charts.
        return ((PieEntry) e).getLabel() + ": " + format(e.getY()) + "万m³";
    }
}
