/*
 * Shows one shop record, passed in as a JSON string in the launching Intent's "data" extra, and
 * lets the user open attachment images full-size, dial the contact person, or edit the record.
 * onCreate binds the views, then init parses the JSON into shopJO, sizes the six image containers
 * and fills the screen through initView. The edit button starts Activity_DianPuAdd for a result. A
 * successful result replaces shopJO, redraws the screen and sets ismodify, so backActivity reports
 * RESULT_OK when the user leaves. Each attachment key is tied to one image slot in both initView
 * and onViewClicked, and the two mappings must stay in step.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.filechoose.ImgPreview;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_DianPuDetail extends Activity_Base {
    private Context context;
    @BindView(R.id.detail_name_tv)
    TextView detailNameTv;
    @BindView(R.id.detail_phone_tv)
    TextView detailPhoneTv;
    @BindView(R.id.detail_idcard_tv)
    TextView detailIdcardTv;
    @BindView(R.id.idcard_on_img)
    ImageView idcardOnImg;
    @BindView(R.id.idcard_back_img)
    ImageView idcardBackImg;
    @BindView(R.id.detail_shopname_tv)
    TextView detailShopnameTv;
    @BindView(R.id.detail_shopcode_tv)
    TextView detailShopcodeTv;
    @BindView(R.id.detail_shopaddress_tv)
    TextView detailShopaddressTv;
    @BindView(R.id.shop_on_img)
    ImageView shopOnImg;
    @BindView(R.id.business_code_img)
    ImageView businessCodeImg;
    @BindView(R.id.contract_page1_img)
    ImageView contractPage1Img;
    @BindView(R.id.contract_page2_img)
    ImageView contractPage2Img;
    @BindView(R.id.idcard_on_prompt)
    TextView idcardOnPrompt;
    @BindView(R.id.idcard_back_prompt)
    TextView idcardBackPrompt;
    @BindView(R.id.shop_on_prompt)
    TextView shopOnPrompt;
    @BindView(R.id.business_code_prompt)
    TextView businessCodePrompt;
    @BindView(R.id.contract_page1_prompt)
    TextView contractPage1Prompt;
    @BindView(R.id.contract_page2_prompt)
    TextView contractPage2Prompt;
    @BindView(R.id.call_user_img)
    ImageView callUserImg;
    public static int RESULT_DianPuDetail = 7516;
    /**
     * Parsed in init and replaced in onActivityResult after an edit; every view and click handler
     * reads from it. If parsing fails in init, the activity finishes before any view code runs.
     */
    JSONObject shopJO;
    /**
     * The record's "id", sent as the "shopid" extra to the edit screen. It is set only in init, so
     * it is not re-read from the edited record.
     */
    String shopid = "";
    @BindView(R.id.idcard_on_rl)
    RelativeLayout idcardOnRl;
    @BindView(R.id.idcard_back_rl)
    RelativeLayout idcardBackRl;
    @BindView(R.id.shop_on_rl)
    RelativeLayout shopOnRl;
    @BindView(R.id.business_code_rl)
    RelativeLayout businessCodeRl;
    @BindView(R.id.contract_page1_rl)
    RelativeLayout contractPage1Rl;
    @BindView(R.id.contract_page2_rl)
    RelativeLayout contractPage2Rl;
    /**
     * The six image containers in a fixed order, collected so that setRlLayoutparamter can size
     * them all in one loop.
     */
    ArrayList<RelativeLayout> listRl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dianpudetail);
        // Binding must happen after setContentView and before init, because init and initView use
        // the bound fields.
        ButterKnife.bind(this);
        title_text.setText("店铺详情");
        setRightViewText("编辑", 40, 30);
        init();
        addListener();
    }

    public void init() {
        // A missing extras Bundle, a missing "data" string or malformed JSON all throw here.
        try {
            Bundle bd = getIntent().getExtras();
            shopJO = new JSONObject(bd.getString("data"));
            // optString gives "" when the record has no "id".
            shopid = shopJO.optString("id");
        } catch (Exception e) {
            // Finishing and returning skips initView, which would otherwise dereference a null
            // shopJO.
            finish();
            return;
        }
        listRl = new ArrayList<>();
        listRl.add(idcardOnRl);
        listRl.add(idcardBackRl);
        listRl.add(shopOnRl);
        listRl.add(businessCodeRl);
        listRl.add(contractPage1Rl);
        listRl.add(contractPage2Rl);
        setRlLayoutparamter();
        initView();
    }

    public void setRlLayoutparamter() {
        // Each container becomes a square half as wide as the screen once 90dp is removed. For
        // example, on a 1080px screen where 90dp converts to 270px, w = (1080 - 270) / 2 = 405, so
        // every slot is 405x405.
        int sw = ScreenUtils.getScreenWidth(context);
        int w = (sw - DataDispose.dip2px(context, 90.0F)) / 2;
        int h = w;
        for (int i = 0; i < listRl.size(); i++) {
            RelativeLayout rl = listRl.get(i);
            // This cast requires each container's parent to be a LinearLayout; any other parent
            // type throws ClassCastException.
            LinearLayout.LayoutParams li = (LinearLayout.LayoutParams) rl.getLayoutParams();
            li.width = w;
            li.height = h;
            rl.setLayoutParams(li);
        }
    }

    private void initView() {
        // The record must contain a "user" object, because the next lines call it without a null
        // check.
        JSONObject user = shopJO.optJSONObject("user");
        detailNameTv.setText(user.optString("realname"));
        detailPhoneTv.setText(user.optString("tel"));
        detailIdcardTv.setText(user.optString("id_card"));
        // Only values that start with "http" are shown. For such a slot, the prompt label is made
        // visible and the image is loaded into it; any other value leaves that slot as it was.
        if (shopJO.optString("attachments_1").startsWith("http")) {
            shopOnPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_1"), shopOnImg, ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_2").startsWith("http")) {
            businessCodePrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_2"), businessCodeImg, ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_3").startsWith("http")) {
            contractPage1Prompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_3"), contractPage1Img, ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_4").startsWith("http")) {
            contractPage2Prompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_4"), contractPage2Img, ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_5").startsWith("http")) {
            idcardOnPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_5"), idcardOnImg, ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_6").startsWith("http")) {
            idcardBackPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_6"), idcardBackImg, ApplicationApp.savePath, null);
        }
        detailShopnameTv.setText(shopJO.optString("name"));
        detailShopcodeTv.setText(shopJO.optString("certificate_code"));
        detailShopaddressTv.setText(shopJO.optString("address"));
    }

    private void addListener() {
        // Sends the record's id, a title and the full current JSON to the edit screen. The request
        // code DianPuAdd_EDIT is the one onActivityResult checks for.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (shopJO != null) {
                        Bundle bd = new Bundle();
                        bd.putString("shopid", shopid);
                        bd.putString("title", "编辑店铺信息");
                        bd.putString("content", shopJO.toString());
                        IntentDispose.startActivityForResult(Activity_DianPuDetail.this, Activity_DianPuAdd.class, Activity_DianPuAdd.DianPuAdd_EDIT, bd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The on-screen back button goes through backActivity, just like the hardware back key, so
        // the result is set the same way.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backActivity();
            }
        });
    }

    /**
     * Opens ImgPreview with a one-item list. The path is split at its last dot. For
     * ".../a_256.jpg", rootpath becomes ".../a_256" and surfix becomes ".jpg". The _256 check then
     * turns the path into ".../a.jpg".
     */
    public void viewImage(String path) {
        try {
            String surfix = "";
            String rootpath = "";
            // With an empty path, a path with no dot, or a dot only at index 0, both parts stay
            // empty and the guard below opens nothing.
            if (path.lastIndexOf(".") > 0) {
                surfix = path.substring(path.lastIndexOf("."), path.length());
                rootpath = path.substring(0, path.lastIndexOf("."));
            }
            // strip the "_256" thumbnail suffix to preview the full-size image
            if (rootpath.endsWith("_256")) {
                // Removing exactly 4 characters drops "_256" and nothing else.
                rootpath = rootpath.substring(0, rootpath.length() - 4);
                path = rootpath + surfix;
            }
            if (rootpath.length() > 0 && surfix.length() > 0) {
                Intent myIntent = new Intent();
                myIntent.setClass(context, ImgPreview.class);
                // Starting position 0, the only image in the list.
                myIntent.putExtra("pos", 0);
                ArrayList<String> listpath = new ArrayList<>();
                listpath.add(path);
                myIntent.putExtra("imgPath", listpath);
                myIntent.putExtra("savePath", ApplicationApp.savePath);
                myIntent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                context.startActivity(myIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.idcard_on_img, R.id.call_user_img, R.id.idcard_back_img, R.id.contract_page1_img, R.id.contract_page2_img, R.id.shop_on_img, R.id.business_code_img})
    public void onViewClicked(View view) {
        // The image-to-key mapping here matches initView: 1 shop, 2 business code, 3 and 4
        // contract pages, 5 and 6 ID card front and back.
        switch (view.getId()) {
            case R.id.idcard_on_img:
                viewImage(shopJO.optString("attachments_5"));
                break;
            case R.id.idcard_back_img:
                viewImage(shopJO.optString("attachments_6"));
                break;
            case R.id.contract_page1_img:
                viewImage(shopJO.optString("attachments_3"));
                break;
            case R.id.contract_page2_img:
                viewImage(shopJO.optString("attachments_4"));
                break;
            case R.id.shop_on_img:
                viewImage(shopJO.optString("attachments_1"));
                break;
            case R.id.business_code_img:
                viewImage(shopJO.optString("attachments_2"));
                break;
            case R.id.call_user_img:
                BaseDialog mBaseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View viewdialog, String index) {
                        // Only a click on the dialogcancel view dials; every click on the dialog
                        // dismisses it. ACTION_DIAL opens the dialer with the number filled in but
                        // does not place the call.
                        if (viewdialog.getId() == R.id.dialogcancel) {
                            JSONObject muser = shopJO.optJSONObject("user");
                            String tel = muser.optString("tel");
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                mBaseDialog.setTitleText("提示");
                // This also requires a "user" object in shopJO.
                mBaseDialog.setContentText("是否立即呼叫负责人：" + shopJO.optJSONObject("user").optString("realname"));
                mBaseDialog.setButtonText("取消", "呼叫");
                mBaseDialog.show();
                break;
        }
    }

    /**
     * Set only after a successful edit result; backActivity reads it to decide whether to report
     * RESULT_OK.
     */
    boolean ismodify = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a result for any other request code, leaves shopJO and ismodify
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == Activity_DianPuAdd.DianPuAdd_EDIT) {
            try {
                Bundle bd = data.getExtras();
                // If the "data" extra is missing or invalid, the constructor throws before the
                // assignment. shopJO then keeps the old record, and ismodify stays false.
                shopJO = new JSONObject(bd.getString("data"));
                initView();
                ismodify = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void backActivity() {
        if (ismodify) {
            // The caller gets back the Intent that launched this screen, with its original "data"
            // extra, not the edited JSON.
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that backActivity can set the result before finishing. All
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
