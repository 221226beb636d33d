/*
 * Fills the name and picture fields of SupplierListDataListViewAdapter.ViewHolder from a row view,
 * and unbind sets both back to null.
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

public class SupplierListDataListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupplierListDataListViewAdapter.ViewHolder target;

  @UiThread
  public SupplierListDataListViewAdapter$ViewHolder_ViewBinding(SupplierListDataListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if either id is missing from source or has another view type.
    target.supplierName = Utils.findRequiredViewAsType(source, R.id.supplier_name, "field 'supplierName'", TextView.class);
    target.supplierImg = Utils.findRequiredViewAsType(source, R.id.supplier_img, "field 'supplierImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierListDataListViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierName = null;
    target.supplierImg = null;
  }
}
