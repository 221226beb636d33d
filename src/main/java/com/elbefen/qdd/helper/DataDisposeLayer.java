/*
 * Holds the current user's token, profile fields and role list in static fields of ApplicationApp,
 * writes them with sp.putString under fixed keys and reads them back with sp.getString. It also
 * builds the app's folder tree. initInf reloads the fields from those keys. updataInf either fills
 * the fields from a login response and writes them, or blanks both the fields and the keys on
 * logout. The two role checks read the roles array those methods set. createFileDir must run
 * before clearAppData, because it sets the savePath that both use to build folder paths.
 */
package com.elbefen.qdd.helper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.qdd.ApplicationApp;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataDisposeLayer {

    /**
     * Returns true when any entry in ApplicationApp.roles has id "5", or has id "1" with is_bind
     * equal to 1. Ids are compared as text, and optString turns a numeric 5 into "5", so numeric
     * and string ids both match. If roles is null, length() throws, the catch swallows it and the
     * result is false.
     */
    public static boolean isYeWuYuan(){
        try {
            for(int i=0;i<ApplicationApp.roles.length();i++){
                JSONObject roleJsonData=ApplicationApp.roles.getJSONObject(i);
                if(roleJsonData.optString("id").equals("5")){
                    return true;
                }
                // optInt gives 0 when is_bind is missing or not numeric, so an entry with id "1"
                // and no is_bind does not count.
                if(roleJsonData.optString("id").equals("1")  && roleJsonData.optInt("is_bind")==1){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * id+"" turns 7 into "7" so it can be compared with optString's text. A null roles array skips
     * the loop and gives false.
     */
    public static boolean isRoles(int id){
        if(ApplicationApp.roles!=null){
            for(int i=0;i<ApplicationApp.roles.length();i++){
                JSONObject roleJsonData=ApplicationApp.roles.optJSONObject(i);
                if(roleJsonData.optString("id").equals(id+"")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses "" for any key never written. The roles text defaults to "[]", giving an empty array.
     * Invalid saved JSON makes the constructor throw after the other fields are already set, and
     * roles keeps its earlier value.
     */
    public static void initInf(){
        try {
            ApplicationApp.token = ApplicationApp.sp.getString("token", "");
            ApplicationApp.userId = ApplicationApp.sp.getString("uid","");
            ApplicationApp.realname = ApplicationApp.sp.getString("realname","");
            ApplicationApp.nickName = ApplicationApp.sp.getString("nickName","");
            ApplicationApp.sex = ApplicationApp.sp.getString("sex","");
            ApplicationApp.tel = ApplicationApp.sp.getString("tel","");
            ApplicationApp.id_card = ApplicationApp.sp.getString("id_card","");
            ApplicationApp.status = ApplicationApp.sp.getString("status","");
            ApplicationApp.userFace=ApplicationApp.sp.getString("attachments_1","");
            ApplicationApp.roles = new JSONArray(ApplicationApp.sp.getString("roles","[]"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updataInf(boolean isLogin,final String loginType,JSONObject jsonData){
        if(isLogin){
            JSONObject data=new JSONObject();
            try {
                String token = jsonData.optString("token");
                // A missing or empty token leaves the previous ApplicationApp.token and logintype
                // in place, and that old token is written back under "token" below.
                if(token!=null && token.length()>0){
                    ApplicationApp.token=token;
                    ApplicationApp.sp.putString("logintype",loginType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Without a "user" object, optJSONObject returns null and the next line throws.
                // The catch then skips every field update and every write in this block, including
                // the write of the token.
                JSONObject userJsonData = jsonData.optJSONObject("user");
                ApplicationApp.userId = userJsonData.optString("id");
                ApplicationApp.realname = userJsonData.optString("realname");
                ApplicationApp.nickName = userJsonData.optString("nickname");
                ApplicationApp.sex = userJsonData.optString("sex");
                ApplicationApp.tel = userJsonData.optString("tel");
                ApplicationApp.id_card = userJsonData.optString("id_card");
                ApplicationApp.status = userJsonData.optString("status");
                ApplicationApp.userFace = userJsonData.optString("attachments_1");
                // optString turns a nested roles array into its JSON text, which is parsed into a
                // new JSONArray. A missing key yields "[]", an empty list.
                ApplicationApp.roles = new JSONArray(userJsonData.optString("roles","[]"));
                ApplicationApp.sp.putString("token", ApplicationApp.token);
                ApplicationApp.sp.putString("uid",ApplicationApp.userId);
                ApplicationApp.sp.putString("realname",ApplicationApp.realname);
                ApplicationApp.sp.putString("nickName",ApplicationApp.nickName);
                ApplicationApp.sp.putString("sex", ApplicationApp.sex);
                ApplicationApp.sp.putString("tel",ApplicationApp.tel);
                ApplicationApp.sp.putString("id_card", ApplicationApp.id_card);
                ApplicationApp.sp.putString("status",ApplicationApp.status);
                ApplicationApp.sp.putString("attachments_1",ApplicationApp.userFace);
                ApplicationApp.sp.putString("roles",ApplicationApp.roles.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // The token is copied before the fields are blanked below, because the thread runs
            // later and would otherwise read "" and skip the logout call.
            final String apptoken=ApplicationApp.token;
            // The logout request runs on its own thread, so this method returns without waiting,
            // and local state is cleared whatever the server answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(apptoken!=null && apptoken.length()>0){
                        NetDataLayer.http_loginout(apptoken);
                    }
                }
            }).start();
            if(ApplicationApp.appnotification!=null){
                ApplicationApp.appnotification.clearAllNotification();
            }
            ApplicationApp.token = "";
            ApplicationApp.userId="";
            ApplicationApp.realname="";
            ApplicationApp.nickName="";
            ApplicationApp.sex="";
            ApplicationApp.tel="";
            ApplicationApp.id_card="";
            ApplicationApp.status="";
            ApplicationApp.userFace="";
            // An empty array rather than null makes both role checks loop over zero entries and
            // return false.
            ApplicationApp.roles = new JSONArray();
            ApplicationApp.sp.putString("token", ApplicationApp.token);
            ApplicationApp.sp.putString("uid",ApplicationApp.userId);
            ApplicationApp.sp.putString("realname",ApplicationApp.realname);
            ApplicationApp.sp.putString("nickName",ApplicationApp.nickName);
            ApplicationApp.sp.putString("sex", ApplicationApp.sex);
            ApplicationApp.sp.putString("tel",ApplicationApp.tel);
            ApplicationApp.sp.putString("id_card", ApplicationApp.id_card);
            ApplicationApp.sp.putString("status",ApplicationApp.status);
            ApplicationApp.sp.putString("attachments_1",ApplicationApp.userFace);
            ApplicationApp.sp.putString("roles",ApplicationApp.roles.toString());
            ApplicationApp.sp.putString("logintype","");
        }
    }

    /**
     * Deletes the img, voice, files and deletePubappse folders under savePath with
     * FileDispose.deleteFile and recreates each one. Only these four top folders are recreated;
     * subfolders that createFileDir makes under img are not.
     */
    public static void clearAppData(){
        File imgPath = new File(ApplicationApp.savePath + "/img/");
        if (imgPath.exists()){
            FileDispose.deleteFile(imgPath);
        }
        imgPath.mkdirs();
        File voicePath = new File(ApplicationApp.savePath + "/voice/");
        if (voicePath.exists()){
            FileDispose.deleteFile(voicePath);
        }
        voicePath.mkdirs();
        File filesPath = new File(ApplicationApp.savePath + "/files/");
        if (filesPath.exists()){
            FileDispose.deleteFile(filesPath);
        }
        filesPath.mkdirs();
        File deletePubappsePath = new File(ApplicationApp.savePath + "/deletePubappse/");
        if (deletePubappsePath.exists()){
            FileDispose.deleteFile(deletePubappsePath);
        }
        deletePubappsePath.mkdirs();
    }

    public static void createFileDir(Context context){
        // On Android N and later, installs a VM policy built with no options, replacing whatever
        // VM policy was set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        String ns=context.getPackageName();
        // Keeps the package name from its last dot, dot included. For "com.elbefen.qdd", dirPath
        // becomes "/Elbefen/.qdd".
        ApplicationApp.dirPath="/Elbefen/"+ns.substring(ns.lastIndexOf("."));
        // A mounted external storage puts savePath under its root; otherwise it goes under the
        // app's files directory, with the same dirPath suffix either way.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ApplicationApp.savePath =Environment.getExternalStorageDirectory().getPath() + ApplicationApp.dirPath;
        }else{
            ApplicationApp.savePath=context.getFilesDir().getPath() + ApplicationApp.dirPath;
        }
        // mkdirs also creates missing parents and existing folders are left alone, so a repeat
        // call only adds folders that are missing.
        File dir1 = new File(ApplicationApp.savePath);
        if (!dir1.exists()){
            dir1.mkdirs();
        }
        File dir2 = new File(ApplicationApp.savePath +"/img/");
        if (!dir2.exists()){
            dir2.mkdirs();
        }
        File dir3= new File(ApplicationApp.savePath +"/img/imgcache/");
        if (!dir3.exists()){
            dir3.mkdirs();
        }
        File dir4 = new File(ApplicationApp.savePath +"/webcache/");
        if (!dir4.exists()){
            dir4.mkdirs();
        }
        File dir5= new File(ApplicationApp.savePath +"/img/write/");
        if (!dir5.exists()){
            dir5.mkdirs();
        }

        File dir6= new File(ApplicationApp.savePath +"/img/style/tuya/");
        if (!dir6.exists()){
            dir6.mkdirs();
        }
        File dir7= new File(ApplicationApp.savePath +"/voice/");
        if (!dir7.exists()){
            dir7.mkdirs();
        }
        File dir8= new File(ApplicationApp.savePath +"/files/");
        if (!dir8.exists()){
            dir8.mkdirs();
        }
        File dir9= new File(ApplicationApp.savePath +"/style/face/");
        if (!dir9.exists()){
            dir9.mkdirs();
        }
        File dir10= new File(ApplicationApp.savePath +"/style/face/upload/");
        if (!dir10.exists()){
            dir10.mkdirs();
        }
        File dir11= new File(ApplicationApp.savePath +"/other/");
        if (!dir11.exists()){
            dir11.mkdirs();
        }
    }

}
