/*
 * Drives one image slot in a form: tapping the empty slot opens an album picker or an OCR scan,
 * and the chosen file is shown, downscaled if wider than 2048 pixels, and uploaded on a background
 * thread. The upload's progress and result come back through the Handler, which updates the
 * overlay text and upLoadType on the thread that built this object. upLoadType decides what a tap
 * on the image does: pick a new file, preview the current one, or retry a failed upload. The
 * delete icon asks for confirmation before stopping any upload and clearing the slot, and initData
 * fills the slot from an already uploaded URL without uploading again.
 */
package com.elbefen.qdd.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.BaiDuOCR;
import com.elbefen.mynciclib.filechoose.ImgPreview;
import com.elbefen.mynciclib.helper.BitmapDispose;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 上传图片 控制器
 */
public class UPFileDispose {
    /**
     * Message codes the upload worker and the Handler use; the Handler also posts the toast code
     * to itself.
     */
    private final int HANDLER_SHOW_TOAST = 1;//提示信息
    private final int HANDLER_UPLOAD_PRESGRES = 2;//上传进度
    private final int HANDLER_UPLOAD_FAIL = 3;//上传失败
    private final int HANDLER_UPLOAD_SUCCESS = 4;//上传成功

    /**
     * Callback for the caller when the slot is cleared; the delete path passes an empty string,
     * not the removed path.
     */
    public interface DelteImageInterface
    {
         void delteItem(String imgPath);
    }

    public Activity activity;
    public String toastStr = "";
    public long operTime = 0;//记录操作时间
    public ImageView user_auth_img;
    public ImageView user_auth_img_mb;
    public ImageView user_auth_delete_img;
    public TextView uploadimg_progress_tv;
    /**
     * Local file to upload or preview, or the full-size remote URL after initData; the worker may
     * replace it with a downscaled copy.
     */
    String imgPath = "";
    /**
     * Server path of the uploaded image; empty until an upload succeeds, and reset to empty when
     * an upload starts.
     */
    public String upImgUrl = "";
    public int upLoadType = 0;//0待点击选择，1上传中，2上传成功，3上传失败
    /**
     * Worker for the latest upload; kept so a new upload or a delete can stop the old one.
     */
    UPLoadRunnable upLoadRunnable;
    TextView prompt_tv;
    String promptStr;
    /**
     * Chooses which picker the empty slot opens; see the OPEN_ constants.
     */
    public int openType=0;//0 选择相册 1. 身份证正面  2 身份证反面  3银行卡信息提取  4营业执照

    public static final int OPEN_DEFAULT = 0;
    public static final int OPEN_IDCARD_ON = 1;
    public static final int OPEN_IDCARD_BACK = 2;
    public static final int OPEN_BANK_ON = 3;
    public static final int OPEN_BUSINESS = 4;

    DelteImageInterface delteImageInterface;

    /**
     * Starts the slot empty: delete icon hidden, overlay transparent, progress text gone, and both
     * click listeners attached.
     */
    public UPFileDispose(Activity activity, ImageView user_auth_img, ImageView user_auth_img_mb, ImageView user_auth_delete_img,
                         TextView uploadimg_progress_tv) {
        this.activity = activity;
        this.user_auth_img = user_auth_img;
        this.user_auth_img_mb = user_auth_img_mb;
        this.user_auth_delete_img = user_auth_delete_img;
        this.uploadimg_progress_tv = uploadimg_progress_tv;

        user_auth_delete_img.setVisibility(View.INVISIBLE);
        user_auth_img_mb.setBackgroundColor(Color.parseColor("#00000000"));
        uploadimg_progress_tv.setVisibility(View.GONE);
        addListener();
    }
    public void addListener()
    {
        user_auth_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog baseDialog=new BaseDialog(activity, "base", ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String b) {
                        // Only the dialogcancel button clears the slot; any button closes the
                        // dialog.
                        if (v.getId() == R.id.dialogcancel)//取消
                        {
                            // The old worker is stopped first, so a late progress or result
                            // message cannot write into the cleared slot.
                            if(upLoadRunnable!=null)
                                upLoadRunnable.stop();
                            if(prompt_tv!=null)
                                prompt_tv.setVisibility(View.GONE);
                            upLoadType=0;
                            imgPath = "";
                            upImgUrl="";
                            user_auth_img.setImageBitmap(null);
                            user_auth_delete_img.setVisibility(View.INVISIBLE);
                            user_auth_img_mb.setBackgroundColor(Color.parseColor("#00000000"));
                            uploadimg_progress_tv.setVisibility(View.GONE);
                            if(delteImageInterface!=null)
                                delteImageInterface.delteItem("");
                        }
                        dialog.dismiss();
                    }
                });
                baseDialog.setTitleText("提示");
                baseDialog.setContentText("确定要删除该图片吗?");
                baseDialog.setButtonText("取消", "确定");
                baseDialog.show();
            }
        });
        user_auth_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the empty slot opens a picker; the chosen file comes back to the
                // activity, not to this class.
                if (upLoadType == 0) {
                    // The tap time is stored in the public operTime for outside code to read.
                    operTime = System.currentTimeMillis();//记录时间判断返回
                    // An openType outside 0 to 4 makes the tap do nothing.
                    if(openType==0) {
                        ImageSelectorActivity.start(activity, 1);//打开相册界面
                    }
                    else
                    {
                        if(openType==1) {
                            BaiDuOCR.startIDCardOnRec(activity);//调用百度接口
                        }
                        else if(openType==2)
                        {
                            BaiDuOCR.startIDCardBackRec(activity);//调用百度接口
                        }
                        else if(openType==3)
                        {
                            BaiDuOCR.startBankCardRec(activity);//调用百度接口
                        }
                        else if(openType==4)
                        {
                            BaiDuOCR.startBuissnessCardRec(activity);//调用百度接口
                        }
                    }
                } else if (upLoadType == 1 || upLoadType == 2)//查看图片
                {
                        // Remote paths go through viewImage, which swaps a _256 thumbnail name for
                        // the full image; local files go straight to the previewer.
                        if (imgPath.startsWith("http"))//网络图片
                            viewImage(imgPath);
                        else {//本地图片
                            Intent intent = new Intent();
                            intent.setClass(activity, ImgPreview.class);
                            intent.putExtra("pos", 0);
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(imgPath);
                            intent.putExtra("imgPath", arrayList);
                            intent.putExtra("savePath", ApplicationApp.savePath);
                            intent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                            activity.startActivity(intent);
                        }
                    } else if (upLoadType == 3)//提示上传失败，重新上传
                    startUPLoad();
            }
        });
    }
    /**
     * Keeps the prompt view so the upload and delete paths can show or hide it with the image.
     */
    public void setPrompt(TextView tv,String str)
    {
        prompt_tv=tv;
        promptStr=str;
        tv.setText(str);
    }
    public void setOpenType(int openType)//设置打开图片类型 0 选择相册 1. 身份证正面  2 身份证反面  3银行卡信息提取  4营业执照
    {
        this.openType=openType;
    }
    /**
     * Turns a thumbnail URL into its full-size form and opens it in ImgPreview, with the same
     * extras as the local preview.
     */
    public void viewImage(String url) {
        try {
            String postfix = "";
            String prefix = "";
            // The part after the last dot is the extension; with no dot past position 0, prefix
            // stays empty and nothing opens.
            if (url.lastIndexOf(".") > 0) {
                postfix = url.substring(url.lastIndexOf("."), url.length());
                prefix = url.substring(0, url.lastIndexOf("."));
            }
            // For example pic/a_256.jpg splits into pic/a_256 and .jpg, the last four characters
            // are dropped, and the URL becomes pic/a.jpg.
            if (prefix.endsWith("_256")) {
                prefix = prefix.substring(0, prefix.length() - 4);
                url = prefix + postfix;
            }
            // 原图
            if (prefix.length() > 0 && postfix.length() > 0) {
                // Reached only when both parts are non-empty; any exception in parsing or starting
                // the activity is logged and ignored.
                Intent intent = new Intent();
                intent.setClass(activity, ImgPreview.class);
                intent.putExtra("pos", 0);
                ArrayList arrayList = new ArrayList();
                arrayList.add(url);
                intent.putExtra("imgPath", arrayList);
                intent.putExtra("savePath", ApplicationApp.savePath);
                intent.putExtra("dialogStyle", ApplicationApp.DIALOG_STYLE);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重新获取数据-直接显示
    public void initData(String img) {
        // Only strings starting with http are loaded; anything else leaves the slot unchanged.
        if (img.startsWith("http")) {
            user_auth_delete_img.setVisibility(View.VISIBLE);//删除键图标
            user_auth_img_mb.setBackgroundColor(Color.parseColor("#00000000"));
            uploadimg_progress_tv.setVisibility(View.GONE);
            upLoadType = 2;//直接成功
            // The slot counts as uploaded, and both the URL and the preview path point at the
            // full-size image.
            upImgUrl = delete_256img(img);
            imgPath = delete_256img(img);

            ImageLoader.setImageView(img, user_auth_img,ApplicationApp.savePath);
            if(prompt_tv!=null)
                prompt_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same _256 stripping as viewImage, returned as a string; a URL with no such suffix comes back
     * unchanged, and so does one whose parsing throws.
     */
    public static String delete_256img(String url) {
        try {
            String postfix = "";//后缀名
            String prefix = "";//前缀
            if (url.lastIndexOf(".") > 0) {
                postfix = url.substring(url.lastIndexOf("."), url.length());
                prefix = url.substring(0, url.lastIndexOf("."));
            }
            if (prefix.endsWith("_256")) {
                prefix = prefix.substring(0, prefix.length() - 4);
                url = prefix + postfix;
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void setImagePath(String path) {
        // A scanned image is copied under a timestamped name in the image cache, so the upload
        // works on its own copy.
        if(openType!=OPEN_DEFAULT)//如果是扫描的，则进行复制
        {
            File currentFile=new File(path);
            imgPath=ApplicationApp.savePath+"/img/imgcache"+"/"+System.currentTimeMillis()+".jpg";
            File newFile=new File(imgPath);
            FileDispose.copyFile(currentFile,newFile,true);
        }
        else
            imgPath = path;
        // The preview is decoded from the original path at width 1024, while the upload uses
        // imgPath.
        user_auth_img.setImageBitmap(BitmapDispose.getBitmapWithWidth_qdd(path,1024));
        user_auth_img_mb.setBackgroundColor(Color.parseColor("#99000000"));
        uploadimg_progress_tv.setVisibility(View.VISIBLE);
        user_auth_delete_img.setVisibility(View.VISIBLE);
        if(prompt_tv!=null)
            prompt_tv.setVisibility(View.VISIBLE);
        // Every new image is uploaded at once, with the dark overlay and the progress text
        // showing.
        startUPLoad();

    }
    /**
     * Last reported percentage, written by the worker and shown by the Handler.
     */
    int upLoadProgress = 0;

    /**
     * Only one worker runs at a time: the old one is stopped before a new thread starts.
     */
    public void startUPLoad() {
        uploadimg_progress_tv.setText("正在上传中");
        if (upLoadRunnable != null)
            upLoadRunnable.stop();
        upLoadRunnable = new UPLoadRunnable();
        new Thread(upLoadRunnable).start();
    }

    public void setDeleteImgInterface(DelteImageInterface delteImageInterface)
    {
        this.delteImageInterface=delteImageInterface;
    }

    public class UPLoadRunnable implements Runnable {
        /**
         * Set by stop; checked after each progress callback and after the upload returns, so a
         * stopped worker sends nothing.
         */
        boolean isStop = false;

        /**
         * Puts the slot back to state 0 so the next tap opens the picker again.
         */
        public void stop() {
            isStop = true;
            upLoadType = 0;
        }

        @Override
        public void run() {
            try {
                upLoadType = 1;
                upImgUrl = "";
                BitmapFactory.Options o = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the size, so measuring the image does not load its
                // pixels.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, o);
                // A 4000-pixel-wide photo is scaled to width 2048, saved as a quality 85 JPEG in
                // the cache, and imgPath is moved to that file; narrower images upload as they
                // are.
                if (o.outWidth > 2048) {
                    Bitmap bitmap=BitmapDispose.getBitmapWithWidth_qdd(imgPath, 2048);
                    imgPath = ApplicationApp.savePath + "/img/imgcache/" + System.currentTimeMillis() + ".jpg";
                    BitmapDispose.saveBitmap_JPEG(imgPath, bitmap,85);
                    bitmap.recycle();
                }
                // Blocks until the upload finishes, and each progress report turns into a Handler
                // message.
                String upData = NetDataLayer.upload_file_img(activity, imgPath, new NetDataLayer.Upload_Progress() {
                    @Override
                    public void Progress(int progress) {
                        if (isStop)
                            return;
                        upLoadProgress = progress;
                        handler.sendEmptyMessage(HANDLER_UPLOAD_PRESGRES);
                    }
                });
                // A stopped worker returns quietly without reporting success or failure.
                if (isStop)
                    return;
                JSONObject jsonObject = new JSONObject(upData);
                // Only a checkData result of 0 counts as success, and then the server path comes
                // from data.path.
                if (CheckData.checkData(activity, jsonObject) == 0) {
                    upImgUrl = jsonObject.optJSONObject("data").optString("path");
                    Log.e("tag", "upImgUrl=" + upImgUrl);
                    handler.sendEmptyMessage(HANDLER_UPLOAD_SUCCESS);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bad check result, a JSON error or any other exception ends here as one failure
            // message, unless the worker was stopped.
            if (!isStop)
                handler.sendEmptyMessage(HANDLER_UPLOAD_FAIL);
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that built this object, where touching
     * the views is allowed.
     */
    @SuppressLint("InflateParams")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_TOAST:
                    Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                case HANDLER_UPLOAD_PRESGRES://上传进度
                    uploadimg_progress_tv.setText(upLoadProgress + "%");
                    break;
                case HANDLER_UPLOAD_FAIL://上传失败
                    // The text is set in toastStr before the toast message is posted, and state 3
                    // makes the next tap retry the upload.
                    toastStr = "上传失败，点击重试!";
                    handler.sendEmptyMessage(HANDLER_SHOW_TOAST);
                    uploadimg_progress_tv.setText("上传失败，点击重试!");
                    upLoadType = 3;
                    break;
                case HANDLER_UPLOAD_SUCCESS://上传成功
                    // The overlay clears and the progress text hides; upImgUrl was already set by
                    // the worker.
                    user_auth_img_mb.setBackgroundColor(Color.parseColor("#00000000"));
                    uploadimg_progress_tv.setVisibility(View.GONE);
                    upLoadType = 2;
                    break;
            }
        }
    };
}
