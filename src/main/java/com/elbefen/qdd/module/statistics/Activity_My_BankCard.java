/*
 * Shows the user's bank cards in a pull-to-refresh list with an add-card footer, and either
 * returns a tapped card to the caller or opens it for editing. get_my_account runs on create, on
 * each swipe and on each "com.updata.bankcard.info" broadcast. It rebinds the list at once and
 * starts getBackCardListTask, whose onPostExecute replaces the shared account array and posts
 * UPDATA_PAGE so the handler builds a new bank_adapter. The receiver registered in onCreate is
 * unregistered in onDestroy, and is_choose, read once from the extras, decides what a row tap
 * does.
 */
package com.elbefen.qdd.module.statistics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.NetDataLayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_My_BankCard extends Activity_Base {

	private Context context;
	private final int SEND_TOAST = 1;
	private final int UPDATA_PAGE = 2;
	private ListView my_account_listview;
	private TextView none_bank_card;
	private View foodview;
	private SwipeRefreshLayout my_account_swipe;
	/**
	 * Latest card list from the server. It is always replaced as a whole, never edited in place,
	 * and it starts empty so the first UPDATA_PAGE renders an empty list.
	 */
	private JSONArray account = new JSONArray();
	private bank_adapter bank_adapter_2;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	ReceiveBroadCast ReceiveBroadCast;
	private LinearLayout a_add_card_lay;
	/**
	 * The caller receives 4 as the resultCode in onActivityResult, together with the three bank_
	 * extras put by the row click.
	 */
	private final int SELECT_CARD = 4;	//选择银行卡返回参数
	/**
	 * Stays false when the activity is started without this extra.
	 */
	private boolean is_choose = false;	//是否为返回模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView adds content to the window, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		try {
			// getExtras() is null when no extras were passed; the resulting exception is caught
			// and the activity falls back to edit mode.
			is_choose = getIntent().getExtras().getBoolean("is_choose");
		} catch (Exception e) {
			is_choose = false;
		}
		setTitleText("我的银行卡");
		setContentView(R.layout.activity__my__bank_card);
		ReceiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.updata.bankcard.info");
		context.registerReceiver(ReceiveBroadCast, filter);
		// Must run before listener and get_my_account, both of which use the swipe layout and list
		// looked up here.
		findbyid();
		listener();
		get_my_account();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; a receiver left registered would keep the
		// destroyed activity reachable.
		context.unregisterReceiver(ReceiveBroadCast);
		super.onDestroy();
	}

	/**
	 * findbyid
	 */
	@SuppressLint("ResourceAsColor")
	private void findbyid() {
		none_bank_card = (TextView) findViewById(R.id.none_bank_card);
		none_bank_card.setVisibility(View.GONE);
		my_account_listview = (ListView) findViewById(R.id.my_account_listview);
		my_account_swipe = (SwipeRefreshLayout) findViewById(R.id.my_account_swipe);
		my_account_swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light);
		my_account_swipe.setProgressBackgroundColor(R.color.swipe_background_color);
		// The refresh spinner comes to rest 24dp below the top, converted to pixels for this
		// screen's density.
		my_account_swipe.setProgressViewOffset(false, 0, DataDispose.dip2px(context, 24));
		// Footer row, inflated without a parent. Tapping it starts Activity_Add_BankCard with no
		// extras, unlike a row tap, which passes ischange.
		foodview = LayoutInflater.from(context).inflate(R.layout.a_add_back_crad, null);
		a_add_card_lay = (LinearLayout) foodview.findViewById(R.id.a_add_card_lay);
		a_add_card_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentDispose.startActivity(context, Activity_Add_BankCard.class, null);
			}
		});

		// Added once, before any adapter is set; it survives later setAdapter calls, so every
		// rebuild keeps the add row below the cards.
		my_account_listview.addFooterView(foodview);
	}

	/**
	 * listener
	 */
	private void listener() {
		my_account_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				my_account_swipe.setRefreshing(true);
				get_my_account();
			}
		});

	}

	/**
	 * get_my_account
	 */
	private void get_my_account() {
		// Shows the spinner, rebinds whatever account holds now, then fetches. The spinner is
		// cleared in onPostExecute whether or not parsing succeeds.
		my_account_swipe.setRefreshing(true);
		handler.sendEmptyMessage(UPDATA_PAGE);
		new getBackCardListTask().execute();
	}

	/**
	 * handler
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_TOAST:
				Bundle bundle = msg.getData();
				// Only that exact connection-error text is shown as a toast; any other text in the
				// bundle is dropped.
				if (bundle.getString("data").equals("连接服务器异常") && bundle.getString("data").length() >= 3) {
					AppHelper.showToast(context, bundle.getString("data"));
				}
				break;
			case UPDATA_PAGE:
				// A fresh adapter is built on every update instead of notifying the old one,
				// because account may now be a different array object.
				bank_adapter_2 = new bank_adapter(account);
				my_account_listview.setAdapter(bank_adapter_2);
				if (account.length() < 1) {
					none_bank_card.setVisibility(View.GONE);
				} else {
					none_bank_card.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes. In choose mode, unless a card was picked, no result was set, so the
		// caller gets the default cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * bank_adapter
	 */
	public class bank_adapter extends BaseAdapter {
		private JSONArray list_data = new JSONArray();

		public bank_adapter(JSONArray list_data) {
			super();
			// Holds the passed array itself, so this adapter shows account as it was when the
			// adapter was built.
			this.list_data = list_data;
		}

		@Override
		public int getCount() {
			return list_data.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the card JSON; code that needs the card reads list_data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new holder is made on every call but is thrown away when a recycled view already
			// carries one in its tag.
			addview holder = new addview();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bank_account_item, null);
				holder.account_card_name = (TextView) convertView.findViewById(R.id.account_card_name);
				holder.account_card_location = (TextView) convertView.findViewById(R.id.account_card_location);
				holder.account_card_number = (TextView) convertView.findViewById(R.id.account_card_number);
				holder.account_card_layout = (LinearLayout) convertView.findViewById(R.id.account_card_layout);
				convertView.setTag(holder);

			} else {
				holder = (addview) convertView.getTag();
			}

			try {
				holder.account_card_name
						.setText("" + list_data.optJSONObject(position).optString("username"));
				// The name is filled in but hidden, so a row shows only the address and the masked
				// number.
				holder.account_card_name.setVisibility(View.GONE);
				holder.account_card_location
						.setText("" + list_data.optJSONObject(position).optString("address"));
				holder.account_card_number.setText("" + list_data.optJSONObject(position).optString("card"));
				String s = list_data.getJSONObject(position).optString("card");
				// Shows only the last three characters: card "6222021234567890" becomes "**** ****
				// **** **** 890". A card with fewer than three characters makes substring throw,
				// and the catch leaves the full number set just above.
				holder.account_card_number.setText("**** **** **** **** " + s.substring(s.length() - 3));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is replaced on every bind, so a recycled row acts on its current
			// position and not the one it was first built for.
			holder.account_card_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Choose mode returns the address as bank_instname, the username as
						// bank_accountname and the full, unmasked card as bank_bankcardno, then
						// closes.
						if (is_choose) {
							Intent intent = new Intent();
							intent.putExtra("bank_instname", list_data.getJSONObject(position).optString("address"));
							intent.putExtra("bank_accountname",
									list_data.getJSONObject(position).optString("username"));
							intent.putExtra("bank_bankcardno", list_data.getJSONObject(position).optString("card"));
							setResult(SELECT_CARD, intent);
							finish();
						} else {
							// Edit path: starts the card editor with the card's id, name, number
							// and address, plus ischange=true.
							Intent intent = new Intent(context, Activity_Add_BankCard.class);
							Bundle bundle = new Bundle();
							try {
								bundle.putString("bank_id", list_data.getJSONObject(position).optString("id"));
								bundle.putString("bank_name", list_data.getJSONObject(position).optString("username"));
								bundle.putString("bank_account", list_data.getJSONObject(position).optString("card"));
								bundle.putString("bank_location",
										list_data.getJSONObject(position).optString("address"));
							} catch (Exception e) {

							}
							bundle.putBoolean("ischange", true);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} catch (Exception e) {
					}
				};
			});

			return convertView;
		}

		class addview {
			TextView account_card_name, account_card_location, account_card_number;
			LinearLayout account_card_layout;
		}
	}

	/**
	 * getBackCardListTask
	 */
	public class getBackCardListTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The HTTP call runs off the main thread; its raw response string is passed to
			// onPostExecute.
			return NetDataLayer.http_get_bankCard();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Runs on the main thread. A null or non-JSON result throws here and is only
				// logged, which leaves account unchanged.
				JSONObject jo = new JSONObject(result);
				// A code of 0 takes the server's data array; any other code empties the list, so
				// old cards are not left on screen.
				int code = CheckData.checkData(context, jo);
				if (code == 0) {
					account = jo.optJSONArray("data");
					handler.sendEmptyMessage(UPDATA_PAGE);
				} else {
					account = new JSONArray();
					handler.sendEmptyMessage(UPDATA_PAGE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try so the spinner stops even when parsing throws.
			my_account_swipe.setRefreshing(false);
			super.onPostExecute(result);
		}

	}

	/**
	 * 广播接收银行卡信息
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads through the same path as a swipe, spinner included.
			if (intent.getAction().equals("com.updata.bankcard.info")) {
				DLog.e("", "更新银行卡信息");
				get_my_account();
			}
		}
	}
}
