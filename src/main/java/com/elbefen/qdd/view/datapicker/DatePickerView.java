package com.elbefen.qdd.view.datapicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.wheel.adapters.AbstractWheelTextAdapter;
import com.elbefen.qdd.view.wheel.views.OnWheelChangedListener;
import com.elbefen.qdd.view.wheel.views.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Inline date/time picker: wheels for year, month, day, hour, minute and second, kept within
 * [min, max]. Each change the user makes goes to the ResultHandler formatted with the pattern.
 * showDayTime/showSpecificTime hide the day or the time wheels; a wheel whose field is not in
 * the pattern is never shown.
 */
public class DatePickerView {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String DEFAULT_MIN = "2000-01-01 00:00:00";
    private static final String DEFAULT_MAX = "2099-12-31 23:59:59";

    private final ResultHandler handler;
    private final String pattern;
    private final SimpleDateFormat format;
    private final Calendar min;
    private final Calendar max;
    private final Calendar selected = Calendar.getInstance();
    private final View view;
    private final WheelView[] wheels = new WheelView[6];
    private final RangeAdapter[] adapters = new RangeAdapter[6];
    private boolean updating = false;

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] SUFFIX = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] WHEEL_IDS = {R.id.date_picker_year, R.id.date_picker_month,
            R.id.date_picker_day, R.id.date_picker_hour, R.id.date_picker_minute, R.id.date_picker_second};

    public DatePickerView(Activity activity, ResultHandler handler, String minTime, String maxTime, String pattern) {
        this.handler = handler;
        this.pattern = pattern;
        format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        min = parse(minTime, DEFAULT_MIN);
        max = parse(maxTime, DEFAULT_MAX);
        // A max given without day or time means the end of that month or day.
        if (!pattern.contains("d")) {
            max.set(Calendar.DAY_OF_MONTH, max.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        if (!pattern.contains("H")) {
            max.set(Calendar.HOUR_OF_DAY, 23);
        }
        if (!pattern.contains("m")) {
            max.set(Calendar.MINUTE, 59);
        }
        if (!pattern.contains("s")) {
            max.set(Calendar.SECOND, 59);
        }
        if (max.before(min)) {
            max.setTimeInMillis(min.getTimeInMillis());
        }

        view = LayoutInflater.from(activity).inflate(R.layout.view_date_picker_view, null);
        for (int i = 0; i < wheels.length; i++) {
            final int unit = i;
            wheels[i] = (WheelView) view.findViewById(WHEEL_IDS[i]);
            adapters[i] = new RangeAdapter(activity, SUFFIX[i], i != YEAR);
            wheels[i].setVisibleItems(5);
            wheels[i].setViewAdapter(adapters[i]);
            wheels[i].addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    adapters[unit].setCurrent(newValue);
                    if (!updating) {
                        selected.set(Calendar.DAY_OF_MONTH, 1);
                        for (int j = 0; j < wheels.length; j++) {
                            if (j != DAY) {
                                selected.set(FIELDS[j], adapters[j].start + wheels[j].getCurrentItem());
                            }
                        }
                        // The day is clamped to the new month's length by refresh().
                        int day = adapters[DAY].start + wheels[DAY].getCurrentItem();
                        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        refresh();
                        handler.handle(format.format(selected.getTime()));
                    }
                }
            });
        }
        showDayTime(true);
        showSpecificTime(true);
        refresh();
    }

    private Calendar parse(String time, String fallback) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (Exception e) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(fallback));
            } catch (ParseException ignored) {
            }
        }
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Sets the wheels to time (now if it does not parse), kept within range; returns the view. */
    public View showView(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (Exception e) {
            // unparsable or null: today
        }
        selected.setTimeInMillis(calendar.getTimeInMillis());
        refresh();
        return view;
    }

    /** Shows or hides the hour, minute and second wheels. */
    public void showSpecificTime(boolean show) {
        setShown(HOUR, show && pattern.contains("H"));
        setShown(MINUTE, show && pattern.contains("m"));
        setShown(SECOND, show && pattern.contains("s"));
    }

    /** Shows or hides the day wheel. */
    public void showDayTime(boolean show) {
        setShown(DAY, show && pattern.contains("d"));
    }

    /** The time the wheels show now. */
    public Calendar getSelectedTime() {
        return (Calendar) selected.clone();
    }

    private void setShown(int unit, boolean shown) {
        wheels[unit].setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    // Clamps each field, from the year down, to the part of [min, max] the larger fields allow,
    // then sets every wheel's range and position.
    private void refresh() {
        updating = true;
        boolean atMin = true;
        boolean atMax = true;
        int[] values = new int[6];
        for (int unit = 0; unit < 6; unit++) {
            int low;
            int high;
            if (unit == DAY) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[YEAR], values[MONTH], 1);
                low = 1;
                high = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                low = selected.getActualMinimum(FIELDS[unit]);
                high = selected.getActualMaximum(FIELDS[unit]);
            }
            if (unit == YEAR) {
                low = min.get(Calendar.YEAR);
                high = max.get(Calendar.YEAR);
            }
            if (atMin) {
                low = Math.max(low, min.get(FIELDS[unit]));
            }
            if (atMax) {
                high = Math.min(high, max.get(FIELDS[unit]));
            }
            int value = Math.max(low, Math.min(high, selected.get(FIELDS[unit])));
            values[unit] = value;
            atMin = atMin && value == min.get(FIELDS[unit]);
            atMax = atMax && value == max.get(FIELDS[unit]);
            adapters[unit].setRange(low, high);
            adapters[unit].setCurrent(value - low);
            wheels[unit].setCurrentItem(value - low);
        }
        selected.set(values[YEAR], values[MONTH], values[DAY], values[HOUR], values[MINUTE], values[SECOND]);
        updating = false;
    }

    /** Numbers start..end shown with a unit, e.g. "03月". */
    private static class RangeAdapter extends AbstractWheelTextAdapter {
        int start;
        int end;
        private final String suffix;
        private final boolean twoDigits;

        RangeAdapter(Activity activity, String suffix, boolean twoDigits) {
            super(activity, R.layout.wheel_item, R.id.tempValue, 0, 16, 14);
            this.suffix = suffix;
            this.twoDigits = twoDigits;
        }

        void setRange(int start, int end) {
            if (start != this.start || end != this.end) {
                this.start = start;
                this.end = end;
                notifyDataChangedEvent();
            }
        }

        // The row drawn large.
        void setCurrent(int index) {
            currentIndex = index;
        }

        @Override
        public int getItemsCount() {
            return end - start + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            int value = start + index;
            // Calendar months run 0-11; they show as 1-12.
            if ("月".equals(suffix)) {
                value++;
            }
            return (twoDigits && value < 10 ? "0" + value : String.valueOf(value)) + suffix;
        }
    }
}
