/*
 * Collects six photos for a registration form (logo, business licence, ID card front and back, two
 * contract pages), each slot driven by its own UPFileDispose bound to the slot's image, overlay,
 * delete and progress views. onCreateView binds the views, init builds and sizes the slots and
 * starts a location fix, and recoveryView refills slots from any JSON given earlier through
 * recoveryData. Recognition results come back through onActivityResult, which stores them in the
 * type, result and imgPath fields and posts a message to the handler. The handler parses them into
 * the public static fields, so those values outlive this instance and are shared by every
 * instance. Submitting is refused while any slot is still uploading; otherwise it goes to the
 * OperAction set by setOperAction, which must be called before the button is pressed.
 */
package com.elbefen.qdd.module.qianyuechangjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.baidu.ocr.ui.FileUtil;
import com.baidu.ocr.ui.RecognizeService;
import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.qdd.R;
import com.elbefen.qdd.amlocation.BaseLocation;
import com.elbefen.qdd.amlocation.MapMarkerLocation;
import com.elbefen.qdd.amlocation.SearchPosition;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.UPFileDispose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Fragment_ChangJiaAdd1 extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Root of the inflated layout, kept so the getView override can return it.
     */
    public View leftview;
    public Context context;

    @BindView(R.id.contract_page1_img)
    ImageView contractPage1Img;
    @BindView(R.id.contract_page1img_mb)
    ImageView contractPage1imgMb;
    @BindView(R.id.contract_page1_delete_img)
    ImageView contractPage1DeleteImg;
    @BindView(R.id.contract_page1_progress_tv)
    TextView contractPage1ProgressTv;
    @BindView(R.id.contract_page1_rl)
    RelativeLayout contractPage1Rl;
    @BindView(R.id.contract_page2_img)
    ImageView contractPage2Img;
    @BindView(R.id.contract_page2_img_mb)
    ImageView contractPage2ImgMb;
    @BindView(R.id.contract_page2_delete_img)
    ImageView contractPage2DeleteImg;
    @BindView(R.id.contract_page2_progress_tv)
    TextView contractPage2ProgressTv;
    @BindView(R.id.contract_page2_rl)
    RelativeLayout contractPage2Rl;
    @BindView(R.id.idcard_img)
    ImageView idcardImg;
    @BindView(R.id.idcard_img_mb)
    ImageView idcardImgMb;
    @BindView(R.id.idcard_delete_img)
    ImageView idcardDeleteImg;
    @BindView(R.id.idcard_progress_tv)
    TextView idcardProgressTv;
    @BindView(R.id.idcard_img_rl)
    RelativeLayout idcardImgRl;
    @BindView(R.id.idcard_back_img)
    ImageView idcardBackImg;
    @BindView(R.id.idcard_back_img_mb)
    ImageView idcardBackImgMb;
    @BindView(R.id.idcard_back_delete_img)
    ImageView idcardBackDeleteImg;
    @BindView(R.id.idcard_back_progress_tv)
    TextView idcardBackProgressTv;
    @BindView(R.id.idcard_back_rl)
    RelativeLayout idcardBackRl;
    @BindView(R.id.shop_out_img)
    ImageView shopOutImg;
    @BindView(R.id.shop_out_img_mb)
    ImageView shopOutImgMb;
    @BindView(R.id.shop_out_delete_img)
    ImageView shopOutDeleteImg;
    @BindView(R.id.shop_out_progress_tv)
    TextView shopOutProgressTv;
    @BindView(R.id.shop_out_rl)
    RelativeLayout shopOutRl;
    @BindView(R.id.business_code_img)
    ImageView businessCodeImg;
    @BindView(R.id.business_code_img_mb)
    ImageView businessCodeImgMb;
    @BindView(R.id.business_code_delete_img)
    ImageView businessCodeDeleteImg;
    @BindView(R.id.business_code_progress_tv)
    TextView businessCodeProgressTv;
    @BindView(R.id.business_code_rl)
    RelativeLayout businessCodeRl;
    @BindView(R.id.idcard_back_prompt)
    TextView idcardBackPrompt;
    @BindView(R.id.contract_page1_prompt)
    TextView contractPage1Prompt;
    @BindView(R.id.contract_page2_prompt)
    TextView contractPage2Prompt;
    @BindView(R.id.idacrd_prompt)
    TextView idacrdPrompt;
    @BindView(R.id.shop_out_prompt)
    TextView shopOutPrompt;
    @BindView(R.id.business_code_prompt)
    TextView businessCodePrompt;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    public final int UPDATA_DIALOG_DISMISS = 1;
    public final int SET_LAYOUTPARAMS = 2;

    UPFileDispose upFileShopOut1;//厂家LOGO
    UPFileDispose upFileBusinessCode2;//营业执照
    UPFileDispose upFileIdcard3;//身份证正面照
    UPFileDispose upFileIdcardBack4;//身份证背面照
    UPFileDispose upFileContractPage17;//合同封面
    UPFileDispose upFileContractPage28;//合同签字页
    /**
     * Holds the six slots in the same order as listRl; the submit check and the newest-slot
     * lookups in onActivityResult walk this list.
     */
    List<UPFileDispose> upFileList = null;
    /**
     * The six square slot containers that setRlLayoutparamter resizes.
     */
    ArrayList<RelativeLayout> listRl;
    SearchPosition searchPosition = null;
    /**
     * Stays empty until the first good location fix, and the licence-name place search is skipped
     * while it is empty.
     */
    String locationCity = "";

    BaseLocation location;

    OperAction operAction;

    /**
     * Filled by the handler from recognition results and cleared by the delete callbacks in init;
     * "无" and null become empty strings.
     */
    public static String businessName = ""; //营业执照企业名称
    public static String businessCode = ""; //营业执照社会信用信息代码
    public static String businessAddress = ""; //营业执照企业地址
    public static String businessUserName = ""; //营业执照法人名字
    public static String idCardName = "";//身份证名字
    public static String idCardNo = "";//身份证号
    /**
     * 0.0 means no coordinates; set only when the place search for the licence name returns
     * exactly one hit.
     */
    public static double shopLongitude = 0.0;
    public static double shopLatitude = 0.0;

    /**
     * Takes no arguments; earlier data goes in through recoveryData before the view is created.
     */
    public static final Fragment_ChangJiaAdd1 newInstance() {
        Fragment_ChangJiaAdd1 fragment = new Fragment_ChangJiaAdd1();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied to the root here.
        leftview = inflater.inflate(R.layout.fragment_changjiaadd1, null);
        context = getActivity();
        // Must come before init, because init reads the bound views to build the slots.
        unbinder = ButterKnife.bind(this, leftview);
        init();
        // Runs after init because it fills the UPFileDispose objects that init creates.
        recoveryView();
        return leftview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns the stored root rather than the framework's view; leftview is never cleared here, so
     * it still returns it after onDestroyView.
     */
    @Override
    public View getView() {
        return leftview;
    }

    public void init() {
        // The fix is used only to learn the current city for the place search of the licence name.
        location = new BaseLocation(getActivity());
        location.setLocationInterface(new BaseLocation.LocationInterface() {
            @Override
            public void onReceiveLocation(AMapLocation location) {
                // Error code 0 is a successful AMap fix; failed fixes leave locating running so a
                // later one can succeed.
                if (location!= null && location.getErrorCode() == 0) {
                    if (location.getCity() != null && location.getCity().length() > 0) {
                        locationCity = location.getCity();
                    }
                    // Qualified with the outer class because the callback's parameter shadows the
                    // location field; locating stops after the first good fix even if it carried
                    // no city.
                    Fragment_ChangJiaAdd1.this.location.stopLocation();
                }
            }
        });
        // Starts repeated fixes with the argument 5000; the callback above stops them.
        location.startLocation(5 * 1000);

        searchPosition = new SearchPosition(getActivity());

        // Must be filled before setRlLayoutparamter, which only walks this list.
        listRl = new ArrayList<>();
        listRl.add(shopOutRl);
        listRl.add(businessCodeRl);
        listRl.add(idcardImgRl);
        listRl.add(idcardBackRl);
        listRl.add(contractPage1Rl);
        listRl.add(contractPage2Rl);
        setRlLayoutparamter();

        upFileShopOut1 = new UPFileDispose(getActivity(), shopOutImg, shopOutImgMb, shopOutDeleteImg, shopOutProgressTv);
        upFileBusinessCode2 = new UPFileDispose(getActivity(), businessCodeImg, businessCodeImgMb, businessCodeDeleteImg, businessCodeProgressTv);
        upFileIdcard3 = new UPFileDispose(getActivity(), idcardImg, idcardImgMb, idcardDeleteImg, idcardProgressTv);
        upFileIdcardBack4 = new UPFileDispose(getActivity(), idcardBackImg, idcardBackImgMb, idcardBackDeleteImg, idcardBackProgressTv);
        upFileContractPage17 = new UPFileDispose(getActivity(), contractPage1Img, contractPage1imgMb, contractPage1DeleteImg, contractPage1ProgressTv);
        upFileContractPage28 = new UPFileDispose(getActivity(), contractPage2Img, contractPage2ImgMb, contractPage2DeleteImg, contractPage2ProgressTv);

        upFileShopOut1.setPrompt(shopOutPrompt, "厂家LOGO");
        upFileBusinessCode2.setPrompt(businessCodePrompt, "营业执照");
        upFileIdcard3.setPrompt(idacrdPrompt, "身份证正面照");
        upFileIdcardBack4.setPrompt(idcardBackPrompt, "身份证背面照");
        upFileContractPage17.setPrompt(contractPage1Prompt, "合同封面");
        upFileContractPage28.setPrompt(contractPage2Prompt, "合同签字页");

        upFileList = new ArrayList<>();
        upFileList.add(upFileShopOut1);
        upFileList.add(upFileBusinessCode2);
        upFileList.add(upFileIdcard3);
        upFileList.add(upFileIdcardBack4);
        upFileList.add(upFileContractPage17);
        upFileList.add(upFileContractPage28);

        // Only the licence (4), ID front (1) and ID back (2) slots get an open type; the other
        // three keep UPFileDispose's default.
        upFileBusinessCode2.setOpenType(4);
        // Removing the licence photo also clears the recognised licence text and the coordinates,
        // so stale values don't outlive the image.
        upFileBusinessCode2.setDeleteImgInterface(new UPFileDispose.DelteImageInterface() {
            @Override
            public void delteItem(String path) {
                businessUserName = "";
                businessName = "";
                businessCode = "";
                businessAddress = "";
                shopLongitude = 0.0;
                shopLatitude = 0.0;
            }
        });
        upFileIdcard3.setOpenType(1);
        // Removing the ID-front photo clears the recognised name and number.
        upFileIdcard3.setDeleteImgInterface(new UPFileDispose.DelteImageInterface() {
            @Override
            public void delteItem(String path) {
                idCardName = "";
                idCardNo = "";
            }
        });
        upFileIdcardBack4.setOpenType(2);
    }

    public void setRlLayoutparamter() {
        // Screen width minus 52dp, halved, so two squares fit per row; e.g. a 1080px screen where
        // dip2px gives 156 yields (1080-156)/2 = 462px, and integer division drops any half pixel.
        int imageItemWidth = (ScreenUtils.getScreenWidth(getActivity()) - DataDispose.dip2px(getActivity(), 52f)) / 2;
        RelativeLayout rl;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < listRl.size(); i++) {
            rl = listRl.get(i);
            // Assumes every slot container sits in a LinearLayout; any other parent makes this
            // cast throw ClassCastException.
            layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
            // Width and height are equal, so each slot is square.
            layoutParams.width = imageItemWidth;
            layoutParams.height = imageItemWidth;
            rl.setLayoutParams(layoutParams);
        }
    }


    /**
     * Only stores the object; it takes effect if called before onCreateView, where recoveryView
     * reads it once.
     */
    public void recoveryData(JSONObject obj) {
        this.shopData = obj;
    }

    /**
     * Key order differs from the slot list: attachments_1 logo, _2 licence, _3 contract cover, _4
     * contract signature page, _5 ID front, _6 ID back.
     */
    private void recoveryView() {
        if (shopData != null) {
            // optString gives an empty string for a missing key, and delete_256img leaves that
            // empty value as it is.
            upFileShopOut1.initData(delete_256img(shopData.optString("attachments_1")));
            upFileBusinessCode2.initData(delete_256img(shopData.optString("attachments_2")));
            upFileContractPage17.initData(delete_256img(shopData.optString("attachments_3")));
            upFileContractPage28.initData(delete_256img(shopData.optString("attachments_4")));
            upFileIdcard3.initData(delete_256img(shopData.optString("attachments_5")));
            upFileIdcardBack4.initData(delete_256img(shopData.optString("attachments_6")));
        }
    }

    /**
     * Strips a "_256" tag just before the extension, e.g. "a/photo_256.jpg" splits into
     * "a/photo_256" and ".jpg" and returns "a/photo.jpg"; a URL with no dot after position 0 or
     * with no such tag comes back unchanged, and a null URL throws inside the try and comes back
     * as null.
     */
    public static String delete_256img(String url) {
        try {
            String prefix = "";
            String suffix = "";
            if (url.lastIndexOf(".") > 0) {
                suffix = url.substring(url.lastIndexOf("."), url.length());
                prefix = url.substring(0, url.lastIndexOf("."));
            }
            if (prefix.endsWith("_256")) {
                prefix = prefix.substring(0, prefix.length() - 4);
            } else {
                return url;
            }
            url = prefix + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds first, then stops locating; the null check covers a view destroyed before init
        // set location.
        unbinder.unbind();
        try {
            if (location != null) {
                location.stopLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the slots in a fixed order and toasts only the first missing one; it looks only at
     * upImgUrl, not at whether an upload is still running.
     */
    public boolean getData() {
        if (upFileShopOut1.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传厂家LOGO！");
            return false;
        }
        if (upFileBusinessCode2.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传营业执照照片！");
            return false;
        }
        if (upFileIdcard3.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传身份证正面照！");
            return false;
        }
        if (upFileIdcardBack4.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传身份证背面照片！");
            return false;
        }
        if (upFileContractPage17.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传合同第一页照片！");
            return false;
        }
        if (upFileContractPage28.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传合同第二页照片！");
            return false;
        }
        return true;
    }

    /**
     * Does not call getData itself; it only blocks while a slot's upLoadType is 1, which the toast
     * treats as an upload still running, and then hands off to operAction, which must already be
     * set.
     */
    @OnClick(R.id.submit_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                for (int i = 0; i < upFileList.size(); i++) {
                    if (upFileList.get(i).upLoadType == 1) {
                        AppHelper.showToast(context, "请等待图片上传完成后再操作");
                        return;
                    }
                }
                operAction.action("submit", "");
                break;
        }
    }


    /**
     * Hand-off from onActivityResult to the handler: set just before a message is sent and read
     * when it is handled, so a newer result overwrites an older one not yet handled.
     */
    int type = 0;
    String result = "";
    String imgPath = "";
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Licence text: optJSONObject returns null for a missing field, and the resulting
                // NullPointerException lands in the catch, which shows the failure toast without
                // setting the image.
                case 100://营业执照成功信息回调
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject words_result = jsonObject.optJSONObject("words_result");
                        businessName = words_result.optJSONObject("单位名称").optString("words");
                        businessCode = words_result.optJSONObject("社会信用代码").optString("words");
                        businessAddress = words_result.optJSONObject("地址").optString("words");
                        businessUserName = words_result.optJSONObject("法人").optString("words");

                        if (businessName == null || businessName.equals("无")) {
                            businessName = "";
                        }
                        if (businessCode == null || businessCode.equals("无")) {
                            businessCode = "";
                        }
                        if (businessAddress == null || businessAddress.equals("无")) {
                            businessAddress = "";
                        }
                        if (businessUserName == null || businessUserName.equals("无")) {
                            businessUserName = "";
                        }

                        // The licence image is set only after all four fields parsed, even if some
                        // came back empty.
                        upFileBusinessCode2.setImagePath(imgPath);
                        if (businessName != null && businessName.length() > 0) {
                            if (locationCity != null && locationCity.length() > 0) {
                                // Searches the licence name inside the located city; the callback
                                // may run later, after this message has been handled.
                                searchPosition.searchAddress(businessName, locationCity, new MapMarkerLocation.PoiSearchI() {
                                    @Override
                                    public void poisearchData(PoiResult poiResult, int resultCode) {
                                        // 1000: AMap search succeeded
                                        if (resultCode == 1000) {
                                            try {
                                                ArrayList<PoiItem> poiItems = poiResult.getPois();
                                                if (poiItems == null || poiItems.size() == 0) {
                                                    return;
                                                }
                                                // Zero or several hits leave the coordinates as they
                                                // were; only one hit is taken as the shop's
                                                // position.
                                                if (poiItems.size() == 1) {
                                                    shopLongitude = poiItems.get(0).getLatLonPoint().getLongitude();
                                                    shopLatitude = poiItems.get(0).getLatLonPoint().getLatitude();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataDispose.showToast(context, "营业执照自动识别失败，请重试！");
                    }
                    break;
                case 101://身份认证正面
                    try {
                        // A type other than 1 means recognition did not succeed, and result is
                        // then shown as the message instead of being parsed.
                        if (type != 1) {
                            DataDispose.showToast(context, result);
                            return;
                        }
                        // Slices from the first "{" to the first "}", so only a flat object
                        // parses; with no "{" the index is -1, substring throws and the catch
                        // shows the failure toast.
                        int startIndex = result.indexOf("{");
                        int endIndex = result.indexOf("}");
                        String substring = result.substring(startIndex, endIndex + 1);
                        JSONObject jsonObject = new JSONObject(substring);
                        idCardName = jsonObject.optString("name");
                        idCardNo = jsonObject.optString("idNumber");
                        if (idCardName == null || idCardName.equals("无")) {
                            idCardName = "";
                        }
                        if (idCardNo == null || idCardNo.equals("无")) {
                            idCardNo = "";
                        }
                        // Both name and number are required; otherwise the photo is not placed in
                        // the slot.
                        if (idCardName.isEmpty() || idCardNo.isEmpty()) {
                            DataDispose.showToast(context, "身份证自动识别失败，请重试！");
                            return;
                        }

                        upFileIdcard3.setImagePath(imgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataDispose.showToast(context, "身份证自动识别失败，请重试！");
                    }
                    break;
                case 102://身份认证反面回调
                    // The back side carries no parsed fields; a good result only places the photo.
                    if (type != 1) {
                        DataDispose.showToast(context, result);
                        return;
                    }
                    upFileIdcardBack4.setImagePath(imgPath);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 66 returns a list of picked paths; the first goes to the slot with the largest
        // operTime, starting from the logo slot, and the strict comparison keeps the earlier slot
        // on ties, e.g. operTimes 5, 9, 9 pick the second slot.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            ArrayList<String> urls = (ArrayList<String>) data.getSerializableExtra("outputList");
            UPFileDispose upFileDispose = upFileShopOut1;
            for (int i = 0; i < upFileList.size(); i++) {
                if (upFileDispose.operTime < upFileList.get(i).operTime) {
                    upFileDispose = upFileList.get(i);
                }
            }
            upFileDispose.setImagePath(urls.get(0));
            return;
        }

        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            //身份证拍照返回结果
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                // All recognition requests read the same saved capture file, so imgPath always
                // names the latest capture.
                imgPath = FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();

                // contentType chooses the handler message: 101 for the front, 102 for the back;
                // any other value falls through and is ignored.
                if ("IDCardFront".equals(contentType) && resultCode == Activity.RESULT_OK) {
                    //身份证正面
                    type = data.getExtras().getInt("type");
                    result = data.getExtras().getString("data");
                    handler.sendEmptyMessage(101);
                    return;
                }
                if ("IDCardBack".equals(contentType) && resultCode == Activity.RESULT_OK) {
                    //身份证反面
                    type = data.getExtras().getInt("type");
                    result = data.getExtras().getString("data");
                    handler.sendEmptyMessage(102);
                    return;
                }
            }
            return;
        }
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            //营业执照识别返回结果
            imgPath = FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();
            result = data.getExtras().getString("data");
            handler.sendEmptyMessage(100);
            return;
        }
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            //银行卡回调
            String imgPath = FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();
            RecognizeService.ServiceListener listener = new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    UPFileDispose upFiledispose = upFileShopOut1;
                    for (int i = 0; i < upFileList.size(); i++) {
                        if (upFiledispose.operTime < upFileList.get(i).operTime) {
                            upFiledispose = upFileList.get(i);
                        }
                    }
                }
            };
            // Sends the saved capture to bank card recognition; the listener runs when the service
            // answers.
            RecognizeService.recBankCard(getActivity(), imgPath, listener);
            return;
        }
    }

    /**
     * Must be called before the submit button is pressed; the click handler uses operAction
     * without a null check.
     */
    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }

    /**
     * Callback to the host with an action name and data; the submit button sends "submit" with an
     * empty string.
     */
    public interface OperAction {
        public void action(String action, String data);
    }

    /**
     * Set only through recoveryData and read only by recoveryView during onCreateView.
     */
    JSONObject shopData = null;
}
