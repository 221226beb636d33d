/*
 * Binds the six views of one JinHuoJiLuListViewAdapter row holder (image, name, two text lines,
 * the auto label and a phone layout) to views inside the row, and clears them in unbind.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class JinHuoJiLuListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private JinHuoJiLuListViewAdapter.ViewHolder target;

    @UiThread
    public JinHuoJiLuListViewAdapter$ViewHolder_ViewBinding(JinHuoJiLuListViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.jhjlItemName = Utils.findRequiredViewAsType(source, R.id.jhjl_item_name, "field 'jhjlItemName'", TextView.class);
        target.textview1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textview1'", TextView.class);
        target.textview2 = Utils.findRequiredViewAsType(source, R.id.textview2, "field 'textview2'", TextView.class);
        target.autoTv = Utils.findRequiredViewAsType(source, R.id.auto_tv, "field 'autoTv'", TextView.class);
        target.jhjlItemPhone = Utils.findRequiredViewAsType(source, R.id.jhjl_item_phone, "field 'jhjlItemPhone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JinHuoJiLuListViewAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.jhjlItemName = null;
        target.textview1 = null;
        target.textview2 = null;
        target.autoTv = null;
        target.jhjlItemPhone = null;
    }
}
