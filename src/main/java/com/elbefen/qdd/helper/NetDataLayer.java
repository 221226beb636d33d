/*
 * Builds requests for the app's server API and returns each response body as a string. Most
 * methods join ApplicationApp.ipAdd with an endpoint path. They then hand HttpHelper either a
 * form-encoded string or a JSON text, using GET, POST or PUT. http_get_connect_address takes its
 * base address from a system property instead. Several methods pass user values through enc before
 * joining them into a form body. Image upload runs its own multipart POST to
 * ApplicationApp.upfileurl and reports progress through an Upload_Progress callback.
 */
package com.elbefen.qdd.helper;

import android.content.Context;
import android.util.Log;

import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetDataLayer {

	/**
	 * Receives upload progress as a whole percentage from 0 to 100, once for each transferred
	 * count the multipart entity reports.
	 */
	public interface Upload_Progress {
		public void Progress(int i);
	}

	// 上传图片到服务器，并回调上传进度
	public static String upload_file_img(Context mContext, String picpath, final Upload_Progress uploadProgress) {
		// Returns the server's response body, or an empty string when any step throws. The outer
		// catch covers client and request setup, and the inner one covers sending and reading.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			BasicHttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(ApplicationApp.upfileurl);

			try {
				final File file = new File(picpath);

				CustomMultipartEntity multipartContent = new CustomMultipartEntity(
						new CustomMultipartEntity.ProgressListener()

						{

							@Override
							public void transferred(long num) {
								// Percentage of the file's byte length counted so far; for
								// example, 512 of 1024 bytes gives 0.5 * 100 = 50. A missing or
								// empty file has length 0: a count of 0 then gives NaN, which
								// casts to 0, and any larger count gives Infinity, which casts to
								// Integer.MAX_VALUE and is cut to 99 below.
								int percent = (int) ((num / (double) file
										.length()) * 100);
								// A count beyond the file's length is reported as 99, so the
								// callback never receives a value above 100.
								if (percent > 100) {
									percent = 99;
								}
								if (uploadProgress != null) {
									uploadProgress.Progress(percent);
								}

							}
						});

				DLog.e("filename", "filename=" + file.getName());
				// We use FileBody to transfer an image
				multipartContent.addPart("file", new FileBody(file));
				// Sends the bare file name as its own text field beside the file part.
				multipartContent.addPart("mobile_file_post_name", new StringBody(file.getName()));
				httpPost.setEntity(multipartContent);
				HttpResponse response = httpClient.execute(httpPost,
						httpContext);
				// The body is read here, before the finally block shuts down the connection
				// manager that holds the connection.
				String result = EntityUtils.toString(response.getEntity());
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String enc(String s) {
		try {
			// URLEncoder uses form encoding, which turns spaces into "+" and a literal "+" into
			// "%2B", so the replace only touches spaces; "a b+c" becomes "a+b%2Bc" and then
			// "a%20b%2Bc". String.valueOf turns a null argument into the text "null".
			return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded text.
			return String.valueOf(s);
		}
	}

	// 获取要连接的服务器ip地址
	public static String http_get_connect_address() {
		DLog.e("tag", "http_get_connect_address");
		// The base address comes from the qdd.server system property when it is set, otherwise
		// from the built-in default.
		String result = HttpHelper.get_Https_Get(System.getProperty("qdd.server", "https://www.connect-server.example") + "/qdd_connection.php");
		return result;
	}

	// 登陆
	public static String http_login(String tel, String type,
									String pwd, String verifyCode, String openid) {
		DLog.e("tag", "http_login");
		// Every user value passes through enc, so a "&" or "=" inside a password cannot split or
		// add form fields.
		String param = "clientapp=android" + "&tel=" + enc(tel) + "&type="
				+ enc(type) + "&password=" + enc(pwd)
				+ "&verify_code=" + enc(verifyCode) + "&openid=" + enc(openid);
        // Only tel and type are logged; the password, code and openid stay out of the log.
        Log.e("tag", "http_login tel=" + tel + "&type=" + type);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
                + "/api/app/v0/login", param);
		return result;
	}

	// 体验账号登陆
	public static String http_login_experience(String type) {
		DLog.e("tag", "http_login");
		String param = "clientapp=android" + "&type="
				+ type;
		// Preview login has its own path, separate from http_login, and sends only the account
		// type.
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
				+ "/api/app/preview/v0/login", param);
		return result;
	}

	public static String http_first_login(JSONObject param) {
		String url = ApplicationApp.ipAdd+"/api/app/v0/dealer";
		// The JSON object is serialized with toString and posted as the body; a null param throws
		// NullPointerException here.
		String result = HttpHelper.get_Https_Post_JSON(url, param.toString());
		return result;
	}
	
		// 退出登陆
	public static String http_loginout(String tel) {
		// The argument is sent as the token field of the logout form.
		String param = "clientapp=android&token=" + tel;
		Log.e("tag", "http_loginout=" + param);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
						+ "/api/app/v0/logout", param);
		return result;
	}

	// 发送验证码
	public static String http_sendsmscode(String mobile) {
		DLog.e("tag", "http_sendsmscode");
		String param = "clientapp=android" + "&tel=" + mobile;
		Log.e("tag", "http_sendsmscode=" + param);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
				+ "/api/app/v0/verify_code", param);
		return result;
	}
	
	//意见反馈
	public static String http_advice(String content) {
		DLog.e("tag", "http_advice");
		String param = "clientapp=android&content="+enc(content);
		Log.e("tag", "http_advice=" + param);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
				+ "/api/app/v0/feedback", param);
		return result;
	}

	// 找回密码
	public static String http_findpwd(String tel, String smscode,
			String pwd) {
		String param = "clientapp=android" + "&tel=" + enc(tel)
				+ "&verify_code=" + enc(smscode) + "&password=" + enc(pwd);
		// Password reset uses PUT rather than POST.
		String result = HttpHelper.get_Https_Put(ApplicationApp.ipAdd
				+ "/api/app/v0/password", param);
		return result;
	}


	// 校验验证码
	public static String http_checksmscode(String tel, String smscode) {
		String param = null;
		JSONObject json = new JSONObject();
		try {
			json.put("tel", tel);
			// Android's JSONObject.put removes the key when the value is null, so a null tel or
			// code is left out of the body.
			json.put("verify_code", smscode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		param = json.toString();
		String result = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd + "/api/app/v0/check_verify_code",param);
		return result;
	}
	
	//收银员账号登陆
	public static String http_login_cashier(String mac,String faceCode) {
		String param = "&mac="+mac+"&token="+faceCode;
		Log.e("tag", "http_login_cashier mac=" + mac);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd + "/api/app/v0/shop_login", param);
		return result;
	}
	
	// 获取权限列表
	public static String http_module() {
        Log.e("tag", "http_module="+"");
		String result = null;
		// In experience mode the module list is narrowed by the shop-or-factory type sent as a
		// query parameter; otherwise no parameter is sent.
		if(ApplicationApp.isExperience){
			result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
					+ "/api/app/v0/module"+"?type="+ApplicationApp.shopOrFactory);
		}else {
			result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
					+ "/api/app/v0/module");
		}
		return result;
	}

    // 绑定微信号
    public static String http_bind_WeChat(String openid,String unionid,String headimgurl,String sex) {
        String param = "clientapp=android"+"&openid=" + openid + "&unionid="+unionid+"&headimgurl="+headimgurl+"&sex="+sex;
        Log.e("tag", "http_module=" + param);
        String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd + "/api/app/v0/wx",param);
        return result;
    }

	// 获取我的资讯列表
	public static String http_news() {
		Log.e("tag", "http_news_manage=" + "");
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/news_manage/news");
		return result;
	}

	public static String http_get_loading_img() {
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/startup");
		return result;
	}

	//OCR识别失败调用接口进行记录统计
	public static String http_send_ocr_fail() {
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/emerg?type=ocr");
		return result;
	}
	//获取角色权限
	public static String http_get_role_permission() {
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/role");
		return result;
	}

	// 校验锁密码
	public static String check_password(String token, String pass) {
		String param = "token=" + token
				+ "&pass=" + enc(pass);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
				+ "/plugin_2?c=api&a=checkCashLock", param);
		return result;
	}

	//更新regid
	public static String http_update_regid(String regid,String token) {
		// Only one push identifier is sent at a time: on Huawei devices regid is blanked and
		// device_token is kept, otherwise the reverse.
		if(ApplicationApp.ishuawei){
			regid = "";
		}else {
			token = "";
		}
		String param = "regid=" + regid +"&device_token="+ token+ "&client=2";
		Log.e("更新推送regid或token",param+HttpHelper.get_Https_Put(ApplicationApp.ipAdd
				+ "/api/app/v0/xmpush", param));
		String result = HttpHelper.get_Https_Put(ApplicationApp.ipAdd
				+ "/api/app/v0/xmpush", param);
		return result;
	}

	public static String http_get_msg_list(String id) {
		String param = "";

		// A null or empty id is sent as 0, so the request becomes "?id=0".
		if(id==null||id.isEmpty()){
			id = "0";
		}
		param += "?id=" + id;
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/xmpush"+param);
		return result;
	}
	//获取银行卡列表
	public static String http_get_bankCard() {
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/user/bank");
		return result;
	}
	//添加银行卡
	public static String http_add_bankCard(String realname,String account,String bank) {
		String param = null;
		JSONObject json = new JSONObject();
		try {
			json.put("username", realname);
			json.put("card", account);
			json.put("address", bank);
		} catch (Exception e) {
			e.printStackTrace();
		}

		param = json.toString();
		String result = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd
				+ "/api/app/v0/user/bank",param);
		return result;
	}
	//删除银行卡
	public static String http_del_bankCard(String id) {
		String param = null;
		JSONObject json = new JSONObject();
		try {
			// Deletion goes as a POST to the same endpoint as http_add_bankCard; the _method field
			// set to delete is what sets it apart.
			json.put("_method", "delete");
			json.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		param = json.toString();
		String result = HttpHelper.get_Https_Post_JSON(ApplicationApp.ipAdd
				+ "/api/app/v0/user/bank",param);
		return result;
	}

	public static String http_video_url() {
		// Same startup resource as http_get_loading_img, but under the v1 API path.
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v1/startup");
		return result;
	}

	// 查询联系人信息
	public static String http_check_second_contact(){
		String result = HttpHelper.get_Https_Get(ApplicationApp.ipAdd
				+ "/api/app/v0/contact");
		return result;
	}
	// 提交联系人信息
	public static String http_commit_second_contact(String people,String phone){
		String param = null;
		// Both values are encoded with enc before they go into the form body.
		param = "contact_realname=" + enc(people) +"&contact_tel="+ enc(phone);
		String result = HttpHelper.get_Https_Post(ApplicationApp.ipAdd
				+ "/api/app/v0/contact", param);
		return result;
	}

}
