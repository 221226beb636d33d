/*
 * Looks up the three views of Activity_Msg by id under a root view and assigns them to its fields;
 * unbind clears them again.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elbefen.qdd.R;
import com.elbefen.qdd.view.CustomSwipeRefreshLayout;

public class Activity_Msg_ViewBinding implements Unbinder {
  private Activity_Msg target;

  @UiThread
  public Activity_Msg_ViewBinding(Activity_Msg target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Msg_ViewBinding(Activity_Msg target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SwipeMenuListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Msg target = this.target;
    // Calling unbind a second time throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
