package com.elbefen.qdd;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.elbefen.mynciclib.lib.DLog;
import com.elbefen.mynciclib.lib.ElbefenDebuger;
import com.elbefen.mynciclib.lib.SmartMemoryCache;
import com.elbefen.mynciclib.pushmessage.PushManager;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.helper.AppNotification;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.QDD_SQLHelper;
import com.elbefen.qdd.helper.SharedPrefHelper;
import com.elbefen.qdd.mipush.PushMsgReceiver;
import com.elbefen.share.ElbefenShareSDK;

import org.json.JSONArray;

/**
 * 程序入口：保存全局状态（登录信息、服务器地址、存储路径）和共用的帮助对象。
 */
public class ApplicationApp extends Application {
    // 服务器地址（带协议头），由 Activity_Loading 从连接服务器取得
    public static String ipAdd = "";
    public static String upfileurl = "";
    public static String token = "";
    public static String userId = "";
    public static String realname = "";
    public static String nickName = "";
    public static String sex = "";
    public static String tel = "";
    public static String id_card = "";
    public static String status = "";
    public static String userFace = "";
    public static String savePath = "";
    public static String dirPath = "";
    public static String mRegId = "";
    // 体验账号的类型：shop 或 factory
    public static String shopOrFactory = "";
    public static boolean isloading = false;
    public static boolean isExperience = false;
    public static boolean ishuawei = false;
    public static JSONArray roles = new JSONArray();
    // 统计页模式：0 店铺，1 厂家
    public static int status_statics = 0;
    public static int DIALOG_STYLE = 1;
    public static long clickTime = 0;
    public static Context context;
    public static SharedPrefHelper sp;
    public static QDD_SQLHelper sqlHelp;
    public static SmartMemoryCache memoryCache;
    public static AppNotification appnotification;
    public static ElbefenDebuger elbefenDebuger;
    public static ElbefenShareSDK shareSDK;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sp = new SharedPrefHelper(context, "qdd_sp");
        sqlHelp = new QDD_SQLHelper(context, "qdd.db");
        memoryCache = new SmartMemoryCache();
        appnotification = new AppNotification(context);
        DataDisposeLayer.createFileDir(context);
        DataDisposeLayer.initInf();
        AppHelper.clearImageCache();
        shareSDK = new ElbefenShareSDK(context);
        elbefenDebuger = new ElbefenDebuger(context, ipAdd, DIALOG_STYLE);
        // 推送：绑定推送服务 MessageService，接收它广播的推送消息
        new PushManager(context).startWork(context, "ApplicationApp onCreate");
        registerReceiver(new PushMsgReceiver(), new IntentFilter(getPackageName() + ".pushmessage"));
    }

    /**
     * 华为推送申请 token；这里的 HMS 不发 token，mRegId 保持原值。
     */
    public static void getToken() {
        showLog("HMS getToken, mRegId=" + mRegId);
    }

    public static void deleteToken() {
        mRegId = "";
    }

    public static void showLog(String log) {
        DLog.e("ApplicationApp", log);
    }
}
