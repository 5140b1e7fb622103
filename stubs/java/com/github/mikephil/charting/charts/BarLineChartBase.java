// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing but its no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Charts with an x axis and a left and right y axis.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Position of an entry, in value units (the stand-in has no pixels). */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return new MPPointF(e.getX(), e.getY());
    }

    // drawing and touch settings: accepted, nothing is drawn or dragged
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }
}
