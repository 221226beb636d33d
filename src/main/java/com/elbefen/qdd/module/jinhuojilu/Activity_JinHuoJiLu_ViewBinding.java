/*
 * Connects the views of Activity_JinHuoJiLu to its fields: an add image, a horizontal category
 * list, and three like sets numbered 1 to 3. Each set holds a list, a pull-to-refresh layout, an
 * empty image and a data layout. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run. unbind nulls every field the constructor set and can only
 * run once.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbefen.qdd.R;
import com.elbefen.qdd.view.HorizontalListView;

public class Activity_JinHuoJiLu_ViewBinding implements Unbinder {
    private Activity_JinHuoJiLu target;

    @UiThread
    public Activity_JinHuoJiLu_ViewBinding(Activity_JinHuoJiLu target) {
        // The decor view holds the whole content tree, so every id below must be found somewhere
        // in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_JinHuoJiLu_ViewBinding(Activity_JinHuoJiLu target, View source) {
        this.target = target;
        // Each lookup fails with a message naming the field if the id is absent or its view is of
        // another class. HorizontalListView must match the class declared in the layout.
        target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
        target.categoryListView = Utils.findRequiredViewAsType(source, R.id.category_list_view, "field 'categoryListView'", HorizontalListView.class);

        // This is set 1. Sets 2 and 3 below repeat the same four ids with their own suffix, so a
        // new set needs a matching block both here and in unbind.
        target.listView1 = Utils.findRequiredViewAsType(source, R.id.list_view1, "field 'listView1'", ListView.class);
        target.swiperefresh1 = Utils.findRequiredViewAsType(source, R.id.swiperefresh1, "field 'swiperefresh1'", SwipeRefreshLayout.class);
        target.emptyView1 = Utils.findRequiredViewAsType(source, R.id.empty_view1, "field 'emptyView1'", ImageView.class);
        target.dataLayoutRl1 = Utils.findRequiredViewAsType(source, R.id.data_layout_rl1, "field 'dataLayoutRl1'", RelativeLayout.class);

        target.listView2 = Utils.findRequiredViewAsType(source, R.id.list_view2, "field 'listView2'", ListView.class);
        target.swiperefresh2 = Utils.findRequiredViewAsType(source, R.id.swiperefresh2, "field 'swiperefresh2'", SwipeRefreshLayout.class);
        target.emptyView2 = Utils.findRequiredViewAsType(source, R.id.empty_view2, "field 'emptyView2'", ImageView.class);
        target.dataLayoutRl2 = Utils.findRequiredViewAsType(source, R.id.data_layout_rl2, "field 'dataLayoutRl2'", RelativeLayout.class);

        target.listView3 = Utils.findRequiredViewAsType(source, R.id.list_view3, "field 'listView3'", ListView.class);
        target.swiperefresh3 = Utils.findRequiredViewAsType(source, R.id.swiperefresh3, "field 'swiperefresh3'", SwipeRefreshLayout.class);
        target.emptyView3 = Utils.findRequiredViewAsType(source, R.id.empty_view3, "field 'emptyView3'", ImageView.class);
        target.dataLayoutRl3 = Utils.findRequiredViewAsType(source, R.id.data_layout_rl3, "field 'dataLayoutRl3'", RelativeLayout.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        Activity_JinHuoJiLu target = this.target;
        // Clearing target before the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the views be released while the activity object lives on.
        // Each field set in the constructor has its own line here.
        target.addImg = null;
        target.categoryListView = null;

        target.listView1 = null;
        target.swiperefresh1 = null;
        target.emptyView1 = null;
        target.dataLayoutRl1 = null;

        target.listView2 = null;
        target.swiperefresh2 = null;
        target.emptyView2 = null;
        target.dataLayoutRl2 = null;

        target.listView3 = null;
        target.swiperefresh3 = null;
        target.emptyView3 = null;
        target.dataLayoutRl3 = null;
    }
}
