/*
 * Wraps an AMapLocationClient. startLocation builds a fresh client in high-accuracy, GPS-first
 * mode with address lookup and the given interval, registers this object as its listener and
 * starts it. onLocationChanged forwards every result to the registered LocationInterface,
 * including failed fixes and null. Subclasses override onLocationChanged and call super to keep
 * this forwarding. stopLocation pauses updates and onDestroy releases the client.
 */
package com.elbefen.qdd.amlocation;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class BaseLocation implements AMapLocationListener {
    /**
     * May be null; when it is, results are not forwarded.
     */
    public LocationInterface locationinterface;

    public interface LocationInterface {
        void onReceiveLocation(AMapLocation mAMapLocation);
    }

    public AMapLocationClient mlocationClient;
    public Context context;
    private AMapLocationClientOption mLocationOption;

    public BaseLocation(Context ctx) {
        this.context = ctx;
    }

    boolean isshowDialog = false;

    /**
     * time is the interval between fixes in milliseconds, as the option comment below states.
     */
    public void startLocation(long time) {
        // An earlier client is stopped and destroyed first, so repeated calls do not leave two
        // clients reporting to this listener.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(time);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置优先返回GPS定位结果
        mLocationOption.setGpsFirst(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * Releases the client but leaves mlocationClient set, so a later startLocation destroys it a
     * second time before replacing it.
     */
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    public void setLocationInterface(LocationInterface locationinterface) {
        this.locationinterface = locationinterface;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Results are forwarded before any error check, so the receiver gets failed fixes as well
        // and has to check the error code itself.
        if (locationinterface != null) {
            locationinterface.onReceiveLocation(aLocation);
        }
        if (aLocation != null && aLocation.getErrorCode() != 0) {
            String errText = "定位失败," + aLocation.getErrorCode() + ": "
                    + aLocation.getErrorInfo();
        }
    }
}
