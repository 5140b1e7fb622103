// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.8f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Places the i-th entries of all sets side by side as group i. Group i starts at
     * fromX + i * (groupSpace + n * (barWidth + barSpace)); inside it, after groupSpace / 2,
     * each set's bar takes barSpace + barWidth and the entry's x becomes the bar's centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = getDataSetCount();
        float groupWidth = groupSpace + setCount * (mBarWidth + barSpace);
        int groupCount = 0;
        for (IBarDataSet set : getDataSets()) {
            groupCount = Math.max(groupCount, set.getEntryCount());
        }
        for (int i = 0; i < groupCount; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : getDataSets()) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += mBarWidth / 2f + barSpace / 2f;
            }
        }
    }
}
