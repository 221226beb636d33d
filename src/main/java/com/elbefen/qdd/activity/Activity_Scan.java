/*
 * Scans a one- or two-dimensional code with the ZXingView camera widget and hands the text back to
 * the caller as the "data" extra with RESULT_OK. init sets up the scanner from the launching
 * intent's extras. Live camera reads go through onScanQRCodeSuccess, which accepts a code only
 * after two reads in a row agree. Album pictures and typed codes come back through
 * onActivityResult. Every accepted code ends in scanSuccess, which sets the result and finishes.
 * onStart and onStop tie the camera to visibility, and the permission callback rebuilds the screen
 * once camera access is granted.
 */
package com.elbefen.qdd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elbefen.mynciclib.helper.AndroidPermission;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.mynciclib.lib.SystemBarTintManager;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * <p/>
 * 页面可传入参数
 * 1.参数title 标题文字
 * 2.参数tip 提示文字
 * 3.参数isQrCode 是否为二维码（否则为条形码）
 * 4.参数type 操作类型（仅在传入title时读取）
 * <p/>
 * 扫描结果以 "data" 返回
 */
public class Activity_Scan extends Activity implements QRCodeView.Delegate {

    /**
     * Camera preview and decoder; init registers this activity as its delegate, so decode results
     * arrive in onScanQRCodeSuccess.
     */
    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    /**
     * Request code for the manual-entry screen; onActivityResult matches it to pass the typed code
     * to scanSuccess.
     */
    public static final int SCAN_CODE = 789;
    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.left_text)
    TextView leftText;
    @BindView(R.id.leftView)
    RelativeLayout leftView;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.chosePhto)
    TextView chosePhto;
    @BindView(R.id.rightView)
    RelativeLayout rightView;
    @BindView(R.id.app_title_main)
    RelativeLayout appTitleMain;
    @BindView(R.id.inputbarcode_tv)
    TextView inputbarcode_tv;
    @BindView(R.id.light_btn)
    ImageView lightBtn;

    /**
     * Set first in onCreate so the permission request, dialog and URL launch can use the activity.
     */
    Context context = null;
    /**
     * Read from the "type" extra: "shop_login" hides the album and manual-entry buttons, while
     * "batch_qrcode" hides only manual entry.
     */
    String opertype = "";
    /**
     * Mirrors the flashlight state so light_btn can toggle it; starts off.
     */
    Boolean isopen = false;
    /**
     * Stays false, meaning barcode mode, when the "isQrCode" extra is absent.
     */
    Boolean isQrCode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // If access is granted only later, onRequestPermissionsResult with request code 20
        // rebuilds the layout and runs init again.
        AndroidPermission.getCameraPermissions(((Activity) context));
        setContentView(R.layout.activity_scan);
        SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color, false);
        // Must follow setContentView so the bound views exist before init uses mZXingView.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Starts preview and recognition first, so scanning runs even when the intent has no extras;
     * each try block then fails on its own without stopping the other. Also called again after
     * every unconfirmed live read to restart recognition.
     */
    public void init() {
        mZXingView.setDelegate(this);
        mZXingView.startCamera();//启动预览
        mZXingView.startSpotAndShowRect();//开启识别

        try {
            // getBoolean gives false for a missing key, so barcode mode is the default.
            isQrCode = this.getIntent().getExtras().getBoolean("isQrCode");
            if (isQrCode) {
                mZXingView.changeToScanQRCodeStyle();//设置样式为二维码
                mZXingView.setType(BarcodeType.TWO_DIMENSION, null);
                mZXingView.startSpotAndShowRect();//开启识别
            } else {
                mZXingView.changeToScanBarcodeStyle();//设置样式为条形码
                mZXingView.setType(BarcodeType.ONE_DIMENSION, null);
                mZXingView.startSpotAndShowRect();//开启识别
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String title = this.getIntent().getExtras().getString("title");
            if (title != null && title.length() > 0) {
                titletext.setText(title);
                // The type is read only when a non-empty title is given; without a title every
                // button stays visible.
                opertype = this.getIntent().getExtras().getString("type");
                if (opertype != null && opertype.equals("shop_login")) {
                    rightView.setVisibility(View.GONE);
                    inputbarcode_tv.setVisibility(View.GONE);
                } else if (opertype != null && opertype.equals("batch_qrcode")) {
                    inputbarcode_tv.setVisibility(View.GONE);
                }
            }
            // Sits in the same try as the title, so a failure while reading the title also skips
            // the tip.
            String tip = this.getIntent().getExtras().getString("tip");
            if (tip != null && tip.length() > 0) {
                mZXingView.getScanBoxView().setTipText(tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.inputbarcode_tv, R.id.leftView, R.id.rightView, R.id.light_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.inputbarcode_tv:
                if (AppHelper.clickInterval(1000)) {
                    return;
                }
                // The typed code returns through onActivityResult under SCAN_CODE.
                IntentDispose.startActivityForResult(this, Activity_InputBarcode.class, SCAN_CODE);
                break;
            case R.id.leftView:
                finish();
                break;
            case R.id.rightView://相册
                // The picked path is read in onActivityResult from the "outputList" extra.
                ImageSelectorActivity.start(this, 1);
                break;
            case R.id.light_btn:
                if (isopen == true) {
                    isopen = false;
                    mZXingView.closeFlashlight();
                    lightBtn.setImageResource(R.mipmap.light_off);
                } else {
                    isopen = true;
                    mZXingView.openFlashlight();
                    lightBtn.setImageResource(R.mipmap.light_on);
                }
                break;
        }
    }

    /**
     * Sends the launching intent back as the result, so the caller gets its own extras plus
     * "data": code "ABC123" gives data="ABC123" and RESULT_OK. A null or empty code only shows a
     * toast and leaves the screen open.
     */
    public void scanSuccess(String code) {
        try {
            if (code == null || code.isEmpty()) {
                Toast.makeText(this, "无法识别图片，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }

            DLog.e("Tag", "code=" + code);//返回扫描结果

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("data", code);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            this.finish();
        } catch (Exception e) {
            // If building the result throws, a code starting with "http" is opened in a viewer
            // activity; any other code finishes the activity without setting a result.
            e.printStackTrace();
            if (code != null && code.startsWith("http")) {
                Uri uri = Uri.parse(code);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            } else {
                finish();
            }
        }
    }

    /**
     * Vibrates for 200 ms; only called when a live scan is confirmed.
     */
    private void vibrate() {//振动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Holds the first of two matching live reads; empty means no candidate is pending.
     */
    String ssresult = "";
    /**
     * True while a picture from the album is decoded: a picture is read once, so its result goes
     * straight to scanSuccess.
     */
    boolean fromPicture = false;

    /**
     * Requires two live reads in a row to match. Trace: "A" is stored and recognition restarts; a
     * second "A" vibrates and finishes. A "B" instead clears the stored value, so two fresh
     * matching reads are needed. A picture result skips this check.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("扫描结果为：", "result:" + result);
        if (fromPicture) {
            fromPicture = false;
            // Resumes live recognition, which onActivityResult stopped before decoding. If the
            // picture yields nothing, scanSuccess shows its toast and live scanning carries on.
            mZXingView.startSpotAndShowRect();//开启识别
            scanSuccess(result);
            return;
        }

        // 连续两次识别到相同结果才确认
        if (ssresult.isEmpty()) {
            ssresult = result;
            // Restarts camera and recognition so the confirming second read can arrive.
            init();//开启识别
        } else {
            if (ssresult.equals(result)) {
                vibrate();
                scanSuccess(result);
            } else {
                ssresult = "";
                init();//开启识别
            }
        }
    }

    /**
     * Adds a fixed suffix to the tip once while it is dark, and cuts the tip back at that suffix
     * when it is bright again. So "Scan" becomes "Scan" plus the warning, then returns to "Scan",
     * and the tip set in init is kept.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        //这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the screen stays open without a preview.
        Log.e("错误提示", "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts recognition on every return, including cancelled or failed picks.
        mZXingView.startSpotAndShowRect();
        // Album pick: only the first path is used. The extension check is case-insensitive, so
        // "IMG.JPG" passes. A path that does not exist is silently ignored.
        if (resultCode == RESULT_OK && requestCode == 66) {
            // Get the result list of select image paths
            ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("outputList");
            final String fileName = pathList.get(0);
            if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".gif") || fileName.toLowerCase().endsWith(".png") || fileName.toLowerCase().endsWith(".bmp") || fileName.toLowerCase().endsWith(".jpeg")) {
                File fxml = new File(fileName);
                if (fxml.exists()) {
                    //解析二维码/条码
                    fromPicture = true;
                    mZXingView.stopSpot();
                    mZXingView.decodeQRCode(fileName);
                }
            } else {
                AppHelper.showToast(context, "请选择正确的图片文件!");
            }

        } else if (resultCode == RESULT_OK && requestCode == SCAN_CODE) {
            // Missing extras from the manual-entry screen throw here and are only logged.
            try {
                Bundle extras = data.getExtras();
                scanSuccess(extras.getString("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mZXingView != null) {
            mZXingView.startCamera();//启动预览
            // Skips live recognition while a picture decode is pending; otherwise a live read
            // would be routed as the picture result.
            if (!fromPicture) {
                mZXingView.startSpotAndShowRect();//开启识别
            }
        }
    }

    @Override
    protected void onStop() {
        // onStart restarts the camera when the screen becomes visible again.
        if (mZXingView != null) {
            mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mZXingView != null) {
            // Releases the scanning widget before the activity is torn down.
            mZXingView.onDestroy(); // 销毁二维码扫描控件
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, repeats the onCreate setup so the camera starts with permission. On a
        // denial, it shows a dialog that cannot be dismissed by back or outside taps: the
        // dialogcancel view opens this app's system settings page, and the dialogsure view
        // finishes the activity.
        if (requestCode == (20)) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setContentView(R.layout.activity_scan);
                    SystemBarTintManager.setSystemTitleColorResource(this, R.color.app_color, false);
                    ButterKnife.bind(this);
                    init();
                } else {

                    BaseDialog dialog = new BaseDialog(context, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                        @Override
                        public void OnClick(Dialog dialog, View view, String content) {
                            if (view.getId() == R.id.dialogcancel) {
                                // Builds a "package:" URI from this app's package name so the
                                // settings screen opens on this app.
                                Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", Activity_Scan.this.context.getPackageName(), null));
                                Activity_Scan.this.startActivity(intent);
                            } else if (view.getId() == R.id.dialogsure) {
                                Activity_Scan.this.finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentText("扫一扫需要相机权限才能正常运行\n是否去设置？");
                    dialog.setButtonText("取消", "确定");
                    dialog.dialogtitle.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
