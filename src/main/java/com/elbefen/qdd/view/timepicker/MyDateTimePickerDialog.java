package com.elbefen.qdd.view.timepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elbefen.qdd.view.datapicker.DatePickerView;

import java.util.Calendar;

/**
 * Date dialog shown as soon as it is made: wheels preset to the current text, 确定 reports the
 * choice to the listener (month 1-12), 取消 closes it. Type 4 picks a month (yyyy-MM), other types
 * a day (yyyy-MM-dd); showTime adds hour and minute.
 */
public class MyDateTimePickerDialog extends AlertDialog {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }

    public static final int TYPE_DAY = 3;
    public static final int TYPE_MONTH = 4;

    public MyDateTimePickerDialog(Activity activity, final OnDateTimeSetListener listener, int type,
                                  String title, boolean showTime, String current) {
        super(activity);
        String pattern = type == TYPE_MONTH ? "yyyy-MM" : "yyyy-MM-dd";
        if (showTime) {
            pattern += " HH:mm";
        }
        final DatePickerView picker = new DatePickerView(activity, new DatePickerView.ResultHandler() {
            @Override
            public void handle(String time) {
            }
        }, "", "", pattern);
        setTitle(title);
        setView(picker.showView(current));
        picker.showDayTime(type != TYPE_MONTH);
        picker.showSpecificTime(showTime);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    Calendar time = picker.getSelectedTime();
                    listener.onDateTimeSet(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                            time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY),
                            time.get(Calendar.MINUTE));
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        show();
    }
}
