// Small working replacement for the Android-PickerView library's OnOptionsSelectListener, written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 选定选项：options1为第一级的序号（只有一级时options2、options3为0）
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
