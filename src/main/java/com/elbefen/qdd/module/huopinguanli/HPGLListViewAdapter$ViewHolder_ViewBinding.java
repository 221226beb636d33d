/*
 * Fills the five view fields of a product-row ViewHolder from a row layout, and on unbind clears
 * them so the holder stops referencing those views. Each binding can be unbound only once.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class HPGLListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HPGLListViewAdapter.ViewHolder target;

  @UiThread
  public HPGLListViewAdapter$ViewHolder_ViewBinding(HPGLListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing from
    // the row layout or the view has a different type.
    target.hpglProductImg = Utils.findRequiredViewAsType(source, R.id.hpgl_product_img, "field 'hpglProductImg'", ImageView.class);
    target.hpglProductName = Utils.findRequiredViewAsType(source, R.id.hpgl_product_name, "field 'hpglProductName'", TextView.class);
    target.hpglProductSpec = Utils.findRequiredViewAsType(source, R.id.hpgl_product_spec, "field 'hpglProductSpec'", TextView.class);
    target.hpglProductPrice = Utils.findRequiredViewAsType(source, R.id.hpgl_product_price, "field 'hpglProductPrice'", TextView.class);
    target.letter_tv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letter_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HPGLListViewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hpglProductImg = null;
    target.hpglProductName = null;
    target.hpglProductSpec = null;
    target.hpglProductPrice = null;
    target.letter_tv = null;
  }
}
