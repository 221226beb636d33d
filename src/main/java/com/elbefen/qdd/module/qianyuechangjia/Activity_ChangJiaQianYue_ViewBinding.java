/*
 * Sets the six view fields of the manufacturer list screen from views found by id under a root
 * view, and sets them to null again in unbind. The one-argument constructor uses the window's
 * decor view, so setContentView must run first. A missing view, or one of the wrong type, raises
 * an exception that names the field.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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

public class Activity_ChangJiaQianYue_ViewBinding implements Unbinder {
  private Activity_ChangJiaQianYue target;

  @UiThread
  public Activity_ChangJiaQianYue_ViewBinding(Activity_ChangJiaQianYue target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJiaQianYue_ViewBinding(Activity_ChangJiaQianYue target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
    // SideBar is the app's own view class, so the view with this id must be of that type.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.showtext = Utils.findRequiredViewAsType(source, R.id.showtext, "field 'showtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangJiaQianYue target = this.target;
    // Calling unbind a second time finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
    target.addImg = null;
    target.sideBar = null;
    target.showtext = null;
  }
}
