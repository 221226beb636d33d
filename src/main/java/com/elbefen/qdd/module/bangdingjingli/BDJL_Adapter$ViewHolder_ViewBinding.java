/*
 * Fills one list row holder's icon, name and phone fields from the row view it is given, and
 * clears them on unbind. BDJL_Adapter.ViewHolder reaches this through ButterKnife.bind for each
 * newly inflated row, so every row layout must contain the three ids.
 */
package com.elbefen.qdd.module.bangdingjingli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class BDJL_Adapter$ViewHolder_ViewBinding implements Unbinder {
  private BDJL_Adapter.ViewHolder target;

  @UiThread
  public BDJL_Adapter$ViewHolder_ViewBinding(BDJL_Adapter.ViewHolder target, View source) {
    this.target = target;

    target.supplier_logo_img = Utils.findRequiredViewAsType(source, R.id.supplier_logo_img, "field 'supplier_logo_img'", ImageView.class);
    target.ghjl_item_name = Utils.findRequiredViewAsType(source, R.id.ghjl_item_name, "field 'ghjl_item_name'", TextView.class);
    target.ghjl_batch_num = Utils.findRequiredViewAsType(source, R.id.ghjl_batch_num, "field 'ghjl_batch_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDJL_Adapter.ViewHolder target = this.target;
    // Each instance can be unbound once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplier_logo_img = null;
    target.ghjl_item_name = null;
    target.ghjl_batch_num = null;
  }
}
