package com.elbefen.qdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Login_Cashier;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.activity.Activity_Msg;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.activity.Activity_Web;
import com.elbefen.qdd.adapter.ModuleGridViewAdapter;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.module.dianneihuoping.Activity_DianNeiHuoPin;
import com.elbefen.qdd.module.huopinshangcheng.Activity_HuoPingShangCheng;
import com.elbefen.qdd.module.changjiaxinxi.Activity_ChangJiaXinXi;
import com.elbefen.qdd.module.dianpuxingxi.Activity_DianPuXinXi;
import com.elbefen.qdd.module.bangdingjingli.Activity_BangDingJingLi;
import com.elbefen.qdd.module.duiyuanguanli.Activity_DuiYuanGuanLi;
import com.elbefen.qdd.module.gonghuojilu.Activity_GongHuoJiLu;
import com.elbefen.qdd.module.gonghuorenwu.Activity_GongHuoRenWu;
import com.elbefen.qdd.module.huopinguanli.Activity_HuoPinGuanLi;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu;
import com.elbefen.qdd.module.statistics.Activity_Statistics;
import com.elbefen.qdd.module.qianyuechangjia.Activity_ChangJiaQianYue;
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuQianYue;
import com.elbefen.qdd.view.GridViewWithHeaderAndFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：标题栏、轮播图和模块宫格。模块列表来自 http_module，每项的 name 决定打开哪个模块页面。
 */
public class Fragment_Main extends Fragment {
    public static final int SCAN_CODE = 789;

    GridViewWithHeaderAndFooter mainGridview;
    ImageView mainEmptyImg;
    RefreshLayout mainSwiperefresh;
    LinearLayout mainTitleLl;
    ImageView leftViewImg;
    RelativeLayout leftView;
    ImageView appMainTitleImg;
    ImageView message;
    ImageView msgUnreadImg;
    RelativeLayout rightView;
    LinearLayout appMainTitleLl;
    RelativeLayout fragmentMainView;
    public View mainViewFff;
    LinearLayout loadingLl;
    WebView clickWebView;
    ImageView scanImg;

    Unbinder unbinder;
    MainNewsHelper newsHelper;
    MainTitleHelper titleHelper;
    ModuleGridViewAdapter moduleAdapter;
    // The unread broadcast may arrive before the view exists; init applies the last state.
    boolean msgUnread = false;

    public static Fragment_Main newInstance() {
        return new Fragment_Main();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        scanImg = (ImageView) view.findViewById(R.id.scan_img);
        init();
        return view;
    }

    public void init() {
        titleHelper = new MainTitleHelper(getActivity());
        titleHelper.setView(mainGridview, mainSwiperefresh, mainTitleLl, leftViewImg, appMainTitleImg, message, msgUnreadImg, appMainTitleLl);

        // The banner sits in the grid's header, so it must be added before the adapter.
        newsHelper = new MainNewsHelper(getActivity());
        mainGridview.addHeaderView(newsHelper.headerView);
        moduleAdapter = new ModuleGridViewAdapter(getActivity(), new JSONArray());
        mainGridview.setAdapter(moduleAdapter);

        setMsgUnreadImgVisibility(msgUnread);

        mainSwiperefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getModuleData(true);
                getNewsData();
            }
        });
        mainGridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh only while the grid is at its top; setShowColor needs a first child.
                if (mainGridview != null && mainGridview.getChildCount() > 0) {
                    titleHelper.setShowColor();
                }
            }
        });
        mainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid reports the position in moduleAdapter, past the banner row.
                JSONArray listData = moduleAdapter.getListData();
                if (listData != null && position < listData.length()) {
                    openModule(listData.optJSONObject(position));
                }
            }
        });
        scanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQrCode", true);
                // Started from the activity, which hands request 789 back to onActivityResult here.
                IntentDispose.startActivityForResult(getActivity(), Activity_Scan.class, SCAN_CODE, bundle);
            }
        });

        getModuleData(false);
        getNewsData();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftView:
                ((Activity_Main) getActivity()).showLeft();
                mainViewFff.setVisibility(View.VISIBLE);
                break;
            case R.id.rightView:
                IntentDispose.startActivity(getActivity(), Activity_Msg.class);
                break;
            case R.id.main_view_fff:
                Activity_Main.slidingMenu.showMainView();
                mainViewFff.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One branch per module key; a key whose screen is not in the build yet does nothing.
     */
    public void openModule(JSONObject module) {
        if (module == null) {
            return;
        }
        String key = module.optString("name");
        Bundle bundle = new Bundle();
        switch (key) {
            case "shop_purchase":
                bundle.putString("title", module.optString("description"));
                IntentDispose.startActivity(getActivity(), Activity_HuoPingShangCheng.class, bundle);
                break;
            case "shop_purchase_history":
                bundle.putString("title", module.optString("description"));
                bundle.putInt("count", module.optInt("count"));
                bundle.putInt("pos", 0);
                IntentDispose.startActivity(getActivity(), Activity_JinHuoJiLu.class, bundle);
                break;
            case "shop_product":
                IntentDispose.startActivity(getActivity(), Activity_DianNeiHuoPin.class);
                break;
            case "shop_info":
                IntentDispose.startActivity(getActivity(), Activity_DianPuXinXi.class);
                break;
            case "supplier_info":
                IntentDispose.startActivity(getActivity(), Activity_ChangJiaXinXi.class);
                break;
            case "dealer_manage":
                bundle.putString("title", module.optString("description"));
                IntentDispose.startActivity(getActivity(), Activity_DuiYuanGuanLi.class, bundle);
                break;
            case "bind_manager":
                // isbind: the salesman has a manager already; a bind refreshes the grid (Main's RESULT_REFRESH)
                bundle.putString("title", module.optString("description"));
                bundle.putBoolean("isbind", DataDisposeLayer.isYeWuYuan());
                IntentDispose.startActivityForResult(getActivity(), Activity_BangDingJingLi.class, Activity_Main.RESULT_REFRESH, bundle);
                break;
            case "supplier_supply":
                bundle.putString("title", module.optString("description"));
                bundle.putInt("count", module.optInt("count"));
                IntentDispose.startActivity(getActivity(), Activity_GongHuoRenWu.class, bundle);
                break;
            case "supplier_supply_history":
                bundle.putString("title", module.optString("description"));
                bundle.putInt("count", module.optInt("count"));
                IntentDispose.startActivity(getActivity(), Activity_GongHuoJiLu.class, bundle);
                break;
            case "supplier_product":
                bundle.putString("data", module.toString());
                IntentDispose.startActivity(getActivity(), Activity_HuoPinGuanLi.class, bundle);
                break;
            case "sign_shop":
                bundle.putString("title", module.optString("description"));
                IntentDispose.startActivity(getActivity(), Activity_DianPuQianYue.class, bundle);
                break;
            case "sign_supplier":
                bundle.putString("title", module.optString("description"));
                IntentDispose.startActivity(getActivity(), Activity_ChangJiaQianYue.class, bundle);
                break;
            case "shop_sale_stat":
            case "supplier_sale_stat":
                // Activity_Statistics picks shop (role 3) or factory (role 2) mode from the user's roles.
                IntentDispose.startActivity(getActivity(), Activity_Statistics.class);
                break;
            default:
                break;
        }
    }

    public void setMsgUnreadImgVisibility(boolean visible) {
        msgUnread = visible;
        if (msgUnreadImg != null) {
            msgUnreadImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isRefresh false is the first load and shows the loading view; true reloads quietly.
     */
    public void getModuleData(boolean isRefresh) {
        if (!isRefresh) {
            loadingLl.setVisibility(View.VISIBLE);
        }
        new GetModuleTask().execute();
    }

    public void getNewsData() {
        new GetNewsTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String code = data.getExtras().getString("data");
            if (code == null || code.isEmpty()) {
                return;
            }
            if (code.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "扫一扫");
                bundle.putString("url", code);
                IntentDispose.startActivity(getActivity(), Activity_Web.class, bundle);
            } else {
                // 收银机二维码 {mac, token}：确认登录收银机
                try {
                    JSONObject dev = new JSONObject(code);
                    Bundle bundle = new Bundle();
                    bundle.putString("cashier_mac", dev.getString("mac"));
                    bundle.putString("cashier_token", dev.getString("token"));
                    IntentDispose.startActivity(getActivity(), Activity_Login_Cashier.class, bundle);
                } catch (Exception e) {
                    DataDispose.showToast(getActivity(), "无法识别的二维码：" + code);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class GetModuleTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return NetDataLayer.http_module();
        }

        @Override
        protected void onPostExecute(String result) {
            // The view may be gone by the time the answer comes.
            if (getActivity() == null || mainGridview == null) {
                return;
            }
            loadingLl.setVisibility(View.GONE);
            mainSwiperefresh.finishRefresh();
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(getActivity(), json) == 0) {
                    JSONArray array = json.optJSONArray("data");
                    if (array == null) {
                        array = new JSONArray();
                    }
                    moduleAdapter.setListData(array);
                    moduleAdapter.notifyDataSetChanged();
                    mainEmptyImg.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
                } else if (!json.optString("message").isEmpty()) {
                    DataDispose.showToast(getActivity(), json.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(getActivity(), "获取数据失败，请下拉重试！");
            }
        }
    }

    class GetNewsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return NetDataLayer.http_news();
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null || newsHelper == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (CheckData.checkData(getActivity(), json) == 0 && json.optJSONObject("data") != null) {
                    // setData caches the banner in savePath/files/newsdata<userId>.
                    newsHelper.setData(json.optJSONObject("data").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
