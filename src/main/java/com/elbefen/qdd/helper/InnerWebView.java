/*
 * Configures a given WebView so navigation stays inside it, JavaScript and DOM storage work, and
 * every page load is tagged with window.clienttype=1. It also auto-confirms JS alerts, passes
 * downloads to an external app, and turns tel: links into a chooser to call, text, save as a
 * contact or copy the number. The constructor does all setup; the load methods only delegate.
 */
package com.elbefen.qdd.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.ApplicationApp;

public class InnerWebView {
	public WebView webView;
	Context context;

	int skipCount = 0;
	boolean isLoadFinish = false;

	/**
	 * The view is fully configured before the constructor returns, so loads can follow at once.
	 */
	public InnerWebView(Context context, WebView webview) {
		this.context = context;
		this.webView = webview;
		init();
	}

	private void init() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(false);
		//允许第三方cookie
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSupportZoom(false);//不支持缩放
		webSettings.setBuiltInZoomControls(false);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.setWebViewClient(new MyWebViewClient());//防止跳转外部浏览器
		webView.setWebChromeClient(new WebChromeClient());//防止alert无法提交
		MyWebViewDownLoadListener downloadListener = new MyWebViewDownLoadListener();
		webView.setDownloadListener(downloadListener);//允许下载文件
	}


	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Loads HTML text as UTF-8 with url as the base for relative links and no history URL.
	 */
	public void loadDataWithBaseURL(String url, String data) {
		webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
	}

	public void loadDataWithBaseURL(String url, String data, String charset) {
		webView.loadDataWithBaseURL(url, data, "text/html", charset, null);
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The number is the text after the last colon, for example "tel:123" gives "123".
			if (url.startsWith("tel:")) {
				clickPhoneNum(url.substring(url.lastIndexOf(":") + 1));
				return true;
			}
			// Every other URL is loaded in this same view; returning true keeps the system from
			// handling it.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The clienttype flag is injected at the start of each page load, before the base
			// class runs.
			webView.loadUrl("javascript:(function(){window.clienttype=1;})();");
			super.onPageStarted(view, url, favicon);
		}
	}

	//同样如果点击一些浏览器下载链接，也会用外部浏览器。调用系统默认的浏览器进行下载
	public class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength){
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			try{
				// The alert is logged and confirmed at once, and returning true marks it as
				// handled, so the page continues without waiting.
				DLog.e("tag", "url=" + url + " message=" + message);
				result.confirm();
				super.onJsAlert(view, url, message, result);
			}catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	//点击电话号码
	final String[] mItems1 = {"拨打电话", "发送短信", "保存到联系人", "复制内容"};
	/**
	 * The chosen index maps onto mItems1: 0 call, 1 SMS, 2 new contact, 3 copy.
	 */
	public void clickPhoneNum(final String num) {
		final BaseDialog dialog1 = new BaseDialog(context, "list_choose",ApplicationApp.DIALOG_STYLE , null);
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(true);
		dialog1.setTitleLeft();
		dialog1.setTitleText("请选择:");
		dialog1.setChooseItem(mItems1, 16, new BaseDialogChooseListener() {
			@Override
			public void OnItemClick(Dialog dialog, View v, int index) {
				dialog.dismiss();
				if (index == 0) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
					// Without CALL_PHONE granted, the choice does nothing after the dialog closes,
					// and no permission request is made.
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					context.startActivity(intent);
				} else if (index == 1) {
					Intent intent1 = new Intent();
					intent1.setAction(Intent.ACTION_SENDTO);
					intent1.setData(Uri.parse("smsto:" + num)); // 走系统发
					context.startActivity(intent1);
				} else if (index == 2) {
					// Opens the insert-contact screen with an empty name and the number filled in.
					Intent intent2 = new Intent(Intent.ACTION_INSERT);
					intent2.setType("vnd.android.cursor.dir/person");
					intent2.putExtra(ContactsContract.Intents.Insert.NAME, "");
					intent2.putExtra(ContactsContract.Intents.Insert.PHONE, num);
					context.startActivity(intent2);
				} else if (index == 3) {
					// Copies the bare number through the older android.text ClipboardManager.
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(num);
				}
			}
		});
		dialog1.show();
	}
}
