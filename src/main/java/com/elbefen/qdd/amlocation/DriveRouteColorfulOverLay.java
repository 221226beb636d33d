package com.elbefen.qdd.amlocation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、终点、途经点和各路段节点的标记，addToMap 加到地图，zoomToSpan 让镜头居中。
 */
public class DriveRouteColorfulOverLay {
    private AMap aMap;
    private DrivePath drivePath;
    private LatLonPoint startPoint, endPoint;
    private List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;
    private boolean isColorfulline = true;
    private List<Marker> markers = new ArrayList<>();

    public DriveRouteColorfulOverLay(AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                                     List<LatLonPoint> throughPointList) {
        this.aMap = amap;
        this.drivePath = path;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPointList = throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    // 按路况着色；这里的地图不画线，只保留设置
    public void setIsColorfulline(boolean iscolorfulline) {
        isColorfulline = iscolorfulline;
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().title("起点").position(toLatLng(startPoint))));
        if (nodeIconVisible) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() != null && step.getPolyline().size() > 0) {
                    markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
                }
            }
        }
        if (throughPointIconVisible && throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                markers.add(aMap.addMarker(new MarkerOptions().title("途经点").position(toLatLng(point))));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions().title("终点").position(toLatLng(endPoint))));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLng center = new LatLng((startPoint.getLatitude() + endPoint.getLatitude()) / 2,
                (startPoint.getLongitude() + endPoint.getLongitude()) / 2);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, aMap.getCameraPosition().zoom));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
