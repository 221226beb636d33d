/*
 * Static helpers that build request URLs on ApplicationApp.ipAdd for the shop purchase API, send
 * them through HttpHelper and return the response text unchanged. Each helper first logs what it
 * sends. LoadOrderActorRunnable calls http_get_supplier_list from a worker thread and parses the
 * returned string itself.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetDataLayer_HuoPingShangCheng {

    public static String http_get_product_category(){
        String msg = "";
        Log.e("tag", "http_get_product_category " );
        msg = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_purchase/shop/purchase/category") ;
        return msg;
    }

    public static String http_get_product_list(String category_id,String barcode,String name,int page,int pageSize){
        String msg = "";
        String pageString ="";
        try {
            // Only name is URL-encoded; category_id and barcode are inserted as given. If encoding
            // throws, pageString stays empty and the request goes out with no query string.
            pageString ="?category_id="+category_id+"&barcode="+barcode+"&name="+URLEncoder.encode(name,"UTF-8")+"&page="+page+"&size="+pageSize;
        } catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "hpsc http_get_product_list "  +pageString);
        msg = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_purchase/shop/purchase/product"+pageString) ;
        return msg;
    }

    public static String http_get_supplier_list(String supplier_id,String name,int page,int pageSize){
        String msg = "";
        String pageString ="";
        try {
            // For example, supplier_id 7, name "a b", page 2 and size 20 give
            // ?supplier_id=7&name=a+b&page=2&size=20.
            pageString ="?supplier_id="+supplier_id+"&name="+URLEncoder.encode(name,"UTF-8")+"&page="+page+"&size="+pageSize;
        } catch (Exception e){
            e.printStackTrace();
        }
        Log.e("tag", "http_get_supplier_list " +pageString );
        msg = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_purchase/supplier/product"+pageString) ;
        return msg;
    }

    /**
     * Sends the object's JSON text as a POST body.
     */
    public static String http_purchase_get(JSONObject jsonObject){
        String msg = "";
        String json = jsonObject.toString();
        Log.e("tag", "http_purchase_get "+ json );
        msg = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/shop_purchase/shop/purchase",json);
        return msg;
    }

    public static String http_get_supplier_img(String supplier_id){
        String msg = "";
        // supplier_id is appended without URL encoding.
        String urlString  = "?supplier_id="+supplier_id ;
        Log.e("tag", "http_get_supplier_img " + urlString );
        msg = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/shop_purchase/supplier"+urlString) ;
        return msg;
    }
}
