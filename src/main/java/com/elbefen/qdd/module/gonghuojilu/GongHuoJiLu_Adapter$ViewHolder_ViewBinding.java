/*
 * Attaches a supply-list row's logo image and two text views to GongHuoJiLu_Adapter.ViewHolder by
 * id, and releases them on unbind.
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

public class GongHuoJiLu_Adapter$ViewHolder_ViewBinding implements Unbinder {
  private GongHuoJiLu_Adapter.ViewHolder target;

  /**
   * The source is the inflated row view, so lookups are limited to that row rather than a whole
   * window.
   */
  @UiThread
  public GongHuoJiLu_Adapter$ViewHolder_ViewBinding(GongHuoJiLu_Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.supplier_logo_img = Utils.findRequiredViewAsType(source, R.id.supplier_logo_img, "field 'supplier_logo_img'", ImageView.class);
    target.ghjl_item_name = Utils.findRequiredViewAsType(source, R.id.ghjl_item_name, "field 'ghjl_item_name'", TextView.class);
    target.ghjl_batch_num = Utils.findRequiredViewAsType(source, R.id.ghjl_batch_num, "field 'ghjl_batch_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GongHuoJiLu_Adapter.ViewHolder target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplier_logo_img = null;
    target.ghjl_item_name = null;
    target.ghjl_batch_num = null;
  }
}
