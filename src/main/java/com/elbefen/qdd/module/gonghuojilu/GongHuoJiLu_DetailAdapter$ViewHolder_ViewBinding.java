/*
 * Connects the detail list row's image, name, item-number and quantity views to
 * GongHuoJiLu_DetailAdapter.ViewHolder by id; unbind sets those four fields back to null.
 */
package com.elbefen.qdd.module.gonghuojilu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class GongHuoJiLu_DetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GongHuoJiLu_DetailAdapter.ViewHolder target;

  /**
   * Each lookup runs against the row view passed in and throws if the id is missing or the view is
   * not of the expected class.
   */
  @UiThread
  public GongHuoJiLu_DetailAdapter$ViewHolder_ViewBinding(
      GongHuoJiLu_DetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.supplier_logo_img = Utils.findRequiredViewAsType(source, R.id.supplier_logo_img, "field 'supplier_logo_img'", ImageView.class);
    target.ghjl_item_name = Utils.findRequiredViewAsType(source, R.id.ghjl_item_name, "field 'ghjl_item_name'", TextView.class);
    target.ghjl_batch_num = Utils.findRequiredViewAsType(source, R.id.ghjl_batch_num, "field 'ghjl_batch_num'", TextView.class);
    target.gonghuo_num_tv = Utils.findRequiredViewAsType(source, R.id.gonghuo_num_tv, "field 'gonghuo_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GongHuoJiLu_DetailAdapter.ViewHolder target = this.target;
    // The null check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplier_logo_img = null;
    target.ghjl_item_name = null;
    target.ghjl_batch_num = null;
    target.gonghuo_num_tv = null;
  }
}
