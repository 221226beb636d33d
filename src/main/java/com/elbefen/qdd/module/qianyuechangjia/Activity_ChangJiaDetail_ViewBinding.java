/*
 * Wires Activity_ChangJiaDetail's annotated fields to views looked up by id under a source view,
 * and routes clicks on its six image tiles and the phone icon to target.onViewClicked. The
 * constructor fills every field and attaches every listener at once. unbind later nulls those
 * fields, detaches the seven listeners and drops the target, so it can succeed only once. The
 * seven clickable views are kept in their own fields because unbind must reach them after the
 * target's fields are cleared.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ChangJiaDetail_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private Activity_ChangJiaDetail target;

  /**
   * Each of these seven fields holds one clickable view so that unbind can remove its listener;
   * each pairing is set where the view is looked up below.
   */
  private View view2131165631;

  private View view2131165619;

  private View view2131166039;

  private View view2131165280;

  private View view2131165392;

  private View view2131165398;

  private View view2131165298;

  /**
   * Uses the activity window's decor view as the root for every lookup, so the content view must
   * already be set, as onCreate does before binding.
   */
  @UiThread
  public Activity_ChangJiaDetail_ViewBinding(Activity_ChangJiaDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJiaDetail_ViewBinding(final Activity_ChangJiaDetail target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast into its typed field and then kept
    // in its holder field.
    View view;
    // findRequiredViewAsType throws with a message that includes the quoted field description when
    // the id is absent or the view has the wrong type.
    target.detailNameTv = Utils.findRequiredViewAsType(source, R.id.detail_name_tv, "field 'detailNameTv'", TextView.class);
    target.detailPhoneTv = Utils.findRequiredViewAsType(source, R.id.detail_phone_tv, "field 'detailPhoneTv'", TextView.class);
    target.detailIdcardTv = Utils.findRequiredViewAsType(source, R.id.detail_idcard_tv, "field 'detailIdcardTv'", TextView.class);
    // The plain lookup comes first because the same view both fills a field and gets a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.idcard_on_img, "field 'idcardOnImg' and method 'onViewClicked'");
    target.idcardOnImg = Utils.castView(view, R.id.idcard_on_img, "field 'idcardOnImg'", ImageView.class);
    view2131165631 = view;
    // DebouncingOnClickListener debounces clicks before forwarding them. p0 is the tapped view,
    // and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idcard_back_img, "field 'idcardBackImg' and method 'onViewClicked'");
    target.idcardBackImg = Utils.castView(view, R.id.idcard_back_img, "field 'idcardBackImg'", ImageView.class);
    view2131165619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailShopnameTv = Utils.findRequiredViewAsType(source, R.id.detail_shopname_tv, "field 'detailShopnameTv'", TextView.class);
    target.detailShopcodeTv = Utils.findRequiredViewAsType(source, R.id.detail_shopcode_tv, "field 'detailShopcodeTv'", TextView.class);
    target.detailShopaddressTv = Utils.findRequiredViewAsType(source, R.id.detail_shopaddress_tv, "field 'detailShopaddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_on_img, "field 'shopOnImg' and method 'onViewClicked'");
    target.shopOnImg = Utils.castView(view, R.id.shop_on_img, "field 'shopOnImg'", ImageView.class);
    view2131166039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_code_img, "field 'businessCodeImg' and method 'onViewClicked'");
    target.businessCodeImg = Utils.castView(view, R.id.business_code_img, "field 'businessCodeImg'", ImageView.class);
    view2131165280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_page1_img, "field 'contractPage1Img' and method 'onViewClicked'");
    target.contractPage1Img = Utils.castView(view, R.id.contract_page1_img, "field 'contractPage1Img'", ImageView.class);
    view2131165392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_page2_img, "field 'contractPage2Img' and method 'onViewClicked'");
    target.contractPage2Img = Utils.castView(view, R.id.contract_page2_img, "field 'contractPage2Img'", ImageView.class);
    view2131165398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idcardOnPrompt = Utils.findRequiredViewAsType(source, R.id.idcard_on_prompt, "field 'idcardOnPrompt'", TextView.class);
    target.idcardBackPrompt = Utils.findRequiredViewAsType(source, R.id.idcard_back_prompt, "field 'idcardBackPrompt'", TextView.class);
    target.shopOnPrompt = Utils.findRequiredViewAsType(source, R.id.shop_on_prompt, "field 'shopOnPrompt'", TextView.class);
    target.businessCodePrompt = Utils.findRequiredViewAsType(source, R.id.business_code_prompt, "field 'businessCodePrompt'", TextView.class);
    target.contractPage1Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page1_prompt, "field 'contractPage1Prompt'", TextView.class);
    target.contractPage2Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page2_prompt, "field 'contractPage2Prompt'", TextView.class);
    // The phone icon is bound like the image tiles and goes through the same onViewClicked switch.
    view = Utils.findRequiredView(source, R.id.call_user_img, "field 'callUserImg' and method 'onViewClicked'");
    target.callUserImg = Utils.castView(view, R.id.call_user_img, "field 'callUserImg'", ImageView.class);
    view2131165298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tile containers are bound here too, because init reads them right after binding to set
    // their sizes.
    target.idcardOnRl = Utils.findRequiredViewAsType(source, R.id.idcard_on_rl, "field 'idcardOnRl'", RelativeLayout.class);
    target.idcardBackRl = Utils.findRequiredViewAsType(source, R.id.idcard_back_rl, "field 'idcardBackRl'", RelativeLayout.class);
    target.shopOnRl = Utils.findRequiredViewAsType(source, R.id.shop_on_rl, "field 'shopOnRl'", RelativeLayout.class);
    target.businessCodeRl = Utils.findRequiredViewAsType(source, R.id.business_code_rl, "field 'businessCodeRl'", RelativeLayout.class);
    target.contractPage1Rl = Utils.findRequiredViewAsType(source, R.id.contract_page1_rl, "field 'contractPage1Rl'", RelativeLayout.class);
    target.contractPage2Rl = Utils.findRequiredViewAsType(source, R.id.contract_page2_rl, "field 'contractPage2Rl'", RelativeLayout.class);
    target.detailSigntimeTv = Utils.findRequiredViewAsType(source, R.id.detail_signtime_tv, "field 'detailSigntimeTv'", TextView.class);
    target.detailQddscaleTv = Utils.findRequiredViewAsType(source, R.id.detail_qddscale_tv, "field 'detailQddscaleTv'", TextView.class);
  }

  /**
   * Call this on the UI thread once the views are no longer needed; any override must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangJiaDetail target = this.target;
    // A second call throws here instead of failing later on the already-nulled holder fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the layout; the activity must not
    // touch them after this.
    target.detailNameTv = null;
    target.detailPhoneTv = null;
    target.detailIdcardTv = null;
    target.idcardOnImg = null;
    target.idcardBackImg = null;
    target.detailShopnameTv = null;
    target.detailShopcodeTv = null;
    target.detailShopaddressTv = null;
    target.shopOnImg = null;
    target.businessCodeImg = null;
    target.contractPage1Img = null;
    target.contractPage2Img = null;
    target.idcardOnPrompt = null;
    target.idcardBackPrompt = null;
    target.shopOnPrompt = null;
    target.businessCodePrompt = null;
    target.contractPage1Prompt = null;
    target.contractPage2Prompt = null;
    target.callUserImg = null;
    target.idcardOnRl = null;
    target.idcardBackRl = null;
    target.shopOnRl = null;
    target.businessCodeRl = null;
    target.contractPage1Rl = null;
    target.contractPage2Rl = null;
    target.detailSigntimeTv = null;
    target.detailQddscaleTv = null;

    // Listeners are removed from the kept views because each anonymous listener holds a reference
    // to target.
    view2131165631.setOnClickListener(null);
    view2131165631 = null;
    view2131165619.setOnClickListener(null);
    view2131165619 = null;
    view2131166039.setOnClickListener(null);
    view2131166039 = null;
    view2131165280.setOnClickListener(null);
    view2131165280 = null;
    view2131165392.setOnClickListener(null);
    view2131165392 = null;
    view2131165398.setOnClickListener(null);
    view2131165398 = null;
    view2131165298.setOnClickListener(null);
    view2131165298 = null;
  }
}
