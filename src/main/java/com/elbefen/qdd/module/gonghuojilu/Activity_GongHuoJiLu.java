/*
 * Shows supply records in two tabs. Each tab has its own LoadMoreDataTask_GHJL_List bound to its
 * own SwipeRefreshLayout, ListView and empty image. categoryAdapter.selectIndex decides which task
 * receives each search, date filter, cancel and resume reload. The first tab's task is created in
 * init, and its ChangeStatus callback feeds count into the title; the second tab's task is created
 * only the first time that tab is picked. Both the search box and the date chooser end in
 * setSearchCondition on the visible task, with a long numeric key sent as the first argument and
 * any other key as the name.
 */
package com.elbefen.qdd.module.gonghuojilu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.module.huopinshangcheng.CategoryListViewAdapter;
import com.elbefen.qdd.module.statistics.Activity_ChooseDate;
import com.elbefen.qdd.view.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供货记录
 */

public class Activity_GongHuoJiLu extends Activity_Base  {

    @BindView(R.id.category_list_view)
    HorizontalListView categoryListView;

    @BindView(R.id.swiperefresh1)
    SwipeRefreshLayout swiperefresh1;
    @BindView(R.id.listview1)
    ListView listview1;

    @BindView(R.id.swiperefresh2)
    SwipeRefreshLayout swiperefresh2;
    @BindView(R.id.listview2)
    ListView listview2;

    @BindView(R.id.empty_img1)
    ImageView emptyImg1;

    @BindView(R.id.empty_img2)
    ImageView emptyImg2;


    Context context=null;
    CategoryListViewAdapter categoryAdapter = null;
    JSONArray categoryJA;

    /**
     * The record count shown in the title as "title(count)". It starts from the intent extra and
     * is then replaced by the sizes the first tab's task reports.
     */
    int count=0;
    /**
     * The first tab's task is built in init; loadMoreDataTask_end stays null until the second tab
     * is selected for the first time.
     */
    LoadMoreDataTask_GHJL_List loadMoreDataTask_ing;
    LoadMoreDataTask_GHJL_List loadMoreDataTask_end ;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // context is set before super.onCreate, and ButterKnife.bind runs before init, because
        // init and addListener use the bound views and this context.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonghuojilu);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    /**
     * The date range handed to the chooser. Both values start at today's date and change only when
     * Activity_ChooseDate returns a result.
     */
    String timefrom="";
    String timeto="";

    public void init() {
        search_view_edit.setHint("搜索店铺名称或批次号...");
        // The intent must carry extras with count and title. A count of 0 leaves the bare title,
        // while a count of 3 gives "title(3)".
        count = getIntent().getExtras().getInt("count");
        if(count==0)
            title_text.setText(getIntent().getExtras().getString("title"));
        else
            title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");

        search_view_btn.setVisibility(View.VISIBLE);
        search_view_scan.setImageResource(R.mipmap.timesearch_no);
        search_view_scan.setVisibility(View.VISIBLE);
        timefrom=AppHelper.getTodayDate();
        timeto=AppHelper.getTodayDate();
        categoryJA = new JSONArray();

       try {
            // The order of these tabs fixes what selectIndex means everywhere else: index 0 is 派送中
            // and index 1 is 已验收.
            JSONObject category1 = new JSONObject();
            category1.put("name", "派送中");
            categoryJA.put(category1);
            JSONObject category2 = new JSONObject();
            category2.put("name", "已验收");
            categoryJA.put(category2);
            categoryAdapter = new CategoryListViewAdapter(context, categoryJA);
            categoryListView.setAdapter(categoryAdapter);

        } catch (Exception ex) {
        }

           // The first tab passes "200" and the second tab passes "220". Only this task gets a
           // ChangeStatus callback, so the count in the title follows the first tab alone.
           loadMoreDataTask_ing = new LoadMoreDataTask_GHJL_List(context, swiperefresh1, listview1, emptyImg1,"200",
                  new LoadMoreDataTask_GHJL_List.ChangeStatus() {
                      @Override
                      public void changeSataus(int size) {
                          count=size;
                          if(count==0)
                              title_text.setText(getIntent().getExtras().getString("title"));
                          else
                              title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");
                      }
                  });

        // Both touch listeners only hide the keyboard on ACTION_DOWN and return false, so the list
        // still receives the touch and can scroll.
        listview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
        listview2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
    }

    public void addListener() {


        //进入选择时间段页面
        search_view_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 3);

                bundle.putString("from_time", timefrom);
                bundle.putString("to_time", timeto);
                // The current range is passed so the chooser opens on it.
                IntentDispose.startActivityForResult(Activity_GongHuoJiLu.this, Activity_ChooseDate.class, Activity_ChooseDate.RESULT_CHOOSE_DATA, bundle);
            }
        });

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int selectIndex, long id) {
                // Tapping the tab that is already selected does nothing, so no reload or reset
                // happens.
                if (categoryAdapter.selectIndex == selectIndex) {
                    return;
                }
                // This is read before the branches below clear the text, so it records whether the
                // tab being left had a search key.
                boolean hadSearchKey = !search_view_edit.getText().toString().isEmpty();
                if (selectIndex == 0) {
                    search_view_edit.setHint("搜索店铺名称或批次号...");
                    swiperefresh1.setVisibility(View.VISIBLE);
                    swiperefresh2.setVisibility(View.GONE);
                    // Switching back to the first tab always reloads, since that task already
                    // exists from init.
                    loadMoreDataTask_ing.reload();
                    if(count==0)
                        title_text.setText(getIntent().getExtras().getString("title"));
                    else
                        title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");
                    search_view_edit.setEnabled(true);
                    search_view_edit.setText("");

                } else if (selectIndex == 1) {
                    search_view_edit.setHint("搜索店铺名称或批次号...");
                    swiperefresh1.setVisibility(View.GONE);
                    swiperefresh2.setVisibility(View.VISIBLE);
                    // On the first selection the second task is only constructed; on later
                    // selections it is reloaded. The title for this tab never shows the count.
                    if (loadMoreDataTask_end == null) {
                        loadMoreDataTask_end = new LoadMoreDataTask_GHJL_List(context, swiperefresh2, listview2, emptyImg2,"220",null);

                    } else {
                        loadMoreDataTask_end.reload();
                    }
                    title_text.setText(getIntent().getExtras().getString("title"));
                    search_view_edit.setEnabled(true);
                    search_view_edit.setText("");
                }
                    //切换时重置搜索条件
                if(hadSearchKey){
                    search_view_edit.setText("");
                    // selectIndex is updated only further down, so here it still names the tab
                    // being left, and that tab's task is the one whose condition is cleared to
                    // empty strings.
                    if(categoryAdapter.selectIndex==0){
                        loadMoreDataTask_ing.setSearchCondition("", "", "", "");
                    }else if(categoryAdapter.selectIndex==1){
                        loadMoreDataTask_end.setSearchCondition("", "", "", "");
                    }
                }
                // The index is updated only after the reset above, so that reset is aimed at the
                // previous tab.
                categoryAdapter.selectIndex = selectIndex;
                categoryAdapter.notifyDataSetChanged();
                KeyBoardOper.hideKeyBoard(context, title_text);

            }
        });


        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        try {
                            String searchKey = search_view_edit.getText().toString();
                            String productName="";
                            String productId="";
                            // A key of at least 10 characters that AppHelper.isNumeric accepts
                            // goes as the first argument, and any other key goes as the name. For
                            // example, "1234567890" fills the first argument, while "12345" or
                            // "abc" fills the name.
                            if (searchKey.length() < 10 || !AppHelper.isNumeric(searchKey)) {
                                productName=searchKey;
                                productId="";
                            }else{
                                productName="";
                                productId=searchKey;
                            }
                            if (categoryAdapter.selectIndex == 0) {
                                // The task's own startTime and endTime are passed back unchanged,
                                // so a text search keeps the date range that task already has.
                                loadMoreDataTask_ing.setSearchCondition(productId, productName, loadMoreDataTask_ing.startTime, loadMoreDataTask_ing.endTime );
                            } else if (categoryAdapter.selectIndex == 1)
                                loadMoreDataTask_end.setSearchCondition(productId, productName, loadMoreDataTask_end.startTime, loadMoreDataTask_end.endTime);
                            KeyBoardOper.hideKeyBoard(base_context, title_text);
                            // true is returned only when the search was applied without an
                            // exception; otherwise the break leads to false.
                            return true;
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
    }


    @Override
    public void searchCancel(){
            //取消搜索时重置搜索条件和hint
            if(categoryAdapter.selectIndex==0){
                // All four conditions are emptied, the dates included, and only for the visible
                // tab.
                loadMoreDataTask_ing.setSearchCondition("", "", "", "");
            }else if(categoryAdapter.selectIndex==1){
                loadMoreDataTask_end.setSearchCondition("", "", "", "");
            }
        // Clearing the text and restoring the plain hint and the timesearch_no icon undoes what a
        // search or date choice set. timefrom and timeto keep their values, so the chooser reopens
        // on the last range.
        search_view_edit.setText("");
        search_view_edit.setHint("搜索店铺名称或批次号...");
        search_view_scan.setImageResource(R.mipmap.timesearch_no);
        if(count==0)
            title_text.setText(getIntent().getExtras().getString("title"));
        else
            title_text.setText(getIntent().getExtras().getString("title")+"("+count+")");
    }

    boolean isfirst=true;
    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes right after onCreate, which has already set up the first tab's
        // task, so only later resumes reload the visible tab. A selectIndex of 1 means
        // loadMoreDataTask_end has already been built.
        if(isfirst) {
            isfirst = false;
        } else {
            if(categoryAdapter.selectIndex==0){
              loadMoreDataTask_ing.reload();
            }else if(categoryAdapter.selectIndex==1){
              loadMoreDataTask_end.reload();
            }

        }
    }


    //跳转到其他页面，返回时的数据处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == Activity_ChooseDate.RESULT_CHOOSE_DATA) {
                try{
                    //时间选择页面返回，获取时间
                    timefrom=data.getExtras().getString("timefrom");
                    timeto=data.getExtras().getString("timeto");
                    // When both dates are equal the hint shows a single date; otherwise it shows
                    // both dates joined by 至.
                    if(timefrom.equals(timeto)){
                        search_view_edit.setHint(timefrom);
                    }else{
                        search_view_edit.setHint(timefrom+" 至 "+timeto);
                    }
                    //按当前搜索词和所选时间段重新搜索
                    String searchKey=search_view_edit.getText().toString();
                    // The search key is split by the same rule as in the editor action, but here
                    // the chosen dates replace the task's startTime and endTime.
                    String mobile="";
                    String productName="";
                    if (searchKey.length() < 10 || !AppHelper.isNumeric(searchKey)) {
                        mobile="";
                        productName=searchKey;
                    }else{
                        mobile=searchKey;
                        productName="";
                    }
                    if(categoryAdapter.selectIndex==0){
                        loadMoreDataTask_ing.setSearchCondition(mobile,productName, timefrom,timeto);
                    }else if(categoryAdapter.selectIndex==1){
                        loadMoreDataTask_end.setSearchCondition(mobile,productName, timefrom,timeto);
                    }
                    // The icon switches to timesearch to show that a date range is active;
                    // searchCancel switches it back.
                    search_view_scan.setImageResource(R.mipmap.timesearch);
                }catch (Exception e){e.printStackTrace();}
            }
        }
        // super is called for every result, including those not equal to RESULT_OK, which leave
        // the filter as it was.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
