/* Replacement for the AMap search SDK's GeocodeSearch: geocodes over the stand-in place list
 * (amap-places.json) instead of AMap's servers; answers on the main looper with code 1000. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse geocode: the address of the place nearest to the query point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiItem p = StandInPlaces.nearest(query.getPoint());
                RegeocodeAddress address = p == null ? new RegeocodeAddress("", "", "")
                        : new RegeocodeAddress(fullAddress(p), p.getCityName(), p.getAdCode());
                if (l != null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** Geocode: the places whose title or address contains the name (in the query's city when given). */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
                String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
                String city = query.getCity() == null ? "" : query.getCity().trim();
                for (PoiItem p : StandInPlaces.all()) {
                    boolean nameOk = name.length() > 0 && (p.getTitle().contains(name) || p.getSnippet().contains(name)
                            || fullAddress(p).contains(name));
                    boolean cityOk = city.length() == 0 || p.getCityName().contains(city) || city.contains(p.getCityName())
                            || city.equals(p.getAdCode());
                    if (nameOk && cityOk) {
                        found.add(new GeocodeAddress(fullAddress(p), p.getLatLonPoint()));
                    }
                }
                if (l != null) {
                    l.onGeocodeSearched(new GeocodeResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static String fullAddress(PoiItem p) {
        return p.getProvinceName() + p.getCityName() + p.getSnippet();
    }
}
