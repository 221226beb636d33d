/*
 * Binds the six @BindView fields of Activity_ChangJiaAdd to views found by id under a source view,
 * and sets them back to null in unbind.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.mynciclib.view.NoScrollViewPager;
import com.elbefen.qdd.R;

public class Activity_ChangJiaAdd_ViewBinding implements Unbinder {
  private Activity_ChangJiaAdd target;

  @UiThread
  public Activity_ChangJiaAdd_ViewBinding(Activity_ChangJiaAdd target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJiaAdd_ViewBinding(Activity_ChangJiaAdd target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the quoted field
    // name appears in that error.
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
    Activity_ChangJiaAdd target = this.target;
    // A binding can be cleared only once; a second unbind throws.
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
