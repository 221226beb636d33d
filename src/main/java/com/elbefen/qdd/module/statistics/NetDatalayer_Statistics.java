/*
 * Three more GET helpers for shop sale statistics; each logs its query at error level under the
 * tag "tag" and returns HttpHelper's response text. Two of the paths, shop/order/payment and
 * bill/withdraw, are also requested from NetDataLayer_Statistics_Shop.
 */
package com.elbefen.qdd.module.statistics;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

public class NetDatalayer_Statistics {

    public static String http_shop_order(String type,String date_from,String date_to){
        // type comes first in the query string, then the two dates, all concatenated unencoded.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order?type="+type+"&date_from="+date_from+"&date_to="+date_to;
        Log.e("tag","http_shop_order=?type="+type+"&date_from="+date_from+"&date_to="+date_to);
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_payment(String date_from,String date_to){
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/payment?date_from="+date_from+"&date_to="+date_to;
        Log.e("tag","http_payment=?date_from="+date_from+"&date_to="+date_to);
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_bill_withdraw(){
        // Requested without apply_status, page or size, unlike http_shop_sale_stat_withdraw on the
        // same path.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/withdraw";
        Log.e("tag","http_bill_withdraw=");
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }



}
