/*
 * Attaches the five views of one product row to an Adapter_DNHP.ViewHolder and clears them again.
 * Unlike the activity binding, the caller must pass the row view as the root, and unbind throws if
 * it is run twice.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_DNHP$ViewHolder_ViewBinding implements Unbinder
{
  private Adapter_DNHP.ViewHolder target;

  @UiThread
  public Adapter_DNHP$ViewHolder_ViewBinding(Adapter_DNHP.ViewHolder target, View source)
  {
    this.target = target;

    // Lookups are confined to source, the inflated row, so each holder gets its own row's views. A
    // missing id or a wrong view class fails with an exception naming the field.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.productListdataName = Utils.findRequiredViewAsType(source, R.id.product_listdata_name, "field 'productListdataName'", TextView.class);
    target.productListdataMoney = Utils.findRequiredViewAsType(source, R.id.product_listdata_money, "field 'productListdataMoney'", TextView.class);
    target.productListdataSpec = Utils.findRequiredViewAsType(source, R.id.product_listdata_spec, "field 'productListdataSpec'", TextView.class);
    target.letter_tv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letter_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    Adapter_DNHP.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImg = null;
    target.productListdataName = null;
    target.productListdataMoney = null;
    target.productListdataSpec = null;
    target.letter_tv = null;
  }
}
