/*
 * Fills the name, count and total views of an order-detail row holder and clears them on unbind.
 * ButterKnife.bind in the holder finds this class through the holder's nested class name.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_Order_Detail$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_Order_Detail.ViewHolder target;

  @UiThread
  public Adapter_Order_Detail$ViewHolder_ViewBinding(Adapter_Order_Detail.ViewHolder target,
      View source) {
    this.target = target;

    // These lookups are required. A missing id or a view of the wrong class throws, and the
    // message quotes the field name.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Order_Detail.ViewHolder target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.num = null;
    target.totalMoney = null;
  }
}
