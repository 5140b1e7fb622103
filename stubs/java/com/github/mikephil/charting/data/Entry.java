// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One value: x, y, and an optional icon and data object.
 */
public class Entry {

    private float x;
    private final float y;
    private final Drawable mIcon;
    private final Object mData;

    public Entry(float x, float y) {
        this(x, y, null, null);
    }

    protected Entry(float x, float y, Drawable icon, Object data) {
        this.x = x;
        this.y = y;
        mIcon = icon;
        mData = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public Object getData() {
        return mData;
    }
}
