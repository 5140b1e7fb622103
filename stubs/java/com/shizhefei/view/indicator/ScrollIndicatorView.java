// Small working replacement for the ViewPagerIndicator library's ScrollIndicatorView, written for this project.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的一排标签；选中的标签着色，下方画色条
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private final Paint barPaint = new Paint();
    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private int currentItem = -1;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 标签少时平分宽度
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ColorBar bar) {
        scrollBar = bar;
        invalidate();
    }

    /**
     * 标签的父布局，IndicatorViewPager在其中放标签
     */
    LinearLayout getTabLayout() {
        return tabLayout;
    }

    void addTab(View tab) {
        tabLayout.addView(tab, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Package-private in this stub, so only IndicatorViewPager selects tabs; in the library
     * setCurrentItem is public.
     */
    void setCurrentItem(int position) {
        currentItem = position;
        updateTabs();
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // 选中的标签滚到中间
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == currentItem);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar jumps to the selected tab on redraw; the library's bar slides along as the pages
        // are dragged.
        View tab = tabLayout.getChildAt(currentItem);
        if (scrollBar != null && tab != null) {
            barPaint.setColor(scrollBar.getColor());
            int left = tabLayout.getLeft() + tab.getLeft();
            canvas.drawRect(left, getHeight() - scrollBar.getHeight(), left + tab.getWidth(), getHeight(), barPaint);
        }
    }
}
