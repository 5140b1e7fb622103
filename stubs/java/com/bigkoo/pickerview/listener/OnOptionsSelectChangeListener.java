// Small working replacement for the Android-PickerView library's OnOptionsSelectChangeListener, written for this project.
package com.bigkoo.pickerview.listener;

/**
 * 当前选项改变
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
