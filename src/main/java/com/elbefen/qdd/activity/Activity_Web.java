/*
 * Shows a single web page whose title and URL come from the intent extras, loading it through
 * InnerWebView into the layout's WebView. Both back routes step through the page history first and
 * close the screen only when no history is left. The toolbar back button also reopens login or the
 * main screen, depending on whether userId is empty.
 */
package com.elbefen.qdd.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.InnerWebView;

/**
 * 网页
 */
public class Activity_Web extends Activity_Base {
	public Context context;
	WebView webview;
	InnerWebView innerWebView;
	String url = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_web);
		this.context = this;
		webview = (WebView) findViewById(R.id.webview);
		
		innerWebView = new InnerWebView(this, webview);
		// 对传入的数据进行解析
		try {
			setTitleText(getIntent().getExtras().getString("title"));
			// If the extras are missing, the exception is caught and url stays "", which is still
			// passed to loadUrl.
			url = getIntent().getExtras().getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		innerWebView.loadUrl(url);
		
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (webview.canGoBack()) {
						webview.goBack();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				// After closing, an empty userId leads to the login screen and any other value
				// leads to the main screen.
				if (ApplicationApp.userId.isEmpty()) {
					//回到登陆界面
					IntentDispose.startActivity(context,Activity_Login.class);
				} else {
					//回到主页
					IntentDispose.startActivity(context,Activity_Main.class);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			try {
				if (webview.canGoBack()) {
					webview.goBack();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
		// When a key is not handled here, false is returned without calling super. For the back
		// key, false is also returned after finish.
		return false;
	}
	
	
}
