/*
 * Binds the views of the self-product add screen into an Activity_DNHP_Self_Product_Add and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id and casts it to the widget type of the matching activity field. For the five clear
 * icons, the two description views and the sure button, it also attaches a
 * DebouncingOnClickListener that forwards to the activity's single onViewClicked method. The
 * activity and each clickable view are kept in fields, so unbind can null the activity's view
 * fields, detach every listener and drop its own references; unbind may succeed only once per
 * binding.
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

/**
 * Holds the bound activity plus the eight views that got click listeners, since those are the only
 * views unbind must touch beyond the activity's fields.
 */
public class Activity_DNHP_Self_Product_Add_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind uses a null here to detect a
   * second call.
   */
  private Activity_DNHP_Self_Product_Add target;

  /**
   * Each view-prefixed field keeps one clickable view so its listener can be removed in unbind;
   * the activity fields alone would not do, because unbind nulls them first.
   */
  private View view2131165486;

  private View view2131165489;

  private View view2131165481;

  private View view2131165494;

  private View view2131165497;

  private View view2131165802;

  private View view2131165495;

  private View view2131165482;

  @UiThread
  public Activity_DNHP_Self_Product_Add_ViewBinding(Activity_DNHP_Self_Product_Add target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout; this only works after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DNHP_Self_Product_Add_ViewBinding(final Activity_DNHP_Self_Product_Add target,
      View source) {
    // Stored so unbind can later reach the same activity and clear its fields.
    this.target = target;

    View view;
    target.dnhpAddProductCode = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_code, "field 'dnhpAddProductCode'", TextView.class);
    target.dnhpAddProductName = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_name, "field 'dnhpAddProductName'", EditText.class);
    // Looked up as a plain View first and cast separately, because the same view also needs a
    // listener and must be kept in a field; the description string names both the field and the
    // method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_name_clear, "field 'dnhpAddProductNameClear' and method 'onViewClicked'");
    target.dnhpAddProductNameClear = Utils.castView(view, R.id.dnhp_add_product_name_clear, "field 'dnhpAddProductNameClear'", ImageView.class);
    view2131165486 = view;
    // Every click listener here forwards the raw view to one onViewClicked, so the activity must
    // branch on the view's id; the debouncing base class suppresses repeated clicks delivered in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductPrice = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_price, "field 'dnhpAddProductPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear' and method 'onViewClicked'");
    target.dnhpAddProductPriceClear = Utils.castView(view, R.id.dnhp_add_product_price_clear, "field 'dnhpAddProductPriceClear'", ImageView.class);
    view2131165489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The must-input layout and old-number edit text are bound without listeners; only the
    // old-number clear icon below gets one.
    target.mustInputLl = Utils.findRequiredViewAsType(source, R.id.must_input_ll, "field 'mustInputLl'", LinearLayout.class);
    target.oldNumberEt = Utils.findRequiredViewAsType(source, R.id.old_number_et, "field 'oldNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.old_number_clear, "field 'oldNumberClear' and method 'onViewClicked'");
    target.oldNumberClear = Utils.castView(view, R.id.old_number_clear, "field 'oldNumberClear'", ImageView.class);
    view2131165802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductSpec = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_spec, "field 'dnhpAddProductSpec'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_spec_clear, "field 'dnhpAddProductSpecClear' and method 'onViewClicked'");
    target.dnhpAddProductSpecClear = Utils.castView(view, R.id.dnhp_add_product_spec_clear, "field 'dnhpAddProductSpecClear'", ImageView.class);
    view2131165494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dnhpAddProductUnit = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_unit, "field 'dnhpAddProductUnit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_unit_clear, "field 'dnhpAddProductUnitClear' and method 'onViewClicked'");
    target.dnhpAddProductUnitClear = Utils.castView(view, R.id.dnhp_add_product_unit_clear, "field 'dnhpAddProductUnitClear'", ImageView.class);
    view2131165497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description text view is itself clickable, unlike the other text fields, so it is bound
    // through the same find, cast and listener path as the clear icons.
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription' and method 'onViewClicked'");
    target.dnhpAddProductDescription = Utils.castView(view, R.id.dnhp_add_product_description, "field 'dnhpAddProductDescription'", TextView.class);
    view2131165481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These six image, prompt, progress and layout views are bound as plain fields with no click
    // handling, so they need no entry among the view-prefixed fields.
    target.dnhpAddProductImg = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_img, "field 'dnhpAddProductImg'", ImageView.class);
    target.dnhpAddProductImgMb = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_img_mb, "field 'dnhpAddProductImgMb'", ImageView.class);
    target.dnhpAddProductPrompt = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_prompt, "field 'dnhpAddProductPrompt'", TextView.class);
    target.dnhpAddProductProgressTv = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_progress_tv, "field 'dnhpAddProductProgressTv'", TextView.class);
    target.dnhpAddProductDelImg = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_del_img, "field 'dnhpAddProductDelImg'", ImageView.class);
    target.dnhpAddProductRl = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_rl, "field 'dnhpAddProductRl'", RelativeLayout.class);
    // The sure button shares onViewClicked with the clear icons; only its id tells the activity it
    // was pressed.
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_sure, "field 'dnhpAddProductSure' and method 'onViewClicked'");
    target.dnhpAddProductSure = Utils.castView(view, R.id.dnhp_add_product_sure, "field 'dnhpAddProductSure'", Button.class);
    view2131165495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // A second description view, also routed to onViewClicked, bound after the scroll view in the
    // same way as the first.
    view = Utils.findRequiredView(source, R.id.dnhp_add_product_description_tv, "field 'dnhpAddProductDescriptionTv' and method 'onViewClicked'");
    target.dnhpAddProductDescriptionTv = Utils.castView(view, R.id.dnhp_add_product_description_tv, "field 'dnhpAddProductDescriptionTv'", TextView.class);
    view2131165482 = view;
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
    // Copies the target to a local so the field can be nulled before the work starts.
    Activity_DNHP_Self_Product_Add target = this.target;
    // A second unbind call finds the target already null and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding references to views once the
    // binding is released.
    target.dnhpAddProductCode = null;
    target.dnhpAddProductName = null;
    target.dnhpAddProductNameClear = null;
    target.dnhpAddProductPrice = null;
    target.dnhpAddProductPriceClear = null;
    target.mustInputLl = null;
    target.oldNumberEt = null;
    target.oldNumberClear = null;
    target.dnhpAddProductSpec = null;
    target.dnhpAddProductSpecClear = null;
    target.dnhpAddProductUnit = null;
    target.dnhpAddProductUnitClear = null;
    target.dnhpAddProductDescription = null;
    target.dnhpAddProductImg = null;
    target.dnhpAddProductImgMb = null;
    target.dnhpAddProductPrompt = null;
    target.dnhpAddProductProgressTv = null;
    target.dnhpAddProductDelImg = null;
    target.dnhpAddProductRl = null;
    target.dnhpAddProductSure = null;
    target.scrollView = null;
    target.dnhpAddProductDescriptionTv = null;

    // Each anonymous listener captured the target, so it is removed from its view before the view
    // reference is dropped; the order of view fields here differs from the order in which they
    // were bound.
    view2131165486.setOnClickListener(null);
    view2131165486 = null;
    view2131165489.setOnClickListener(null);
    view2131165489 = null;
    view2131165802.setOnClickListener(null);
    view2131165802 = null;
    view2131165494.setOnClickListener(null);
    view2131165494 = null;
    view2131165497.setOnClickListener(null);
    view2131165497 = null;
    view2131165481.setOnClickListener(null);
    view2131165481 = null;
    view2131165495.setOnClickListener(null);
    view2131165495 = null;
    view2131165482.setOnClickListener(null);
    view2131165482 = null;
  }
}
