/*
 * Drives the first step of adding a shop: six square photo slots (shop exterior, business licence,
 * ID card front and back, contract cover and contract signature page), each run by its own
 * UPFileDispose that shows the image, a delete button and upload progress. Results from the image
 * picker and the OCR screens arrive in onActivityResult, which stores the raw text and saved image
 * path in fields and posts a message so the Handler parses it on the main thread. The parsed
 * licence and ID details go into public static fields, which outlive any single fragment instance.
 * The host must call recoveryData before the view is created and setOperAction before submit is
 * tapped; getData then checks that every slot has an uploaded URL.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class Fragment_DianPuAdd1 extends Fragment {

    /**
     * Fetches the device's city once; the city is needed later to search the licence's company
     * name on the map.
     */
    BaseLocation location;
    @BindView(R.id.shop_out_img)
    ImageView shopOutImg;
    @BindView(R.id.shop_out_img_mb)
    ImageView shopOutImgMb;
    @BindView(R.id.shop_out_delete_img)
    ImageView shopOutDeleteImg;
    @BindView(R.id.shop_out_rl)
    RelativeLayout shopOutRl;
    @BindView(R.id.shop_out_prompt)
    TextView shopOutPrompt;
    @BindView(R.id.business_code_img)
    ImageView businessCodeImg;
    @BindView(R.id.business_code_img_mb)
    ImageView businessCodeImgMb;
    @BindView(R.id.business_code_delete_img)
    ImageView businessCodeDeleteImg;
    @BindView(R.id.business_code_rl)
    RelativeLayout businessCodeRl;
    @BindView(R.id.business_code_prompt)
    TextView businessCodePrompt;
    @BindView(R.id.idcard_img)
    ImageView idcardImg;
    @BindView(R.id.idcard_img_mb)
    ImageView idcardImgMb;
    @BindView(R.id.idcard_delete_img)
    ImageView idcardDeleteImg;
    @BindView(R.id.idcard_img_rl)
    RelativeLayout idcardImgRl;
    @BindView(R.id.idacrd_prompt)
    TextView idacrdPrompt;
    @BindView(R.id.idcard_back_img)
    ImageView idcardBackImg;
    @BindView(R.id.idcard_back_img_mb)
    ImageView idcardBackImgMb;
    @BindView(R.id.idcard_back_delete_img)
    ImageView idcardBackDeleteImg;
    @BindView(R.id.idcard_back_rl)
    RelativeLayout idcardBackRl;
    @BindView(R.id.idcard_back_prompt)
    TextView idcardBackPrompt;
    @BindView(R.id.contract_page1_img)
    ImageView contractPage1Img;
    @BindView(R.id.contract_page1img_mb)
    ImageView contractPage1imgMb;
    @BindView(R.id.contract_page1_delete_img)
    ImageView contractPage1DeleteImg;
    @BindView(R.id.contract_page1_rl)
    RelativeLayout contractPage1Rl;
    @BindView(R.id.contract_page1_prompt)
    TextView contractPage1Prompt;
    @BindView(R.id.contract_page2_img)
    ImageView contractPage2Img;
    @BindView(R.id.contract_page2_img_mb)
    ImageView contractPage2ImgMb;
    @BindView(R.id.contract_page2_delete_img)
    ImageView contractPage2DeleteImg;
    @BindView(R.id.contract_page2_rl)
    RelativeLayout contractPage2Rl;
    @BindView(R.id.contract_page2_prompt)
    TextView contractPage2Prompt;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    Unbinder unbinder;
    OperAction operAction;
    /**
     * Holds the six slot containers in screen order so setRlLayoutparamter can size them all in
     * one loop.
     */
    ArrayList<RelativeLayout> listRl;
    @BindView(R.id.shop_out_progress_tv)
    TextView shopOutProgressTv;
    @BindView(R.id.business_code_progress_tv)
    TextView businessCodeProgressTv;
    @BindView(R.id.idcard_progress_tv)
    TextView idcardProgressTv;
    @BindView(R.id.idcard_back_progress_tv)
    TextView idcardBackProgressTv;
    @BindView(R.id.contract_page1_progress_tv)
    TextView contractPage1ProgressTv;
    @BindView(R.id.contract_page2_progress_tv)
    TextView contractPage2ProgressTv;
    /**
     * Slot for the shop exterior photo; the other five slot fields are declared beside the
     * Handler.
     */
    UPFileDispose upFileShopOut1;
    /**
     * 营业执照公司名称
     **/
    public static String businessName = "";
    /**
     * 营业执照公司代码
     **/
    public static String businessCode = "";
    /**
     * 营业执照公司地址
     **/
    public static String businessAddress = "";
    /**
     * 营业执照公司经营者
     **/
    public static String businessUserName = "";
    /**
     * 营业执照公司商铺--经度
     **/
    public static double shopLongitude = 0;
    /**
     * 营业执照公司商铺--纬度
     **/
    public static double shopLatitude = 0;
    /**
     * Filled from the ID-card front OCR result and cleared when the front photo is deleted.
     */
    public static String idCardNo = "";
    /**
     * 身份证人名
     **/
    public static String idCardName = "";

    /**
     * Takes no arguments; saved shop data is passed in afterwards through recoveryData.
     */
    public static final Fragment_DianPuAdd1 newInstance() {
        Fragment_DianPuAdd1 fragment_qiandaoContactAdd = new Fragment_DianPuAdd1();
        return fragment_qiandaoContactAdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before init, which reads the bound views, and recoveryView must
        // run after init because it needs the UPFileDispose objects that init creates.
        leftview = inflater.inflate(R.layout.fragment_dianpuadd1, null);
        context = this.getActivity();
        unbinder = ButterKnife.bind(this, leftview);
        init();
        recoveryView();
        return leftview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public View leftview;
    public Context context;

    /**
     * Returns the layout inflated in onCreateView, so this is null until that method has run.
     */
    @Override
    public View getView() {
        return leftview;
    }

    /**
     * Sets up location lookup, slot sizing, the six upload helpers with their prompts, and the
     * delete callbacks that clear the OCR-derived static fields.
     */
    public void init() {
        location = new BaseLocation(getActivity());
        location.setLocationInterface(new BaseLocation.LocationInterface() {
            @Override
            public void onReceiveLocation(AMapLocation aMapLocation) {
                // Keeps the city only when the fix reports error code 0 and a non-empty city, then
                // stops updates, so only the first such fix is used.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {//AMapLocation.LOCATION_SUCCESS
                    if (aMapLocation.getCity() != null && aMapLocation.getCity().length() > 0) {
                        locationCity = aMapLocation.getCity();
                    }
                    location.stopLocation();
                }
            }
        });
        location.startLocation(5000);
        searchPosition = new SearchPosition(getActivity());
        // The order here only matters for sizing; each container gets the same width.
        listRl = new ArrayList<>();
        listRl.add(shopOutRl);
        listRl.add(businessCodeRl);
        listRl.add(idcardImgRl);
        listRl.add(idcardBackRl);
        listRl.add(contractPage1Rl);
        listRl.add(contractPage2Rl);
        setRlLayoutparamter();
        // Each helper receives the slot's image view, overlay image, delete icon and progress
        // text, in that order.
        upFileShopOut1 = new UPFileDispose(getActivity(), shopOutImg, shopOutImgMb, shopOutDeleteImg, shopOutProgressTv);
        upFileBusinessCode2 = new UPFileDispose(getActivity(), businessCodeImg, businessCodeImgMb, businessCodeDeleteImg, businessCodeProgressTv);
        upFileIdcard3 = new UPFileDispose(getActivity(), idcardImg, idcardImgMb, idcardDeleteImg, idcardProgressTv);
        upFileIdcardBack4 = new UPFileDispose(getActivity(), idcardBackImg, idcardBackImgMb, idcardBackDeleteImg, idcardBackProgressTv);
        upFileContractPage17 = new UPFileDispose(getActivity(), contractPage1Img, contractPage1imgMb, contractPage1DeleteImg, contractPage1ProgressTv);
        upFileContractPage28 = new UPFileDispose(getActivity(), contractPage2Img, contractPage2ImgMb, contractPage2DeleteImg, contractPage2ProgressTv);
        upFileShopOut1.setPrompt(shopOutPrompt, "店外照片");
        upFileBusinessCode2.setPrompt(businessCodePrompt, "营业执照");
        upFileIdcard3.setPrompt(idacrdPrompt, "身份证正面照");
        upFileIdcardBack4.setPrompt(idcardBackPrompt, "身份证背面照");
        upFileContractPage17.setPrompt(contractPage1Prompt, "合同封面");
        upFileContractPage28.setPrompt(contractPage2Prompt, "合同签字页");

        // Order matters twice: the submit check stops at the first uploading slot, and
        // onActivityResult keeps the earliest slot when operTime values tie.
        upFileList = new ArrayList<>();
        upFileList.add(upFileShopOut1);//店外照片
        upFileList.add(upFileBusinessCode2);//营业执照
        upFileList.add(upFileIdcard3);//身份证正面照
        upFileList.add(upFileIdcardBack4);//身份证反面照
        upFileList.add(upFileContractPage17);//合同封面
        upFileList.add(upFileContractPage28);//合同签字页
        //2营业执照
        upFileBusinessCode2.setOpenType(4);
        // Deleting the licence photo wipes every field read from it, including the coordinates
        // found by the map search, so stale details cannot stay after the image is gone.
        upFileBusinessCode2.setDeleteImgInterface(new UPFileDispose.DelteImageInterface() {
            @Override
            public void delteItem(String imgpath) {
                businessUserName = "";
                businessName = "";
                businessCode = "";
                businessAddress = "";
                shopLongitude = 0;
                shopLatitude = 0;
            }
        });
        upFileIdcard3.setOpenType(1);
        // Deleting the ID front photo clears the name and number parsed from it.
        upFileIdcard3.setDeleteImgInterface(new UPFileDispose.DelteImageInterface() {
            @Override
            public void delteItem(String imgpath) {
                idCardName = "";
                idCardNo = "";
            }
        });
        // The back photo gets an open type but no delete callback, because nothing is parsed from
        // it; the shop and contract slots keep the helper's default open type.
        upFileIdcardBack4.setOpenType(2);
    }

    public void setRlLayoutparamter() {
        // Two tiles share one row after 52dp of margins; for a 1080px-wide screen where the 52dp
        // helper returns 156px, each tile is (1080 - 156) / 2 = 462px.
        int width = (ScreenUtils.getScreenWidth(getActivity()) - DataDispose.dip2px(getActivity(), 52)) / 2;
        for (int x = 0; x < listRl.size(); x++) {
            RelativeLayout rl = listRl.get(x);
            // The cast assumes each container's parent is a LinearLayout; another parent type
            // would throw ClassCastException.
            LinearLayout.LayoutParams rlparamter = (LinearLayout.LayoutParams) rl.getLayoutParams();
            rlparamter.width = width;
            // Height copies width, so every tile is square.
            rlparamter.height = rlparamter.width;
            rl.setLayoutParams(rlparamter);
        }
    }

    /**
     * Previously saved shop record; it is only read once, in recoveryView during onCreateView.
     */
    JSONObject shopData = null;

    /**
     * Has an effect only if called before onCreateView; a later call stores the data but the slots
     * are never refilled.
     */
    public void recoveryData(JSONObject shopData) {
        this.shopData = shopData;
    }

    private void recoveryView() {
        if (shopData != null) {
            // Attachment keys do not follow slot order: attachments_3 and attachments_4 are the
            // contract pages, while 5 and 6 are the ID front and back.
            upFileShopOut1.initData(shopData.optString("attachments_1"));
            upFileBusinessCode2.initData(shopData.optString("attachments_2"));
            upFileContractPage17.initData(shopData.optString("attachments_3"));
            upFileContractPage28.initData(shopData.optString("attachments_4"));
            upFileIdcard3.initData(shopData.optString("attachments_5"));
            upFileIdcardBack4.initData(shopData.optString("attachments_6"));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views before stopping location; any exception from stopping is
        // printed and ignored.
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
     * 检查Fragment_DianPuAdd1内的图片是否都已上传
     *
     * @return 全部已上传返回true
     */
    public boolean getData() {
        // Checks the slots in screen order and stops at the first one with no uploaded URL, so
        // only one toast appears even when several are missing.
        if (upFileShopOut1.upImgUrl.isEmpty()) {
            DataDispose.showToast(getActivity(), "请上传店外照片！");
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

    @OnClick(R.id.submit_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Any slot whose upLoadType is 1 blocks the submit with a toast asking the user to
                // wait for the upload to finish.
                for (int x = 0; x < upFileList.size(); x++) {
                    if (upFileList.get(x).upLoadType == 1) {
                        AppHelper.showToast(context, "请等待图片上传完成后再操作");
                        return;
                    }
                }
                // The host decides what submit does; it must have called setOperAction first.
                operAction.action("submit", "");
                break;
        }
    }

    public void setOperAction(OperAction operAction) {
        this.operAction = operAction;
    }

    /**
     * Callback to the host; this fragment only ever sends "submit" with an empty data string.
     */
    public interface OperAction {
        public void action(String oper, String data);
    }

    List<UPFileDispose> upFileList = null;

    SearchPosition searchPosition = null;
    String locationCity = "";
    /**
     * Request codes that onActivityResult matches against; the ID front and back share one code
     * and are told apart by the contentType extra.
     */
    private static final int REQUEST_IMAGE = 66;
    // 拍摄身份证
    private static final int REQUEST_IDCARD_FRONT = 102;
    private static final int REQUEST_BUSINESSLICENSE = 123;
    private static final int REQUEST_WXWZ = 111;

    /**
     * Written in onActivityResult and read later by the Handler, so a message uses whatever values
     * the latest result left here.
     */
    int type = 0;
    String result = "";
    String imgPath = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result goes to the slot with the largest operTime, which is taken to be the
        // one the user tapped last.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            UPFileDispose upType = upFileShopOut1;
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
            for (int x = 0; x < upFileList.size(); x++) {
              // The comparison is strict, so ties keep the earlier slot: with operTime values 5,
              // 9, 9, 0, 0, 0 the licence slot wins over the ID front.
              if(upType.operTime<upFileList.get(x).operTime){
                  upType = upFileList.get(x);
              }
            }
            // Only the first picked path is used, even if several come back.
            upType.setImagePath(list.get(0));
        } else if (requestCode == REQUEST_IDCARD_FRONT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
               // One request code serves both ID sides; contentType chooses which message the
               // Handler receives.
               String findexType = data.getStringExtra("contentType");
                // The OCR screen saved the photo to this file, which is later shown in the
                // matching slot.
                imgPath = FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();
                if ("IDCardFront".equals(findexType)) {
                    if (resultCode == Activity.RESULT_OK) {
                        type = data.getExtras().getInt("type");
                        result = data.getExtras().getString("data");
                        // Message 101 parses the ID front; message 102 handles the back.
                        handler.sendEmptyMessage(101);
                    }
                } else if ("IDCardBack".equals(findexType)) {
                    if (resultCode == Activity.RESULT_OK) {
                        type = data.getExtras().getInt("type");
                        result = data.getExtras().getString("data");
                        handler.sendEmptyMessage(102);
                    }
                }
            }
        }else if (requestCode == REQUEST_BUSINESSLICENSE && resultCode == Activity.RESULT_OK) {
            // Licence OCR gives no side type, so message 100 is always sent for it.
            imgPath = FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();
            result = data.getExtras().getString("data");
            handler.sendEmptyMessage(100);
        }else if (requestCode == REQUEST_WXWZ && resultCode == Activity.RESULT_OK) {
            // This result is only logged; no slot or field changes.
            String path=FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath();
            String result=data.getExtras().getString("data");
            Log.e("tag","path="+path+" result="+result);
        }
    }

    public final int UPDATA_DIALOG_DISMISS = 1;
    public final int SET_LAYOUTPARAMS = 2;
    UPFileDispose upFileIdcard3;
    UPFileDispose upFileIdcardBack4;
    UPFileDispose upFileBusinessCode2;
    UPFileDispose upFileContractPage17;
    UPFileDispose upFileContractPage28;
    /**
     * The Handler is built on the thread that creates the fragment, so parsing and UI updates run
     * there after onActivityResult returns.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_DIALOG_DISMISS:
                    break;
                case SET_LAYOUTPARAMS:
                    break;
                case 100:
                    try {
                        // A missing words_result or key makes optJSONObject return null, and the
                        // NullPointerException that follows is caught and shown as a
                        // failed-recognition toast.
                        JSONObject json = new JSONObject(result);
                        json = json.optJSONObject("words_result");
                        businessName = json.optJSONObject("单位名称").optString("words");
                        businessCode = json.optJSONObject("社会信用代码").optString("words");
                        businessAddress = json.optJSONObject("地址").optString("words");
                        businessUserName = json.optJSONObject("法人").optString("words");
                        // The OCR result can contain the text "无" where a field is empty; it is
                        // turned into an empty string so callers only need to test for emptiness.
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
                        // The licence image is shown even when every parsed field is empty.
                        upFileBusinessCode2.setImagePath(imgPath);
                        // The map search needs both a company name and the located city; if the
                        // location fix never arrived, the coordinates stay at 0.
                        if (businessName != null && businessName.length() > 0
                                && locationCity != null && locationCity.length() > 0) {
                            searchPosition.searchAddress(businessName, locationCity, new MapMarkerLocation.PoiSearchI() {
                                @Override
                                public void poisearchData(PoiResult poiResult, int i) {
                                    if (i == 1000) {
                                        try {
                                            ArrayList<PoiItem> reslist = poiResult.getPois();
                                            if (reslist == null || reslist.size() == 0) {
                                                return;
                                            }
                                            // Coordinates are stored only when the search returns
                                            // exactly one POI; two or more matches leave the
                                            // previous values in place.
                                            if (reslist != null && reslist.size() == 1) {
                                                shopLongitude = reslist.get(0).getLatLonPoint().getLongitude();
                                                shopLatitude = reslist.get(0).getLatLonPoint().getLatitude();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataDispose.showToast(context, "营业执照自动识别失败，请重试！");
                    }
                    break;
                case 101:
                    try {
                        if (type == 1) {
                            // Takes the text from the first "{" to the first "}", inclusive: for
                            // x{"name":"A","idNumber":"1"}y it parses {"name":"A","idNumber":"1"};
                            // an object with nested braces would be cut short and fail to parse.
                            int indexLeft = result.indexOf("{");
                            int indexRight = result.indexOf("}");
                            String idCardinfo = result.substring(indexLeft, indexRight + 1);
                            JSONObject json = new JSONObject(idCardinfo);
                            idCardName = json.optString("name");
                            idCardNo = json.optString("idNumber");
                            if (idCardName == null || idCardName.equals("无")) {
                                idCardName = "";
                            }
                            if (idCardNo == null || idCardNo.equals("无")) {
                                idCardNo = "";
                            }
                            // Both name and number are required; if either is missing, the photo
                            // is not placed in the slot.
                            if (idCardName.isEmpty() || idCardNo.isEmpty()) {
                                DataDispose.showToast(context, "身份证自动识别失败，请重试！");
                            } else {
                                upFileIdcard3.setImagePath(imgPath);
                            }
                        } else {
                            // When type is not 1, result is shown to the user as a message rather
                            // than parsed.
                            DataDispose.showToast(context, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataDispose.showToast(context, "身份证自动识别失败，请重试！");
                    }
                    break;
                case 102:
                    // Nothing is parsed from the back side; when type is 1 the photo is simply
                    // placed in its slot.
                    if (type == 1) {
                        upFileIdcardBack4.setImagePath(imgPath);
                    } else {
                        DataDispose.showToast(context, result);
                    }
                    break;
            }

            // Passes the message to the base Handler after the local cases run.
            super.handleMessage(msg);
        }
    };

}
