/*
 * Static request helpers for the shop screen. Each one builds a request body, logs it, sends it
 * through HttpHelper to a path under ApplicationApp.ipAdd and returns the raw response string for
 * the caller to parse and check. Bodies are form-encoded for the recharge and modify calls and
 * JSON for the add and delete calls. The activity calls these from worker threads.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;
import com.elbefen.qdd.helper.NetDataLayer;

import org.json.JSONObject;

public class NetDataLayer_DianPuXinXi {

    /**
     * 支付
     * @param paymentType   2支付宝  3微信
     * @param priceVal      金额，单位为分
     */
    public static String http_recharge(String paymentType,long priceVal) {
        // Both values are a fixed code and a long, so they are joined without encoding, for
        // example payment=3&amount=1250.
        String postStr = "payment="+paymentType+"&amount="+priceVal;
        Log.e("tag", "http_recharge=" + postStr);
        String resultStr = HttpHelper.get_Https_Post(ApplicationApp.ipAdd + "/api/app/v0/shop_info/shop/deposit/pay", postStr);
        return resultStr;
    }
    /**
     * get Shop information
     */
    public static String http_get_shop_info() {
        Log.e("tag", "http_get_shop_info=" + "");
        String resultStr = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_info/shop");
        return resultStr;
    }

    /**
     * add a clerk
     */
    public static String http_add_clerk(String realName,String sex,String phone,String id){
        // A failed put is only logged, so the request still goes out with whatever fields were
        // set.
        JSONObject JO=new JSONObject();
        try{
            JO.put("realname",realName);
            JO.put("sex",sex);
            JO.put("tel",phone);
            JO.put("id_card",id);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "http_modify_clerk " + JO.toString());
        String resultStr = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_info/shop/user",JO.toString());
        return resultStr;
    }

    /**
     * modify a clerk data
     */
    public static String http_modify_clerk(String userID,String realName,String phone,String id){
        // Each user value passes through NetDataLayer.enc before joining, and the form is sent as
        // a PUT to the same path that add uses.
        String postStr="clientapp=android&user_id=" + NetDataLayer.enc(userID) + "&realname=" + NetDataLayer.enc(realName) + "&tel=" + NetDataLayer.enc(phone) + "&id_card=" + NetDataLayer.enc(id);
        Log.e("tag", "http_modify_clerk " + postStr);
        String resultStr = HttpHelper.get_Https_Put(ApplicationApp.ipAdd + "/api/app/v0/shop_info/shop/user", postStr);
        return resultStr;
    }

    /**
     * delete a clerk data
     */
    public static String http_delete_clerk(String id){
        try{
            String resultStr="";
            JSONObject JO=new JSONObject();
            JO.put("id",id);
            // The delete goes out as a JSON POST to the clerk path, with _method set to delete. On
            // any exception it returns an empty string, which the caller's JSON parse rejects.
            JO.put("_method","delete");

            Log.e("tag", "http_delete_clerk " + JO.toString());
            resultStr = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_info/shop/user",JO.toString());
            return resultStr;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

}
