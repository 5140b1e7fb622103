// Stand-in for MPAndroidChart, written for this project: keeps what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
