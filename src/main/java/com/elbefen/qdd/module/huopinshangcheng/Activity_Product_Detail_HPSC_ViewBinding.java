/*
 * Binds the product-detail activity's views by id and routes clicks on four of them to its
 * onViewClicked. Missing or wrongly typed views make findRequiredView or castView throw while the
 * binding is built. The one-argument constructor uses the window's decor view as the root, so the
 * layout must be set first. The four clickable views are kept here so unbind can detach their
 * listeners. unbind nulls every field and can run only once.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Product_Detail_HPSC_ViewBinding implements Unbinder {
  private Activity_Product_Detail_HPSC target;

  /**
   * These hold the clickable views so unbind can remove their listeners even after the target's
   * fields have been nulled.
   */
  private View productImgClickView;
  private View leftViewClickView;
  private View callLlClickView;
  private View buttonYellowClickView;

  @UiThread
  public Activity_Product_Detail_HPSC_ViewBinding(Activity_Product_Detail_HPSC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Product_Detail_HPSC_ViewBinding(final Activity_Product_Detail_HPSC target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are called separately because the untyped view is needed to
    // attach the listener and the typed one is stored in the field.
    view = Utils.findRequiredView(source, R.id.product_img, "field 'productImg' and method 'onViewClicked'");
    target.productImg = Utils.castView(view, R.id.product_img, "field 'productImg'", ImageView.class);
    productImgClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, which stops rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onViewClicked with the clicked view, so the activity
        // must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productPrice1NameTv = Utils.findRequiredViewAsType(source, R.id.product_price1_name_tv, "field 'productPrice1NameTv'", TextView.class);
    target.product1Price = Utils.findRequiredViewAsType(source, R.id.product1_price, "field 'product1Price'", TextView.class);
    target.product2Price = Utils.findRequiredViewAsType(source, R.id.product2_price, "field 'product2Price'", TextView.class);
    target.productSpec = Utils.findRequiredViewAsType(source, R.id.product_spec, "field 'productSpec'", TextView.class);
    target.productBatchNumber = Utils.findRequiredViewAsType(source, R.id.product_batch_number, "field 'productBatchNumber'", TextView.class);
    target.oldNumber = Utils.findRequiredViewAsType(source, R.id.old_number, "field 'oldNumber'", TextView.class);
    target.productSupplierName = Utils.findRequiredViewAsType(source, R.id.product_supplier_name, "field 'productSupplierName'", TextView.class);
    target.sameSupplierProductTv = Utils.findRequiredViewAsType(source, R.id.same_supplier_product_tv, "field 'sameSupplierProductTv'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", TextView.class);
    target.sellingIv = Utils.findRequiredViewAsType(source, R.id.selling_iv, "field 'sellingIv'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.leftView, "field 'leftView' and method 'onViewClicked'");
    target.leftView = Utils.castView(view, R.id.leftView, "field 'leftView'", ImageView.class);
    leftViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_ll, "field 'callLl' and method 'onViewClicked'");
    target.callLl = Utils.castView(view, R.id.call_ll, "field 'callLl'", LinearLayout.class);
    callLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // buttonGray is bound as a field only and gets no click listener, unlike buttonYellow.
    target.buttonGray = Utils.findRequiredViewAsType(source, R.id.button_gray, "field 'buttonGray'", Button.class);
    view = Utils.findRequiredView(source, R.id.button_yellow, "field 'buttonYellow' and method 'onViewClicked'");
    target.buttonYellow = Utils.castView(view, R.id.button_yellow, "field 'buttonYellow'", Button.class);
    buttonYellowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopBarcodeTv = Utils.findRequiredViewAsType(source, R.id.shop_barcode_tv, "field 'shopBarcodeTv'", TextView.class);
    target.barcodeLl = Utils.findRequiredViewAsType(source, R.id.barcode_ll, "field 'barcodeLl'", LinearLayout.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.supplierNameLl = Utils.findRequiredViewAsType(source, R.id.supplier_name_ll, "field 'supplierNameLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Product_Detail_HPSC target = this.target;
    // The throw comes before the listener views are touched, so a second call never reaches the
    // setOnClickListener calls, where those views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImg = null;
    target.productName = null;
    target.productPrice1NameTv = null;
    target.product1Price = null;
    target.product2Price = null;
    target.productSpec = null;
    target.productBatchNumber = null;
    target.oldNumber = null;
    target.productSupplierName = null;
    target.sameSupplierProductTv = null;
    target.productDescription = null;
    target.sellingIv = null;
    target.scrollView = null;
    target.leftView = null;
    target.callLl = null;
    target.buttonGray = null;
    target.buttonYellow = null;
    target.shopBarcodeTv = null;
    target.barcodeLl = null;
    target.swiperefresh = null;
    target.supplierNameLl = null;

    // Detaching the listeners removes the only path from these views back to target through the
    // anonymous classes.
    productImgClickView.setOnClickListener(null);
    productImgClickView = null;
    leftViewClickView.setOnClickListener(null);
    leftViewClickView = null;
    callLlClickView.setOnClickListener(null);
    callLlClickView = null;
    buttonYellowClickView.setOnClickListener(null);
    buttonYellowClickView = null;
  }
}
