package com.elbefen.qdd.view.keynumber;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

/**
 * Types digits from a MyKeyboardView_Num into one EditText. Type 1 is a one-digit code box: a
 * digit replaces the box's content and delete clears it. Other types insert and delete at the
 * cursor. Delete on an empty field is passed to the KeyListener (a code input then steps back
 * to the previous box).
 */
public class CustomKeyboard_Num {

    public static final int TYPE_CODE_BOX = 1;

    public interface KeyListener {
        void onkeydel();
    }

    private MyKeyboardView_Num keyboardView;
    private EditText editText;
    private int type;
    private KeyListener keyListener;

    public CustomKeyboard_Num(Context context, MyKeyboardView_Num keyboardView, EditText editText, int type) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        this.type = type;
        keyboardView.setOnKeyPressListener(new MyKeyboardView.OnKeyPressListener() {
            @Override
            public void onKey(String key) {
                typeKey(key);
            }
        });
    }

    private void typeKey(String key) {
        Editable editable = editText.getText();
        if (MyKeyboardView.KEY_DELETE.equals(key)) {
            if (editable.length() == 0) {
                if (keyListener != null) {
                    keyListener.onkeydel();
                }
            } else if (type == TYPE_CODE_BOX) {
                editable.clear();
            } else {
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (type == TYPE_CODE_BOX) {
            editText.setText(key);
        } else {
            int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
            int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
            editable.replace(start, end, key);
        }
    }

    public void setOnkeyDelListener(KeyListener listener) {
        keyListener = listener;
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
