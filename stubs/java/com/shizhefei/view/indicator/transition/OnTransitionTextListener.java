// Small working replacement for the ViewPagerIndicator library's OnTransitionTextListener, written for this project.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * 标签文字颜色：选中的一种颜色，其余另一种颜色
 */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * 由ScrollIndicatorView在选中标签改变时调用
     */
    public void onTransition(View tab, boolean selected) {
        // Sets one colour outright; the library blends both by selection fraction.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
