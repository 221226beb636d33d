/*
 * Wires the views of a Fragment_DianPuAdd1 layout into that fragment's fields and sends clicks on
 * the submit button to the fragment's onViewClicked. The constructor looks up every id in the
 * given source view and casts the result to the field's type. ButterKnife's Utils lookups throw if
 * an id is missing or the view has the wrong type, so the layout must contain all of these ids.
 * unbind is meant to run once, after the views are no longer used. It clears every field and
 * detaches the click listener, and a second call throws IllegalStateException.
 */
package com.elbefen.qdd.module.qianyuedianpu;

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

public class Fragment_DianPuAdd1_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private Fragment_DianPuAdd1 target;

  /**
   * Keeps the submit button view so that unbind can remove the click listener attached in the
   * constructor.
   */
  private View view7f08008e;

  /**
   * Runs on the UI thread, as the annotation marks. source is the root of the fragment's inflated
   * layout. The lookups run in order, so the first missing id stops binding with an exception and
   * every later field stays unset.
   */
  @UiThread
  public Fragment_DianPuAdd1_ViewBinding(final Fragment_DianPuAdd1 target, View source) {
    this.target = target;

    View view;
    // Each of the six slots (shop out, business code, idcard front, idcard back, contract pages 1
    // and 2) gets four views here: an image, an ImageView whose name ends in Mb, a progress
    // TextView and a delete ImageView.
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
    // The submit button is fetched as a plain View first. The same instance is then cast into
    // submitBtn and also kept in view7f08008e for the listener cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    view7f08008e = view;
    // A debounced listener drops a second click that arrives before the main thread has run its
    // pending re-enable post, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // After the button, the prompt TextViews and the RelativeLayout containers of the six slots
    // are bound. The order only decides which missing id is reported first.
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

  /**
   * Copies target into a local before clearing the field, so the null check and all the resets
   * work on the same reference. A second call finds this.target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragment_DianPuAdd1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the views, so they can be
    // collected while the fragment object itself stays alive.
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

    // The anonymous listener captures target, so removing it stops the button from calling back
    // into the fragment after unbinding.
    view7f08008e.setOnClickListener(null);
    view7f08008e = null;
  }
}
