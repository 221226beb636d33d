/*
 * Binds the list screen's list view, empty-state image and refresh layout to its fields, and
 * clears them in unbind. When no root is given, it looks them up in the decor view. A missing id
 * makes the lookup throw, so the layout must contain all three.
 */
package com.elbefen.qdd.module.bangdingjingli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_BangDingJingLi_ViewBinding implements Unbinder {
  private Activity_BangDingJingLi target;

  @UiThread
  public Activity_BangDingJingLi_ViewBinding(Activity_BangDingJingLi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_BangDingJingLi_ViewBinding(Activity_BangDingJingLi target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_BangDingJingLi target = this.target;
    // Throws on a second call, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
