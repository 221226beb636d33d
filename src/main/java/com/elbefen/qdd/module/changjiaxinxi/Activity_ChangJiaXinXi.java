/*
 * Shows the factory's info screen: name, number, picture, an optional share figure and a grid of
 * supplier users. The data is loaded from the network on a worker thread and applied on the UI
 * thread through a Handler. getShopInfo fetches and parses the response, stores dataJO and
 * dealerJO, then posts HANDLER_SHOW_YWY when a dealer exists, HANDLER_SET_VIEW with the user
 * array, and in every case HANDLER_DISMISS_DIALOG. initView rebuilds the grid from shopUserJA and,
 * when DataDisposeLayer.isRoles(2) holds, appends an add_btn entry. Grid taps open
 * Activity_AddCourier in add or view mode, and the data is fetched again on pull-to-refresh and on
 * every onResume.
 */
package com.elbefen.qdd.module.changjiaxinxi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_ChangJiaXinXi extends Activity_Base {

    private Context context;
    @BindView(R.id.profit_rate)
    TextView profit_rate;
    @BindView(R.id.factory_info_img)
    ImageView factoryInfoImg;
    @BindView(R.id.shop_info_name)
    TextView shopInfoName;
    @BindView(R.id.shop_info_code)
    TextView shopInfoCode;
    @BindView(R.id.shop_info_gridview)
    GridView shopInfoGridview;
    @BindView(R.id.shop_info_swiperefresh)
    SwipeRefreshLayout shopInfoSwiperefresh;

    private QDDProgressDialog loadingDialog;
    private GridLayoutManager layoutManager;
    FactoryInfoGridViewAdapter shopInfoAdapter;
    ImageView delImageView;

    /**
     * Message codes for handler; each is a distinct what value that the switch in handleMessage
     * dispatches on.
     */
    private final  int HANDLER_SET_VIEW  = 0x001;
    private final  int HANDLER_DISMISS_DIALOG = 0x002;
    private final  int HANDLER_SAVE_SUCCESS = 0x003;
    private final  int HANDLER_SHOW_TOAST = 0x004;
    private final  int HANDLER_SHOW_YWY = 0x005;

    /**
     * Supplier users shown in the grid, replaced by each HANDLER_SET_VIEW message; grid positions
     * index straight into this array, including the appended add_btn entry.
     */
    public JSONArray shopUserJA = new JSONArray();
    /**
     * dataJO and dealerJO are written by the fetch thread and read on the UI thread. dealerJO is
     * set to null when reading the dealer object fails, and the call button then does nothing.
     */
    JSONObject dataJO = new JSONObject();
    JSONObject dealerJO = null;

    String toastStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_chang_jia_xin_xi);
        ButterKnife.bind(this);
        title_text.setText("厂家信息");

        init();
        addListener();
    }

    public void init(){

        shopInfoSwiperefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        //下拉控件，加载背景
        shopInfoSwiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        //调整初始loading 弹出距离
        shopInfoSwiperefresh.setProgressViewOffset(false,0,DataDispose.dip2px(context,24));

        // The share line starts hidden unless isRoles(2) holds; under the same check, initView
        // makes it visible again once data arrives.
        if(!DataDisposeLayer.isRoles(2)) profit_rate.setVisibility(View.GONE);

        getShopInfo();
    }

    public void addListener(){
        shopInfoSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShopInfo();
            }
        });

        shopInfoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped position is looked up in shopUserJA. The add_btn entry opens
                    // Activity_AddCourier with type add; any other entry opens it with type view
                    // and passes the entry, serialized, as data. A position past the end of the
                    // array throws, and the exception is only logged.
                    if (shopUserJA.getJSONObject(position).optString("type").equals("add_btn")) {
                        Bundle bundle=new Bundle();
                        bundle.putString("type","add");
                        IntentDispose.startActivity(context, Activity_AddCourier.class,bundle);
                    } else {
                        Bundle bundle=new Bundle();
                        bundle.putString("type","view");
                        bundle.putString("data",shopUserJA.getJSONObject(position).toString());
                        IntentDispose.startActivity(context, Activity_AddCourier.class,bundle);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created on the UI thread together with the activity, so handleMessage runs there; this is
     * the only place where the fetch thread's results reach the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SET_VIEW:
                        shopUserJA = (JSONArray) msg.obj;
                        initView();
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        // Runs after every fetch, whether it succeeded or not, because getShopInfo
                        // sends this message unconditionally; it stops the pull-to-refresh
                        // spinner.
                        shopInfoSwiperefresh.setRefreshing(false);
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        break;
                    case HANDLER_SAVE_SUCCESS:
                        getShopInfo();
                        delImageView.setVisibility(View.GONE);
                        break;
                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context,toastStr);
                        break;
                    case HANDLER_SHOW_YWY:
                        try {
                            // Replaces the right title view's listener each time a dealer is
                            // found. The listener reads dealerJO at click time, so it uses the
                            // most recently fetched dealer, or returns at once if dealerJO has
                            // become null.
                            rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final JSONObject dealer = dealerJO;
                                    if (dealer == null) return;

                                    BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                        @Override
                                        public void OnClick(final Dialog dialog, final View v, String msg) {
                                            dialog.dismiss();
                                            // Every button dismisses the dialog; only the view
                                            // with id dialogcancel starts ACTION_DIAL, which opens
                                            // the dialer with the dealer's tel number without
                                            // placing the call.
                                            switch (v.getId()) {
                                                case R.id.dialogcancel:
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealer.optString("tel")));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intent);

                                                    break;
                                            }
                                        }
                                    });

                                    dialog.setContentText("呼叫业务员 " + dealer.optString("realname") + "?");
                                    dialog.setTitleText("提示");
                                    dialog.setButtonText("取消", "立即呼叫");
                                    dialog.show();
                                }
                            });
                        } catch (Exception ignored) {
                            // failures here are silently ignored
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates a new adapter on every call instead of updating the old one, then fills the header
     * texts from dataJO. Any exception, including JSON errors, is logged, and the remaining steps
     * are skipped.
     */
    public void initView(){
        try {
                shopInfoAdapter = new FactoryInfoGridViewAdapter(context,shopUserJA);
                shopInfoGridview.setAdapter(shopInfoAdapter);
                shopInfoAdapter.notifyDataSetChanged();
                shopInfoName.setText("店名:   " + dataJO.optString("name"));
                shopInfoCode.setText("编号:   "+dataJO.optString("no"));
                // optString yields an empty string when shop_pic is missing, so no image load is
                // attempted in that case.
                if (!dataJO.optString("shop_pic").isEmpty())
                    ImageLoader.setRoundImageView(dataJO.optString("shop_pic"),factoryInfoImg, ApplicationApp.savePath, null);

                if (DataDisposeLayer.isRoles(2)) {
                    // append the "add" button unless it is already the last item
                    if(shopUserJA.length() == 0
                            || shopUserJA.getJSONObject(shopUserJA.length()-1).optString("type").equals("")) {
                        // Example: three users without a type key make optString("type") return
                        // "", so add_btn is appended as a fourth item. A later initView on the
                        // same array finds add_btn last and appends nothing.
                        JSONObject jo=new JSONObject();
                        jo.put("type","add_btn");
                        shopUserJA.put(jo);
                    }

                    profit_rate.setVisibility(View.VISIBLE);
                    profit_rate.setText("份额:   " + NumAddSubMulDiv.subStr("100", dataJO.optString("profit_rate")) + "%");
                }
                setRightViewIcon(R.mipmap.call_white, 25, 25);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the refresh spinner at once, and each call starts its own thread for the network
     * request; the results reach the views only through handler messages.
     */
    public void getShopInfo() {
        shopInfoSwiperefresh.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = NetDataLayer_CJXX.http_get_factory_info();
                    JSONObject jo = new JSONObject(s);
                    // Only a response that CheckData.checkData rates as 0 updates dataJO and the
                    // grid; otherwise only the dismiss message follows.
                    if (CheckData.checkData(context, jo) == 0) {
                        dataJO = jo.getJSONObject("data");
                        final JSONArray users = dataJO.getJSONArray("supplier_user");

                        try {
                            // getJSONObject throws when dealer is absent or not an object. The
                            // catch then resets dealerJO to null and skips HANDLER_SHOW_YWY, but
                            // the user list is still sent.
                            dealerJO = dataJO.getJSONObject("dealer");
                            handler.sendEmptyMessage(HANDLER_SHOW_YWY);
                        }catch (Exception e){
                            e.printStackTrace();
                            dealerJO = null;
                        }

                        // Sent after HANDLER_SHOW_YWY and before the dismiss message, so the
                        // handler processes the three messages in that order.
                        handler.sendMessage(handler.obtainMessage(HANDLER_SET_VIEW, users));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so the spinner and the loading dialog are cleared even
                // when the request or the parsing fails.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    String payid = "";
    @Override
    protected void onResume() {
        // Fetches again each time the activity comes back to the foreground, so the grid is
        // reloaded after returning from another screen.
        getShopInfo();
        super.onResume();
    }

}
