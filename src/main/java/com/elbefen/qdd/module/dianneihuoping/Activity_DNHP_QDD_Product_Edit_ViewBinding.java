/*
 * Binds a smaller variant of the product-editing screen. Twelve views are found by id and written
 * into the activity's fields, and five of them get debouncing click listeners that all call the
 * activity's onViewClicked. The same five views are kept here so unbind can strip their listeners
 * after the activity fields are nulled. unbind works once and throws if called again.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_DNHP_QDD_Product_Edit_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats null as proof that unbinding
   * already happened.
   */
  private Activity_DNHP_QDD_Product_Edit target;

  /**
   * Kept so unbind can still reach these views to remove listeners after it has nulled the
   * matching activity fields.
   */
  private View defaultBatchImgClearView;
  private View useSuggestPriceTvView;
  private View dnhpAddProductPriceClearView;
  private View dnhpAddProductSureView;
  private View emergNumberEtClearView;

  @UiThread
  public Activity_DNHP_QDD_Product_Edit_ViewBinding(Activity_DNHP_QDD_Product_Edit target) {
    // Searches from the decor view, so the activity's content view must already be set or a
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DNHP_QDD_Product_Edit_ViewBinding(final Activity_DNHP_QDD_Product_Edit target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException at once, naming the quoted
    // field in the message.
    target.dnhpAddProductName = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_name, "field 'dnhpAddProductName'", TextView.class);
    target.defaultBatchEt = Utils.findRequiredViewAsType(source, R.id.default_batch_et, "field 'defaultBatchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.default_batch_img_clear, "field 'defaultBatchImgClear' and method 'onViewClicked'");
    target.defaultBatchImgClear = Utils.castView(view, R.id.default_batch_img_clear, "field 'defaultBatchImgClear'", ImageView.class);
    defaultBatchImgClearView = view;
    // The debouncing listener ignores repeat clicks until the next frame, so a double tap on a
    // clear or confirm control triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call this one handler with the clicked view, so onViewClicked
        // must branch on that view to act.
        target.onViewClicked(p0);
      }
    });
    target.jinhuoNumLl = Utils.findRequiredViewAsType(source, R.id.jinhuo_num_ll, "field 'jinhuoNumLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv' and method 'onViewClicked'");
    target.useSuggestPriceTv = Utils.castView(view, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv'", TextView.class);
    useSuggestPriceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductPrice = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_price, "field 'dnhpAddProductPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear' and method 'onViewClicked'");
    target.dnhpAddProductPriceClear = Utils.castView(view, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear'", ImageView.class);
    dnhpAddProductPriceClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mustInputLl = Utils.findRequiredViewAsType(source, R.id.must_input_ll, "field 'mustInputLl'", LinearLayout.class);
    target.emergNumberEt = Utils.findRequiredViewAsType(source, R.id.emerg_number_et, "field 'emergNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_sure, "field 'dnhpAddProductSure' and method 'onViewClicked'");
    target.dnhpAddProductSure = Utils.castView(view, R.id.dnhp_add_product_sure, "field 'dnhpAddProductSure'", Button.class);
    dnhpAddProductSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Each lookup is independent, so the order of lookups affects only which missing id gets
    // reported first.
    view = Utils.findRequiredView(source, R.id.emerg_number_et_clear, "field 'emergNumberEtClear' and method 'onViewClicked'");
    target.emergNumberEtClear = Utils.castView(view, R.id.emerg_number_et_clear, "field 'emergNumberEtClear'", ImageView.class);
    emergNumberEtClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local, then clear the field, so the nulling below still works and a repeat call
    // hits the guard and throws.
    Activity_DNHP_QDD_Product_Edit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dnhpAddProductName = null;
    target.defaultBatchEt = null;
    target.defaultBatchImgClear = null;
    target.jinhuoNumLl = null;
    target.useSuggestPriceTv = null;
    target.dnhpAddProductPrice = null;
    target.dnhpAddProductPriceClear = null;
    target.mustInputLl = null;
    target.emergNumberEt = null;
    target.dnhpAddProductSure = null;
    target.scrollView = null;
    target.emergNumberEtClear = null;

    // Listeners hold the activity, so they are detached before the view references are dropped to
    // stop the views from keeping it alive.
    defaultBatchImgClearView.setOnClickListener(null);
    defaultBatchImgClearView = null;
    useSuggestPriceTvView.setOnClickListener(null);
    useSuggestPriceTvView = null;
    dnhpAddProductPriceClearView.setOnClickListener(null);
    dnhpAddProductPriceClearView = null;
    dnhpAddProductSureView.setOnClickListener(null);
    dnhpAddProductSureView = null;
    emergNumberEtClearView.setOnClickListener(null);
    emergNumberEtClearView = null;
  }
}
