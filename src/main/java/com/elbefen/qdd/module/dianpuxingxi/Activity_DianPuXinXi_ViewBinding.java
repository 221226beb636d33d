/*
 * Binds each @BindView field of Activity_DianPuXinXi to its view in a given root view, failing
 * with the field's name if the view is missing or has the wrong type, and sets those fields back
 * to null on unbind. shopInfoAdapter and delImageView are not touched here.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_DianPuXinXi_ViewBinding implements Unbinder {
  private Activity_DianPuXinXi target;

  @UiThread
  public Activity_DianPuXinXi_ViewBinding(Activity_DianPuXinXi target) {
    // Uses the window's decor view as the root, so every id is looked up in the full layout set by
    // setContentView; this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DianPuXinXi_ViewBinding(Activity_DianPuXinXi target, View source) {
    this.target = target;

    target.recharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'recharge'", TextView.class);
    target.shopInfoImg = Utils.findRequiredViewAsType(source, R.id.shop_info_img, "field 'shopInfoImg'", ImageView.class);
    target.shopInfoName = Utils.findRequiredViewAsType(source, R.id.shop_info_name, "field 'shopInfoName'", TextView.class);
    target.shopInfoCode = Utils.findRequiredViewAsType(source, R.id.shop_info_code, "field 'shopInfoCode'", TextView.class);
    target.shopInfoBalance = Utils.findRequiredViewAsType(source, R.id.shop_info_balance, "field 'shopInfoBalance'", TextView.class);
    target.shopInfoGridview = Utils.findRequiredViewAsType(source, R.id.shop_info_gridview, "field 'shopInfoGridview'", GridView.class);
    target.shopInfoSwiperefresh = Utils.findRequiredViewAsType(source, R.id.shop_info_swiperefresh, "field 'shopInfoSwiperefresh'", SwipeRefreshLayout.class);
    target.priceLl = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'priceLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DianPuXinXi target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the view references from being kept after unbind.
    target.recharge = null;
    target.shopInfoImg = null;
    target.shopInfoName = null;
    target.shopInfoCode = null;
    target.shopInfoBalance = null;
    target.shopInfoGridview = null;
    target.shopInfoSwiperefresh = null;
    target.priceLl = null;
  }
}
