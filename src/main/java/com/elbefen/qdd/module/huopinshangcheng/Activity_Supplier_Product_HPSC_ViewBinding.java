/*
 * Ties the three view fields of Activity_Supplier_Product_HPSC to their layout ids through
 * ButterKnife, and sets them back to null on unbind.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Supplier_Product_HPSC_ViewBinding implements Unbinder {
  private Activity_Supplier_Product_HPSC target;

  @UiThread
  public Activity_Supplier_Product_HPSC_ViewBinding(Activity_Supplier_Product_HPSC target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Supplier_Product_HPSC_ViewBinding(Activity_Supplier_Product_HPSC target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.supplierProductListView = Utils.findRequiredViewAsType(source, R.id.supplier_product_list_view, "field 'supplierProductListView'", ListView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.supplierProductEmptyImg = Utils.findRequiredViewAsType(source, R.id.supplier_product_empty_img, "field 'supplierProductEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Supplier_Product_HPSC target = this.target;
    // target is nulled on the first unbind, so a second call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierProductListView = null;
    target.swiperefresh = null;
    target.supplierProductEmptyImg = null;
  }
}
