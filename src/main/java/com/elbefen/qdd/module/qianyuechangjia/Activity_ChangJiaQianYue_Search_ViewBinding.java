/*
 * Sets the view fields of the manufacturer search screen by looking up ten views by id, and sets
 * them back to null on unbind. The one-argument constructor searches under the window's decor
 * view, so it works only after setContentView. Each lookup fails with an exception if a view is
 * missing or has another type; the quoted field name appears in that error.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ChangJiaQianYue_Search_ViewBinding implements Unbinder {
  private Activity_ChangJiaQianYue_Search target;

  @UiThread
  public Activity_ChangJiaQianYue_Search_ViewBinding(Activity_ChangJiaQianYue_Search target) {
    // The decor view is the root of the whole window, so any view in the layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangJiaQianYue_Search_ViewBinding(Activity_ChangJiaQianYue_Search target,
      View source) {
    this.target = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.leftView, "field 'leftView'", RelativeLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
    target.rightViewText = Utils.findRequiredViewAsType(source, R.id.rightView_text, "field 'rightViewText'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.rightView, "field 'rightView'", LinearLayout.class);
    target.viewLl = Utils.findRequiredViewAsType(source, R.id.view_ll, "field 'viewLl'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangJiaQianYue_Search target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of failing on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view so the activity no longer holds references into its layout.
    target.leftImg = null;
    target.leftView = null;
    target.searchEt = null;
    target.deleteImg = null;
    target.rightViewText = null;
    target.rightView = null;
    target.viewLl = null;
    target.listview = null;
    target.emptyImg = null;
    target.swiperefresh = null;
  }
}
