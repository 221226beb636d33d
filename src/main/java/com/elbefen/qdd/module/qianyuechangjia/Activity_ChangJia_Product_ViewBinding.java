/*
 * Sets the list, empty image and swipe refresh fields of the supplier product screen from views
 * found by id, and sets them to null in unbind. The one-argument constructor searches the window's
 * decor view, so the layout must already be set. A second unbind throws IllegalStateException
 * because target is then null.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ChangJia_Product_ViewBinding implements Unbinder {
  private Activity_ChangJia_Product target;

  @UiThread
  public Activity_ChangJia_Product_ViewBinding(Activity_ChangJia_Product target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJia_Product_ViewBinding(Activity_ChangJia_Product target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangJia_Product target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
