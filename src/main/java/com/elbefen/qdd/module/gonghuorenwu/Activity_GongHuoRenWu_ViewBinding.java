/*
 * Binds and clears the three view fields of Activity_GongHuoRenWu. The one-argument constructor
 * looks up views under the window's decor view, and the two-argument one looks them up under any
 * given root. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_GongHuoRenWu_ViewBinding implements Unbinder {
  private Activity_GongHuoRenWu target;

  @UiThread
  public Activity_GongHuoRenWu_ViewBinding(Activity_GongHuoRenWu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GongHuoRenWu_ViewBinding(Activity_GongHuoRenWu target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the field
    // text is used in that error message.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GongHuoRenWu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
