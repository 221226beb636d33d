/*
 * Wires the four views of a statistics list row into the adapter's ViewHolder by id, and clears
 * them again on unbind; the constructor runs when the holder binds itself to an inflated row.
 */
package com.elbefen.qdd.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class StatisticsListViewAdapter_Shop2$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsListViewAdapter_Shop2.ViewHolder target;

  @UiThread
  public StatisticsListViewAdapter_Shop2$ViewHolder_ViewBinding(
      StatisticsListViewAdapter_Shop2.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type, so a broken layout fails when the row is first inflated.
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.crown = Utils.findRequiredViewAsType(source, R.id.crown, "field 'crown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsListViewAdapter_Shop2.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.name = null;
    target.price = null;
    target.crown = null;
  }
}
