/*
 * Adds no drawing of its own: every call goes to the library's HorizontalBarChartRenderer. It
 * gives the horizontal bar chart a project type that can be installed as its renderer.
 */
package com.obrarex.waterplatform.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 月用水量横向柱状图的绘制器（按库的横向柱状图绘制）
 */
public class MyHorizontalBarChartRenderer extends HorizontalBarChartRenderer {

    public MyHorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                                        ViewPortHandler viewPortHandler) {
        // Passes the chart, animator and viewport straight to the library renderer.
        super(chart, animator, viewPortHandler);
    }
}
