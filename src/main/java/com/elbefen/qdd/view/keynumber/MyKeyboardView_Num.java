package com.elbefen.qdd.view.keynumber;

import android.content.Context;
import android.util.AttributeSet;

import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

/**
 * Number keyboard: 1-9, 0 and 删除, with a blank space where the ID-card keyboard has X.
 */
public class MyKeyboardView_Num extends MyKeyboardView {

    public MyKeyboardView_Num(Context context, AttributeSet attrs) {
        super(context, attrs, "");
    }
}
