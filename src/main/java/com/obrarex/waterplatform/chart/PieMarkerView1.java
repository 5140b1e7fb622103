/*
 * Pie marker text that joins the slice label and the value with "户": a slice labelled "X" with
 * value 120 gives "X: 120户".
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 农户数饼图的标记：县区和数值（户）
 */
public class PieMarkerView1 extends HomeMarkerView {

    public PieMarkerView1(Context context) {
        super(context);
    }

    @Override
    protected String getText(Entry e, Highlight highlight) {
        // The cast to PieEntry means this marker works only on pie charts.
        return ((PieEntry) e).getLabel() + ": " + format(e.getY()) + "户";
    }
}
