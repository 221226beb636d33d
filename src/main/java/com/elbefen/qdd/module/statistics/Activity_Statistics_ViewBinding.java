/*
 * Connects the statistics screen's layout to Activity_Statistics. The constructor looks up each
 * view by id and stores it in the matching field of the activity. It wires nine clickable views to
 * the activity's single onViewClicked handler, which tells them apart by the view passed in. The
 * binder keeps its own references to those nine clicked views so unbind can detach their listeners
 * later, including the income, transaction and sales rows that have no field on the activity.
 * Binding has to run after the layout is set, and unbind may be called only once; a second call
 * throws.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

/**
 * Holds the bound activity plus one View per click target; a null target is how unbind detects
 * that the bindings were already cleared.
 */
public class Activity_Statistics_ViewBinding implements Unbinder {
  private Activity_Statistics target;

  /**
   * This field and the eight below it exist only so unbind can remove click listeners; they are
   * set in the constructor and nulled in unbind.
   */
  private View titleRl1View;

  private View titleRl2View;

  private View historyRanking1View;

  private View historyRanking2View;

  private View withdrawView;

  private View withdrawHistoryTvView;

  private View incomeLlView;

  private View transactionLlView;

  private View salesLlView;

  @UiThread
  public Activity_Statistics_ViewBinding(Activity_Statistics target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched; the content view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Statistics_ViewBinding(final Activity_Statistics target, View source) {
    // Kept so unbind can later reach the activity's fields; the anonymous listeners below use the
    // final parameter instead.
    this.target = target;

    // Reused for every view that gets a click listener: it holds the looked-up view while it is
    // cast, saved and given its listener.
    View view;
    // Each findRequiredViewAsType throws if the id is absent from the source hierarchy or the view
    // is not of the given class; the quoted text names the field in that error message.
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.item1TipTv = Utils.findRequiredViewAsType(source, R.id.item1_tip_tv, "field 'item1TipTv'", TextView.class);
    target.item1Tv = Utils.findRequiredViewAsType(source, R.id.item1_tv, "field 'item1Tv'", TextView.class);
    target.item2TipTv = Utils.findRequiredViewAsType(source, R.id.item2_tip_tv, "field 'item2TipTv'", TextView.class);
    target.item2Tv = Utils.findRequiredViewAsType(source, R.id.item2_tv, "field 'item2Tv'", TextView.class);
    target.item3TipTv = Utils.findRequiredViewAsType(source, R.id.item3_tip_tv, "field 'item3TipTv'", TextView.class);
    target.item3Tv = Utils.findRequiredViewAsType(source, R.id.item3_tv, "field 'item3Tv'", TextView.class);
    target.lastWithdrawTv = Utils.findRequiredViewAsType(source, R.id.last_withdraw_tv, "field 'lastWithdrawTv'", TextView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    // Views that are both fields and click targets are found once as plain Views and then cast, so
    // the field, the saved reference and the listener all share the same instance.
    view = Utils.findRequiredView(source, R.id.title_rl_1, "field 'titleRl1' and method 'onViewClicked'");
    target.titleRl1 = Utils.castView(view, R.id.title_rl_1, "field 'titleRl1'", RelativeLayout.class);
    titleRl1View = view;
    // DebouncingOnClickListener swallows a second click that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once; every listener here forwards to
    // that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_rl_2, "field 'titleRl2' and method 'onViewClicked'");
    target.titleRl2 = Utils.castView(view, R.id.title_rl_2, "field 'titleRl2'", RelativeLayout.class);
    titleRl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", ListView.class);
    target.contentLl1 = Utils.findRequiredViewAsType(source, R.id.content_ll_1, "field 'contentLl1'", LinearLayout.class);
    target.contentLl2 = Utils.findRequiredViewAsType(source, R.id.content_ll_2, "field 'contentLl2'", LinearLayout.class);
    target.titleArrowImg1 = Utils.findRequiredViewAsType(source, R.id.titleArrowImg1, "field 'titleArrowImg1'", ImageView.class);
    target.titleArrowImg2 = Utils.findRequiredViewAsType(source, R.id.titleArrowImg2, "field 'titleArrowImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.history_ranking1, "field 'historyRanking1' and method 'onViewClicked'");
    target.historyRanking1 = Utils.castView(view, R.id.history_ranking1, "field 'historyRanking1'", TextView.class);
    historyRanking1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_ranking2, "field 'historyRanking2' and method 'onViewClicked'");
    target.historyRanking2 = Utils.castView(view, R.id.history_ranking2, "field 'historyRanking2'", TextView.class);
    historyRanking2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'titleText1'", TextView.class);
    target.titleText2 = Utils.findRequiredViewAsType(source, R.id.title_text_2, "field 'titleText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyImg2 = Utils.findRequiredViewAsType(source, R.id.empty_img2, "field 'emptyImg2'", ImageView.class);
    target.listTitle1 = Utils.findRequiredViewAsType(source, R.id.list_title_1, "field 'listTitle1'", LinearLayout.class);
    target.listTitle2 = Utils.findRequiredViewAsType(source, R.id.list_title_2, "field 'listTitle2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.withdraw_history_tv, "field 'withdrawHistoryTv' and method 'onViewClicked'");
    target.withdrawHistoryTv = Utils.castView(view, R.id.withdraw_history_tv, "field 'withdrawHistoryTv'", TextView.class);
    withdrawHistoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The income, transaction and sales rows are only click targets: no activity field is set for
    // them, and the description text mentions only the method.
    view = Utils.findRequiredView(source, R.id.income_ll, "method 'onViewClicked'");
    incomeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transaction_ll, "method 'onViewClicked'");
    transactionLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_ll, "method 'onViewClicked'");
    salesLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches all nine click listeners, dropping every
   * reference this binder and the activity hold to the bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    Activity_Statistics target = this.target;
    // A second call finds target null and throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything is cleared, so even if a later step throws, a repeat call still fails
    // at the check above.
    this.target = null;

    // After this the activity must not touch these fields; any use of them gives a
    // NullPointerException.
    target.moneyTv = null;
    target.scrollView = null;
    target.item1TipTv = null;
    target.item1Tv = null;
    target.item2TipTv = null;
    target.item2Tv = null;
    target.item3TipTv = null;
    target.item3Tv = null;
    target.lastWithdrawTv = null;
    target.contentLl = null;
    target.swiperefresh = null;
    target.mainView = null;
    target.titleRl1 = null;
    target.listview1 = null;
    target.titleRl2 = null;
    target.listview2 = null;
    target.contentLl1 = null;
    target.contentLl2 = null;
    target.titleArrowImg1 = null;
    target.titleArrowImg2 = null;
    target.historyRanking1 = null;
    target.historyRanking2 = null;
    target.titleText1 = null;
    target.titleText2 = null;
    target.withdraw = null;
    target.emptyImg = null;
    target.emptyImg2 = null;
    target.listTitle1 = null;
    target.listTitle2 = null;
    target.withdrawHistoryTv = null;

    // Each listener is set to null before the saved reference is dropped, because the view would
    // otherwise keep the anonymous listener and, through its captured target, the activity.
    titleRl1View.setOnClickListener(null);
    titleRl1View = null;
    titleRl2View.setOnClickListener(null);
    titleRl2View = null;
    historyRanking1View.setOnClickListener(null);
    historyRanking1View = null;
    historyRanking2View.setOnClickListener(null);
    historyRanking2View = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    withdrawHistoryTvView.setOnClickListener(null);
    withdrawHistoryTvView = null;
    incomeLlView.setOnClickListener(null);
    incomeLlView = null;
    transactionLlView.setOnClickListener(null);
    transactionLlView = null;
    salesLlView.setOnClickListener(null);
    salesLlView = null;
  }
}
