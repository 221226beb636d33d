/*
 * Looks up the detail screen's views under a root view and stores them in the activity's fields.
 * It also routes clicks on three of those views to the activity's single onViewClicked handler,
 * using debouncing listeners. Each lookup is required, so construction throws if an id is missing
 * or a view has a different type; it must therefore run after the layout is inflated. unbind
 * undoes the work: it nulls every field it set, detaches the three listeners, and may be called
 * only once per binding.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

public class Activity_DYGL_Detail_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind call
   * is detected.
   */
  private Activity_DYGL_Detail target;

  /**
   * Keeps the clickable view so unbind can still remove its listener after the activity's own
   * field has been nulled.
   */
  private View shopSureAddView;

  private View shopCountLlView;

  private View factoryCountLlView;

  @UiThread
  public Activity_DYGL_Detail_ViewBinding(Activity_DYGL_Detail target) {
    // Searches from the window's decor view, so this form only finds views once setContentView has
    // run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DYGL_Detail_ViewBinding(final Activity_DYGL_Detail target, View source) {
    this.target = target;

    View view;
    target.shopClerkName = Utils.findRequiredViewAsType(source, R.id.shop_clerk_name, "field 'shopClerkName'", TextView.class);
    target.shopClerkPhone = Utils.findRequiredViewAsType(source, R.id.shop_clerk_phone, "field 'shopClerkPhone'", TextView.class);
    target.callPhoneImg = Utils.findRequiredViewAsType(source, R.id.call_phone_img, "field 'callPhoneImg'", ImageView.class);
    target.idcardLine = Utils.findRequiredView(source, R.id.idcard_line, "field 'idcardLine'");
    target.shopClerkIdcard = Utils.findRequiredViewAsType(source, R.id.shop_clerk_idcard, "field 'shopClerkIdcard'", TextView.class);
    target.idcardLl = Utils.findRequiredViewAsType(source, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", LinearLayout.class);
    // The view is fetched untyped first so the same reference can be cast for the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.shop_sure_add, "field 'shopSureAdd' and method 'onViewClicked'");
    target.shopSureAdd = Utils.castView(view, R.id.shop_sure_add, "field 'shopSureAdd'", TextView.class);
    shopSureAddView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method and pass the clicked view, which lets
        // onViewClicked tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.sureLl = Utils.findRequiredViewAsType(source, R.id.sure_ll, "field 'sureLl'", LinearLayout.class);
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    target.mainViewDpxi = Utils.findRequiredViewAsType(source, R.id.main_view_dpxi, "field 'mainViewDpxi'", RelativeLayout.class);
    target.shopCount = Utils.findRequiredViewAsType(source, R.id.shop_count, "field 'shopCount'", TextView.class);
    target.factoryCount = Utils.findRequiredViewAsType(source, R.id.factory_count, "field 'factoryCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_count_ll, "field 'shopCountLl' and method 'onViewClicked'");
    target.shopCountLl = Utils.castView(view, R.id.shop_count_ll, "field 'shopCountLl'", LinearLayout.class);
    shopCountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.factory_count_ll, "field 'factoryCountLl' and method 'onViewClicked'");
    target.factoryCountLl = Utils.castView(view, R.id.factory_count_ll, "field 'factoryCountLl'", LinearLayout.class);
    factoryCountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopCountRightImg = Utils.findRequiredViewAsType(source, R.id.shop_count_right_img, "field 'shopCountRightImg'", ImageView.class);
    target.factoryCountRightImg = Utils.findRequiredViewAsType(source, R.id.factory_count_right_img, "field 'factoryCountRightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DYGL_Detail target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference is
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops referring to the activity even if a later
    // step fails.
    this.target = null;

    target.shopClerkName = null;
    target.shopClerkPhone = null;
    target.callPhoneImg = null;
    target.idcardLine = null;
    target.shopClerkIdcard = null;
    target.idcardLl = null;
    target.inputLl = null;
    target.shopSureAdd = null;
    target.sureLl = null;
    target.customKeyboard = null;
    target.mainViewDpxi = null;
    target.shopCount = null;
    target.factoryCount = null;
    target.shopCountLl = null;
    target.factoryCountLl = null;
    target.shopCountRightImg = null;
    target.factoryCountRightImg = null;

    // The anonymous listeners capture the activity, so removing them drops the views' path back to
    // it; the kept references are then released too.
    shopSureAddView.setOnClickListener(null);
    shopSureAddView = null;
    shopCountLlView.setOnClickListener(null);
    shopCountLlView = null;
    factoryCountLlView.setOnClickListener(null);
    factoryCountLlView = null;
  }
}
