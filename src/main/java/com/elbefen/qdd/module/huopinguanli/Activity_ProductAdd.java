/*
 * Adds a product by scanning its barcode, or edits or delists an existing one, then saves it to
 * the server and to the local product table. init picks the mode from the "operType" extra. In add
 * mode it opens the scanner after a short delay, and the scanned barcode is looked up on the
 * server so that a known product prefills the form through initView. In edit mode the "data" extra
 * fills the form and the right title view offers delisting. The save button runs getData to
 * validate and copy the fields, then AddCommodityDataTask posts them and hands the server's saved
 * record back to the caller through setResult, with barcodeStr, dataJO and the commodity fields
 * carrying state between these steps.
 */
package com.elbefen.qdd.module.huopinguanli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.HanziToPinyin;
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
import com.elbefen.qdd.helper.NumAddSubMulDiv;
import com.elbefen.qdd.helper.UPFileDispose;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_ProductAdd extends Activity_Base
{
    private Context context;
    private QDDProgressDialog loadingDialog;

    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.commodity_name_et)
    EditText commodityNameEt;
    @BindView(R.id.commodity_code_et)
    EditText commodityCodeEt;
    @BindView(R.id.commodity_size_et)
    EditText commoditySizeEt;


    @BindView(R.id.commodity_description_tv)
    TextView commodityDescriptionTv;
    @BindView(R.id.code_scan_img)
    ImageView codeScanImg;
    @BindView(R.id.commodity_num_et)
    EditText commodityNumEt;
    @BindView(R.id.commodity_price_et)
    EditText commodityPriceEt;
    @BindView(R.id.commodity_unit_et)
    EditText commodityUnitEt;
    @BindView(R.id.commodity_code_tv)
    TextView commodityCodeTv;

    @BindView(R.id.commodity_img_img)
    ImageView commodityImgImg;
    @BindView(R.id.commodity_img_mb)
    ImageView commodityImgMb;
    @BindView(R.id.commodity_img_delete_img)
    ImageView commodityImgDeleteImg;
    @BindView(R.id.commodity_img_progress_tv)
    TextView commodityImgProgressTv;
    @BindView(R.id.commodity_img_prompt)
    TextView commodityImgPrompt;
    @BindView(R.id.commodity_img_rl)
    RelativeLayout commodityImgRl;
    @BindView(R.id.sure_btn)
    Button sureBtn;

    @BindView(R.id.delete_commodity_code_img)
    ImageView deleteCommodityCodeImg;
    @BindView(R.id.delete_commodity_name_img)
    ImageView deleteCommodityNameImg;
    @BindView(R.id.delete_commodity_size_img)
    ImageView deleteCommoditySizeImg;
    @BindView(R.id.delete_commodity_num_img)
    ImageView deleteCommodityNumImg;
    @BindView(R.id.delete_commodity_price_img)
    ImageView deleteCommodityPriceImg;
    @BindView(R.id.delete_commodity_unit_img)
    ImageView deleteCommodityUnitImg;


    public static final int RESULT_COMMODITY_ADD = 0x12da;
    private final int HANDLER_SCAN_CODE = 1;
    private final int HANDLER_DIALOG_DISMISS = 2;
    private final int HANDLER_SHOW_KEYBOARD = 4;
    private final int HANDLER_HIDE_KEYBOARD = 5;




    UPFileDispose  upFileDispose;
    /**
     * The value of the "operType" extra replaces this default in init; it is compared against "编辑"
     * to choose edit behaviour both there and in AddCommodityDataTask.
     */
    String operType="新增";//编辑或新增
    /**
     * In edit mode init parses this from the "data" extra, and its "id" is what the modify and
     * delist requests send. In add mode it stays null until a barcode lookup finds a match.
     */
    JSONObject dataJO;//如果是编辑，则此数据为编辑项的数据
    /**
     * Set in init; onViewClicked ignores taps on the scan icon within 800 ms of it, which keeps an
     * early tap from opening the scanner alongside the one init schedules after 500 ms.
     */
    long initTime=0;
    boolean isdelete=false;
    /**
     * The scanned barcode, capped at 32 characters in onActivityResult; getData refuses to save
     * while it is empty.
     */
    String barcodeStr="";
    String commodityCodeStr="";
    String commodityNameStr="";
    String commodityGuiGeStr="";
    String commodityDescriptionStr="";
    int commodityZJNum=0;
    String commodityprice="";
    String commodityUnitStr="";

    /**
     * The description input dialog; the HANDLER_SHOW_KEYBOARD case checks that it is still showing
     * before focusing its input.
     */
    BaseDialog dialog;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_product_add);
        ButterKnife.bind(this);
        title_text.setText("货品管理");
        init();
        addListener();
        initView();

    }


    public void init()
    {
        initTime= System.currentTimeMillis();
        // The helper gets the image, mask, delete icon and progress text views; its upImgUrl is
        // later sent as "picture", and its upLoadType gates the save button.
        upFileDispose=new UPFileDispose(this, commodityImgImg, commodityImgMb, commodityImgDeleteImg, commodityImgProgressTv);
        upFileDispose.setPrompt(commodityImgPrompt, "商品照片");
        try {
            // If the intent has no extras, this line throws before operType is assigned, so the
            // default add mode stays but the delayed scan in the else branch is never scheduled.
            operType=getIntent().getExtras().getString("operType");
            if(operType.equals("编辑"))
            {
                title_text.setText("货品编辑");
                codeScanImg.setVisibility(View.GONE);//编辑情况下不显示扫码
                dataJO=new JSONObject(getIntent().getExtras().getString("data"));
                setRightViewText("下架", 40, 40);
                // Copying the record's barcode lets getData's barcode check pass in edit mode and
                // lets initView show it.
                barcodeStr= dataJO.optString("barcode");
            }
            else {
                // Add mode opens the scanner 500 ms later through the handler; its result comes
                // back in onActivityResult under Activity_Scan.SCAN_CODE.
                handler.sendEmptyMessageDelayed(HANDLER_SCAN_CODE,500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListener()
    {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String msg)
                    {
                        dialog.dismiss();
                        // Only a click on the view with id dialogcancel starts the delist request;
                        // the dialog is dismissed for either button.
                        if(view.getId()==R.id.dialogcancel)
                        {
                            delHPGLProduct();
                        }
                    }
                });
                dialog.setContentText("确定要下架该商品吗?");
                dialog.setTitleText("提示");
                dialog.setButtonText("取消", "确定");
                dialog.show();
            }
        });


        // Hides the keyboard on any touch-down in the content area and returns false, so the touch
        // still reaches the child views.
        contentLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    KeyBoardOper.hideKeyBoard(context,contentLl);
                }
                return false;
            }
        });

        // Each of these watchers shows its field's clear icon while the field has text and hides
        // it when the field is empty, so emptying a field through onViewClicked also hides the
        // icon.
        commodityCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (commodityCodeEt.getText().toString().length() > 0) {
                    deleteCommodityCodeImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommodityCodeImg.setVisibility(View.GONE);
                }

            }
        });
        commodityNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (commodityNameEt.getText().toString().length() > 0) {
                    deleteCommodityNameImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommodityNameImg.setVisibility(View.GONE);
                }

            }
        });

        commodityNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (commodityNumEt.getText().toString().length() > 0) {
                    deleteCommodityNumImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommodityNumImg.setVisibility(View.GONE);
                }

            }
        });

        commodityPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                //判断价格是否包含小数点
                try {
                    String editable = s.toString().trim();
                    // Example: "12.345" splits into "12" and "345"; the fraction is longer than
                    // two digits, so the text becomes "12.34" and the cursor moves to the end.
                    // "12." splits into a single part, because split drops trailing empty strings,
                    // so it is left alone.
                    if (editable.contains(".")) {
                        //如果包含，则保留两位小数
                        String[]split=editable.split("\\.");
                        if (split.length>1) {
                            if (split[1].length()>2) {
                                // setText fires this watcher again with the shortened text, and
                                // that second pass reaches the clear icon update below, which is
                                // why this pass can return early.
                                commodityPriceEt.setText(split[0]+"."+split[1].substring(0, 2));
                                editable = commodityPriceEt.getText().toString().trim();
                                commodityPriceEt.setSelection(editable.length());
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (commodityPriceEt.getText().toString().length() > 0) {
                    deleteCommodityPriceImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommodityPriceImg.setVisibility(View.GONE);
                }
            }
        });

        commodityUnitEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (commodityUnitEt.getText().toString().length() > 0) {
                    deleteCommodityUnitImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommodityUnitImg.setVisibility(View.GONE);
                }

            }
        });

        commoditySizeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (commoditySizeEt.getText().toString().length() > 0) {
                    deleteCommoditySizeImg.setVisibility(View.VISIBLE);
                } else {
                    deleteCommoditySizeImg.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Fills the form from barcodeStr and dataJO. It runs once from onCreate and again after a
     * barcode lookup replaces dataJO.
     */
    private void initView()
    {
        //商品数据显示
        try {

            // A scanned or copied barcodeStr takes priority over the barcode stored in the record.
            if(!barcodeStr.isEmpty()) {
                commodityCodeTv.setText(barcodeStr);

            }else {
                commodityCodeTv.setText(dataJO.optString("barcode"));
            }
            if (dataJO==null)
                return;
            // An empty record clears every field and keeps only the barcode label.
            if(dataJO.length()==0)
            {
                commodityCodeTv.setText(barcodeStr);
                setEmptyData();
                return;
            }
            commodityNameEt.setText(dataJO.optString("name"));
            commodityCodeEt.setText(dataJO.optString("no"));
            try{
                // A zero or missing count or price leaves its field empty instead of showing 0.
                if(dataJO.optInt("batch_number",0)>0) {
                    commodityNumEt.setText(dataJO.optInt("batch_number", 0) + "");
                }
                if(dataJO.optInt("supplier_price")>0) {
                    // supplier_price is stored in hundredths, and the division is done on a
                    // double: 1250 is shown as 12.5.
                    commodityPriceEt.setText(Double.valueOf(dataJO.optInt("supplier_price")) / 100 + "");
                }

            }catch (Exception ignored){}
            commodityUnitEt.setText(dataJO.optString("unit"));
            commoditySizeEt.setText(dataJO.optString("spec"));
            commodityDescriptionTv.setText(dataJO.optString("description"));
            upFileDispose.initData(dataJO.optString("picture"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Copies the form into the commodity fields and validates them in screen order: barcode,
     * product number, name, count, price. On the first failure it shows a prompt, scrolls toward
     * that field (0, 300, 500, 600 or 700 px down) and returns false. Only a true result lets the
     * save button start AddCommodityDataTask, which reads these fields.
     */
    public boolean getData()
    {
        try {
            // The count is parsed last. If it is not an integer, this throws and the count stays
            // 0. The count check below then catches the 0.
            commodityZJNum=0;
            commodityprice=(commodityPriceEt.getText().toString().trim());
            commodityUnitStr=commodityUnitEt.getText().toString().trim();
            commodityZJNum=Integer.parseInt(commodityNumEt.getText().toString().trim());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // These four fields are read outside the try, so they are filled even when the count parse
        // throws. Size, unit and description may stay empty; nothing below checks them.
        commodityCodeStr=commodityCodeEt.getText().toString().trim();
        commodityNameStr=commodityNameEt.getText().toString().trim();
        commodityGuiGeStr=commoditySizeEt.getText().toString().trim();
        commodityDescriptionStr=commodityDescriptionTv.getText().toString().trim();


        // A missing barcode gets a dialog instead of a toast; its confirm button reopens the
        // scanner through HANDLER_SCAN_CODE.
        if(barcodeStr.isEmpty()) {
            BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                @Override
                public void OnClick(Dialog dialog, View view, String msg) {
                    if (view.getId() == R.id.dialogsure) {
                        handler.sendEmptyMessage(HANDLER_SCAN_CODE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setTitleText("提示");
            dialog.setContentText("商品条码未填写，请扫描商品条码！");
            dialog.setButtonText("确定", "");
            dialog.show();
            scrollview.scrollTo(0, 0);
            return false;

        }


        if(commodityCodeStr.isEmpty()) {
            DataDispose.showToast(context, " 请输入货品编号！");

            KeyBoardOper.editTextShowKeyBoard(commodityCodeEt);
            scrollview.scrollTo(0, 300);
            return false;
        }

        if (commodityNameStr.isEmpty()) {
            DataDispose.showToast(context, " 请输入货品名称！");
            scrollview.scrollTo(0, 500);
            KeyBoardOper.editTextShowKeyBoard(commodityNameEt);
            return false;
        }
        if (commodityZJNum==0) {
            DataDispose.showToast(context, " 请设置装件数量！");
            scrollview.scrollTo(0, 600);
            KeyBoardOper.editTextShowKeyBoard(commodityNumEt);
            return false;
        }
        // An empty price and these literal zero spellings are rejected here.
        if (commodityprice.isEmpty()||commodityprice.equals("0")||commodityprice.equals("0.0")||commodityprice.equals("0.00")) {
            DataDispose.showToast(context, " 请设置供应价格！");
            scrollview.scrollTo(0, 700);
            KeyBoardOper.editTextShowKeyBoard(commodityPriceEt);
            return false;
        }

        return true;
    }

    /**
     * The product number field and the barcode label are not cleared here.
     */
    public void setEmptyData()
    {
        commodityNameEt.setText("");
        commodityNumEt.setText("");
        commodityPriceEt.setText("");
        commoditySizeEt.setText("");
        commodityUnitEt.setText("");
        commodityDescriptionTv.setText("");
    }
    //商品下架
    public void delHPGLProduct()
    {
        // The task's onPostExecute dismisses this loading dialog before it reads the response.
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("货品下架中，请稍后...");
        loadingDialog.show();
        new delHPGLProductTask().execute();
    }


    /**
     * Sends the delist request for dataJO's id, so it depends on dataJO having been set, which
     * edit mode does in init.
     */
    public class delHPGLProductTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            String result= NetDataLayer_HuoPinGuanLi.http_del_supplier_product(dataJO.optString("id"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject jo=new JSONObject(result);
                // CheckData.checkData returning 0 is the success test used by each request in this
                // class.
                if(CheckData.checkData(context, jo)==0)
                {
                    AppHelper.showToast(context,"下架成功");
                    // Removes the product's row from the local ChangJiaProduct table by id,
                    // keeping that table in step with the server.
                    String sql="delete from ChangJiaProduct where id="+dataJO.optLong("id");
                    ApplicationApp.sqlHelp.execSQL(sql);
                    // The caller gets delete=true together with the old record, so it can tell
                    // which product was removed.
                    Intent intent=Activity_ProductAdd.this.getIntent();
                    Bundle bundle=new Bundle();
                    isdelete=true;
                    bundle.putBoolean("delete", isdelete);
                    bundle.putString("data", dataJO.toString());
                    intent.putExtras(bundle);
                    Activity_ProductAdd.this.setResult(Activity.RESULT_OK, intent);
                    Activity_ProductAdd.this.finish();
                }else {
                    AppHelper.showToast(context, jo.optString("message"));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }


    }

    /**
     * Builds the request from the fields that getData filled. Edit mode sends the record's id and
     * no barcode, while add mode sends barcodeStr and no id. The response is parsed into joData;
     * if the request or the parse fails, joData stays null and the exception in onPostExecute
     * leads to the failure toast.
     */
    private class AddCommodityDataTask extends AsyncTask<Void, Void, List<String>>
    {
        JSONObject joData;

        @Override
        protected List<String> doInBackground(Void... params)
        {
            String result = null;

            try {
                // The price text is combined with "100" by NumAddSubMulDiv.mul, the counterpart of
                // initView's division by 100. It overwrites commodityprice, but getData reads it
                // again from the field before each save, so a retry does not scale it twice.
                commodityprice=NumAddSubMulDiv.mul(commodityprice,"100");
                if(operType.equals("编辑"))
                {
                    JSONObject putJO=new JSONObject();
                    putJO.put("id",dataJO.optString("id"));
                    putJO.put("name",commodityNameStr);
                    putJO.put("description",commodityDescriptionStr);
                    putJO.put("picture",upFileDispose.upImgUrl);
                    putJO.put("spec",commodityGuiGeStr);
                    putJO.put("no",commodityCodeStr);
                    putJO.put("unit",commodityUnitStr);
                    putJO.put("supplier_price",commodityprice);
                    putJO.put("batch_number",commodityZJNum);
                    result= NetDataLayer_HuoPinGuanLi.http_modify_supplier_product(putJO);
                }else {
                    //加入货品管理
                    JSONObject putJO=new JSONObject();
                    putJO.put("barcode",barcodeStr);
                    putJO.put("name",commodityNameStr);
                    putJO.put("description",commodityDescriptionStr);
                    putJO.put("picture",upFileDispose.upImgUrl);
                    putJO.put("spec",commodityGuiGeStr);
                    putJO.put("no",commodityCodeStr);
                    putJO.put("unit",commodityUnitStr);
                    putJO.put("supplier_price",commodityprice);
                    putJO.put("batch_number",commodityZJNum);
                    result= NetDataLayer_HuoPinGuanLi.http_add_supplier_product(putJO);

                }

                joData=new JSONObject(result);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Returns null; the outcome reaches onPostExecute through joData.
            return null;
        }

        @Override
        protected void onPostExecute(List<String> strings)
        {
            try {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try
            {
                DataDispose.showToast(context,joData.optString("message"));
                if(CheckData.checkData(context,joData)==0)
                {
                    // This local dataJO hides the field and holds the record the server saved.
                    JSONObject dataJO=joData.optJSONObject("data");
                    // The index letter comes from the first character of the saved name, and an
                    // empty result becomes "?". An empty name makes substring throw, which lands
                    // in the catch and shows the failure toast.
                    String headStr= HanziToPinyin.GetHanZhiHead(context,dataJO.optString("name").substring(0,1));
                    if (headStr.isEmpty())
                        headStr="?";
                    // Writes the saved record into the local product table under its server id,
                    // with the index letter and barcode.
                    ApplicationApp.sqlHelp.replaceChangJiaProduct(dataJO.optInt("id"),headStr,"",dataJO.optString("barcode"),dataJO.toString());

                    DataDispose.showToast(context,joData.optString("message"));
                    // Both add and edit return delete=false with the saved record.
                    Intent intent=Activity_ProductAdd.this.getIntent();
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("delete", false);
                    bundle.putString("data", dataJO.toString());
                    intent.putExtras(bundle);
                    Activity_ProductAdd.this.setResult(Activity.RESULT_OK, intent);
                    Activity_ProductAdd.this.finish();
                }
                else {
                    String message=joData.optString("message");
                    if(!message.isEmpty())
                        DataDispose.showToast(context,message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(context,"操作失败");
            }
            super.onPostExecute(strings);
        }

    }



    /**
     * Opens the scanner in barcode mode (isQrCode false) with request code
     * Activity_Scan.SCAN_CODE, which onActivityResult matches.
     */
    public void startScanCodeActivity(String titleStr,String tipStr)
    {
        Bundle bundle=new Bundle();
        bundle.putString("title",titleStr);
        bundle.putString("tip",tipStr);
        bundle.putBoolean("isQrCode",false);
        IntentDispose.startActivityForResult(Activity_ProductAdd.this, Activity_Scan.class, Activity_Scan.SCAN_CODE, bundle);
    }





    /**
     * Created without a looper argument, so it runs its messages on the thread that constructs the
     * activity, where these cases can touch views.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 接收消息并且去更新UI线程上的控件内容
            switch (msg.what)
            {
                case HANDLER_SCAN_CODE:
                    startScanCodeActivity("条码扫描", "请将商品条码放入框内，即可自动扫描");
                    break;


                case HANDLER_DIALOG_DISMISS:
                    try {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Arrives 100 ms after the description dialog is shown; it focuses dialogEdittext
                // and forces the keyboard open for it, and does nothing if the dialog has already
                // closed.
                case HANDLER_SHOW_KEYBOARD:
                    if(dialog!=null&&dialog.isShowing())
                    {
                        try {
                            dialogEdittext.setFocusable(true);
                            dialogEdittext.setFocusableInTouchMode(true);
                            dialogEdittext.requestFocus();
                            dialogEdittext.findFocus();
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(dialogEdittext,InputMethodManager.SHOW_FORCED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // Arrives 100 ms after the description dialog closes and repeats the hide that the
                // dismiss listener has already done.
                case HANDLER_HIDE_KEYBOARD:
                    try{
                        commodityDescriptionTv.setFocusable(true);
                        commodityDescriptionTv.setFocusableInTouchMode(true);
                        commodityDescriptionTv.requestFocus();
                        commodityDescriptionTv.findFocus();
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commodityDescriptionTv.getWindowToken(),0); //隐藏键盘
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;




            }
        }
    };

    @OnClick({2131165438, 2131165439, 2131165440, 2131165441, 2131165442, 2131166103, 2131165358, 2131165361, 2131165362, 2131165443})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            // Opens an input dialog seeded with the current description; only the confirm button
            // copies the typed text back.
            case R.id.commodity_description_tv:
                dialog = new BaseDialog(context, "input", 4, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View view, String msg)
                    {

                        if (view.getId() == R.id.dialogsure) {
                            commodityDescriptionTv.setText(msg);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setTitleText("设置货品介绍");
                dialog.setButtonText("完成","取消");
                dialog.dialogtitle.setTextColor(Color.parseColor("#22ac38"));
                dialog.dialogsure.setTextColor(Color.parseColor("#22ac38"));
                dialog.intput_et.setText(commodityDescriptionTv.getText().toString());
                dialog.intput_et.setHint("请输入商品介绍...");
                // Kept in a field so that the delayed HANDLER_SHOW_KEYBOARD case can reach the
                // dialog's input.
                dialogEdittext=dialog.intput_et;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            commodityDescriptionTv.setFocusable(true);
                            commodityDescriptionTv.setFocusableInTouchMode(true);
                            commodityDescriptionTv.requestFocus();
                            commodityDescriptionTv.findFocus();
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(commodityDescriptionTv.getWindowToken(),0); //隐藏键盘
                            // The keyboard is hidden at once and again 100 ms later through
                            // HANDLER_HIDE_KEYBOARD.
                            handler.sendEmptyMessageDelayed(HANDLER_HIDE_KEYBOARD,100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                handler.sendEmptyMessageDelayed(HANDLER_SHOW_KEYBOARD,100);
                break;
            case R.id.code_scan_img:
                if(System.currentTimeMillis()-initTime>800) {
                    // When AppHelper.clickInterval(500) returns true, the click is dropped.
                    if (AppHelper.clickInterval(500)) {
                        return;
                    }
                    startScanCodeActivity("条码扫描", "请将商品条码放入框内，即可自动扫描");
                }
                break;
            case R.id.sure_btn:
                // While the upload helper's upLoadType is 1, saving is refused with a toast asking
                // the user to wait for the image upload.
                if(upFileDispose.upLoadType==1)
                {
                    AppHelper.showToast(context,"请等待图片上传完成后再保存");
                    return;
                }
                if(!getData())
                {
                    return;
                }
                loadingDialog = new QDDProgressDialog(context);
                loadingDialog.setProgressText("货品保存中，请稍后...");
                loadingDialog.show();
                new AddCommodityDataTask().execute();
                break;


            // Each clear icon empties its field, and the field's watcher then hides the icon.
            case R.id.delete_commodity_code_img:
                commodityCodeEt.setText("");
                break;
            case R.id.delete_commodity_name_img:
                commodityNameEt.setText("");
                break;
            case R.id.delete_commodity_num_img:
                commodityNumEt.setText("");
                break;
            case R.id.delete_commodity_price_img:
                commodityPriceEt.setText("");
                break;
            case R.id.delete_commodity_unit_img:
                commodityUnitEt.setText("");
                break;
            case R.id.delete_commodity_size_img:
                commoditySizeEt.setText("");
                break;
        }
    }
    /**
     * Set when the description dialog opens and read by the HANDLER_SHOW_KEYBOARD case.
     */
    EditText dialogEdittext=null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 66 returns a list of picked image paths, and only the first is used.
        if (resultCode== Activity.RESULT_OK&&requestCode==66)
        {
            ArrayList<String> list= (ArrayList<String>) intent.getSerializableExtra("outputList");
            upFileDispose.setImagePath(list.get(0));
        }else  if(resultCode == Activity.RESULT_OK && requestCode==Activity_Scan.SCAN_CODE)
        {
            barcodeStr= intent.getExtras().getString("data");
            // Scanned text longer than 32 characters is cut to its first 32: a 40 character code
            // keeps characters 0 to 31.
            if(barcodeStr.length()>32)
                barcodeStr=barcodeStr.substring(0,32);
            // A non-empty barcode is shown at once and starts a server lookup, whose result
            // replaces the form.
            if(barcodeStr!=null&&barcodeStr.length()>0)
            {
                commodityCodeTv.setText(barcodeStr);
                loadingDialog = new QDDProgressDialog(context);
                loadingDialog.setProgressText("货品匹配中，请稍后...");
                loadingDialog.show();
                new QuaryProductDataTask().execute();
            }

        }
    }


    /**
     * Looks up barcodeStr with the extra arguments "", 1 and 1, and uses only the first record in
     * the returned "data" array.
     */
    private class QuaryProductDataTask extends AsyncTask<Void, Void, List<String>>
    {
        JSONObject joData=null;

        @Override
        protected List<String> doInBackground(Void... params)
        {

            try {

                String result=NetDataLayer_HuoPinGuanLi.http_supplier_query(barcodeStr,"",1,1);
                joData=new JSONObject(result);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            try {
                // joData is null here when the request or its parse failed.
                if (joData==null)
                {
                    DataDispose.showToast(context, "数据获取失败，请重试！");
                }
                else{
                    if(CheckData.checkData(context,joData)==0)
                    {
                        JSONArray array=joData.optJSONArray("data");
                        if(array.length()==0)
                        {
                            DataDispose.showToast(context, "齐咚咚未收录该商品，欢迎添加！");
                            setEmptyData();
                        }else {
                            // The form is cleared first, because initView sets the count and price
                            // only when they are positive, so values from an earlier product would
                            // otherwise remain.
                            setEmptyData();
                            // dataJO now holds the match, but operType does not change, so saving
                            // still sends an add request carrying barcodeStr.
                            dataJO=array.optJSONObject(0);
                            initView();
                        }

                    }
                    else {
                        DataDispose.showToast(context,joData.optString("message"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dismissal sits in its own try after the result handling, so the loading dialog
            // closes even when that handling throws.
            try {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(strings);
        }

    }

}
