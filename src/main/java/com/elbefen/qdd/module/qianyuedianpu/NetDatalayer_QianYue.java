/*
 * Builds request URLs on ApplicationApp.ipAdd for the signed shop, signed supplier and supplier
 * product endpoints, and returns each server reply as a raw string for the caller to parse as
 * JSON. Reads go through get_Https_Get; creates and edits send the object's JSON text through the
 * POST and PUT helpers of HttpHelper. The list methods return an empty string when building or
 * sending the request throws, while add and edit return a fixed JSON reply with code 400 so
 * callers can read it like a server error; the detail and product query methods do not catch.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetDatalayer_QianYue {

    // 签约店铺接口
    public static String http_shop_list(String name,int page,int size){
        String httpStr;
        try {
            // Only name is URL-encoded as UTF-8; for name "a b", page 2 and size 500 the query
            // becomes ?name=a+b&page=2&size=500.
            String url=("?name=" + URLEncoder.encode(name,"UTF-8") + "&page=" + page + "&size=" + size);
            Log.e("tag","http_shop="+url);
            httpStr=HttpHelper.get_Https_Get(ApplicationApp.ipAdd +"/api/app/v0/sign_shop/shop"+url);
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string tells callers the request failed; LoadRunnable cannot parse it and
            // reports a failure.
            httpStr="";
        }
        return httpStr;
    }
    // 签约店铺接口
    public static String http_shop_detail(String shopno){
        Log.e("tag","http_shop="+shopno);
        // The shop number is appended to the path as given.
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd +"/api/app/v0/sign_shop/shop/"+shopno);
    }
    // 新建签约店铺
    public static String http_shop_add(JSONObject jb){
        try {
            String url = jb.toString();
            Log.e("tag","http_shop="+url);
            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd +"/api/app/v0/sign_shop/shop",url);
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed reply shaped like a server error, so callers can read code and message the
            // same way as from a real response.
            return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
    }
    // 编辑签约店铺
    public static String http_shop_edit(JSONObject jb){
        try {
            String url = jb.toString();
            Log.e("tag","http_shop="+url);
            // Sent with PUT to the same path that http_shop_add posts to.
            return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd +"/api/app/v0/sign_shop/shop",url);
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
    }

    // 签约供应商接口
    public static String http_supplier_list(String name,int page,int size){
        String httpStr;
        try {
            // Same query layout as http_shop_list, against the supplier path.
            String url=("?name=" + URLEncoder.encode(name,"UTF-8") + "&page=" + page + "&size=" + size);
            Log.e("tag","http_shop="+url);
            httpStr=HttpHelper.get_Https_Get(ApplicationApp.ipAdd +"/api/app/v0/sign_supplier/supplier"+url);
        } catch (Exception e) {
            e.printStackTrace();
            httpStr="";
        }
        return httpStr;
    }
    // 签约供应商接口
    public static String http_supplier_detail(String shopno){
        Log.e("tag","http_shop="+shopno);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd +"/api/app/v0/sign_supplier/supplier/"+shopno);
    }
    // 新建签约供应商
    public static String http_supplier_add(JSONObject jb){
        try {
            String url = jb.toString();
            Log.e("tag","http_shop="+url);
            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd +"/api/app/v0/sign_supplier/supplier",url);
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
    }
    // 编辑签约供应商
    public static String http_supplier_edit(JSONObject jb){
        try {
            String url = jb.toString();
            Log.e("tag","http_shop="+url);
            return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd +"/api/app/v0/sign_supplier/supplier",url);
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
    }

    public static String http_product_quary(String barcode){
        // The barcode is appended to the query as given, and exceptions from HttpHelper are not
        // caught here.
        String url = ("?barcode=" + barcode);
        Log.e("tag", "http_shop_order=" + url);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/sign_supplier/product" + url);
    }
 // 签约供应商下商品接口
    public static String http_product_list(String supplierid,String name,int page,int size){
        String httpStr;
        try {
            // Only name is URL-encoded; supplierid, page and size are appended as given.
            String url=("?supplier_id="+supplierid + "&name=" + URLEncoder.encode(name,"UTF-8") + "&page=" + page + "&size=" + size);
            Log.e("tag","http_shop="+url);
            httpStr=HttpHelper.get_Https_Get(ApplicationApp.ipAdd +"/api/app/v0/sign_supplier/supplier/product"+url);
        } catch (Exception e) {
            e.printStackTrace();
            httpStr="";
        }
        return httpStr;
    }
}
