/*
 * Looks up each view of Activity_AddCourier's layout by id, stores it in the activity's fields,
 * and hooks the clickable ones to the activity's single onViewClicked handler. The constructor
 * does all the binding at once and keeps each view that received a listener in its own field.
 * unbind later uses those fields to detach the listeners and clears every activity field, so it
 * must run only after binding and only once. Both steps run on the UI thread.
 */
package com.elbefen.qdd.module.changjiaxinxi;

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

public class Activity_AddCourier_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private Activity_AddCourier target;

  /**
   * This field and the six similar View fields below keep the views that were given click
   * listeners, so unbind can remove each listener without looking the views up again.
   */
  private View view2131166017;

  private View view2131166018;

  private View view2131166019;

  private View view2131166020;

  private View view2131166016;

  private View view2131166048;

  private View view2131165745;

  @UiThread
  public Activity_AddCourier_ViewBinding(Activity_AddCourier target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddCourier_ViewBinding(final Activity_AddCourier target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is not in
    // the layout, so a removed or renamed view shows up at bind time rather than as a null field;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.shop_clerk_name, "field 'shopClerkName' and method 'onViewClicked'");
    target.shopClerkName = Utils.castView(view, R.id.shop_clerk_name, "field 'shopClerkName'", EditText.class);
    view2131166017 = view;
    // Every clickable view forwards to the same target.onViewClicked, so that method must tell the
    // views apart by the clicked view's id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_name_clear, "field 'shopClerkNameClear' and method 'onViewClicked'");
    target.shopClerkNameClear = Utils.castView(view, R.id.shop_clerk_name_clear, "field 'shopClerkNameClear'", ImageView.class);
    view2131166018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_phone, "field 'shopClerkPhone' and method 'onViewClicked'");
    target.shopClerkPhone = Utils.castView(view, R.id.shop_clerk_phone, "field 'shopClerkPhone'", EditText.class);
    view2131166019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_clerk_phone_clear, "field 'shopClerkPhoneClear' and method 'onViewClicked'");
    target.shopClerkPhoneClear = Utils.castView(view, R.id.shop_clerk_phone_clear, "field 'shopClerkPhoneClear'", ImageView.class);
    view2131166020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // callPhoneImg and shopClerkIdcard are bound without a listener, so clicks on them never reach
    // onViewClicked.
    target.callPhoneImg = Utils.findRequiredViewAsType(source, R.id.call_phone_img, "field 'callPhoneImg'", ImageView.class);
    target.shopClerkIdcard = Utils.findRequiredViewAsType(source, R.id.shop_clerk_idcard, "field 'shopClerkIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.shop_clerk_idcard_clear, "field 'shopClerkIdcardClear' and method 'onViewClicked'");
    target.shopClerkIdcardClear = Utils.castView(view, R.id.shop_clerk_idcard_clear, "field 'shopClerkIdcardClear'", ImageView.class);
    view2131166016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shop_sure_add, "field 'shopSureAdd' and method 'onViewClicked'");
    target.shopSureAdd = Utils.castView(view, R.id.shop_sure_add, "field 'shopSureAdd'", TextView.class);
    view2131166048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.main_view_dpxi, "field 'mainViewDpxi' and method 'onViewClicked'");
    target.mainViewDpxi = Utils.castView(view, R.id.main_view_dpxi, "field 'mainViewDpxi'", RelativeLayout.class);
    view2131165745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idcardLine = Utils.findRequiredView(source, R.id.idcard_line, "field 'idcardLine'");
    target.sureLl = Utils.findRequiredViewAsType(source, R.id.sure_ll, "field 'sureLl'", LinearLayout.class);
    target.idcardLl = Utils.findRequiredViewAsType(source, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
  }

  /**
   * Clears the activity's view fields first, then removes each click listener; the listeners hold
   * the final target reference, so detaching them drops the links from the views back to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    Activity_AddCourier target = this.target;
    // A second call fails here because the first one already set target to null; by then the
    // listener fields are null too and would throw on setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    view2131166017.setOnClickListener(null);
    view2131166017 = null;
    view2131166018.setOnClickListener(null);
    view2131166018 = null;
    view2131166019.setOnClickListener(null);
    view2131166019 = null;
    view2131166020.setOnClickListener(null);
    view2131166020 = null;
    view2131166016.setOnClickListener(null);
    view2131166016 = null;
    view2131166048.setOnClickListener(null);
    view2131166048 = null;
    view2131165745.setOnClickListener(null);
    view2131165745 = null;
  }
}
