// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.animation;

/**
 * Animation state of a chart; empty, as nothing is animated.
 */
public class ChartAnimator {
}
