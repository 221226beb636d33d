/*
 * Fills the four view fields of ProductListDataListViewAdapter.ViewHolder from a row view and
 * clears them again when unbind is called.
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

public class ProductListDataListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductListDataListViewAdapter.ViewHolder target;

  @UiThread
  public ProductListDataListViewAdapter$ViewHolder_ViewBinding(ProductListDataListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.productListdataName = Utils.findRequiredViewAsType(source, R.id.product_listdata_name, "field 'productListdataName'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListDataListViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImg = null;
    target.productListdataName = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
