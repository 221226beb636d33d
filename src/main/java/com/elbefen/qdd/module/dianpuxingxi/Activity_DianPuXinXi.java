/*
 * Shows a shop's name, number, photo and clerk grid, and when DataDisposeLayer.isRoles(3) holds,
 * its balance and a recharge button. onResume and pull-to-refresh both call getShopInfo, which
 * fetches the shop JSON on a worker thread, stores it in dataJO, shopUserJA and dealerJO, then
 * posts codes to handler so that initView and the spinner changes run on the main thread. The
 * recharge dialog starts wechatTask or alipayTask, which turn the typed amount into whole cents,
 * ask the server for a payment order and pass the reply to the matching payment SDK. delClerkData
 * uses the same thread-then-handler pattern and fetches the shop again on success.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.helpernew.LimitDecimalPoint;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.KeyboardStateObserver;
import com.elbefen.qdd.helper.NumAddSubMulDiv;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.qdd.wxapi.WXPayEntryActivity;
import com.elbefen.qdd.wxapi.WXUtil;
import com.elbefen.zhifu.zhifubao.ZhiFuBao;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_DianPuXinXi extends Activity_Base {
    private Context context;
    @BindView(R.id.shop_info_img)
    ImageView shopInfoImg;
    @BindView(R.id.shop_info_name)
    TextView shopInfoName;
    @BindView(R.id.shop_info_code)
    TextView shopInfoCode;
    @BindView(R.id.shop_info_gridview)
    GridView shopInfoGridview;
    /**
     * Built anew on every initView around the current shopUserJA; ButterKnife does not bind it.
     */
    ShopInfoGridViewAdapter shopInfoAdapter;
    @BindView(R.id.shop_info_swiperefresh)
    SwipeRefreshLayout shopInfoSwiperefresh;
    ImageView delImageView;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.shop_info_balance)
    TextView shopInfoBalance;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;

    private QDDProgressDialog loadingDialog;
    private GridLayoutManager layoutManager;
    /**
     * Codes that worker threads post to handler; each value selects one case in handleMessage, so
     * they must stay distinct.
     */
    private final int HANDLER_SET_VIEW = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;
    private final int HANDLER_SAVE_SUCCESS = 3;
    private final int HANDLER_SHOW_TOAST = 4;
    private final int HANDLER_SHOW_YWY = 5;
    /**
     * Clerk list backing the grid. Each fetch replaces it whole, and initView may append an
     * add_btn entry at the end, so grid positions are indices into this array.
     */
    public JSONArray shopUserJA = new JSONArray();
    JSONObject dataJO = new JSONObject();
    /**
     * Set by each successful fetch, or null when the response has no dealer object; the title-bar
     * call button reads it.
     */
    JSONObject dealerJO=null;//业务员数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the anonymous listeners, tasks and the handler can reach the activity.
        context = this;
        setContentView(R.layout.activity_dian_pu_xin_xi);
        ButterKnife.bind(this);
        title_text.setText("店铺信息");

        // No data is loaded here; the first fetch comes from onResume, which runs after onCreate.
        init();
        addListener();
    }

    public void init() {
        shopInfoSwiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        shopInfoSwiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
        // Draws the refresh spinner 24dp below the top of the layout, converted to pixels for this
        // screen.
        shopInfoSwiperefresh.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));
    }


    public void addListener() {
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
                    // The add_btn entry is the extra tile that initView appends. Tapping it opens
                    // Activity_AddClerk in add mode, and any other tile opens it in view mode with
                    // that clerk's JSON.
                    if (shopUserJA.getJSONObject(position).optString("type").equals("add_btn")) {                   //add a clerk
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "add");
                        IntentDispose.startActivity(context, Activity_AddClerk.class, bundle);
                    } else {//查看店员详情
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "view");
                        bundle.putString("data", shopUserJA.getJSONObject(position).toString());
                        IntentDispose.startActivity(context, Activity_AddClerk.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and a new set of listeners are built on each tap, so no state
                // carries over from one recharge to the next.
                final BaseDialog payDialog = new BaseDialog(context, "self_define", 4, null);
                View view = LayoutInflater.from(context).inflate(R.layout.pay_dialog_layout, null);
                final EditText input_price_et = (EditText) view.findViewById(R.id.input_price_et);
                View wxpayLl = view.findViewById(R.id.pay_wxpay_ll);
                View zhifubaoLl = view.findViewById(R.id.pay_zhifubaopay_ll);
                final View pay_dialog_view = view.findViewById(R.id.pay_dialog_view);
                final View pay_cancel = view.findViewById(R.id.pay_cancel);
                // Caps input at two decimals, so the amount times 100 is whole cents.
                LimitDecimalPoint.Point(input_price_et, 2);//设置文本此处显示小数点后两位
                payDialog.setSelfDefineView(view);
                payDialog.titleline.setBackgroundColor(context.getResources().getColor(R.color.app_main_color));
                wxpayLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs a non-empty, nonzero amount before a payment task starts; the
                        // dialog closes only once a task is under way.
                        if (!input_price_et.getText().toString().trim().isEmpty()&& Double.valueOf(input_price_et.getText().toString().trim())!=0) {
                            wechatPayMethod("wxpayapp", input_price_et.getText().toString().trim());//微信支付
                            payDialog.finish();
                        } else {
                            DataDispose.showToast(context, "请输入赏金");
                        }
                    }
                });
                zhifubaoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!input_price_et.getText().toString().trim().isEmpty()&& Double.valueOf(input_price_et.getText().toString().trim())!=0) {
                            alipayMethod("alipayapp", input_price_et.getText().toString().trim());//支付宝支付
                            payDialog.finish();
                        } else {
                            DataDispose.showToast(context, "请输入赏金");
                        }
                    }
                });
                pay_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog.finish();
                    }
                });
                payDialog.show();
                // A touch on the dialog body hides the keyboard, and returning false lets the
                // touch still reach the dialog's child views.
                payDialog.dialog_mainview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                KeyBoardOper.hideKeyBoard(context, pay_cancel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
                // Shows the pay_dialog_view spacer while the soft keyboard is up and hides it when
                // the keyboard closes.
                KeyboardStateObserver.getKeyboardStateObserver(Activity_DianPuXinXi.this).
                        setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                            @Override
                            public void onKeyboardShow() {
                                pay_dialog_view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onKeyboardHide() {
                                pay_dialog_view.setVisibility(View.GONE);
                            }
                        });
            }
        });

    }

    /**
     * initialization the view
     */
    public void initView() {
        try {
            shopInfoAdapter = new ShopInfoGridViewAdapter(context, shopUserJA);
            shopInfoGridview.setAdapter(shopInfoAdapter);
            shopInfoAdapter.notifyDataSetChanged();

            shopInfoName.setText("店名:   " + dataJO.optString("name"));
            shopInfoCode.setText("编号:   " + dataJO.optString("no"));
            if (DataDisposeLayer.isRoles(3)) {
                // An empty list or a last entry with no type counts as "no add button yet". For
                // example, two clerks without a type field give "", so add_btn is appended as a
                // third tile. The check stops a second initView on the same array from adding a
                // duplicate.
                String viewType=shopUserJA.length()==0?"":shopUserJA.getJSONObject(shopUserJA.length()-1).optString("type");
                if(viewType.equals("")){
                    JSONObject addBtnData = new JSONObject();
                    addBtnData.put("type", "add_btn");
                    shopUserJA.put(addBtnData);
                }
                // The server amount is in cents, so 12345 shows as 123.45元, and a missing field
                // shows 0.0.
                double shopInfoBalanceDouble = dataJO.optLong("amount", 0) / 100.0;
                shopInfoBalance.setText("余额:   " + shopInfoBalanceDouble + "元");
                priceLl.setVisibility(View.VISIBLE);
            } else {
                priceLl.setVisibility(View.GONE);
            }
            ImageLoader.setRoundImageView(dataJO.optString("shop_pic"), shopInfoImg, ApplicationApp.savePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wechatPayMethod(String payment, String amount) {
        new wechatTask().execute(payment, amount);
    }

    public void alipayMethod(String payment, String amount) {
        new alipayTask().execute(payment, amount);
    }

    /**
     * get Shop information
     */
    public void getShopInfo() {
        // The spinner turns off through the HANDLER_DISMISS_DIALOG message posted at the end of
        // run, which is sent whether the fetch succeeds or fails.
        shopInfoSwiperefresh.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = NetDataLayer_DianPuXinXi.http_get_shop_info();
                    final JSONObject resultObj = new JSONObject(resultStr);
                    // A result of 0 from CheckData.checkData means success. Otherwise the stored
                    // data stays as it was and only the spinner stops.
                    if (CheckData.checkData(context, resultObj) == 0) {
                        dataJO = resultObj.getJSONObject("data");//获取数据信息
                        shopUserJA = dataJO.getJSONArray("shop_user");//店员信息
                        //业务员信息
                        try{
                            // Dealer data is optional. When it is missing, getJSONObject throws,
                            // dealerJO becomes null and the call button is not installed;
                            // HANDLER_SHOW_YWY is posted before HANDLER_SET_VIEW.
                            dealerJO=dataJO.getJSONObject("dealer");
                            handler.sendEmptyMessage(HANDLER_SHOW_YWY);
                        }catch (Exception e){
                            e.printStackTrace();
                            dealerJO=null;
                        }
                        handler.sendEmptyMessage(HANDLER_SET_VIEW);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * Written by the delete thread before HANDLER_SHOW_TOAST is posted, and read by handler when
     * it shows the toast.
     */
    String toastStr = "";

    /**
     * delete a clerk data
     */
    public void delClerkData(final int position) {
        // position is an index into shopUserJA as it stands when the thread runs; its user_id
        // picks the clerk to delete.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在删除，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = NetDataLayer_DianPuXinXi.http_delete_clerk(shopUserJA.getJSONObject(position).optString("user_id"));
                    final JSONObject resultObj = new JSONObject(resultStr);
                    if (CheckData.checkData(context, resultObj) == 0) {
                        toastStr = resultObj.optString("message");
                        // On success the handler fetches the shop again, and that fetch's final
                        // dismiss message closes loadingDialog. On failure the dialog closes at
                        // once. The server message is toasted in both cases.
                        handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = resultObj.optString("message");
                        handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * refresh data
     */
    @Override
    protected void onResume() {
        // Fetching on every resume refreshes the grid after returning from Activity_AddClerk.
        getShopInfo();
        super.onResume();
    }

    /**
     * Created while the activity is being built on the main thread, so its messages are handled
     * there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_SET_VIEW:
                        Log.e("tag", "Activity_DianPuXinXi HANDLER_SET_VIEW");
                        initView();
                        break;
                    case HANDLER_DISMISS_DIALOG:
                        shopInfoSwiperefresh.setRefreshing(false);
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        break;
                    case HANDLER_SAVE_SUCCESS:
                        getShopInfo();
                        delImageView.setVisibility(View.GONE);
                        break;
                    case HANDLER_SHOW_TOAST:
                        AppHelper.showToast(context, toastStr);
                        break;
                    case HANDLER_SHOW_YWY:
                        try {
                            // Installs a 25 by 25 phone icon in the title bar. Each fetch that has
                            // a dealer sets the listener again.
                            setRightViewIcon(R.mipmap.call_white, 25, 25);
                            rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view){
                                    // Reads dealerJO at click time, so the dialog uses the dealer
                                    // from the latest fetch.
                                    final JSONObject dealer = dealerJO;
                                    if (dealer == null) {
                                        return;
                                    }
                                    BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                        @Override
                                        public void OnClick(Dialog dialog, View view, String str) {
                                            dialog.dismiss();
                                            // Every button click dismisses the dialog; only the
                                            // view with id dialogcancel opens the dialer with the
                                            // dealer's tel.
                                            if (view.getId() == R.id.dialogcancel) {
                                                //调用客户端拨号
                                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:"+dealer.optString("tel")));
                                                // Set because the intent is started through context
                                                // rather than from an explicit activity call.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                                    baseDialog.setContentText("呼叫业务员 "+dealer.optString("realname")+"?");
                                    baseDialog.setTitleText("提示");
                                    baseDialog.setButtonText("取消", "立即呼叫");
                                    baseDialog.show();
                                }
                            });
                        }catch (Exception e){
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Identifier of the most recent payment order, taken from whichever task finished last.
     */
    String payid = "";

    /**
     * params[1] is the typed amount in yuan. The channel code sent to http_recharge is fixed to 3
     * here, so params[0] is not read.
     */
    public class wechatTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String resultStr = "";
            try {
                // Any fractional part of the product is cut off rather than rounded, so a product
                // of "1250.00" is sent as 1250.
                String money = NumAddSubMulDiv.mul(params[1], "100");
                if (money.indexOf(".") != -1) {
                    money = money.substring(0, money.indexOf("."));
                }
                resultStr = NetDataLayer_DianPuXinXi.http_recharge("3", Long.valueOf(money));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns an empty string on failure, which makes new JSONObject in onPostExecute
            // throw; that exception is caught and logged.
            return resultStr;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject resultObj = new JSONObject(s);
                if (CheckData.checkData(context, resultObj) == 0) {
                    JSONObject dataObj = resultObj.optJSONObject("data");
                    JSONObject wResultObj = dataObj.optJSONObject("wxpay");
                    payid = wResultObj.optString("prepayid");
                    // The prepayid is also stored in the static WXPayEntryActivity.payid before
                    // the request goes out.
                    WXPayEntryActivity.payid=wResultObj.getString("prepayid");
                    // Builds the PayReq from the server's wxpay object and sends it through the
                    // shared WeChat API instance in ApplicationApp.shareSDK.
                    PayReq req = WXUtil.genPayReq(wResultObj);
                    ApplicationApp.shareSDK.wxapi.sendReq(req);
                } else {
                    AppHelper.showToast(context, resultObj.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow as wechatTask, but with channel code 2; the server reply carries an app_id and a
     * signed order string instead of a wxpay object.
     */
    public class alipayTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String resultStr = "";
            try {
                String money = NumAddSubMulDiv.mul(params[1], "100");
                if (money.indexOf(".") != -1) {
                    money = money.substring(0, money.indexOf("."));
                }
                resultStr = NetDataLayer_DianPuXinXi.http_recharge("2", Long.valueOf(money));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject resultObj = new JSONObject(s);
                if (CheckData.checkData(context, resultObj) == 0) {
                    JSONObject dataObj = resultObj.optJSONObject("data");
                    payid = dataObj.optString("app_id");
                    // The qs string is passed to the pay call as-is; the client does not sign it.
                    String signStr = dataObj.optString("qs");
                    ZhiFuBao.payid = payid;

                    // The cast holds because context was set to this activity in onCreate.
                    ApplicationApp.shareSDK.zhifubao_pay_nosign((Activity) context, ApplicationApp.DIALOG_STYLE, context.getPackageName() + ".zhifubaopay", signStr);
                } else {
                    AppHelper.showToast(context, resultObj.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

}
