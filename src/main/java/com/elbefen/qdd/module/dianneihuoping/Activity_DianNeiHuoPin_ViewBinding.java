/*
 * Attaches the seven views of the in-store products screen to the fields of an
 * Activity_DianNeiHuoPin and later detaches them. The constructors look up each view under a root
 * view by its id and assign it with the expected type. unbind drops the held target and nulls the
 * same seven fields, and it works only once per binding.
 */
package com.elbefen.qdd.module.dianneihuoping;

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

public class Activity_DianNeiHuoPin_ViewBinding implements Unbinder
{
  private Activity_DianNeiHuoPin target;

  @UiThread
  public Activity_DianNeiHuoPin_ViewBinding(Activity_DianNeiHuoPin target)
  {
    // Uses the window's decor view as the root, so the ids are searched across the whole window
    // content. The window must already hold the inflated layout, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DianNeiHuoPin_ViewBinding(Activity_DianNeiHuoPin target, View source)
  {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing under
    // source or the view is not of the given class. A layout change therefore breaks binding here,
    // not later.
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
  public void unbind()
  {
    Activity_DianNeiHuoPin target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
