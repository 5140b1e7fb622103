// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.utils;

/**
 * Colour palettes (picked for this stand-in).
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            0xFFC5E1A5, 0xFFFFF59D, 0xFFFFCC80, 0xFF90CAF9, 0xFFF48FB1
    };
    public static final int[] JOYFUL_COLORS = {
            0xFFE53935, 0xFFFFB300, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA
    };
    public static final int[] COLORFUL_COLORS = {
            0xFFD81B60, 0xFF00ACC1, 0xFFFDD835, 0xFF5E35B1, 0xFF7CB342
    };
    public static final int[] LIBERTY_COLORS = {
            0xFFB2DFDB, 0xFF80CBC4, 0xFF4DB6AC, 0xFF26A69A, 0xFF00897B
    };
    public static final int[] PASTEL_COLORS = {
            0xFFB39DDB, 0xFF9FA8DA, 0xFFA5D6A7, 0xFFFFE082, 0xFFFFAB91
    };

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
