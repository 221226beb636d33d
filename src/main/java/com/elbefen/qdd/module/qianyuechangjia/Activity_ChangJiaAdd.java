/*
 * Runs a three-step wizard for adding or editing a supplier. Three fragments sit in a pager that
 * cannot be swiped, and each is prefilled from the "content" extra. Step buttons, page changes and
 * fragment callbacks all go through pageSelect, which can refuse to move forward while earlier
 * steps fail getData(). The third step's action calls sendInputData, which checks all three steps
 * and starts SendSupplierDataTask. That task builds supplier, attachment and user JSON from the
 * fragments' fields and calls the add or edit endpoint, choosing by title. On success the activity
 * returns RESULT_OK, and failures are reported through the Handler's toast and dialog-dismiss
 * messages.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.app.Activity;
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
import com.elbefen.qdd.module.qianyuedianpu.NetDatalayer_QianYue;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 【签约厂家】
 */
public class Activity_ChangJiaAdd extends FragmentActivity implements AppObserverInterface {

	/**
	 * Set to the activity itself in onCreate; toasts, dialogs and the keyboard helper use it.
	 */
	private Context context;

	/**
	 * Message codes for handler; handleMessage acts only on HANDLER_DIALOG_DISMISS and
	 * HANDLER_SHOW_TOAST.
	 */
	public final int HANDLER_DIALOG_DISMISS = 1;
	public final int HANDLER_SHOW_TOAST = 2;
	public final int HANDLER_ADD_SUCCESS = 3;
	public final int HANDLER_ADD_FAIL = 4;

	/**
	 * Picks the mode. "编辑厂家信息" makes fragment3 an edit page and adds the supplier and user ids on
	 * submit. Only "新增厂家" calls the add endpoint, and any other title calls the edit endpoint.
	 */
	String title = ""; //标题
	String supplierid = "";
	/**
	 * Stays null when the "content" extra is missing or is not valid JSON. In edit mode the task
	 * writes the submitted values into it, and on success it is returned to the caller as the
	 * "data" extra.
	 */
	JSONObject allDataJSON = null;	//编辑厂家信息

	@BindView(R.id.item1_tv) TextView item1Tv;
	@BindView(R.id.item2_tv) TextView item2Tv;
	@BindView(R.id.item3_tv) TextView item3Tv;
	@BindView(R.id.viewpager) NoScrollViewPager viewpager;
	@BindView(R.id.leftView) RelativeLayout leftView;
	@BindView(R.id.title_text) TextView titleText;
	/**
	 * Public so that the nested task and onActivityResult can read each page's input and forward
	 * results to it.
	 */
	public Fragment_ChangJiaAdd1 fragment1; //第一个页面
	public Fragment_ChangJiaAdd2 fragment2; //第二个页面
	public Fragment_ChangJiaAdd3 fragment3; //第三个页面


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color , false );
		setContentView(R.layout.activity_dianpuadd);
		ButterKnife.bind(this);
		init();
		addListener();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
        // With swiping off, pages change only through setCurrentItem in pageSelect, so its checks
        // cannot be bypassed by a swipe.
        viewpager.setNoScroll(true);	//禁止滑动viewpager

        // addListener runs right after init and sets a new listener on leftView, replacing this
        // one, so the left button ends up calling back().
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// getExtras() and the "title" extra must be present, because title.equals is called on it
		// later without a null check.
		title = getIntent().getExtras().getString("title");
		supplierid = getIntent().getExtras().getString("supplierid");
		// A parse failure is swallowed and leaves allDataJSON null, which is then passed to each
		// fragment's recoveryData.
		try{
			allDataJSON = new JSONObject(getIntent().getExtras().getString("content"));
		}catch (Exception e){}
		titleText.setText(title);

		//获取定位相关权限
        AndroidPermission.getLocationPermissions(this);
        //初始化Fragmeng
		initFragment();
	}

    /**
     * 初始化Fragmeng
     */
    private void initFragment() {

	    //第一个页面
        fragment1 = new Fragment_ChangJiaAdd1();
        // The tag is ignored; any action from page one moves to page two, subject to pageSelect's
        // check.
        fragment1.setOperAction(new Fragment_ChangJiaAdd1.OperAction() {
            @Override
            public void action(String tag, String params) {
                pageSelect(1);
            }
        });
        fragment1.recoveryData(allDataJSON);

        //第二个页面
        fragment2 = new Fragment_ChangJiaAdd2();
        fragment2.setOperAction(new Fragment_ChangJiaAdd2.OperAction() {
            @Override
            public void action(String tag, String params) {
                // Only the tag "next" moves forward to page three; any other tag goes back to page
                // one.
                if(tag.equals("next")){
                    pageSelect(2);
                }else{
                    pageSelect(0);
                }
            }
        });
        fragment2.recoveryData(allDataJSON);

        //第三个页面
        fragment3 = new Fragment_ChangJiaAdd3();
        fragment3.setOperAction(new Fragment_ChangJiaAdd3.OperAction() {
            @Override
            public void action(String tag, String params) {
                // The third page's action is the only route to submitting from this activity.
                sendInputData();
            }
        });
        fragment3.recoveryData(allDataJSON);
        if(title.equals("编辑厂家信息")){
            fragment3.setEditPage(true);
        }

        //进行viewpager适配
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if(position == 0){
                    return fragment1;
                }else if(position == 1){
                    return fragment2;
                }else if(position == 2){
                    return fragment3;
                }
                // Not reached in practice, since getCount limits positions to 0 to 2.
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        viewpager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive while the user moves between them,
        // so their input is not lost.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * 添加监听器
     */
    private void addListener(){
        // Replaces the finish() listener set in init, so leaving asks for confirmation first.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
	    item1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pageSelect(0);
            }
        });
        item2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pageSelect(1);
            }
        });
	    item3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pageSelect(2);
            }
        });

	    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            	// Every page change runs through the same checks and indicator updates as the step
            	// buttons.
            	pageSelect(position);
                KeyBoardOper.hideKeyBoard(context, item1Tv);	//隐藏键盘
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //提交签约数据
    public void sendInputData(){
        // && stops at the first step that fails, so later steps' getData is not called in that
        // case. The dialog is assigned before the task starts so that onPostExecute and the
        // handler can dismiss it.
        if(fragment1.getData() && fragment2.getData() && fragment3.getData()){
            loadingDialog = new QDDProgressDialog(context);
            loadingDialog.setProgressText("数据提交中，请稍后...");
            loadingDialog.show();
            new SendSupplierDataTask().execute();
        }
    }

	/**
	 * 选择页面
	 */
	public void pageSelect(int index){
        // Forward checks apply only when AppHelper.appIsSign returns true; otherwise any page can
        // be selected. For example, tapping step three while fragment1.getData() is false returns
        // here, leaving the page and indicators unchanged.
        if(AppHelper.appIsSign(context)) {
            if(index == 1){ //第一页未完善好就去第二页
                if(fragment1.getData()==false){
                    return;}
            }else if(index == 2){ //有一页未完善好就去第三页
                if(fragment1.getData()==false || fragment2.getData()==false){
                    return;}
            }
        }
		// All three indicators are reset to gray first, so exactly one of them turns green for
		// index 0 to 2.
		item1Tv.setBackgroundResource(R.drawable.bg_circle_gray);
		item2Tv.setBackgroundResource(R.drawable.bg_circle_gray);
		item3Tv.setBackgroundResource(R.drawable.bg_circle_gray);
		if(index == 0){
			item1Tv.setBackgroundResource(R.drawable.bg_circle_green);
		}else if(index == 1){
			item2Tv.setBackgroundResource(R.drawable.bg_circle_green);
			// Entering page two refreshes fragment2 through setOCRData. Entering page three
			// refreshes both fragment2 and fragment3, since the user may jump there directly.
			fragment2.setOCRData();
		}else if(index == 2){
            fragment2.setOCRData();
            fragment3.setOCRData();
			item3Tv.setBackgroundResource(R.drawable.bg_circle_green);
		}
		viewpager.setCurrentItem(index);
	}

	@Override
	public void onUserLogout(String msg) {
		finish();
	}

	@Override
	public void onUserLogin() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are dispatched by request code: 66 goes to fragment1, CHOOSE_POSITION to
		// fragment2, and 6451 to fragment3.
		try {
			//分配给指定的fragment去执行
			if(resultCode == Activity.RESULT_OK && requestCode == 66){
                fragment1.onActivityResult(requestCode, resultCode, data);
			}else if(resultCode == Activity.RESULT_OK && requestCode == Activity_Position_Choose.CHOOSE_POSITION){
                fragment2.onActivityResult(requestCode, resultCode, data);
			}else if(resultCode == Activity.RESULT_OK && requestCode == 6451){
                fragment3.onActivityResult(requestCode, resultCode, data);
			}else{ //如果requestCode还是找不到，默认是fragment1
                fragment1.onActivityResult(requestCode, resultCode, data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 清除module中使用到的图片缓存
     */
    public void clearImageCatch(String path){
        try {
            File folder = new File(path);

            //判断文件夹是否存在，删除制定缓存图片
            if (folder.exists() == false) {
                return;
            }

            //获取当前目录下的所有文件
            File[] files = folder.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    if(file.getName().startsWith("1")){
                        FileDispose.deleteFile(file);   //删除文件
                    }
                } else if (file.isDirectory()) {
                    clearImageCatch(file.getAbsolutePath());    //如果是文件夹，递归
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 返回
     */
    public void back(){
        //弹出提示框
        BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
            @Override
            public void OnClick(Dialog dialog, View view, String tag) {
                // Only the button with id dialogcancel closes the activity and clears the image
                // cache; any button dismisses the dialog.
                if(view.getId()==R.id.dialogcancel){
                    finish();
                    clearImageCatch(ApplicationApp.savePath + "/img/imgcache/");
                }
                dialog.dismiss();
            }
        });
        dialog.setTitleText("提示");
        dialog.setContentText("数据暂未保存，您确定要关闭吗?");
        dialog.setButtonText("取消", "关闭");
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key, so the activity stays until the dialog
            // confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	//提交厂家信息 网络请求
    private class SendSupplierDataTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Stays null if building the request, the network call or parsing fails; onPostExecute
         * then hands null to CheckData.checkData.
         */
        JSONObject joData = null;

        @Override
        protected List<String> doInBackground(Void... voids) {
            try {
                JSONObject ClassParamJson = new JSONObject();
                //code字段
                ClassParamJson.put("verify_code", fragment3.authCodeStr);

                //Supplier字段
                JSONObject SupplierJSON = new JSONObject();
                if(title.equals("编辑厂家信息")) { //如果是编辑操作，需添加厂家id编号
                    SupplierJSON.put("id", supplierid);
                }
                // The name comes from a static field of Fragment_ChangJiaAdd2, not from the
                // fragment2 instance.
                SupplierJSON.put("name", Fragment_ChangJiaAdd2.shopNameStr);
                // Coordinates are rounded with the same roundDoubleChange call used for
                // allDataJSON below, so both copies hold the same values.
                SupplierJSON.put("longitude", DataDispose.roundDoubleChange(fragment2.longitude, 6));
                SupplierJSON.put("latitude", DataDispose.roundDoubleChange(fragment2.latitude, 6));
                SupplierJSON.put("address", fragment2.shopAddressStr);
                SupplierJSON.put("certificate_code", fragment2.shopBusinessCodeStr);
                SupplierJSON.put("profit_rate", fragment2.chooseRatio);

                //attachments任务
                JSONObject AttachmentsJSON = new JSONObject();
                // Keys "1" to "6" map one-to-one to the attachments_1 to attachments_6 entries
                // written into allDataJSON in edit mode.
                AttachmentsJSON.put("1", fragment1.upFileShopOut1.upImgUrl);
                AttachmentsJSON.put("2", fragment1.upFileBusinessCode2.upImgUrl);
                AttachmentsJSON.put("3", fragment1.upFileContractPage17.upImgUrl);
                AttachmentsJSON.put("4", fragment1.upFileContractPage28.upImgUrl);
                AttachmentsJSON.put("5", fragment1.upFileIdcard3.upImgUrl);
                AttachmentsJSON.put("6", fragment1.upFileIdcardBack4.upImgUrl);
                SupplierJSON.put("attachments", AttachmentsJSON);

                //User任务
                JSONObject UserJSON = new JSONObject();
                UserJSON.put("realname", fragment3.realNameStr);
                UserJSON.put("tel", fragment3.phoneStr);
                UserJSON.put("id_card", fragment3.idCardStr);
                if (title.equals("编辑厂家信息")) { //编辑任务时要添加对应user的编号(自动填充原始数据)
                    // Edit mode needs allDataJSON with a "user" object. If either is absent this
                    // throws, and the catch leaves joData null, so no request is sent.
                    UserJSON.put("user_id", allDataJSON.optJSONObject("user").optString("user_id"));
                    //编辑提交时，要改变的任务数据
                    allDataJSON.put("name", Fragment_ChangJiaAdd2.shopNameStr);
                    allDataJSON.put("longitude", DataDispose.roundDoubleChange(fragment2.longitude, 6));
                    allDataJSON.put("latitude", DataDispose.roundDoubleChange(fragment2.latitude, 6));
                    allDataJSON.put("address", fragment2.shopAddressStr);
                    allDataJSON.put("certificate_code", fragment2.shopBusinessCodeStr);
                    allDataJSON.put("profit_rate", fragment2.chooseRatio);
                    allDataJSON.put("attachments_1", fragment1.upFileShopOut1.upImgUrl);
                    allDataJSON.put("attachments_2", fragment1.upFileBusinessCode2.upImgUrl);
                    allDataJSON.put("attachments_3", fragment1.upFileContractPage17.upImgUrl);
                    allDataJSON.put("attachments_4", fragment1.upFileContractPage28.upImgUrl);
                    allDataJSON.put("attachments_5", fragment1.upFileIdcard3.upImgUrl);
                    allDataJSON.put("attachments_6", fragment1.upFileIdcardBack4.upImgUrl);
                    //UserJSON数据
                    JSONObject userJSON = allDataJSON.optJSONObject("user");
                    userJSON.put("realname", fragment3.realNameStr);
                    userJSON.put("tel", fragment3.phoneStr);
                    userJSON.put("id_card", fragment3.idCardStr);
                    allDataJSON.put("user", userJSON);
                }

                //添加字段
                ClassParamJson.put("supplier", SupplierJSON);
                ClassParamJson.put("user", UserJSON);

                //根据不同任务采用不同请求
                String jsonStr = "";
                // Only the exact title "新增厂家" reaches the add endpoint.
                if (title.equals("新增厂家")) { //新增任务
                    jsonStr = NetDatalayer_QianYue.http_supplier_add(ClassParamJson);
                } else { //编辑任务
                    jsonStr = NetDatalayer_QianYue.http_supplier_edit(ClassParamJson);
                }
                joData = new JSONObject(jsonStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> resultData) {
            try {
                int code = CheckData.checkData(context, joData);
                // A code of 0 from CheckData.checkData is treated as success.
                if(code == 0) { //提交成功
                    // The activity's own launch intent is reused as the result, so in edit mode it
                    // carries its original extras plus "data".
                    Intent intent = getIntent();
                    if(title.equals("新增厂家")) {
                        DataDispose.showToast(context,"签约成功");
                    }else{
                        Bundle bundleData = new Bundle();
                        bundleData.putString("data", allDataJSON.toString());
                        intent.putExtras(bundleData);
                        DataDispose.showToast(context,"修改成功");
                    }
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();    //取消对话框
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{ //检验数据错误
                    // The toast text is the server's "message" field; the toast and the dismiss
                    // are posted as separate messages.
                    toastStr = joData.optString("message");
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DataDispose.showToast(context, "数据提交失败，请稍后重试");
                handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
            }
            super.onPostExecute(resultData);
        }
    }

    private String toastStr = "";        //需要显示的消息内容(toast)
    private QDDProgressDialog loadingDialog;     //加载对话框
    /**
     * Created when the activity is constructed, so its messages are handled on the main thread,
     * where touching views and dialogs is allowed.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DIALOG_DISMISS:
                    try {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();    //取消对话框
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_TOAST:
                    DataDispose.showToast(context,toastStr); //激活toast
                    break;
            }

        }
    };

	@Override
	protected void onDestroy() { //清空拍摄的缓存数据
		// These static fields outlive the activity, so they are reset here to keep the next wizard
		// from starting with old values.
		Fragment_ChangJiaAdd1.idCardName = "";
		Fragment_ChangJiaAdd1.idCardNo = "";
		Fragment_ChangJiaAdd1.businessUserName = "";
		Fragment_ChangJiaAdd1.businessName = "";
		Fragment_ChangJiaAdd1.businessCode = "";
		Fragment_ChangJiaAdd1.businessAddress = "";
		Fragment_ChangJiaAdd1.shopLongitude = 0.0;
		Fragment_ChangJiaAdd1.shopLatitude = 0.0;
		super.onDestroy();
	}
}
