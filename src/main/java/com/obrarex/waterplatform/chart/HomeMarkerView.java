/*
 * Base marker for the home charts: it inflates home_marker_view and fills its single TextView each
 * time a point is highlighted. refreshContent takes its text from getText, which subclasses
 * override, and they reuse getDataSetLabel and format. The default text for bar and line charts
 * joins the x-axis label of the rounded x position with the value as formatted by the y axis that
 * the highlighted data set depends on, so the units match that axis. Any other chart type gets the
 * bare number. getOffset places the marker centred above the touched point.
 */
package com.obrarex.waterplatform.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.obrarex.waterplatform.R;

import java.text.DecimalFormat;

/**
 * 首页图表的标记：横轴标签（如月份）和数值，数值按其数据集所依纵轴的格式（带单位）
 */
public class HomeMarkerView extends MarkerView {

    private final TextView tvContent;

    public HomeMarkerView(Context context) {
        super(context, R.layout.home_marker_view);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before calling super, whose refreshContent measures and lays out the
        // marker, so the marker's size fits the new text.
        tvContent.setText(getText(e, highlight));
        super.refreshContent(e, highlight);
    }

    /** 标记显示的文字 */
    protected String getText(Entry e, Highlight highlight) {
        if (!(getChartView() instanceof BarLineChartBase)) {
            // Covers charts that have no x and y axes, such as pie charts.
            return format(e.getY());
        }
        BarLineChartBase<?> chart = (BarLineChartBase<?>) getChartView();
        XAxis xAxis = chart.getXAxis();
        YAxis yAxis = chart.getData().getDataSetByIndex(highlight.getDataSetIndex()).getAxisDependency()
                == YAxis.AxisDependency.RIGHT ? chart.getAxisRight() : chart.getAxisLeft();
        // 分组柱的 x 偏离整数，取最近的标签位置
        return xAxis.getValueFormatter().getAxisLabel(Math.round(e.getX()), xAxis) + ": "
                + yAxis.getValueFormatter().getAxisLabel(e.getY(), yAxis);
    }

    /** 数据集名称（highlight 所在的那组） */
    protected String getDataSetLabel(Highlight highlight) {
        // Expects the chart to have data and the highlight's data set index to be valid.
        return getChartView().getData().getDataSetByIndex(highlight.getDataSetIndex()).getLabel();
    }

    /** 数值，去掉末尾的 0 */
    protected static String format(float value) {
        // Keeps at most three decimals and drops trailing zeros: 12.50 gives "12.5", 3.0 gives
        // "3", 1.23456 gives "1.235".
        return new DecimalFormat("0.###").format(value);
    }

    /** 显示在点的正上方 */
    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // centre on the point; a 120×60 marker gets the offset (-60, -60).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
