/*
 * Shows purchase records split over three tabs (in delivery, awaiting restock, received), each
 * with its own pull-to-refresh list. Each list is filled by a loader that is built the first time
 * its tab is shown and reloaded on later visits. The selected tab lives in
 * categoryAdapter.selectIndex, and keyboard search, the date picker result, search cancel and tab
 * switches all read that index to decide which loader gets the new condition. Tabs 0 and 2 share
 * LoadMoreDataTask_JHJL_List with different status arguments, while tab 1 uses
 * LoadMoreDataTask_JHJL with a single keyword. The add button opens a batch QR scanner, and a
 * valid code is turned into a shop id, looked up in the background, and opens that batch's detail
 * page.
 */
package com.elbefen.qdd.module.jinhuojilu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DES3;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.module.huopinshangcheng.CategoryListViewAdapter;
import com.elbefen.qdd.module.statistics.Activity_ChooseDate;
import com.elbefen.qdd.view.HorizontalListView;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进货记录页
 */
public class Activity_JinHuoJiLu extends Activity_Base {
    /**
     * Container for tab 0. showTablePos makes exactly one of the three containers visible for tabs
     * 0 to 2.
     */
    @BindView(R.id.data_layout_rl1)
    RelativeLayout dataLayoutRl1;
    @BindView(R.id.data_layout_rl2)
    RelativeLayout dataLayoutRl2;
    @BindView(R.id.data_layout_rl3)
    RelativeLayout dataLayoutRl3;
    @BindView(R.id.add_img)
    ImageView addImg;
    /**
     * Lists, refresh layouts and empty views are paired by their suffix number and handed together
     * to the loader of the tab with index number minus one.
     */
    @BindView(R.id.list_view1)
    ListView listView1;
    @BindView(R.id.list_view2)
    ListView listView2;
    @BindView(R.id.list_view3)
    ListView listView3;
    @BindView(R.id.swiperefresh1)
    SwipeRefreshLayout swiperefresh1;
    @BindView(R.id.swiperefresh2)
    SwipeRefreshLayout swiperefresh2;
    @BindView(R.id.swiperefresh3)
    SwipeRefreshLayout swiperefresh3;
    @BindView(R.id.empty_view1)
    ImageView emptyView1;
    @BindView(R.id.empty_view2)
    ImageView emptyView2;
    @BindView(R.id.empty_view3)
    ImageView emptyView3;
    /**
     * Tab strip filled in init from three JSON objects that hold only a "name".
     */
    @BindView(R.id.category_list_view)
    HorizontalListView categoryListView;
    /**
     * Assigned in onCreate and used by the listeners, the loaders and SearchDataTask.
     */
    Context context = null;
    JSONArray categoryJA;
    CategoryListViewAdapter categoryAdapter = null;
    /**
     * Tab 1 loader. It stays null until tab 1 is first shown.
     */
    LoadMoreDataTask_JHJL loadMoreDataTask;
    /**
     * Loaders for tab 0 and tab 2. They stay null until their tab is first shown, which is why
     * onActivityResult checks them for null before reloading.
     */
    LoadMoreDataTask_JHJL_List loadMoreDataTask_ing, loadMoreDataTask_end;
    /**
     * Record total, first read from the intent and then replaced by the tab 0 loader's callback. A
     * nonzero count is appended to the title.
     */
    int count = 0;
    /**
     * Starting tab index from the intent. showTablePos handles 0, 1 and 2; any other value shows
     * no container and builds no loader.
     */
    int pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinhuojilu);
        // Binding must follow setContentView so the @BindView fields find their views before init
        // uses them.
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        search_view_edit.setHint("搜索厂家名称或批次号...");
        // Example: a title extra "X" with count 3 shows "X(3)", while count 0 shows just "X".
        count = getIntent().getExtras().getInt("count");
        pos = getIntent().getExtras().getInt("pos");
        if (count == 0) {
            title_text.setText(getIntent().getExtras().getString("title"));
        } else {
            title_text.setText(getIntent().getExtras().getString("title") + "(" + count + ")");
        }

        search_view_btn.setVisibility(View.VISIBLE);
        search_view_scan.setImageResource(R.mipmap.timesearch_no);
        search_view_scan.setVisibility(View.VISIBLE);
        // Both ends start at today, so the first date picker opens on a one-day range.
        timefrom = AppHelper.getTodayDate();
        timeto = AppHelper.getTodayDate();
        try {
            // The names are added in tab index order, so the position a user taps is the same
            // index that showTablePos and selectIndex use. A JSON exception skips the adapter
            // setup but showTablePos still runs.
            categoryJA = new JSONArray();
            JSONObject exJA1 = new JSONObject();
            exJA1.put("name","派送中");
            categoryJA.put(exJA1);
            JSONObject exJA2 = new JSONObject();
            exJA2.put("name","待补货");
            categoryJA.put(exJA2);
            JSONObject exJA3 = new JSONObject();
            exJA3.put("name","已收货");
            categoryJA.put(exJA3);
            categoryAdapter = new CategoryListViewAdapter(context, categoryJA);
            // Set before setAdapter so the first drawn highlight already matches the starting tab.
            categoryAdapter.selectIndex = pos;
            categoryListView.setAdapter(categoryAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showTablePos(pos);
    }

    /**
     * Swaps the visible container, sets the hint to what that tab searches by, creates or reloads
     * its loader and empties the search box. It never changes selectIndex, so callers must do that
     * themselves.
     */
    public void showTablePos(int pos) {
        if (pos == 0) {
            search_view_edit.setHint("搜索厂家名称或批次号...");
            dataLayoutRl1.setVisibility(View.VISIBLE);
            dataLayoutRl2.setVisibility(View.GONE);
            dataLayoutRl3.setVisibility(View.GONE);
            if (count == 0) {
                title_text.setText(getIntent().getExtras().getString("title"));
            } else {
                title_text.setText(getIntent().getExtras().getString("title") + "(" + count + ")");
            }
            // On the first visit the loader is built with status "200" and a callback that
            // receives the loader's total and rewrites the title with it. This makes tab 0 the
            // only tab whose title carries a count.
            if (loadMoreDataTask_ing == null) {
                loadMoreDataTask_ing = new LoadMoreDataTask_JHJL_List(context, swiperefresh1, listView1, emptyView1, "200", new LoadMoreDataTask_JHJL_List.ChangeStatus() {
                    @Override
                    public void changeSataus(int sum) {
                        count = sum;
                        if (count == 0) {
                            title_text.setText(getIntent().getExtras().getString("title"));
                        } else {
                            title_text.setText(getIntent().getExtras().getString("title") + "(" + count + ")");
                        }
                    }
                });
            } else {
                loadMoreDataTask_ing.reload();
            }

            search_view_edit.setEnabled(true);
            search_view_edit.setText("");
        } else if (pos == 1) {
            search_view_edit.setHint("搜索商品名称...");
            dataLayoutRl1.setVisibility(View.GONE);
            dataLayoutRl2.setVisibility(View.VISIBLE);
            dataLayoutRl3.setVisibility(View.GONE);

            // Tab 1's loader takes no status or callback, and its title is reset without a count.
            if (loadMoreDataTask == null) {
                loadMoreDataTask = new LoadMoreDataTask_JHJL(context, swiperefresh2, listView2, emptyView2);
            } else {
                loadMoreDataTask.reload();
            }
            title_text.setText(getIntent().getExtras().getString("title"));

            search_view_edit.setEnabled(true);
            search_view_edit.setText("");
        } else if (pos == 2) {
            search_view_edit.setHint("搜索厂家名称或批次号...");
            dataLayoutRl1.setVisibility(View.GONE);
            dataLayoutRl2.setVisibility(View.GONE);
            dataLayoutRl3.setVisibility(View.VISIBLE);
            if (loadMoreDataTask_end == null) {
                // Tab 2 passes a null callback, so its total never reaches the title.
                loadMoreDataTask_end = new LoadMoreDataTask_JHJL_List(context, swiperefresh3, listView3, emptyView3, "220",null);
            } else {
                loadMoreDataTask_end.reload();
            }
            title_text.setText(getIntent().getExtras().getString("title"));

            search_view_edit.setEnabled(true);
            search_view_edit.setText("");
        }
    }

    /**
     * Current date range. init sets both to today, the date picker result replaces them, and the
     * picker button sends them back so the picker opens on the last choice.
     */
    String timefrom = "", timeto = "";

    /**
     * 添加监听
     */
    private void addListener() {
        search_view_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 3);
                bundle.putString("from_time", timefrom);
                bundle.putString("to_time", timeto);

                IntentDispose.startActivityForResult(Activity_JinHuoJiLu.this, Activity_ChooseDate.class, Activity_ChooseDate.RESULT_CHOOSE_DATA, bundle);
            }
        });
        // Tapping the tab that is already selected returns at once, so the list is not reloaded
        // and the search text is kept.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (categoryAdapter.selectIndex == pos) {
                    return;
                }
                // The new tab is shown before selectIndex is updated, so the selectIndex checks
                // below still point at the tab being left. That is the tab whose search condition
                // gets cleared. showTablePos empties the box, so its text is read first.
                boolean hadSearchKey = !search_view_edit.getText().toString().isEmpty();
                showTablePos(pos);
                if (hadSearchKey) {
                    search_view_edit.setText("");
                    if (categoryAdapter.selectIndex == 0) {
                        loadMoreDataTask_ing.setSearchCondition("", "", "", "");
                    } else if (categoryAdapter.selectIndex == 1) {
                        loadMoreDataTask.setSearchCondition("", "", "");
                    } else if (categoryAdapter.selectIndex == 2) {
                        loadMoreDataTask_end.setSearchCondition("", "", "", "");
                    }
                }
                // The strip is redrawn after this so the highlight moves to the new tab.
                categoryAdapter.selectIndex = pos;
                categoryAdapter.notifyDataSetChanged();

                KeyBoardOper.hideKeyBoard(context, title_text);
            }
        });

        search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        String sellerId = "";
                        String batchNo = "";
                        // Ten or more characters that are all numeric count as a batch number,
                        // anything else as a seller name. For example "1234567890" goes to
                        // batchNo, while "123456789" or "abc" goes to sellerId, so at most one of
                        // the two is non-empty.
                        if (search_view_edit.getText().toString().length() >= 10 && AppHelper.isNumeric(search_view_edit.getText().toString())) {
                            batchNo = search_view_edit.getText().toString();
                        } else {
                            sellerId= search_view_edit.getText().toString();
                        }
                        if (categoryAdapter.selectIndex == 0) {

                            // The loader's own startTime and endTime are passed back so a keyword
                            // search keeps the date range already applied.
                            loadMoreDataTask_ing.setSearchCondition(batchNo, sellerId,loadMoreDataTask_ing.startTime,loadMoreDataTask_ing.endTime);
                        } else if (categoryAdapter.selectIndex == 1) {
                            // Tab 1 searches by goods name, so the raw text is passed without the
                            // batch or seller split.
                            loadMoreDataTask.setSearchCondition(search_view_edit.getText().toString(),loadMoreDataTask.startTime,loadMoreDataTask.endTime);
                        } else if (categoryAdapter.selectIndex == 2) {

                            loadMoreDataTask_end.setSearchCondition(batchNo, sellerId,loadMoreDataTask_end.startTime,loadMoreDataTask_end.endTime);
                        }

                        KeyBoardOper.hideKeyBoard(base_context, title_text);
                        // Returning true consumes the search action. Any exception returns false
                        // and leaves the default handling to run.
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                }
                return false;
            }
        });
        // Returning false lets scrolling and item clicks go on while the first touch hides the
        // keyboard.
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
        listView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
        listView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyBoardOper.hideKeyBoard(context, title_text);
                }
                return false;
            }
        });
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One full turn about the button's centre over 300 ms; fillAfter keeps the view at
                // its final angle.
                Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(300);
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                addImg.startAnimation(rotateAnimation);

                // The delay equals the animation length, so the scanner opens only after the spin
                // ends.
                handler.sendEmptyMessageDelayed(HANDLER_START_ACTIVITY, 300);
            }
        });
    }
    /**
     * onResume also runs right after onCreate, whose init has already loaded the starting tab.
     * This flag makes that first resume skip reloading.
     */
    boolean isfirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isfirst) {
            isfirst = false;
        } else {
            // Later resumes reload tab 1 or tab 2. Tab 0 is reloaded only from onActivityResult.
            if (categoryAdapter.selectIndex == 1) {
                loadMoreDataTask.reload();
            } else if (categoryAdapter.selectIndex == 2) {
                loadMoreDataTask_end.reload();
            }
        }
    }

    /**
     * Clears both keyword and dates on the selected tab's loader, empties the box and puts back
     * the icon for "no date range".
     */
    @Override
    public void searchCancel() {
        if (categoryAdapter.selectIndex == 0) {
            loadMoreDataTask_ing.setSearchCondition( "", "","","");
        } else if (categoryAdapter.selectIndex == 1) {
            loadMoreDataTask.setSearchCondition("","","");
        }  else if (categoryAdapter.selectIndex == 2) {
            loadMoreDataTask_end.setSearchCondition( "", "","","");
        }

        search_view_edit.setText("");
        search_view_scan.setImageResource(R.mipmap.timesearch_no);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dateResult) {
        try {
            // Every branch requires RESULT_OK. The scanner is opened by the handler, and the
            // detail page by SearchDataTask.
            if (resultCode == Activity.RESULT_OK && requestCode == Activity_Product_Detail_HPSC.RESULT_PRODUCT_DETAIL) {
                if (categoryAdapter.selectIndex == 0) {
                    if (loadMoreDataTask_ing != null) {
                        loadMoreDataTask_ing.reload();
                    }
                } else if (categoryAdapter.selectIndex == 1) {
                    if (loadMoreDataTask_end != null) {
                        loadMoreDataTask_end.reload();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == Activity_JinHuoJiLu_Detail.RESULT_JHJL_DATAIL) {
                if (categoryAdapter.selectIndex == 0) {
                    if (loadMoreDataTask_ing != null) {
                        loadMoreDataTask_ing.reload();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == Activity_Scan.SCAN_CODE) {
                // The scanner returns its raw text under "data", which must decode to the app's
                // prefixed form.
                String result = dateResult.getExtras().getString("data");
                try {
                    DES3 des3 = new DES3();
                    String msg = des3.decode(result);
                    // Example: a decoded "qdd::X" gives shopId "X", because substring(5) drops the
                    // five-character prefix. A missing prefix or a decode exception shows the
                    // error dialog instead.
                    if (!msg.startsWith("qdd::")) {
                        showScanError();
                        return;
                    }
                    shopId = msg.substring(5);

                    Log.e("tag",shopId);
                    // This dialog stays up until SearchDataTask.onPostExecute dismisses it.
                    loadingDialog = new QDDProgressDialog(this);
                    loadingDialog.setProgressText("正在搜索中，请稍后...");
                    loadingDialog.show();

                    new SearchDataTask().execute();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    showScanError();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == Activity_ChooseDate.RESULT_CHOOSE_DATA) {
                // The picked range is applied to the selected tab, using the same batch or seller
                // split as keyboard search.
                timefrom = dateResult.getExtras().getString("timefrom");
                timeto = dateResult.getExtras().getString("timeto");

                String sellerId = "";
                String batchNo = "";
                if (search_view_edit.getText().toString().length() >= 10 && AppHelper.isNumeric(search_view_edit.getText().toString())) {
                    batchNo = search_view_edit.getText().toString();
                } else {
                    sellerId = search_view_edit.getText().toString();
                }
                if (categoryAdapter.selectIndex == 0) {
                    loadMoreDataTask_ing.setSearchCondition(batchNo, sellerId, timefrom, timeto);
                } else if (categoryAdapter.selectIndex == 1) {
                    loadMoreDataTask.setSearchCondition(search_view_edit.getText().toString(), timefrom, timeto);
                }  else if (categoryAdapter.selectIndex == 2) {
                    loadMoreDataTask_end.setSearchCondition(batchNo, sellerId, timefrom, timeto);
                }
                // The icon switches to the date-active image. The hint shows one date when both
                // ends are equal, otherwise "from 至 to".
                search_view_scan.setImageResource(R.mipmap.timesearch);
                if (timefrom.equals(timeto)) {
                    search_view_edit.setHint(timefrom);
                } else {
                    search_view_edit.setHint(timefrom + " 至 " + timeto);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, dateResult);
    }

    /**
     * Written on the main thread from the scan result before SearchDataTask starts, then read by
     * its doInBackground.
     */
    String shopId = "";

    QDDProgressDialog loadingDialog;

    /**
     * Looks up purchase batches for the scanned shop and opens the detail page of the first
     * result.
     */
    private class SearchDataTask extends AsyncTask<Void, Void, List<String>> {
        JSONObject tjoData = null;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // Sends the shop id with status "200" and trailing arguments 1, 1. Any request or
                // parse failure leaves tjoData null.
                String data = NetDataLayer_JinHuoJiLu.http_shop_purchase_bulk(shopId, "", "", "200", "", "",1,1);
                tjoData = new JSONObject(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * 关闭提示框
         */
        @Override
        protected void onPostExecute(List<String> result) {
            try {
                if (CheckData.checkData(context, tjoData) == 0) {
                    // "data" holds a JSON array as a string. An empty array makes getJSONObject(0)
                    // throw, which falls to the catch and shows the failure toast.
                    JSONArray jaView = new JSONArray(tjoData.optString("data"));
                    JSONObject jsonItem = jaView.getJSONObject(0);

                    Bundle bundle = new Bundle();
                    bundle.putString("id", jsonItem.optString("id"));

                    // onActivityResult reloads tab 0 when the detail page returns RESULT_OK while
                    // tab 0 is selected.
                    IntentDispose.startActivityForResult((Activity)context, Activity_JinHuoJiLu_Detail.class, Activity_JinHuoJiLu_Detail.RESULT_JHJL_DATAIL, bundle);
                } else {
                    DataDispose.showToast(context, "数据搜索失败，请重试");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                DataDispose.showToast(context, "数据搜索失败！");
            }

            // A separate try ensures the dialog closes whichever branch ran above, including an
            // exception.
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Message id used by the add button to open the scanner after the animation. It is the only
     * message the handler acts on.
     */
    private final int HANDLER_START_ACTIVITY = 2;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_START_ACTIVITY: {

                    Bundle bundle = new Bundle();
                    // Gives the scanner screen its title, tip text, the batch_qrcode type and a
                    // flag saying it reads a QR code.
                    bundle.putString("title", "扫描批次二维码");
                    bundle.putString("type", "batch_qrcode");
                    bundle.putString("tip", "请扫描派送员手机上的批次二维码，即可打开该批次");
                    bundle.putBoolean("isQrCode", true);

                    IntentDispose.startActivityForResult(Activity_JinHuoJiLu.this, Activity_Scan.class, Activity_Scan.SCAN_CODE, bundle);
                }
                break;
            }
        }
    };

    /**
     * Shown when a scanned code fails to decode or lacks the prefix. The title is hidden, there is
     * a single button, and any click closes the dialog.
     */
    public void showScanError() {
        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View v, String action) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.dialogtitle.setVisibility(View.INVISIBLE);
        dialog.setContentText("请扫描齐咚咚专用批次二维码！");
        dialog.setButtonText("我知道了", "");
        dialog.show();
    }
}
