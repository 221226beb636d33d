/*
 * Binds the five view fields of a product-row ViewHolder to the matching child views found under
 * an inflated row, and clears them again on unbind. The constructor looks up each id under source,
 * casts it to the field's type and stores it. unbind nulls the stored target and every field, so
 * it can succeed only once per binding.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class SupplierProductListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupplierProductListViewAdapter.ViewHolder target;

  @UiThread
  public SupplierProductListViewAdapter$ViewHolder_ViewBinding(SupplierProductListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or has the wrong type, and
    // the quoted field name goes into that error, so a layout change fails here rather than later.
    target.supplierProductImg = Utils.findRequiredViewAsType(source, R.id.supplier_product_img, "field 'supplierProductImg'", ImageView.class);
    target.supplierProductName = Utils.findRequiredViewAsType(source, R.id.supplier_product_name, "field 'supplierProductName'", TextView.class);
    target.supplierProductPrice = Utils.findRequiredViewAsType(source, R.id.supplier_product_price, "field 'supplierProductPrice'", TextView.class);
    target.supplierProductSpec = Utils.findRequiredViewAsType(source, R.id.supplier_product_spec, "field 'supplierProductSpec'", TextView.class);
    target.sellingTv = Utils.findRequiredViewAsType(source, R.id.selling_tv, "field 'sellingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierProductListViewAdapter.ViewHolder target = this.target;
    // target is nulled just below, so a second unbind call lands here and throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierProductImg = null;
    target.supplierProductName = null;
    target.supplierProductPrice = null;
    target.supplierProductSpec = null;
    target.sellingTv = null;
  }
}
