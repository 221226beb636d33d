package com.elbefen.qdd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * SMS code input: a row of one-digit boxes. A typed digit moves focus to the next box; when every
 * box holds a digit the Listener gets the whole code.
 */
public class VerificationCodeInput_qdd extends LinearLayout {

    // Length of the SMS code the server sends.
    private static final int BOX_COUNT = 6;

    public interface Listener {
        void onComplete(String content);
    }

    public interface TouchListener {
        void onTouch(EditText et);
    }

    public interface FoucsListener {
        void onFoucs(EditText et, Boolean hasFocus);
    }

    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;
    private TouchListener touchListener;
    private FoucsListener foucsListener;

    // A tree-wide listener, since callers replace the boxes' own focus listeners.
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (foucsListener == null) {
                return;
            }
            if (indexOf(oldFocus) >= 0) {
                foucsListener.onFoucs((EditText) oldFocus, false);
            }
            if (indexOf(newFocus) >= 0) {
                foucsListener.onFoucs((EditText) newFocus, true);
            }
        }
    };

    public VerificationCodeInput_qdd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = dp(5);
        for (int i = 0; i < BOX_COUNT; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        int next = indexOf(box) + 1;
                        if (next < BOX_COUNT) {
                            boxes[next].requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            box.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                        touchListener.onTouch(box);
                    }
                    return false;
                }
            });
            LayoutParams lp = new LayoutParams(dp(40), dp(48));
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    private int indexOf(View view) {
        for (int i = 0; i < BOX_COUNT; i++) {
            if (boxes[i] == view) {
                return i;
            }
        }
        return -1;
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOnFoucsListener(FoucsListener foucsListener) {
        this.foucsListener = foucsListener;
    }

    public void setInputType(int type) {
        for (EditText box : boxes) {
            box.setInputType(type);
        }
    }

    // Delete on an empty box: step back to the previous box and clear it.
    public void backFocus() {
        for (int i = 1; i < BOX_COUNT; i++) {
            if (boxes[i].hasFocus()) {
                if (boxes[i].getText().length() == 0) {
                    boxes[i - 1].requestFocus();
                    boxes[i - 1].setText("");
                }
                return;
            }
        }
    }

    // Clears every box and puts the focus back on the first.
    public void setEmptyText() {
        for (int i = BOX_COUNT - 1; i >= 0; i--) {
            boxes[i].setText("");
        }
        boxes[0].requestFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
