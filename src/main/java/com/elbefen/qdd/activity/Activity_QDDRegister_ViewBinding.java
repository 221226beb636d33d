/*
 * Binds the registration activity's layout views into its fields and sends clicks on eight of them
 * to the activity's single onViewClicked handler. The constructor looks up each view by resource
 * id, casts it to the field's type and assigns it straight into the target's fields, so those
 * fields cannot be private and the layout must contain every id. For each clickable view, a
 * private reference is kept next to the target field. unbind needs that reference to detach the
 * listener, because by then it has already nulled the target's fields. unbind must run at most
 * once per binding, and a second call throws.
 */
package com.elbefen.qdd.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

/**
 * Holds the activity between construction and unbind; a null value here marks the binding as
 * already released.
 */
public class Activity_QDDRegister_ViewBinding implements Unbinder {
  private Activity_QDDRegister target;

  /**
   * Each ...Clickable field is the same view object as the matching target field, kept so unbind
   * can still reach it after the target's fields are cleared.
   */
  private View realnameEtClickable;
  private View addressEtClickable;
  private View passwordEtClickable;
  private View sureTvClickable;
  private View scrollViewClickable;
  private View secondContactNameEtClickable;
  private View secondContactPhoneEtClickable;
  private View getContactsTvClickable;

  @UiThread
  public Activity_QDDRegister_ViewBinding(Activity_QDDRegister target) {
    // Binds against the window's decor view, so every id is searched across the whole window;
    // setContentView must already have run or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_QDDRegister_ViewBinding(final Activity_QDDRegister target, View source) {
    // Saved first so unbind can later reach the same activity whose fields are filled below.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.registerIdcardImg = Utils.findRequiredViewAsType(source, R.id.register_idcard_img, "field 'registerIdcardImg'", ImageView.class);
    target.registerIdcardImgMb = Utils.findRequiredViewAsType(source, R.id.register_idcard_img_mb, "field 'registerIdcardImgMb'", ImageView.class);
    target.registerIdcardProgressTv = Utils.findRequiredViewAsType(source, R.id.register_idcard_progress_tv, "field 'registerIdcardProgressTv'", TextView.class);
    target.registerIdcardDeleteImg = Utils.findRequiredViewAsType(source, R.id.register_idcard_delete_img, "field 'registerIdcardDeleteImg'", ImageView.class);
    target.registerIdcardBackImg = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_img, "field 'registerIdcardBackImg'", ImageView.class);
    target.registerIdcardBackImgMb = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_img_mb, "field 'registerIdcardBackImgMb'", ImageView.class);
    target.registerIdcardBackProgressTv = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_progress_tv, "field 'registerIdcardBackProgressTv'", TextView.class);
    target.registerIdcardBackDeleteImg = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_delete_img, "field 'registerIdcardBackDeleteImg'", ImageView.class);
    target.registerIdcardBackPrompt = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_prompt, "field 'registerIdcardBackPrompt'", TextView.class);
    target.registerIdcardPrompt = Utils.findRequiredViewAsType(source, R.id.register_idcard_prompt, "field 'registerIdcardPrompt'", TextView.class);
    // Clickable views are fetched as a plain View first, so one object serves as the typed field
    // through castView and as the holder of the listener; the description names both the field and
    // the handler for the error text.
    view = Utils.findRequiredView(source, R.id.realname_et, "field 'realnameEt' and method 'onViewClicked'");
    target.realnameEt = Utils.castView(view, R.id.realname_et, "field 'realnameEt'", EditText.class);
    realnameEtClickable = view;
    // Every listener forwards to the same target.onViewClicked, so the activity must tell the
    // views apart by the View argument; the debouncing base class suppresses rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'onViewClicked'");
    target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", EditText.class);
    addressEtClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_et, "field 'passwordEt' and method 'onViewClicked'");
    target.passwordEt = Utils.castView(view, R.id.password_et, "field 'passwordEt'", EditText.class);
    passwordEtClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
    sureTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.captureContainter = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'captureContainter'", LinearLayout.class);
    // The scroll container is wired too, so onViewClicked can also be called with the ScrollView
    // itself as its argument.
    view = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView' and method 'onViewClicked'");
    target.scrollView = Utils.castView(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    scrollViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The element with id customKeyboard must be a MyKeyboardView or a subclass of it, or the type
    // check throws during binding.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'keyboardView'", MyKeyboardView.class);
    target.authUserInfoMainView = Utils.findRequiredViewAsType(source, R.id.auth_user_info_main_view, "field 'authUserInfoMainView'", RelativeLayout.class);
    target.registerIdcardRl = Utils.findRequiredViewAsType(source, R.id.register_idcard_rl, "field 'registerIdcardRl'", RelativeLayout.class);
    target.registerIdcardBackRl = Utils.findRequiredViewAsType(source, R.id.register_idcard_back_rl, "field 'registerIdcardBackRl'", RelativeLayout.class);
    target.idcardLl = Utils.findRequiredViewAsType(source, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
    target.passwordLl = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.second_contact_name_et, "field 'secondContactNameEt' and method 'onViewClicked'");
    target.secondContactNameEt = Utils.castView(view, R.id.second_contact_name_et, "field 'secondContactNameEt'", EditText.class);
    secondContactNameEtClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_contact_phone_et, "field 'secondContactPhoneEt' and method 'onViewClicked'");
    target.secondContactPhoneEt = Utils.castView(view, R.id.second_contact_phone_et, "field 'secondContactPhoneEt'", EditText.class);
    secondContactPhoneEtClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_contacts_tv, "field 'getContactsTv' and method 'onViewClicked'");
    target.getContactsTv = Utils.castView(view, R.id.get_contacts_tv, "field 'getContactsTv'", TextView.class);
    getContactsTvClickable = view;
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
    Activity_QDDRegister target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call ends here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding stops referencing the activity even if a
    // later step throws.
    this.target = null;

    // Each of the 26 fields assigned in the constructor is reset here; a field added to the
    // constructor needs a matching reset line.
    target.registerIdcardImg = null;
    target.registerIdcardImgMb = null;
    target.registerIdcardProgressTv = null;
    target.registerIdcardDeleteImg = null;
    target.registerIdcardBackImg = null;
    target.registerIdcardBackImgMb = null;
    target.registerIdcardBackProgressTv = null;
    target.registerIdcardBackDeleteImg = null;
    target.registerIdcardBackPrompt = null;
    target.registerIdcardPrompt = null;
    target.realnameEt = null;
    target.idcardEt = null;
    target.addressEt = null;
    target.passwordEt = null;
    target.sureTv = null;
    target.captureContainter = null;
    target.scrollView = null;
    target.keyboardView = null;
    target.authUserInfoMainView = null;
    target.registerIdcardRl = null;
    target.registerIdcardBackRl = null;
    target.idcardLl = null;
    target.passwordLl = null;
    target.secondContactNameEt = null;
    target.secondContactPhoneEt = null;
    target.getContactsTv = null;

    // Listeners are removed through the private references because the target fields are already
    // null, and each reference is then dropped so the binding holds no views.
    realnameEtClickable.setOnClickListener(null);
    realnameEtClickable = null;
    addressEtClickable.setOnClickListener(null);
    addressEtClickable = null;
    passwordEtClickable.setOnClickListener(null);
    passwordEtClickable = null;
    sureTvClickable.setOnClickListener(null);
    sureTvClickable = null;
    scrollViewClickable.setOnClickListener(null);
    scrollViewClickable = null;
    secondContactNameEtClickable.setOnClickListener(null);
    secondContactNameEtClickable = null;
    secondContactPhoneEtClickable.setOnClickListener(null);
    secondContactPhoneEtClickable = null;
    getContactsTvClickable.setOnClickListener(null);
    getContactsTvClickable = null;
  }
}
