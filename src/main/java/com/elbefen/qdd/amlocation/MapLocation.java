/*
 * Extends BaseLocation to drive an AMap map. It acts as the map's LocationSource: successful fixes
 * go to the listener the map passes to activate, and the camera recentres on the first fix. The
 * last known centre is kept in the "mapinf" SharedPreferences. The constructor reads it, with a
 * default, and the first successful fix with a nonzero latitude overwrites it, so a later instance
 * opens near that position. initMapView must run before any map method, because aMap is null until
 * then. The host forwards the resume, pause, save and destroy lifecycle calls.
 */
package com.elbefen.qdd.amlocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.elbefen.mynciclib.lib.DLog;

import java.util.List;

public class MapLocation extends BaseLocation implements LocationSource, AMap.OnMapScreenShotListener {
    public MapView mapView;
    public AMap aMap;//地图对象
    /**
     * Set by the map through activate and cleared in onDestroy; successful fixes are passed to it
     * while isShowSelf is true.
     */
    public OnLocationChangedListener mListener;


    /**
     * Loaded from preferences; a zero in either coordinate means no centre is applied in setAMap.
     */
    private double centerlat = (float) 0.0;
    private double centerlng = (float) 0.0;

    /**
     * Last successful fix; null means none yet, so moveToSelf does nothing and the next fix
     * recentres the map if moveSelfLocation is set.
     */
    public AMapLocation selfLocation;
    public boolean moveSelfLocation = true;//定位后是否移动到自己的位置
    public boolean isShowSelf = true;
    /**
     * Makes sure only the first qualifying fix of each instance is written to preferences.
     */
    boolean isFirstLocation = true;

    public MapLocation(Context ctx) {
        super(ctx);

        // Both coordinates are stored as floats and lose precision beyond about seven significant
        // digits.
        SharedPreferences sp = this.context.getSharedPreferences("mapinf", Context.MODE_PRIVATE);
        // The default is used only when the key has never been written.
        centerlat =  sp.getFloat("centerlat", (float) 26.556458);
        centerlng =  sp.getFloat("centerlng", (float) 106.702225);

    }

    public void initMapView(Bundle savedInstanceState) {
        mapView = new MapView(context);
        // 必须调用mapView.onCreate
        mapView.onCreate(savedInstanceState);
        // getMap is called only after onCreate, which the comment above requires.
        aMap = mapView.getMap();
        setAMap();
    }

    /**
     * Same as the overload above, but uses a view from the layout instead of creating one.
     */
    public void initMapView(MapView mapView, Bundle savedInstanceState) {
        this.mapView = mapView;
        // 必须调用mapView.onCreate
        this.mapView.onCreate(savedInstanceState);
        aMap = this.mapView.getMap();
        setAMap();
    }

    /**
     * Registers this object as the location source, shows the location button and sets a
     * locate-only own-position style, then moves the camera to the stored centre at zoom 17.
     */
    private void setAMap() {
        //设置定位监听
        aMap.setLocationSource(this);
        //显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        if (centerlat != 0 && centerlng != 0)
            setMapCenter(centerlat, centerlng, 17);
    }

    public void moveToSelf() {
        if (selfLocation != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(selfLocation.getLatitude(), selfLocation.getLongitude()), 17));
    }

    public void moveToLocation(double lat, double lng) {
        // Only positive coordinates move the camera: (26.5, 106.7) moves it, while (-33.9, 151.2)
        // or (0, 106.7) are ignored.
        if (lat > 0&&lng>0)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
    }

    /**
     * 是否允许手势旋转地图
     */
    public void setRotate(boolean isRotate) {
        aMap.getUiSettings().setRotateGesturesEnabled(isRotate);
    }

    /**
     * 设置地图中心点位置
     */
    public void setMapCenter(double lat, double lng, int zoom) {
        // If either coordinate is exactly 0 the camera stays where it is.
        if (lat != 0 && lng != 0)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(lat, lng), zoom));
    }

    /**
     * 清除地图上所有覆盖物
     */
    public void clearAMarker() {
        // Resetting selfLocation makes the next successful fix recentre the map when
        // moveSelfLocation is true.
        selfLocation = null;
        aMap.clear();
    }
    /**
     * 删除地图上其他Marker
     * 删除Marker设置为 remove
     */
    public void clearMarkers() {
        // Only markers returned by getMapScreenMarkers are checked, and of those only the ones
        // titled "remove" are deleted.
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            // Markers without a title are skipped instead of failing on equals.
            if (marker.getTitle() != null && marker.getTitle().equals("remove")) {
                marker.remove();
            }
        }
    }
    /**
     * 设置地图类型
     */
    public void setMapType(int type) {
        aMap.setMapType(type);
    }

    /**
     * 设置交通要道状态图
     */
    public void setTrafficEnabled(boolean open) {
        aMap.setTrafficEnabled(open);
    }

    /**
     * 设置是否显示3d模型
     */
    public void showBuildings(boolean open) {
        aMap.showBuildings(open);
    }

    /**
     * 设置是否显示地图文字标注
     */
    public void showMapText(boolean open) {
        aMap.showMapText(open);
    }


    /**
     * 地图缩放按钮
     * @param open 是否显示
     * @param position 地图缩放按钮相对地图可视区域的显示位置
     */
    public void showZoomControl(boolean open, int position) {
        UiSettings uiSetting = aMap.getUiSettings();
        uiSetting.setZoomControlsEnabled(open);
        uiSetting.setZoomPosition(position);
    }


    /**
     * 显示地图上定位button
     */
    public void showLocationButton(boolean is) {
        aMap.getUiSettings().setMyLocationButtonEnabled(is);
    }

    /**
     * 设置地图图例的位置
     */
    public void setMapLogoPosition(int position) {
        aMap.getUiSettings().setLogoPosition(position);
    }


    /**
     * 设置用户是否可以通过手势放大或缩小地图
     */
    public void setZoomGesturesEnabled(boolean is) {
        aMap.getUiSettings().setZoomGesturesEnabled(is);
    }

    /**
     * 设置是否允许通过手势倾斜地图
     */
    public void setTiltGesturesEnabled(boolean is) {
        aMap.getUiSettings().setTiltGesturesEnabled(is);
    }

    /**
     * 是否允许手势旋转地图
     */
    public void setRotateGesturesEnabled(boolean is) {
        aMap.getUiSettings().setRotateGesturesEnabled(is);
    }

    /**
     * 设定用户是否可以通过手势移动地图中心点(true - 允许, false - 禁止)
     */
    public void setScrollGesturesEnabled(boolean is) {
        aMap.getUiSettings().setScrollGesturesEnabled(is);
    }



    /*
    以下为map系统生命周期 需在对应的生命周期内操作
     */
    public void onResume() {
        // Resumes only the view; location updates stopped by onPause are not restarted here.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // deactivate destroys the location client and nulls it, so no fixes arrive until
        // startLocation is called again.
        deactivate();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // super releases the client; mListener is then nulled so the map's listener is no longer
        // referenced.
        super.onDestroy();
        mListener = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        super.onLocationChanged(aLocation);
        if (aLocation != null) {
            if (aLocation != null
                    && aLocation.getErrorCode() == 0) {
                // With isShowSelf false the map's own-location layer is not updated, but
                // recentring, persistence and selfLocation still are.
                if (isShowSelf)
                    mListener.onLocationChanged(aLocation);
                //首次定位成功时移动到自己的位置
                if (selfLocation == null && this.moveSelfLocation)
                    setMapCenter(aLocation.getLatitude(), aLocation.getLongitude(), 17);
                // Only the first successful fix with a nonzero latitude is persisted, and the
                // in-memory centre is updated with it.
                if (isFirstLocation && aLocation != null && aLocation.getLatitude() != 0) {
                    isFirstLocation = false;
                    SharedPreferences.Editor sp = context.getSharedPreferences("mapinf", Context.MODE_PRIVATE).edit();
                    sp.putFloat("centerlat", (float) aLocation.getLatitude());
                    sp.putFloat("centerlng", (float) aLocation.getLongitude());
                    // commit writes synchronously and returns whether the write succeeded; the
                    // result is ignored here.
                    sp.commit();
                    this.centerlat = aLocation.getLatitude();
                    this.centerlng = aLocation.getLongitude();
                }
                // Assigned last, so the null check above can recognise the first fix.
                this.selfLocation = aLocation;

            } else {
                // Failed fixes are only logged; selfLocation and the camera stay unchanged.
                String errText = "定位失败," + aLocation.getErrorCode() + ": "
                        + aLocation.getErrorInfo();
                DLog.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map supplies its own-location listener here; it is kept until onDestroy.
        mListener = listener;
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client instead of pausing it, and nulls the field so the null
        // checks elsewhere apply.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    ScreenShotInterface screenShot;

    public void getMapScreenShot(ScreenShotInterface screenShot) {
        // Only one callback is held, so a second request made before the first result arrives
        // replaces it.
        this.screenShot = screenShot;
        aMap.getMapScreenShot(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * @param bitmap 地图截图
     * @param i 截图状态
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // When no callback is registered, the screenshot is dropped.
        if (screenShot != null)
            screenShot.onScreenBitmap(bitmap, i);
    }

    public interface ScreenShotInterface {
        void onScreenBitmap(Bitmap bmpScreenshot, int status);
    }
}
