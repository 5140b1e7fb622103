// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
