/*
 * Looks up the list screen's seven views under a root view and assigns them to the activity's
 * fields. Every lookup is required, so a missing id or a view of the wrong type throws during
 * construction. unbind nulls the same seven fields and marks the binding as spent, so calling it a
 * second time throws IllegalStateException. No listeners are attached here, so unbind has nothing
 * else to detach.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.SideBar;

public class Activity_DuiYuanGuanLi_ViewBinding implements Unbinder {
  private Activity_DuiYuanGuanLi target;

  @UiThread
  public Activity_DuiYuanGuanLi_ViewBinding(Activity_DuiYuanGuanLi target) {
    // Uses the window's decor view as the search root, so this form only finds views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DuiYuanGuanLi_ViewBinding(Activity_DuiYuanGuanLi target, View source) {
    this.target = target;

    target.dnhpAddProductBtn = Utils.findRequiredViewAsType(source, R.id.dnhp_add_product_btn, "field 'dnhpAddProductBtn'", ImageView.class);
    target.productListdataListView = Utils.findRequiredViewAsType(source, R.id.product_listdata_list_view, "field 'productListdataListView'", ListView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.dnhpEmptyView = Utils.findRequiredViewAsType(source, R.id.dnhp_empty_view, "field 'dnhpEmptyView'", ImageView.class);
    target.dnhpSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.dnhp_search_empty_view, "field 'dnhpSearchEmptyView'", ImageView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.showtext = Utils.findRequiredViewAsType(source, R.id.showtext, "field 'showtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DuiYuanGuanLi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first; this null is what makes a repeated unbind fail instead of
    // succeeding twice.
    this.target = null;

    target.dnhpAddProductBtn = null;
    target.productListdataListView = null;
    target.swiperefresh = null;
    target.dnhpEmptyView = null;
    target.dnhpSearchEmptyView = null;
    target.sideBar = null;
    target.showtext = null;
  }
}
