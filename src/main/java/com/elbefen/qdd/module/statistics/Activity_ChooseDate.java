/*
 * Lets the user pick a start and end date, or a single month, and hands the chosen text back to
 * the launching screen through setResult. onCreate binds the views, then init reads showType from
 * the Intent and calls initDatePicker. initDatePicker builds a DatePickerView whose callback
 * writes each picked value into timeFrom or timeTo, chosen by pressPosition, and turns the confirm
 * button on or off from the day gap. Taps on the start or end field, or on the day/month toggle,
 * move the picker to the other field. The confirm listener checks the fields and returns timefrom,
 * timeto, showType and showDay.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.view.datapicker.DatePickerView;
import com.elbefen.qdd.view.timepicker.MyDateTimePickerDialog;
import com.elbefen.qdd.view.timepicker.TimePopupWindow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择 日期选择器,选择由from->to
 */

public class Activity_ChooseDate extends Activity_Base {
    public static final int CHOOSE_DATE_CODE = 123;
    public static final int RESULT_CHOOSE_DATA = 9026;
    @BindView(R.id.time_select)
    RelativeLayout timeSelect;
    @BindView(R.id.time_from)
    TextView timeFrom;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.time_to)
    TextView timeTo;
    @BindView(R.id.activity_ll)
    LinearLayout activityLl;
    @BindView(R.id.date_ll)
    LinearLayout dateLl;
    @BindView(R.id.time_select_text)
    TextView timeSelectText;
    @BindView(R.id.time_from_view)
    View timeFromView;
    @BindView(R.id.time_to_view)
    View timeToView;
    @BindView(R.id.date_del)
    ImageView dateDel;
    @BindView(R.id.time_from_rl)
    RelativeLayout timeFromRl;
    @BindView(R.id.time_to_rl)
    RelativeLayout timeToRl;
    @BindView(R.id.spacing_error_text)
    TextView spacingErrorText;
    //1、2、3、6 按日选择   4、7、8 按月选择   5 日期+时间
    //6 与 7 可通过 timeSelect 互相切换
    public int showType = 6;
    /**
     * Pattern handed to the DatePickerView constructor; initDatePicker sets it again for each
     * showType before the picker is built.
     */
    String timeTemplate = "yyyy-MM-dd HH:mm:ss";
    private MyDateTimePickerDialog.OnDateTimeSetListener dateListener;
    Context context = null;
    TimePopupWindow.operPage operinter = null;
    int pressPosition = 0;  //选择的是开始时间还是结束时间 ,0为开始 1为结束
    DatePickerView dpv = null;
    /**
     * True for day modes and false for month modes; it is returned as showDay and, for types 1 and
     * 2, decides whether the callback trims the day part.
     */
    Boolean showDay = true;
    /**
     * Last picked start value. It is written back into timeFrom when the field is tapped, because
     * date_del may have replaced the text with a placeholder.
     */
    String timeFromStr = "";
    /**
     * Lower and upper bounds given to the picker, set together with timeTemplate in
     * initDatePicker.
     */
    String timeMiniFromStr = "";
    String timeMaxToStr = "";
    String timeToStr = "";
    /**
     * Makes the from_time/to_time extras load only on the first initDatePicker; later rebuilds
     * from the toggle reset both ends to today.
     */
    boolean isFirstInto = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        ButterKnife.bind(this);
        // init needs the bound views, so it must run after ButterKnife.bind; addListener runs
        // after that because it reads rightView.
        init();
        addListener();
    }

    public void init() {
        title_text.setText("时间选择");
        setRightViewText("确定", 45, 45);
        //初始化操作
        try {
            // When there are no extras, getExtras() is null, the exception is caught and showType
            // stays 6. When the key is absent, getInt gives 0, which no switch in this class
            // handles.
            showType = getIntent().getExtras().getInt("showType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Highlights the start field before the picker is built, matching the initial
        // pressPosition of 0.
        setColor(timeFrom, timeFromView);
        initDatePicker();
        // Reads the texts after initDatePicker has filled them, so the saved strings start out
        // equal to what is shown.
        timeFromStr = timeFrom.getText().toString();
        timeToStr = timeTo.getText().toString();
    }

    public void addListener() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.clickInterval(500)) return;
                // Reuses the launching Intent, so the caller's own extras come back together with
                // the keys added here.
                Intent intent_all = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("timefrom", timeFrom.getText().toString());
                bundle.putString("timeto", timeTo.getText().toString());
                bundle.putInt("showType", showType);
                switch (showType) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                        //判断timefrom是否为空 为空toast提示
                        if (timeFrom.getText().toString().indexOf("-") == -1) {
                            AppHelper.showToast(context, "请选择开始时间");
                            return;
                        }
                        //判断timeto是否为空 为空toast提示
                        if (timeTo.getText().toString().indexOf("-") == -1) {
                            AppHelper.showToast(context, "请选择结束时间");
                            return;
                        }
                        timeTemplate = "yyyy-MM-dd";
                        bundle.putBoolean("showDay", showDay);
                        break;
                    case 4:
                    case 7:
                    case 8:
                        //判断timefrom是否为空 为空toast提示
                        if (timeFrom.getText().toString().indexOf("-") == -1) {
                            AppHelper.showToast(context, "请选择日期");
                            return;
                        }
                        timeTemplate = "yyyy-MM";
                        bundle.putBoolean("showDay", false);
                        break;
                    // Type 5 skips both checks and returns whatever text is shown, placeholders
                    // included.
                    default:
                        break;
                }
                intent_all.putExtras(bundle);
                // The result code is RESULT_OK, so the caller tells this result apart by its
                // request code.
                setResult(RESULT_OK, intent_all);
                finish();
            }
        });
    }


    @OnClick({R.id.time_select, R.id.time_from, R.id.time_to, R.id.date_del})
    public void onViewClicked(View view) {
        if (AppHelper.clickInterval(500)) return;
        switch (view.getId()) {
            case R.id.date_del:
                // Clearing hides the picker and the error and shows placeholders, but leaves
                // timeFromStr and timeToStr as they were, so a later tap restores the last picked
                // value.
                spacingErrorText.setVisibility(View.GONE);
                dateLl.setVisibility(View.GONE);
                timeFrom.setText("开始时间");
                timeTo.setText("结束时间");
                break;
            case R.id.time_from:
                //选择的是开始时间
                timeFrom.setText(timeFromStr);
                if (dateLl.getVisibility() == View.GONE)
                    dateLl.setVisibility(View.VISIBLE);
                setColor(timeFrom, timeFromView);
                pressPosition = 0;
                // Points the picker at the saved start value; the view it returns is already
                // inside dateLl from initDatePicker.
                dpv.showView(timeFromStr);
                break;
            case R.id.time_to:
                //选择的是结束时间
                timeTo.setText(timeToStr);
                if (dateLl.getVisibility() == View.GONE)
                    dateLl.setVisibility(View.VISIBLE);
                setColor(timeTo, timeToView);
                pressPosition = 1;
                dpv.showView(timeToStr);
                break;
            case R.id.time_select:
                //切换按日/按月选择,并回到开始时间
                timeFrom.setText(timeFromStr);
                setColor(timeFrom, timeFromView);
                pressPosition = 0;
                dpv.showView(timeFromStr);
                if (dateLl.getVisibility() == View.GONE)
                    dateLl.setVisibility(View.VISIBLE);
                spacingErrorText.setVisibility(View.GONE);
                // Only types 6 and 7 switch; for any other type the tap just goes back to the
                // start field without changing the mode.
                if (showType == 6) {
                    //按月选择
                    showType = 7;
                    timeSelectText.setText("按月选择");
                    initDatePicker();
                    showDay = false;
                } else if (showType == 7) {
                    //按日选择
                    showType = 6;
                    timeSelectText.setText("按日选择");
                    initDatePicker();
                    showDay = true;
                }
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    public void initDatePicker() {
        // Any exception here leaves the earlier picker and the earlier layout in place.
        try {
            switch (showType) {
                case 1:
                case 2:
                case 3:
                case 6:
                    if (isFirstInto) {
                        try {
                            isFirstInto = false;
                            // Reaches the catch only when the Intent has no extras at all, and
                            // then falls back to today for both ends.
                            timeFromStr = getIntent().getExtras().getString("from_time");
                            timeToStr = getIntent().getExtras().getString("to_time");
                        } catch (Exception e) {
                            timeFromStr = AppHelper.getTodayDate();
                            timeToStr = AppHelper.getTodayDate();
                            e.printStackTrace();
                        }
                    } else {
                        timeFromStr = AppHelper.getTodayDate();
                        timeToStr = AppHelper.getTodayDate();
                    }
                    timeTemplate = "yyyy-MM-dd";
                    // Day modes run from this fixed first day up to today.
                    timeMiniFromStr = "2018-12-01";
                    timeMaxToStr = AppHelper.getTodayDate();
                    //默认时间
                    timeSelectText.setText("按日选择");
                    showDay = true;
                    break;
                case 4:
                case 7:
                case 8:
                    if (isFirstInto) {
                        try {
                            isFirstInto = false;
                            timeFromStr = getIntent().getExtras().getString("from_time");
                            timeToStr = getIntent().getExtras().getString("to_time");
                        } catch (Exception e) {
                            // Month modes take their defaults and upper bound from
                            // getTodayDate_Day instead of getTodayDate.
                            timeFromStr = AppHelper.getTodayDate_Day();
                            timeToStr = AppHelper.getTodayDate_Day();
                            e.printStackTrace();
                        }
                    } else {
                        timeFromStr = AppHelper.getTodayDate_Day();
                        timeToStr = AppHelper.getTodayDate_Day();
                    }
                    timeTemplate = "yyyy-MM";
                    timeMiniFromStr = "2018-12";
                    timeMaxToStr = AppHelper.getTodayDate_Day();
                    //按月选择
                    timeSelectText.setText("按月选择");
                    showDay = false;
                    break;
                case 5: //日期+时间
                    timeTemplate = "yyyy-MM-dd HH:mm:ss";
                    break;
                default:
                    break;
            }
            // Can only still be true for type 5 or an unlisted type, because the listed cases
            // above clear the flag. Here a failure leaves the strings unchanged and has no
            // fallback.
            if (isFirstInto) {
                try {
                    isFirstInto = false;
                    timeFromStr = getIntent().getExtras().getString("from_time");
                    timeToStr = getIntent().getExtras().getString("to_time");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //初始化自定义时间插件
            dpv = new DatePickerView(Activity_ChooseDate.this, new DatePickerView.ResultHandler() {
                @Override
                public void handle(String time) {
                    try {
                        // pressPosition, set by the field taps, decides which end the picked value
                        // goes to; the raw value is always saved in the matching string.
                        if (pressPosition == 0) {
                            timeFromStr = time;
                            switch (showType) {
                                case 1:
                                case 2:
                                    if (showDay)
                                        timeFrom.setText(time);
                                    else
                                        timeFrom.setText(timeFromStr.substring(0, timeFromStr.lastIndexOf("-")));
                                    break;
                                case 3:
                                case 6:
                                case 8:
                                case 4:
                                case 7:
                                case 5:
                                    timeFrom.setText(time);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            timeToStr = time;
                            switch (showType) {
                                case 1:
                                case 2:
                                    if (showDay)
                                        timeTo.setText(time);
                                    else
                                        timeTo.setText(timeToStr.substring(0, timeToStr.lastIndexOf("-")));
                                    break;
                                case 3:
                                case 6:
                                case 8:
                                case 4:
                                case 7:
                                case 5:
                                    timeTo.setText(time);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The gap is measured from the shown texts. Month text such as "2019-03"
                        // does not parse as yyyy-MM-dd, so SpacingOneMonth gives 0 and the button
                        // stays on.
                        long apart = SpacingOneMonth(timeFrom.getText().toString(), timeTo.getText().toString());
                        //判定开始时间与结束时间相差多久,决定是否可以完成操作
                        //如果超过30天,那么只能选择一个月,不能选超过一个月
                        if (apart > 30) {
                            rightView_text.setTextColor(getResources().getColor(R.color.app_default_bg));
                            rightView.setEnabled(false);
                            spacingErrorText.setVisibility(View.VISIBLE);
                            spacingErrorText.setText("＊目前仅支持一个月跨度的数据查询");
                        } else if (apart >= 0 && apart <= 30) {
                            rightView_text.setTextColor(getResources().getColor(R.color.white));
                            rightView.setEnabled(true);
                            spacingErrorText.setVisibility(View.GONE);
                        } else if (apart < 0) {
                            rightView_text.setTextColor(getResources().getColor(R.color.app_default_bg));
                            rightView.setEnabled(false);
                            spacingErrorText.setVisibility(View.VISIBLE);
                            spacingErrorText.setText("＊开始时间需大于等于结束时间");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, timeMiniFromStr, timeMaxToStr, timeTemplate);
            // Both picker parts start on here, and the switch below turns them off for each type.
            dpv.showView(timeFromStr);
            dpv.showSpecificTime(true);
            dpv.showDayTime(true);
            //默认布局
            timeText.setVisibility(View.VISIBLE);
            timeToRl.setVisibility(View.VISIBLE);
            timeSelect.setVisibility(View.GONE);
            timeFrom.setText(timeFromStr);
            timeTo.setText(timeToStr);
            switch (showType) {
                case 1:
                    timeSelect.setVisibility(View.VISIBLE);
                    dpv.showSpecificTime(false);
                    break;
                case 2:
                    timeSelect.setVisibility(View.VISIBLE);
                    dpv.showSpecificTime(false);
                    dpv.showDayTime(false);
                    break;
                case 3: //只到天,不显示时分秒
                    dpv.showSpecificTime(false);
                    break;
                case 6:
                    timeSelect.setVisibility(View.VISIBLE);
                    dpv.showSpecificTime(false);
                    break;
                case 4: //单月份
                    dpv.showDayTime(false);
                    dpv.showSpecificTime(false);
                    break;
                case 8: //单月份,不显示结束时间
                    dpv.showDayTime(false);
                    dpv.showSpecificTime(false);
                    timeText.setVisibility(View.GONE);
                    timeToRl.setVisibility(View.GONE);
                    break;
                case 7:
                    timeSelect.setVisibility(View.VISIBLE);
                    dpv.showSpecificTime(false);
                    dpv.showDayTime(false);
                    timeText.setVisibility(View.GONE);
                    timeToRl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Clears dateLl first so that each rebuild replaces the picker instead of adding a
            // second one.
            dateLl.removeAllViews();
            dateLl.addView(dpv.showView(timeFromStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getYearTime(int intervalYear) {
        // Moves the current date by intervalYear years and formats it as yyyy-MM-dd; a negative
        // value goes back, e.g. -1 gives the same day last year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, intervalYear);
        //+1表示明年的当前时间, -1表示去年的当前时间
        Date date = calendar.getTime();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public void setColor(TextView textView, View v) {
        // Greys out both fields and both underlines, then highlights the given pair; the caller
        // passes a text view together with its own underline.
        timeFrom.setTextColor(getResources().getColor(R.color.app_line_gray));
        timeTo.setTextColor(getResources().getColor(R.color.app_line_gray));
        timeFrom.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        timeTo.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        timeFromView.setBackgroundResource(R.color.app_line_gray);
        timeToView.setBackgroundResource(R.color.app_line_gray);

        textView.setTextColor(getResources().getColor(R.color.app_color));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        v.setBackgroundResource(R.color.app_color);
    }

    public static String getDateStr(String todaydate, int days) {
        // Goes back the given number of days as whole 24-hour blocks; a negative count goes
        // forward. Example: ("2019-03-01", 30) gives "2019-01-30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            date = format.parse(todaydate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The 24L factors keep the product in long arithmetic, so large day counts do not overflow
        // int.
        java.util.Date before = new java.util.Date(date.getTime() - days * 24L * 60L * 60L * 1000L);
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(before);
    }

    public static String getDateStr_month(String todaydate, int days) {
        // Month text parses to the first day of that month before the days are taken off. Example:
        // ("2019-03", 30) gives 2019-03-01 minus 30 days, that is 2019-01-30, shown as "2019-01".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        java.util.Date date = null;
        try {
            date = format.parse(todaydate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Date before = new java.util.Date(date.getTime() - days * 24L * 60L * 60L * 1000L);
        format = new SimpleDateFormat("yyyy-MM");
        return format.format(before);
    }

    public static long SpacingOneMonth(String start, String end) {
        // Returns end minus start in whole days, with integer division truncating toward zero. It
        // is negative when end is earlier, and 0 when either text fails to parse, e.g.
        // ("2019-01-01", "2019-01-31") gives 30.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        Date endDate = null;
        long limit = 0;
        try {
            startDate = df.parse(start);
            endDate = df.parse(end);
            limit = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limit;
    }

    /**
     * 得到两个日期相差多少天的日期 ，并且限制一个月
     */
    public static String getDistanceDays(String startDate, String endDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date one = null;
        Date two = null;
        // The gap is taken as absolute, so argument order does not matter for the check. If it
        // exceeds 30 days, endDate minus 30 days is returned instead of startDate.
        long days = 0;
        try {
            one = df.parse(startDate);
            two = df.parse(endDate);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Integer division drops any part of a day, so only whole days count toward the 30-day
            // limit.
            days = diff / (1000 * 60 * 60 * 24);
            // Example: "2019-01-01" and "2019-03-01" are 59 days apart, so the result is
            // "2019-01-30". Gaps up to 30 days return startDate unchanged.
            if (days > 30) {
                //将开始日期做处理
                startDate = getDateStr(endDate, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * 得到两个月份相差多少天的日期 ，并且限制30天
     */
    public static String getDistanceMonths(String startDate, String endDate) {
        // Works like getDistanceDays on month starts. Example: "2019-01" and "2019-04" are 90 days
        // apart, so the result is 2019-04-01 minus 30 days, 2019-03-02, shown as "2019-03".
        // "2019-01" and "2019-02" are 31 days apart, and the result is "2019-01" again.
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        Date one = null;
        Date two = null;
        long days = 0;
        try {
            one = df.parse(startDate);
            two = df.parse(endDate);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            days = diff / (1000 * 60 * 60 * 24);
            if (days > 30) {
                //将开始日期做处理
                startDate = getDateStr_month(endDate, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * 得到两个日期相差多少天的日期 ，同时算出时、分与秒
     */
    public static long[] getDistanceTimes(String str1, String str2) {
        // Splits the absolute gap into days plus leftover hours, minutes and seconds. Example:
        // 90061000 ms gives {1, 1, 1, 1}. A parse failure returns all zeros.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date one;
        Date two;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Each later unit subtracts the larger units already counted, so every element holds
            // only its own remainder.
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long[] times = {day, hour, min, sec};
        return times;
    }
}
