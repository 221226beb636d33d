/*
 * Shows the shop list for one user. onCreate inflates the layout, tints the system bar, binds
 * views and sets the title from the intent. init then hands the list, refresh layout and empty
 * image to LoadMoreDataTask_ShopList and passes it the "user_id" extra.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

public class Activity_Shop_List extends Activity_Base {

  private Context context;

  @BindView(R.id.listview)
  ListView listview;
  @BindView(R.id.empty_img)
  ImageView emptyImg;
  @BindView(R.id.swiperefresh)
  SwipeRefreshLayout swiperefresh;

  LoadMoreDataTask_ShopList loadMoreDataTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this;
    setContentView(R.layout.activity_shop_list);
    SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color, false);
    ButterKnife.bind(this);
    // The starting intent must include an extras bundle holding "title" and "user_id", which init
    // also reads.
    title_text.setText(getIntent().getExtras().getString("title"));
    init();
  }

  public void init() {
    loadMoreDataTask = new LoadMoreDataTask_ShopList(context, swiperefresh, listview, emptyImg);
    loadMoreDataTask.setId(getIntent().getExtras().getString("user_id"));
  }
}
