package com.elbefen.qdd.view.keyidcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * ID-card keyboard the screen's layout holds: keys 1-9, X, 0 and 删除 in four rows. It starts
 * hidden; CustomKeyboard shows it, hides it and types its keys into an EditText.
 */
public class MyKeyboardView extends LinearLayout {

    public static final String KEY_DELETE = "删除";

    public interface OnKeyPressListener {
        void onKey(String key);
    }

    private OnKeyPressListener keyListener;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, "X");
    }

    // extraKey is the key left of 0; an empty one leaves a blank space there.
    protected MyKeyboardView(Context context, AttributeSet attrs, String extraKey) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {extraKey, "0", KEY_DELETE}};
        int gap = dp(3);
        setPadding(gap, gap, gap, gap);
        for (String[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (final String key : keys) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                button.setTextColor(Color.parseColor("#333333"));
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(Color.WHITE);
                if (key.isEmpty()) {
                    button.setEnabled(false);
                    button.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) {
                                keyListener.onKey(key);
                            }
                        }
                    });
                }
                LayoutParams lp = new LayoutParams(0, dp(50), 1);
                lp.setMargins(gap, gap, gap, gap);
                row.addView(button, lp);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A keyboard is hidden until a field asks for it.
        setVisibility(GONE);
    }

    // One listener at a time: the newest CustomKeyboard over this view receives the keys.
    public void setOnKeyPressListener(OnKeyPressListener listener) {
        keyListener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
