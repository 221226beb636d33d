/*
 * Connects Activity_ProductAdd's form views to its layout and routes its clickable views to
 * onViewClicked. The constructor looks up 24 views and stores each in a target field. Ten of those
 * views also get a click listener that passes the tapped view to onViewClicked. Because every
 * listener calls the same method, onViewClicked has to tell the sources apart by the view it
 * receives. unbind undoes all of this: it nulls the 24 fields and detaches the ten listeners, and
 * calling it twice throws.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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

public class Activity_ProductAdd_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as cleared.
   */
  private Activity_ProductAdd target;

  /**
   * Each of the ten view fields below keeps one clickable view, so unbind can remove its listener
   * after the target's own fields are nulled.
   */
  private View view2131165358;

  private View view2131166103;

  private View view2131165439;

  private View view2131165438;

  private View view2131165443;

  private View view2131165442;

  private View view2131165441;

  private View view2131165361;

  private View view2131165440;

  private View view2131165362;

  @UiThread
  public Activity_ProductAdd_ViewBinding(Activity_ProductAdd target) {
    // With no source given, the lookup uses the window decor view, so the content view must be set
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ProductAdd_ViewBinding(final Activity_ProductAdd target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the target field, kept
    // in its own binding field, and then given a listener.
    View view;
    // findRequiredView fails if the id is missing. The description names both the field and the
    // method, so the error shows that the view serves both.
    view = Utils.findRequiredView(source, R.id.commodity_code_tv, "field 'commodityCodeTv' and method 'onViewClicked'");
    target.commodityCodeTv = Utils.castView(view, R.id.commodity_code_tv, "field 'commodityCodeTv'", TextView.class);
    view2131165361 = view;
    // DebouncingOnClickListener calls doClick only for taps it lets through, so rapid repeated
    // taps on these views reach onViewClicked fewer times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_scan_img, "field 'codeScanImg' and method 'onViewClicked'");
    target.codeScanImg = Utils.castView(view, R.id.code_scan_img, "field 'codeScanImg'", ImageView.class);
    view2131165358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text fields are only bound, with no listener. Each one pairs with a delete image whose
    // clicks also go to onViewClicked.
    target.commodityCodeEt = Utils.findRequiredViewAsType(source, R.id.commodity_code_et, "field 'commodityCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_code_img, "field 'deleteCommodityCodeImg' and method 'onViewClicked'");
    target.deleteCommodityCodeImg = Utils.castView(view, R.id.delete_commodity_code_img, "field 'deleteCommodityCodeImg'", ImageView.class);
    view2131165438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityNameEt = Utils.findRequiredViewAsType(source, R.id.commodity_name_et, "field 'commodityNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_name_img, "field 'deleteCommodityNameImg' and method 'onViewClicked'");
    target.deleteCommodityNameImg = Utils.castView(view, R.id.delete_commodity_name_img, "field 'deleteCommodityNameImg'", ImageView.class);
    view2131165439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityNumEt = Utils.findRequiredViewAsType(source, R.id.commodity_num_et, "field 'commodityNumEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_num_img, "field 'deleteCommodityNumImg' and method 'onViewClicked'");
    target.deleteCommodityNumImg = Utils.castView(view, R.id.delete_commodity_num_img, "field 'deleteCommodityNumImg'", ImageView.class);
    view2131165440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityPriceEt = Utils.findRequiredViewAsType(source, R.id.commodity_price_et, "field 'commodityPriceEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_price_img, "field 'deleteCommodityPriceImg' and method 'onViewClicked'");
    target.deleteCommodityPriceImg = Utils.castView(view, R.id.delete_commodity_price_img, "field 'deleteCommodityPriceImg'", ImageView.class);
    view2131165441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commoditySizeEt = Utils.findRequiredViewAsType(source, R.id.commodity_size_et, "field 'commoditySizeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_size_img, "field 'deleteCommoditySizeImg' and method 'onViewClicked'");
    target.deleteCommoditySizeImg = Utils.castView(view, R.id.delete_commodity_size_img, "field 'deleteCommoditySizeImg'", ImageView.class);
    view2131165442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityUnitEt = Utils.findRequiredViewAsType(source, R.id.commodity_unit_et, "field 'commodityUnitEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_commodity_unit_img, "field 'deleteCommodityUnitImg' and method 'onViewClicked'");
    target.deleteCommodityUnitImg = Utils.castView(view, R.id.delete_commodity_unit_img, "field 'deleteCommodityUnitImg'", ImageView.class);
    view2131165443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description text view is clickable like the code text view, and both route to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.commodity_description_tv, "field 'commodityDescriptionTv' and method 'onViewClicked'");
    target.commodityDescriptionTv = Utils.castView(view, R.id.commodity_description_tv, "field 'commodityDescriptionTv'", TextView.class);
    view2131165362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six image-section views get no listener here, so taps on the commodity image area are
    // not sent to onViewClicked by this binding.
    target.commodityImgImg = Utils.findRequiredViewAsType(source, R.id.commodity_img_img, "field 'commodityImgImg'", ImageView.class);
    target.commodityImgMb = Utils.findRequiredViewAsType(source, R.id.commodity_img_mb, "field 'commodityImgMb'", ImageView.class);
    target.commodityImgPrompt = Utils.findRequiredViewAsType(source, R.id.commodity_img_prompt, "field 'commodityImgPrompt'", TextView.class);
    target.commodityImgProgressTv = Utils.findRequiredViewAsType(source, R.id.commodity_img_progress_tv, "field 'commodityImgProgressTv'", TextView.class);
    target.commodityImgDeleteImg = Utils.findRequiredViewAsType(source, R.id.commodity_img_delete_img, "field 'commodityImgDeleteImg'", ImageView.class);
    target.commodityImgRl = Utils.findRequiredViewAsType(source, R.id.commodity_img_rl, "field 'commodityImgRl'", RelativeLayout.class);
    // The confirm button is the tenth and last view wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    view2131166103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target into a local and clearing the field first makes any repeat call throw
    // instead of nulling the fields twice.
    Activity_ProductAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commodityCodeTv = null;
    target.codeScanImg = null;
    target.commodityCodeEt = null;
    target.deleteCommodityCodeImg = null;
    target.commodityNameEt = null;
    target.deleteCommodityNameImg = null;
    target.commodityNumEt = null;
    target.deleteCommodityNumImg = null;
    target.commodityPriceEt = null;
    target.deleteCommodityPriceImg = null;
    target.commoditySizeEt = null;
    target.deleteCommoditySizeImg = null;
    target.commodityUnitEt = null;
    target.deleteCommodityUnitImg = null;
    target.commodityDescriptionTv = null;
    target.commodityImgImg = null;
    target.commodityImgMb = null;
    target.commodityImgPrompt = null;
    target.commodityImgProgressTv = null;
    target.commodityImgDeleteImg = null;
    target.commodityImgRl = null;
    target.sureBtn = null;
    target.contentLl = null;
    target.scrollview = null;

    // The listeners are detached only after the fields are nulled. The kept view references are
    // the only way left to reach those views, so they are released last.
    view2131165361.setOnClickListener(null);
    view2131165361 = null;
    view2131165358.setOnClickListener(null);
    view2131165358 = null;
    view2131165438.setOnClickListener(null);
    view2131165438 = null;
    view2131165439.setOnClickListener(null);
    view2131165439 = null;
    view2131165440.setOnClickListener(null);
    view2131165440 = null;
    view2131165441.setOnClickListener(null);
    view2131165441 = null;
    view2131165442.setOnClickListener(null);
    view2131165442 = null;
    view2131165443.setOnClickListener(null);
    view2131165443 = null;
    view2131165362.setOnClickListener(null);
    view2131165362 = null;
    view2131166103.setOnClickListener(null);
    view2131166103 = null;
  }
}
