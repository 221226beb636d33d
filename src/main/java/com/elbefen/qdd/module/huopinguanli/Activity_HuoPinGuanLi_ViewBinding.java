/*
 * Connects Activity_HuoPinGuanLi's view fields to the views in its layout. Unbinding clears them
 * again. The constructor looks up each id in the source view and stores the typed view in the
 * target's field. unbind nulls those same seven fields, and a second unbind call throws.
 */
package com.elbefen.qdd.module.huopinguanli;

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

public class Activity_HuoPinGuanLi_ViewBinding implements Unbinder {
  private Activity_HuoPinGuanLi target;

  /**
   * With no source given, the lookup uses the activity's window decor view, so setContentView must
   * already have run.
   */
  @UiThread
  public Activity_HuoPinGuanLi_ViewBinding(Activity_HuoPinGuanLi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_HuoPinGuanLi_ViewBinding(Activity_HuoPinGuanLi target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong class; the quoted
    // field name is used in that error.
    target.supplierProductListView = Utils.findRequiredViewAsType(source, R.id.hpgl_list_view, "field 'supplierProductListView'", ListView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.supplierProductEmptyImg = Utils.findRequiredViewAsType(source, R.id.hpgl_empty_img, "field 'supplierProductEmptyImg'", ImageView.class);
    target.hpglSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.hpgl_search_empty_view, "field 'hpglSearchEmptyView'", ImageView.class);
    target.hpglAddProductBtn = Utils.findRequiredViewAsType(source, R.id.hpgl_add_product_btn, "field 'hpglAddProductBtn'", ImageView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.showtext = Utils.findRequiredViewAsType(source, R.id.showtext, "field 'showtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields are nulled, so any later unbind call reaches the
    // IllegalStateException.
    Activity_HuoPinGuanLi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierProductListView = null;
    target.swiperefresh = null;
    target.supplierProductEmptyImg = null;
    target.hpglSearchEmptyView = null;
    target.hpglAddProductBtn = null;
    target.sideBar = null;
    target.showtext = null;
  }
}
