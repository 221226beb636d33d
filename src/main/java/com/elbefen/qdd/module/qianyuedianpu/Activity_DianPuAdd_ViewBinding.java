/*
 * Binds the six view fields of Activity_DianPuAdd by id and clears them again. Each lookup uses
 * Utils.findRequiredViewAsType, which fails if the id is absent or the view has another type, so
 * the layout must contain all six views. unbind() nulls the fields and refuses a second call.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.mynciclib.view.NoScrollViewPager;
import com.elbefen.qdd.R;

@SuppressWarnings("ALL")
public class Activity_DianPuAdd_ViewBinding implements Unbinder {
  private Activity_DianPuAdd target;

  @UiThread
  public Activity_DianPuAdd_ViewBinding(Activity_DianPuAdd target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DianPuAdd_ViewBinding(Activity_DianPuAdd target, View source) {
    this.target = target;

    target.item1Tv = Utils.findRequiredViewAsType(source, R.id.item1_tv, "field 'item1Tv'", TextView.class);
    target.item2Tv = Utils.findRequiredViewAsType(source, R.id.item2_tv, "field 'item2Tv'", TextView.class);
    target.item3Tv = Utils.findRequiredViewAsType(source, R.id.item3_tv, "field 'item3Tv'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.leftView, "field 'leftView'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_DianPuAdd target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item1Tv = null;
    target.item2Tv = null;
    target.item3Tv = null;
    target.viewpager = null;
    target.leftView = null;
    target.titleText = null;
  }
}
