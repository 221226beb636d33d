/*
 * Binds the activity's four view fields by id from a root view. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run. unbind
 * nulls the fields, and a second call throws.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.HorizontalListView;

public class Activity_HuoPingShangCheng_ViewBinding implements Unbinder {
  private Activity_HuoPingShangCheng target;

  @UiThread
  public Activity_HuoPingShangCheng_ViewBinding(Activity_HuoPingShangCheng target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_HuoPingShangCheng_ViewBinding(Activity_HuoPingShangCheng target, View source) {
    this.target = target;

    target.productCategoryListView = Utils.findRequiredViewAsType(source, R.id.product_category_list_view, "field 'productCategoryListView'", HorizontalListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_HuoPingShangCheng target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productCategoryListView = null;
    target.listView = null;
    target.swiperefresh = null;
    target.emptyView = null;
  }
}
