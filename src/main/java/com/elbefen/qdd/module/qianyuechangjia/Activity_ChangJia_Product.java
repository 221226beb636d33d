/*
 * Lists the products of one supplier through ChangJiaProductDataTask, with a search box in the
 * base title bar. init reads the title and supplier_id from the intent extras and builds the task
 * for that supplier. Each edit updates the delete icon, stores the text and restarts a 500 ms
 * timer on the handler. The search word reaches the task only when the timer fires.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

public class Activity_ChangJia_Product extends Activity_Base {

    private Context context;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    /**
     * Filled from the "supplier_id" extra in init and passed to the task so it loads only that
     * supplier's products.
     */
    String supplier_id = "";
    String searchWord = "";
    ChangJiaProductDataTask loadMoreDataTask;
    /**
     * Message code for the delayed search; removing it before each new send leaves at most one
     * pending.
     */
    private final int HANDLE_SEARCH_WORD = 4567;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_gonghuorenwu);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        // The starting intent must have extras; if it has none, getExtras() returns null and init
        // throws.
        setTitleText(getIntent().getExtras().getString("title"));
        supplier_id = getIntent().getExtras().getString("supplier_id");
        search_view_btn.setVisibility(View.VISIBLE);
        loadMoreDataTask = new ChangJiaProductDataTask(context, swiperefresh,listview,emptyImg, supplier_id);

    }

    public void addListener(){

        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String s = search_view_edit.getText().toString();
                if(s.length()>0){
                    search_view_del.setVisibility(View.VISIBLE);
                } else {
                    search_view_del.setVisibility(View.GONE);
                }
                // The field keeps the newest text so the delayed message reads what the user typed
                // last.
                searchWord = s;
                // 延迟搜索，输入停顿后再触发
                handler.removeMessages(HANDLE_SEARCH_WORD);
                // Typing "a" and then "b" within 500 ms cancels the first message, so
                // setSearchWord runs only once, with "ab", 500 ms after the last key.
                handler.sendEmptyMessageDelayed(HANDLE_SEARCH_WORD,500);
            }
        });
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLE_SEARCH_WORD){
                loadMoreDataTask.setSearchWord(searchWord);
            }
            super.handleMessage(msg);
        }
    };
}
