/*
 * Connects Activity_DianPuDetail's @BindView fields and its @OnClick method to views in the
 * layout, following ButterKnife's binding scheme. The constructor looks up each id under a root
 * view and assigns it to the target's field. For the seven clickable images, it also keeps the
 * view and installs a listener that forwards clicks to onViewClicked. unbind undoes both steps and
 * may be called only once per binding.
 */
package com.elbefen.qdd.module.qianyuedianpu;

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

public class Activity_DianPuDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null as the marker that the bindings have
   * already been cleared.
   */
  private Activity_DianPuDetail target;

  /**
   * The clickable views are held here so unbind can remove their listeners without reading the
   * target's fields, which it nulls first.
   */
  private View idcardOnImgView;
  private View idcardBackImgView;
  private View shopOnImgView;
  private View businessCodeImgView;
  private View contractPage1ImgView;
  private View contractPage2ImgView;
  private View callUserImgView;

  @UiThread
  public Activity_DianPuDetail_ViewBinding(Activity_DianPuDetail target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the window.
    // setContentView must have run first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DianPuDetail_ViewBinding(final Activity_DianPuDetail target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView. The quoted description is used in
    // that error message.
    target.detailNameTv = Utils.findRequiredViewAsType(source, R.id.detail_name_tv, "field 'detailNameTv'", TextView.class);
    target.detailPhoneTv = Utils.findRequiredViewAsType(source, R.id.detail_phone_tv, "field 'detailPhoneTv'", TextView.class);
    target.detailIdcardTv = Utils.findRequiredViewAsType(source, R.id.detail_idcard_tv, "field 'detailIdcardTv'", TextView.class);
    // Looked up and then cast in two steps because the same view serves both a field and the click
    // method, and the description names both.
    view = Utils.findRequiredView(source, R.id.idcard_on_img, "field 'idcardOnImg' and method 'onViewClicked'");
    target.idcardOnImg = Utils.castView(view, R.id.idcard_on_img, "field 'idcardOnImg'", ImageView.class);
    idcardOnImgView = view;
    // The debouncing listener drops further clicks on debounced views until the main thread's next
    // pass, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.idcard_back_img, "field 'idcardBackImg' and method 'onViewClicked'");
    target.idcardBackImg = Utils.castView(view, R.id.idcard_back_img, "field 'idcardBackImg'", ImageView.class);
    idcardBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These shop text fields are required as well; a missing one stops binding with an exception.
    target.detailShopnameTv = Utils.findRequiredViewAsType(source, R.id.detail_shopname_tv, "field 'detailShopnameTv'", TextView.class);
    target.detailShopcodeTv = Utils.findRequiredViewAsType(source, R.id.detail_shopcode_tv, "field 'detailShopcodeTv'", TextView.class);
    target.detailShopaddressTv = Utils.findRequiredViewAsType(source, R.id.detail_shopaddress_tv, "field 'detailShopaddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_on_img, "field 'shopOnImg' and method 'onViewClicked'");
    target.shopOnImg = Utils.castView(view, R.id.shop_on_img, "field 'shopOnImg'", ImageView.class);
    shopOnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_code_img, "field 'businessCodeImg' and method 'onViewClicked'");
    target.businessCodeImg = Utils.castView(view, R.id.business_code_img, "field 'businessCodeImg'", ImageView.class);
    businessCodeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_page1_img, "field 'contractPage1Img' and method 'onViewClicked'");
    target.contractPage1Img = Utils.castView(view, R.id.contract_page1_img, "field 'contractPage1Img'", ImageView.class);
    contractPage1ImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_page2_img, "field 'contractPage2Img' and method 'onViewClicked'");
    target.contractPage2Img = Utils.castView(view, R.id.contract_page2_img, "field 'contractPage2Img'", ImageView.class);
    contractPage2ImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The prompt labels are only looked up here; initView decides their visibility.
    target.idcardOnPrompt = Utils.findRequiredViewAsType(source, R.id.idcard_on_prompt, "field 'idcardOnPrompt'", TextView.class);
    target.idcardBackPrompt = Utils.findRequiredViewAsType(source, R.id.idcard_back_prompt, "field 'idcardBackPrompt'", TextView.class);
    target.shopOnPrompt = Utils.findRequiredViewAsType(source, R.id.shop_on_prompt, "field 'shopOnPrompt'", TextView.class);
    target.businessCodePrompt = Utils.findRequiredViewAsType(source, R.id.business_code_prompt, "field 'businessCodePrompt'", TextView.class);
    target.contractPage1Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page1_prompt, "field 'contractPage1Prompt'", TextView.class);
    target.contractPage2Prompt = Utils.findRequiredViewAsType(source, R.id.contract_page2_prompt, "field 'contractPage2Prompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_user_img, "field 'callUserImg' and method 'onViewClicked'");
    target.callUserImg = Utils.castView(view, R.id.call_user_img, "field 'callUserImg'", ImageView.class);
    callUserImgView = view;
    // The call icon uses the same forwarding path as the images, and onViewClicked tells it apart
    // by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The containers are required views. Their parent layout type is not checked here, but
    // setRlLayoutparamter depends on it.
    target.idcardOnRl = Utils.findRequiredViewAsType(source, R.id.idcard_on_rl, "field 'idcardOnRl'", RelativeLayout.class);
    target.idcardBackRl = Utils.findRequiredViewAsType(source, R.id.idcard_back_rl, "field 'idcardBackRl'", RelativeLayout.class);
    target.shopOnRl = Utils.findRequiredViewAsType(source, R.id.shop_on_rl, "field 'shopOnRl'", RelativeLayout.class);
    target.businessCodeRl = Utils.findRequiredViewAsType(source, R.id.business_code_rl, "field 'businessCodeRl'", RelativeLayout.class);
    target.contractPage1Rl = Utils.findRequiredViewAsType(source, R.id.contract_page1_rl, "field 'contractPage1Rl'", RelativeLayout.class);
    target.contractPage2Rl = Utils.findRequiredViewAsType(source, R.id.contract_page2_rl, "field 'contractPage2Rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field right after the check makes a second unbind throw instead of acting on
    // cleared fields.
    Activity_DianPuDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields releases its references to the views.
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

    // Removing each listener drops the view's reference to the forwarding callback, which captures
    // the target activity.
    idcardOnImgView.setOnClickListener(null);
    idcardOnImgView = null;
    idcardBackImgView.setOnClickListener(null);
    idcardBackImgView = null;
    shopOnImgView.setOnClickListener(null);
    shopOnImgView = null;
    businessCodeImgView.setOnClickListener(null);
    businessCodeImgView = null;
    contractPage1ImgView.setOnClickListener(null);
    contractPage1ImgView = null;
    contractPage2ImgView.setOnClickListener(null);
    contractPage2ImgView = null;
    callUserImgView.setOnClickListener(null);
    callUserImgView = null;
  }
}
