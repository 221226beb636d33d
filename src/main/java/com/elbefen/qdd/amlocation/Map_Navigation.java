package com.elbefen.qdd.amlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.qdd.R;

import java.util.ArrayList;
import java.util.List;

public class Map_Navigation {
    /**
     * Returns every installed package name in the order the package manager lists them, logging
     * each one; a null package list gives an empty list.
     */
    public static List<String> getApkList(Context context) {
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<String> pNameList = new ArrayList<String>();
        if(null !=paklist){
            for (int i = 0; i < paklist.size(); i++) {
                String pName = paklist.get(i).packageName;
                pNameList.add(pName);
                Log.e("tag","packName="+pName);
            }
        }

        return pNameList;
    }


    public static void startMapNavigation(Activity activity, String naviType, String name, double latitude, double longitude){
        // Matches naviType against three exact label strings; any other value does nothing, and a
        // null value throws NullPointerException from the String switch.
        switch(naviType){
            case "高德地图":
                try {
                    Intent intent =  Intent.getIntent("androidamap://route?sourceApplication="+ activity.getResources().getString(R.string.app_name)+"&sname=我的位置&dlat="+latitude+"&dlon="+longitude+"&dname="+Uri.encode(name)+"&dev=1&m=2&t=3");
                    activity.startActivity(intent); //启动调用
                } catch (Exception e) {
                    DataDispose.showToast(activity, "您尚未安装高德地图或地图版本过低");
                    e.printStackTrace();
                }
                break;
            case "百度地图":
                try {
                    Intent intent = new Intent();
                    // Converted to {lat, lon} before building the marker URI, which takes latitude
                    // first, then longitude.
                    double[]  baiduLatlng=gaoDeToBaidu(latitude,longitude);
                    intent.setData(Uri.parse("baidumap://map/marker?location="+baiduLatlng[0]+","+baiduLatlng[1]+"&title="+Uri.encode(name)+"&content=&traffic=on"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    DataDispose.showToast(activity, "您尚未安装百度地图或地图版本过低");
                    e.printStackTrace();
                }
                break;
            case "腾讯地图":
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    StringBuilder stringBuffer = new StringBuilder();
                    // Coordinates go in unconverted, as latitude,longitude.
                    stringBuffer.append("qqmap://map/routeplan?type=drive" + "&to=" + Uri.encode(name) + "&tocoord=" + latitude + "," + longitude);
                    intent.setData(Uri.parse(stringBuffer.toString()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    DataDispose.showToast(activity, "您尚未安装腾讯地图或地图版本过低");
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * 百度转高德
     *
     * @param bd_lat,bd_lon 百度坐标
     * @return {纬度, 经度}
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double gg_lat;
        double gg_lon;
        // Removes the fixed offsets first and then adjusts radius and angle in polar form with the
        // opposite signs to those in gaoDeToBaidu.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        double[] location = new double[2];
        location[0] = gg_lat;
        location[1] = gg_lon;
        return location;
    }

    /**
     * 高德转百度
     *
     * @param gg_lat,gg_lon 高德坐标
     * @return {纬度, 经度}
     */
    public static double[] gaoDeToBaidu(double gg_lat, double gg_lon) {
        double bd_lat;
        double bd_lon;
        // Works in polar form with x as longitude and y as latitude: radius and angle get small
        // sine and cosine corrections, then 0.0065 is added to longitude and 0.006 to latitude.
        // For example, gaoDeToBaidu(0, 0) gives z 0 and returns {0.006, 0.0065}.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        double[] location = new double[2];
        location[0] = bd_lat;
        location[1] = bd_lon;
        return location;
    }
}
