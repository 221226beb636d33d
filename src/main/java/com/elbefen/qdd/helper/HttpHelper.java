/*
 * Sends POST, PUT and GET requests and hands back the reply as a string. Each request method first
 * rewrites the API path when ApplicationApp.isExperience is set, then picks an HTTPS or plain
 * connection by the URL's start. It adds the X-Api-Token header from ApplicationApp.token, writes
 * the body if there is one, reads the status code and passes the connection to returnData or
 * returnData_http. A 200 reply comes back as its body text. Any other status, and most exceptions,
 * come back as a small JSON string with a code and a message, so callers parse one shape either
 * way.
 */
package com.elbefen.qdd.helper;

import android.annotation.SuppressLint;

import com.elbefen.qdd.ApplicationApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpHelper {
    /**
     * Turns a status code and its open connection into the returned string, and disconnects on
     * every path. Only 200 reads a body. Codes 400, 401, 403, 404, 405, 429, 500 and 503 each get
     * a fixed JSON carrying that code. Any other code, including 201 or 204, is reported as code
     * 400.
     */
    public static String returnData(int resCode,HttpsURLConnection conn){
        String result="";
        try {
            if (200 == resCode) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Chunks of up to 1024 bytes collect in a growing buffer until read returns -1,
                // and the text is decoded as UTF-8 only at the end. A multi-byte character split
                // across two chunks therefore still decodes correctly.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                result=new String(bos.toByteArray(), "UTF-8");
                conn.disconnect();
            }else if(resCode==400){
                conn.disconnect();
                result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }else if(resCode==401){
                conn.disconnect();
                result="{\"code\":401,\"message\":\"未登录!\"}";
            }else if(resCode==403){
                conn.disconnect();
                result="{\"code\":403,\"message\":\"禁止访问!\"}";
            }else if(resCode==404){
                conn.disconnect();
                result="{\"code\":404,\"message\":\"页面不存在!\"}";
            }else if(resCode==405){
                conn.disconnect();
                result="{\"code\":405,\"message\":\"请求方法不允许!\"}";
            }else if(resCode==429){
                conn.disconnect();
                result="{\"code\":429,\"message\":\"超出规定时间内所允许的访问次数!\"}";
            }else if(resCode==500){
                conn.disconnect();
                result="{\"code\":500,\"message\":\"服务器通用错误!\"}";
            }else if(resCode==503){
                conn.disconnect();
                result="{\"code\":503,\"message\":\"服务器维护!\"}";
            }else{
                conn.disconnect();
                result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        } catch (Exception e) {
            // A failure while reading the body, such as a read timeout, is reported as code 400,
            // the same as an unlisted status.
            e.printStackTrace();
            conn.disconnect();
            result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
        return result;
    }

    /**
     * Same mapping as returnData for a plain HttpURLConnection. HttpsURLConnection is a subclass
     * of it, so both give the same result for the same status and body.
     */
    public static String returnData_http(int resCode,HttpURLConnection conn){
        String result="";
        try {
            if (200 == resCode) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                result=new String(bos.toByteArray(), "UTF-8");
                conn.disconnect();
            }else if(resCode==400){
                conn.disconnect();
                result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }else if(resCode==401){
                conn.disconnect();
                result="{\"code\":401,\"message\":\"未登录!\"}";
            }else if(resCode==403){
                conn.disconnect();
                result="{\"code\":403,\"message\":\"禁止访问!\"}";
            }else if(resCode==404){
                conn.disconnect();
                result="{\"code\":404,\"message\":\"页面不存在!\"}";
            }else if(resCode==405){
                conn.disconnect();
                result="{\"code\":405,\"message\":\"请求方法不允许!\"}";
            }else if(resCode==429){
                conn.disconnect();
                result="{\"code\":429,\"message\":\"超出规定时间内所允许的访问次数!\"}";
            }else if(resCode==500){
                conn.disconnect();
                result="{\"code\":500,\"message\":\"服务器通用错误!\"}";
            }else if(resCode==503){
                conn.disconnect();
                result="{\"code\":503,\"message\":\"服务器维护!\"}";
            }else{
                conn.disconnect();
                result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            conn.disconnect();
            result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static String get_Https_Post(String path_url,String tag_form){
        String result="";
        try {
            if (ApplicationApp.isExperience) {
                path_url=path_url.replaceAll("/api/app/v0","/api/app/preview/v0");
            }
            // The check is case-sensitive and only chooses the connection class. A URL starting
            // with "https" must open an HTTPS connection or the cast throws, which the catch turns
            // into code 400.
            if(path_url.startsWith("https")){
                URL url = new URL(path_url);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(true);
                // After logout ApplicationApp.token is "", so the header is still sent, with an
                // empty value.
                conn.setRequestProperty("X-Api-Token",ApplicationApp.token);
                conn.setRequestMethod("POST");
                // Both waits are 20 seconds here. The JSON and GET methods connect within 10
                // seconds, and get_Https_Put uses 10 for both.
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(20 * 1000);
                // getBytes uses the default charset, and Content-Length comes from the same array
                // that is written, so the header matches the body. No Content-Type is set, unlike
                // get_Https_Post_JSON.
                byte[] data  = tag_form.getBytes();
                conn.setRequestProperty("Content-Length", "" + data.length);
                conn.setDoOutput(true);
                conn.getOutputStream().write(data);
                // getResponseCode sends the request and blocks until the status arrives or a
                // timeout throws.
                int resCode = conn.getResponseCode();
                result=returnData(resCode,conn);
            }else{
                // Plain-HTTP branch with the same settings, handed to returnData_http.
                URL url = new URL(path_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setRequestMethod("POST");
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(20 * 1000);
                byte[] data = tag_form.getBytes();
                conn.setRequestProperty("Content-Length", "" + data.length);
                conn.setDoOutput(true);
                conn.getOutputStream().write(data);
                int resCode = conn.getResponseCode();
                result = returnData_http(resCode, conn);
            }
        } catch (Exception e) {
            // The whole method sits in one try, so a null argument or malformed URL also lands
            // here and yields code 400.
            e.printStackTrace();
            result="{\"code\":400,\"message\":\"网络错误,请重试!\"}";
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static String get_Https_Post_JSON(String path_url,String tag_form){
        String result="";
        // Unlike get_Https_Post, the rewrite and the scheme check are outside any try, so a null
        // path_url throws out of this method instead of returning code 400.
        if (ApplicationApp.isExperience) {
            path_url=path_url.replaceAll("/api/app/v0","/api/app/preview/v0");
        }
        if(path_url.startsWith("https")) {
            try {
                URL url = new URL(path_url);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                // tag_form is sent as is, so the caller must pass text that is already JSON.
                conn.setRequestProperty("Content-Type", "Application/json");
                conn.setRequestMethod("POST");
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                byte[] data = tag_form.getBytes();
                conn.setRequestProperty("Content-Length", "" + data.length);
                conn.setDoOutput(true);
                conn.getOutputStream().write(data);
                int resCode = conn.getResponseCode();
                result = returnData(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }else{
            try {
                URL url = new URL(path_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setRequestProperty("Content-Type", "Application/json");
                conn.setRequestMethod("POST");
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                byte[] data = tag_form.getBytes();
                conn.setRequestProperty("Content-Length", "" + data.length);
                conn.setDoOutput(true);
                conn.getOutputStream().write(data);
                int resCode = conn.getResponseCode();
                result = returnData_http(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }
        return result;
    }

    /**
     * Same request shape as get_Https_Post_JSON, but with PUT and without setUseCaches.
     */
    @SuppressLint("DefaultLocale")
    public static String get_Https_Put_JSON(String path_url,String tag_form){
        String result="";
        if (ApplicationApp.isExperience) {
            path_url=path_url.replaceAll("/api/app/v0","/api/app/preview/v0");
        }
        if(path_url.startsWith("https")) {
            try {
                URL url = new URL(path_url);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setRequestProperty("Content-Type", "Application/json");
                conn.setRequestMethod("PUT");
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestProperty("Content-Length", "" + tag_form.getBytes().length);
                // The stream is flushed and closed before getResponseCode, so the whole body is
                // sent before the status is read.
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(tag_form.getBytes());
                outputStream.flush();
                outputStream.close();
                int resCode = conn.getResponseCode();
                result = returnData(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }else{
            try {
                URL url = new URL(path_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setRequestProperty("Content-Type", "Application/json");
                conn.setRequestMethod("PUT");
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestProperty("Content-Length", "" + tag_form.getBytes().length);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(tag_form.getBytes());
                outputStream.flush();
                outputStream.close();
                int resCode = conn.getResponseCode();
                result = returnData_http(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }
        return result;
    }

    /**
     * PUT without a Content-Type header; the body text is sent as it stands.
     */
    @SuppressLint("DefaultLocale")
    public static String get_Https_Put(String path_url, String tag_form) {
        String result="";
        if (ApplicationApp.isExperience) {
            path_url=path_url.replaceAll("/api/app/v0","/api/app/preview/v0");
        }
        if(path_url.startsWith("https")){
            try {
                URL url = new URL(path_url);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                // tag_form is already a String, so toString returns the same text and the length
                // matches the bytes written below.
                conn.setRequestProperty("Content-Length", "" + tag_form.toString().getBytes().length);
                conn.setRequestMethod("PUT");
                // Reading waits at most 10 seconds here, half the 20 seconds used by the other
                // methods.
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(10 * 1000);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(tag_form.getBytes());
                outputStream.flush();
                outputStream.close();
                int resCode = conn.getResponseCode();
                result = returnData(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }else{
            try {
                URL url = new URL(path_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setRequestProperty("Content-Length", "" + tag_form.toString().getBytes().length);
                conn.setRequestMethod("PUT");
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(10 * 1000);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(tag_form.getBytes());
                outputStream.flush();
                outputStream.close();
                int resCode = conn.getResponseCode();
                result = returnData_http(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static String get_Https_Get(String path_url){
        String result="";
        if (ApplicationApp.isExperience) {
            path_url=path_url.replaceAll("/api/app/v0","/api/app/preview/v0");
        }
        if(path_url.startsWith("https")) {
            try {
                URL url = new URL(path_url);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                int resCode = conn.getResponseCode();
                result = returnData(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }else{
            try {
                URL url = new URL(path_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("X-Api-Token", ApplicationApp.token);
                conn.setReadTimeout(20 * 1000);
                conn.setConnectTimeout(10 * 1000);
                // A connection failure throws here and is reported as code 400 by the catch.
                int resCode = conn.getResponseCode();
                result = returnData_http(resCode, conn);
            } catch (Exception e) {
                e.printStackTrace();
                result = "{\"code\":400,\"message\":\"网络错误,请重试!\"}";
            }
        }
        return result;
    }
}
