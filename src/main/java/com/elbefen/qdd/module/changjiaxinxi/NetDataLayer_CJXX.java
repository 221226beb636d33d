/*
 * Builds the supplier-info endpoints from ApplicationApp.ipAdd and sends each request through
 * HttpHelper, returning the raw response text for the caller to parse. Add, modify and delete all
 * target the same supplier user path and differ only by verb and body fields.
 */
package com.elbefen.qdd.module.changjiaxinxi;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import org.json.JSONObject;

public class NetDataLayer_CJXX {

    public static String http_get_factory_info() {

        String url = "";
        url = ApplicationApp.ipAdd + "/api/app/v0/supplier_info/supplier";

        Log.e("tag", "http_get_shop_info=");

        return HttpHelper.get_Https_Get(url);
    }

    public static String http_add_courier(String realname, String tel, String id_card) {

        String url = "";
        url = ApplicationApp.ipAdd + "/api/app/v0/supplier_info/supplier/user";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("realname", realname);
            jsonObject.put("tel", tel);
            jsonObject.put("id_card", id_card);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // POST creates a courier; modify sends the same fields plus user_id with PUT.
        return HttpHelper.get_Https_Post_JSON(url, jsonObject.toString());
    }

    public static String http_modify_courier(String user_id, String realname, String tel, String id_card) {

        String url = "";
        url = ApplicationApp.ipAdd + "/api/app/v0/supplier_info/supplier/user";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("realname", realname);
            jsonObject.put("tel", tel);
            jsonObject.put("id_card", id_card);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpHelper.get_Https_Put_JSON(url, jsonObject.toString());
    }

    public static String http_delete_courier(String id) {

        String url = "";
        url = ApplicationApp.ipAdd + "/api/app/v0/supplier_info/supplier/user";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            // Deletion is sent as a POST whose _method field carries the delete verb, a
            // method-override body rather than a real DELETE request.
            jsonObject.put("_method", "delete");

            return HttpHelper.get_Https_Post_JSON(url, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building or sending throws; callers then get an empty string instead
        // of a response.
        return "";
    }


}
