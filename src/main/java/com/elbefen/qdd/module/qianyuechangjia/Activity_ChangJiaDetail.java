/*
 * Shows one supplier record that arrives as JSON under the "data" extra: text fields, up to six
 * attachment images in equal square tiles, and a shortcut that dials the linked user. onCreate
 * binds the views, then init parses the record into shopJO, sizes the image tiles and fills the
 * views through initView, and addListener wires the title-bar buttons. The right button hands the
 * record to Activity_ChangJiaAdd for editing. A successful result replaces shopJO, refills the
 * views and sets ismodify, so leaving through backActivity reports RESULT_OK to the caller.
 * Tapping an image opens ImgPreview on its full-size URL.
 */
package com.elbefen.qdd.module.qianyuechangjia;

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

public class Activity_ChangJiaDetail extends Activity_Base {
    /**
     * Set to this activity in onCreate and used for screen metrics, dialogs and starting
     * activities.
     */
    private Context             context;

    @BindView(R.id.detail_name_tv)
    TextView                    detailNameTv;

    @BindView(R.id.detail_phone_tv)
    TextView                    detailPhoneTv;

    @BindView(R.id.detail_idcard_tv)
    TextView                    detailIdcardTv;

    @BindView(R.id.idcard_on_img)
    ImageView                   idcardOnImg;

    @BindView(R.id.idcard_back_img)
    ImageView                   idcardBackImg;

    @BindView(R.id.detail_shopname_tv)
    TextView                    detailShopnameTv;

    @BindView(R.id.detail_shopcode_tv)
    TextView                    detailShopcodeTv;

    @BindView(R.id.detail_shopaddress_tv)
    TextView                    detailShopaddressTv;

    @BindView(R.id.shop_on_img)
    ImageView                   shopOnImg;

    @BindView(R.id.business_code_img)
    ImageView                   businessCodeImg;

    @BindView(R.id.contract_page1_img)
    ImageView                   contractPage1Img;

    @BindView(R.id.contract_page2_img)
    ImageView                   contractPage2Img;

    @BindView(R.id.idcard_on_prompt)
    TextView                    idcardOnPrompt;

    @BindView(R.id.idcard_back_prompt)
    TextView                    idcardBackPrompt;

    @BindView(R.id.shop_on_prompt)
    TextView                    shopOnPrompt;

    @BindView(R.id.business_code_prompt)
    TextView                    businessCodePrompt;

    @BindView(R.id.contract_page1_prompt)
    TextView                    contractPage1Prompt;

    @BindView(R.id.contract_page2_prompt)
    TextView                    contractPage2Prompt;

    @BindView(R.id.call_user_img)
    ImageView                   callUserImg;

    @BindView(R.id.idcard_on_rl)
    RelativeLayout              idcardOnRl;

    @BindView(R.id.idcard_back_rl)
    RelativeLayout              idcardBackRl;

    @BindView(R.id.shop_on_rl)
    RelativeLayout              shopOnRl;

    @BindView(R.id.business_code_rl)
    RelativeLayout              businessCodeRl;

    @BindView(R.id.contract_page1_rl)
    RelativeLayout              contractPage1Rl;

    @BindView(R.id.contract_page2_rl)
    RelativeLayout              contractPage2Rl;

    @BindView(R.id.detail_signtime_tv)
    TextView                    detailSigntimeTv;

    @BindView(R.id.detail_qddscale_tv)
    TextView                    detailQddscaleTv;

    /** data */
    String                      supplierid = "";
    /**
     * The current record, which every view and click handler reads; onActivityResult swaps in the
     * edited copy. supplierid is taken from its "id" only once, in init, and is not refreshed
     * after an edit.
     */
    JSONObject                  shopJO;

    /**
     * The six image tiles, gathered so that setRlLayoutparamter can give them all one size; their
     * order only drives the loop.
     */
    ArrayList<RelativeLayout>   listRl;

    /**
     * Becomes true after the edit screen returns RESULT_OK with parsable data; backActivity uses
     * it to decide whether to report a result.
     */
    boolean ismodify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_changjiadetail);
        // Must come after setContentView so the @BindView fields find their views, because init
        // and initView use them straight away.
        ButterKnife.bind(this);
        title_text.setText("厂家详情");
        setRightViewText("编辑", 40, 30);

        // init may finish the activity on bad input and return early, but addListener still runs
        // afterwards.
        init();
        addListener();
    }

	
	/*
	 * 控件初始化
	 * */

    public void init() {
        // A missing extras bundle, a missing "data" string or malformed JSON all land in the
        // catch, which closes the screen before any view is filled.
        try {
            shopJO = new JSONObject(getIntent().getExtras().getString("data"));
            supplierid = shopJO.optString("id");
        } catch (Exception e) {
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

        // Tiles are sized before any image is loaded into them.
        setRlLayoutparamter();

        initView();
    }

    /**
     * Gives each tile a square side equal to half of the screen width left after subtracting
     * DataDispose.dip2px(context, 90). Example: with a screen width of 1080 and a dip2px result of
     * 270, each tile is (1080 - 270) / 2 = 405 on both sides. The cast assumes each tile sits in a
     * LinearLayout; with any other parent the cast throws.
     */
    public void setRlLayoutparamter() {
        /** 设置图片展示区域大小 **/
        int parentWidth         = ScreenUtils.getScreenWidth(context);
        int dip2px90            = DataDispose.dip2px(context, 90.0F);
        int rlWidth             = parentWidth - dip2px90;
        rlWidth = rlWidth / 2;

        for (int i = 0; i < listRl.size(); i++) {
            RelativeLayout rlItem    = listRl.get(i);
            LinearLayout.LayoutParams rlLayoutparamter = (LinearLayout.LayoutParams) rlItem
                    .getLayoutParams();
            rlLayoutparamter.width = rlWidth;
            rlLayoutparamter.height = rlWidth;
            // Setting the params again makes the tile lay out with its new size.
            rlItem.setLayoutParams(rlLayoutparamter);
        }
    }

    /**
     * Fills the text views from the nested "user" object and the top-level keys, then loads each
     * attachment image. It runs from init and again after every successful edit.
     */
    private void initView() {
		/*
		 * 基本信息
		 * */
        JSONObject userInfoJO = shopJO.optJSONObject("user");
        detailNameTv.setText(userInfoJO.optString("realname"));
        detailPhoneTv.setText(userInfoJO.optString("tel"));
        detailIdcardTv.setText(userInfoJO.optString("id_card"));

        // optString returns "" for a missing key, so only values starting with "http" show their
        // prompt and load into a tile, cached under ApplicationApp.savePath. attachments_1 to _4
        // feed the shop, business-code and two contract tiles; _5 and _6 feed the two idcard
        // tiles.
        if (shopJO.optString("attachments_1").startsWith("http")) {
            shopOnPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_1"), shopOnImg, ApplicationApp.savePath,
                    null);
        }
        if (shopJO.optString("attachments_2").startsWith("http")) {
            businessCodePrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_2"), businessCodeImg,
                    ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_3").startsWith("http")) {
            contractPage1Prompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_3"), contractPage1Img,
                    ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_4").startsWith("http")) {
            contractPage2Prompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_4"), contractPage2Img,
                    ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_5").startsWith("http")) {
            idcardOnPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_5"), idcardOnImg,
                    ApplicationApp.savePath, null);
        }
        if (shopJO.optString("attachments_6").startsWith("http")) {
            idcardBackPrompt.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(shopJO.optString("attachments_6"), idcardBackImg,
                    ApplicationApp.savePath, null);
        }

        detailShopnameTv.setText(shopJO.optString("name"));
        detailShopcodeTv.setText(shopJO.optString("certificate_code"));
        detailShopaddressTv.setText(shopJO.optString("address"));
        detailSigntimeTv.setText(shopJO.optString("created_at"));
        // A profit_rate of "12" shows as "12%", and a missing key shows only "%".
        detailQddscaleTv.setText(shopJO.optString("profit_rate") + "%");
    }


	/*
	 * 基础监听设置
	 * */

    private void addListener() {
        // The edit button sends the id, a title and the whole record as a string under request
        // code 4721, which onActivityResult matches. Any exception is only printed.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (shopJO != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("supplierid", supplierid);
                        bundle.putString("title", "编辑厂家信息");
                        bundle.putString("content", shopJO.toString());
                        IntentDispose.startActivityForResult(Activity_ChangJiaDetail.this,
                                Activity_ChangJiaAdd.class, 4721, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The title-bar back button takes the same path as the hardware back key.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen started with 4721 is handled, and its
        // "data" extra replaces the whole record. If parsing fails, the old record stays and
        // ismodify keeps its previous value.
        if (resultCode == RESULT_OK && requestCode == 4721) {
            try {
                shopJO = new JSONObject(data.getExtras().getString("data"));
                initView();
                ismodify = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each image tile opens its own attachment, using the same key-to-tile mapping as initView.
     * The phone icon instead opens a confirm dialog that names the user.
     */
    @OnClick({R.id.idcard_on_img, R.id.idcard_back_img, R.id.shop_on_img, R.id.business_code_img, R.id.contract_page1_img, R.id.contract_page2_img, R.id.call_user_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.idcard_on_img:
                viewImage(shopJO.optString("attachments_5"));
                break;
            case R.id.idcard_back_img:
                viewImage(shopJO.optString("attachments_6"));
                break;
            case R.id.shop_on_img:
                viewImage(shopJO.optString("attachments_1"));
                break;
            case R.id.business_code_img:
                viewImage(shopJO.optString("attachments_2"));
                break;
            case R.id.contract_page1_img:
                viewImage(shopJO.optString("attachments_3"));
                break;
            case R.id.contract_page2_img:
                viewImage(shopJO.optString("attachments_4"));
                break;
            case R.id.call_user_img:
                final BaseDialog dialog = new BaseDialog(context,
                        "base", ApplicationApp.DIALOG_STYLE,
                        new BaseDialogListener() {
                            @Override
                            public void OnClick(Dialog dialog, View v, String content) {
                                // Only a click on the view with id dialogcancel starts the dialer
                                // with the user's "tel"; every click, on either button, dismisses
                                // the dialog.
                                if (v.getId() == R.id.dialogcancel) {
                                    String phoneNumber = shopJO.optJSONObject("user")
                                            .optString("tel");
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + phoneNumber));
                                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(dialIntent);
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.setTitleText("提示");
                dialog.setContentText("是否立即呼叫负责人："
                        + shopJO.optJSONObject("user").optString("realname"));
                dialog.setButtonText("取消", "立即呼叫");
                dialog.show();
                break;
        }
    }

    /**
     * Derives the full-size address from a tile URL and shows it alone in ImgPreview. The suffix
     * is everything from the last dot and the name is everything before it; a name ending in
     * "_256" loses those four characters. Example: ".../a_256.jpg" becomes ".../a.jpg". With no
     * dot past index 0, as with an empty string, both parts stay empty and nothing opens.
     */
    public void viewImage(String url) {
        try {
            String fileName = "";
            String fileHouzhui = "";
            if (url.lastIndexOf(".") > 0) {
                fileHouzhui = url.substring(url.lastIndexOf("."), url.length());
                fileName = url.substring(0, url.lastIndexOf("."));
            }
            if (fileName.endsWith("_256")) {
                fileName = fileName.substring(0, fileName.length() - 4);
                url = fileName + fileHouzhui;
            }
            if (fileName.length() > 0 && fileHouzhui.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(context, ImgPreview.class);
                // Position 0 selects the only entry in the one-item list.
                intent.putExtra("pos", 0);
                ArrayList<String> photoList = new ArrayList<String>();
                photoList.add(url);
                intent.putExtra("imgPath", photoList);
                intent.putExtra("savePath", ApplicationApp.savePath);
                intent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When an edit happened, the launching intent goes back as the result data. Otherwise the
     * activity finishes without setting a result here.
     */
    public void backActivity() {
        if (ismodify) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            finish();
        }
    }
	
	/*
	 * 键盘控制
	 * */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it takes the same route as the title-bar back button; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
