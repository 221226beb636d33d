/*
 * Runs AMap POI keyword searches and forward geocoding without a map, passing POI results on
 * through MapMarkerLocation's PoiSearchI callback. The constructor creates one GeocodeSearch with
 * this instance as listener. Each searchAddress call builds a new PoiSearch for the first page of
 * 30 items and records the query, so onPoiSearched can tell current results from stale ones.
 */
package com.elbefen.qdd.amlocation;

import android.app.Activity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class SearchPosition implements GeocodeSearch.OnGeocodeSearchListener,PoiSearch.OnPoiSearchListener {
    private PoiItem mPoi;
    private GeocodeSearch geocoderSearch;
    private PoiSearch poiSearch;
    /**
     * Latest POI query; results that carry any other query are reported as failures.
     */
    private PoiSearch.Query query;

    MapMarkerLocation.PoiSearchI  poii=null;
    MapMarkerLocation.NearGeocoderSearchI ngsi=null;

    Activity activity;

    public SearchPosition(Activity activity) {
        this.activity=activity;
        geocoderSearch = new GeocodeSearch(activity);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    public void searchAddress(String name,String city,MapMarkerLocation.PoiSearchI poii) {
        this.poii=poii;
        query = new PoiSearch.Query(name, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        poiSearch = new PoiSearch(activity, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 根据获取到邻近地址,开始地址解析
     *
     */
    public void searchNearGeocodeSearch(String firstname, String city, MapMarkerLocation.NearGeocoderSearchI ngsi) {
        // Stores the callback and sends the request through the GeocodeSearch built in the
        // constructor.
        this.ngsi=ngsi;
        GeocodeQuery query = new GeocodeQuery(firstname, city);// 第一个参数表示地址，第二个参数表示查询城市
        geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Passes 1000 on only for a non-null result of the current query; any other case reaches
        // the callback with -1, such as a late result of an earlier searchAddress call.
        if (rCode == 1000 && result != null && result.getQuery() != null
                && result.getQuery().equals(query)) {// 是否是同一条
            if(poii!=null)
                poii.poisearchData(result,rCode);
            return;
        }
        if(poii!=null)
            poii.poisearchData(result,-1);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
