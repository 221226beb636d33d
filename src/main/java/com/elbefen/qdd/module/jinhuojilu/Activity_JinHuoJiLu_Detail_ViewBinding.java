/*
 * Connects the three view fields of Activity_JinHuoJiLu_Detail to the views with matching ids, and
 * releases them in unbind. The one-argument constructor searches the window's decor view, so it
 * only works after setContentView has run. unbind may be called once.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;

public class Activity_JinHuoJiLu_Detail_ViewBinding implements Unbinder {
    private Activity_JinHuoJiLu_Detail target;

    @UiThread
    public Activity_JinHuoJiLu_Detail_ViewBinding(Activity_JinHuoJiLu_Detail target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_JinHuoJiLu_Detail_ViewBinding(Activity_JinHuoJiLu_Detail target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type, so a layout change shows up at bind time.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
        target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);


    }


    @Override
    @CallSuper
    public void unbind() {
        Activity_JinHuoJiLu_Detail target = this.target;
        // Clearing target first makes a second unbind throw instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.emptyImg = null;
        target.swiperefresh = null;
    }
}
