/*
 * Binds the logo image and the two text views of one row holder of JinHuoJiLuBulk_ListViewAdapter
 * to views inside that row, and clears them in unbind. It only takes an explicit source view,
 * since a holder has no window of its own.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class JinHuoJiLuBulk_ListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private JinHuoJiLuBulk_ListViewAdapter.ViewHolder target;

    @UiThread
    public JinHuoJiLuBulk_ListViewAdapter$ViewHolder_ViewBinding(JinHuoJiLuBulk_ListViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // source is the row's inflated view, so each id must exist in that row layout, or the
        // lookup fails naming the field.
        target.supplierLogoImg = Utils.findRequiredViewAsType(source, R.id.supplier_logo_img, "field 'supplierLogoImg'", ImageView.class);
        target.ghjlItemName = Utils.findRequiredViewAsType(source, R.id.ghjl_item_name, "field 'ghjlItemName'", TextView.class);
        target.ghjlBatchNum = Utils.findRequiredViewAsType(source, R.id.ghjl_batch_num, "field 'ghjlBatchNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JinHuoJiLuBulk_ListViewAdapter.ViewHolder target = this.target;
        // target is cleared first, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.supplierLogoImg = null;
        target.ghjlItemName = null;
        target.ghjlBatchNum = null;
    }
}
