/*
 * Adds a bank card for the user or, in change mode, unbinds an existing one. onCreate reads the
 * card details and the ischange flag from the intent extras, and findbyid then sets the form up
 * for one mode or the other. The button checks the input and starts either addBankCard or
 * delBankCard, and each shows a progress dialog while its request runs. Both tasks finish the
 * activity on success, and finish always broadcasts a refresh action. Validation messages go
 * through the handler as SEND_TOAST messages, and a bank-card scan result fills in the account
 * field.
 */
package com.elbefen.qdd.module.statistics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.BaiDuOCR;
import com.baidu.ocr.ui.FileUtil;
import com.elbefen.mynciclib.helpernew.BankCardUtils;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Activity_Add_BankCard extends Activity_Base {

	private final int SEND_TOAST = 1;
	private final int UPDATA_PAGE = 2;
	private Context context;

	private Button add_card_btn;
	private EditText card_user_name,card_bank_account,card_bank_location;
	private TextView card_user_name_tv;
	private ImageView idcard_scan_img;
	/**
	 * Values from the intent extras. They keep these empty defaults when the intent has no extras.
	 */
	private String name = "";
	private String account = "";
	private String location = "";

	/**
	 * Used only by delBankCard to say which card to unbind.
	 */
	private String bank_id	= "";

	/**
	 * True selects the manage-and-unbind mode, and false the add mode.
	 */
	private boolean ischange = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__add__bank_card);
		context = this;


		setTitleText("添加银行卡");

		// When getExtras() returns null the first call throws, so all fields keep their defaults
		// and the screen opens in add mode.
		try {
			bank_id = this.getIntent().getExtras().getString("bank_id");
			name = this.getIntent().getExtras().getString("bank_name");
			account = this.getIntent().getExtras().getString("bank_account");
			location = this.getIntent().getExtras().getString("bank_location");
			ischange = this.getIntent().getExtras().getBoolean("ischange");
		} catch(Exception e) {
			e.printStackTrace();
		}

		findbyid();
		listener();

	}

	@Override
	public void finish() {

		// Every way of closing sends this broadcast, including the back key and a successful add
		// or unbind.
		Intent intent = new Intent();
		intent.setAction("com.updata.bankcard.info");
		sendBroadcast(intent);

		super.finish();
	}

	private void findbyid() {
		this.add_card_btn = (Button) this.findViewById(R.id.add_card_btn);
		this.card_user_name = (EditText) this.findViewById(R.id.card_user_name);
		this.card_bank_account = (EditText) this.findViewById(R.id.card_bank_account);
		this.card_bank_location = (EditText) this.findViewById(R.id.card_bank_location);
		this.card_user_name_tv = (TextView) this.findViewById(R.id.card_user_name_tv);
		this.idcard_scan_img = (ImageView) this.findViewById(R.id.idcard_scan_img);

		this.card_user_name.setOnKeyListener(AppHelper.onKey_Done);
		card_bank_account.setOnKeyListener(AppHelper.onKey_Done);
		card_bank_location.setOnKeyListener(AppHelper.onKey_Done);
		this.card_user_name.setOnEditorActionListener(AppHelper.onKey_Enter);
		card_bank_account.setOnEditorActionListener(AppHelper.onKey_Enter);
		card_bank_location.setOnEditorActionListener(AppHelper.onKey_Enter);

		this.add_card_btn = (Button) this.findViewById(R.id.add_card_btn);
		card_bank_account.setInputType(InputType.TYPE_CLASS_PHONE);
		

		// With a known holder name, an uneditable label takes the place of the name field. The
		// click handler then reads the label in change mode and the field in add mode.
		if(!name.isEmpty()) {
			card_user_name.setVisibility(View.GONE);
			card_user_name_tv.setVisibility(View.VISIBLE);
			card_user_name_tv.setText(name);
		}
		if(account.length() > 0)
			card_bank_account.setText(""+account);
		if(location.length()>0)
			card_bank_location.setText(""+location);

		// In change mode the account and location fields are locked, so the button can only unbind
		// the card already shown.
		if(ischange) {
			this.add_card_btn.setText("解除绑定");
			setTitleText("管理银行卡");
			card_bank_account.setFocusable(false);
			card_bank_account.setEnabled(false);
			card_bank_location.setFocusable(false);
			card_bank_location.setEnabled(false);
		}

	}

	private void listener() {
		// Groups the card number into blocks of four digits separated by '-'
		this.card_bank_account.addTextChangedListener(new TextWatcher() {
			private char [] tempChar;
			int beforeTextLength=0;
			int onTextLength=0;
			boolean isChanged=false;
			int location=0;
			private StringBuffer buffer= new StringBuffer();
			int konggeNumberB=0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength=s.length();
				buffer.append(s.toString());
				// Only a real length change on text longer than three characters is reformatted.
				// The setText call in afterTextChanged runs this watcher again with isChanged
				// already true, so that inner pass falls through, resets the flag and does not
				// reformat a second time.
				if(onTextLength!=beforeTextLength&&onTextLength>3&&!isChanged)
				{
					isChanged=true;
					return;
				}
				isChanged=false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				beforeTextLength=s.length();
				if(buffer.length()>0)
				{
					buffer.delete(0, buffer.length());
				}
				konggeNumberB=0;
				for(int i=0;i<s.length();i++)
				{
					if(s.charAt(i)=='-')
					{
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				int konggeN=0;
				if(isChanged)
				{
					location=card_bank_account.getSelectionEnd();
					int index=0;
					// Removes every existing dash so grouping starts from bare digits.
					while(index<buffer.length())
					{
						if(buffer.charAt(index)=='-')
						{
							buffer.deleteCharAt(index);
						}else
						{
							index++;
						}
					}

					index=0;
					// Each inserted dash shifts the later characters, so the checks at 4, 9, 14
					// and 19 give groups of four. For example, 1234567890123456 becomes
					// 1234-5678-9012-3456.
					while(index<buffer.length())
					{
						if(index==4||index==9||index==14||index==19)
						{
							buffer.insert(index,'-');
							konggeN++;
						}
						index++;
					}


					// Moves the cursor past any newly added dashes. For example, typing a fifth
					// digit into 1234 gives 1234-5 with one dash against none before, so the
					// cursor moves from 5 to 6.
					if(konggeN>konggeNumberB)
					{
						location+=(konggeN-konggeNumberB);
					}

					tempChar = new char [buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str=buffer.toString();
					// Clamps the cursor to the new text so setSelection gets a valid index.
					if(location>str.length())
					{
						location=str.length();
					}else if(location<0)
					{
						location=0;
					}

					card_bank_account.setText(str);
					Selection.setSelection(card_bank_account.getText(), location);
					isChanged=false;

					card_bank_account.setInputType(InputType.TYPE_CLASS_PHONE);
				}

			}
		});

		this.add_card_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The click is ignored whenever AppHelper.clickInterval(500) returns true.
				if(AppHelper.clickInterval(500))
					return;

				if(ischange) {
					if(card_user_name_tv.getText().toString().length() > 0
							&& card_bank_account.getText().toString().length() > 0
							&& card_bank_location.getText().toString().length() > 0 ) {
						BaseDialog dialog = new BaseDialog(context, "base",
								ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
							@Override
							public void OnClick(Dialog dialog, View clickview, String dialogCode) {
								// The unbind request starts only when the clicked view is the
								// dialogcancel button, and the dialog is dismissed for any click.
								if(clickview.getId() == R.id.dialogcancel) {
									loadingDialog = new QDDProgressDialog(context);
									loadingDialog.setProgressText("正在解绑中，请稍候...");
									loadingDialog.show();
									new delBankCard().execute();
								}
								dialog.dismiss();
							}
						});
						dialog.setTitleText("解绑银行卡");
						dialog.setContentText("确定将当前银行卡解除绑定？");
						dialog.setButtonText("取消", "确定");
						dialog.show();
					} else {
						handler.sendMessage(AppHelper.getmsg("请填写完整的账户信息再提交！", SEND_TOAST));
					}
				}else {
					// The name must be made only of CJK ideographs and have at least two of them,
					// so a single character or mixed text is rejected.
					if (ifStr(card_user_name.getText().toString()) && strNum(card_user_name.getText()
							.toString()) && card_user_name.getText().toString().length() != 0) {
						if (card_bank_account.getText().toString().length() == 0) {
							handler.sendMessage(AppHelper.getmsg("请输入正确的银行卡号", SEND_TOAST));
						} else if (card_bank_account.getText().toString().length() > 0 &&
								!BankCardUtils.checkBankCard(card_bank_account.getText().toString().replaceAll("-", "")) ) {
							handler.sendMessage(AppHelper.getmsg("请输入正确的银行卡号", SEND_TOAST));
						} else if (card_bank_location.getText().toString().length() == 0) {
							handler.sendMessage(AppHelper.getmsg("请输入正确的开户银行", SEND_TOAST));
						} else {
							loadingDialog = new QDDProgressDialog(context);
							loadingDialog.setProgressText("正在添加中，请稍候...");
							loadingDialog.show();
							new addBankCard().execute();
						}
					} else {
						handler.sendMessage(AppHelper.getmsg("请输入您的真实姓名", SEND_TOAST));
					}
				}



			}
		});

		idcard_scan_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaiDuOCR.startBankCardRec(Activity_Add_BankCard.this);
			}
		});

	}

	/**
	 * Returns true only when the whole string is characters from U+4E00 to U+9FA5. An empty string
	 * fails because of the +.
	 */
	public static boolean ifStr(String _str){
		boolean ifStr = _str.matches("[\\u4e00-\\u9fa5]+");
		return ifStr;
	}

	/**
	 * Counts ideographs in the string. The pattern has no groups, so groupCount() is 0 and each
	 * match adds exactly one. For example, a two-character name gives n = 2 and returns true.
	 */
	public static boolean strNum(String _str){
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(_str);
		int n = 0;
		while(m.find()) {
			for(int i = 0; i <= m.groupCount(); i++) {
				n = n+1;
			}
		}
		if(n < 2) {
			return false;
		}else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish so that the refresh broadcast is sent.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 解除绑定
	public class delBankCard extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... param) {
			String returnstr = NetDataLayer.http_del_bankCard(bank_id);
			return returnstr;
		}

		/**
		 * If the response cannot be parsed, the exception is printed and no toast appears, but the
		 * progress dialog is still dismissed after the try block.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject resultJson = new JSONObject(result);
				int errorcode = CheckData.checkData(context, resultJson);
				if(errorcode == 0) {
					// finish() runs before the toast, and the toast uses the activity context.
					finish();
					AppHelper.showToast(context, "解绑成功");
				} else {
					AppHelper.showToast(context, resultJson.optString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}

			super.onPostExecute(result);
		}
	}


	// 添加银行卡
	public class addBankCard extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... param) {
			// The account is sent as the field shows it, with the dash grouping still in place.
			String returnstr = NetDataLayer.http_add_bankCard(
					card_user_name.getText().toString(),
					card_bank_account.getText().toString(),
					card_bank_location.getText().toString());
			return returnstr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Error code 0 from CheckData.checkData means success. Any other code shows the
				// server's message field.
				JSONObject resultJson = new JSONObject(result);
				int errorcode = CheckData.checkData(context, resultJson);
				if(errorcode == 0) {
					finish();
					AppHelper.showToast(context, "添加银行卡成功");
				} else {
					AppHelper.showToast(context, resultJson.optString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}

			super.onPostExecute(result);
		}
	}

	private QDDProgressDialog loadingDialog = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {// 获取消息

				case SEND_TOAST:
					Bundle b = msg.getData();
					Toast.makeText(context, b.getString("data"), Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	/***
	 * 接收识别的信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result returns here, before super is called.
		if (resultCode == RESULT_CANCELED) return;

		if (resultCode == RESULT_OK) {
			// Only request code 111 is handled. Its result extra "data" is a JSON string, and its
			// "no" field is written to the account field, which sets off the dash formatting
			// watcher.
			if (requestCode == 111){
				try {
					String path = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
					Bundle b = data.getExtras();
					String result = b.getString("data");
					JSONObject jsonObj = new JSONObject(result);
					card_bank_account.setText(jsonObj.optString("no"));

					Log.e("tag", "path=" + path + " result="+ result);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	String cardNum = "";
}
