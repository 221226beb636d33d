package com.elbefen.mynciclib.helpernew;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to a given count of decimals while typing.
 */
public class LimitDecimalPoint {

    /**
     * Cuts digits typed beyond `digits` places after the point, turns a leading "." into "0."
     * and drops a leading 0 followed by another digit ("05" becomes "5").
     */
    public static void Point(final EditText editText, final int digits) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = text;
                int point = fixed.indexOf('.');
                if (point >= 0 && fixed.length() - point - 1 > digits) {
                    fixed = fixed.substring(0, point + digits + 1);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    // replacing the text calls this watcher again; the second pass changes nothing
                    s.replace(0, s.length(), fixed);
                }
            }
        });
    }
}
