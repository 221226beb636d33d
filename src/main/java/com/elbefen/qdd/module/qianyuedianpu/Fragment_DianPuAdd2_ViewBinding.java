/*
 * Wires the views of a Fragment_DianPuAdd2 layout into that fragment's fields. Clicks on the
 * address link, the forward and next buttons and both delete icons go to the fragment's
 * onViewClicked. The constructor looks up each id in source and throws on a missing id or a wrong
 * type. unbind is called once from the fragment's onDestroyView; it clears the fields and the five
 * listeners, and a second call throws IllegalStateException.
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

public class Fragment_DianPuAdd2_ViewBinding implements Unbinder {
  private Fragment_DianPuAdd2 target;

  /**
   * Each of these five fields keeps one clickable view so that unbind can detach its listener. The
   * constructor decides which view each one holds.
   */
  private View view7f0800f0;

  private View view7f080155;

  private View view7f080196;

  private View view7f08013b;

  private View view7f0800e1;

  /**
   * Views with click handlers are fetched as plain View, kept in a field and then cast. This way
   * the listener is set on the same instance that unbind later clears.
   */
  @UiThread
  public Fragment_DianPuAdd2_ViewBinding(final Fragment_DianPuAdd2 target, View source) {
    this.target = target;

    View view;
    target.detailNameEt = Utils.findRequiredViewAsType(source, R.id.detail_name_et, "field 'detailNameEt'", EditText.class);
    target.businessCodeEt = Utils.findRequiredViewAsType(source, R.id.business_code_et, "field 'businessCodeEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_address_tv, "field 'getAddressTv' and method 'onViewClicked'");
    target.getAddressTv = Utils.castView(view, R.id.get_address_tv, "field 'getAddressTv'", TextView.class);
    view7f0800f0 = view;
    // A debounced listener drops a second click that arrives before the main thread runs its
    // pending re-enable post, so one tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_btn, "field 'forwardBtn' and method 'onViewClicked'");
    target.forwardBtn = Utils.castView(view, R.id.forward_btn, "field 'forwardBtn'", Button.class);
    view7f08013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views have no click handler, so only their fields are set.
    target.fragment211 = Utils.findRequiredViewAsType(source, R.id.fragment2_11, "field 'fragment211'", LinearLayout.class);
    target.customKeyboardAdd2DP = Utils.findRequiredViewAsType(source, R.id.customKeyboard_add2DP, "field 'customKeyboardAdd2DP'", MyKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.delete_detail_name_img, "field 'deleteDetailNameImg' and method 'onViewClicked'");
    target.deleteDetailNameImg = Utils.castView(view, R.id.delete_detail_name_img, "field 'deleteDetailNameImg'", ImageView.class);
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_business_code_img, "field 'deleteBusinessCodeImg' and method 'onViewClicked'");
    target.deleteBusinessCodeImg = Utils.castView(view, R.id.delete_business_code_img, "field 'deleteBusinessCodeImg'", ImageView.class);
    view7f080196 = view;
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
    // The local copy lets this.target be cleared first. A null target means unbind has already
    // run.
    Fragment_DianPuAdd2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailNameEt = null;
    target.businessCodeEt = null;
    target.addressEt = null;
    target.getAddressTv = null;
    target.forwardBtn = null;
    target.nextBtn = null;
    target.fragment211 = null;
    target.customKeyboardAdd2DP = null;
    target.deleteDetailNameImg = null;
    target.deleteBusinessCodeImg = null;

    // Each anonymous listener captures the fragment, so removing the listeners breaks those
    // references.
    view7f0800f0.setOnClickListener(null);
    view7f0800f0 = null;
    view7f08013b.setOnClickListener(null);
    view7f08013b = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080196.setOnClickListener(null);
    view7f080196 = null;
  }
}
