// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/**
 * What a bar renderer reads from its chart.
 */
public interface BarDataProvider {

    BarData getBarData();
}
