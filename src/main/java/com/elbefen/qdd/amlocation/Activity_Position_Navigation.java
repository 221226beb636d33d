/*
 * Shows a destination, taken from intent extras, on an AMap map next to the device's own position,
 * and offers in-app or external navigation to it. onCreate reads the extras, attaches the click
 * handlers, then calls initMap. initMap builds the map helper, registers a location callback,
 * starts periodic fixes and draws the first destination marker. The callback stores each new own
 * position in self_lat and self_lng, which the in-app navigation button needs before it can
 * request a driving route. mo and destMarker are shared between initMap and the callback so that
 * each redraw replaces the marker currently shown.
 */
package com.elbefen.qdd.amlocation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.elbefen.mynciclib.helper.AndroidPermission;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

public class Activity_Position_Navigation extends Activity_Base {
    private Context context;
    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Passed to AMapUtil.viewToBitmap to build the destination marker icon; it is replaced by the
     * "imgUrl" extra, which may be null.
     */
    String imgUrl = "";
    @BindView(R.id.loc_img)
    ImageView locImg;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.navigation_img)
    ImageView navigationImg;
    @BindView(R.id.other_navigation_img)
    ImageView otherNavigationImg;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.content_frame)
    RelativeLayout contentFrame;

    /**
     * Assigned in initMap; every click handler and onDestroy go through it.
     */
    private MapMarkerLocation maplocation;
    String address;
    /**
     * Destination coordinates from the extras; they stay 0.0 when the keys are absent.
     */
    double lat, lng;
    /**
     * Own position from the latest changed fix; a latitude of 0 means no fix yet, and the
     * navigation button refuses to route in that case.
     */
    double self_lat = 0;
    double self_lng = 0;

    LatLonPoint mEndPoint;

    /**
     * Cleared on the first zero-latitude fix, so the failure dialog appears at most once per
     * activity instance.
     */
    boolean showTip = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_position_navigation);
        ButterKnife.bind(this);
        title_text.setText("供货导航");
        rightView_text.setTextColor(getResources().getColor(R.color.app_main_color));
        AndroidPermission.getLocationPermissions(this);

        // The extras are read before the listeners and the map are set up, so the initial marker
        // and the location callback see the destination values assigned here.
        // A missing extras bundle makes getExtras() null, which throws and closes the screen.
        // Missing keys do not throw: getDouble gives 0.0 and getString gives null.
        try {
            lat = getIntent().getExtras().getDouble("lat");
            lng = getIntent().getExtras().getDouble("lng");
            address = getIntent().getExtras().getString("address");
            imgUrl = getIntent().getExtras().getString("imgUrl");
            mEndPoint = new LatLonPoint(lat, lng);
            addressTv.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
            // finish() only schedules closing, so addListener and initMap still run afterwards
            // with the fields at their defaults.
            finish();
        }
        // The handlers are attached before maplocation exists; clicks are only delivered after
        // onCreate returns, and by then initMap has assigned it.
        addListener();
        initMap(savedInstanceState);

    }

    /**
     * 初始化点击事件
     */
    private void addListener() {
        //返回键
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //定位键
        locImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maplocation.moveSelfLocation = true;
                maplocation.isShowSelf = true;
                maplocation.moveToSelf();
            }
        });
        //高德导航键
        navigationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A latitude of exactly 0 counts as no fix, even if the longitude is set.
                if(self_lat == 0){
                    DataDispose.showToast(context,"暂未获取到当前位置,无法导航！");
                    return;
                }
                // The route starts at the last recorded own position and ends at mEndPoint, which
                // is built from the extras.
                LatLonPoint mStartPoint = new LatLonPoint(self_lat,self_lng);
                maplocation.searchDriveRoute(mStartPoint,mEndPoint,true);
            }
        });
        //用其他手机app导航
        otherNavigationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order of the items must match the index checks in OnItemClick: index 0 uses
                // the first app name and index 1 uses the second.
                String[] items = {"使用高德地图导航", "使用百度地图导航"};

                BaseDialog dialog = new BaseDialog(context, "list_choose", ApplicationApp.DIALOG_STYLE, null);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitleText("请选择");
                dialog.setChooseItem(items, 16, new BaseDialogChooseListener() {
                    @Override
                    public void OnItemClick(Dialog mdialog, View v, int index) {
                        mdialog.dismiss();
                        // For any other index the dialog is only dismissed.
                        if (index == 0)
                            Map_Navigation.startMapNavigation(Activity_Position_Navigation.this, "高德地图", address, lat, lng);
                        else if (index == 1)
                            Map_Navigation.startMapNavigation(Activity_Position_Navigation.this, "百度地图", address, lat, lng);
                    }
                });
                dialog.show();
            }
        });
        //移动到店铺位置
        shopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maplocation.moveToLocation(lat,lng);
            }
        });

    }

    private void initMap(Bundle savedInstanceState) {
        // Looks up the same view that ButterKnife bound to mapView.
        mapView = (MapView) findViewById(R.id.mapView);
        maplocation = new MapMarkerLocation(Activity_Position_Navigation.this);
        // The marker code at the end of this method reads maplocation.aMap, so map setup has to
        // come first.
        maplocation.initMapView(mapView, savedInstanceState);
        maplocation.setLocationInterface(new BaseLocation.LocationInterface() {
            @Override
            public void onReceiveLocation(AMapLocation location) {
                double _self_lat = location.getLatitude();
                double _self_lng = location.getLongitude();

                // A zero latitude is treated as a failed fix; because of showTip only the first
                // such fix opens the dialog.
                if (_self_lat == 0 && showTip) {
                    showTip = false;
                    final BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog mdialog, View v, String str) {
                            mdialog.dismiss();
                        }
                    });
                    dialog.setTitleText("提示");
                    dialog.setContentText("定位失败，请确认是否打开定位，或是否允许定位权限?");
                    dialog.setButtonText("我知道了", "");
                    dialog.show();
                }
                // The destination marker is redrawn only when the own position changes; each change
                // replaces the previous destination marker.
                if (_self_lat != self_lat || self_lng != _self_lng) {
                    // Stored before the redraw so the navigation button uses the newest position.
                    self_lat = _self_lat;
                    self_lng = _self_lng;
                    if (destMarker != null)
                        destMarker.remove();
                    mo = new MarkerOptions();
                    mo.title(address);
                    // The values are separated by a comma: lat 26.5 and lng 106.7 give "26.5,106.7".
                    mo.snippet("" + lat + "," + lng);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(AMapUtil.viewToBitmap(Activity_Position_Navigation.this, imgUrl)));
                    mo.draggable(true);
                    mo.position(new LatLng(lat, lng));
                    destMarker = maplocation.aMap.addMarker(mo);
                }

            }
        });
        // These flags are set before startLocation so they already apply to the first fix.
        maplocation.isShowSelf = true;
        maplocation.moveSelfLocation = true;
        maplocation.initRouteSearch();
        // 5000 is passed as the update interval argument.
        maplocation.startLocation(5000);
        maplocation.showZoomControl(false, 0);
        maplocation.showLocationButton(false);

        // Draws the destination at once, before any fix arrives. self_lat starts at 0, so the
        // first fix with a nonzero position counts as changed and replaces this marker.
        mo = new MarkerOptions();
        mo.title(address);
        mo.snippet(""+lat+","+lng);
        mo.icon(BitmapDescriptorFactory.fromBitmap(AMapUtil.viewToBitmap(this,imgUrl)));
        mo.draggable(true);
        mo.position(new LatLng(lat, lng));
        destMarker = maplocation.aMap.addMarker(mo);
    }

    /**
     * Shared with the location callback; destMarker always holds the destination marker currently
     * shown, so the callback can remove it.
     */
    MarkerOptions mo;
    Marker destMarker;
    @Override
    protected void onDestroy() {
        // Guards the case where initMap did not complete.
        if (maplocation != null)
            maplocation.onDestroy();
        super.onDestroy();
    }
}
