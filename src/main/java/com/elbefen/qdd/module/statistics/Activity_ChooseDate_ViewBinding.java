/*
 * Looks up every view field of Activity_ChooseDate by id and sends clicks on time_select,
 * time_from, time_to and date_del to onViewClicked through DebouncingOnClickListener. Each
 * clickable view is also kept in a private field so unbind can remove its listener. unbind clears
 * the target's fields and those listeners, and it works only once.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ChooseDate_ViewBinding implements Unbinder {
  private Activity_ChooseDate target;

  private View timeSelectRL;

  private View timeFromTv;

  private View timeToTv;

  private View deleteDate;

  @UiThread
  public Activity_ChooseDate_ViewBinding(Activity_ChooseDate target) {
    // Uses the window's decor view as the root to search, so setContentView must already have been
    // called, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChooseDate_ViewBinding(final Activity_ChooseDate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.time_select, "field 'timeSelect' and method 'onViewClicked'");
    // castView checks that the found view is the declared type before it is stored in the activity
    // field.
    target.timeSelect = Utils.castView(view, R.id.time_select, "field 'timeSelect'", RelativeLayout.class);
    // Kept only so that unbind can remove this listener later.
    timeSelectRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_from, "field 'timeFrom' and method 'onViewClicked'");
    target.timeFrom = Utils.castView(view, R.id.time_from, "field 'timeFrom'", TextView.class);
    timeFromTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_to, "field 'timeTo' and method 'onViewClicked'");
    target.timeTo = Utils.castView(view, R.id.time_to, "field 'timeTo'", TextView.class);
    timeToTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityLl = Utils.findRequiredViewAsType(source, R.id.activity_ll, "field 'activityLl'", LinearLayout.class);
    target.dateLl = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'dateLl'", LinearLayout.class);
    target.timeSelectText = Utils.findRequiredViewAsType(source, R.id.time_select_text, "field 'timeSelectText'", TextView.class);
    target.timeFromView = Utils.findRequiredView(source, R.id.time_from_view, "field 'timeFromView'");
    target.timeToView = Utils.findRequiredView(source, R.id.time_to_view, "field 'timeToView'");
    view = Utils.findRequiredView(source, R.id.date_del, "field 'dateDel' and method 'onViewClicked'");
    target.dateDel = Utils.castView(view, R.id.date_del, "field 'dateDel'", ImageView.class);
    deleteDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeFromRl = Utils.findRequiredViewAsType(source, R.id.time_from_rl, "field 'timeFromRl'", RelativeLayout.class);
    target.timeToRl = Utils.findRequiredViewAsType(source, R.id.time_to_rl, "field 'timeToRl'", RelativeLayout.class);
    target.spacingErrorText = Utils.findRequiredViewAsType(source, R.id.spacing_error_text, "field 'spacingErrorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChooseDate target = this.target;
    // target is set to null before anything is cleared, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSelect = null;
    target.timeFrom = null;
    target.timeText = null;
    target.timeTo = null;
    target.activityLl = null;
    target.dateLl = null;
    target.timeSelectText = null;
    target.timeFromView = null;
    target.timeToView = null;
    target.dateDel = null;
    target.timeFromRl = null;
    target.timeToRl = null;
    target.spacingErrorText = null;

    // Removing each listener drops the view's reference to the anonymous class that holds the
    // activity.
    timeSelectRL.setOnClickListener(null);
    timeSelectRL = null;
    timeFromTv.setOnClickListener(null);
    timeFromTv = null;
    timeToTv.setOnClickListener(null);
    timeToTv = null;
    deleteDate.setOnClickListener(null);
    deleteDate = null;
  }
}
