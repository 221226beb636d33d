/*
 * Builds requests to the supplier product endpoint under ApplicationApp.ipAdd and passes them to
 * HttpHelper, returning each response string as received. Listing and querying use GET with a
 * query string, adding uses POST and editing uses PUT with the JSON body. Deleting is a POST whose
 * body carries "_method": "delete" next to the id.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetDataLayer_HuoPinGuanLi {

    /**
     * 根据条件分页获取供应商货品
     *
     * @return
     */
    public static String http_get_supplier_product(String name, String barcode, String no, int page, int size) {
        String url = "";
        try {
            // Only name is URL-encoded as UTF-8; barcode and no are appended raw, so they must not
            // contain characters such as & or spaces. If encoding throws, url stays empty and the
            // request goes out with no query at all.
            url = "?name=" + URLEncoder.encode(name, "UTF-8")
                    + "&barcode=" + barcode
                    + "&no=" + no
                    + "&page=" + page
                    + "&size=" + size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "http_get_supplier_product ");
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/supplier_product/supplier/product" + url);
    }

    public static String http_add_supplier_product(JSONObject data) {
        Log.e("tag", "http_add_supplier_product ");
        return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/supplier_product/supplier/product", data.toString());
    }

    public static String http_modify_supplier_product(JSONObject data) {
        Log.e("tag", "http_modify_supplier_product ");
        return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd + "/api/app/v0/supplier_product/supplier/product", data.toString());
    }

    /**
     * The id is sent as a JSON string value; if building the JSON throws, an empty string is
     * returned and no request is made.
     */
    public static String http_del_supplier_product(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("_method", "delete");
            Log.e("tag", "http_search_product " + json.toString());
            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/supplier_product/supplier/product", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same endpoint and encoding as http_get_supplier_product, with query in place of
     * name and without the no parameter.
     */
    public static String http_supplier_query(String barcode, String query, int page, int size) {
        try {
            String url = "";
            try {
                url = "?name=" + URLEncoder.encode(query, "UTF-8")
                        + "&barcode=" + barcode
                        + "&page=" + page
                        + "&size=" + size;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("tag", "http_supplier_query ");
            return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/supplier_product/supplier/product" + url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
