/*
 * Finds the three views used by the factory list screen under a root view and stores them in the
 * activity's fields. Each lookup is required and fails on a missing id or wrong type. unbind nulls
 * the same fields and may be called only once.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Factory_List_ViewBinding implements Unbinder {
  private Activity_Factory_List target;

  @UiThread
  public Activity_Factory_List_ViewBinding(Activity_Factory_List target) {
    // Searches from the decor view, so it only finds views once the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Factory_List_ViewBinding(Activity_Factory_List target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Factory_List target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
