// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The first entry with this x; null if none. */
    T getEntryForXValue(float x);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    List<Integer> getColors();

    boolean isDrawValuesEnabled();
}
