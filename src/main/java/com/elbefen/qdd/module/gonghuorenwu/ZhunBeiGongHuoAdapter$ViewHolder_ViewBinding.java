/*
 * ButterKnife view binding for ZhunBeiGongHuoAdapter.ViewHolder. The constructor looks up the five
 * row views by id in the inflated item view and stores them in the holder's fields, and unbind
 * sets those fields back to null.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class ZhunBeiGongHuoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZhunBeiGongHuoAdapter.ViewHolder target;

  @UiThread
  public ZhunBeiGongHuoAdapter$ViewHolder_ViewBinding(ZhunBeiGongHuoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or has the wrong view type.
    target.fqghProductImg = Utils.findRequiredViewAsType(source, R.id.fqgh_product_img, "field 'fqghProductImg'", ImageView.class);
    target.dpbjTv = Utils.findRequiredViewAsType(source, R.id.dpbj_tv, "field 'dpbjTv'", TextView.class);
    target.fqghProductName = Utils.findRequiredViewAsType(source, R.id.fqgh_product_name, "field 'fqghProductName'", TextView.class);
    target.fqghProductSpec = Utils.findRequiredViewAsType(source, R.id.fqgh_product_spec, "field 'fqghProductSpec'", TextView.class);
    target.gonghuoNumTv = Utils.findRequiredViewAsType(source, R.id.gonghuo_num_tv, "field 'gonghuoNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhunBeiGongHuoAdapter.ViewHolder target = this.target;
    // A second call to unbind throws here. On the first call, target is cleared before the fields
    // are nulled so that the holder is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fqghProductImg = null;
    target.dpbjTv = null;
    target.fqghProductName = null;
    target.fqghProductSpec = null;
    target.gonghuoNumTv = null;
  }
}
