/*
 * start saves the view's text and clickable flag before counting down, and the timer's onFinish
 * puts both back.
 */
package com.obrarex.waterplatform.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时按钮：计时中不可点击并显示剩余秒数，结束后恢复原文字和可点击状态
 */
public class CountDownUtil {
    private final TextView textView;
    private long countDownMillis = 60000;

    public CountDownUtil(TextView textView) {
        this.textView = textView;
    }

    /**
     * Returns this for chaining. The new value affects only the next start call.
     */
    public CountDownUtil setCountDownMillis(long countDownMillis) {
        this.countDownMillis = countDownMillis;
        return this;
    }

    public void start() {
        final CharSequence text = textView.getText();
        final boolean clickable = textView.isClickable();
        textView.setClickable(false);
        showSeconds(countDownMillis);
        new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setClickable(clickable);
            }
        }.start();
    }

    private void showSeconds(long millis) {
        // Adding 999 rounds up, so 59 400 ms shows 60, 1 ms shows 1 and 0 shows 0.
        textView.setText((millis + 999) / 1000 + "秒");
    }
}
