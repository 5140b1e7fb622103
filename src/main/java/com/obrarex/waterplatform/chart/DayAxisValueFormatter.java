/*
 * Turns an x-axis position into a bar label by looking up the entry at that index in the chart's
 * first data set. The position is truncated to an int, so 2.7 reads entry 2. If the entry's data
 * is a String array its first element is used, and other non-null data is used through toString.
 * With no chart data, no first data set, an index out of range or null entry data, the index
 * itself is shown as text.
 */
package com.obrarex.waterplatform.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * 柱状图横轴标签：第 (int) value 个柱的县区名，取自图表数据里柱的 data
 * （县区名，或 {县区, 单位, ...}）；没有时显示序号
 */
public class DayAxisValueFormatter extends ValueFormatter {

    /**
     * Read on every call, so labels always follow the data the chart holds when it draws.
     */
    private final BarChart chart;

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so -0.5 becomes index 0 and 3.9 becomes 3.
        int index = (int) value;
        BarData data = chart.getData();
        IBarDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (set != null && index >= 0 && index < set.getEntryCount()) {
            Object county = set.getEntryForIndex(index).getData();
            if (county instanceof String[]) {
                return ((String[]) county)[0];
            }
            if (county != null) {
                return county.toString();
            }
        }
        return String.valueOf(index);
    }
}
