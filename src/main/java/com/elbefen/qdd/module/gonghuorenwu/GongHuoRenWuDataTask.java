/*
 * Loads pages of supply-shop rows from the server on a background thread and shows them through a
 * GongHuoRenWuAdapter in the given ListView. The base class calls startLoad with a page number,
 * which starts a LoadOrderActorRunnable; the runnable fetches that page with the current
 * searchWord and pageSize, parses the "data" array and posts the result to handler as a message.
 * handleMessage replaces the list for page 1, appends for later pages, and ends paging when a page
 * is shorter than pageSize. Tapping a row opens Activity_ZhunBeiGongHuo with that row's "id".
 */
package com.elbefen.qdd.module.gonghuorenwu;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class GongHuoRenWuDataTask extends LoadDataTaskBase {
	public final int UPLOAD_NOTIDATACHANGE=1;
	public final int UPLOAD_SHOW_TOAST=2;
	public final int UPLOAD_LOAD_FAIL=3;
	public final int UPLOAD_LOAD_SUCCESS=4;
	public final int UPLOAD_RELOAD=5;
	public GongHuoRenWuAdapter adapter=null;
	/**
	 * Holds the most recently started runnable so that stopLoad can flag it.
	 */
	GongHuoRenWuDataTask.LoadOrderActorRunnable loadRunnable=null;

	/**
	 * Written by the worker thread just before it posts UPLOAD_SHOW_TOAST, and read by
	 * handleMessage when it shows the toast.
	 */
	private String toastStr="";
	View emptyview;
	JSONArray loadArray;
	String searchWord="";

	ListView listView;
	public GongHuoRenWuDataTask(Context context, SwipeRefreshLayout refreshLayout, ListView listView, View emptyview) {
		super(context, refreshLayout, listView);
		this.emptyview=emptyview;
		this.listView=listView;
		this.adapter=new GongHuoRenWuAdapter(context,new JSONArray());
		listView.setAdapter(adapter);
		searchWord="";
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// When AppHelper.clickInterval(500) returns true, the tap is dropped and nothing
				// opens.
				if(AppHelper.clickInterval(500)){
					return ;
				}
				try {
					// pos indexes the list the adapter currently shows. An out-of-range pos gives
					// a null job, and the exception that follows is caught below.
					JSONObject job = adapter.getListData().optJSONObject(pos);
					Bundle bundle = new Bundle();
					bundle.putString("id", job.optString("id"));
					// Only the row's "id" is passed on. If context is not an Activity, the cast
					// throws and the exception is caught and printed.
					IntentDispose.startActivityForResult((Activity)context, Activity_ZhunBeiGongHuo.class, Activity_ZhunBeiGongHuo.RESULT_ZBGH, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The refresh spinner is shown before any load starts, and addListener wires up the base
		// class.
		refreshLayout.setRefreshing(true);
		addListener();
	}
	/**
	 * The runnable reads searchWord only when it runs, so the reload started here sends the new
	 * word.
	 */
	public void setSearchWord(String searchWord){
		this.searchWord=searchWord;
		this.reload();
	}

	@Override
	protected void startLoad(int loadpage) {
		// Without a token no thread starts and the load is finished as failed.
		if(!ApplicationApp.token.isEmpty()) {
			loadRunnable = new GongHuoRenWuDataTask.LoadOrderActorRunnable(loadpage);
			new Thread(loadRunnable).start();
		}else{
			loadFinish(false);
		}
	}

	@Override
	protected void stopLoad() {
		// Only sets a flag: a request already in flight still completes, and its result is dropped
		// at the runnable's stopLoad checks.
		if(loadRunnable!=null) {
			loadRunnable.stopLoad();
		}
	}
	public class LoadOrderActorRunnable implements Runnable {
		private int loadpage = 0;
		private boolean stopLoad = false;
		LoadOrderActorRunnable(int loadpage){
			this.loadpage=loadpage;
		}
		public void stopLoad(){
			this.stopLoad = true;
		}
		@Override
		public void run() {
			try {
				// The id is always empty here. The page and page size come from the base class's
				// paging.
				String result= NetDataLayer_GongHuoRenWu.http_gonghuo_shop("",searchWord,loadpage,pageSize);
				Log.e("tag", "http_shop result=" + result);
				if(stopLoad){return;}
				JSONObject job=new JSONObject(result);
				// The body is used only when CheckData returns 0. Any other result falls through
				// to the failure path below.
				if(CheckData.checkData(context,job)==0) {
					String data=job.optString("data");
					if(stopLoad){return;}
					JSONArray loadArray;
					// A missing "data" key gives an empty string, which becomes an empty array, so
					// page 1 then shows the empty view.
					if(data.length()==0){
						loadArray=new JSONArray();
					}else{
						loadArray=new JSONArray(data);
					}
					// Each load's array travels with its own message and is read from msg.obj in
					// handleMessage.
					if(loadArray==null){loadArray=new JSONArray();}
					if(loadpage==1) {
						handler.sendMessage(handler.obtainMessage(UPLOAD_RELOAD, loadArray));
					}
					else {
						handler.sendMessage(handler.obtainMessage(UPLOAD_LOAD_SUCCESS, loadArray));
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on a CheckData rejection or on any exception, such as malformed JSON. Page 1
			// also gets a toast, while later pages only report the failure.
			if(loadpage==1) {
				toastStr = "更新数据失败，请检查网络配置！";
				DLog.e("LoadActorsMoreDataTask", toastStr);
				handler.sendEmptyMessage(UPLOAD_SHOW_TOAST);
			}

			handler.sendEmptyMessage(UPLOAD_LOAD_FAIL);
		}
	}
	/**
	 * Created when the field is initialised, so it is bound to the Looper of the constructing
	 * thread. All adapter and view changes therefore run on that thread, not on the worker.
	 */
	public Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case UPLOAD_LOAD_SUCCESS:
					loadArray=(JSONArray)msg.obj;
					adapter.addListData(loadArray);
					// Example with pageSize 20: a page of 20 rows calls loadFinish(true) and more
					// can load, while 7 rows calls loadOver.
					if(loadArray.length()<pageSize){
						loadOver();
					}
					else{
						loadFinish(true);
					}
					break;
				case UPLOAD_RELOAD:
					loadArray=(JSONArray)msg.obj;
					// The empty view is shown only for an empty first page and hidden otherwise.
					if(emptyview!=null) {
						if(loadArray.length()==0){
							emptyview.setVisibility(View.VISIBLE);
						}
						else{
							emptyview.setVisibility(View.GONE);
						}

					}
					loadFinish(true);
					adapter.setListData(loadArray);
					if(loadArray.length()<pageSize){
						// A short first page sets the inherited loadpage to -1 instead of calling
						// loadOver.
						loadpage=-1;
					}
					break;


				case UPLOAD_SHOW_TOAST:
					Toast.makeText(context,toastStr,Toast.LENGTH_SHORT).show();
					break;
				case UPLOAD_LOAD_FAIL:
					loadFinish(false);
					break;
			}
		}
	};
}
