/*
 * Formats an axis value to at most two decimals and appends the unit passed to the constructor:
 * 12.5 with "万m³" gives "12.5万m³", and 3.456 gives "3.46万m³".
 */
package com.obrarex.waterplatform.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 数值加单位，如 12.5万m³（纵轴标签）
 */
public class MyValueFormatter extends ValueFormatter {

    /**
     * Each formatter owns its DecimalFormat, so different units on different axes do not
     * interfere.
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.##");
    private final String unit;

    public MyValueFormatter(String unit) {
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + unit;
    }
}
