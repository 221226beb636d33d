/*
 * Binds the fragment's annotated fields to views in a given root and sends clicks on five views to
 * onViewClicked. It is the Unbinder that ButterKnife.bind returns and the fragment keeps. The
 * constructor looks up each required view by id and casts it to the field's type. It keeps the
 * clickable views in fields so that unbind can detach their listeners. unbind works once: it
 * clears the target, nulls every bound field and removes the click listeners, and a second call
 * throws IllegalStateException.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

public class Fragment_DianPuAdd3_ViewBinding implements Unbinder {
  private Fragment_DianPuAdd3 target;

  /**
   * These fields hold the five clickable views until unbind removes their listeners.
   */
  private View view2131165571;

  private View view2131165573;

  private View view2131165783;

  private View view2131165445;

  private View view2131165446;

  @UiThread
  public Fragment_DianPuAdd3_ViewBinding(final Fragment_DianPuAdd3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has the wrong type.
    target.detailPhoneEt = Utils.findRequiredViewAsType(source, R.id.detail_phone_et, "field 'detailPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_contacts_tv, "field 'getContactsTv' and method 'onViewClicked'");
    target.getContactsTv = Utils.castView(view, R.id.get_contacts_tv, "field 'getContactsTv'", TextView.class);
    view2131165571 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the click on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authSmscodeEt = Utils.findRequiredViewAsType(source, R.id.auth_smscode_et, "field 'authSmscodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_smscode_tv, "field 'getSmscodeTv' and method 'onViewClicked'");
    target.getSmscodeTv = Utils.castView(view, R.id.get_smscode_tv, "field 'getSmscodeTv'", TextView.class);
    view2131165573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailRealnameEt = Utils.findRequiredViewAsType(source, R.id.detail_realname_et, "field 'detailRealnameEt'", EditText.class);
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    view2131165783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragment3Ll = Utils.findRequiredViewAsType(source, R.id.fragment3_ll, "field 'fragment3Ll'", LinearLayout.class);
    // customKeyboard is bound here, while initKeyBoard in the fragment looks up the same id again
    // on its own.
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.delete_detail_realname_img, "field 'deleteDetailRealnameImg' and method 'onViewClicked'");
    target.deleteDetailRealnameImg = Utils.castView(view, R.id.delete_detail_realname_img, "field 'deleteDetailRealnameImg'", ImageView.class);
    view2131165445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_idcard_img, "field 'deleteIdcardImg' and method 'onViewClicked'");
    target.deleteIdcardImg = Utils.castView(view, R.id.delete_idcard_img, "field 'deleteIdcardImg'", ImageView.class);
    view2131165446 = view;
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
    Fragment_DianPuAdd3 target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of running the teardown
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPhoneEt = null;
    target.getContactsTv = null;
    target.authSmscodeEt = null;
    target.getSmscodeTv = null;
    target.detailRealnameEt = null;
    target.idcardEt = null;
    target.nextBtn = null;
    target.fragment3Ll = null;
    target.customKeyboard = null;
    target.deleteDetailRealnameImg = null;
    target.deleteIdcardImg = null;

    // Each stored view's listener is removed so it no longer holds a reference to the fragment.
    view2131165571.setOnClickListener(null);
    view2131165571 = null;
    view2131165573.setOnClickListener(null);
    view2131165573 = null;
    view2131165783.setOnClickListener(null);
    view2131165783 = null;
    view2131165445.setOnClickListener(null);
    view2131165445 = null;
    view2131165446.setOnClickListener(null);
    view2131165446 = null;
  }
}
