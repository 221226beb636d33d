/*
 * Binds the four view fields of Adapter_Factory_List's row holder to views found by id in one
 * inflated row, and nulls them on unbind. Every lookup is required, so the item layout must
 * contain img, name, no and user_name.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_Factory_List$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_Factory_List.ViewHolder target;

  @UiThread
  public Adapter_Factory_List$ViewHolder_ViewBinding(Adapter_Factory_List.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is missing or has the
    // wrong type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Factory_List.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.no = null;
    target.userName = null;
  }
}
