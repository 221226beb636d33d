/*
 * Binds the five view fields of a message-list row holder to views found by id in an inflated row,
 * and clears them again. The constructor fills the fields. unbind nulls them along with the stored
 * target, so a second unbind throws instead of passing silently.
 */
package com.elbefen.qdd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Adapter_Msg$ViewHolder_ViewBinding implements Unbinder {
  private Adapter_Msg.ViewHolder target;

  @UiThread
  public Adapter_Msg$ViewHolder_ViewBinding(Adapter_Msg.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another type, and the
    // quoted field name goes into that error message.
    target.unreadImg = Utils.findRequiredViewAsType(source, R.id.unread_img, "field 'unreadImg'", ImageView.class);
    target.itemMsgTitle = Utils.findRequiredViewAsType(source, R.id.item_msg_title, "field 'itemMsgTitle'", TextView.class);
    target.itemMsgContent = Utils.findRequiredViewAsType(source, R.id.item_msg_content, "field 'itemMsgContent'", TextView.class);
    target.itemMsgTime = Utils.findRequiredViewAsType(source, R.id.item_msg_time, "field 'itemMsgTime'", TextView.class);
    target.viewDetailTv = Utils.findRequiredViewAsType(source, R.id.view_detail_tv, "field 'viewDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_Msg.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the null check above catches any repeat
    // call.
    this.target = null;

    target.unreadImg = null;
    target.itemMsgTitle = null;
    target.itemMsgContent = null;
    target.itemMsgTime = null;
    target.viewDetailTv = null;
  }
}
