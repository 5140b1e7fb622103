// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing but its no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Bars lie along the horizontal: x values run vertically, y values horizontally.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = getData() == null ? 0f : getData().getBarWidth() / 2f;
        outputRect.set(Math.min(0f, e.getY()), e.getX() - half, Math.max(0f, e.getY()), e.getX() + half);
    }

    @Override
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return new MPPointF(e.getY(), e.getX());
    }
}
