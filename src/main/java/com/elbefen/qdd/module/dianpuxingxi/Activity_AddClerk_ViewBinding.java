/*
 * Binds the add-clerk screen's views into Activity_AddClerk's fields and sends clicks on seven of
 * them to the activity's single onViewClicked handler, then undoes that binding. The constructor
 * looks up each view by resource id under a root view, casts it to the field's type and, for
 * clickable ones, installs a debouncing click listener. It keeps those seven clickable views in
 * its own fields so unbind can detach their listeners later. unbind may run only once per
 * instance; a second call throws.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

public class Activity_AddClerk_ViewBinding implements Unbinder {
  private Activity_AddClerk target;

  /**
   * Only views that received a click listener are kept here, so unbind can clear them without
   * searching again; views bound without a handler are not stored.
   */
  private View shopClerkNameView;
  private View shopClerkNameClearView;
  private View shopClerkPhoneView;
  private View shopClerkPhoneClearView;
  private View shopClerkIdcardClearView;
  private View shopSureAddView;
  private View mainViewDpxiView;

  @UiThread
  public Activity_AddClerk_ViewBinding(Activity_AddClerk target) {
    // Searches from the window's decor view, so every id below must already be in the activity's
    // content; calling this before the layout is set makes the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddClerk_ViewBinding(final Activity_AddClerk target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing; the description string
    // is used only in that message.
    view = Utils.findRequiredView(source, R.id.shop_clerk_name, "field 'shopClerkName' and method 'onViewClicked'");
    target.shopClerkName = Utils.castView(view, R.id.shop_clerk_name, "field 'shopClerkName'", EditText.class);
    shopClerkNameView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable runs on the main thread. A fast double tap therefore reaches onViewClicked once.
    // Because every listener calls the same method, the handler must tell views apart by
    // clickedView's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_name_clear, "field 'shopClerkNameClear' and method 'onViewClicked'");
    target.shopClerkNameClear = Utils.castView(view, R.id.shop_clerk_name_clear, "field 'shopClerkNameClear'", ImageView.class);
    shopClerkNameClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_phone, "field 'shopClerkPhone' and method 'onViewClicked'");
    target.shopClerkPhone = Utils.castView(view, R.id.shop_clerk_phone, "field 'shopClerkPhone'", EditText.class);
    shopClerkPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_phone_clear, "field 'shopClerkPhoneClear' and method 'onViewClicked'");
    target.shopClerkPhoneClear = Utils.castView(view, R.id.shop_clerk_phone_clear, "field 'shopClerkPhoneClear'", ImageView.class);
    shopClerkPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler, like this one, use findRequiredViewAsType, which does the
    // lookup and the cast in one call.
    target.callPhoneImg = Utils.findRequiredViewAsType(source, R.id.call_phone_img, "field 'callPhoneImg'", ImageView.class);
    target.shopClerkIdcard = Utils.findRequiredViewAsType(source, R.id.shop_clerk_idcard, "field 'shopClerkIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.shop_clerk_idcard_clear, "field 'shopClerkIdcardClear' and method 'onViewClicked'");
    target.shopClerkIdcardClear = Utils.castView(view, R.id.shop_clerk_idcard_clear, "field 'shopClerkIdcardClear'", ImageView.class);
    shopClerkIdcardClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shop_sure_add, "field 'shopSureAdd' and method 'onViewClicked'");
    target.shopSureAdd = Utils.castView(view, R.id.shop_sure_add, "field 'shopSureAdd'", TextView.class);
    shopSureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The cast fails if the layout declares a different view class for this id.
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.main_view_dpxi, "field 'mainViewDpxi' and method 'onViewClicked'");
    target.mainViewDpxi = Utils.castView(view, R.id.main_view_dpxi, "field 'mainViewDpxi'", RelativeLayout.class);
    mainViewDpxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // idcardLine is bound as a plain View, so no cast is made.
    target.idcardLine = Utils.findRequiredView(source, R.id.idcard_line, "field 'idcardLine'");
    target.sureLl = Utils.findRequiredViewAsType(source, R.id.sure_ll, "field 'sureLl'", LinearLayout.class);
    target.idcardLl = Utils.findRequiredViewAsType(source, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Activity_AddClerk target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a later call hits the check above, even if this call
    // stops partway.
    this.target = null;

    // Nulling the activity's fields stops it from touching views after unbinding; any code that
    // reads them afterward sees null.
    target.shopClerkName = null;
    target.shopClerkNameClear = null;
    target.shopClerkPhone = null;
    target.shopClerkPhoneClear = null;
    target.callPhoneImg = null;
    target.shopClerkIdcard = null;
    target.shopClerkIdcardClear = null;
    target.inputLl = null;
    target.shopSureAdd = null;
    target.customKeyboard = null;
    target.mainViewDpxi = null;
    target.idcardLine = null;
    target.sureLl = null;
    target.idcardLl = null;

    // Removing each listener drops the anonymous class's reference to target, so the detached
    // views no longer keep the activity reachable.
    shopClerkNameView.setOnClickListener(null);
    shopClerkNameView = null;
    shopClerkNameClearView.setOnClickListener(null);
    shopClerkNameClearView = null;
    shopClerkPhoneView.setOnClickListener(null);
    shopClerkPhoneView = null;
    shopClerkPhoneClearView.setOnClickListener(null);
    shopClerkPhoneClearView = null;
    shopClerkIdcardClearView.setOnClickListener(null);
    shopClerkIdcardClearView = null;
    shopSureAddView.setOnClickListener(null);
    shopSureAddView = null;
    mainViewDpxiView.setOnClickListener(null);
    mainViewDpxiView = null;
  }
}
