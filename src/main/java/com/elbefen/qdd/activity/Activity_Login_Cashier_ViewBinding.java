/*
 * Binds Activity_Login_Cashier's login button and cancel text to their views and routes both
 * clicks to onViewClicked through ButterKnife's DebouncingOnClickListener, which ignores rapid
 * repeat clicks. unbind undoes this and may run only once.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Login_Cashier_ViewBinding implements Unbinder {
  private Activity_Login_Cashier target;

  /**
   * Views kept only so that unbind can remove their click listeners.
   */
  private View view2131165314;
  private View view2131165313;

  @UiThread
  public Activity_Login_Cashier_ViewBinding(Activity_Login_Cashier target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Login_Cashier_ViewBinding(final Activity_Login_Cashier target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, naming the quoted field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.cashier_login_btn, "field 'cashierLoginBtn' and method 'onViewClicked'");
    target.cashierLoginBtn = Utils.castView(view, R.id.cashier_login_btn, "field 'cashierLoginBtn'", Button.class);
    view2131165314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashier_cancel_tv, "field 'cashierCancelTv' and method 'onViewClicked'");
    target.cashierCancelTv = Utils.castView(view, R.id.cashier_cancel_tv, "field 'cashierCancelTv'", TextView.class);
    view2131165313 = view;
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
    Activity_Login_Cashier target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields and the listeners, so neither side keeps references after
    // unbinding.
    target.cashierLoginBtn = null;
    target.cashierCancelTv = null;

    view2131165314.setOnClickListener(null);
    view2131165314 = null;
    view2131165313.setOnClickListener(null);
    view2131165313 = null;
  }
}
