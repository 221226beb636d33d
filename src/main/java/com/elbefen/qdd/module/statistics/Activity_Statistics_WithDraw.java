/*
 * Runs the withdrawal screen: it loads the withdrawable amount once on creation, loads the bank
 * cards on every resume, lets the user pick a card, and submits a withdrawal for the chosen card.
 * Three AsyncTasks fetch in the background and update the views in onPostExecute. They share the
 * loadingDialog field, which the task that finishes dismisses, and bankCardInfo, which the card
 * task fills and the apply task reads the id from. ApplicationApp.status_statics picks the
 * endpoints: 0 uses the Shop data layer, 1 the Factory one. The card number kept under
 * "bankCardNo" in ApplicationApp.sp carries the chosen card across card reloads.
 */
package com.elbefen.qdd.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helpernew.NumAddSubMulDiv;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Statistics_WithDraw extends Activity_Base {
    /**
     * Request code for the card picker; onActivityResult only reacts to results sent back under
     * this code.
     */
    public static int SELECT_CARD = 4;
    private Context context;
    @BindView(R.id.account_card_tv)
    TextView accountCardTv;
    @BindView(R.id.select_account_card_ll)
    LinearLayout selectAccountCardLl;
    @BindView(R.id.withdraw_money)
    TextView withdrawMoney;
    @BindView(R.id.apply_withdraw_ll)
    LinearLayout applyWithdrawLl;
    @BindView(R.id.withdraw_describe)
    TextView withdrawDescribe;
    /**
     * These three are filled only from the picker's result; the withdrawal request itself reads
     * bankCardInfo instead.
     */
    private String bank_instname = "";//银行卡名称
    private String bank_accountname = "";//银行户名
    private String bank_bankcardno = "";//卡号
    private QDDProgressDialog loadingDialog = null;
    String bankCardNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_fast_cash);
        // Binding after setContentView lets the lookups find the layout's views; init and the
        // tasks' onPostExecute rely on these fields being set.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        setTitleText("申请提现");
        setRightViewIcon(R.mipmap.bank_card_img, 30, 20);
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在加载中，请稍候...");
        // The dialog stays up until getAmountTask or getBankCardTask (started from onResume)
        // reaches its dismissal step, whichever comes first.
        loadingDialog.show();
        //初始化获取余额
        new getAmountTask().execute();
        addListener();
    }

    public void addListener() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When clickInterval(500) returns true the tap is dropped, which limits repeated
                // taps on the card icon.
                if (AppHelper.clickInterval(500))
                    return;

                // Opens the card list with no extras, unlike the select row, which asks for a
                // choice and waits for a result.
                IntentDispose.startActivity(context, Activity_My_BankCard.class, null);
            }
        });
    }

    @OnClick({R.id.select_account_card_ll, R.id.apply_withdraw_ll})
    public void onViewClicked(View view) {
        if (AppHelper.clickInterval(500))
            return;
        switch (view.getId()) {
            case R.id.select_account_card_ll://选择银行卡
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // is_choose is passed to the card list for this pick; the chosen card comes back
                // through onActivityResult under SELECT_CARD.
                bundle.putBoolean("is_choose", true);
                intent.putExtras(bundle);
                intent.setClass(context, Activity_My_BankCard.class);
                startActivityForResult(intent, SELECT_CARD);
                break;
            case R.id.apply_withdraw_ll:
                // A new dialog replaces the reference, so applyWithDrawTask dismisses this one.
                // The withdrawal uses whatever bankCardInfo holds at this moment, and an empty
                // object yields an empty id.
                loadingDialog = new QDDProgressDialog(context);
                loadingDialog.setProgressText("正在提现中，请稍候...");
                loadingDialog.show();
                new applyWithDrawTask().execute();
                break;
        }
    }

    @Override
    protected void onResume() {
        //初始化获取银行卡
        new getBankCardTask().execute();
        super.onResume();
    }

    /**
     * Empty until a card list loads; optString("id") on it returns an empty string.
     */
    JSONObject bankCardInfo = new JSONObject();

    //获取银行卡
    public class getBankCardTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the raw response string is parsed only in onPostExecute,
            // on the main thread.
            String data = NetDataLayer.http_get_bankCard();
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                // The card list is read only when checkData returns 0; any other result shows the
                // select-card prompt.
                if (CheckData.checkData(context, jo) == 0) {
                    JSONArray ja = jo.optJSONArray("data");
                    // This early return and the one in the loop skip the dialog dismissal at the
                    // end, leaving it to getAmountTask.
                    if (ja.length() == 0) {
                        accountCardTv.setText("请选择银行卡");
                        return;
                    } else {
                        for (int i = 0; i < ja.length(); i++) {
                            String cardT = ja.optJSONObject(i).optString("card");
                            // Keeps the card whose number equals the one stored in sp; for card
                            // "6222001234" the label becomes its address followed by "  (234)".
                            if (cardT.equals(ApplicationApp.sp.getString("bankCardNo", ""))) {
                                String cardNo2 = cardT.substring(
                                        cardT.length() - 3, cardT.length());
                                accountCardTv.setText(ja.optJSONObject(i).optString("address") + "  (" + cardNo2 + ")");
                                bankCardInfo = ja.optJSONObject(i);
                                return;
                            }
                        }
                        //如果这个银行卡不属于这个店铺
                        ApplicationApp.sp.putString("bankCardNo", ja.optJSONObject(0).optString("card"));
                        ApplicationApp.sp.putString("bankCardName", ja.optJSONObject(0).optString("address"));
                        bankCardInfo = ja.optJSONObject(0);
                        String cardFirst = bankCardInfo.optString("card");
                        // A card number shorter than three characters makes substring throw; the
                        // catch below logs it and the dialog is still dismissed.
                        accountCardTv.setText(bankCardInfo.optString("address") + "  (" + cardFirst.substring(
                                cardFirst.length() - 3, cardFirst.length()) + ")");
                    }
                } else {
                    accountCardTv.setText("请选择银行卡");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingDialog != null)
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    //获取可提现金额
    public class getAmountTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            // A status_statics other than 0 or 1 leaves data empty, so new JSONObject("") throws
            // in onPostExecute and only the dialog is dismissed.
            if (ApplicationApp.status_statics == 0) {
                data = NetDataLayer_Statistics_Shop.http_shop_withdraw_amount();
            } else if (ApplicationApp.status_statics == 1) {
                data = NetDataLayer_Statistics_Factory.http_supplier_withdraw_amount();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                if (CheckData.checkData(context, jo) == 0) {
                    JSONObject jsonObject = jo.optJSONObject("data");
                    // real_amount and third_fee are each passed to divStr with "100" and 2; the
                    // amount is shown with a ￥ prefix, and third_rate is shown unchanged.
                    String real_amount = "￥" + NumAddSubMulDiv.divStr(jsonObject.optString("real_amount"), "100", 2);
                    String third_fee = NumAddSubMulDiv.divStr(jsonObject.optString("third_fee"), "100", 2);
                    String third_rate = jsonObject.optString("third_rate");
                    withdrawMoney.setText(real_amount);
                    withdrawDescribe.setVisibility(View.VISIBLE);
                    // Shop mode shows the server's own text, while factory mode builds the fee
                    // line from third_fee and third_rate.
                    if (ApplicationApp.status_statics == 0) {
                        withdrawDescribe.setText(jsonObject.optString("text"));

                    } else if (ApplicationApp.status_statics == 1) {
                        withdrawDescribe.setText("额外扣除" + third_fee + "元手续费（费率" + third_rate + "%）");
                    }

                } else {
                    // On a failed check the description is hidden and the amount view keeps its
                    // previous text.
                    withdrawDescribe.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingDialog != null)
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    //申请提现
    public class applyWithDrawTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            if (ApplicationApp.status_statics == 0) {
                data = NetDataLayer_Statistics_Shop.http_shop_apply_withdraw(bankCardInfo.optString("id"));
            } else if (ApplicationApp.status_statics == 1) {
                data = NetDataLayer_Statistics_Factory.http_supplier_apply_withdraw(bankCardInfo.optString("id"));
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                // Success shows a toast and finishes the screen; otherwise the server's message is
                // shown and the screen stays open.
                if (CheckData.checkData(context, jo) == 0) {
                    AppHelper.showToast(context, "提现已申请");
                    finish();
                } else {
                    AppHelper.showToast(context, jo.optString("message"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingDialog != null)
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns null data and changes nothing; resultCode is
        // not checked.
        if (data == null)
            return;
        if (requestCode == SELECT_CARD) {
            bank_instname = data.getStringExtra("bank_instname");
            bank_accountname = data.getStringExtra("bank_accountname");
            bank_bankcardno = data.getStringExtra("bank_bankcardno");
            // Shows only the last three characters, so "6222001234" is labelled "(234)".
            String cardNo2 = bank_bankcardno.substring(
                    bank_bankcardno.length() - 3, bank_bankcardno.length());
            accountCardTv.setText(bank_instname + "  (" + cardNo2 + ")");
            // Storing the number makes the next getBankCardTask, run from onResume, select this
            // card and set bankCardInfo from the fetched list.
            ApplicationApp.sp.putString("bankCardNo", bank_bankcardno);
            ApplicationApp.sp.putString("bankCardName", bank_instname);
        }
    }
}
