/*
 * Binds the four view fields of Adapter_Shop_List's row holder to views found by id in one
 * inflated row, and nulls them on unbind. Each lookup is required, so the item layout must contain
 * shop_img, shop_name, shop_no and shop_user_name.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_Shop_List$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_Shop_List.ViewHolder target;

  @UiThread
  public Adapter_Shop_List$ViewHolder_ViewBinding(Adapter_Shop_List.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when a view is missing or has the
    // wrong type.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopNo = Utils.findRequiredViewAsType(source, R.id.shop_no, "field 'shopNo'", TextView.class);
    target.shopUserName = Utils.findRequiredViewAsType(source, R.id.shop_user_name, "field 'shopUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Shop_List.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImg = null;
    target.shopName = null;
    target.shopNo = null;
    target.shopUserName = null;
  }
}
