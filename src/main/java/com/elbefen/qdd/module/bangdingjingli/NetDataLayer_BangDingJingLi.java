package com.elbefen.qdd.module.bangdingjingli;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Requests against the bind_manager/user endpoint: GET lists managers, PUT binds one.
 */
public class NetDataLayer_BangDingJingLi {
    /**
     * Fetches one page of managers, filtered by name.
     *
     * @return the server response
     */
    public static String http_get_jingli_list(String name,int current_page,int load_limit) {
        String result = "";
        String param = "";
        try {
            // The name is UTF-8 URL-encoded, so spaces and Chinese text survive in the query. For
            // example, "a b", page 2, size 20 gives "?name=a+b&page=2&size=20". A null name throws
            // here, leaving param "" and the request without parameters.
            param = "?name="+ URLEncoder.encode(name,"UTF-8")
                    +"&page="+(current_page)
                    +"&size="+load_limit;
            Log.e("tag", "http_get_jingli_list "+param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "http_get_member_list "+param);
        result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd + "/api/app/v0/bind_manager/user"+param);
        return result;
    }

    /**
     * Binds the manager with the given user id.
     *
     * @param user_id
     * @return the server response, or an empty string on failure
     */
    public static String http_bangding_jingli(String user_id) {
        try {
            JSONObject postObj = new JSONObject();
            postObj.put("user_id",user_id);
            Log.e("tag", "http_bangding_jingli" + postObj.toString());
            // Same path as the list request, sent as PUT with a JSON body such as
            // {"user_id":"12"}.
            return HttpHelper.get_Https_Put_JSON(ApplicationApp.ipAdd + "/api/app/v0/bind_manager/user", postObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



}
