/*
 * Shows a searchable, pull-to-refresh list of managers and hands all loading to a
 * LoadMoreDataTask_BDJL built in init. The launching intent must carry a "title" string and an
 * "isbind" flag. The flag is passed to the task, which uses it to decide whether a lone result
 * opens the detail page directly. Submitting or cancelling a search pushes the word into the task.
 * When the detail page opened from a list row returns RESULT_OK, this screen also reports
 * RESULT_OK and closes.
 */
package com.elbefen.qdd.module.bangdingjingli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

public class Activity_BangDingJingLi extends Activity_Base {

    public static final int RESULT_BIND = 0x10B3;

    Context context = null;

    LoadMoreDataTask_BDJL loadMoreDataTask;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    String searchWord = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is set before anything else so that init and the task built there both see this
        // activity in it.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingjingli);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        title_text.setText(getIntent().getExtras().getString("title"));
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_edit.setHint("搜索经理姓名...");

        loadMoreDataTask = new LoadMoreDataTask_BDJL(context, swiperefresh, listview, emptyImg, getIntent().getExtras().getBoolean("isbind"));
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture hides the keyboard. Returning false leaves
                // scrolling and item clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
    }

    public void addListener() {
        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // On the keyboard's search action, the current text becomes the task's
                        // filter and the list reloads.
                        searchWord = search_view_edit.getText().toString();
                        loadMoreDataTask.setSearchWord(searchWord);
                        KeyBoardOper.hideKeyBoard(base_context, title_text);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void searchCancel(){
        // Reloads only when a filter was active, so cancelling an empty search does not refetch
        // the list.
        if(searchWord.length()>0){
            searchWord = "";
            loadMoreDataTask.setSearchWord(searchWord);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // request code used when opening the manager detail page
                    case 7328:
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
