/*
 * Binds the detail activity's list, empty-state image and swipe-refresh views by id, and clears
 * those fields again on unbind.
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

public class Activity_GongHuoJiLu_Detail_ViewBinding implements Unbinder {
  private Activity_GongHuoJiLu_Detail target;

  @UiThread
  public Activity_GongHuoJiLu_Detail_ViewBinding(Activity_GongHuoJiLu_Detail target) {
    // The one-argument form uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GongHuoJiLu_Detail_ViewBinding(Activity_GongHuoJiLu_Detail target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and its
    // message names the field.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GongHuoJiLu_Detail target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
