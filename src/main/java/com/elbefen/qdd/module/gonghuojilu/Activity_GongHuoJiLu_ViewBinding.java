/*
 * Wires the views of Activity_GongHuoJiLu: a horizontal category strip and two parallel sets of
 * list, empty-state image and swipe-refresh layout, suffixed 1 and 2. The constructor looks up
 * each view by id in the given root and assigns it to the activity's fields. unbind nulls those
 * fields so the views are no longer held, and it may run only once.
 */
package com.elbefen.qdd.module.gonghuojilu;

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

public class Activity_GongHuoJiLu_ViewBinding implements Unbinder {
  private Activity_GongHuoJiLu target;

  @UiThread
  public Activity_GongHuoJiLu_ViewBinding(Activity_GongHuoJiLu target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GongHuoJiLu_ViewBinding(Activity_GongHuoJiLu target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong widget type throws during binding, before
    // any field is used.
    target.categoryListView = Utils.findRequiredViewAsType(source, R.id.category_list_view, "field 'categoryListView'", HorizontalListView.class);
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
    target.emptyImg1 = Utils.findRequiredViewAsType(source, R.id.empty_img1, "field 'emptyImg1'", ImageView.class);
    target.swiperefresh1 = Utils.findRequiredViewAsType(source, R.id.swiperefresh1, "field 'swiperefresh1'", SwipeRefreshLayout.class);
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", ListView.class);
    target.emptyImg2 = Utils.findRequiredViewAsType(source, R.id.empty_img2, "field 'emptyImg2'", ImageView.class);
    target.swiperefresh2 = Utils.findRequiredViewAsType(source, R.id.swiperefresh2, "field 'swiperefresh2'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GongHuoJiLu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.categoryListView = null;
    target.listview1 = null;
    target.emptyImg1 = null;
    target.swiperefresh1 = null;
    target.listview2 = null;
    target.emptyImg2 = null;
    target.swiperefresh2 = null;
  }
}
