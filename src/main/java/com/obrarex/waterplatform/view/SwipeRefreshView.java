/*
 * Adds a load-more callback for the first ListView found among this layout's descendants. The
 * search runs on each layout until a list is found, and then a scroll listener is attached to it.
 * A call fires only when a real scroll, not a change in row count, reaches the last row.
 */
package com.obrarex.waterplatform.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新，列表滚动到底时加载更多。
 * 列表是其中的ListView；滚到最后一行且至少有itemCount行时进入加载状态并通知一次，直到setLoading(false)
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadMoreListener onLoadMoreListener;
    private int itemCount;
    /**
     * Set to true just before the callback and cleared only by setLoading(false), so no second
     * call fires while a load is pending.
     */
    private boolean loading;
    // 上次滚动时的位置和行数：只有滚动（而不是数据变化）才触发加载
    private int lastFirst = -1;
    private int lastTop;
    private int lastTotal = -1;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * 加载更多所需的最少行数
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once a list is found, it is never looked up again, so a ListView added or replaced later
        // is not picked up.
        if (listView == null) {
            listView = findListView(this);
            if (listView != null) {
                // AbsListView keeps a single scroll listener, so this replaces any listener the
                // list already had.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                });
            }
        }
    }

    private static ListView findListView(ViewGroup group) {
        // Searches depth-first in child order, so a ListView in an earlier branch wins over one
        // found later.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onListScroll(int first, int visible, int total) {
        View firstChild = listView.getChildAt(0);
        // The first child's top offset detects pixel scrolls within the same first row; with no
        // children it is 0.
        int top = firstChild == null ? 0 : firstChild.getTop();
        // onScroll also fires when the row count changes, so the call counts as a scroll only when
        // the total matches the previous call. For example, after a load raises the total from 20
        // to 25, that call is ignored even at the bottom, and only the next scroll with 25 rows
        // can trigger. The first call never counts, because lastTotal starts at -1.
        boolean scrolled = total == lastTotal && (first != lastFirst || top != lastTop);
        lastFirst = first;
        lastTop = top;
        lastTotal = total;
        // With first 15, visible 5, total 20 and itemCount 5, 15 + 5 >= 20 holds and the listener
        // is called. With total 3 and itemCount 5, nothing happens.
        if (scrolled && first + visible >= total && total > 0 && total >= itemCount
                && !loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
