/*
 * Fills the four view fields of an order-money row holder from its row view and clears them on
 * unbind. The holder's ButterKnife.bind call finds this class through the holder's nested class
 * name.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_Detail_Money_Order$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_Detail_Money_Order.ViewHolder target;

  @UiThread
  public Adapter_Detail_Money_Order$ViewHolder_ViewBinding(Adapter_Detail_Money_Order.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is required. A missing id, or a view of another class, throws during binding, and
    // the message names the field.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.detailMoneyRl = Utils.findRequiredViewAsType(source, R.id.detail_money_rl, "field 'detailMoneyRl'", RelativeLayout.class);
    target.detailMoneyWhiteLl = Utils.findRequiredViewAsType(source, R.id.detail_money_white_ll, "field 'detailMoneyWhiteLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Detail_Money_Order.ViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the holder no longer refers to any of the row's views.
    target.time = null;
    target.money = null;
    target.detailMoneyRl = null;
    target.detailMoneyWhiteLl = null;
  }
}
