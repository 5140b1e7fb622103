/*
 * Opens a date picker that starts from the date already in an EditText and writes the chosen date
 * back into it as yyyy-MM-dd. One SimpleDateFormat both parses the starting text and formats the
 * result, so a date the picker wrote is read back exactly the next time the dialog opens.
 */
package com.obrarex.waterplatform.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：从输入框中的日期开始，选定的日期按 yyyy-MM-dd 写回输入框
 */
public class MyDatePickerDialog {
    private final Context context;

    public MyDatePickerDialog(Context context) {
        this.context = context;
    }

    /**
     * type 和 handler 按调用方的写法接收，选定日期只写入输入框
     */
    public void datePickDialog(final EditText editText, int type, Handler handler) {
        // 与 Util.getTheDate() 相同的格式
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so a day beyond the month's end rolls over
            // into the next month rather than failing; only text that does not parse falls through
            // to the catch.
            calendar.setTime(format.parse(editText.getText().toString()));
        } catch (ParseException e) {
            // 输入框不是日期时从今天开始
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The picker's month is zero-based like Calendar.MONTH, so it is passed on
                // unchanged. The time of day stays at now, but the format drops it.
                chosen.set(year, month, dayOfMonth);
                editText.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
