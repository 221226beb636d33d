/*
 * Connects each @BindView field of StockDialog to its view by resource id, and clears all of them
 * again in unbind. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument one searches any given root view. findRequiredViewAsType throws when an id is
 * absent or the view has another type, naming the field in the message.
 */
package com.elbefen.qdd.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class StockDialog_ViewBinding implements Unbinder {
  private StockDialog target;

  @UiThread
  public StockDialog_ViewBinding(StockDialog target) {
    // The window must already hold its content, since the lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDialog_ViewBinding(StockDialog target, View source) {
    // A non-null target marks the binding as live; unbind relies on it.
    this.target = target;

    // The quoted string is used only in the error message when this lookup fails.
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.product_name_tv, "field 'productNameTv'", TextView.class);
    target.subInputNumTv = Utils.findRequiredViewAsType(source, R.id.sub_input_num_tv, "field 'subInputNumTv'", TextView.class);
    target.inputNumTv = Utils.findRequiredViewAsType(source, R.id.input_num_tv, "field 'inputNumTv'", TextView.class);
    target.addInputNumTv = Utils.findRequiredViewAsType(source, R.id.add_input_num_tv, "field 'addInputNumTv'", TextView.class);
    target.add5Tv = Utils.findRequiredViewAsType(source, R.id.add_5_tv, "field 'add5Tv'", TextView.class);
    target.add10Tv = Utils.findRequiredViewAsType(source, R.id.add_10_tv, "field 'add10Tv'", TextView.class);
    target.add50Tv = Utils.findRequiredViewAsType(source, R.id.add_50_tv, "field 'add50Tv'", TextView.class);
    target.add100Tv = Utils.findRequiredViewAsType(source, R.id.add_100_tv, "field 'add100Tv'", TextView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", Button.class);
    target.suppliserLogoImg = Utils.findRequiredViewAsType(source, R.id.suppliser_logo_img, "field 'suppliserLogoImg'", ImageView.class);
    target.suppliserNameTv = Utils.findRequiredViewAsType(source, R.id.suppliser_name_tv, "field 'suppliserNameTv'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
    target.mainLl = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLl'", RelativeLayout.class);
    target.contentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'contentRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, every bound view field of the dialog is null, so code that reads them must not
    // run after unbinding.
    target.productNameTv = null;
    target.subInputNumTv = null;
    target.inputNumTv = null;
    target.addInputNumTv = null;
    target.add5Tv = null;
    target.add10Tv = null;
    target.add50Tv = null;
    target.add100Tv = null;
    target.sureBtn = null;
    target.suppliserLogoImg = null;
    target.suppliserNameTv = null;
    target.closeImg = null;
    target.mainLl = null;
    target.contentRl = null;
  }
}
