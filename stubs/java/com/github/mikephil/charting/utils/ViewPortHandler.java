// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.utils;

/**
 * The drawing area of a chart; empty, as nothing is drawn.
 */
public class ViewPortHandler {
}
