/*
 * Finds the activity's views by resource id and stores twelve of them in its fields. Five of those
 * views get click listeners that all call the activity's onViewClicked with the clicked view. The
 * constructor must run first, on the UI thread, once the layout is in place. unbind then nulls
 * every field the constructor filled and removes the five listeners. The private View fields keep
 * the clickable views so unbind can still reach them after the activity's own fields are cleared,
 * and a second unbind throws.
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

public class Activity_DNHP_QDD_Product_Add_Easy_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Null after unbind, which is how a repeated unbind is detected.
   */
  private Activity_DNHP_QDD_Product_Add_Easy target;

  /**
   * This and the next four fields hold the views that got click listeners, separate from the
   * activity's copies, so unbind can detach those listeners.
   */
  private View defaultBatchImgClearView;

  private View useSuggestPriceTvView;

  private View dnhpAddProductPriceClearView;

  private View dnhpAddProductSureView;

  private View emergNumberEtClearView;

  @UiThread
  public Activity_DNHP_QDD_Product_Add_Easy_ViewBinding(Activity_DNHP_QDD_Product_Add_Easy target) {
    // Searches from the window's decor view, so the activity's content layout must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DNHP_QDD_Product_Add_Easy_ViewBinding(final Activity_DNHP_QDD_Product_Add_Easy target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
    // naming the field in the message. A layout that drops or changes one of these views therefore
    // fails here, at binding, not at first use.
    target.dnhpAddProductName = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_name, "field 'dnhpAddProductName'", TextView.class);
    target.defaultBatchEt = Utils.findRequiredViewAsType(source, R.id.default_batch_et, "field 'defaultBatchEt'", EditText.class);
    // A clickable view is found once as a plain View, then cast for the activity's field and kept
    // in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.default_batch_img_clear, "field 'defaultBatchImgClear' and method 'onViewClicked'");
    target.defaultBatchImgClear = Utils.castView(view, R.id.default_batch_img_clear, "field 'defaultBatchImgClear'", ImageView.class);
    defaultBatchImgClearView = view;
    // Every listener here calls the same onViewClicked, so the activity must tell the clicked
    // views apart by v's id. The debouncing base ignores a repeat click that arrives before the
    // previous click's reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.jinhuoNumLl = Utils.findRequiredViewAsType(source, R.id.jinhuo_num_ll, "field 'jinhuoNumLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv' and method 'onViewClicked'");
    target.useSuggestPriceTv = Utils.castView(view, R.id.use_suggest_price_tv, "field 'useSuggestPriceTv'", TextView.class);
    useSuggestPriceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dnhpAddProductPrice = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_price, "field 'dnhpAddProductPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear' and method 'onViewClicked'");
    target.dnhpAddProductPriceClear = Utils.castView(view, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear'", ImageView.class);
    dnhpAddProductPriceClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mustInputLl = Utils.findRequiredViewAsType(source, R.id.must_input_ll, "field 'mustInputLl'", LinearLayout.class);
    target.emergNumberEt = Utils.findRequiredViewAsType(source, R.id.emerg_number_et, "field 'emergNumberEt'", EditText.class);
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
    Activity_DNHP_QDD_Product_Add_Easy target = this.target;
    // this.target is cleared before any other work, so a second call fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every view bound above, in the same set the constructor
    // filled.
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

    // Removing the listeners detaches the anonymous listener objects, which hold the activity,
    // from views that may outlive it.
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
