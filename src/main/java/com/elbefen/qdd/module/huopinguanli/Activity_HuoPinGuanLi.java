/*
 * Shows a searchable product list for a supplier and opens the add-product screen from a button,
 * then refreshes the list when screens it launched return. Setup in onCreate binds the views,
 * creates one LoadDataTask_HPGL, and fills it; after that, all search input goes through that
 * task's searchWord. Typed text, the keyboard search action, a scanned barcode and the inherited
 * searchCancel all feed that one call. After each search, the adapter's list size decides whether
 * the search-empty image shows. The add button goes through a delayed handler message so the
 * button's 300 ms spin finishes before the next screen opens.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.view.SideBar;

import org.json.JSONObject;

public class Activity_HuoPinGuanLi extends Activity_Base {
    /**
     * Message code that the handler below turns into a launch of the add-product screen; it is
     * only ever sent delayed from the add button.
     */
    public final int HANDLER_START_ACTIVITY = 0x0036;                                                       // 跳转

    @BindView(R.id.hpgl_empty_img)
    ImageView supplierProductEmptyImg;
    @BindView(R.id.hpgl_list_view)
    ListView supplierProductListView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;                                                                        // 下拉刷新控件
    @BindView(R.id.hpgl_search_empty_view)
    ImageView hpglSearchEmptyView;
    @BindView(R.id.hpgl_add_product_btn)
    ImageView hpglAddProductBtn;
    /**
     * The one list loader for this screen; every search, reload and the SideBar index read from
     * its adapter.
     */
    LoadDataTask_HPGL loadMoreDataTask;
    Context context = null;
    /**
     * Stays 0 when the "data" extra is missing or is not JSON with an "id".
     */
    int supplier_id = 0;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.showtext)
    TextView showtext;
    /**
     * Last scanned code, cut to 30 characters when it is longer than 32.
     */
    String barcode = "";
    boolean isReload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that context is non-null for everything that runs
        // afterwards.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huopinguanli);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        // search_view_btn, search_view_scan, title_text and search_view_edit are inherited from
        // Activity_Base and are not bound in this class.
        search_view_btn.setVisibility(View.VISIBLE);
        /** 扫描按钮 */
        search_view_scan.setVisibility(View.VISIBLE);
        title_text.setText("货品管理");
        search_view_edit.setHint("搜索货品名称...");
        // If getExtras() is null or the JSON does not parse, the exception is caught and printed,
        // and supplier_id keeps 0.
        try {
            String data = getIntent().getExtras().getString("data");
            JSONObject jsonObject = new JSONObject(data);
            supplier_id = jsonObject.optInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task is given the refresh layout, list and empty image, so it can drive those views
        // itself.
        loadMoreDataTask = new LoadDataTask_HPGL(context, swiperefresh, supplierProductListView, supplierProductEmptyImg);
        loadMoreDataTask.initData();
        // getData is called only when initData has left the adapter list empty; otherwise the
        // items initData produced are kept.
        if (loadMoreDataTask.adapter.getListData().size() == 0) {
            loadMoreDataTask.getData();
        }
        // Must come after the task exists, because the SideBar is handed the adapter's
        // sectionIndexer.
        sideBar.setListView(supplierProductListView, loadMoreDataTask.adapter.sectionIndexer);
        sideBar.setShowView(showtext);
    }

    /** 监听事件 */
    private void addListener() {
        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is accepted as well as IME_ACTION_SEARCH, so the Enter key also runs
                // the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String word = search_view_edit.getText().toString();
                    loadMoreDataTask.searchWord(word);
                    // The empty image depends on the list size after searchWord, so this check
                    // must follow the search call.
                    if (loadMoreDataTask.adapter.getListData().size() == 0) {
                        hpglSearchEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        hpglSearchEmptyView.setVisibility(View.GONE);
                    }
                    // Returning true consumes the action after the keyboard is hidden; other
                    // actions return false and keep their default handling.
                    KeyBoardOper.hideKeyBoard(base_context, title_text);
                    return true;
                }
                return false;
            }
        });
        /** 搜索 */
        search_view_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search runs on every edit, so clearing the text re-runs searchWord with "".
                String word = search_view_edit.getText().toString();
                loadMoreDataTask.searchWord(word);
                if (loadMoreDataTask.adapter.getListData().size() == 0) {
                    hpglSearchEmptyView.setVisibility(View.VISIBLE);
                } else {
                    hpglSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });

        /** 添加商品 */
        hpglAddProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When clickInterval(500) returns true, the tap is dropped before the animation or
                // the message starts.
                if (AppHelper.clickInterval(500)) {
                    return;
                }
                //实例化一个针对控件本身为中心的动画,该动画效果为旋转360度.
                Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                //fillAfter属性是该动画执行完毕后应用该动画为最终值
                rotate.setFillAfter(true);
                //duration为动画执行完毕时间,以毫秒为单位(1000毫秒即为1秒)
                rotate.setDuration(300);
                //动画执行的重复次数,此次为不重复
                rotate.setRepeatCount(0);
                //设置动画的速率(本例中无变化)
                rotate.setInterpolator(new LinearInterpolator());
                //将动画加载到控件上
                hpglAddProductBtn.startAnimation(rotate);

                // The 300 ms delay equals the rotation duration, so the screen opens only after
                // the spin ends.
                handler.sendEmptyMessageDelayed(HANDLER_START_ACTIVITY, 300);
            }
        });
        // On each touch-down the keyboard is hidden; onTouch returns false, so the list still
        // scrolls and handles taps.
        supplierProductListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyBoardOper.hideKeyBoard(context, showtext);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the thread that created the activity. Only HANDLER_START_ACTIVITY is handled; any
     * other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_START_ACTIVITY:
                    Bundle bundle = new Bundle();
                    // The empty supplierid and data strings, plus the "新增" operType, mark this
                    // launch as a new product with no existing record.
                    bundle.putString("supplierid", "");
                    bundle.putString("data", "");
                    bundle.putString("operType", "新增");
                    // onActivityResult reloads the list on RESULT_OK.
                    IntentDispose.startActivityForResult((Activity) context, Activity_ProductAdd.class, Activity_ProductAdd.RESULT_COMMODITY_ADD, bundle);
                    break;
            }
        }
    };

    @Override
    public void searchCancel() {
        // Hides the empty image, clears the search term, then reloads through initData. The term
        // is cleared first, so the reload is not filtered.
        hpglSearchEmptyView.setVisibility(View.GONE);
        loadMoreDataTask.searchWord("");
        loadMoreDataTask.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消时
        if (resultCode == RESULT_CANCELED) {
            // A cancelled result returns before super.onActivityResult, so the superclass never
            // sees cancellations.
            return;
        }
        // 确定并回传数据
        if (resultCode == RESULT_OK && requestCode == Activity_Scan.SCAN_CODE) {
            // A scan result with an empty userId only shows the login toast; the list and search
            // box are left unchanged.
            if (ApplicationApp.userId.equals("")) {
                AppHelper.showToast(context, "请先登录!");
                return;
            }
            try {
                barcode = data.getExtras().getString("data");
                // A 40-character scan becomes its first 30 characters; a code of 31 or 32
                // characters is kept whole.
                if (barcode.length() > 32) {
                    barcode = barcode.substring(0, 30);
                }
                // Setting the text also fires the TextWatcher, which searches once; searchWord is
                // then called again with the same code.
                search_view_edit.setText(barcode);
                loadMoreDataTask.searchWord(barcode);
                if (loadMoreDataTask.adapter.getListData().size() == 0) {
                    hpglSearchEmptyView.setVisibility(View.VISIBLE);
                } else {
                    hpglSearchEmptyView.setVisibility(View.GONE);
                }
                isReload = false;
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(context, "请扫描商品条形码");
            }
        }
        else if (resultCode == RESULT_OK && requestCode == Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL) {
            // A RESULT_OK from the product detail screen reloads the list in the same way as an
            // add does.
            loadMoreDataTask.initData();
        }
        // 新增商品的结果
        else if (resultCode == RESULT_OK && requestCode == Activity_ProductAdd.RESULT_COMMODITY_ADD) {
            loadMoreDataTask.initData();
        }
        // Reached for every result except a cancellation, including request codes not matched
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
