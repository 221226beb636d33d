/*
 * Connects the full product-editing activity's layout views to its fields and sends clicks from
 * six of them to one handler, then undoes both. The constructor looks up twenty-three views by
 * resource id under a root view and stores each in a field of the activity. It also gives six of
 * them a debouncing click listener that calls the activity's onViewClicked with the clicked view.
 * Those six views are kept in this object as well, so unbind can detach their listeners after it
 * has cleared the activity fields. Each binding can be unbound once; a second unbind call throws.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_DNHP_QDD_Product_Edit_All_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-unbound marker.
   */
  private Activity_DNHP_QDD_Product_Edit_All target;

  /**
   * Click-source views are held here apart from the activity's fields because unbind nulls those
   * fields before removing listeners and needs these references to reach the views.
   */
  private View defaultBatchEtClearView;
  private View useSuggestPriceTvView;
  private View dnhpAddProductPriceClearView;
  private View emergNumberEtClearView;
  private View dnhpAddProductDescriptionView;
  private View dnhpAddProductSureView;

  @UiThread
  public Activity_DNHP_QDD_Product_Edit_All_ViewBinding(Activity_DNHP_QDD_Product_Edit_All target) {
    // Uses the window's decor view as the search root, so it must run after the activity has set
    // its content view; otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DNHP_QDD_Product_Edit_All_ViewBinding(final Activity_DNHP_QDD_Product_Edit_All target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, whose message includes the quoted
    // description, when the id is absent under source or the view has the wrong type. A layout
    // missing any of these ids therefore fails here at bind time, not later at use.
    target.dnhpAddProductCode = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_code, "field 'dnhpAddProductCode'", TextView.class);
    target.dnhpAddProductName = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_name, "field 'dnhpAddProductName'", TextView.class);
    target.zjNumTv = Utils.findRequiredViewAsType(source, R.id.zj_num_tv, "field 'zjNumTv'", TextView.class);
    target.defaultBatchEt = Utils.findRequiredViewAsType(source, R.id.default_batch_et, "field 'defaultBatchEt'", EditText.class);
    // Clickable views are first fetched as plain View so that the same instance can be cast into
    // the activity field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.default_batch_et_clear, "field 'defaultBatchEtClear' and method 'onViewClicked'");
    target.defaultBatchEtClear = Utils.castView(view, R.id.default_batch_et_clear, "field 'defaultBatchEtClear'", ImageView.class);
    defaultBatchEtClearView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is re-enabled
    // on the next frame, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding goes to the same onViewClicked, which receives the
        // clicked view and must tell the sources apart by it, for example by id.
        target.onViewClicked(p0);
      }
    });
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
    target.jinhuoNumLl = Utils.findRequiredViewAsType(source, R.id.jinhuo_num_ll, "field 'jinhuoNumLl'", LinearLayout.class);
    target.mustInputLl = Utils.findRequiredViewAsType(source, R.id.must_input_ll, "field 'mustInputLl'", LinearLayout.class);
    target.emergNumberEt = Utils.findRequiredViewAsType(source, R.id.emerg_number_et, "field 'emergNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emerg_number_et_clear, "field 'emergNumberEtClear' and method 'onViewClicked'");
    target.emergNumberEtClear = Utils.castView(view, R.id.emerg_number_et_clear, "field 'emergNumberEtClear'", ImageView.class);
    emergNumberEtClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductSpec = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_spec, "field 'dnhpAddProductSpec'", TextView.class);
    target.dnhpAddProductUnit = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_unit, "field 'dnhpAddProductUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription' and method 'onViewClicked'");
    target.dnhpAddProductDescription = Utils.castView(view, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription'", TextView.class);
    dnhpAddProductDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductImg = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_img, "field 'dnhpAddProductImg'", ImageView.class);
    target.dnhpAddProductImgMb = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_img_mb, "field 'dnhpAddProductImgMb'", ImageView.class);
    target.dnhpAddProductPrompt = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_prompt, "field 'dnhpAddProductPrompt'", TextView.class);
    target.dnhpAddProductProgressTv = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_progress_tv, "field 'dnhpAddProductProgressTv'", TextView.class);
    target.dnhpAddProductDelImg = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_del_img, "field 'dnhpAddProductDelImg'", ImageView.class);
    target.dnhpAddProductRl = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_rl, "field 'dnhpAddProductRl'", RelativeLayout.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local before clearing the field so the activity fields below can still be reached.
    // Clearing this.target first makes any second unbind throw instead of touching already-null
    // views.
    Activity_DNHP_QDD_Product_Edit_All target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null, so code that runs after unbind sees null
    // and not a view from the discarded layout.
    target.dnhpAddProductCode = null;
    target.dnhpAddProductName = null;
    target.zjNumTv = null;
    target.defaultBatchEt = null;
    target.defaultBatchEtClear = null;
    target.useSuggestPriceTv = null;
    target.dnhpAddProductPrice = null;
    target.dnhpAddProductPriceClear = null;
    target.jinhuoNumLl = null;
    target.mustInputLl = null;
    target.emergNumberEt = null;
    target.emergNumberEtClear = null;
    target.dnhpAddProductSpec = null;
    target.dnhpAddProductUnit = null;
    target.dnhpAddProductDescription = null;
    target.dnhpAddProductImg = null;
    target.dnhpAddProductImgMb = null;
    target.dnhpAddProductPrompt = null;
    target.dnhpAddProductProgressTv = null;
    target.dnhpAddProductDelImg = null;
    target.dnhpAddProductRl = null;
    target.dnhpAddProductSure = null;
    target.scrollView = null;

    // Each listener captures the activity, so it is removed before the held view is dropped; a
    // listener left on a view would keep the activity reachable through that view.
    defaultBatchEtClearView.setOnClickListener(null);
    defaultBatchEtClearView = null;
    useSuggestPriceTvView.setOnClickListener(null);
    useSuggestPriceTvView = null;
    dnhpAddProductPriceClearView.setOnClickListener(null);
    dnhpAddProductPriceClearView = null;
    emergNumberEtClearView.setOnClickListener(null);
    emergNumberEtClearView = null;
    dnhpAddProductDescriptionView.setOnClickListener(null);
    dnhpAddProductDescriptionView = null;
    dnhpAddProductSureView.setOnClickListener(null);
    dnhpAddProductSureView = null;
  }
}
