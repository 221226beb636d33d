/*
 * Butter Knife binding for Activity_DianPuQianYue. It assigns the six @BindView fields from the
 * decor view or from a given root, and unbind nulls them. findRequiredViewAsType throws when an id
 * is absent or has the wrong type. After the first unbind, target is null, so calling unbind again
 * throws IllegalStateException.
 */
package com.elbefen.qdd.module.qianyuedianpu;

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

public class Activity_DianPuQianYue_ViewBinding implements Unbinder {
  private Activity_DianPuQianYue target;

  @UiThread
  public Activity_DianPuQianYue_ViewBinding(Activity_DianPuQianYue target) {
    // The lookup needs the content view set, so ButterKnife.bind must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DianPuQianYue_ViewBinding(Activity_DianPuQianYue target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
    // SideBar is the app's own view class, so its id must map to that type or binding throws.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.showtext = Utils.findRequiredViewAsType(source, R.id.showtext, "field 'showtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DianPuQianYue target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
    target.addImg = null;
    target.sideBar = null;
    target.showtext = null;
  }
}
