/* Stand-in helper for the AMap search stand-ins (not an SDK class): loads the small place list
 * amap-places.json (class path, or stubs/sdk/amap-places.json under the working dir) that POI
 * search, geocoding, input tips and the location client answer from. */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {
    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    private static List<PoiItem> load() {
        List<PoiItem> list = new ArrayList<PoiItem>();
        try {
            InputStream in = StandInPlaces.class.getClassLoader().getResourceAsStream("amap-places.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/sdk/amap-places.json"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiItem item = new PoiItem("P" + i, new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                        o.getString("title"), o.getString("address"));
                item.setProvinceName(o.getString("province"));
                item.setCityName(o.getString("city"));
                item.setAdName(o.getString("adName"));
                item.setAdCode(o.getString("adCode"));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Straight-line (great circle) distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * r * Math.asin(Math.sqrt(h)));
    }

    /** The place nearest to the point, or null when the list is empty. */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        for (PoiItem item : all()) {
            if (best == null || distance(point, item.getLatLonPoint()) < distance(point, best.getLatLonPoint())) {
                best = item;
            }
        }
        return best;
    }
}
