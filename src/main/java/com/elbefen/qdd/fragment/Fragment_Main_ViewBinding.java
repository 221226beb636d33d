/*
 * Looks up the fragment's views in its inflated layout by resource id and stores them in the
 * Fragment_Main fields. It also routes clicks on three of those views to the fragment's
 * onViewClicked through Butter Knife. The constructor must run on the UI thread once the layout
 * exists. unbind reverses the binding by clearing every field it set and detaching the three
 * listeners, and it may be called only once.
 */
package com.elbefen.qdd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.GridViewWithHeaderAndFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class Fragment_Main_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private Fragment_Main target;

  /**
   * The three views that get a click listener are kept so unbind can remove the listeners after
   * the fragment's fields are cleared.
   */
  private View view2131165693;

  private View view2131165938;

  private View view2131165746;

  @UiThread
  public Fragment_Main_ViewBinding(final Fragment_Main target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type; the quoted text only names the field in that error.
    target.mainGridview = Utils.findRequiredViewAsType(source, R.id.main_gridview, "field 'mainGridview'", GridViewWithHeaderAndFooter.class);
    target.mainEmptyImg = Utils.findRequiredViewAsType(source, R.id.main_empty_img, "field 'mainEmptyImg'", ImageView.class);
    target.mainSwiperefresh = Utils.findRequiredViewAsType(source, R.id.main_swiperefresh, "field 'mainSwiperefresh'", RefreshLayout.class);
    target.mainTitleLl = Utils.findRequiredViewAsType(source, R.id.main_title_ll, "field 'mainTitleLl'", LinearLayout.class);
    target.leftViewImg = Utils.findRequiredViewAsType(source, R.id.leftView_img, "field 'leftViewImg'", ImageView.class);
    // The view is looked up untyped first and then cast into the field, because the raw view is
    // also kept for its listener.
    view = Utils.findRequiredView(source, R.id.leftView, "field 'leftView' and method 'onViewClicked'");
    target.leftView = Utils.castView(view, R.id.leftView, "field 'leftView'", RelativeLayout.class);
    view2131165693 = view;
    // The debouncing listener ignores further clicks until it re-arms on a later main-thread pass,
    // so a double tap reaches onViewClicked once; the fragment tells the three views apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appMainTitleImg = Utils.findRequiredViewAsType(source, R.id.app_main_title_img, "field 'appMainTitleImg'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
    target.msgUnreadImg = Utils.findRequiredViewAsType(source, R.id.msg_unread_img, "field 'msgUnreadImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rightView, "field 'rightView' and method 'onViewClicked'");
    target.rightView = Utils.castView(view, R.id.rightView, "field 'rightView'", RelativeLayout.class);
    view2131165938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appMainTitleLl = Utils.findRequiredViewAsType(source, R.id.app_main_title_ll, "field 'appMainTitleLl'", LinearLayout.class);
    target.fragmentMainView = Utils.findRequiredViewAsType(source, R.id.fragment_main_view, "field 'fragmentMainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.main_view_fff, "field 'mainViewFff' and method 'onViewClicked'");
    // Stored without a cast, since the field accepts any View.
    target.mainViewFff = view;
    view2131165746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLl'", LinearLayout.class);
    target.clickWebView = Utils.findRequiredViewAsType(source, R.id.clickWebView, "field 'clickWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call fail at the check above instead of nulling fields
    // again.
    this.target = null;

    target.mainGridview = null;
    target.mainEmptyImg = null;
    target.mainSwiperefresh = null;
    target.mainTitleLl = null;
    target.leftViewImg = null;
    target.leftView = null;
    target.appMainTitleImg = null;
    target.message = null;
    target.msgUnreadImg = null;
    target.rightView = null;
    target.appMainTitleLl = null;
    target.fragmentMainView = null;
    target.mainViewFff = null;
    target.loadingLl = null;
    target.clickWebView = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // stop holding it.
    view2131165693.setOnClickListener(null);
    view2131165693 = null;
    view2131165938.setOnClickListener(null);
    view2131165938 = null;
    view2131165746.setOnClickListener(null);
    view2131165746 = null;
  }
}
