/*
 * Wraps the shop-goods endpoints of the server. Each static method builds either a query string or
 * a JSON body, logs it, and sends it through HttpHelper to a path under ApplicationApp.ipAdd. The
 * response text comes back unparsed, so callers parse it themselves. The class holds no state.
 */
package com.elbefen.qdd.module.dianneihuoping;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import org.json.JSONObject;

public class NetDataLayer_DianNeiHuoPin {

    //    查找商品
    public static String http_search_product(String barcode) {
        // The barcode is appended to the query exactly as given, with no encoding.
        String paramaters = "?barcode=" + barcode;
        Log.e("tag", "http_search_product " + paramaters);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_product/product" + paramaters);
    }

    //    获取商品类别列表
    public static String http_get_product_category() {
        Log.e("tag", "http_get_product_category");
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/product/category");
    }

    //    店内货品获取商品列表
    public static String http_get_product_list(String spciesId, int page, int pageSize) {
        // For example, spciesId "7", page 2 and pageSize 20 give "?id=7&page=2&size=20". That
        // query goes to the same shop/product path that the add, edit and delete calls use.
        String paramaters = "?id=" + spciesId + "&page=" + page + "&size=" + pageSize;
        Log.e("tag", "dnhp http_get_product_list " + paramaters);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/product" + paramaters);
    }

    //    店内货品添加商品
    public static String http_add_product(String barcode, String product_name, String description, String picture, String spec,
                                          String unit, String shop_price, String old_number, String emerg_number, String default_batch) {

        // Every field is stored as a JSON string, including the price and the counts. If a put
        // throws, the trace is printed and the partly filled object is still posted.
        JSONObject jo = new JSONObject();
        try {
            jo.put("barcode", barcode);
            jo.put("name", product_name);
            jo.put("description", description);
            jo.put("picture", picture);
            jo.put("spec", spec);
            jo.put("unit", unit);
            jo.put("shop_price", shop_price);
            jo.put("old_number", old_number);
            jo.put("emerg_number", emerg_number);
            jo.put("default_batch", default_batch);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "http_add_product " + jo.toString());

        return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/product", jo.toString());
    }

    //    店内货品编辑商品
    public static String http_modify_product(JSONObject jo) {
        Log.e("tag", "http_modify_product " + jo.toString());
        // The caller's object is sent as the whole PUT body, so it must already hold every field
        // the server expects for an edit.
        return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/product", jo.toString());
    }

    //    店内货品删除商品
    public static String http_del_product(String id) {
        try {
            // The delete is sent as a POST to the product path, with "_method":"delete" carried in
            // the body.
            JSONObject modifyClerkJO = new JSONObject();
            modifyClerkJO.put("id", id);
            modifyClerkJO.put("_method", "delete");

            Log.e("tag", "http_del_product" + modifyClerkJO.toString());
            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/product", modifyClerkJO.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when building the body or posting it throws. Callers then get an
        // empty string rather than null.
        return "";
    }

    //    显示需要补货的货品
    public static String http_show_product_buhuo(JSONObject jo) {
        // The caller's object is serialized once and posted unchanged to the purchase path.
        String param = jo.toString();
        Log.e("tag", "http_show_product_buhuo " + param);
        return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_product/shop/purchase", param);
    }

}
