/*
 * Butter Knife binding for StatisticsListViewAdapter_Shop1.ViewHolder: the constructor resolves
 * four views by id in an inflated row and assigns them to the holder, and unbind nulls them.
 * findRequiredViewAsType fails with the quoted field description when an id is absent or the view
 * has another type. unbind may succeed only once.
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

public class StatisticsListViewAdapter_Shop1$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsListViewAdapter_Shop1.ViewHolder target;

  @UiThread
  public StatisticsListViewAdapter_Shop1$ViewHolder_ViewBinding(StatisticsListViewAdapter_Shop1.ViewHolder target,
      View source) {
    // Keeping the target lets unbind clear the same holder later.
    this.target = target;

    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.crown = Utils.findRequiredViewAsType(source, R.id.crown, "field 'crown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsListViewAdapter_Shop1.ViewHolder target = this.target;
    // A null target means unbind was already called, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the holder before its view fields are nulled.
    this.target = null;

    target.num = null;
    target.name = null;
    target.price = null;
    target.crown = null;
  }
}
