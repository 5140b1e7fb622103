/*
 * Gives a static helper that reads the screen width in pixels from the context's display metrics.
 */
package com.obrarex.waterplatform.photo;

import android.content.Context;

/**
 * 头像相关的尺寸
 */
public class ClipView {
    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
