/*
 * Connects Activity_QDDRegisterChoose to its layout: each of the ten view fields is looked up by
 * id under a root view, and the two option rows and the confirm button each get a click listener
 * that forwards to onViewClicked. Those three views are also kept in their own fields so unbind
 * can later detach their listeners. unbind nulls every view field, clears the listeners and throws
 * if it has already run.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_QDDRegisterChoose_ViewBinding implements Unbinder {
  private Activity_QDDRegisterChoose target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View choose1View;
  private View choose2View;
  private View sureBtnView;

  @UiThread
  public Activity_QDDRegisterChoose_ViewBinding(Activity_QDDRegisterChoose target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_QDDRegisterChoose_ViewBinding(final Activity_QDDRegisterChoose target,
      View source) {
    this.target = target;

    View view;
    target.chooseImg1 = Utils.findRequiredViewAsType(source, R.id.choose_img1, "field 'chooseImg1'", ImageView.class);
    target.chooseText1 = Utils.findRequiredViewAsType(source, R.id.choose_text1, "field 'chooseText1'", TextView.class);
    // The raw view is kept for the listener and then cast for the typed field; the lookup is
    // required, so a layout without this id fails at binding time.
    view = Utils.findRequiredView(source, R.id.choose1_ll, "field 'choose1Ll' and method 'onViewClicked'");
    target.choose1Ll = Utils.castView(view, R.id.choose1_ll, "field 'choose1Ll'", LinearLayout.class);
    choose1View = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chooseImg2 = Utils.findRequiredViewAsType(source, R.id.choose_img2, "field 'chooseImg2'", ImageView.class);
    target.chooseText2 = Utils.findRequiredViewAsType(source, R.id.choose_text2, "field 'chooseText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose2_ll, "field 'choose2Ll' and method 'onViewClicked'");
    target.choose2Ll = Utils.castView(view, R.id.choose2_ll, "field 'choose2Ll'", LinearLayout.class);
    choose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.captureContainter = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'captureContainter'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.authUserInfoMainView = Utils.findRequiredViewAsType(source, R.id.auth_user_info_main_view, "field 'authUserInfoMainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_QDDRegisterChoose target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseImg1 = null;
    target.chooseText1 = null;
    target.choose1Ll = null;
    target.chooseImg2 = null;
    target.chooseText2 = null;
    target.choose2Ll = null;
    target.sureBtn = null;
    target.captureContainter = null;
    target.scrollView = null;
    target.authUserInfoMainView = null;

    // Detaching the listeners stops the views holding a reference to the activity through target
    // after unbinding.
    choose1View.setOnClickListener(null);
    choose1View = null;
    choose2View.setOnClickListener(null);
    choose2View = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
