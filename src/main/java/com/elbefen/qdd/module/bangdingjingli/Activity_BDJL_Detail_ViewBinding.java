/*
 * Wires Activity_BDJL_Detail's views to its fields by looking up each id in a root view, and
 * detaches them again in unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after the activity's content view is set, or the required lookups throw.
 * Only the shop_sure_add view gets a click listener. That view is kept in shopSureAddView so
 * unbind can remove the listener after the target's fields are cleared.
 */
package com.elbefen.qdd.module.bangdingjingli;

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

public class Activity_BDJL_Detail_ViewBinding implements Unbinder {
  private Activity_BDJL_Detail target;

  /**
   * Held only so unbind can clear the click listener. The target's own shopSureAdd field is nulled
   * first, which leaves this as the last reference the binding has to the view.
   */
  private View shopSureAddView;

  @UiThread
  public Activity_BDJL_Detail_ViewBinding(Activity_BDJL_Detail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_BDJL_Detail_ViewBinding(final Activity_BDJL_Detail target, View source) {
    this.target = target;

    View view;
    target.shopClerkName = Utils.findRequiredViewAsType(source, R.id.shop_clerk_name, "field 'shopClerkName'", EditText.class);
    target.shopClerkNameClear = Utils.findRequiredViewAsType(source, R.id.shop_clerk_name_clear, "field 'shopClerkNameClear'", ImageView.class);
    target.shopClerkPhone = Utils.findRequiredViewAsType(source, R.id.shop_clerk_phone, "field 'shopClerkPhone'", EditText.class);
    target.shopClerkPhoneClear = Utils.findRequiredViewAsType(source, R.id.shop_clerk_phone_clear, "field 'shopClerkPhoneClear'", ImageView.class);
    target.callPhoneImg = Utils.findRequiredViewAsType(source, R.id.call_phone_img, "field 'callPhoneImg'", ImageView.class);
    target.shopClerkIdcard = Utils.findRequiredViewAsType(source, R.id.shop_clerk_idcard, "field 'shopClerkIdcard'", EditText.class);
    target.shopClerkIdcardClear = Utils.findRequiredViewAsType(source, R.id.shop_clerk_idcard_clear, "field 'shopClerkIdcardClear'", ImageView.class);
    target.inputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLl'", LinearLayout.class);
    // Looked up as a plain View first because the same object serves both the typed field and the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.shop_sure_add, "field 'shopSureAdd' and method 'onViewClicked'");
    target.shopSureAdd = Utils.castView(view, R.id.shop_sure_add, "field 'shopSureAdd'", TextView.class);
    shopSureAddView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after handling the
    // current one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    target.mainViewDpxi = Utils.findRequiredViewAsType(source, R.id.main_view_dpxi, "field 'mainViewDpxi'", RelativeLayout.class);
    target.idcardLine = Utils.findRequiredView(source, R.id.idcard_line, "field 'idcardLine'");
    target.sureLl = Utils.findRequiredViewAsType(source, R.id.sure_ll, "field 'sureLl'", LinearLayout.class);
    target.idcardLl = Utils.findRequiredViewAsType(source, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_BDJL_Detail target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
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

    shopSureAddView.setOnClickListener(null);
    shopSureAddView = null;
  }
}
