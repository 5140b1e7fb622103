// Small working replacement for the ViewPagerIndicator library's ColorBar, written for this project.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * 选中标签下方的色条：颜色和高度（px），由ScrollIndicatorView绘制
 */
public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
