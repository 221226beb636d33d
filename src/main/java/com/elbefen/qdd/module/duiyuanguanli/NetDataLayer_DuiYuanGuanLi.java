/*
 * Builds the request URLs for the member, shop and supplier lists and for member deletion, all
 * under ApplicationApp.ipAdd. It hands them to HttpHelper and returns the response as a String.
 * The three list calls follow one pattern: the name is URL-encoded as UTF-8, while id, page and
 * size are appended unencoded.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NetDataLayer_DuiYuanGuanLi {

    public static String http_get_member_list(String id,String name, int page,int size) {
        String urlAdd = "";
        try {
            // The member list sends the id as id, whereas the shop and supplier lists send it as
            // dealer_user_id. If encoding throws, urlAdd stays empty and the request goes out with
            // no query string.
            urlAdd = "?name=" + URLEncoder.encode(name,"UTF-8")   + "&page=" + page+"&id="+id+"&size="+size;
            Log.e("tag","http_get_member_list "+urlAdd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("tag","http_get_member_list "+urlAdd);
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/dealer_manage/dealer/user" + urlAdd);

    }




    //删除
    public static String http_del_member(String id) {
        try {
            // Deletion is sent as a JSON POST carrying _method delete to the same path the member
            // list reads. If building or sending the request throws, the method returns an empty
            // string.
            JSONObject postObj = new JSONObject();
            postObj.put("id", id);
            postObj.put("_method", "delete");
            Log.e("tag", "http_del_product" + postObj.toString());
            return HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/dealer_manage/dealer/user", postObj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static String http_get_shop_list(String id,String name, int page,int size) {
        String urlAdd = "";
        try {
            urlAdd = "?name=" + URLEncoder.encode(name,"UTF-8")   + "&page=" + page+"&dealer_user_id="+id+"&size="+size;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/dealer_manage/dealer/shop" + urlAdd);

    }
    public static String http_get_factory_list(String id,String name, int page,int size) {
        String urlAdd = "";
        try {
            urlAdd = "?name=" + URLEncoder.encode(name,"UTF-8")   + "&page=" + page+"&dealer_user_id="+id+"&size="+size;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/dealer_manage/dealer/supplier" + urlAdd);

    }

}
