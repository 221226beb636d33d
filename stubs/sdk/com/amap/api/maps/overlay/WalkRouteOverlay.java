/* Stand-in for the AMap map SDK's WalkRouteOverlay (no renderer here): addToMap puts start and
 * end markers on the map, zoomToSpan centres the camera between them; no line is drawn. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {
    private AMap map;
    private WalkPath path;
    private LatLonPoint start;
    private LatLonPoint end;
    private boolean nodeIconVisible = true;
    private List<Marker> added = new ArrayList<Marker>();

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        added.add(map.addMarker(new MarkerOptions().title("起点").position(new LatLng(start.getLatitude(), start.getLongitude()))));
        added.add(map.addMarker(new MarkerOptions().title("终点").position(new LatLng(end.getLatitude(), end.getLongitude()))));
    }

    public void removeFromMap() {
        for (Marker m : added) {
            m.remove();
        }
        added.clear();
    }

    public void zoomToSpan() {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.getLatitude() + end.getLatitude()) / 2,
                (start.getLongitude() + end.getLongitude()) / 2), map.getCameraPosition().zoom));
    }
}
