/*
 * Binds the seven view fields of Activity_Position_Navigation to views found by id under a root
 * view, and nulls them again on unbind. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, and the quoted field name appears in its error. After the first unbind, target
 * is null, so a second call throws IllegalStateException.
 */
package com.elbefen.qdd.amlocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elbefen.qdd.R;

public class Activity_Position_Navigation_ViewBinding implements Unbinder {
  private Activity_Position_Navigation target;

  @UiThread
  public Activity_Position_Navigation_ViewBinding(Activity_Position_Navigation target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Position_Navigation_ViewBinding(Activity_Position_Navigation target,
      View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.locImg = Utils.findRequiredViewAsType(source, R.id.loc_img, "field 'locImg'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.navigationImg = Utils.findRequiredViewAsType(source, R.id.navigation_img, "field 'navigationImg'", ImageView.class);
    target.otherNavigationImg = Utils.findRequiredViewAsType(source, R.id.other_navigation_img, "field 'otherNavigationImg'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Position_Navigation target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of touching
    // the activity again.
    this.target = null;

    target.mapView = null;
    target.locImg = null;
    target.addressTv = null;
    target.navigationImg = null;
    target.otherNavigationImg = null;
    target.shopImg = null;
    target.contentFrame = null;
  }
}
