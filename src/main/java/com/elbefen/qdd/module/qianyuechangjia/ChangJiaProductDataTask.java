/*
 * Loads one supplier's products page by page into a ListView with pull-to-refresh. startLoad,
 * called from the base class, cancels any running worker and starts a LoadOrderActorRunnable on a
 * new thread. The worker fetches one page and posts the result to handler on the main thread. Page
 * 1 replaces the adapter data and toggles the empty view, while later pages append. A page shorter
 * than pageSize sets loadpage to -1.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.LoadDataTaskBase;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.module.qianyuedianpu.NetDatalayer_QianYue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangJiaProductDataTask extends LoadDataTaskBase {

	JSONArray loadArray;
	public final int UPLOAD_NOTIDATACHANGE = 1;
	public final int UPLOAD_SHOW_TOAST = 2;
	public final int UPLOAD_LOAD_FAIL = 3;
	public final int UPLOAD_LOAD_SUCCESS = 4;
	public final int UPLOAD_RELOAD = 5;
	public ChangJiaProductAdapter adapter=null;
	LoadOrderActorRunnable loadRunnable=null;
	/**
	 * The worker thread writes this text just before posting UPLOAD_SHOW_TOAST, and the handler
	 * reads it.
	 */
	private String toastStr = "";

	String searchWord="";

	String supplier_id="";//供应商id

	View emptyview;

	ListView listView;

	public ChangJiaProductDataTask(Context context, SwipeRefreshLayout swipeRefreshLayout
			, ListView listView, View emptyview,String supplierId)
	{

		super(context,swipeRefreshLayout, listView);

		this.emptyview = emptyview;

		this.listView = listView;

		adapter = new ChangJiaProductAdapter(context, new JSONArray());

		this.listView.setAdapter(adapter);

		supplier_id=supplierId;

		searchWord="";

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (AppHelper.clickInterval(500)) return;

				try{
					// The row position is used directly as an index into the adapter's array.
					JSONObject pinYinData = adapter.getListData().optJSONObject(position);

					Bundle bundle=new Bundle();
					bundle.putString("data",pinYinData.toString());
					bundle.putInt("showType",6);
					// The context must be an Activity; otherwise the cast throws and the exception
					// is only printed. The detail screen receives the whole row as a JSON string,
					// with showType 6.
					IntentDispose.startActivityForResult((Activity)ChangJiaProductDataTask.this.context,Activity_Product_Detail_HPSC.class,Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL,bundle);

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// The refresh indicator is shown at construction, and loadFinish in the handler hides it.
		swipeRefreshLayout.setRefreshing(true);

		addListener();
	}

	/**
	 * 设置搜索关键字
	 * @param searchWord
	 */
	public void setSearchWord(String searchWord){
		this.searchWord=searchWord;
		// The next worker reads searchWord when it runs, so the reload uses the new word.
		this.reload();
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void startLoad(int loadpage) {

		// With an empty token no thread starts and the load is finished as failed.
		if(ApplicationApp.token.isEmpty()){
			loadFinish(false);
			return;
		}

		if(loadRunnable!=null){
			// Flags the previous worker so its late result is not posted over the new page.
			loadRunnable.stopLoad();
		}
		loadRunnable = new LoadOrderActorRunnable(loadpage);
		new Thread(loadRunnable).start();
	}

	@Override
	protected void stopLoad(){

		if(loadRunnable!=null){
			loadRunnable.stopLoad();
		}
	}

	/**
	 * 处理UI相关信息
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

				case UPLOAD_SHOW_TOAST: {
					Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
					break;
				}

				case UPLOAD_LOAD_FAIL: {

					loadFinish(false);
					break;
				}

				case UPLOAD_LOAD_SUCCESS: {
					JSONArray loadArray = (JSONArray) msg.obj;

					//取消loading动画
					loadFinish(true);

					adapter.addListData(loadArray);

					// A page with fewer items than pageSize is taken as the last page; for
					// example, 7 items with pageSize 10 set loadpage to -1.
					if(loadArray.length()<pageSize){
						loadpage = -1;
					}
					break;
				}

				case UPLOAD_RELOAD: {
					JSONArray loadArray = (JSONArray) msg.obj;

					// The empty view is toggled only on a reload, so an empty later page does not
					// show it.
					if(emptyview!=null){
						if(loadArray.length()==0){
							emptyview.setVisibility(View.VISIBLE);
						}else{
							emptyview.setVisibility(View.GONE);
						}
					}

					//取消loading动画
					loadFinish(true);

					adapter.setListData(loadArray);

					if(loadArray.length()<pageSize){
						loadpage = -1;
					}

					break;
				}
			}
		}
	};

	// 按页加载厂家商品数据
	public class LoadOrderActorRunnable implements Runnable {

		/**
		 * This is the worker's own copy of the page number, fixed when it is created.
		 */
		private int loadpage = 0;
		/**
		 * volatile because the main thread sets the flag while the worker thread reads it.
		 */
		private volatile boolean stopLoad = false;

		LoadOrderActorRunnable(int loadpage) {
			this.loadpage = loadpage;
		}

		public void stopLoad(){
			stopLoad = true;
		}

		@Override
		public void run() {
			try{

				String result = NetDatalayer_QianYue.http_product_list(supplier_id,searchWord, loadpage, pageSize);

				Log.e("tag","http_shop result="+result);

				// The flag is checked after the blocking network call, so a cancelled worker posts
				// nothing.
				if(stopLoad) return;

				JSONObject jsonObject = new JSONObject(result);

				// Any result other than 0 from checkData falls through to the failure path below.
				if (CheckData.checkData(context, jsonObject) == 0) {

					String data = jsonObject.optString("data");
					if(stopLoad) return;

					JSONArray loadArray;
					// A missing or empty "data" becomes an empty array, so a reload with no
					// results shows the empty view.
					if(data.length()==0){
						loadArray = new JSONArray();
					}else{
						loadArray = new JSONArray(data);
					}

					if(loadArray==null) loadArray = new JSONArray();

					//刷新数据,更新ui
					if(stopLoad) return;
					if(loadpage==1){
						handler.obtainMessage(UPLOAD_RELOAD, loadArray).sendToTarget();
					}else{
						handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray).sendToTarget();
					}
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			// Only a failed first page shows a toast; later pages fail silently apart from
			// UPLOAD_LOAD_FAIL.
			if(loadpage==1){
				toastStr = "更新数据失败，请检查网络配置！";
				DLog.e("LoadActorsMoreDataTask", toastStr);
				handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
			}

			//下载数据失败
			handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
		}
	}

}
