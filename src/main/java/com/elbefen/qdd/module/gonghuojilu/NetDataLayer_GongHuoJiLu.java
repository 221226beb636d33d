/*
 * Builds GET query strings for three supply-record endpoints under ApplicationApp.ipAdd and
 * returns the response text from HttpHelper.get_Https_Get. Each method logs its query string
 * before the request.
 */
package com.elbefen.qdd.module.gonghuojilu;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

public class NetDataLayer_GongHuoJiLu {
    /**
     * 供货记录概览
     */
    public static  String http_ghjl_count(String dateFrom , String dateTo) {
        String str = "";
        try {
            // Values are appended as given, so empty dates produce "?date_from=&date_to=".
            str += "?date_from=" + dateFrom;
            str += "&date_to=" + dateTo;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag","http_ghjl_count"+str);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply_history/shop/purchase/bulk/count" + str);
    }

    /**
     * 供货记录订单列表
     */
    public static  String http_supplier_supply(String pageId ,String searchKey , String piciNo , String purchaseStatus , String dateFrom , String dateTo , int page, int size) {
        String str = "";
        try {
            // Only searchKey is URL-encoded as UTF-8; the other values go into the URL unencoded.
            // If encode threw, str would keep only what was appended before the failing step.
            str += "?name=" + URLEncoder.encode(searchKey, "UTF-8");
            str += "&id=" + pageId;
            str += "&no=" + piciNo;
            str += "&purchase_status=" + purchaseStatus;
            str += "&date_from=" + dateFrom;
            str += "&date_to=" + dateTo;
            str += "&page=" + page;
            str += "&size=" + size;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "http_supplier_supply="+str);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply_history/shop/purchase/bulk" + str);
    }
    /**
     * 供货记录详情
     * */
    public static  String http_supplier_supply_product(String id ,int page, int size) {
        String str = "";
        // bulk_id takes the record id, and page and size select one page of that record's
        // products.
        str += "?bulk_id=" + id;
        str += "&page=" + page;
        str += "&size=" + size;
        Log.e("tag", "http_supplier_supply_product="+str);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd+"/api/app/v0/supplier_supply_history/shop/purchase" + str);
    }
}
