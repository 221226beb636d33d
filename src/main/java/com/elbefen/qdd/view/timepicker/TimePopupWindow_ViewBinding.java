/*
 * Connects TimePopupWindow's view fields to the views in its inflated layout and sends clicks on
 * time_select, time_from, time_to and time_sure to its onViewClicked; unbind undoes all of it. The
 * constructor runs once per bind, and unbind may run only once afterwards.
 */
package com.elbefen.qdd.view.timepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class TimePopupWindow_ViewBinding implements Unbinder {
  private TimePopupWindow target;

  /**
   * Each clickable view is kept so unbind can remove its listener; time_text has no listener and
   * is not kept.
   */
  private View view2131166135;

  private View view2131166131;

  private View view2131166139;

  private View view2131166137;

  @UiThread
  public TimePopupWindow_ViewBinding(final TimePopupWindow target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method to report if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.time_select, "field 'timeSelect' and method 'onViewClicked'");
    target.timeSelect = Utils.castView(view, R.id.time_select, "field 'timeSelect'", RelativeLayout.class);
    view2131166135 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_from, "field 'timeFrom' and method 'onViewClicked'");
    target.timeFrom = Utils.castView(view, R.id.time_from, "field 'timeFrom'", TextView.class);
    view2131166131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_to, "field 'timeTo' and method 'onViewClicked'");
    target.timeTo = Utils.castView(view, R.id.time_to, "field 'timeTo'", TextView.class);
    view2131166139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    // time_sure is only a click target, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.time_sure, "method 'onViewClicked'");
    view2131166137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePopupWindow target = this.target;
    // target is cleared before anything else, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSelect = null;
    target.timeFrom = null;
    target.timeTo = null;
    target.timeText = null;

    // Removing the listeners stops the views from holding a reference back to the popup.
    view2131166135.setOnClickListener(null);
    view2131166135 = null;
    view2131166131.setOnClickListener(null);
    view2131166131 = null;
    view2131166139.setOnClickListener(null);
    view2131166139 = null;
    view2131166137.setOnClickListener(null);
    view2131166137 = null;
  }
}
