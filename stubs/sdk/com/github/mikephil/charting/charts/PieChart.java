/* Stand-in for MPAndroidChart's PieChart (no drawing here): a View that keeps the data, legend,
 * settings and highlights. A tap selects the slice under it (by angle from the centre, slices in
 * data order clockwise from the rotation angle) and calls the OnChartValueSelectedListener;
 * highlightValue(index, 0) does the same from code. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectedListener;
    private Highlight[] highlighted;
    private boolean usePercentValues;
    private boolean highlightPerTap = true;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private Typeface centerTextTypeface;
    private boolean drawHole = true;
    private int holeColor = 0xffffffff;
    private float holeRadius = 50f;
    private int transparentCircleColor = 0xffffffff;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;
    private int animationDurationY;
    private Easing.EasingFunction animationEasingY;
    private float downX, downY;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** Nothing is animated; the values are shown at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animationDurationY = durationMillis;
        animationEasingY = easing;
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Selects slice x of data set dataSetIndex (x &lt; 0 clears) and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x < 0 ? null : new Highlight(x, Float.NaN, dataSetIndex), true);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        PieDataSet set = data == null ? null : data.getDataSet();
        if (high != null && (set == null || high.getX() >= set.getEntryCount())) {
            high = null;
        }
        highlighted = high == null ? null : new Highlight[]{high};
        if (callListener && selectedListener != null) {
            if (high == null) {
                selectedListener.onNothingSelected();
            } else {
                selectedListener.onValueSelected(set.getEntryForIndex((int) high.getX()), high);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && data != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < 20) {
            Highlight h = highlightAt(event.getX(), event.getY());
            Highlight last = highlighted == null ? null : highlighted[0];
            // Tapping the selected slice again (or outside the pie) clears the selection.
            highlightValue(h == null || h.equalTo(last) ? null : h, true);
            performClick();
        }
        return true;
    }

    /** The slice under a point, or null outside the pie. */
    private Highlight highlightAt(float px, float py) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (Math.hypot(px - cx, py - cy) > Math.min(getWidth(), getHeight()) / 2f) {
            return null;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total <= 0) {
            return null;
        }
        // Screen angle, clockwise from 3 o'clock, relative to where the first slice starts.
        double angle = Math.toDegrees(Math.atan2(py - cy, px - cx)) - rotationAngle;
        angle = ((angle % 360) + 360) % 360;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (angle < end) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }
}
