/*
 * Connects Activity_Scan's annotated fields to views found under a root view, and routes clicks on
 * four of them to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * listeners. Construct it only after the layout is set. A second call to unbind throws
 * IllegalStateException.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elbefen.qdd.R;

public class Activity_Scan_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a repeat call is detected.
   */
  private Activity_Scan target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners; the field names
   * stay as they stand.
   */
  private View view2131165693;

  private View view2131165938;

  private View view2131165654;

  private View view2131165705;

  @UiThread
  public Activity_Scan_ViewBinding(Activity_Scan target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Scan_ViewBinding(final Activity_Scan target, View source) {
    this.target = target;

    View view;
    // The description string appears in the failure raised when an id is missing from source.
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftView, "field 'leftView' and method 'onViewClicked'");
    target.leftView = Utils.castView(view, R.id.leftView, "field 'leftView'", RelativeLayout.class);
    view2131165693 = view;
    // The debouncing listener ignores a burst of repeated clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.chosePhto = Utils.findRequiredViewAsType(source, R.id.chosePhto, "field 'chosePhto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightView, "field 'rightView' and method 'onViewClicked'");
    target.rightView = Utils.castView(view, R.id.rightView, "field 'rightView'", RelativeLayout.class);
    view2131165938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appTitleMain = Utils.findRequiredViewAsType(source, R.id.app_title_main, "field 'appTitleMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.inputbarcode_tv, "field 'inputbarcode_tv' and method 'onViewClicked'");
    target.inputbarcode_tv = Utils.castView(view, R.id.inputbarcode_tv, "field 'inputbarcode_tv'", TextView.class);
    view2131165654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_btn, "field 'lightBtn' and method 'onViewClicked'");
    target.lightBtn = Utils.castView(view, R.id.light_btn, "field 'lightBtn'", ImageView.class);
    view2131165705 = view;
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
    Activity_Scan target = this.target;
    // Guards against a second unbind after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.mZXingView = null;
    target.titleBar = null;
    target.leftImg = null;
    target.leftText = null;
    target.leftView = null;
    target.titletext = null;
    target.chosePhto = null;
    target.rightView = null;
    target.appTitleMain = null;
    target.inputbarcode_tv = null;
    target.lightBtn = null;

    // Detaches each listener so the views no longer reference the activity through their click
    // handlers.
    view2131165693.setOnClickListener(null);
    view2131165693 = null;
    view2131165938.setOnClickListener(null);
    view2131165938 = null;
    view2131165654.setOnClickListener(null);
    view2131165654 = null;
    view2131165705.setOnClickListener(null);
    view2131165705 = null;
  }
}
