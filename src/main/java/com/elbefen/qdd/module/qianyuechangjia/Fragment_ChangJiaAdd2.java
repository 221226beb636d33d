/*
 * Collects a shop's full name, a business code, an address with coordinates and a profit
 * percentage from 0 to 100, and reports forward/next taps to its host through OperAction. Values
 * arrive in three ways. recoveryData loads saved JSON before the view exists, setOCRData copies
 * the static OCR fields of Fragment_ChangJiaAdd1, and the user types them, with the address and
 * coordinates coming back from Activity_Position_Choose in onActivityResult. getData copies the
 * edited text back into the fields and validates it. shopNameStr is static, so its value is shared
 * by every instance and outlives the fragment.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.amlocation.Activity_Position_Choose;
import com.elbefen.qdd.view.wheel.views.WheelViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_ChangJiaAdd2 extends Fragment {
    /**
     * Root of the inflated layout, assigned in onCreateView and returned by getView; null before
     * then.
     */
    public View leftview;
    public Context context;
    @BindView(R.id.detail_name_et)
    EditText detailNameEt;
    @BindView(R.id.business_code_et)
    EditText businessCodeEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.get_address_tv)
    TextView getAddressTv;
    @BindView(R.id.ratio_tv)
    TextView ratioTv;
    @BindView(R.id.forward_btn)
    Button forwardBtn;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.delete_business_code_img)
    ImageView deleteBusinessCodeImg;
    @BindView(R.id.delete_detail_name_img)
    ImageView deleteDetailNameImg;
    @BindView(R.id.fragment2_11)
    LinearLayout fragment211;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Receives forward/next taps; it must be set through setOperAction before those buttons are
     * tapped, since it is called directly.
     */
    OperAction operAction;
    /**
     * Static: written by recoveryData, getData and deleteIDCardOCRData, so it is shared across
     * instances and keeps its last value after this fragment is gone.
     */
    public static String shopNameStr="";
    String shopAddressStr;
    public final int UPDATA_DIALOG_DISMISS = 1;
    public final int SET_LAYOUTPARAMS = 2;
    /**
     * Non-null only after recoveryData received a non-null object; recoveryView fills the inputs
     * only in that case.
     */
    JSONObject shopData = null;
    String shopBusinessCodeStr = "";
    /**
     * Zero means no coordinate is known; getData rejects the form while either one is zero.
     */
    double longitude = 0, latitude = 0;
    /**
     * Selected percentage, 0 to 100 from the picker; 0 counts as not chosen in getData,
     * recoveryView and chooseRatio().
     */
    public int chooseRatio = 0;


    /**
     * Every message falls to the default branch and is passed on to Handler's own handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public static final Fragment_ChangJiaAdd2 newInstance() {
        Fragment_ChangJiaAdd2 f = new Fragment_ChangJiaAdd2();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and bound before init and recoveryView, because both use bound
        // fields.
        leftview = inflater.inflate(R.layout.fragment_changjiaadd2, null);
        context = getActivity();
        unbinder = ButterKnife.bind(this, leftview);
        init();
        // Runs after init, so the text it sets fires the watchers and shows the delete icons for
        // restored values.
        recoveryView();
        return leftview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns leftview instead of the fragment's own stored view.
     */
    @Override
    public View getView() {
        return this.leftview;
    }

    /**
     * 功能描述：初始化控件
     */
    public void init() {
        // A touch on the form background hides the soft keyboard; returning false leaves the event
        // for other handlers.
        fragment211.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    KeyBoardOper.hideKeyBoard(context, fragment211);
                }
                return false;
            }
        });
        businessCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the text from the field rather than from editable. If it contains
                // lower-case letters, the field is rewritten in upper case and the cursor moved to
                // the end, so typing 'a' after '91' gives '91A'. setText fires this watcher again,
                // but the second pass finds the text already upper case and stops.
                String oldText = businessCodeEt.getText().toString();
                String str = businessCodeEt.getText().toString().toUpperCase();
                if (!str.toUpperCase().equals(oldText)) {
                    businessCodeEt.setText(str);
                    businessCodeEt.setSelection(str.length());
                }
                // Uses the text from before conversion; the delete icon shows whenever the field
                // is non-empty.
                if (oldText.length() > 0) {
                    deleteBusinessCodeImg.setVisibility(View.VISIBLE);
                } else {
                    deleteBusinessCodeImg.setVisibility(View.GONE);
                }
                // Reaching exactly 18 characters hides the keyboard; longer input is still
                // accepted.
                if (oldText.length() == 18) {
                    KeyBoardOper.hideKeyBoard(context, fragment211);
                }
            }
        });
        detailNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name's delete icon follows whether the field is empty.
                if (detailNameEt.getText().toString().length()>0){
                    deleteDetailNameImg.setVisibility(View.VISIBLE);
                }else {
                    deleteDetailNameImg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 功能描述：删除身份证正面ocr识别数据
     */
    public void deleteIDCardOCRData() {
        // Clears the static name as well, so the shared value matches the empty field.
        shopNameStr = "";
        detailNameEt.setText("");
    }

    /**
     * 功能描述：删除营业执照ocr识别数据
     */
    public void deleteBusinessOCRData() {
        // Coordinates reset to zero too, so getData fails until a new position is picked.
        shopBusinessCodeStr = "";
        shopAddressStr = "";
        longitude = 0;
        latitude = 0;
        businessCodeEt.setText("");
        addressEt.setText("");
    }

    /**
     * 功能描述：第1步ocr识别数据更新
     */
    public void setOCRData() {
        // Each OCR value is taken only if it looks usable: name and address longer than 2
        // characters, code exactly 18. The static source is cleared after copying, so a repeated
        // call does not overwrite what the user typed since. Rejected values stay in
        // Fragment_ChangJiaAdd1.
        if (Fragment_ChangJiaAdd1.businessName.length() >2){
            detailNameEt.setText(Fragment_ChangJiaAdd1.businessName);
            Fragment_ChangJiaAdd1.businessName = "";
        }
        if (Fragment_ChangJiaAdd1.businessCode.length() == 18){
            businessCodeEt.setText(Fragment_ChangJiaAdd1.businessCode);
            Fragment_ChangJiaAdd1.businessCode = "";
        }
        if (Fragment_ChangJiaAdd1.businessAddress.length() > 2){
            addressEt.setText(Fragment_ChangJiaAdd1.businessAddress);
            Fragment_ChangJiaAdd1.businessAddress = "";
            // Coordinates are copied only together with an accepted address.
            longitude = Fragment_ChangJiaAdd1.shopLongitude;
            latitude = Fragment_ChangJiaAdd1.shopLatitude;
        }
    }

    /**
     * 功能描述：恢复上次填写信息
     */
    public void recoveryData(JSONObject shopData) {
        // Only the fields are filled here; recoveryView, run from onCreateView, puts them into the
        // inputs. This must therefore be called before the view is created for the values to show.
        // Missing keys give empty strings or 0.
        if (shopData != null) {
            this.shopData = shopData;
            shopNameStr = this.shopData.optString("name");
            shopBusinessCodeStr = this.shopData.optString("certificate_code");
            shopAddressStr = this.shopData.optString("address");
            longitude = this.shopData.optDouble("longitude", 0);
            latitude = this.shopData.optDouble("latitude", 0);
            chooseRatio = this.shopData.optInt("profit_rate", 0);
        }
    }




    private void recoveryView() {
        if (shopData != null) {
            detailNameEt.setText(shopNameStr);
            businessCodeEt.setText(shopBusinessCodeStr);
            addressEt.setText(shopAddressStr);
            // The label is written only for a positive ratio, as the number followed by a percent
            // sign in a second colour; otherwise the layout's own text stays.
            if (chooseRatio > 0) {
                String colorValue = "<font color='" + "#727272" + "'>" + chooseRatio + "</font>";
                String colorValue1 = "<font color='" + "#f39800" + "'> %</font>";
                colorValue = colorValue + colorValue1;
                ratioTv.setText(Html.fromHtml(colorValue));
            }
        }
    }

    /**
     * 功能描述：检测数据完整性
     */
    public boolean getData() {
        // The trimmed inputs overwrite the fields, including the static shopNameStr. Checks run in
        // order and only the first failure is shown, so an empty address with zero coordinates
        // reports only the address.
        shopNameStr = detailNameEt.getText().toString().trim();
        shopBusinessCodeStr = businessCodeEt.getText().toString().trim();
        shopAddressStr = addressEt.getText().toString().trim();
        if (shopNameStr.isEmpty()) {
            DataDispose.showToast(getActivity(), "请输入您的店铺全称！");
            return false;
        } else if (shopBusinessCodeStr.isEmpty()) {
            DataDispose.showToast(getActivity(), "请输入您的营业执照代码！");
            return false;
        } else if (shopAddressStr.isEmpty()) {
            DataDispose.showToast(getActivity(), "请选择您的店铺位置！");
            return false;
        } else if (longitude == 0 || latitude == 0){
            DataDispose.showToast(getActivity(), "未获取到经纬度坐标，请点击获取地址获取！");
            return false;
        } else if (chooseRatio == 0){
            DataDispose.showToast(getActivity(), "请设置平台的销售分润占比！");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; onCreateView binds again if the view is recreated.
        unbinder.unbind();
    }

    @OnClick({R.id.get_address_tv, R.id.ratio_tv, R.id.forward_btn, R.id.next_btn, R.id.delete_business_code_img, R.id.delete_detail_name_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_address_tv:
                // The current name text is sent as the search term; the chosen place comes back in
                // onActivityResult under CHOOSE_POSITION.
                Bundle b = new Bundle();
                b.putString("searchAddress", detailNameEt.getText().toString());
                IntentDispose.startActivityForResult(getActivity(), Activity_Position_Choose.class, Activity_Position_Choose.CHOOSE_POSITION, b);
                break;
            case R.id.ratio_tv:
                chooseRatio();
                break;
            case R.id.forward_btn:
                // Navigation is left to the host; the value argument is always empty here.
                operAction.action("forward", "");
                break;
            case R.id.next_btn:
                operAction.action("next", "");
                break;
            case R.id.delete_business_code_img:
                businessCodeEt.setText("");
                break;
            case R.id.delete_detail_name_img:
                detailNameEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Built on first use by chooseRatio and reused afterwards.
     */
    JSONArray priceArray = null;

    /**
     * 功能描述：选择占比
     */
    public void chooseRatio() {
        try {
            // 101 entries, 0 to 100, each with the same number as its shown text and its value.
            if (priceArray == null) {
                priceArray = new JSONArray();
                for (int i = 0; i <= 100; i++) {
                    JSONObject dataobj = new JSONObject();
                    dataobj.put("showtext", i + "");
                    dataobj.put("price", i);
                    priceArray.put(dataobj);
                }
            }
            WheelViewDialog dialog = new WheelViewDialog(context, priceArray, new WheelViewDialog.WheelDialogListener() {
                @Override
                public void choose(boolean isChoose, String showText, int price) {
                    // Cancelling leaves chooseRatio and the label unchanged.
                    if (isChoose) {
                        try {
                            String colorValue = "<font color='" + "#727272" + "'>" + showText + "</font>";
                            String colorValue1 = "<font color='" + "#f39800" + "'> %</font>";
                            colorValue = colorValue + colorValue1;
                            ratioTv.setText(Html.fromHtml(colorValue));
                            chooseRatio = price;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // With nothing chosen the wheel starts at 10, otherwise at the current ratio.
            if (chooseRatio == 0) {
                dialog.showChoosePriceDialog(10);
            } else {
                dialog.showChoosePriceDialog(chooseRatio);
            }
            dialog.basedialog.titleline.setVisibility(View.VISIBLE);
            dialog.basedialog.titleline.setBackgroundColor(Color.parseColor("#22ac38"));
            dialog.basedialog.dialogsure.setTextColor(Color.parseColor("#22ac38"));
            // The cast assumes fragment211's parent is a FrameLayout. The form moves up by 100 dp
            // while the dialog is open, and on dismiss it gets a 20 dp top margin whatever the
            // margin was before.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment211.getLayoutParams();
            layoutParams.topMargin = -DataDispose.dip2px(context, 100);
            fragment211.setLayoutParams(layoutParams);
            dialog.basedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment211.getLayoutParams();
                    layoutParams.topMargin = DataDispose.dip2px(context, 20);
                    fragment211.setLayoutParams(layoutParams);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled pick are ignored. A non-empty address replaces the
        // text, but lat and lng are written in any case. Bundle.getDouble gives 0 for a missing
        // key, which getData then rejects.
        if (resultCode == Activity.RESULT_OK && requestCode == Activity_Position_Choose.CHOOSE_POSITION) {
            if (data.getExtras().getString("address").length() > 0) {
                addressEt.setText(data.getExtras().getString("address"));
            }
            latitude = data.getExtras().getDouble("lat");
            longitude = data.getExtras().getDouble("lng");
        }
    }

    /**
     * Called by the host before the forward or next button can be tapped.
     */
    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }

    /**
     * Callback to the host; from this fragment, actionTag is "forward" or "next".
     */
    public interface OperAction {
        public void action(String actionTag, String actionValue);
    }
}
