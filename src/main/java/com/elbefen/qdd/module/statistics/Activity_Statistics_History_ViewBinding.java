/*
 * Binds the history statistics activity's views to its fields and sends taps on the two list title
 * rows to the activity's onViewClicked, which opens and collapses the list sections. The
 * constructor looks up each view by id in a source view and fails if a required view is missing or
 * has the wrong type. It keeps the two title rows so that unbind can remove their listeners.
 * unbind may run only once and leaves every bound field of the activity null.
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

public class Activity_Statistics_History_ViewBinding implements Unbinder {
  private Activity_Statistics_History target;

  private View titleRl1View;
  private View titleRl2View;

  @UiThread
  public Activity_Statistics_History_ViewBinding(Activity_Statistics_History target) {
    // With no source given, lookups use the window's decor view, so this must run after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Statistics_History_ViewBinding(final Activity_Statistics_History target,
      View source) {
    this.target = target;

    View view;
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.titleArrowImg1 = Utils.findRequiredViewAsType(source, R.id.titleArrowImg1, "field 'titleArrowImg1'", ImageView.class);
    // The title row serves as both a field and a click source, so it is found as a plain View,
    // kept for unbind and then cast to its declared type.
    view = Utils.findRequiredView(source, R.id.title_rl_1, "field 'titleRl1' and method 'onViewClicked'");
    target.titleRl1 = Utils.castView(view, R.id.title_rl_1, "field 'titleRl1'", RelativeLayout.class);
    titleRl1View = view;
    // Both title rows call the same onViewClicked, which switches on the view id; the debouncing
    // listener drops rapid repeat taps before the activity's own click-interval check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
    target.contentLl1 = Utils.findRequiredViewAsType(source, R.id.content_ll_1, "field 'contentLl1'", LinearLayout.class);
    target.titleArrowImg2 = Utils.findRequiredViewAsType(source, R.id.titleArrowImg2, "field 'titleArrowImg2'", ImageView.class);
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
    target.contentLl2 = Utils.findRequiredViewAsType(source, R.id.content_ll_2, "field 'contentLl2'", LinearLayout.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.emptyImg1 = Utils.findRequiredViewAsType(source, R.id.empty_img1, "field 'emptyImg1'", ImageView.class);
    target.emptyImg2 = Utils.findRequiredViewAsType(source, R.id.empty_img2, "field 'emptyImg2'", ImageView.class);
    target.listTitle1 = Utils.findRequiredViewAsType(source, R.id.list_title_1, "field 'listTitle1'", LinearLayout.class);
    target.listTitle2 = Utils.findRequiredViewAsType(source, R.id.list_title_2, "field 'listTitle2'", LinearLayout.class);
    target.titleText1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'titleText1'", TextView.class);
    target.titleText2 = Utils.findRequiredViewAsType(source, R.id.title_text_2, "field 'titleText2'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Statistics_History target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;
    target.titleArrowImg1 = null;
    target.titleRl1 = null;
    target.listview1 = null;
    target.contentLl1 = null;
    target.titleArrowImg2 = null;
    target.titleRl2 = null;
    target.listview2 = null;
    target.contentLl2 = null;
    target.swiperefresh = null;
    target.emptyImg1 = null;
    target.emptyImg2 = null;
    target.listTitle1 = null;
    target.listTitle2 = null;
    target.titleText1 = null;
    target.titleText2 = null;
    target.scrollView = null;

    // The anonymous listeners capture the activity, so they are removed to stop the title rows
    // from keeping it reachable.
    titleRl1View.setOnClickListener(null);
    titleRl1View = null;
    titleRl2View.setOnClickListener(null);
    titleRl2View = null;
  }
}
