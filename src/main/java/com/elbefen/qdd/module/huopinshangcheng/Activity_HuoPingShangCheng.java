/*
 * Shows a strip of product categories above one shared product list, with search and barcode scan
 * feeding the selected category. onCreate binds the views, then getProductCategory fetches the
 * categories on a background thread. The handler then builds, on the UI thread, one HPSC_Category
 * per category over the same swipe layout, list view and empty view, and reloads the first one.
 * Search text, scan results, cancel and category taps all go to the entry whose index equals
 * categoryAdapter.selectIndex. hpsc_categoryList and categoryAdapter stay null until
 * HANDLER_SAVE_SUCCESS is handled, and the surrounding try blocks absorb the exceptions this
 * causes.
 */
package com.elbefen.qdd.module.huopinshangcheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.view.HorizontalListView;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_HuoPingShangCheng extends Activity_Base{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is assigned before super.onCreate, so it is already set when init and
		// getProductCategory pass it to the dialog, CheckData and DataDispose.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huopingshangcheng);
		// Binding must come after setContentView, because the binding searches the window's views,
		// and before init, which uses swiperefresh.
		ButterKnife.bind(this);
		init();
		addListener();
	}
	
	// 在其他线程中通知UI线程刷新UI的HANDLER参数
	private final int HANDLER_SAVE_SUCCESS = 1;		// 分类获取成功
	private final int HANDLER_DISMISS_DIALOG = 2;	// 关闭对话框
	private final int HANDLER_SHOW_TOAST = 3;		// 弹出提示
	Context context = null;
	CategoryListViewAdapter categoryAdapter = null;
	@BindView(R.id.product_category_list_view)
	HorizontalListView productCategoryListView;
	JSONArray categoryJA = new JSONArray();
	
	@BindView(R.id.list_view)
	ListView listView;
	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout swiperefresh;
	@BindView(R.id.empty_view)
	ImageView emptyView;
	ArrayList<HPSC_Category> hpsc_categoryList;
	
	public void init() {
		// 顶部搜索框设置
		search_view_edit.setHint("搜索商品名称...");

		search_view_btn.setVisibility(View.VISIBLE);
		search_view_scan.setVisibility(View.VISIBLE);

		// The launching intent must carry extras; getExtras returns null when there are none, and
		// this line would then throw.
		title_text.setText(getIntent().getExtras().getString("title"));
		
		// 刷新设置
		swiperefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		swiperefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_background_color);
		// The refresh spinner is pulled from offset 0 down to 24dp, converted for this context by
		// DataDispose.dip2px.
		swiperefresh.setProgressViewOffset( false, 0, DataDispose.dip2px(context, 24) );
		
		// 获取一级分类
		getProductCategory();
		
	}
	// 当前搜索关键字
	String searchWord = "";
	//取消搜索
    @Override
	public void searchCancel(){
		// An empty searchWord means no search is active, so there is nothing to reset.
		if(searchWord.length() > 0){
			searchWord = "";
			// The try absorbs the failure when cancel is pressed before the categories have loaded
			// and the list is still null.
			try{
				// Only the selected entry has its search cleared, because the if covers just the
				// next statement; removeFooter runs on every entry.
				for(int i=0;i<hpsc_categoryList.size();i++){
					if(categoryAdapter.selectIndex == i)
					hpsc_categoryList.get(i).setSearchWord("", "");
					hpsc_categoryList.get(i).removeFooter();
				}
			}catch(Exception ex){
			}
		}
	}

	public void addListener(){
		//搜索按钮监听
		search_view_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// or on an exception leaves the key to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
					try {
						searchWord = search_view_edit.getText().toString();
						for(int i=0;i<hpsc_categoryList.size();i++){
							if(categoryAdapter.selectIndex == i){
								// The keyword goes into the second slot when isNumeric accepts it,
								// otherwise into the first. For example, "6901234" becomes
								// setSearchWord("", "6901234"), while "aspirin" becomes
								// setSearchWord("aspirin", "").
								if(AppHelper.isNumeric(searchWord))
									hpsc_categoryList.get(i).setSearchWord("", searchWord);
								else
									hpsc_categoryList.get(i).setSearchWord(searchWord, "");
							}

							hpsc_categoryList.get(i).removeFooter();
						}
						
						//隐藏输入法
						KeyBoardOper.hideKeyBoard(base_context, search_view_btn);
					} catch (Exception ex) {
						return false;
					}
					return true;
				}
				return false;
			}
		});
		
		// 一级分类列表点击事件
		productCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					// Tapping the category that is already selected does nothing, so its data is
					// not reloaded.
					if(position == categoryAdapter.selectIndex) return;
					
					// Positions 0 and 1 keep the product-name hint and 2 switches to the
					// manufacturer hint; any other position leaves the current hint.
					if(position == 0){
						search_view_edit.setHint("搜索商品名称...");
					}else if(position == 1){
						search_view_edit.setHint("搜索商品名称...");
					}else if(position == 2){
						search_view_edit.setHint("搜索厂家名称...");
					}
					
					// 清空搜索框中的内容，关闭载入
					if(!search_view_edit.getText().toString().isEmpty()){
						search_view_edit.setText("");
						
						for(int i=0;i<hpsc_categoryList.size();i++){
							if(categoryAdapter.selectIndex == i){
								hpsc_categoryList.get(i).setSearchWord("", "");
								hpsc_categoryList.get(i).stopLoad();
							}
							hpsc_categoryList.get(i).removeFooter();
						}
					}
					
					//通知适配器更新数据
					categoryAdapter.selectIndex = position;
					categoryAdapter.notifyDataSetChanged();

					// On a move from 0 to 2, entry 2 is cleared and reloaded while entries 0 and 1
					// get stopLoad.
					for(int i=0;i<hpsc_categoryList.size();i++){
						if(categoryAdapter.selectIndex == i){
							hpsc_categoryList.get(i).clearData();
							hpsc_categoryList.get(i).reload();
						}else{
							hpsc_categoryList.get(i).stopLoad();
						}
						hpsc_categoryList.get(i).removeFooter();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try{
			// The first onResume comes right after onCreate, while the categories are still
			// loading, so it only clears the flag. Later resumes call continueLoad on the selected
			// entry.
			if(!isfirst){
				for(int i=0;i<hpsc_categoryList.size();i++){
					if(categoryAdapter.selectIndex == i)
					hpsc_categoryList.get(i).continueLoad();
					hpsc_categoryList.get(i).removeFooter();
				}
			}else{
				isfirst = false;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }
	//判断是否刚进入此页面
	boolean isfirst = true;
		
	// 载入对话框
	QDDProgressDialog loadingDialog;
	// toast提示信息字符串对象
	String toastStr = "";
	
	// 获取商品分类
	public void getProductCategory(){
		//显示载入对话框
		loadingDialog = new QDDProgressDialog(context);
		// The dialog is shown on the UI thread before the worker starts; the handler's dismiss
		// message closes it.
		loadingDialog.setProgressText("正在加载，请稍候...");
		loadingDialog.show();
		
		//启动一个线程
		new Thread(new Runnable() { public void run() {
			// Whatever happens in this try, the dismiss message after it is still sent. Because it
			// is queued after SAVE_SUCCESS or SHOW_TOAST, the dialog closes after those are
			// handled.
			try{		
				String responseStr = "";										// 服务端返回的信息
				responseStr = NetDataLayer_HuoPingShangCheng.http_get_product_category();			// 获取服务端返回的信息
				JSONObject jb = new JSONObject(responseStr);					// 结果通信对象
				int returnCode = CheckData.checkData(context, jb);				// 检查返回码
				// A return code of 0 stores the data array for the handler. Any other code stores
				// the server message in toastStr for the toast.
				if(returnCode == 0){
					categoryJA = jb.getJSONArray("data");
					handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
				}else{
					toastStr = jb.optString("message");
					handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
				}
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
			//发送消息，通知HANDLER处理
			handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
	    }}).start();	
    }
	
	// 更新UI线程控制对象
	Handler handler = new Handler() {
		// The handler is created during activity construction, so it runs these cases on the main
		// thread.
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
				case HANDLER_SAVE_SUCCESS:
					try{
						categoryAdapter = new CategoryListViewAdapter(context, categoryJA);
						productCategoryListView.setAdapter(categoryAdapter);
						
						// 新建所有的HPSC_Category
						hpsc_categoryList = new ArrayList<HPSC_Category>();
						// Every entry shares the same three views and gets id, category and type
						// from its JSON object, with optString giving "" for missing keys.
						for(int i=0;i<categoryJA.length();i++){
							JSONObject jb = categoryJA.optJSONObject(i);
							hpsc_categoryList.add(new HPSC_Category(Activity_HuoPingShangCheng.this, swiperefresh, 
								listView, emptyView, jb.optString("id"), jb.optString("category"), jb.optString("type")));
						}
						// An empty data array makes get(0) throw; the inner catch absorbs it, and
						// no list is loaded.
						hpsc_categoryList.get(0).reload();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;
				case HANDLER_DISMISS_DIALOG: // 消除对话框
					try{          
						if( loadingDialog != null && loadingDialog.isShowing() )
							loadingDialog.dismiss();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;
				case HANDLER_SHOW_TOAST: // 显示toast信息
					AppHelper.showToast(context, toastStr);
					break;
				default:
					break;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans are ignored, but super.onActivityResult below still runs for every
		// result.
		if (resultCode == RESULT_OK) {
	        switch (requestCode) {
		        case Activity_Scan.SCAN_CODE:
		        	// A scanned value longer than 32 characters is cut down to its first 32, so a
		        	// 40-character code keeps characters 0 to 31.
		        	String newStr = data.getExtras().getString("data");
		        	//设置搜索框内容
		        	if(newStr.length() > 32) newStr = newStr.substring(0, 32);
		        	search_view_edit.setText(newStr);

					// The null check covers a scan that returns before the categories have loaded.
					// The scanned text always goes into the second slot, without the isNumeric
					// check.
					for(int i=0;hpsc_categoryList != null && i<hpsc_categoryList.size();i++){
						if(categoryAdapter.selectIndex == i)
							hpsc_categoryList.get(i).setSearchWord("", newStr);
						hpsc_categoryList.get(i).removeFooter();
					}
					
					//隐藏输入法
					KeyBoardOper.hideKeyBoard(base_context, search_view_btn);
		        	break;
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
