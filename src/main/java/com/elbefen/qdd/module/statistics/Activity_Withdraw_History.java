/*
 * Shows a list with pull-to-refresh whose loading is handed to a
 * LoadMoreDataTask_Withdraw_History. onCreate sets the layout, binds the list, the empty-state
 * image and the refresh layout, and then calls init and addListener. init styles the refresh
 * spinner and gives those three views to the task, together with the current
 * ApplicationApp.status_statics. addListener connects the pull gesture to that same task.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

/**
 * 提现历史
 */
public class Activity_Withdraw_History extends Activity_Base {
    private Context context;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.empty_img)
    ImageView emptyImg;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    LoadMoreDataTask_Withdraw_History loadMoreDataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        // Binding has to come after setContentView, because each required view is looked up in the
        // inflated layout and a missing one throws. init and addListener both use these fields, so
        // they run after it.
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        title_text.setText("提现历史");
        swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // The spinner moves from 0 to 24 dp below the top. The false argument means it is not
        // scaled during the pull.
        swiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24.0F));
        loadMoreDataTask = new LoadMoreDataTask_Withdraw_History(context, swiperefresh, listview, emptyImg);
        loadMoreDataTask.set_status(ApplicationApp.status_statics);
    }

    public void addListener() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every pull calls reload on the single task instance created in init.
                loadMoreDataTask.reload();
            }
        });
    }
}
