/*
 * Binds views from a fragment's layout onto the fragment's fields, sends clicks on five of them to
 * the fragment's single onViewClicked handler, and undoes both in unbind. The constructor looks up
 * each view by id in the given root and casts it to the field's type. It keeps the clickable views
 * in private fields so that unbind can detach their listeners later. unbind must run once, after
 * the constructor; a second call throws because target has already been cleared.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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

public class Fragment_ChangJiaAdd3_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private Fragment_ChangJiaAdd3 target;

  /**
   * Each of these five view fields is kept only so unbind can remove the click listener the
   * constructor attached to that view.
   */
  private View view2131165571;

  private View view2131165573;

  private View view2131165783;

  private View view2131165445;

  private View view2131165446;

  @UiThread
  public Fragment_ChangJiaAdd3_ViewBinding(final Fragment_ChangJiaAdd3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is not found under
    // source, so a layout missing any of these views cannot be bound.
    target.detailPhoneEt = Utils.findRequiredViewAsType(source, R.id.detail_phone_et, "field 'detailPhoneEt'", EditText.class);
    // Clickable views are first found as a plain View and then cast. That way one reference can be
    // stored for unbind, handed a listener, and assigned to the typed field.
    view = Utils.findRequiredView(source, R.id.get_contacts_tv, "field 'getContactsTv' and method 'onViewClicked'");
    target.getContactsTv = Utils.castView(view, R.id.get_contacts_tv, "field 'getContactsTv'", TextView.class);
    view2131165571 = view;
    // The listener passes the clicked view itself, so the fragment's one handler receives which of
    // the five views was tapped; DebouncingOnClickListener holds back rapid repeat clicks before
    // forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.authSmscodeEt = Utils.findRequiredViewAsType(source, R.id.auth_smscode_et, "field 'authSmscodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_smscode_tv, "field 'getSmscodeTv' and method 'onViewClicked'");
    target.getSmscodeTv = Utils.castView(view, R.id.get_smscode_tv, "field 'getSmscodeTv'", TextView.class);
    view2131165573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.detailRealnameEt = Utils.findRequiredViewAsType(source, R.id.detail_realname_et, "field 'detailRealnameEt'", EditText.class);
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    view2131165783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.fragment3Ll = Utils.findRequiredViewAsType(source, R.id.fragment3_ll, "field 'fragment3Ll'", LinearLayout.class);
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyboard'", MyKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.delete_detail_realname_img, "field 'deleteDetailRealnameImg' and method 'onViewClicked'");
    target.deleteDetailRealnameImg = Utils.castView(view, R.id.delete_detail_realname_img, "field 'deleteDetailRealnameImg'", ImageView.class);
    view2131165445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_idcard_img, "field 'deleteIdcardImg' and method 'onViewClicked'");
    target.deleteIdcardImg = Utils.castView(view, R.id.delete_idcard_img, "field 'deleteIdcardImg'", ImageView.class);
    view2131165446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared. The fragment's fields can then
    // still be nulled, while any later call sees null and throws.
    Fragment_ChangJiaAdd3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to this view hierarchy, while the
    // fragment itself may live on.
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

    // Listeners are detached before the references are dropped. Otherwise the anonymous listeners,
    // which captured target, would keep calling into the fragment after unbind.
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
