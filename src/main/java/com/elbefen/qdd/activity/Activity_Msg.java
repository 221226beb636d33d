/*
 * Shows the user's system notifications from the local Push_Msg table and keeps that table in step
 * with the server. On open it lists the cached rows at once, then runs GetMsgDataTask; getMsgData
 * pulls new messages, upserts them by id and saves the highest id under "msgid"+userId for the
 * next request, after which initData rebuilds the list from the table. A tap marks a row read and
 * opens its url in Activity_Web; a left swipe deletes it from the table and the list together.
 * getPushMsg runs the same sync off the main thread and broadcasts "show" when unread rows exist,
 * and onDestroy marks every row read and broadcasts "dismiss".
 */
package com.elbefen.qdd.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.adapter.Adapter_Msg;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.libs.AppObserverInterface;
import com.elbefen.qdd.libs.AppObserverManager;
import com.elbefen.qdd.mipush.MsgContent;
import com.elbefen.qdd.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Msg extends Activity_Base implements AppObserverInterface {
	Context context = null;

	@BindView(R.id.listview)
	SwipeMenuListView listview;
	@BindView(R.id.empty_img)
	ImageView emptyImg;
	@BindView(R.id.swiperefresh)
	CustomSwipeRefreshLayout swiperefresh;

	Float mCurPosX;
	Float mCurPosY;
	Float mPosX;
	Float mPosY;

	public Adapter_Msg adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that everything later in onCreate, init included, already
		// has a context to use.
		context = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msg);
		ButterKnife.bind(this);
		// Registers for login and logout callbacks; onDestroy undoes this, so the two must stay
		// paired.
		AppObserverManager.register(this);

		init();
		addListener();
	}

	// The list belongs to the session: a logout closes it (Main opens the login screen).
	@Override
	public void onUserLogout(String message) {
		finish();
	}

	@Override
	public void onUserLogin() {
	}

	public void init() {
		title_text.setText("系统通知");
		swiperefresh.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
		swiperefresh.setProgressViewOffset(false, 0,
				DataDispose.dip2px(context, 24));
		adapter = new Adapter_Msg(context, new ArrayList<>());
		listview.setAdapter(adapter);
		// Cached rows are shown first; the task then syncs and reloads, and the spinner started
		// below stays on until onPostExecute turns it off.
		initData();
		new GetMsgDataTask().execute();
		swiperefresh.setRefreshing(true);
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetMsgDataTask().execute();
			}
		});
	}

	public void addListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only when the list sits at its very top. Scrolled one
				// row down, getFirstVisiblePosition is 1, so refresh is disabled. With no child
				// views (empty list) it stays enabled so an empty screen can still be refreshed.
				if (listview != null
						&& listview.getChildCount() > 0) {
					// 检查ListView的第一个item是否可见
					boolean firstItemVisible = listview
							.getFirstVisiblePosition() == 0;
					// 检查第一个item是否处于顶部
					boolean topOfFirstItemVisible = listview
							.getChildAt(0).getTop() == 0;
					// 启动或者禁用swipe是否可用
					boolean enableRefresh;
					if (firstItemVisible && topOfFirstItemVisible) {
						enableRefresh = true;
					} else {
						enableRefresh = false;
					}
					swiperefresh.setEnabled(enableRefresh);

				} else {
					swiperefresh.setEnabled(true);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The click position is used directly as the index into the adapter's list.
				MsgContent msgContent = (MsgContent) adapter.getListData().get(i);
				// Only an unread row costs a database write; the in-memory flag is changed first
				// so the row redraws as read at once.
				if (msgContent.isread == 0) {
					msgContent.isread = 1;
					adapter.notifyDataSetChanged();
					ApplicationApp.sqlHelp.updateUnreadPush_Msg(msgContent.id);
				}

				// optString gives an empty string when "url" is absent, so a message without a
				// link is only marked read.
				if(msgContent.content.optString("url").startsWith("http")){
					Bundle bundle = new Bundle();
					bundle.putString("title", msgContent.title);
					bundle.putString("url", msgContent.content.optString("url"));
					IntentDispose.startActivity(Activity_Msg.this, Activity_Web.class, bundle);
				}
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.app_color_yellow);
				// set item width
				deleteItem.setWidth(ScreenUtils.dip2px(context, 60));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// 0 means the first button that you created
				if (index == 0) {
					delData(position);
				}
				// Returning false lets the list close the swiped menu after the click.
				return false;
			}
		});

		listview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	/**
	 * Does network and database work, so it runs on a new thread. The limit 1 query only tests
	 * whether any unread row exists.
	 */
	public static void getPushMsg(final Context context) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getMsgData(context);

				Cursor cur_push_msg = ApplicationApp.sqlHelp
						.querySQL("select * from Push_Msg where isread=0 limit 1");
				if (cur_push_msg.moveToFirst()) {
					Bundle bundle = new Bundle();
					bundle.putString("action", "show");
					IntentDispose.sendBroadcast(context,
							context.getPackageName() + ".pushmsg",
							bundle);
				}
				cur_push_msg.close();
			}
		});
		thread.start();
	}

	/**
	 * Incremental sync; blocking, so call it off the main thread. Returns true only when CheckData
	 * accepts the reply with 0; a network, parse or database exception gives false. Each item is
	 * written with replacePush_Msg under its id and the whole item JSON as content, so a message
	 * fetched twice stays one row. Afterwards the saved id becomes the largest id in the whole
	 * table: with rows 5 and 7 stored and 9 arriving, "msgid"+userId becomes "9".
	 */
	public static boolean getMsgData(Context context) {
		try {
			String msgid = ""
					+ ApplicationApp.sp.getString("msgid" + ApplicationApp.userId, "0");
			String result = NetDataLayer.http_get_msg_list(msgid);
			JSONObject ret = new JSONObject(result);
			if (CheckData.checkData(context, ret) == 0) {
				JSONArray jsonArray = new JSONArray(ret.optString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					ApplicationApp.sqlHelp.replacePush_Msg(
							jsonObject.optLong("id"),
							jsonObject.optString("created_at"),
							jsonObject.optString("title"),
							jsonObject.toString());
				}
				// When nothing new arrives, the saved id is left as it was.
				if (jsonArray.length() > 0) {
					Cursor cur_msgid = ApplicationApp.sqlHelp
							.querySQL("select * from Push_Msg where id=(select max(id) from Push_Msg)");
					if (cur_msgid.moveToFirst()) {
						long msg_id = cur_msgid.getLong(cur_msgid
								.getColumnIndex("id"));
						ApplicationApp.sp.putString(
								"msgid" + ApplicationApp.userId,
								"" + msg_id);
					}
					cur_msgid.close();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Every row counts as read once the screen closes, whether or not it was tapped.
		try {
			ApplicationApp.sqlHelp
					.execSQL("update Push_Msg set isread=1");

			Bundle bundle = new Bundle();
			bundle.putString("action", "dismiss");
			IntentDispose.sendBroadcast(context,
					context.getPackageName() + ".pushmsg", bundle);
		} catch (Exception e) {
		}
		// Errors above are swallowed so unregistering and super.onDestroy always run.
		AppObserverManager.unregister(this);
		super.onDestroy();
	}

	/**
	 * Rebuilds the whole list from the table, newest id first. Each content column is parsed as
	 * JSON; one bad row throws, the reload is dropped and the adapter keeps its previous list.
	 */
	public void initData() {
		try {
			ArrayList<MsgContent> msgContents = new ArrayList<MsgContent>();

			Cursor cursor = ApplicationApp.sqlHelp
					.querySQL("select * from Push_Msg order by id desc");
			try {
			if (cursor.moveToFirst()) {
				do {
					MsgContent msgContent = new MsgContent(
							cursor.getLong(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("title")),
							new JSONObject(
									cursor.getString(cursor.getColumnIndex("content"))),
							cursor.getInt(cursor.getColumnIndex("isread"))
					);
					msgContents.add(msgContent);
				} while (cursor.moveToNext());
			}
			} finally {
				// Closed in finally so a parse failure does not leak the cursor.
				cursor.close();
			}

			adapter.setListData(msgContents);
			if (msgContents.isEmpty()) {
				emptyImg.setVisibility(View.VISIBLE);
			} else {
				emptyImg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除信息
	public void delData(final int position) {
		try {
			ArrayList<MsgContent> listData = new ArrayList<MsgContent>();
			listData = adapter.getListData();

			String sql = "delete from Push_Msg where id="
					+ ((MsgContent) listData.get(position)).id;
			// The table row and the list entry at the same position are removed together, so later
			// positions still match their rows.
			ApplicationApp.sqlHelp.execSQL(sql);
			listData.remove(position);
			adapter.setListData(listData);
			if (listData.isEmpty()) {
				emptyImg.setVisibility(View.VISIBLE);
			} else {
				emptyImg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取消息数据的异步类
	private class GetMsgDataTask extends AsyncTask<Void, Void, List<String>> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
		 * the UI thread sees the result. The returned list is always null and unused.
		 */
		boolean success = false;

		// 后台操作
		@Override
		protected List<String> doInBackground(Void... params) {
			success = getMsgData(context);
			return null;
		}

		// 执行完后台任务执行的操作
		@Override
		protected void onPostExecute(List<String> result) {
			try {
				if (success) {
					initData();
				} else {
					DataDispose.showToast(context, "获取数据失败，请下拉重试！");
				}
				// 停止刷新
				swiperefresh.setRefreshing(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
