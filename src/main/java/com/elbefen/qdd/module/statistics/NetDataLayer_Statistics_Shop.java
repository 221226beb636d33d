/*
 * Builds shop sales-statistics request URLs by appending a fixed path and query parameters to
 * ApplicationApp.ipAdd, sends each through HttpHelper and returns the response text unparsed.
 * Every method is static and holds no state, so calls can come in any order. Query values are
 * concatenated exactly as given, so date strings, type, status and order numbers must already be
 * in the form the server expects. Only http_shop_apply_withdraw posts a JSON body; every other
 * method issues a GET.
 */
package com.elbefen.qdd.module.statistics;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import org.json.JSONObject;

public class NetDataLayer_Statistics_Shop {
    public static String http_shop_sale_stat_fund(){
        // The fund endpoint takes no query string and is requested as is.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/fund";
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_sale_stat_statistics(String date_from,String date_to){
        // Both bounds are passed straight through; date_from=A and date_to=B yield
        // ".../fund/stat?date_from=A&date_to=B".
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/fund/stat?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_sale_stat_list(String date_from,String date_to,String type,int page,int size){
        // The type argument is sent under the query key no, not type; with page 2 and size 10 the
        // URL ends in "&page=2&size=10".
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/fund/detail?date_from="+date_from+"&date_to="+date_to+"&no="+type+"&page="+page+"&size="+size;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }



    //门店收入
    //门店每日收入累计
    public static String http_shop_income_day(String date_from,String date_to){
        // Summary endpoint for a date range; http_shop_income_list_day requests the paged rows for
        // the same range.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/fund/day/stat?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    //门店每日收入累计详情列表
    public static String http_shop_income_list_day(String date_from,String date_to,int page,int size){
        // The page and size ints are written in decimal after the dates, in that order.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/fund/day/detail?date_from="+date_from+"&date_to="+date_to+"&page="+page+"&size="+size;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }


    //门店销售额
    //门店每日销售额累计
    public static String http_shop_sales_day(String date_from,String date_to){
        // Same stat/detail pairing as the income calls, under shop/order/fee instead of bill/fund.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/fee/day/stat?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    //门店每日销售额累计详情列表
    public static String http_shop_sales_day_list(String date_from,String date_to,int page,int size){
        // Paged counterpart of http_shop_sales_day for the same date range.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/fee/day/detail?date_from="+date_from+"&date_to="+date_to+"&page="+page+"&size="+size;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }



    //门店订单交易量
    //门店每日销售订单成交累计
    public static String http_shop_transaction_day(String date_from,String date_to){
        // Same stat/detail pairing again, under shop/order/sale.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/sale/day/stat?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    //门店每日销售订单成交累计详情列表
    public static String http_shop_transaction_day_list(String date_from,String date_to,int page,int size){
        // Paged counterpart of http_shop_transaction_day.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/sale/day/detail?date_from="+date_from+"&date_to="+date_to+"&page="+page+"&size="+size;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }




    public static String http_shop_order_detail(String no){
        // The no argument is sent under the query key order_no.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/detail?order_no="+no;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }
    public static String http_shop_sale_stat_withdraw(String status,int page,int size){
        // The status argument is sent as apply_status; the same path is used by the POST in
        // http_shop_apply_withdraw and differs only by HTTP method.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/withdraw?apply_status="+status+"&page="+page+"&size="+size;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_withdraw_amount(){
        // Requests the calc sub-path of the withdraw endpoint with no parameters.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/withdraw/calc";
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }



    public static String http_shop_apply_withdraw(String bank_id){
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/bill/withdraw";
        // The body is {"user_bank_id": bank_id}; if put throws, the stack trace is printed and the
        // request still goes out with the empty object {}.
        JSONObject json = new JSONObject();
        try {
            json.put("user_bank_id",bank_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The JSON is serialized to a string and sent as the POST body to the same URL the
        // withdraw list reads from.
        String result = HttpHelper.get_Https_Post_JSON(url,json.toString());
        return result;
    }

    public static String http_shop_sale_stat_payment(String date_from,String date_to){
        // The same endpoint is also requested by NetDatalayer_Statistics.http_payment.
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/payment?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_payment_money(String date_from,String date_to){
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/payment/fee?date_from="+date_from+"&date_to="+date_to;
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_sale_stat_user(String date_from,String date_to){
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/user?date_from="+date_from+"&date_to="+date_to;
        // The date range is logged at error level under the tag "tag" before the request; the host
        // part of the URL is not logged.
        Log.e("tag","http_shop_sale_stat_user ?date_from="+date_from+"&date_to="+date_to);
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

    public static String http_shop_sale_stat_number(String date_from,String date_to){
        String url = ApplicationApp.ipAdd+"/api/app/v0/shop_sale_stat/shop/order/product?date_from="+date_from+"&date_to="+date_to;
        // Logged the same way as http_shop_sale_stat_user, differing only in the method name in
        // the message.
        Log.e("tag","http_shop_sale_stat_number ?date_from="+date_from+"&date_to="+date_to);
        String result = HttpHelper.get_Https_Get(url);
        return result;
    }

}
