/*
 * Binds the withdrawal screen's five views to the fields of Activity_Statistics_WithDraw. It sends
 * clicks on the card-selection and apply rows to the activity's onViewClicked, which tells them
 * apart by view id. The two clicked views are also kept here so unbind can remove their listeners.
 * unbind clears the fields and throws if called a second time.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Statistics_WithDraw_ViewBinding implements Unbinder {
  private Activity_Statistics_WithDraw target;

  private View selectAccountCardLlView;

  private View applyWithdrawLlView;

  @UiThread
  public Activity_Statistics_WithDraw_ViewBinding(Activity_Statistics_WithDraw target) {
    // Searches from the decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Statistics_WithDraw_ViewBinding(final Activity_Statistics_WithDraw target, View source) {
    this.target = target;

    View view;
    target.accountCardTv = Utils.findRequiredViewAsType(source, R.id.account_card_tv, "field 'accountCardTv'", TextView.class);
    // Found once as a View and then cast, so the field, the saved reference and the listener share
    // one instance; a missing id or a wrong class throws.
    view = Utils.findRequiredView(source, R.id.select_account_card_ll, "field 'selectAccountCardLl' and method 'onViewClicked'");
    target.selectAccountCardLl = Utils.castView(view, R.id.select_account_card_ll, "field 'selectAccountCardLl'", LinearLayout.class);
    selectAccountCardLlView = view;
    // This debouncing listener works on top of onViewClicked's own clickInterval check, so rapid
    // taps are filtered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withdrawMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_money, "field 'withdrawMoney'", TextView.class);
    target.withdrawDescribe = Utils.findRequiredViewAsType(source, R.id.withdraw_describe, "field 'withdrawDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_withdraw_ll, "field 'applyWithdrawLl' and method 'onViewClicked'");
    target.applyWithdrawLl = Utils.castView(view, R.id.apply_withdraw_ll, "field 'applyWithdrawLl'", LinearLayout.class);
    applyWithdrawLlView = view;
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
    Activity_Statistics_WithDraw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountCardTv = null;
    target.selectAccountCardLl = null;
    target.withdrawMoney = null;
    target.withdrawDescribe = null;
    target.applyWithdrawLl = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity.
    selectAccountCardLlView.setOnClickListener(null);
    selectAccountCardLlView = null;
    applyWithdrawLlView.setOnClickListener(null);
    applyWithdrawLlView = null;
  }
}
