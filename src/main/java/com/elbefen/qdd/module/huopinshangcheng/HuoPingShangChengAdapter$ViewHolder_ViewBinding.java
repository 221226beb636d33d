/*
 * Connects all eight view fields of HuoPingShangChengAdapter.ViewHolder to views within one
 * inflated product row, and nulls them on unbind.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class HuoPingShangChengAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HuoPingShangChengAdapter.ViewHolder target;

  @UiThread
  public HuoPingShangChengAdapter$ViewHolder_ViewBinding(HuoPingShangChengAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is made inside source, the row view. A missing id or a wrong view type throws
    // and names the field, so the row layout must keep every one of these ids.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.productListdataName = Utils.findRequiredViewAsType(source, R.id.product_listdata_name, "field 'productListdataName'", TextView.class);
    target.productListdataSpec = Utils.findRequiredViewAsType(source, R.id.product_listdata_spec, "field 'productListdataSpec'", TextView.class);
    target.productListdataPrice = Utils.findRequiredViewAsType(source, R.id.product_listdata_price, "field 'productListdataPrice'", TextView.class);
    target.factoryName = Utils.findRequiredViewAsType(source, R.id.factory_name, "field 'factoryName'", TextView.class);
    target.enterFactory = Utils.findRequiredViewAsType(source, R.id.enter_factory, "field 'enterFactory'", TextView.class);
    target.supplierLl = Utils.findRequiredViewAsType(source, R.id.supplier_ll, "field 'supplierLl'", LinearLayout.class);
    target.sellingTv = Utils.findRequiredViewAsType(source, R.id.selling_tv, "field 'sellingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuoPingShangChengAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at once with
    // IllegalStateException.
    this.target = null;

    target.productImg = null;
    target.productListdataName = null;
    target.productListdataSpec = null;
    target.productListdataPrice = null;
    target.factoryName = null;
    target.enterFactory = null;
    target.supplierLl = null;
    target.sellingTv = null;
  }
}
