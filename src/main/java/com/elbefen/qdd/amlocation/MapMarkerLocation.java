/*
 * Extends the map helper with marker handling, route drawing and asynchronous AMap searches:
 * reverse and forward geocoding, POI search and input tips. Each search method stores the caller's
 * callback in a field, creates or reuses the SDK search object with this instance as listener, and
 * sends an asynchronous request. The matching listener method later hands the result to whichever
 * callback is stored at that moment. Route searches need initRouteSearch first, and their
 * callbacks draw the first returned path as an overlay, using the node-visibility flag saved by
 * the request. Because callbacks and flags live in single fields, a newer request replaces them
 * before an older result arrives.
 */
package com.elbefen.qdd.amlocation;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.elbefen.mynciclib.lib.DLog;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerLocation extends MapLocation implements  AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener,GeocodeSearch.OnGeocodeSearchListener,PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    /**
     * Options of the markers added through setMarkList or addMarkerList; the constructor starts it
     * empty, so addMarkerList and cleanMarkerList work before any setMarkList call.
     */
    public ArrayList<MarkerOptions> markerlist=null;
    private PoiItem mPoi;
    Handler handler=null;
    /**
     * Read by onDriveRouteSearched when the result arrives, not when the request is sent, so it
     * holds the flag of the most recent searchDriveRoute call.
     */
    boolean  driveNodeVisibility=true;

    public interface AddressGeocoderSearchI{
        public void searchData(RegeocodeResult result, int rCode);
    }

    public interface NearGeocoderSearchI{
        public void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /**
     * The rCode passed here is the SDK code only for an accepted result and -1 otherwise, as
     * decided in onPoiSearched.
     */
    public interface PoiSearchI{
        public void poisearchData(PoiResult result, int rCode) ;
    }
    public interface TipSearchI{
        public void onGetInputtips(List<Tip> result , int rCode);
    }

    boolean  walkNodeVisibility=true;
    /**
     * Callback slots that each search call overwrites; while a slot is null, the matching listener
     * drops its result.
     */
    AddressGeocoderSearchI gsi=null;
    NearGeocoderSearchI  ngsi=null;
    PoiSearchI  poii=null;
    TipSearchI tipInterface=null;

    public  void jumpPoint(final Marker marker){
    }

    /**
     * The given list itself becomes markerlist, so later addMarkerList or cleanMarkerList calls
     * also change the caller's list.
     */
    public ArrayList<Marker> setMarkList(ArrayList<MarkerOptions>  markerlist){
        this.markerlist=markerlist;
        aMap.setOnMarkerClickListener(this);
        return aMap.addMarkers(markerlist,true);
    }

    /**
     * New options are appended, and then the whole accumulated list goes to addMarkers, so the
     * returned markers cover every stored option: for example, 3 stored plus 2 new gives 5
     * markers.
     */
    public ArrayList<Marker> addMarkerList(ArrayList<MarkerOptions>  markerlist){
        this.markerlist.addAll(markerlist);
        aMap.setOnMarkerClickListener(this);
        return aMap.addMarkers(this.markerlist,true);
    }

    /**
     * Only the stored options are emptied; markers already placed on the map are not touched here.
     */
    public void cleanMarkerList(){
        this.markerlist.clear();
    }

    public MapMarkerLocation(Context context) {
        super(context);
        markerlist=new ArrayList<MarkerOptions>();
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker click handling
     * still runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public  void showToast(String  tip){
        Toast.makeText(context,tip,Toast.LENGTH_SHORT).show();
    };


    ///////////////////////////////导航相关//////////////////////////////
    Inputtips inputTips;
    private DriveRouteResult mDriveRouteResult;
    private DriveRouteColorfulOverLay mDriveRouteOverlay;
    private WalkRouteResult mWalkRouteResult;
    private RouteSearch mRouteSearch;
    /**
     * Must run before searchDriveRoute or searchWalkRoute, which use mRouteSearch without a null
     * check; repeat calls keep the first instance.
     */
    public  void initRouteSearch(){
        if(mRouteSearch==null) {
            mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(this);
        }
    }

    public void searchDriveRoute( LatLonPoint mStartPoint, LatLonPoint mEndPoint, boolean driveNodeVisibility) {
        this.driveNodeVisibility=driveNodeVisibility;
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives later in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query);
    }



    public void searchWalkRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint, boolean walkNodeVisibility) {
        this.walkNodeVisibility=walkNodeVisibility;
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
        mRouteSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // An error code is only logged; a missing or empty path list shows a toast instead.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first path is drawn; any other returned paths are ignored.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(
                           aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(),null);
                    drivingRouteOverlay.setNodeIconVisibility(driveNodeVisibility);
                    drivingRouteOverlay.setIsColorfulline(false);
                    drivingRouteOverlay.setThroughPointIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(false);
                    // The previous drive overlay is removed before the new one is stored and
                    // added, so this field tracks a single drive route on the map.
                    if (mDriveRouteOverlay != null)
                        mDriveRouteOverlay.removeFromMap();
                    mDriveRouteOverlay = drivingRouteOverlay;
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the drawn route fits in view.
                    drivingRouteOverlay.zoomToSpan();
                } else {
                   this.showToast("对不起，没有搜索到相关数据！");
                }

            } else {
                this.showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            DLog.e("tag","onDriveRouteSearched errorCode="+errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) { this.clearAMarker();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // The walk overlay is held only in this local variable, not in a field like
                    // the drive overlay.
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(context
                           ,aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(walkNodeVisibility);
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else {
                  this.showToast("对不起，没有搜索到相关数据！");
                }

            } else {
               this.showToast( "对不起，没有搜索到相关数据！");
            }
        } else {
            DLog.e("tag","onWalkRouteSearched errorCode="+errorCode);
        }
    }

    /////////////////////////////////////地址解析、点入库、输入联想补完/////////////////////
    private GeocodeSearch geocoderSearch;
    private PoiSearch poiSearch;

    /**
     * Lazily builds one GeocodeSearch that both geocoding requests share, with this instance as
     * listener.
     */
    public void initGeocoderSearch() {
        if(geocoderSearch==null) {
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if(gsi!=null)
            gsi.searchData(result,rCode);
    }

    /**
     * 根据经纬度开始地址编码
     */
    public void getAddressFromLatLon(LatLonPoint point,AddressGeocoderSearchI gsi) {
        // Replaces any earlier callback, so the result of a still-pending earlier request also
        // goes to this new callback.
        this.gsi=gsi;
        initGeocoderSearch();
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult r, int rCode) {
        if(ngsi!=null)
            ngsi.onGeocodeSearched( r,   rCode);
    }

    /**
     * 根据获取到邻近地址,开始地址解析
     *
     */
    public void searchNearGeocodeSearch(String firstname,String city,NearGeocoderSearchI ngsi) {
        // Like getAddressFromLatLon, this overwrites the shared callback slot before sending the
        // request.
        this.ngsi=ngsi;
        initGeocoderSearch();
        GeocodeQuery query = new GeocodeQuery(firstname, city);// 第一个参数表示地址，第二个参数表示查询城市
        geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
    }

    /**
     * 在指定点周边搜索POI
     *
     */
    private PoiSearch    .Query query;
    public void startPosSearch( LatLonPoint pnear,String name,String pro,String city,PoiSearchI poii) {
        this.poii=poii;
        query = new PoiSearch.Query(name, pro, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        // With a null pnear, the query and callback are still replaced but no request is sent, so
        // the callback is never called.
        if(pnear!=null) {
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a circle of 50000 metres around pnear.
            poiSearch.setBound(new PoiSearch.SearchBound(pnear, 50000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }
    /**
     * Works like startPosSearch but with no bound and 30 results per page instead of 50.
     */
    public void startTextPosSearch( String name,String city,PoiSearchI poii) {
        this.poii=poii;
        query = new PoiSearch.Query(name, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // For example, rCode 1000 with the matching query is passed on as 1000; a null result, any
        // other code, or a late result of a replaced query is forwarded with -1.
        if (rCode == 1000 && result != null && result.getQuery() != null
                && result.getQuery().equals(query)) {// 是否是同一条
            if(poii!=null)
                poii.poisearchData(result,rCode);
            return;
        }
        if(poii!=null)
            poii.poisearchData(result,-1);
    }
    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * 输入提示搜索
     */
    public void searchTipsAddress(String name,String city,TipSearchI tipInterface) {
        try{
            this.tipInterface=tipInterface;
            // One Inputtips instance is reused across calls; only the callback changes.
            if(inputTips==null)
            inputTips = new Inputtips(context,this);
            inputTips.requestInputtips(name,city);
        }catch (AMapException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if(tipInterface!=null)
            tipInterface.onGetInputtips(tipList,rCode);
    }

}
