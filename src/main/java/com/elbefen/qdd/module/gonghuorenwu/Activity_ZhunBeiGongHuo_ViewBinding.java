/*
 * Looks up the list view and empty image by id, stores them on the activity's fields and clears
 * them again on unbind.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_ZhunBeiGongHuo_ViewBinding implements Unbinder {
    private Activity_ZhunBeiGongHuo target;

    @UiThread
    public Activity_ZhunBeiGongHuo_ViewBinding(Activity_ZhunBeiGongHuo target) {
        // Uses the window's decor view as the root to search, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ZhunBeiGongHuo_ViewBinding(Activity_ZhunBeiGongHuo target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view has a different type, rather
        // than leaving a null field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ZhunBeiGongHuo target = this.target;
        // A second unbind throws instead of doing nothing. The target is cleared first, so the
        // binding no longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.emptyImg = null;
    }
}
