/*
 * Binds the five view fields of Adapter_DYGL's row holder to views found by id in one inflated
 * row, and nulls them again on unbind. Every lookup is required, so the row layout must contain
 * all five ids or construction fails. The constructor is marked for the UI thread.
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

public class Adapter_DYGL$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_DYGL.ViewHolder target;

  @UiThread
  public Adapter_DYGL$ViewHolder_ViewBinding(Adapter_DYGL.ViewHolder target, View source) {
    this.target = target;

    // Each call looks up the id under source, casts it to the given type and stores it straight
    // into the holder's package-visible field; the quoted text only names the field in a failure
    // message.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.productListdataName = Utils.findRequiredViewAsType(source, R.id.product_listdata_name, "field 'productListdataName'", TextView.class);
    target.productListdataMoney = Utils.findRequiredViewAsType(source, R.id.product_listdata_money, "field 'productListdataMoney'", TextView.class);
    target.productListdataSpec = Utils.findRequiredViewAsType(source, R.id.product_listdata_spec, "field 'productListdataSpec'", TextView.class);
    target.letter_tv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letter_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_DYGL.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImg = null;
    target.productListdataName = null;
    target.productListdataMoney = null;
    target.productListdataSpec = null;
    target.letter_tv = null;
  }
}
