/*
 * Looks up the six views of the factory info screen by id and stores them in
 * Activity_ChangJiaXinXi's fields, where init and the handler use them afterwards; unbind clears
 * them again. No click listeners are attached here, so the activity wires its own grid and refresh
 * listeners.
 */
package com.elbefen.qdd.module.changjiaxinxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ChangJiaXinXi_ViewBinding implements Unbinder {
  private Activity_ChangJiaXinXi target;

  @UiThread
  public Activity_ChangJiaXinXi_ViewBinding(Activity_ChangJiaXinXi target) {
    // Uses the decor view as the lookup root. Each findRequiredViewAsType fails with an exception
    // naming the field if the id is missing or the view has another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJiaXinXi_ViewBinding(Activity_ChangJiaXinXi target, View source) {
    this.target = target;

    target.profit_rate = Utils.findRequiredViewAsType(source, R.id.profit_rate, "field 'profit_rate'", TextView.class);
    target.factoryInfoImg = Utils.findRequiredViewAsType(source, R.id.factory_info_img, "field 'factoryInfoImg'", ImageView.class);
    target.shopInfoName = Utils.findRequiredViewAsType(source, R.id.shop_info_name, "field 'shopInfoName'", TextView.class);
    target.shopInfoCode = Utils.findRequiredViewAsType(source, R.id.shop_info_code, "field 'shopInfoCode'", TextView.class);
    target.shopInfoGridview = Utils.findRequiredViewAsType(source, R.id.shop_info_gridview, "field 'shopInfoGridview'", GridView.class);
    target.shopInfoSwiperefresh = Utils.findRequiredViewAsType(source, R.id.shop_info_swiperefresh, "field 'shopInfoSwiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangJiaXinXi target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profit_rate = null;
    target.factoryInfoImg = null;
    target.shopInfoName = null;
    target.shopInfoCode = null;
    target.shopInfoGridview = null;
    target.shopInfoSwiperefresh = null;
  }
}
