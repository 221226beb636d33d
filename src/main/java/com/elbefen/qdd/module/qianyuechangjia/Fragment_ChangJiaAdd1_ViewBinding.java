/*
 * Connects the views of a Fragment_ChangJiaAdd1 layout to that fragment's fields, wires its one
 * click handler, and undoes both on request. The constructor looks up each view by id inside the
 * given root view and assigns it to the matching field of target. There are six upload slots, and
 * each gets two images, a progress text, a delete icon, a prompt text and a container; the submit
 * button is bound as well. unbind clears the same fields and detaches the submit listener, and it
 * may run only once per binding.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Fragment_ChangJiaAdd1_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same fragment; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private Fragment_ChangJiaAdd1 target;

  /**
   * Holds the submit button as a plain View only so unbind can remove the click listener set in
   * the constructor; it is non-null from construction until unbind.
   */
  private View view2131166086;

  /**
   * Must run on the main thread after source is inflated. Each findRequiredViewAsType call throws
   * an exception naming the field when the id is absent from source or the view is not of the
   * requested class. A layout change that drops or retypes any of these ids therefore fails here,
   * at binding time, rather than later.
   */
  @UiThread
  public Fragment_ChangJiaAdd1_ViewBinding(final Fragment_ChangJiaAdd1 target, View source) {
    this.target = target;

    target.shopOutImg = Utils.findRequiredViewAsType(source, R.id.shop_out_img, "field 'shopOutImg'", ImageView.class);
    target.shopOutImgMb = Utils.findRequiredViewAsType(source, R.id.shop_out_img_mb, "field 'shopOutImgMb'", ImageView.class);
    target.shopOutProgressTv = Utils.findRequiredViewAsType(source, R.id.shop_out_progress_tv, "field 'shopOutProgressTv'", TextView.class);
    target.shopOutDeleteImg = Utils.findRequiredViewAsType(source, R.id.shop_out_delete_img, "field 'shopOutDeleteImg'", ImageView.class);
    target.businessCodeImg = Utils.findRequiredViewAsType(source, R.id.business_code_img, "field 'businessCodeImg'", ImageView.class);
    target.businessCodeImgMb = Utils.findRequiredViewAsType(source, R.id.business_code_img_mb, "field 'businessCodeImgMb'", ImageView.class);
    target.businessCodeProgressTv = Utils.findRequiredViewAsType(source, R.id.business_code_progress_tv, "field 'businessCodeProgressTv'", TextView.class);
    target.businessCodeDeleteImg = Utils.findRequiredViewAsType(source, R.id.business_code_delete_img, "field 'businessCodeDeleteImg'", ImageView.class);
    target.idcardImg = Utils.findRequiredViewAsType(source, R.id.idcard_img, "field 'idcardImg'", ImageView.class);
    target.idcardImgMb = Utils.findRequiredViewAsType(source, R.id.idcard_img_mb, "field 'idcardImgMb'", ImageView.class);
    target.idcardProgressTv = Utils.findRequiredViewAsType(source, R.id.idcard_progress_tv, "field 'idcardProgressTv'", TextView.class);
    target.idcardDeleteImg = Utils.findRequiredViewAsType(source, R.id.idcard_delete_img, "field 'idcardDeleteImg'", ImageView.class);
    target.idcardBackImg = Utils.findRequiredViewAsType(source, R.id.idcard_back_img, "field 'idcardBackImg'", ImageView.class);
    target.idcardBackImgMb = Utils.findRequiredViewAsType(source, R.id.idcard_back_img_mb, "field 'idcardBackImgMb'", ImageView.class);
    target.idcardBackProgressTv = Utils.findRequiredViewAsType(source, R.id.idcard_back_progress_tv, "field 'idcardBackProgressTv'", TextView.class);
    target.idcardBackDeleteImg = Utils.findRequiredViewAsType(source, R.id.idcard_back_delete_img, "field 'idcardBackDeleteImg'", ImageView.class);
    target.contractPage1Img = Utils.findRequiredViewAsType(source, R.id.contract_page1_img, "field 'contractPage1Img'", ImageView.class);
    target.contractPage1imgMb = Utils.findRequiredViewAsType(source, R.id.contract_page1img_mb, "field 'contractPage1imgMb'", ImageView.class);
    target.contractPage1ProgressTv = Utils.findRequiredViewAsType(source, R.id.contract_page1_progress_tv, "field 'contractPage1ProgressTv'", TextView.class);
    target.contractPage1DeleteImg = Utils.findRequiredViewAsType(source, R.id.contract_page1_delete_img, "field 'contractPage1DeleteImg'", ImageView.class);
    target.contractPage2Img = Utils.findRequiredViewAsType(source, R.id.contract_page2_img, "field 'contractPage2Img'", ImageView.class);
    target.contractPage2ImgMb = Utils.findRequiredViewAsType(source, R.id.contract_page2_img_mb, "field 'contractPage2ImgMb'", ImageView.class);
    target.contractPage2ProgressTv = Utils.findRequiredViewAsType(source, R.id.contract_page2_progress_tv, "field 'contractPage2ProgressTv'", TextView.class);
    target.contractPage2DeleteImg = Utils.findRequiredViewAsType(source, R.id.contract_page2_delete_img, "field 'contractPage2DeleteImg'", ImageView.class);
    // The submit button is looked up once as a View so the same reference can be cast into the
    // field, kept in view2131166086 and given the listener. The description names both the field
    // and the method, so a failed lookup mentions both.
    View view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    view2131166086 = view;
    // A DebouncingOnClickListener ignores a click that arrives while another debounced click is
    // still being handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view on so the fragment can tell clicks apart by id.
        target.onViewClicked(clickedView);
      }
    });
    target.shopOutPrompt = Utils.findRequiredViewAsType(source, R.id.shop_out_prompt, "field 'shopOutPrompt'", TextView.class);
    target.businessCodePrompt = Utils.findRequiredViewAsType(source, R.id.business_code_prompt, "field 'businessCodePrompt'", TextView.class);
    target.idacrdPrompt = Utils.findRequiredViewAsType(source, R.id.idacrd_prompt, "field 'idacrdPrompt'", TextView.class);
    target.idcardBackPrompt = Utils.findRequiredViewAsType(source, R.id.idcard_back_prompt, "field 'idcardBackPrompt'", TextView.class);
    target.contractPage1Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page1_prompt, "field 'contractPage1Prompt'", TextView.class);
    target.contractPage2Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page2_prompt, "field 'contractPage2Prompt'", TextView.class);
    target.shopOutRl = Utils.findRequiredViewAsType(source, R.id.shop_out_rl, "field 'shopOutRl'", RelativeLayout.class);
    target.businessCodeRl = Utils.findRequiredViewAsType(source, R.id.business_code_rl, "field 'businessCodeRl'", RelativeLayout.class);
    target.idcardImgRl = Utils.findRequiredViewAsType(source, R.id.idcard_img_rl, "field 'idcardImgRl'", RelativeLayout.class);
    target.idcardBackRl = Utils.findRequiredViewAsType(source, R.id.idcard_back_rl, "field 'idcardBackRl'", RelativeLayout.class);
    target.contractPage1Rl = Utils.findRequiredViewAsType(source, R.id.contract_page1_rl, "field 'contractPage1Rl'", RelativeLayout.class);
    target.contractPage2Rl = Utils.findRequiredViewAsType(source, R.id.contract_page2_rl, "field 'contractPage2Rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_ChangJiaAdd1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, so the fragment keeps no views after unbind; a
    // view added to the constructor needs a matching line here.
    target.shopOutImg = null;
    target.shopOutImgMb = null;
    target.shopOutProgressTv = null;
    target.shopOutDeleteImg = null;
    target.businessCodeImg = null;
    target.businessCodeImgMb = null;
    target.businessCodeProgressTv = null;
    target.businessCodeDeleteImg = null;
    target.idcardImg = null;
    target.idcardImgMb = null;
    target.idcardProgressTv = null;
    target.idcardDeleteImg = null;
    target.idcardBackImg = null;
    target.idcardBackImgMb = null;
    target.idcardBackProgressTv = null;
    target.idcardBackDeleteImg = null;
    target.contractPage1Img = null;
    target.contractPage1imgMb = null;
    target.contractPage1ProgressTv = null;
    target.contractPage1DeleteImg = null;
    target.contractPage2Img = null;
    target.contractPage2ImgMb = null;
    target.contractPage2ProgressTv = null;
    target.contractPage2DeleteImg = null;
    target.submitBtn = null;
    target.shopOutPrompt = null;
    target.businessCodePrompt = null;
    target.idacrdPrompt = null;
    target.idcardBackPrompt = null;
    target.contractPage1Prompt = null;
    target.contractPage2Prompt = null;
    target.shopOutRl = null;
    target.businessCodeRl = null;
    target.idcardImgRl = null;
    target.idcardBackRl = null;
    target.contractPage1Rl = null;
    target.contractPage2Rl = null;

    // Detaching the listener drops its captured reference to the fragment.
    view2131166086.setOnClickListener(null);
    view2131166086 = null;
  }
}
