// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

/**
 * One decimal, with a percent sign when the pie shows percent values.
 */
public class PercentFormatter extends ValueFormatter {

    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = String.format(Locale.ROOT, "%.1f", value);
        return pieChart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}
