/*
 * Builds the main screen's header carousel. It inflates a header holding a ViewPager and fills the
 * pager with one page per entry of the JSON "webslider" array. The JSON is cached on storage per
 * user. The constructor shows the cached copy at once; setData later swaps in fresh text,
 * rebuilding the pages and rewriting the cache only when the text changed.
 */
package com.elbefen.qdd.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.adapter.ScrollViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainNewsHelper {
	public View headerView = null;
	public ViewPager newsViewPager;
	/*首页轮播图的适配器*/
	public ScrollViewPagerAdapter newsAdapter;
	/*首页头部轮播图*/
	public List<View> viewPagerListData = null;

	Activity activity;

	public MainNewsHelper(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		headerView = LayoutInflater.from(activity).inflate(R.layout.activity_main_header, null);
		newsViewPager = (ViewPager) headerView.findViewById(R.id.news_viewpager);

		viewPagerListData = new ArrayList<View>();
		newsAdapter = new ScrollViewPagerAdapter(activity, viewPagerListData);
		newsViewPager.setAdapter(newsAdapter);
		newsAdapter.notifyDataSetChanged();
		//读取缓存
		try {
			// Field initializers run before the constructor body, so newsStr already exists here;
			// this read overwrites it with the current user's cache, and any read or parse error
			// leaves the empty pager.
			newsStr = FileDispose.readSDFileToString(ApplicationApp.savePath + "/files/newsdata" + ApplicationApp.userId);
			if (!newsStr.isEmpty()) {
				newsJO = new JSONObject(newsStr);
				initNewsData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initNewsData() {
		if (newsJO != null) {
			// A fresh list and adapter replace the old ones; an entry that fails to convert is
			// skipped, so the page count can be lower than the array length.
			viewPagerListData = new ArrayList<View>();
			JSONArray webslider_JA = newsJO.optJSONArray("webslider");
			for (int j = 0; webslider_JA != null && j < webslider_JA.length(); j++) {
				try {
					View item_news_img = LayoutInflater.from(activity).inflate(R.layout.item_news_img, null);
					item_news_img.setTag(webslider_JA.getJSONObject(j).toString());
					viewPagerListData.add(item_news_img);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			newsAdapter = new ScrollViewPagerAdapter(activity, viewPagerListData);
			newsViewPager.setAdapter(newsAdapter);
			newsAdapter.notifyDataSetChanged();
		}
	}

	//首头条部分反馈数据源
	public String newsStr="";
	public JSONObject newsJO = null;

	public void setData(String str){
		try {
			// newsStr is assigned before parsing, so invalid JSON leaves the pages and cache
			// untouched and a repeat of the same text is ignored.
			if (!newsStr.equals(str)) {
				newsStr = str;
				newsJO = new JSONObject(newsStr);

				initNewsData();
				FileDispose.writeStringToSDFile(ApplicationApp.savePath + "/files/newsdata" + ApplicationApp.userId,str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount(){
		if(viewPagerListData == null) return 0;
		return viewPagerListData.size();
	}
}
