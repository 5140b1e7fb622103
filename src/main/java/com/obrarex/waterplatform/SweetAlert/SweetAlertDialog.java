/*
 * Builds a small dialog entirely in code: a centred title above a row of two equally weighted
 * buttons, where the cancel button stays hidden until showCancelButton(true) is called. Every
 * setter returns the dialog, so calls can be chained before show(). Both buttons send their clicks
 * to onClick, which calls the listener registered for the pressed button. If no listener is set
 * for that button, the dialog dismisses itself. A listener that is set replaces this default, so
 * it must dismiss the dialog itself if the dialog should close.
 */
package com.obrarex.waterplatform.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、取消和确定按钮；按钮没有监听时点击关闭提示框
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Value callers pass as alertType; the constructor ignores it, so every dialog looks the same.
     */
    public static final int WARNING_TYPE = 3;

    private final TextView tvTitle;
    private final Button btnCancel;
    private final Button btnConfirm;
    /**
     * While null, a click on cancel dismisses the dialog; the same holds for confirmClickListener
     * and the confirm button.
     */
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * 只用到警告类型（WARNING_TYPE），alertType 不改变外观
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20 dp to pixels, truncating the result; at density 2.0 this gives 40 px. The
        // value is used for the title's bottom gap and for all four sides of the root layout.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, 0, 0, padding);

        btnCancel = new Button(context);
        btnCancel.setText("取消");
        // Hidden by default, so a plain dialog shows only the confirm button.
        btnCancel.setVisibility(View.GONE);
        btnCancel.setOnClickListener(this);
        btnConfirm = new Button(context);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        // Both buttons get width 0 and weight 1, so two visible buttons share the row equally, and
        // a GONE cancel button leaves the whole width to confirm.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(tvTitle);
        root.addView(buttons);
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        btnCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as cancel; these are the only two
        // views that use this listener.
        OnSweetClickListener listener = v == btnConfirm ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            // The dialog stays open after this call unless the listener dismisses it.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
