/*
 * Lets the user add a shop product for a barcode. When the launching intent also carries product
 * JSON under "data", the same screen shows, edits or takes that product off the shelf. init reads
 * the required barcode, initView wires the fields, clear icons and the UPFileDispose photo helper,
 * and initEdit then fills the form from the JSON, so initView must run first. Saving calls
 * NetDataLayer_DianNeiHuoPin off the main thread, mirrors the returned product JSON into the local
 * product table through ApplicationApp.sqlHelp, and hands it back to the caller with RESULT_OK.
 * Worker threads reach the UI only through handler, passing text in toastStr and the saved product
 * in dataJO.
 */
package com.elbefen.qdd.module.dianneihuoping;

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
import android.util.Log;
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
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.CheckData;
import com.elbefen.qdd.helper.UPFileDispose;
import com.elbefen.qdd.view.QDDProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_DNHP_Self_Product_Add extends Activity_Base {
	public static final  int RESULT_DNHP_ADD=4567;
    @BindView(R.id.dnhp_add_product_code) TextView dnhpAddProductCode;
    @BindView(R.id.dnhp_add_product_name) EditText dnhpAddProductName;
    @BindView(R.id.dnhp_add_product_spec) EditText dnhpAddProductSpec;
    @BindView(R.id.dnhp_add_product_unit) EditText dnhpAddProductUnit;
    @BindView(R.id.dnhp_add_product_price) EditText dnhpAddProductPrice;
    @BindView(R.id.dnhp_add_product_name_clear) ImageView dnhpAddProductNameClear;
    @BindView(R.id.dnhp_add_product_spec_clear) ImageView dnhpAddProductSpecClear;
    @BindView(R.id.dnhp_add_product_unit_clear) ImageView dnhpAddProductUnitClear;
    @BindView(R.id.dnhp_add_product_price_clear) ImageView dnhpAddProductPriceClear;
    @BindView(R.id.dnhp_add_product_description) TextView dnhpAddProductDescription;
    @BindView(R.id.dnhp_add_product_img) ImageView dnhpAddProductImg;
    @BindView(R.id.dnhp_add_product_img_mb) ImageView dnhpAddProductImgMb;
    @BindView(R.id.dnhp_add_product_del_img) ImageView dnhpAddProductDelImg;
    @BindView(R.id.dnhp_add_product_progress_tv) TextView dnhpAddProductProgressTv;
    @BindView(R.id.dnhp_add_product_prompt) TextView dnhpAddProductPrompt;
    @BindView(R.id.dnhp_add_product_sure) Button dnhpAddProductSure;
	@BindView(R.id.old_number_et) EditText oldNumberEt;
	@BindView(R.id.old_number_clear) ImageView oldNumberClear;
    @BindView(R.id.dnhp_add_product_description_tv) TextView dnhpAddProductDescriptionTv;
    @BindView(R.id.scroll_view) ScrollView scrollView;
	@BindView(R.id.must_input_ll) LinearLayout mustInputLl;
	@BindView(R.id.dnhp_add_product_rl) RelativeLayout dnhpAddProductRl;


    /**
     * Photo helper created in initView. Its upImgUrl is sent as the picture on save, and an
     * upLoadType of 1 blocks saving, as the waiting message in onViewClicked shows.
     */
    public UPFileDispose upFileDispose;
    /**
     * Message codes for handler. Worker threads post one of these instead of touching views
     * themselves.
     */
    private final int HANDLER_SAVE_SUCCESS = 1;
    private final int HANDLER_DISMISS_DIALOG = 2;//关闭加载动画
    private final int HANDLER_SHOW_TOAST = 3;
    private final int HANDLER_CLICK = 4;
    private final int HANDLER_SHOW_KEYBOARD = 5;
    private final int HANDLER_HIDE_KEYBOARD = 6;

    private QDDProgressDialog loadingDialog;
    /**
     * Product being edited. It is null in add mode, replaced by the server's returned "data"
     * object after a successful save, and returned to the caller in the result intent.
     */
    JSONObject dataJO;
    Context context = null;
    /**
     * Written by a worker thread just before it posts HANDLER_SHOW_TOAST; handler reads it on the
     * main thread.
     */
    String toastStr = "";
    String barcode = "";
    /**
     * Input field of the open description dialog, kept so the delayed HANDLER_SHOW_KEYBOARD
     * message can focus it.
     */
    EditText dialogEdittext = null;
	BaseDialog dialog = null;
	/**
	 * Last parsed response of the modify request in editProduct.
	 */
	JSONObject modifyJO = new JSONObject();
	/**
	 * Becomes true only after a successful take-off-shelf, and is returned to the caller as the
	 * "delete" extra.
	 */
	boolean isdelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dnhp_self_product_add);
        ButterKnife.bind(this);
        init();
    }

    public void init(){
                try {
                    title_text.setText("添加商品");
                    // If the intent has no extras, getExtras() returns null and this throws; the
                    // catch below then closes the screen as it does for an empty barcode.
                    barcode = getIntent().getExtras().getString("barcode");
                    if (barcode.isEmpty()) {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                // initView must come first, since initEdit calls upFileDispose.initData and
                // upFileDispose is only created in initView.
                initView();
                initEdit();
    }

    public void initEdit(){
            try {
                // With no "data" extra the constructor throws, so the catch shows the
                // not-yet-listed toast and dataJO stays null, which keeps the screen in add mode.
                dataJO = new JSONObject(getIntent().getExtras().getString("data"));
                if (dataJO!=null) {
                    title_text.setText("商品详情");
                    dnhpAddProductSure.setText("确认保存");
                    dnhpAddProductCode.setText(dataJO.optString("barcode"));
                    dnhpAddProductName.setText(dataJO.optString("name"));
                    try {
                        // shop_price is held in hundredths: 1250 becomes 12.5. A missing or zero
                        // value leaves the price field empty.
                        double price = dataJO.optDouble("shop_price", 0) / 100;
                        if (price > 0) {
                            dnhpAddProductPrice.setText("" + price);
                        }
                    } catch (Exception e) {

                    }
					oldNumberEt.setText(dataJO.optString("old_number"));
					dnhpAddProductSpec.setText(dataJO.optString("spec"));
					dnhpAddProductUnit.setText(dataJO.optString("unit"));

                    dnhpAddProductDescription.setText(dataJO.optString("description"));
                    upFileDispose.initData(dataJO.optString("picture"));
                    // The off-shelf action is offered only for products with a positive
                    // shop_product_id.
                    if(dataJO.optInt("shop_product_id")>0){
                        setRightViewText("下架", 40,40);
                        rightView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseDialog baseDialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                                    @Override
                                    public void OnClick(Dialog dialog, View v, String text) {
                                        dialog.dismiss();
                                        // Either button closes the dialog, but only the view with
                                        // id dialogcancel goes on to remove the product.
                                        if(v.getId()== R.id.dialogcancel){
                                            delDNHPProduct();
                                        }
                                    }
                                });
                                baseDialog.setContentText("确定要下架该商品吗?");
                                baseDialog.setTitleText("提示");
                                baseDialog.setButtonText("取消", "确定");
                                baseDialog.show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Reached whenever parsing or filling fails, including the add-mode case with no
                // product JSON.
                DataDispose.showToast(context, "齐叮叮暂未收录该商品，欢迎添加!");
            }

    }


    public void initView() {
		try {

			dnhpAddProductCode.setText(barcode);
			// The image, mask, delete icon and progress text views are handed to the helper, which
			// then manages the photo area.
			upFileDispose = new UPFileDispose(this, dnhpAddProductImg, dnhpAddProductImgMb, dnhpAddProductDelImg, dnhpAddProductProgressTv);
			upFileDispose.setPrompt(dnhpAddProductPrompt, "商品照片");
			dnhpAddProductPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					//删除“.”后面超过2位后的数据
					String inputText = s.toString();
					// Keeps at most two digits after the point. For "12.345" the point is at 2 and
					// 6-2-1 = 3 > 2, so index 5 is deleted, leaving "12.34". The delete fires this
					// watcher again, so a pasted "1.2345" is trimmed one digit per pass.
					int pointPositive = inputText.indexOf(".");
					// Text with no point, or with the point first as in ".123", is left untouched.
					if(pointPositive<=0) return;
					if(inputText.length()-pointPositive-1>2){
						s.delete(pointPositive+3, pointPositive+4);
					}
				}
			});
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
						// Any touch that starts on the scroll area hides the soft keyboard.
						KeyBoardOper.hideKeyBoard(context, dnhpAddProductCode);
					}
					// Returning false leaves the event unconsumed, so the scroll view still
					// scrolls.
					return false;
				}
			});
			// These watchers are attached before initEdit fills the fields, so its setText calls
			// also show the matching clear icons.
			editTextChange(dnhpAddProductName, dnhpAddProductNameClear);
			editTextChange(oldNumberEt, oldNumberClear);
			editTextChange(dnhpAddProductSpec, dnhpAddProductSpecClear);
			editTextChange(dnhpAddProductUnit, dnhpAddProductUnitClear);
			editTextChange(dnhpAddProductPrice, dnhpAddProductPriceClear);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	/**
	 * Ties a clear icon to a field: visible while the field has text, GONE when it is empty. The
	 * first check covers text set before the watcher is added.
	 */
	public void editTextChange(final EditText editText, final ImageView imageView) {
		if (!editText.getText().toString().isEmpty()) {
			imageView.setVisibility(View.VISIBLE);
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editText.getText().toString().length() > 0) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Built during activity construction, so its messages run on the main thread. Every view
	 * change requested by a worker thread goes through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case HANDLER_SAVE_SUCCESS:
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putString("barcode", barcode);
						// SAVE_SUCCESS is posted only after dataJO has been replaced by the
						// server's response, so the caller receives the saved product with
						// "delete" false.
						bundle.putString("data", dataJO.toString());
						bundle.putBoolean("delete", isdelete);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
						break;
					case HANDLER_SHOW_TOAST:
						AppHelper.showToast(context, toastStr);
						break;
					case HANDLER_DISMISS_DIALOG:
						try {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case HANDLER_SHOW_KEYBOARD:
						// Acts only if the description dialog is still open when the 100 ms delay
						// expires.
						if (dialog != null && dialog.isShowing()) {
							try {
								dialogEdittext.setFocusable(true);
								dialogEdittext.setFocusableInTouchMode(true);
								dialogEdittext.requestFocus();
								dialogEdittext.findFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(dialogEdittext, InputMethodManager.SHOW_FORCED);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case HANDLER_HIDE_KEYBOARD:
						try {
							// Focus moves to the description view first, so the keyboard is hidden
							// from this screen's window and not from the closed dialog.
							dnhpAddProductDescription.setFocusable(true);
							dnhpAddProductDescription.setFocusableInTouchMode(true);
							dnhpAddProductDescription.requestFocus();
							dnhpAddProductDescription.findFocus();
							//InputMethodManager是一个用来管理软键盘的类
							InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(dnhpAddProductDescription.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};


    @OnClick({R.id.dnhp_add_product_name_clear,R.id.dnhp_add_product_spec_clear,
		R.id.dnhp_add_product_unit_clear, R.id.old_number_clear,
		R.id.dnhp_add_product_price_clear,R.id.dnhp_add_product_description_tv, R.id.dnhp_add_product_description, R.id.dnhp_add_product_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dnhp_add_product_name_clear:
                dnhpAddProductName.setText("");
                break;
			case R.id.dnhp_add_product_spec_clear:
				dnhpAddProductSpec.setText("");
				break;
			case R.id.dnhp_add_product_unit_clear:
				dnhpAddProductUnit.setText("");
				break;
			case R.id.old_number_clear:
				oldNumberEt.setText("");
				break;
            case R.id.dnhp_add_product_price_clear:
                dnhpAddProductPrice.setText("");
                break;
            case R.id.dnhp_add_product_description:
            case R.id.dnhp_add_product_description_tv:
                try {
                    // Opens an "input" style dialog seeded with the current description.
                    dialog = new BaseDialog(context, "input", 4, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View v, String text) {
                            // Only the dialogsure button copies the typed text back; the other
                            // button just closes the dialog.
                            if (v.getId() == R.id.dialogsure) {
                                dnhpAddProductDescription.setText(text);
                            }
                            dialog.dismiss();
                            KeyBoardOper.hideKeyBoard(context, dnhpAddProductSure);
                        }
                    });
                    dialog.setTitleText("设置商品介绍");
                    dialog.setButtonText("完成", "取消");
                    dialog.dialogtitle.setTextColor(Color.parseColor("#22ac38"));
					dialog.dialogsure.setTextColor(Color.parseColor("#22ac38"));
                    dialog.intput_et.setText(dnhpAddProductDescription.getText().toString());
                    dialog.intput_et.setHint("请输入商品介绍...");
                    dialogEdittext = dialog.intput_et;
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
								dnhpAddProductDescription.setFocusable(true);
								dnhpAddProductDescription.setFocusableInTouchMode(true);
								dnhpAddProductDescription.requestFocus();
								dnhpAddProductDescription.findFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(dnhpAddProductDescription.getWindowToken(), 0);
								// The keyboard is hidden now and once more 100 ms later through
								// HANDLER_HIDE_KEYBOARD.
								handler.sendEmptyMessageDelayed(HANDLER_HIDE_KEYBOARD, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                    // Posted with a delay so focus and the keyboard request come after the dialog
                    // is shown.
                    handler.sendEmptyMessageDelayed(HANDLER_SHOW_KEYBOARD, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dnhp_add_product_sure:
                // An upload still running (upLoadType 1) stops the save, so upImgUrl is never read
                // half-done.
                if(upFileDispose.upLoadType==1){
                    AppHelper.showToast(context, "请等待图片上传完成后再保存");
                    return;
                }
                // A product with a non-zero shop_product_id is modified; anything else, including
                // add mode with a null dataJO, is created.
                if(dataJO != null && dataJO.optInt("shop_product_id",0) != 0){
                    editProduct();
                }else{
                    addProduct();
                }
            break;
        }
    }

    /**
     * Shows the blocking progress dialog and starts the removal task; onPostExecute dismisses it.
     */
    public void delDNHPProduct() {
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在下架中，请稍候...");
        loadingDialog.show();
        new delDNHPProductTask().execute();
    }

    public class delDNHPProductTask extends AsyncTask<String, String, String> {

        protected String doInBackground(String... args) {
            // Runs off the main thread and sends the product's "id" from dataJO.
            String results = NetDataLayer_DianNeiHuoPin.http_del_product(dataJO.optString("id"));
            return results;
        }

        protected void onPostExecute(String results) {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jo = new JSONObject(results);
				// A result of 0 from CheckData.checkData is treated as success; otherwise the
				// server's "message" is shown and the screen stays open.
				int flag = CheckData.checkData(context, jo);
				if (flag != 0) {
					AppHelper.showToast(context, jo.optString("message"));
				} else {
					AppHelper.showToast(context, "下架成功");
					//更新SQL
					String sql = "delete from DianNeiProduct where id="+dataJO.optLong("id", 0);
					ApplicationApp.sqlHelp.execSQL(sql);
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					isdelete = true;
					bundle.putBoolean("delete", isdelete);
					bundle.putString("data", dataJO.toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
            } catch (Exception e) {
                AppHelper.showToast(context, "下架失败，请重试");
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }
    }
    /**
     * Only the name is required here. A blank or unparsable price falls back to 0 and is still
     * sent.
     */
    public void editProduct() {
		if (dnhpAddProductName.getText().toString().trim().isEmpty()) {
			DataDispose.showToast(context, "请输入商品名称！");
			return;
		}
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在修改，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
					int price = 0;
					try{
						if(!dnhpAddProductPrice.getText().toString().isEmpty()){
							float priceF = Float.parseFloat(dnhpAddProductPrice.getText().toString());
							// Converts to hundredths: "19.99" parses to a float just under 19.99,
							// the product is 1998.9999, and Math.round gives 1999.
							price = Math.round(priceF * 100);
						}
					}catch(Exception e){
						e.printStackTrace();
					}

					JSONObject object = new JSONObject();
                    object.put("id", dataJO.optString("id"));
                    object.put("name", dnhpAddProductName.getText().toString());
                    object.put("shop_price", price);
					object.put("old_number", oldNumberEt.getText().toString().trim());
					object.put("spec", dnhpAddProductSpec.getText().toString().trim());
					object.put("unit", dnhpAddProductUnit.getText().toString().trim());
                    object.put("description", dnhpAddProductDescription.getText().toString());
                    object.put("picture", upFileDispose.upImgUrl);
                    String resultJO = NetDataLayer_DianNeiHuoPin.http_modify_product(object);
                    // The progress dialog is dismissed as soon as the request returns, before the
                    // response is checked.
                    handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
                    modifyJO = new JSONObject(resultJO);
                    int flg = CheckData.checkData(context, modifyJO);
                    if (flg == 0) {
						dataJO = modifyJO.getJSONObject("data");
						//更新DIANNEI表
						String head = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0,1));
						if (head.isEmpty()) head = "?";
						ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id",0),
								head, "", dataJO.optString("barcode"), dataJO.toString());
						toastStr = modifyJO.optString("message");
						// SAVE_SUCCESS is queued before SHOW_TOAST, so the screen finishes first
						// and the server message follows.
						handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
                    } else {
                        toastStr = modifyJO.optString("message");
                    }
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                } catch (Exception e) {
                    toastStr = "修改失败，请重试";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Checks name and price on the main thread before anything is sent; the worker parses the
     * price again for the request.
     */
    public void addProduct() {
		if (dnhpAddProductName.getText().toString().trim().isEmpty()) {
			DataDispose.showToast(context, "请输入商品名称！");
			return;
		}
		try{
			float priceF = Float.parseFloat(dnhpAddProductPrice.getText().toString());
			int price = Math.round(priceF * 100);
			// A price that rounds to zero is refused: "0.004" gives Math.round(0.4) = 0. An empty
			// or non-numeric field throws and shows the same prompt.
			if (price == 0) {
				DataDispose.showToast(context, "请输入商品售价！");
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
			DataDispose.showToast(context, "请输入商品售价！");
			return;
		}
        loadingDialog = new QDDProgressDialog(context);
        loadingDialog.setProgressText("正在添加，请稍候...");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
					float priceF = Float.parseFloat(dnhpAddProductPrice.getText().toString());
					int price = Math.round(priceF * 100);
					// Barcode, name, description, picture URL, spec, unit, price in hundredths as
					// text and the old number, followed by two empty strings.
					String resultJO = NetDataLayer_DianNeiHuoPin.http_add_product(dnhpAddProductCode.getText().toString().trim(), dnhpAddProductName.getText().toString().trim(),
							dnhpAddProductDescription.getText().toString(), upFileDispose.upImgUrl, dnhpAddProductSpec.getText().toString(), dnhpAddProductUnit.getText().toString(),
							""+price, oldNumberEt.getText().toString().trim(), "", "");
					JSONObject object = new JSONObject(resultJO);
					int flg = CheckData.checkData(context, object);
					if (flg == 0) {
						dataJO = object.getJSONObject("data");
						//添加到DIANNEI表中
						String head = HanziToPinyin.GetHanZhiHead(context, dataJO.optString("name").substring(0,1));
						if (head.isEmpty()) head = "?";
						long ssss = ApplicationApp.sqlHelp.replaceDianNeiProduct(dataJO.optInt("id",0),
								head, "", dataJO.optString("barcode"), dataJO.toString());
						Log.e("tag","insert id = "+ssss);
						toastStr = "添加成功";
						handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
						handler.sendEmptyMessage(HANDLER_SAVE_SUCCESS);
					} else {
						toastStr = object.optString("message");
						handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
					}
				} catch (Exception e) {
					toastStr = "添加失败，请重试";
					handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
					e.printStackTrace();
				}
                // Posted after every outcome, so on success it follows SAVE_SUCCESS. The isShowing
                // check in handler tolerates a dialog that is already gone.
                handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
            }
        }).start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 66 are handled. They carry a serializable list of paths
        // under "outputList", and only the first path is passed to the photo helper.
        if (resultCode == RESULT_OK && requestCode == 66) {
            try {
                Serializable outputList = data.getSerializableExtra("outputList");
                ArrayList<String> outputList_array = (ArrayList<String>) outputList;
                String imagePath = outputList_array.get(0);
                upFileDispose.setImagePath(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
