package com.elbefen.qdd.mipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.activity.Activity_Msg;

import org.json.JSONObject;

/**
 * 推送消息：MessageService 以 <包名>.pushmessage 广播（extra data 为消息 JSON，带 user_id）。
 * 消息属于当前用户时同步消息列表，提示通知并点亮首页的未读标记（ApplicationApp 注册）。
 */
public class PushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            JSONObject msg = new JSONObject(intent.getStringExtra("data"));
            if (ApplicationApp.userId.isEmpty() || !msg.optString("user_id").equals(ApplicationApp.userId)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // getMsgData 走网络和数据库，放到线程里
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Activity_Msg.getMsgData(context)) {
                    ApplicationApp.appnotification.addPushMsgNotification();
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "show");
                    IntentDispose.sendBroadcast(context, context.getPackageName() + ".pushmsg", bundle);
                }
            }
        }).start();
    }
}
