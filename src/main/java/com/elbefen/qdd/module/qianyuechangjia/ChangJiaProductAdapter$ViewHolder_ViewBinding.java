/*
 * Binds the four views of one product row to the fields of a ChangJiaProductAdapter.ViewHolder and
 * later clears them. The constructor looks up each view by id in the inflated row and fails if a
 * view is missing or has the wrong type. unbind may run only once: a second call finds the target
 * already cleared and throws.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class ChangJiaProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChangJiaProductAdapter.ViewHolder target;

  @UiThread
  public ChangJiaProductAdapter$ViewHolder_ViewBinding(ChangJiaProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fqghShopImg = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_img, "field 'fqghShopImg'", ImageView.class);
    target.fqghShopName = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_name, "field 'fqghShopName'", TextView.class);
    target.fqghShopNo = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_no, "field 'fqghShopNo'", TextView.class);
    target.fqghShopUserName = Utils.findRequiredViewAsType(source, R.id.fqgh_shop_user_name, "field 'fqghShopUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangJiaProductAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a repeated call reaches the check
    // above and throws instead of touching the holder again.
    this.target = null;

    target.fqghShopImg = null;
    target.fqghShopName = null;
    target.fqghShopNo = null;
    target.fqghShopUserName = null;
  }
}
