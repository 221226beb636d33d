/*
 * Connects the four view fields of a JinHuoJiLu_DetailAdapter.ViewHolder to the views found by id
 * in an inflated row, and clears them again. The constructor does every lookup once per row, and
 * unbind() may then be called at most once, because it drops the target reference before nulling
 * the fields.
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

public class JinHuoJiLu_DetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JinHuoJiLu_DetailAdapter.ViewHolder target;

  @UiThread
  public JinHuoJiLu_DetailAdapter$ViewHolder_ViewBinding(JinHuoJiLu_DetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist in the row and to be of the given view class, otherwise it
    // throws; the quoted field name is used in that error message.
    target.supplierLogoImg = Utils.findRequiredViewAsType(source, R.id.supplier_logo_img, "field 'supplierLogoImg'", ImageView.class);
    target.ghjlItemName = Utils.findRequiredViewAsType(source, R.id.ghjl_item_name, "field 'ghjlItemName'", TextView.class);
    target.ghjlBatchNum = Utils.findRequiredViewAsType(source, R.id.ghjl_batch_num, "field 'ghjlBatchNum'", TextView.class);
    target.gonghuoNumTv = Utils.findRequiredViewAsType(source, R.id.gonghuo_num_tv, "field 'gonghuoNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JinHuoJiLu_DetailAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierLogoImg = null;
    target.ghjlItemName = null;
    target.ghjlBatchNum = null;
    target.gonghuoNumTv = null;
  }
}
