// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing but its no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BarData getBarData() {
        return getData();
    }

    /** Bounds of an entry's bar, in value units (the stand-in has no pixels). */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = getData() == null ? 0f : getData().getBarWidth() / 2f;
        outputRect.set(e.getX() - half, Math.min(0f, e.getY()), e.getX() + half, Math.max(0f, e.getY()));
    }

    // drawing settings: accepted, nothing is drawn
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }
}
