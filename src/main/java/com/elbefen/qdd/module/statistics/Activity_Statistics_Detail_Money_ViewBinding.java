/*
 * Binds the money-detail statistics activity's views to its fields and routes taps on the
 * total-money text and the date button to the activity's one onViewClicked handler. The
 * constructor looks up each view by id in a source view and fails if a required view is missing or
 * has the wrong type. It keeps the two clickable views so that unbind can later remove their
 * listeners. unbind may run only once, and afterwards every bound field of the activity is null.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_Statistics_Detail_Money_ViewBinding implements Unbinder {
  private Activity_Statistics_Detail_Money target;

  private View totalMoneyView;
  private View dateBtnView;

  @UiThread
  public Activity_Statistics_Detail_Money_ViewBinding(Activity_Statistics_Detail_Money target) {
    // With no source given, lookups run against the window's decor view, so the activity's content
    // view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Statistics_Detail_Money_ViewBinding(final Activity_Statistics_Detail_Money target,
      View source) {
    this.target = target;

    View view;
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    // Both clickable views call the same onViewClicked, which tells them apart by the view passed
    // in; the debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.total_money, "field 'totalMoney' and method 'onViewClicked'");
    target.totalMoney = Utils.castView(view, R.id.total_money, "field 'totalMoney'", TextView.class);
    totalMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalMoneyDescribe = Utils.findRequiredViewAsType(source, R.id.total_money_describe, "field 'totalMoneyDescribe'", TextView.class);
    target.detailTimeText = Utils.findRequiredViewAsType(source, R.id.detail_time_text, "field 'detailTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_btn, "field 'dateBtn' and method 'onViewClicked'");
    target.dateBtn = Utils.castView(view, R.id.date_btn, "field 'dateBtn'", ImageView.class);
    dateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Statistics_Detail_Money target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the check above.
    this.target = null;

    target.mainView = null;
    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
    target.totalMoney = null;
    target.totalMoneyDescribe = null;
    target.detailTimeText = null;
    target.dateBtn = null;

    // The anonymous listeners capture the activity, so clearing them stops these views from
    // keeping the activity reachable.
    totalMoneyView.setOnClickListener(null);
    totalMoneyView = null;
    dateBtnView.setOnClickListener(null);
    dateBtnView = null;
  }
}
