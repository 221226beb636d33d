/* Replacement for the AMap search SDK's PoiSearch: searches the stand-in place list
 * (amap-places.json) instead of AMap's servers; answers on the main looper with code 1000. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private String query;
        private String category; // kept; the place list has no categories
        private String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 is taken as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private LatLonPoint center;
        private int radius;
        private boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(new PoiResult(q, search(q, b)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, final SearchBound b) {
        String key = q.query == null ? "" : q.query.trim();
        String city = q.city == null ? "" : q.city.trim();
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem item : StandInPlaces.all()) {
            if (key.length() > 0 && !item.getTitle().contains(key) && !item.getSnippet().contains(key)) {
                continue;
            }
            // A city matches by name ("青岛" or "青岛市") or by area code.
            if (city.length() > 0 && !item.getCityName().contains(city) && !city.contains(item.getCityName())
                    && !city.equals(item.getAdCode())) {
                continue;
            }
            if (b != null && StandInPlaces.distance(b.center, item.getLatLonPoint()) > b.radius) {
                continue;
            }
            found.add(item);
        }
        if (b != null && b.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Float.compare(StandInPlaces.distance(b.center, x.getLatLonPoint()),
                            StandInPlaces.distance(b.center, y.getLatLonPoint()));
                }
            });
        }
        int from = Math.max(q.pageNum - 1, 0) * q.pageSize;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + q.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
