/*
 * Collects a shop's full name, a business code and an address with coordinates, and tells the host
 * to go forward or to the next step through an OperAction callback. onCreateView inflates and
 * binds the layout, installs text watchers in init, and then, if recoveryData already received a
 * JSONObject, refills the fields through recoveryView. recoveryData therefore has to be called
 * before the view is created for its values to appear. setOCRData pulls values left in
 * Fragment_DianPuAdd1's static fields, onActivityResult takes the address and coordinates picked
 * in Activity_Position_Choose, and getData validates and stores the final texts. The shop name is
 * kept in a static field, so every instance shares it.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.elbefen.qdd.view.keyidcard.MyKeyboardView;

import org.json.JSONObject;

public class Fragment_DianPuAdd2 extends Fragment {
    public View leftview;
    public Context context;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.detail_name_et)
    EditText detailNameEt;
    @BindView(R.id.business_code_et)
    EditText businessCodeEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.get_address_tv)
    TextView getAddressTv;
    @BindView(R.id.customKeyboard_add2DP)
    MyKeyboardView customKeyboardAdd2DP;
    @BindView(R.id.fragment2_11)
    LinearLayout fragment211;
    @BindView(R.id.delete_business_code_img)
    ImageView deleteBusinessCodeImg;
    @BindView(R.id.forward_btn)
    Button forwardBtn;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.delete_detail_name_img)
    ImageView deleteDetailNameImg;

    /**
     * Receives "forward" or "next" from the two buttons. It must be set through setOperAction
     * before either button is clicked, because onViewClicked calls it directly.
     */
    OperAction operAction;

    public final int UPDATA_DIALOG_DISMISS = 1;
    public final int SET_LAYOUTPARAMS = 2;

    public static final Fragment_DianPuAdd2 newInstance() {
        Fragment_DianPuAdd2 f = new Fragment_DianPuAdd2();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in leftview, and getView returns that field.
        leftview = inflater.inflate(R.layout.fragment_dianpuadd2, null);
        context = getActivity();
        unbinder = ButterKnife.bind(this, leftview);
        // init must run after bind because it uses the bound fields. recoveryView then sets the
        // texts, which also fires the watchers that init installed.
        init();

        recoveryView();
        return leftview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View getView() {
        return leftview;
    }

    /**
     * The switch has only a default branch, so every message goes to Handler's own handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
            }
        }
    };

    public void init() {
        // A touch that starts on the container hides the soft keyboard. Returning false leaves the
        // event to any other handlers.
        fragment211.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KeyBoardOper.hideKeyBoard(context, fragment211);
                        break;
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

            // Forces upper case. When the text differs from its upper-case form, it is replaced
            // and the cursor moves to the end; for example, typing "91a" becomes "91A". That
            // setText runs this watcher again, and on the second pass the text already matches, so
            // the recursion stops after one level. The checks below still use the earlier editStr,
            // which has the same length.
            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = businessCodeEt.getText().toString();
                String editStrOfUpperCase = businessCodeEt.getText().toString().toUpperCase();
                if (!editStrOfUpperCase.toUpperCase().equals(editStr)) {
                    businessCodeEt.setText(editStrOfUpperCase);
                    businessCodeEt.setSelection(editStrOfUpperCase.length());
                }

                if (editStr.length() > 0) {
                    deleteBusinessCodeImg.setVisibility(View.VISIBLE);
                } else {
                    deleteBusinessCodeImg.setVisibility(View.GONE);
                }

                // Reaching exactly 18 characters hides the keyboard. This is the same length that
                // setOCRData requires before it accepts a code.
                if (editStr.length() == 18) {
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
                String editStr = detailNameEt.getText().toString();

                if (editStr.length() > 0) {
                    deleteDetailNameImg.setVisibility(View.VISIBLE);
                } else {
                    deleteDetailNameImg.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Clears the static shop name and the name field. Setting the field to empty also makes the
     * watcher hide the name's delete icon.
     */
    public void deleteIDCardOCRData() {
        shopNameStr = "";
        detailNameEt.setText("");
    }

    /**
     * Resets the code, the address and both coordinates. Zero coordinates make getData fail until
     * a new position is picked.
     */
    public void deleteBusinessOCRData() {
        shopBusinessCodeStr = "";
        shopAddressStr = "";
        longitude = 0;
        latitude = 0;
        businessCodeEt.setText("");
        addressEt.setText("");
    }

    /**
     * Each value is copied only when it passes a length check: name and address must be longer
     * than 2 characters and the code exactly 18. After copying, the static source is blanked so a
     * later call does not apply it again. The coordinates come along only with the address. For
     * example, a 17-character code stays in Fragment_DianPuAdd1 and is not shown.
     */
    public void setOCRData() {
        if (Fragment_DianPuAdd1.businessName.length() > 2) {
            detailNameEt.setText(Fragment_DianPuAdd1.businessName);
            Fragment_DianPuAdd1.businessName = "";
        }

        if (Fragment_DianPuAdd1.businessCode.length() == 18) {
            businessCodeEt.setText(Fragment_DianPuAdd1.businessCode);
            Fragment_DianPuAdd1.businessCode = "";
        }

        if (Fragment_DianPuAdd1.businessAddress.length() > 2) {
            addressEt.setText(Fragment_DianPuAdd1.businessAddress);
            Fragment_DianPuAdd1.businessAddress = "";

            longitude = Fragment_DianPuAdd1.shopLongitude;
            latitude = Fragment_DianPuAdd1.shopLatitude;
        }
    }

    /**
     * Static, so a name set by getData or recoveryData outlives this instance and can be read by
     * other classes.
     */
    public static String shopNameStr = "";
    /**
     * Non-null only after recoveryData received a JSONObject. recoveryView uses it as the signal
     * to refill the fields.
     */
    JSONObject shopData = null;
    String shopBusinessCodeStr = "";

    String shopAddressStr;
    double longitude = 0;
    double latitude = 0;

    /**
     * Missing keys give "" for the strings and 0 for the coordinates, and getData later rejects 0.
     * A null argument leaves every field unchanged.
     */
    public void recoveryData(JSONObject shopData) {
        if (shopData != null) {
            this.shopData = shopData;

            shopNameStr = this.shopData.optString("name");
            shopBusinessCodeStr = this.shopData.optString("certificate_code");

            shopAddressStr = this.shopData.optString("address");
            longitude = this.shopData.optDouble("longitude", 0);
            latitude = this.shopData.optDouble("latitude", 0);
        }
    }

    private void recoveryView() {
        if (shopData != null) {
            detailNameEt.setText(shopNameStr);
            businessCodeEt.setText(shopBusinessCodeStr);
            addressEt.setText(shopAddressStr);
        }
    }

    /**
     * Trims and stores the three texts, then checks them in order and stops at the first failure
     * with a toast. A coordinate of exactly 0 on either axis counts as unset. The coordinates come
     * from recoveryData, setOCRData or onActivityResult, not from the address text. Returns true
     * only when all four checks pass.
     */
    public boolean getData() {
        shopNameStr = detailNameEt.getText().toString().trim();
        shopBusinessCodeStr = businessCodeEt.getText().toString().trim();
        shopAddressStr = addressEt.getText().toString().trim();

        if (shopNameStr.isEmpty()) {
            DataDispose.showToast(getActivity(), " 请输入您的店铺全称！");
            return false;
        }

        if (shopBusinessCodeStr.isEmpty()) {
            DataDispose.showToast(getActivity(), " 请输入您的营业执照代码！");
            return false;
        }

        if (shopAddressStr.isEmpty()) {
            DataDispose.showToast(getActivity(), " 请选择您的店铺位置！");
            return false;
        }

        if (longitude == 0 || latitude == 0) {
            DataDispose.showToast(getActivity(), " 未获取到经纬度坐标，请点击获取地址获取！");
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler for all five clickable views, dispatched by view id. The position picker opens
     * with the typed shop name as its search text, under the request code
     * Activity_Position_Choose.CHOOSE_POSITION.
     */
    @OnClick({R.id.get_address_tv, R.id.forward_btn, R.id.next_btn, R.id.delete_detail_name_img, R.id.delete_business_code_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_address_tv:
                Bundle bundle = new Bundle();
                bundle.putString("searchAddress", detailNameEt.getText().toString());
                IntentDispose.startActivityForResult(getActivity(), Activity_Position_Choose.class, Activity_Position_Choose.CHOOSE_POSITION, bundle);
                break;
            case R.id.forward_btn:
                operAction.action("forward", "");
                break;
            case R.id.next_btn:
                operAction.action("next", "");
                break;
            case R.id.delete_detail_name_img:
                detailNameEt.setText("");
                break;
            case R.id.delete_business_code_img:
                businessCodeEt.setText("");
                break;
        }
    }

    /**
     * Handles only RESULT_OK for the position request. An empty address keeps the current text,
     * but lat and lng are always overwritten, and a missing key gives 0.0 from Bundle.getDouble.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Activity_Position_Choose.CHOOSE_POSITION:
                    if (data.getExtras().getString("address").length() > 0) {
                        addressEt.setText(data.getExtras().getString("address"));
                    }

                    latitude = data.getExtras().getDouble("lat");
                    longitude = data.getExtras().getDouble("lng");
                    break;
            }
        }
    }

    /**
     * Callback to the host, which receives "forward" or "next" with empty data.
     */
    public interface OperAction {
        void action(String type, String data);
    }

    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }
}
