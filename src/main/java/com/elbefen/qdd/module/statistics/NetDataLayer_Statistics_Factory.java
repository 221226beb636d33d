/*
 * Static wrappers that build supplier statistics URLs and return the server's response text. Each
 * GET method appends a path to ApplicationApp.ipAdd, adds its arguments as a query string and
 * calls HttpHelper.get_Https_Get. The apply method instead sends a JSON body through
 * get_Https_Post_JSON. The methods keep no state and return whatever HttpHelper returns, leaving
 * parsing of the response, such as reading its data field in LoadMoreDataTask_Withdraw_History, to
 * the caller.
 */
package com.elbefen.qdd.module.statistics;

import android.util.Log;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.helper.HttpHelper;

import org.json.JSONObject;

public class NetDataLayer_Statistics_Factory {
    /**
     * Sends a plain GET to the fund path with no query string.
     */
    public static String http_supplier_sale_stat_fund() {
        Log.e("tag", "http_supplier_sale_stat_fund ");
        String server_url = "/api/app/v0/supplier_sale_stat/bill/fund";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url);
        return result;
    }

    /**
     * Values are appended as given. For example, apply_status "", page 2 and size 20 give
     * ?apply_status=&page=2&size=20.
     */
    public static String http_supplier_sale_stat_withdraw(String apply_status, int page, int size) {
        String data = "?apply_status=" + apply_status + "&page=" + page + "&size=" + size;
        Log.e("tag", "http_supplier_sale_stat_withdraw " + data);
        String server_url = "/api/app/v0/supplier_sale_stat/bill/withdraw";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Sends a plain GET to the withdraw calc path with no parameters.
     */
    public static String http_supplier_withdraw_amount() {
        String server_url = "/api/app/v0/supplier_sale_stat/bill/withdraw/calc";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url);
        return result;
    }

    /**
     * Posts to the same path that http_supplier_sale_stat_withdraw reads with GET, so only the
     * HTTP method separates the two calls. The body is a one-field JSON object holding
     * user_bank_id.
     */
    public static String http_supplier_apply_withdraw(String user_bank_id) {
        String server_url = "/api/app/v0/supplier_sale_stat/bill/withdraw";
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_bank_id", user_bank_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = HttpHelper.get_Https_Post_JSON(
                ApplicationApp.ipAdd + server_url, obj.toString());

        return result;
    }

    /**
     * date_from and date_to are inserted as given. For example, strings a and b give
     * ?date_from=a&date_to=b.
     */
    public static String http_supplier_sale_stat_fee(String date_from, String date_to) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to;
        Log.e("tag", "http_supplier_sale_stat_fee " + data);
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/fee";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Sends the same query as the fee request, to the purchase number path.
     */
    public static String http_supplier_sale_stat_number(String date_from, String date_to) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to;
        Log.e("tag", "http_supplier_sale_stat_number " + data);
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/number";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Each day/stat request sends only the range. Its day/detail counterpart adds page and size to
     * the same range.
     */
    public static String http_supplier_income_statistics_day(String date_from, String date_to) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to;
        String server_url = "/api/app/v0/supplier_sale_stat/bill/fund/day/stat";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * The query order is date_from, date_to, page, size. For example, page 1 and size 10 end the
     * string with &page=1&size=10.
     */
    public static String http_supplier_income_list_day(String date_from, String date_to, int page, int size) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to + "&page=" + page + "&size=" + size;
        String server_url = "/api/app/v0/supplier_sale_stat/bill/fund/day/detail";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Uses the purchase day/stat path and is paired with http_supplier_supply_money_list_day for
     * paged rows.
     */
    public static String http_supplier_supply_money_statistics_day(String date_from, String date_to) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/day/stat";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    public static String http_supplier_supply_money_list_day(String date_from, String date_to, int page, int size) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to + "&page=" + page + "&size=" + size;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/day/detail";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Uses the bulk purchase day/stat path and is paired with http_supplier_supply_list_day for
     * paged rows.
     */
    public static String http_supplier_supply_statistics_day(String date_from, String date_to) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/bulk/day/stat";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    public static String http_supplier_supply_list_day(String date_from, String date_to, int page, int size) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to + "&page=" + page + "&size=" + size;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/bulk/day/detail";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * Builds the same path and query as http_supplier_supply_list_day for the same arguments.
     */
    public static String http_supplier_supply_list_batch(String date_from, String date_to, int page, int size) {
        String data = "?date_from=" + date_from + "&date_to=" + date_to + "&page=" + page + "&size=" + size;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase/bulk/day/detail";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }

    /**
     * purchase_no is the only query parameter and is appended as given.
     */
    public static String http_supplier_get_batch_datail(String purchase_no) {
        String data = "?purchase_no=" + purchase_no;
        String server_url = "/api/app/v0/supplier_sale_stat/shop/purchase";
        String result = HttpHelper.get_Https_Get(
                ApplicationApp.ipAdd + server_url + data);
        return result;
    }
}
