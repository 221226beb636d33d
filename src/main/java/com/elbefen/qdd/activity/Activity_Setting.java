/*
 * Runs the settings screen, where each menu row opens another screen, shows a chooser or confirm
 * dialog, or posts a message to the main-thread handler. WeChat binding is a chain of steps:
 * login_wexinLogin sends an auth request to the WeChat app, and MyReceiver later gets a broadcast
 * carrying a WeChat API URL. The handler then calls return_wxLogin, which fetches that URL and
 * then the user-info endpoint through Volley, and a second handler message runs bindWeChat to post
 * the ids to the server on a worker thread. The steps pass data through fields (responseURL,
 * openid, unionid, response, toastStr, loadingDialog) rather than parameters, so each field must
 * be written before the message that reads it is sent. The receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.elbefen.qdd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.UpdateInterface;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.HttpUpdateManager_QDD;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.libs.AppObserverManager;
import com.elbefen.qdd.view.QDDProgressDialog;
import com.elbefen.share.ElbefenShareSDK;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class Activity_Setting extends Activity_Base implements View.OnClickListener{
	/**
	 * Replaced with a new dialog each time return_wxLogin or bindWeChat starts, so
	 * UPLOAD_DIALOG_DISMISS only closes the most recent one.
	 */
	private QDDProgressDialog loadingDialog;
	private Context context;
	RequestQueue mQueue;
	/** 用于清理完之后，消除加载窗 */
	private final int UPLOAD_CLEAR_SUCCESS = 11,UPLOAD_DIALOG_DISMISS = 12,HANDLER_SHOW_TOAST = 13;
	private final int HANDLER_WX_LOGIN = 501;//流程处理
	private final int HANDLER_WX_RETURN = 500;//流程处理
	private final int HANDLER_FORCE_UPDATE = 1;//强制更新
	private final int UPLOAD_TOAST_SUCCESS = 101 , UPLOAD_TOAST_FAIL = 102 , UPLOAD_TOAST_UPDATE = 103;//刷新UI
	/**
	 * Kept between taps so a later update check can see whether its dialogs are still open, and so
	 * onDestroy and onActivityResult can reach it.
	 */
	HttpUpdateManager_QDD update = null;
	/** 接收广播 */
	private MyReceiver receiver;
	/** 用于接收超强二维码识别的值 */
	String cashier_mac = "",cashier_token = "";
	/**提示信息*/
	String toastStr="";
	
	/**
	 * Volley callbacks, the worker thread and the receiver all route their UI work through this
	 * handler by message code, so toasts and dialog changes run on the main thread that created
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_FORCE_UPDATE://强制更新
				try {
					// The first tap always builds an update manager. Later taps rebuild it only
					// when the previous check did not set isNewVersion and neither its prompt
					// dialog nor its download dialog is showing. If isNewVersion is true, the tap
					// does nothing.
					if (update == null) {
						update = new HttpUpdateManager_QDD(Activity_Setting.this,false,ApplicationApp.DIALOG_STYLE,15,true,new UpdateInterface() {
								@Override
								public void getUpdateContent(String data) {
									DLog.i("tag", "data="+data);
								}
							});
					} else {
						if (update.isNewVersion == false) {
							if (update.dialog != null && update.dialog.isShowing()) {
								return;
							} else if (update.downloadDialog != null && update.downloadDialog.isShowing()) {
								return;
							} else {
								update = new HttpUpdateManager_QDD(Activity_Setting.this,false,ApplicationApp.DIALOG_STYLE,15,true,new UpdateInterface() {
										@Override
										public void getUpdateContent(String data) {
											DLog.i("tag", "data="+data);
										}
									});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case UPLOAD_TOAST_SUCCESS:
				//刷新UI
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			case UPLOAD_TOAST_FAIL:
				//刷新UI
				Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			case UPLOAD_TOAST_UPDATE:
				//刷新UI
				Toast.makeText(context, "当前版本已是最新", Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_WX_LOGIN://流程处理
				bindWeChat();
				break;
			case HANDLER_WX_RETURN://流程处理
				return_wxLogin();
				break;
			case HANDLER_SHOW_TOAST://提示信息
				AppHelper.showToast(context,toastStr);
				break;
			case UPLOAD_CLEAR_SUCCESS:
				Toast.makeText(context, "清理完成!", Toast.LENGTH_SHORT).show();
				// Chains straight into UPLOAD_DIALOG_DISMISS, so a single success message both
				// shows the toast and closes the progress dialog.
				handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
				break;
			case UPLOAD_DIALOG_DISMISS:
				try {
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.setContentView(R.layout.activity_setting);
		title_text.setText("设置");
		init();
		addListener();
	}

	/** 初始化 */
	public void init() {
		mQueue = Volley.newRequestQueue(context);
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.elbefen.medicalcenter.MY_RECEIVER");
		filter.addAction(context.getPackageName() + ".wxlogin");
		this.registerReceiver(receiver, filter);
	}

	/** 添加交互事件 */
	private void addListener() {
		findViewById(R.id.setting_guide).setOnClickListener(this);//初次使用
		findViewById(R.id.setting_advice).setOnClickListener(this);//意见反馈
		findViewById(R.id.setting_agreement).setOnClickListener(this);//用户使用协议
		findViewById(R.id.setting_aboutus).setOnClickListener(this);//关于我们
		findViewById(R.id.setting_update).setOnClickListener(this);//检查更新
		findViewById(R.id.setting_change_password).setOnClickListener(this);//修改密码
		findViewById(R.id.setting_wechat).setOnClickListener(this);//绑定微信
		findViewById(R.id.setting_loginout).setOnClickListener(this);//退出登录
		findViewById(R.id.setting_change_second_contact).setOnClickListener(this);//切换账号
	}

	@Override
	public void onClick(View v) {
		// When AppHelper.clickInterval(300) returns true, the tap is dropped, which keeps fast
		// double taps from opening two screens or dialogs.
		if( AppHelper.clickInterval(300)) return;
		switch (v.getId()) {
		case R.id.setting_guide://初次使用
			break;
		case R.id.setting_advice://意见反馈
			// An empty userId means no one is logged in, so feedback sends the user to the login
			// screen instead.
			if(ApplicationApp.userId.isEmpty()){
				//未登录,先登录
				this.startActivity(new Intent(context,Activity_Login.class));
				showToast("请先登录");
				break;
			}
			this.startActivity(new Intent(context,Activity_Advice.class));
			break;
		case R.id.setting_agreement://使用协议
			// 设置选项
			BaseDialog baseDialog = new BaseDialog(context,"list_choose",ApplicationApp.DIALOG_STYLE,null);
			baseDialog.setChooseItem(new String[] { "齐咚咚用户协议", "用户协议与隐私政策" ,"取消" },Gravity.CENTER, new BaseDialogChooseListener(){
				@Override
				public void OnItemClick(Dialog dialog, View v, int position) {
					dialog.dismiss();
					// Position 0 and position 1 each open a web page built on
					// ApplicationApp.ipAdd. Position 2 ("取消") only closes the dialog.
					if (position == 0) {
						// 阅读【齐咚咚用户协议】
						Bundle bundle = new Bundle();
						bundle.putString("title", "齐咚咚用户协议");
						bundle.putString("url",ApplicationApp.ipAdd+ "/plugin_1?c=api&a=document&view=seller_agreement");
						IntentDispose.startActivity(context, Activity_Web.class, bundle);
					} else if (position == 1) {
						// 阅读【用户协议与隐私政策】
						Bundle bundle = new Bundle();
	                    bundle.putString("url",ApplicationApp.ipAdd+ "/plugin_1/index/privacy");
	                    bundle.putString("title", "用户协议与隐私政策");
	                    IntentDispose.startActivity(context, Activity_Web.class, bundle);
					}
				}
			});
			baseDialog.setTitleText("请选择");
			baseDialog.show();
			break;
		case R.id.setting_aboutus://关于我们
			startActivity(new Intent(context,Activity_AboutUs.class));
			break;
		case R.id.setting_update://检查更新
			handler.sendEmptyMessage(HANDLER_FORCE_UPDATE);	//强制更新
			break;
		case R.id.setting_change_password://修改密码
			startActivity(new Intent(context,Activity_ModifyPassWord.class));
			break;
		case R.id.setting_wechat://微信
			login_wexinLogin();
			break;
			
		case R.id.setting_loginout://退出登录
			BaseDialog Dialog = new BaseDialog(context, "base",ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
				@Override
				public void OnClick(Dialog dialog, View v, String data) {
					dialog.dismiss();
					// The logout steps run only when the clicked view is R.id.dialogcancel. Any
					// other button just closes the dialog. They clear the stored login, delete
					// cached images, notify observers, pause push, then open login and close this
					// screen.
					if (v.getId() == R.id.dialogcancel) {
						// 设置未登录
						DataDisposeLayer.updataInf(false, "", null);
						clearImgData();
						//注销推送
						AppObserverManager.notifyUserLogout(Activity_Setting.this.context,"退出登录成功");
						MiPushClient.pausePush(ApplicationApp.context, null);
						
						IntentDispose.startActivity(Activity_Setting.this.context, Activity_Login.class);
						finish();
					}
				}
			});
			Dialog.setContentText("确定要退出登录吗?");
			Dialog.setTitleText("提示");
			Dialog.setButtonText("取消", "确定");
			Dialog.show();
			break;
		case R.id.setting_change_second_contact://切换账号(终端)
			Bundle bundle = new Bundle();
			bundle.putBoolean("isback", true);
			IntentDispose.startActivity(context,Activity_Creat_Second_Contact.class, bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static, so it can be called without this activity. The img folder is deleted and created
	 * again empty even if it did not exist before, and then the in-memory image cache is cleared.
	 */
	public static void clearImgData() {
		File file = new File(ApplicationApp.savePath + "/img/");
		if (file.exists()) {
			FileDispose.deleteFile(file);
		}
		file.mkdirs();
		ApplicationApp.memoryCache.clear ();
	}
	
	
	/**
	 * Holds the WeChat user-info JSON from the second request. bindWeChat reads headimgurl and sex
	 * from it, so it must be set before HANDLER_WX_LOGIN is sent.
	 */
	private JSONObject response = null;
	/**
	 * Written only by MyReceiver, and only after isWeChatApiUrl accepts the URL.
	 */
	private String responseURL="";
	/*********  微信  **********/
	String openid="",unionid="";
	String headimgurl="",sex="";//头像,性别
	JSONObject WXJO = new JSONObject();
	/**
	 * Runs two chained Volley requests. The first fetches responseURL and reads openid, unionid
	 * and access_token. The second calls the user-info endpoint with that token and openid. A
	 * failure at any step shows a toast and dismisses the loading dialog.
	 */
	public void return_wxLogin(){
		try {
			loadingDialog = new QDDProgressDialog(context);
			loadingDialog.setProgressText("加载中,请稍后...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			
			// 第一次请求
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					DLog.e("TAG", "onResponse received");
					try {
						// response 是一个String
						JSONObject jsonobject = new JSONObject(response);
						// optString gives "" when a key is absent, but the getString calls below
						// throw, which lands in the catch and shows the bind-failed toast.
						openid = jsonobject.optString("openid");
						unionid = jsonobject.optString("unionid");

						String httpUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
										+ jsonobject.getString("access_token")
										+ "&openid="
										+ jsonobject.getString("openid");

						// 第二次请求
						Response.Listener<JSONObject> listener2 = new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								DLog.e("TAG", "onResponse=" + response);
								// Stored on the activity before the binding message is sent,
								// because bindWeChat reads this field and not a parameter.
								Activity_Setting.this.response = response;
								// response 是一个JSONObject

								handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
								handler.sendEmptyMessage(HANDLER_WX_LOGIN);
							}
						};
						Response.ErrorListener errorListener2 = new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								DLog.e("TAG", error.getMessage());
								Toast.makeText(context, "获取数据失败，请重试！",
										Toast.LENGTH_SHORT).show();
								handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
							}
						};
						JsonObjectRequest request2 = new JsonObjectRequest(
								httpUrl, null, listener2, errorListener2) {

							@Override
							protected Response<JSONObject> parseNetworkResponse(
									NetworkResponse response) {
								try {
									String str = new String(response.data,
											"UTF-8");
									// The body is decoded as UTF-8 explicitly and also kept in
									// WXJO. Any decoding or JSON error becomes a ParseError, which
									// Volley delivers to errorListener2.
									WXJO = new JSONObject(str);
									return Response.success(
											WXJO,
											HttpHeaderParser
													.parseCacheHeaders(response));
								} catch (UnsupportedEncodingException e) {
									return Response.error(new ParseError(e));
								} catch (Exception je) {
									return Response.error(new ParseError(je));
								}
							}
						};
						mQueue.add(request2);

					} catch (Exception e) {
						toastStr = "绑定失败，请重试！";
						handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
						handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					DLog.e("TAG", error.getMessage());
					Toast.makeText(context, "获取数据失败，请重试！", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
				}
			};
			StringRequest request = new StringRequest(responseURL, listener,
					errorListener);
			mQueue.add(request);
		} catch (Exception e) {
			toastStr = "绑定失败，请重试！";
			handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
			e.printStackTrace();
		}
	}
	
	/**
	 * Only starts the WeChat auth. The result comes back later as the ".wxlogin" broadcast handled
	 * by MyReceiver. If the WeChat client is not installed, only a toast is shown.
	 */
	public void login_wexinLogin(){
		try {
			//登录
			if(ElbefenShareSDK.wxapi.isWXAppInstalled() ){
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				ElbefenShareSDK.wxapi.sendReq(req);
			}else{
				Toast.makeText(context, "微信客户端未安装，请确认!", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts openid, unionid and the avatar and gender fields to the server off the main thread,
	 * then shows the server's "message" text through HANDLER_SHOW_TOAST.
	 */
	public void bindWeChat(){
		//绑定微信
		try {
			loadingDialog = new QDDProgressDialog(context);
			loadingDialog.setProgressText("正在加载，请稍候...");
			loadingDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// If response is still null, this throws and falls into the catch below,
						// which shows the generic bind-failed toast.
						String str = NetDataLayer.http_bind_WeChat(openid,unionid,response.optString("headimgurl"),response.optString("sex"));
						JSONObject jResult = new JSONObject(str);
						// Both branches show the server message. The checkData result only decides
						// which case it is.
						if(CheckData.checkData(Activity_Setting.this.context, jResult) == 0){
							toastStr = jResult.optString("message");
							handler.sendEmptyMessage(HANDLER_SHOW_TOAST);// 绑定成功
						}else{
							toastStr = jResult.optString("message");
							handler.sendEmptyMessage(HANDLER_SHOW_TOAST);//绑定失败
						}
						handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
					} catch (Exception e) {
						toastStr = "绑定失败，请重试！";
						handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
						e.printStackTrace();
					}
					handler.sendEmptyMessage(UPLOAD_DIALOG_DISMISS);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Balances the registerReceiver call in init. Any exception is caught so that
			// super.onDestroy still runs.
			this.unregisterReceiver(receiver);
			if (update != null) {				
				update.stopDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		Log.e("tag", "Activity_Main onActivityResult");
		// Only request code 10086 is forwarded to the update manager, and only once it exists.
		if (requestCode == 10086 && update != null) {
			update.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private static boolean isWeChatApiUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& "api.weixin.qq.com".equalsIgnoreCase(uri.getHost());
	}
	
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Missing extras or a missing "action" extra throws a NullPointerException, which
				// the outer catch swallows, so the broadcast is ignored.
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// 网络连接发生变化
				} else if (intent.getAction().equals("com.elbefen.medicalcenter.MY_RECEIVER")) {
					if (intent.getExtras().getString("action").equals("camera_rq")) 
					{
						if (ApplicationApp.userId.equals("")) {
							AppHelper.showToast(context,"请先登录!");
							return;
						}
						
						// 超强二维码打印机登录
						try {
							JSONObject dev = new JSONObject(intent.getExtras().getString("data"));
							cashier_mac = dev.optString("mac");
							cashier_token = dev.optString("token");
							// Both mac and token must be non-empty before the cashier login screen
							// opens. JSON that cannot be parsed gets the same hint toast.
							if(cashier_mac.isEmpty() || cashier_token.isEmpty()){
								Toast.makeText(context, "请扫描收银机指定二维码!", Toast.LENGTH_SHORT).show();
							}else{
								Bundle bundle = new Bundle();
								bundle.putString("cashier_mac", cashier_mac);
								bundle.putString("cashier_token", cashier_token);
								IntentDispose.startActivity(context,Activity_Login_Cashier.class, bundle);
							}
						} catch (Exception e) {
							Toast.makeText(context, "请扫描收银机指定二维码!", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (intent.getAction().equals(context.getPackageName() + ".wxlogin")) {
					if (intent.getExtras().getString("action").equals("wxlogin")) {
						String url = intent.getExtras().getString("url");
						// URLs pointing anywhere else are dropped here, so return_wxLogin never
						// fetches them.
						if (!isWeChatApiUrl(url)) {
							return;
						}
						responseURL = url;
						DLog.e("tag", "responseURL received");
						handler.sendEmptyMessage(HANDLER_WX_RETURN);
					} 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
