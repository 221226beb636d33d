/* Stand-in for the AMap location SDK's AMapLocationClient (a device): while started it reports,
 * on the main looper, at once and then every interval, the position set in the system property
 * qdd.location ("lat,lng,city,adCode"), by default the first place of amap-places.json. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.List;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("gps");
        String setting = System.getProperty("qdd.location");
        if (setting != null && setting.trim().length() > 0) {
            String[] parts = setting.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setCity(parts.length > 2 ? parts[2].trim() : "");
            location.setAdCode(parts.length > 3 ? parts[3].trim() : "");
        } else {
            List<PoiItem> places = StandInPlaces.all();
            if (!places.isEmpty()) {
                PoiItem p = places.get(0);
                location.setLatitude(p.getLatLonPoint().getLatitude());
                location.setLongitude(p.getLatLonPoint().getLongitude());
                location.setCity(p.getCityName());
                location.setAdCode(p.getAdCode());
            }
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
