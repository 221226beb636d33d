/*
 * Runs a three-step form that signs up a new shop or edits an existing one, hosting three
 * fragments in a ViewPager whose pages are changed by pageSelect. The mode comes from the "title"
 * extra: the edit-title string adds the shop id and updates the passed-in record, while only
 * "新增店铺" selects the add endpoint. Each step's fragment exposes getData(), which gates moving
 * forward and the final submission. The last fragment's action calls sendInputData, whose
 * background task reads the fragments' fields directly, posts one JSON request and, in edit mode,
 * returns the updated record to the caller. Static fields on the first fragment are reset when the
 * activity is destroyed.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.AndroidPermission;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.mynciclib.view.NoScrollViewPager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.amlocation.Activity_Position_Choose;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.libs.AppObserverInterface;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class Activity_DianPuAdd extends FragmentActivity implements AppObserverInterface {

    @BindView(R.id.item1_tv)
    TextView item1Tv;
    @BindView(R.id.item2_tv)
    TextView item2Tv;
    @BindView(R.id.item3_tv)
    TextView item3Tv;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.leftView)
    RelativeLayout leftView;
    @BindView(R.id.title_text)
    TextView titleText;
    public static final int DianPuAdd_ADD=4722;//数新增
    public static final int DianPuAdd_EDIT=4721;//编辑数据
    public Fragment_DianPuAdd1 fragment1;
    public Fragment_DianPuAdd2 fragment2;
    public Fragment_DianPuAdd3 fragment3;
    private Context context;
    /**
     * 关闭对话框
     */
    public final int HANDLER_DIALOG_DISMISS = 1;
    public final int HANDLER_SHOW_TOAST = 2;
    public final int HANDLER_ADD_SUCCESS = 3;
    public final int HANDLER_ADD_FAIL = 4;

    private QDDProgressDialog loadingDialog;
    /**
     * title decides add or edit mode throughout; shopid is sent only in edit mode.
     */
    String title="",shopid="";
    /**
     * Record passed in as the "content" extra; it stays null if that extra is missing or is not
     * valid JSON, and in edit mode it is updated in place and sent back as the result.
     */
    JSONObject allDataJSON=null;

    private String toastStr = "";
    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * toastStr must be set before HANDLER_SHOW_TOAST is sent, because the message carries no text
     * of its own.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_DIALOG_DISMISS:
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_TOAST:
                    DataDispose.showToast(context, toastStr);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before init() because the handler, the toasts and the loading dialog all use this
        // field.
        context=this;
        SystemBarTintManager.setSystemTitleColorResource(this,R.color.app_color,false);
        setContentView(R.layout.activity_dianpuadd);

        // Binding must come before init() and addListener(), which use the bound views at once.
        ButterKnife.bind(this);


        init();
        addListener();
    }

    public void init(){

        viewpager.setNoScroll(true);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_DianPuAdd.this.finish();
            }
        });

        // The "title" extra is required: if it is missing, title is null and the equals checks in
        // initFragment throw. "content" may be absent.
        title=getIntent().getExtras().getString("title");
        shopid=getIntent().getExtras().getString("shopid");
        try{
            allDataJSON=new JSONObject(getIntent().getExtras().getString("content"));
        }catch (Exception e){}
        titleText.setText(title);

        AndroidPermission.getLocationPermissions(this);

        initFragment();
    }

    private void initFragment() {
        fragment1=new Fragment_DianPuAdd1();
        // Step 1 reports completion by moving to step 2; when AppHelper.appIsSign is true,
        // pageSelect then checks step 1's data first.
        fragment1.setOperAction(new Fragment_DianPuAdd1.OperAction() {
            @Override
            public void action(String name, String value) {
                pageSelect(1);
            }
        });
        // Each fragment gets the same allDataJSON, which may be null, to prefill its fields before
        // it is attached to the pager.
        fragment1.recoveryData(allDataJSON);
        fragment2=new Fragment_DianPuAdd2();
        fragment2.setOperAction(new Fragment_DianPuAdd2.OperAction() {
            @Override
            public void action(String name, String value) {
                // Step 2 sends "next" to advance; any other name goes back to step 1.
                if(name.equals("next")) {
                    pageSelect(2);
                }else{
                    pageSelect(0);
                }
            }
        });
        fragment2.recoveryData(allDataJSON);
        fragment3=new Fragment_DianPuAdd3();
        fragment3.setOperAction(new Fragment_DianPuAdd3.OperAction() {
            @Override
            public void action(String name, String value) {
                sendInputData();
            }
        });
        fragment3.recoveryData(allDataJSON);
        // Only this exact title puts the last step into edit mode; the same string decides whether
        // the shop id and user id are sent.
        if(title.equals("编辑店铺信息")){
            fragment3.setEditPage(true);
        }

        // Returns the three prebuilt instances instead of creating new ones, so the activity keeps
        // direct references to the fragments it reads from when submitting.
        FragmentPagerAdapter fragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                if(i==0){
                    return fragment1;
                }
                else if(i==1){
                    return fragment2;
                }
                else if(i==2){
                    return fragment3;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        viewpager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
        // alive and their entered data is still readable at submit time.
        viewpager.setOffscreenPageLimit(3);
    }

    private void addListener() {
        // Replaces the listener set in init(), so the title-bar back button asks for confirmation
        // instead of finishing at once.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        item1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSelect(0);
            }
        });
        item2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSelect(1);
            }
        });
        item3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSelect(2);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Re-entering pageSelect for the page just selected repeats its checks and
                // setOCRData calls; the keyboard is then hidden from whichever step was being
                // typed in.
                pageSelect(i);
                KeyBoardOper.hideKeyBoard(context,item1Tv);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Validates the steps in order and stops at the first whose getData() returns false, so a
     * later step's checks never run while an earlier one fails. Only after all three pass is the
     * loading dialog shown and the request started; SendShopDataTask.onPostExecute or the handler
     * dismisses it.
     */
    public void sendInputData(){

        if(!fragment1.getData())
            return;
        if(!fragment2.getData())
            return;
        if(!fragment3.getData())
            return;

        loadingDialog=new QDDProgressDialog(context);
        loadingDialog.setProgressText("数据提交中，请稍后...");
        loadingDialog.show();

        new SendShopDataTask().execute();

    }

    /**
     * Moves to step position (0 to 2). When AppHelper.appIsSign is true, it first requires every
     * earlier step to pass getData(); going back to step 0 is never checked. For example,
     * pageSelect(2) with step 2 failing returns before any indicator or page changes.
     */
    public void pageSelect(int position){
        if(AppHelper.appIsSign(context)) {
            if (position == 1) {
                if (!fragment1.getData())
                    return;
            } else if (position == 2) {
                if (!fragment1.getData())
                    return;
                if (!fragment2.getData())
                    return;
            }
        }

        // All three indicators are reset to gray first, so only the selected step ends up green.
        item1Tv.setBackgroundResource(R.drawable.bg_circle_gray);
        item2Tv.setBackgroundResource(R.drawable.bg_circle_gray);
        item3Tv.setBackgroundResource(R.drawable.bg_circle_gray);
        if(position==0){
            item1Tv.setBackgroundResource(R.drawable.bg_circle_green);
        }
        else if(position==1){
            item2Tv.setBackgroundResource(R.drawable.bg_circle_green);
            fragment2.setOCRData();
        }
        else if(position==2){
            // Step 3 refreshes step 2 as well, since jumping from step 1 to step 3 by its
            // indicator never passes through position 1.
            fragment2.setOCRData();
            fragment3.setOCRData();
            item3Tv.setBackgroundResource(R.drawable.bg_circle_green);
        }
        viewpager.setCurrentItem(position);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout(String msg) {
        // Logout closes the form; onUserLogin needs no action here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Exceptions from a fragment's handler are printed and do not propagate out of this
        // method.
        try {

            // Only RESULT_OK with 66, CHOOSE_POSITION or 6451 goes to fragment 2 or 3. Every other
            // result, including cancels, goes to fragment1.
            if(resultCode==RESULT_OK&&requestCode==66){
                fragment1.onActivityResult(requestCode, resultCode, data);
            } else if(resultCode==RESULT_OK&&requestCode==Activity_Position_Choose.CHOOSE_POSITION){
                fragment2.onActivityResult(requestCode, resultCode, data);
            }
            else if(resultCode==RESULT_OK&&requestCode==6451){
                fragment3.onActivityResult(requestCode, resultCode, data);
            }
            else {
                fragment1.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the add or edit request off the main thread. The server reply is kept in
     * joData rather than in the task result, which is always null; joData stays null if building
     * the request, the call or the parsing throws.
     */
    private class SendShopDataTask extends AsyncTask<Void, Void, List<String>> {
        JSONObject joData=null;

        @Override
        protected List<String> doInBackground(Void... params) {

            try {
                JSONObject addJO=new JSONObject();
                // Request shape: verify_code at the top level, plus the shop and user objects
                // built below.
                addJO.put("verify_code",fragment3.authCodeStr);

                JSONObject shopJO=new JSONObject();
                // Only the edit-title request carries the shop id.
                if(title.equals("编辑店铺信息")){
                    shopJO.put("id",shopid);
                }
                // The shop name is read from a static field of Fragment_DianPuAdd2, unlike the
                // other values, which come from instance fields.
                shopJO.put("name",Fragment_DianPuAdd2.shopNameStr);
                // Coordinates go through DataDispose.roundDoubleChange with 6 as its second
                // argument before they are sent.
                shopJO.put("longitude",DataDispose.roundDoubleChange(fragment2.longitude,6));
                shopJO.put("latitude",DataDispose.roundDoubleChange(fragment2.latitude,6));
                shopJO.put("address",fragment2.shopAddressStr);
                shopJO.put("certificate_code",fragment2.shopBusinessCodeStr);
                // Attachments are keyed "1" to "6", taking the upload URL of each of the first
                // fragment's six image slots in this fixed order.
                JSONObject attachmentsJO=new JSONObject();
                attachmentsJO.put("1",fragment1.upFileShopOut1.upImgUrl);
                attachmentsJO.put("2",fragment1.upFileBusinessCode2.upImgUrl);
                attachmentsJO.put("3",fragment1.upFileContractPage17.upImgUrl);
                attachmentsJO.put("4",fragment1.upFileContractPage28.upImgUrl);
                attachmentsJO.put("5",fragment1.upFileIdcard3.upImgUrl);
                attachmentsJO.put("6",fragment1.upFileIdcardBack4.upImgUrl);
                shopJO.put("attachments",attachmentsJO);

                JSONObject userJO=new JSONObject();
                userJO.put("realname",fragment3.realNameStr);
                userJO.put("tel",fragment3.phoneStr);
                userJO.put("id_card",fragment3.idCardStr);
                // Edit mode also writes the same values into allDataJSON, using the flat keys
                // attachments_1 to attachments_6 for the images, so the caller receives an updated
                // record. This needs allDataJSON to hold a "user" object; without one, an
                // exception skips the request and leaves joData null.
                if(title.equals("编辑店铺信息")) {
                    userJO.put("user_id",allDataJSON.optJSONObject("user").optString("user_id"));
                    allDataJSON.put("name",Fragment_DianPuAdd2.shopNameStr);
                    allDataJSON.put("longitude",DataDispose.roundDoubleChange(fragment2.longitude,6));
                    allDataJSON.put("latitude",DataDispose.roundDoubleChange(fragment2.latitude,6));
                    allDataJSON.put("address",fragment2.shopAddressStr);
                    allDataJSON.put("certificate_code",fragment2.shopBusinessCodeStr);
                    allDataJSON.put("attachments_1",fragment1.upFileShopOut1.upImgUrl);
                    allDataJSON.put("attachments_2",fragment1.upFileBusinessCode2.upImgUrl);
                    allDataJSON.put("attachments_3",fragment1.upFileContractPage17.upImgUrl);
                    allDataJSON.put("attachments_4",fragment1.upFileContractPage28.upImgUrl);
                    allDataJSON.put("attachments_5",fragment1.upFileIdcard3.upImgUrl);
                    allDataJSON.put("attachments_6",fragment1.upFileIdcardBack4.upImgUrl);
                    JSONObject userInfo=allDataJSON.optJSONObject("user");
                    userInfo.put("realname",fragment3.realNameStr);
                    userInfo.put("tel",fragment3.phoneStr);
                    userInfo.put("id_card",fragment3.idCardStr);
                    allDataJSON.put("user",userInfo);
                }
                addJO.put("shop",shopJO);
                addJO.put("user",userJO);

                // Only "新增店铺" selects the add endpoint; every other title, including the edit
                // title, goes to the edit endpoint.
                if(title.equals("新增店铺")) {
                    String result = NetDatalayer_QianYue.http_shop_add(addJO);
                    joData =new JSONObject(result);
                }
                else{
                    String result = NetDatalayer_QianYue.http_shop_edit(addJO);
                    joData =new JSONObject(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground; a checkData result of 0 counts as success.
         */
        protected void onPostExecute(final List<String> strings) {

            try {
                if (CheckData.checkData(context, joData) == 0) {

                    //结束页面
                    Intent intent = getIntent();
                    if(title.equals("新增店铺")) {
                        DataDispose.showToast(context, "签约成功");
                    }else{
                        Bundle bundle= new Bundle();
                        bundle.putString("data",allDataJSON.toString());
                        intent.putExtras(bundle);
                        DataDispose.showToast(context, "修改成功");
                    }
                    loadingDialog.dismiss();
                    setResult(RESULT_OK,intent);
                    finish();



                } else {
                    // toastStr is set before the message is posted, and the toast is queued before
                    // the dismiss, so the handler shows the server's message first and then closes
                    // the dialog.
                    toastStr = joData.optString("message");
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                // Reached when a step above throws, for example on an unusable joData; a generic
                // failure toast replaces the server message.
                e.printStackTrace();
                DataDispose.showToast(context, "数据提交失败，请稍后重试");
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }

            super.onPostExecute(strings);
        }
    }

    /**
     * 清理拍照所用的缓存文件
     */
    public void clearImageCatch(String path){

        // Walks path recursively and deletes only files whose names start with "1"; other files
        // and all directories are left in place. For example, with imgcache/a/1x.jpg and
        // imgcache/b.jpg, only 1x.jpg is removed. A missing directory, or one whose listing comes
        // back null, ends that branch, and errors are printed rather than thrown.
        try {
            File dir = new File(path);
            if(!dir.exists()){//判断该目录是否存在
                return ;
            }
            File[] files = dir.listFiles();
            if(files == null){
                return ;
            }
            for(File file : files){
                if(file.isFile()){
                    if(file.getName().startsWith("1")) {
                        FileDispose.deleteFile(file);
                    }
                }else if(file.isDirectory()){
                    clearImageCatch(file.getAbsolutePath());
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 弹出提示
     */
    public void back(){
        // Any button closes the dialog, but only the one with id dialogcancel finishes the
        // activity and clears the image cache. finish() does not stop this method, so the cache is
        // still cleared afterwards.
        BaseDialog baseDialog=new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View v, String result) {
                if(v.getId()== R.id.dialogcancel){
                    Activity_DianPuAdd.this.finish();
                    clearImageCatch(ApplicationApp.savePath+"/img/imgcache/");
                }
                dialog.dismiss();
            }
        });
        baseDialog.setTitleText("提示");
        baseDialog.setContentText("数据暂未保存，您确定要关闭吗?");
        baseDialog.setButtonText("取消","关闭");
        baseDialog.show();
    }

    /**
     * 重写按返回键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so that it opens the confirmation dialog instead of closing the
        // form; other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // These static fields outlive the activity instance, so they are cleared here to keep one
        // session's values out of the next.
        Fragment_DianPuAdd1.idCardName="";
        Fragment_DianPuAdd1.idCardNo="";
        Fragment_DianPuAdd1.businessUserName="";
        Fragment_DianPuAdd1.businessName="";
        Fragment_DianPuAdd1.businessCode="";
        Fragment_DianPuAdd1.businessAddress="";
        Fragment_DianPuAdd1.shopLongitude=0;
        Fragment_DianPuAdd1.shopLatitude=0;
        super.onDestroy();
    }
}
