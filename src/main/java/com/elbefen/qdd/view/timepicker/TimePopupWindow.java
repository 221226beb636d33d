/*
 * Full-screen popup for choosing either a day range or a single month, then handing the choice to
 * an operPage callback. InitPopup inflates the layout, binds the views and fills both date fields
 * with today's date, and the constructor runs it before any click can arrive. Tapping time_select
 * flips selectType between day-range mode (3) and month mode (4) and rewrites the fields. Tapping
 * a date field opens MyDateTimePickerDialog for that field, and its listener writes the formatted
 * pick back; the sure button reads the three text views and passes them to clickSure.
 */
package com.elbefen.qdd.view.timepicker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elbefen.qdd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Inflated layout; it becomes the popup content and is measured in showPopupWindow before
     * display.
     */
    public View conentView;
    Activity context;
    @BindView(R.id.time_select)
    RelativeLayout timeSelect;
    @BindView(R.id.time_from)
    TextView timeFrom;
    @BindView(R.id.time_to)
    TextView timeTo;
    @BindView(R.id.time_text)
    TextView timeText;
    operPage operinter = null;
    Unbinder unbinder;
    private MyDateTimePickerDialog.OnDateTimeSetListener dateListener;
    PopupWindow popupWindow;
    /**
     * 3 means a from/to day range and 4 means a single month; the value is passed as the picker
     * type and decides the format written back.
     */
    int selectType = 3;//默认为按日期选择
    /**
     * Today's date is captured once in InitPopup and reused when switching back to day mode, so it
     * does not advance while the popup lives.
     */
    String monthDay ="";
    String month = "";

    public TimePopupWindow(Activity context, operPage operinter) {
        this.context = context;
        this.operinter = operinter;
        InitPopup();
        addListener();
    }

    public void InitPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popuwindow_time, null);

        // Binding must come before the setText calls below, because this call is what fills the
        // text view fields.
        unbinder = ButterKnife.bind(this, conentView);
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthDay = monthDayFormat.format(new Date(System.currentTimeMillis()));
        timeFrom.setText(monthDay);
        timeTo.setText(monthDay);

        // 设置弹出窗体的宽和高
        this.setContentView(conentView);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A non-null background is what lets outside touches and the back key dismiss a focusable
        // popup on older Android versions; a fully transparent colour keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景色
        this.setAnimationStyle(R.style.PopupWindowAnimation2);
    }

    private void addListener() {

    }

    @OnClick({R.id.time_select, R.id.time_from, R.id.time_to, R.id.time_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time_select:
                // Switching to month mode hides the separator and the to field and blanks them, so
                // clickSure later receives an empty to value; switching back restores today's date
                // in both fields and the " 至 " separator.
                if (selectType == 3) {
                    timeText.setVisibility(View.GONE);
                    timeTo.setVisibility(View.GONE);
                    selectType = 4;
                    SimpleDateFormat monthtimeFormat = new SimpleDateFormat("yyyy-MM");
                    month = monthtimeFormat.format(new Date(System.currentTimeMillis()));
                    timeFrom.setText(month);
                    timeTo.setText("");
                    timeText.setText("");
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    timeTo.setVisibility(View.VISIBLE);

                    timeFrom.setText(monthDay);
                    timeTo.setText(monthDay);
                    timeText.setText(" 至 ");
                    selectType = 3;
                }
                break;
            case R.id.time_from:
                timeSelectDialog(timeFrom, selectType);
                break;
            case R.id.time_to:
                timeSelectDialog(timeTo, selectType);
                break;
            case R.id.time_sure:
                // The separator gets one extra space on each side, so in day mode clickSure
                // receives "  至  ", and in month mode it receives just two spaces with an empty
                // to.
                operinter.clickSure(timeFrom.getText().toString()," "+timeText.getText().toString()+" ", timeTo.getText().toString());
                break;
        }
    }

    /**
     * Builds a listener that formats the picked values and writes them into timeview, then creates
     * the picker with the mode, a title and the field's current text as its starting value.
     */
    public void timeSelectDialog(final TextView timeview, final int type) {
        dateListener = new MyDateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(int year, int monthOfYear,
                                      int dayOfMonth, int hourOfDay, int minute) {
                try {
                    String month = String.valueOf(monthOfYear);
                    String day = String.valueOf(dayOfMonth);
                    String hour = String.valueOf(hourOfDay);
                    String min = String.valueOf(minute);
                    // (x - 10) < 0 is the same as x < 10, so single digits gain a leading zero: 3
                    // becomes "03", while 12 stays "12".
                    if ((monthOfYear - 10) < 0) {
                        month = "0" + String.valueOf(monthOfYear);
                    }
                    if ((dayOfMonth - 10) < 0) {
                        day = "0" + String.valueOf(dayOfMonth);
                    }
                    if ((hourOfDay - 10) < 0) {
                        hour = "0" + String.valueOf(hourOfDay);
                    }
                    if ((minute - 10) < 0) {
                        min = "0" + String.valueOf(minute);
                    }
                    // Hour and minute are padded but never written; day mode writes
                    // year-month-day, and month mode writes only year-month.
                    if (type==3){
                        timeview.setText(year + "-" + month + "-" + day);
                    } else {
                        timeview.setText(year + "-" + month);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        MyDateTimePickerDialog dateTimePicKDialog = new MyDateTimePickerDialog(context, dateListener,
                type, "请选择日期", false, timeview.getText().toString());
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is shown dismisses it instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            int xPos = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int yPos = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            conentView.measure(xPos, yPos);
            // Anchored under parent, shifted 10 px left and 20 px down.
            this.showAsDropDown(parent, -10, 20);
        } else {
            this.dismiss();
        }
    }

    /**
     * 隐藏菜单
     */
    public void dissmisswindow() {
        this.dismiss();
    }

    public interface operPage {
        public void clickSure(String from, String they, String to);

    }

    @Override
    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
