/* Replacement for the AMap search SDK's RouteSearch: no road network here, so a drive or walk
 * route is one straight step from start to end, its duration from an average speed; answers on
 * the main looper with code 1000. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    public static final int WalkDefault = 0;

    private static final float DRIVE_SPEED = 30 / 3.6f; // m/s, town traffic
    private static final float WALK_SPEED = 1.2f;       // m/s

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private LatLonPoint from;
        private LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private FromAndTo fromAndTo;
        private int mode;
        private List<LatLonPoint> passedByPoints;
        private List<List<LatLonPoint>> avoidPolygons;
        private String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        private FromAndTo fromAndTo;
        private int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private OnRouteSearchListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint from = query.fromAndTo.getFrom();
                LatLonPoint to = query.fromAndTo.getTo();
                float distance = StandInPlaces.distance(from, to);
                long duration = (long) (distance / DRIVE_SPEED);
                List<DrivePath> paths = new ArrayList<DrivePath>();
                paths.add(new DrivePath(distance, duration, new DriveStep(line(from, to), distance, duration)));
                if (l != null) {
                    l.onDriveRouteSearched(new DriveRouteResult(from, to, paths), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint from = query.fromAndTo.getFrom();
                LatLonPoint to = query.fromAndTo.getTo();
                float distance = StandInPlaces.distance(from, to);
                long duration = (long) (distance / WALK_SPEED);
                List<WalkPath> paths = new ArrayList<WalkPath>();
                paths.add(new WalkPath(distance, duration, new WalkStep(line(from, to), distance, duration)));
                if (l != null) {
                    l.onWalkRouteSearched(new WalkRouteResult(from, to, paths), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static List<LatLonPoint> line(LatLonPoint from, LatLonPoint to) {
        List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
        polyline.add(from);
        polyline.add(to);
        return polyline;
    }
}
