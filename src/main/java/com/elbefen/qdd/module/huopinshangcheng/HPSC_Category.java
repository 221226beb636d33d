/*
 * Chooses and drives the paging task for one product tab of the shop. The category string picks
 * the task: "1" uses LoadMoreDataTask_HPSC, "2" uses LoadMoreDataTask_HPSC_Supplier, and any other
 * value makes reload and continueLoad do nothing. Both tasks get the same refresh layout, list,
 * empty image and id. clearData, stopLoad and setSearchWord forward to whichever task has been
 * created, so before the first reload or continueLoad they have no effect.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbefen.mynciclib.helper.KeyBoardOper;

//加载商城商品数据控制
public class HPSC_Category {
    Activity activity;

    String id="";
    String type="";
    String category="";
    SwipeRefreshLayout swiperefresh;
    ListView listView;
    ImageView emptyView;

    LoadMoreDataTask_HPSC shopDataTask;
    LoadMoreDataTask_HPSC_Supplier loadMoreDataTask_supplier;

    public HPSC_Category(Activity activity, SwipeRefreshLayout swiperefresh, ListView listView, ImageView emptyView, String id, String category,  String type){
        this.activity=activity;
        this.swiperefresh=swiperefresh;
        this.listView=listView;
        this.emptyView=emptyView;

        this.id=id;
        this.type=type;
        this.category=category;

        // Pressing on the list hides the keyboard. Returning false keeps scrolling and item clicks
        // working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    KeyBoardOper.hideKeyBoard(activity,emptyView);
                }
                return false;
            }
        });
    }

    /**
     * Always builds a fresh task, dropping any earlier one and its state, then reloads it.
     */
    public void reload(){
        if(category.equals("1")) {
            shopDataTask = new LoadMoreDataTask_HPSC(activity,swiperefresh,listView,emptyView,id);
            shopDataTask.reload();
        }else if(category.equals("2")){
            loadMoreDataTask_supplier = new LoadMoreDataTask_HPSC_Supplier(activity,swiperefresh,listView,emptyView,id);
            loadMoreDataTask_supplier.reload();
        }
    }

    /**
     * Reuses the existing task and creates one only on the first call; both paths end in the
     * task's reload.
     */
    public void continueLoad(){
        if(category.equals("1")) {
            if(shopDataTask==null){
                shopDataTask = new LoadMoreDataTask_HPSC(activity,swiperefresh,listView,emptyView,id);
            }
            shopDataTask.reload();
        }else if(category.equals("2")) {
            if (loadMoreDataTask_supplier == null) {
                loadMoreDataTask_supplier = new LoadMoreDataTask_HPSC_Supplier(activity, swiperefresh, listView, emptyView, id);
            }
            loadMoreDataTask_supplier.reload();
        }
    }

    public void removeFooter(){
        if(category.equals("1")) {
            if(shopDataTask!=null) {
                shopDataTask.removeFooter();
            }
        }else if(category.equals("2")) {
            if(loadMoreDataTask_supplier!=null) {
                loadMoreDataTask_supplier.removeFooter();
            }
        }
    }

    public void clearData(){
        if(shopDataTask!=null){
            shopDataTask.clearData();
        }
        if(loadMoreDataTask_supplier!=null){
            loadMoreDataTask_supplier.clearData();
        }
    }

    //停止加载数据
    public void stopLoad(){
        if(shopDataTask!=null){
            shopDataTask.stopLoad();
        }
        if(loadMoreDataTask_supplier!=null){
            loadMoreDataTask_supplier.stopLoad();
        }
    }

    //设置搜索词汇
    public void setSearchWord(String search_word,String search_keyword){
        if(shopDataTask!=null){
            shopDataTask.setSearchWord(search_word,search_keyword);
        }
        if(loadMoreDataTask_supplier!=null){
            loadMoreDataTask_supplier.setSearchWord(search_word,search_keyword);
        }
    }
}
