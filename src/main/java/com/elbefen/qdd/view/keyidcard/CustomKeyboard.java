package com.elbefen.qdd.view.keyidcard;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * Types the keys of an ID-card keyboard (digits, X, delete) into one EditText at its cursor.
 */
public class CustomKeyboard {

    private MyKeyboardView keyboardView;
    private EditText editText;

    public CustomKeyboard(Context context, MyKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboardView.setOnKeyPressListener(new MyKeyboardView.OnKeyPressListener() {
            @Override
            public void onKey(String key) {
                typeKey(key);
            }
        });
    }

    private void typeKey(String key) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (MyKeyboardView.KEY_DELETE.equals(key)) {
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else {
            // replace() keeps the field's input filters, e.g. its maximum length.
            editable.replace(start, end, key);
        }
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShowKeyboard() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
