/* Replacement for the AMap search SDK's Inputtips: tips are the titles of the stand-in place list
 * (amap-places.json) that contain the typed text; answers on the main looper with code 1000. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        final String key = keyword == null ? "" : keyword.trim();
        final String c = city == null ? "" : city.trim();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                for (PoiItem p : StandInPlaces.all()) {
                    boolean cityOk = c.length() == 0 || p.getCityName().contains(c) || c.contains(p.getCityName());
                    if (key.length() > 0 && p.getTitle().contains(key) && cityOk) {
                        tips.add(new Tip(p.getTitle(), p.getLatLonPoint()));
                    }
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
