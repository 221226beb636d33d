/*
 * Shows a searchable list with a side index bar and pull-to-refresh. onCreate inflates and binds
 * the layout, and init configures the search bar from the base class. init then creates
 * LoadDataTask_DYGL, which owns the list adapter, and ties the SideBar to that adapter's section
 * indexer. Search text is debounced through the main-thread handler: each edit restarts a 500 ms
 * delay before the task filters by the text and the no-results image is shown or hidden. When the
 * detail screen returns RESULT_OK, the task reloads its local data.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.view.SideBar;

import org.json.JSONObject;

public class Activity_DuiYuanGuanLi extends Activity_Base {

    @BindView(R.id.dnhp_add_product_btn)
    ImageView dnhpAddProductBtn;
    @BindView(R.id.product_listdata_list_view)
    ListView productListdataListView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.dnhp_empty_view)
    ImageView dnhpEmptyView;
    @BindView(R.id.dnhp_search_empty_view)
    ImageView dnhpSearchEmptyView;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.showtext)
    TextView showtext;
    public final int HANDLER_SET_SEARCH = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SHOW_TOAST = 3;
    LoadDataTask_DYGL loadMoreDataTask;
    Context context = null;
    String searchStr = "";
    String toastStr = "";
    String titleStr = "";
    private QDDProgressDialog loadingDialog;

    public static final int RESULT_DYGL = 939;

    JSONObject dataJO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_nei_huo_pin);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and init relies on them.
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        // The starting intent must carry an extras bundle; without one getExtras() returns null
        // and this line throws.
        titleStr = getIntent().getExtras().getString("title");
        title_text.setText(titleStr);
        search_view_btn.setVisibility(View.VISIBLE);
        search_view_scan.setVisibility(View.GONE);
        search_view_edit.setHint("搜索队员姓名或电话...");

        // The task must exist before the side bar is configured, because the side bar takes its
        // section indexer from the task's adapter.
        loadMoreDataTask = new LoadDataTask_DYGL(context, swiperefresh, productListdataListView, dnhpEmptyView);

        sideBar.setListView(productListdataListView, loadMoreDataTask.adapter.sectionIndexer);
        sideBar.setShowView(showtext);
    }

    public void addListener() {
        search_view_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchStr = search_view_edit.getText().toString();
                // Removing the pending message before posting a new one restarts the wait on every
                // keystroke, so typing "abc" quickly produces one search for "abc" about 500 ms
                // after the last key.
                handler.removeMessages(HANDLER_SET_SEARCH);
                handler.sendEmptyMessageDelayed(HANDLER_SET_SEARCH, 500);
            }
        });

        dnhpAddProductBtn.setVisibility(View.GONE);// 添加货品

        /** 按下列表时隐藏键盘 */
        productListdataListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch hides the keyboard; returning false leaves the event
                // unconsumed so the list still scrolls and handles item taps.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SET_SEARCH:
                        loadMoreDataTask.searchWord(searchStr);
                        // The adapter is checked right after searchWord returns, so the no-results
                        // image reflects whatever list searchWord has left in the adapter at that
                        // moment.
                        if (loadMoreDataTask.adapter.getListData().size() == 0) {
                            dnhpSearchEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            dnhpSearchEmptyView.setVisibility(View.GONE);
                        }
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        try {
                            if(loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case HANDLER_SHOW_TOAST:
                        // The message carries no text, so toastStr must be set before
                        // HANDLER_SHOW_TOAST is sent.
                        AppHelper.showToast(context, toastStr);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    String barcode = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; only an OK result from the detail screen
        // triggers a reload.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case Activity_DYGL_Detail.RESULT_DYGL_DETAIL:
                    loadMoreDataTask.loadLocalData();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
