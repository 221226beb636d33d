/*
 * Finds the activity's views by resource id and stores twenty-four of them in its fields,
 * including image, prompt and progress views. Six of those views get click listeners that all call
 * the activity's onViewClicked with the clicked view. The constructor must run first, on the UI
 * thread, with the layout already set. unbind later nulls every field it filled and removes the
 * six listeners. The private View fields keep the clickable views so unbind can reach them after
 * the activity's fields are cleared, and unbind works only once.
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

public class Activity_DNHP_QDD_Product_Add_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and set to null by unbind, and that
   * null marks the bindings as cleared.
   */
  private Activity_DNHP_QDD_Product_Add target;

  /**
   * This and the next five fields keep each view that was given a click listener. The activity's
   * own field for that view is nulled first in unbind, so these are the only remaining handles for
   * detaching the listeners.
   */
  private View useSuggestPriceTvView;

  private View dnhpAddProductDescriptionView;

  private View dnhpAddProductSureView;

  private View defaultBatchEtClearView;

  private View dnhpAddProductPriceClearView;

  private View emergNumberEtClearView;

  @UiThread
  public Activity_DNHP_QDD_Product_Add_ViewBinding(Activity_DNHP_QDD_Product_Add target) {
    // Uses the window's decor view as the search root, so every id below must belong to the
    // content the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DNHP_QDD_Product_Add_ViewBinding(final Activity_DNHP_QDD_Product_Add target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has a different view type, with the
    // field name in the message. Renaming or retyping one of these views in the layout makes
    // binding fail at once.
    target.dnhpAddProductCode = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_code, "field 'dnhpAddProductCode'", TextView.class);
    target.dnhpAddProductNo = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_no, "field 'dnhpAddProductNo'", TextView.class);
    target.dnhpAddProductName = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_name, "field 'dnhpAddProductName'", TextView.class);
    target.zjNumTv = Utils.findRequiredViewAsType(source, R.id.zj_num_tv, "field 'zjNumTv'", TextView.class);
    target.defaultBatchEt = Utils.findRequiredViewAsType(source, R.id.default_batch_et, "field 'defaultBatchEt'", EditText.class);
    // Clickable views are looked up as plain Views first, then cast for the activity's field, and
    // the same object is kept privately for unbind.
    view = Utils.findRequiredView(source, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv' and method 'onViewClicked'");
    target.useSuggestPriceTv = Utils.castView(view, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv'", TextView.class);
    useSuggestPriceTvView = view;
    // This listener captures the final target parameter. Each of the six listeners calls
    // onViewClicked, so the activity's handler has to branch on v's id. The debouncing base drops
    // a repeat click that arrives before the previous one's reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dnhpAddProductPrice = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_price, "field 'dnhpAddProductPrice'", EditText.class);
    target.jinhuoNumLl = Utils.findRequiredViewAsType(source, R.id.jinhuo_num_ll, "field 'jinhuoNumLl'", LinearLayout.class);
    target.mustInputLl = Utils.findRequiredViewAsType(source, R.id.must_input_ll, "field 'mustInputLl'", LinearLayout.class);
    target.emergNumberEt = Utils.findRequiredViewAsType(source, R.id.emerg_number_et, "field 'emergNumberEt'", EditText.class);
    target.dnhpAddProductSpec = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_spec, "field 'dnhpAddProductSpec'", TextView.class);
    target.dnhpAddProductUnit = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_unit, "field 'dnhpAddProductUnit'", TextView.class);
    // dnhpAddProductDescription is bound as a TextView but also takes clicks, so it needs both a
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription' and method 'onViewClicked'");
    target.dnhpAddProductDescription = Utils.castView(view, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription'", TextView.class);
    dnhpAddProductDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These image, prompt and progress views, and the layout after them, are only stored. They get
    // no listener, so unbind only nulls their fields.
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
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Here the clear view beside defaultBatchEt uses the id default_batch_et_clear and the field
    // defaultBatchEtClear. The easy-add binding uses default_batch_img_clear for that role, so the
    // two activities do not share that field name.
    view = Utils.findRequiredView(source, R.id.default_batch_et_clear, "field 'defaultBatchEtClear' and method 'onViewClicked'");
    target.defaultBatchEtClear = Utils.castView(view, R.id.default_batch_et_clear, "field 'defaultBatchEtClear'", ImageView.class);
    defaultBatchEtClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear' and method 'onViewClicked'");
    target.dnhpAddProductPriceClear = Utils.castView(view, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear'", ImageView.class);
    dnhpAddProductPriceClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.emerg_number_et_clear, "field 'emergNumberEtClear' and method 'onViewClicked'");
    target.emergNumberEtClear = Utils.castView(view, R.id.emerg_number_et_clear, "field 'emergNumberEtClear'", ImageView.class);
    emergNumberEtClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DNHP_QDD_Product_Add target = this.target;
    // Reading and clearing this.target before anything else makes a repeated unbind throw here
    // rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-four fields set in the constructor, so the activity holds no view
    // references after unbinding.
    target.dnhpAddProductCode = null;
    target.dnhpAddProductNo = null;
    target.dnhpAddProductName = null;
    target.zjNumTv = null;
    target.defaultBatchEt = null;
    target.useSuggestPriceTv = null;
    target.dnhpAddProductPrice = null;
    target.jinhuoNumLl = null;
    target.mustInputLl = null;
    target.emergNumberEt = null;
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
    target.defaultBatchEtClear = null;
    target.dnhpAddProductPriceClear = null;
    target.emergNumberEtClear = null;

    // Listeners are removed through the privately kept views, because the activity's fields for
    // them were already nulled above. This also releases the listener objects, which hold the
    // activity.
    useSuggestPriceTvView.setOnClickListener(null);
    useSuggestPriceTvView = null;
    dnhpAddProductDescriptionView.setOnClickListener(null);
    dnhpAddProductDescriptionView = null;
    dnhpAddProductSureView.setOnClickListener(null);
    dnhpAddProductSureView = null;
    defaultBatchEtClearView.setOnClickListener(null);
    defaultBatchEtClearView = null;
    dnhpAddProductPriceClearView.setOnClickListener(null);
    dnhpAddProductPriceClearView = null;
    emergNumberEtClearView.setOnClickListener(null);
    // After this line every private view field is null, matching the null target, and the instance
    // cannot be bound again.
    emergNumberEtClearView = null;
  }
}
