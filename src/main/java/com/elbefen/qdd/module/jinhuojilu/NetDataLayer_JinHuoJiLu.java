/*
 * Builds query strings for the bulk purchase record endpoints under ApplicationApp.ipAdd and sends
 * them through HttpHelper, returning the raw response body for callers to parse as JSON. Only name
 * and product_name are URL-encoded; every other value is concatenated as given. The confirm and
 * cancel calls send a JSON body with the record id. If building that body throws, they return a
 * fixed JSON reply with code 400 instead of calling the network.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 访问网络，并处理和整理数据，将其返回app
 */
public class NetDataLayer_JinHuoJiLu {
    /**
     * 获取各种状态的入库计划条数
     */
    public static String http_jhjl_count(String datefrom, String dateTo){
        String params = "";
        try{
            // The dates are not encoded; empty strings give "?date_from=&date_to=".
            params = "?date_from="+datefrom+"&date_to="+dateTo;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "http_jhjl_count"+params);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/shop_purchase_history/shop/purchase/bulk/count"+params);
    }

    /**
     * 搜索批次
     */
    public static String http_shop_purchase_bulk(String id,String name, String no, String purchase_status,String datefrom, String dateTo,int page, int size){
        String params = "";
        try{
            // If encoding throws, for example on a null name, params stays empty and the request
            // is sent without any query string.
            params = "?name="+ URLEncoder.encode(name,"UTF-8")+"&id="+id+"&no="+no+"&purchase_status="+purchase_status+"&date_from="+datefrom+"&date_to="+dateTo+"&page="+page+"&size="+size;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "httpz_shop_purchase_history " + params);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/shop_purchase_history/shop/purchase/bulk"+params);
    }

    /**
     * 获取入库记录详情列表
     */
    public static String http_shop_bulk_detail(String id,String product_name, String purchase_status,String datefrom, String dateTo,int page, int size){
        String params = "";
        try{
            // Only product_name is encoded here; the id, status and dates go in as passed.
            params = "?&bulk_id="+id+"&product_name="+URLEncoder.encode(product_name,"UTF-8")+"&purchase_status="+purchase_status+"&date_from="+datefrom+"&date_to="+dateTo+"&page="+page+"&size="+size;

        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "http_shop_purchase_history " + params);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/shop_purchase_history/shop/purchase"+params);
    }

    /**
     * 确认收货
     */
    public static String http_jinhuo_sure(String id){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", id);

            // Sent as an HTTP PUT whose JSON body is just {"id": id}.
            return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd+"/api/app/v0/shop_purchase_history/shop/purchase/bulk",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fixed body shaped like a server reply, so callers can parse it and read its code and
        // message.
        return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
    }

    /**
     * 取消
     */
    public static String http_jinhuo_cancel(String id){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", id);
            // The delete is requested through a "_method" field in a POST body, not an HTTP
            // DELETE.
            jsonObject.put("_method","delete");

            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd+"/api/app/v0/shop_purchase_history/shop/purchase",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
    }
}
