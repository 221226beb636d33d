/*
 * Builds the query strings for the supply-task endpoints under ApplicationApp.ipAdd and returns
 * the raw response text from HttpHelper, leaving all parsing to callers.
 */
package com.elbefen.qdd.module.gonghuorenwu;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetDataLayer_GongHuoRenWu {



	public static String http_gonghuo_shop(String id,String search_key,int page,int size){
		String url="";
		try{
			// Only the search key is URL-encoded, so "a b" becomes "a+b". If encoding throws, url
			// stays empty and the request goes to the bare path with no query.
			String name= URLEncoder.encode(search_key,"UTF-8");
			url="?name="+name+"&id="+id+"&page="+page+"&size="+size;

		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("tag", "http_gonghuo_shop=" + url);
		String result= HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply/shop"+url);
		return result;
	}
	public static String http_shop_product(int shop_id){
		String url="?shop_id="+shop_id+"";
		Log.e("tag", "http_shop_product=" + url);
		String result= HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply/shop/purchase"+url);
		return result;
	}
	public static String http_sure_supply(JSONObject body){
		Log.e("tag", "http_sure_supply=" + body.toString());
		// Uses the same path that http_shop_product reads with GET, but sends the body as JSON
		// with PUT.
		String result= HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply/shop/purchase",body.toString());
		return result;
	}
}
