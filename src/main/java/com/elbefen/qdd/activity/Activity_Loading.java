/*
 * Decides which screen follows launch. On first run it shows a four-page swipe guide; otherwise it
 * shows a splash that waits 3000 ms, then opens the login or main screen depending on whether a
 * user id is stored. Storage and phone-state permissions gate the move on.
 * onRequestPermissionsResult chains the two requests and posts START_MAIN_ACTIVITY to the handler
 * when the other permission helper also returns true. The static flag ApplicationApp.isloading
 * records that the splash wait already ran in this process, so later passes post the message with
 * no delay. Meanwhile getConnectAddress refreshes the server addresses kept in shared preferences
 * on a worker thread.
 */
package com.elbefen.qdd.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elbefen.mynciclib.helper.AndroidPermission;
import com.elbefen.mynciclib.helper.DES3;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.adapter.ViewPagerAdapter;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.NetDataLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_Loading extends Activity {
    /**
     * Message codes read by handler: the first two switch the moving hand between the first two
     * guide pages, and the third leaves for the next screen.
     */
    public final int START_ANIM_1 = 1;
    public final int START_ANIM_2 = 2;
    public final int START_MAIN_ACTIVITY = 3;
    private Context context = null;
    private ViewPager viewpager = null;
    /**
     * Guide pages in swipe order, filled by initViewPager; it stays null on the splash path.
     */
    List<View> pageviews = null;
    /**
     * Page indicator dots; onPageSelected gives exactly one of them loading_point_press, matching
     * the selected page.
     */
    ImageView pointimg1, pointimg2, pointimg3, pointimg4;
    /**
     * Set only by initViewPager, so the animation messages assume the guide layout is showing.
     */
    ImageView handimg1, handimg2, handimg3;

    /**
     * Created with no Looper argument while the activity is constructed, so messages are handled
     * on the main thread and may touch views and start activities.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_ANIM_1:
                    // Both animations are cleared first so that only one hand moves at a time, and
                    // the other hand is hidden.
                    handimg1.clearAnimation();
                    handimg2.clearAnimation();

                    handimg2.setVisibility(View.GONE);
                    startAnim(handimg1);
                    break;
                case START_ANIM_2:

                    handimg1.clearAnimation();
                    handimg2.clearAnimation();
                    handimg1.setVisibility(View.GONE);
                    startAnim(handimg2);
                    break;
                // Posted by init or the permission callbacks; onDestroy removes a pending one so a
                // destroyed activity does not open another screen.
                case START_MAIN_ACTIVITY:
                    intoActivity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept for the inner listeners and helpers that need a Context.
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen with no title bar for both the splash and the guide layouts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A splash already ran in this process. With both permissions the activity forwards at
        // once, sets no layout and skips getConnectAddress.
        if (ApplicationApp.isloading) {
            if (AndroidPermission.getExternalStoragePermissions(this) && AndroidPermission
                    .getReadPhoneStatePermissions(this)) {
                intoActivity();
                return;
            }
        }

        // isfirstinto defaults to true, and in this class only the last guide page's button sets
        // it false, so the guide keeps showing until the user taps through it.
        if (ApplicationApp.sp.getBoolean("isfirstinto", true)) {
            initViewPager();
            // Phone state is requested here only when the storage helper returns true; otherwise
            // the storage result callback asks for it next.
            if (AndroidPermission.getExternalStoragePermissions(this)) {
                AndroidPermission.getReadPhoneStatePermissions(this);
            }
        } else {
            init();
        }

        getConnectAddress();
    }

    //获取当前环境服务器地址
    public void getConnectAddress() {
        // Only when AppHelper.appIsSign passes. It first loads the last saved addresses, keeping
        // the current static values as defaults when nothing is stored, then fetches fresh ones on
        // a worker thread.
        if (AppHelper.appIsSign(context)) {
            ApplicationApp.ipAdd = ApplicationApp.sp.getString("ipadd", ApplicationApp.ipAdd);
            ApplicationApp.upfileurl = ApplicationApp.sp.getString("upfileurl", ApplicationApp.upfileurl);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String response = NetDataLayer.http_get_connect_address();
                        JSONObject object = new JSONObject(response);
                        // Only errorcode "0" is accepted. Any other code, or an exception from the
                        // request, parsing or DES3 decoding, leaves both the saved and the current
                        // addresses unchanged.
                        if (object.optString("errorcode").equals("0")) {
                            // The decoded data is JSON whose android member is parsed again from
                            // its string form to read url and fileurl.
                            String decrypt_data=new DES3().decode(object.optString("data"));
                            JSONObject data=new JSONObject(decrypt_data);
                            JSONObject android=new JSONObject(data.optString("android"));
                            // Written to preferences for the next launch and to the static fields
                            // for the rest of this session.
                            ApplicationApp.sp.putString("ipadd",android.optString("url"));
                            ApplicationApp.sp.putString("upfileurl",android.optString("fileurl"));
                            ApplicationApp.ipAdd = android.optString("url");
                            ApplicationApp.upfileurl = android.optString("fileurl");
                        }
                    }catch (Exception el){
                        el.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * Splash path: shows the plain loading layout, runs the weekly image-cache cleanup and, if
     * both permissions are granted, schedules the move to the next screen.
     */
    public void init() {
        setContentView(R.layout.activity_loading);
        //判断清理缓存时间
        if (ApplicationApp.sp.getLong("cleanTime", 0) == 0) {
            ApplicationApp.sp.putLong("cleanTime", System.currentTimeMillis());
        } else {
            long time = System.currentTimeMillis() - ApplicationApp.sp.getLong("cleanTime", 0);
            // 604800000 ms is 7 × 24 × 3600 × 1000, one week. For example, a cleanTime eight days
            // old triggers the cleanup and resets the clock to now.
            if (time > 604800000) {
                ApplicationApp.sp.putLong("cleanTime", System.currentTimeMillis());
                clearImageCatch(ApplicationApp.savePath + "/img/imgcache/");
            }
        }
        if (AndroidPermission.getExternalStoragePermissions(this) && AndroidPermission
                .getReadPhoneStatePermissions(this)) {
            // The first splash in a process waits 3000 ms and sets isloading; later ones post with
            // no delay. If a permission is missing, nothing is posted and
            // onRequestPermissionsResult takes over.
            if (!ApplicationApp.isloading) {
                handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);
                ApplicationApp.isloading = true;
            } else {
                handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 0);
            }
        }
    }

    /**
     * First-run guide: puts four inflated pages into the pager, wires the last page's button to
     * clear isfirstinto and leave, and keeps the dots in step with the selected page.
     */
    public void initViewPager() {
        setContentView(R.layout.activity_loading_first);
        pageviews = new ArrayList<>();
        pointimg1 = (ImageView) findViewById(R.id.pointimg1);
        pointimg2 = (ImageView) findViewById(R.id.pointimg2);
        pointimg3 = (ImageView) findViewById(R.id.pointimg3);
        pointimg4 = (ImageView) findViewById(R.id.pointimg4);
        viewpager = (ViewPager) findViewById(R.id.loadingviewpager);


        View view1 = LayoutInflater.from(context).inflate(R.layout.loading_img1, null);
        handimg1 = (ImageView) view1.findViewById(R.id.handimg1);

        View view2 = LayoutInflater.from(context).inflate(R.layout.loading_img2, null);
        handimg2 = (ImageView) view2.findViewById(R.id.handimg2);

        View view3 = LayoutInflater.from(context).inflate(R.layout.loading_img3, null);
        handimg3 = (ImageView) view3.findViewById(R.id.handimg3);


        View view4 = LayoutInflater.from(context).inflate(R.layout.loading_img4, null);
        // The order here is the page order, so positions 0 to 3 in onPageSelected match these
        // views and pointimg1 to pointimg4.
        pageviews.add(view1);
        pageviews.add(view2);
        pageviews.add(view3);
        pageviews.add(view4);

        // Only the last page leaves the guide. isfirstinto is cleared first so the next launch
        // goes to the splash instead.
        ImageView intoapp = (ImageView) view4.findViewById(R.id.intoapp);
        intoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationApp.sp.putBoolean("isfirstinto", false);
                intoActivity();
            }
        });


        final ViewPagerAdapter pageAdapter = new ViewPagerAdapter(pageviews, context);
        viewpager.setAdapter(pageAdapter);

        pageAdapter.notifyDataSetChanged();


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 3 leave the dots as they are.
                if (position == 0) {
                    pointimg1.setBackgroundResource(R.drawable.loading_point_press);
                    pointimg2.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg3.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg4.setBackgroundResource(R.drawable.loading_point_normal);
                } else if (position == 1) {
                    pointimg1.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg2.setBackgroundResource(R.drawable.loading_point_press);
                    pointimg3.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg4.setBackgroundResource(R.drawable.loading_point_normal);

                } else if (position == 2) {
                    pointimg1.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg2.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg3.setBackgroundResource(R.drawable.loading_point_press);
                    pointimg4.setBackgroundResource(R.drawable.loading_point_normal);
                } else if (position == 3) {
                    pointimg1.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg2.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg3.setBackgroundResource(R.drawable.loading_point_normal);
                    pointimg4.setBackgroundResource(R.drawable.loading_point_press);
                }

            }
        });

    }

    //动画
    public void startAnim(ImageView view) {
        // Makes the view visible, then slides it from its place 350 pixels to the left over 1500
        // ms, restarting from the start each time until clearAnimation is called.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, -350, 0, 0);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }


    //清理程序缓存
    public void clearImageCatch(String path) {
        // Walks the tree under path, deleting files whose names start or end with "1" and
        // recursing into subdirectories; other files and the directories stay. A missing path or a
        // null listFiles result ends that branch quietly, and any exception stops the walk and is
        // only logged.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File file1 : files) {
                if (file1.isFile()) {
                    String filename = file1.getName();
                    if (filename.endsWith("1") || filename.startsWith("1")) {
                        FileDispose.deleteFile(file1);
                    }
                } else if (file1.isDirectory()) {
                    clearImageCatch(file1.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进入程序操作
    public void intoActivity() {
        // An empty userId leads to Activity_Login, any other value to Activity_Main. This activity
        // finishes either way, so Back does not return to it.
        if (ApplicationApp.userId.isEmpty()) {
            IntentDispose.startActivity(context, Activity_Login.class);
        } else {
            IntentDispose.startActivity(context, Activity_Main.class);
        }
        finish();
    }

    //权限申请回调处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage result: it proceeds only if the first permission in the result is
        // WRITE_EXTERNAL_STORAGE and was granted. Empty arrays, as from an interrupted request,
        // fall to the refusal dialog.
        if (requestCode == 50) {
            if (permissions.length > 0 && grantResults.length > 0 &&
                    permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // During the guide the only next step is asking for phone state, and leaving is
                // left to the guide's button. Otherwise a phone-state helper returning true
                // schedules the next screen with the same 3000 or 0 ms rule as init.
                if (ApplicationApp.sp.getBoolean("isfirstinto", true)) {
                    AndroidPermission.getReadPhoneStatePermissions(this);
                } else {
                    if (AndroidPermission.getReadPhoneStatePermissions(this)) {
                        if (!ApplicationApp.isloading) {
                            handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);
                            ApplicationApp.isloading = true;
                        } else {
                            handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 0);
                        }
                    }
                }
            } else {
                // Refusal dialog that cannot be cancelled from outside. The dialogcancel view
                // opens this app's system details settings, and any click passed to OnClick
                // finishes the activity.
                BaseDialog baseDialog = new BaseDialog(context, "base",
                        ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String str) {
                        if (v.getId() == R.id.dialogsure) {
                        } else if (v.getId() == R.id.dialogcancel) {
                            Intent intent = new Intent().setAction(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri
                                    .fromParts("package", context.getPackageName(), null));
                            startActivity(intent);
                        }
                        finish();
                        dialog.dismiss();
                    }
                });
                // Button labels read "Cancel" and "Go to settings"; the text says storage
                // permission was not obtained and the app cannot work properly.
                baseDialog.setButtonText("取消", "去设置");
                baseDialog.setContentText("未获取到存储权限，程序无法正常工作，请设置！");
                baseDialog.dialogtitle.setVisibility(View.GONE);
                baseDialog.setCancelable(false);
                baseDialog.show();
            }
        } else if (requestCode == 130) {
            // Mirrors the storage branch for READ_PHONE_STATE, asking for storage next instead.
            if (permissions.length > 0 && grantResults.length > 0 &&
                    permissions[0].equals(Manifest.permission.READ_PHONE_STATE) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ApplicationApp.sp.getBoolean("isfirstinto", true)) {
                    AndroidPermission.getExternalStoragePermissions(this);
                } else {
                    if (AndroidPermission.getExternalStoragePermissions(this)) {
                        if (!ApplicationApp.isloading) {
                            handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);
                            ApplicationApp.isloading = true;
                        } else {
                            handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 0);
                        }
                    }
                }
            } else {
                BaseDialog baseDialog = new BaseDialog(context, "base",
                        ApplicationApp.DIALOG_STYLE, new BaseDialogListener() {
                    @Override
                    public void OnClick(Dialog dialog, View v, String str) {
                        if (v.getId() == R.id.dialogsure) {
                        } else if (v.getId() == R.id.dialogcancel) {
                            Intent intent = new Intent().setAction(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri
                                    .fromParts("package", context.getPackageName(), null));
                            startActivity(intent);
                        }
                        finish();
                        dialog.dismiss();
                    }
                });
                baseDialog.setButtonText("取消", "去设置");
                // The text asks the user to set the permission so the app can read the phone's
                // identifier.
                baseDialog.setContentText("齐咚咚需要获取手机识别码，请设置权限！");
                baseDialog.dialogtitle.setVisibility(View.GONE);
                baseDialog.setCancelable(false);
                baseDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes only a pending START_MAIN_ACTIVITY, so intoActivity cannot run after
        // destruction.
        handler.removeMessages(START_MAIN_ACTIVITY);
        super.onDestroy();
    }
}
