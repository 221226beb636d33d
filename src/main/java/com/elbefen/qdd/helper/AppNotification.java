/*
 * Posts the app's status-bar notifications: an unread-message summary based on the local Push_Msg
 * table, and a kick-out notice that opens the login screen. The constructor creates the Android
 * 8.0+ notification channel whose id, the package name, getNotification attaches to each
 * notification it builds, so an instance must exist before anything is posted. Notification ids
 * are fixed static fields, so each kind replaces its own previous notification instead of
 * stacking.
 */
package com.elbefen.qdd.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;

import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Login;
import com.elbefen.qdd.activity.Activity_Msg;

public class AppNotification {
    /**
     * Obtained once in the constructor and used for every post and cancel.
     */
    public NotificationManager nm = null;
    private Context context = null;

    /**
     * Id of the kick-out notice; posting again with it replaces the previous notice.
     */
    public static int kickOutId = 89;

    /**
     * Id cancelled just before a kick-out notice is shown.
     */
    public static int circleNotificationId = 9999;
    /**
     * Every unread-message summary uses this one id, so a new summary replaces the last.
     */
    public static int msgID = -1;
    /**
     * Static, so the value read by the most recently constructed instance is seen by all code; it
     * defaults to true when the preference is unset.
     */
    public static boolean voicenotify = true;

    public AppNotification(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        voicenotify = ApplicationApp.sp.getBoolean("voicenotify", true);
        /**
         * android8.0+  需要设置NotificationChannel
         */
        addNotificationChannel();
    }

    /**
     * 推送消息提示
     */
    public void addPushMsgNotification() {
        try {
            // With no logged-in user id, all notifications are removed instead; a null userId
            // throws and is caught below.
            if (!ApplicationApp.userId.isEmpty()) {
                String sql = "select * from Push_Msg where isread=0 order by time desc limit 1";
                Cursor c = ApplicationApp.sqlHelp.querySQL(sql);
                // The newest unread row only decides whether to notify; its columns are not read.
                if (c.moveToFirst()) {
                    Intent intent = new Intent(context, Activity_Msg.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The request code is the current time mod 100 (0 to 99); with
                    // FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets the new
                    // intent's extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Starts at 1 so the text still shows a count if the count query returns no
                    // row.
                    int isreadCount = 1;
                    Cursor c1 = ApplicationApp.sqlHelp.querySQL("select count(*) as count from Push_Msg where isread=0");
                    if (c1.moveToFirst()) {
                        int count = c1.getInt(c1.getColumnIndex("count"));
                        isreadCount = count;
                    }
                    c1.close();

                    Notification notification = getNotification("新消息提示", "你有" + isreadCount + "条未读消息");
                    // Assigning flags overwrites any set by the builder, leaving only auto-cancel,
                    // so tapping the notification dismisses it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentIntent = contentIntent;
                    notification.when = System.currentTimeMillis();
                    nm.notify(msgID, notification);
                }
                c.close();
            } else {
                clearAllNotification();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 清除所有通知
     */
    public void clearAllNotification() {
        nm.cancelAll();
    }

    public void clearNotification(int id) {
        nm.cancel(id);
    }

    /**
     * 踢人通知
     *
     * @param message
     */
    public void addKickOutNotification(String message) {
        try {
            // Removes the notification under circleNotificationId before posting the notice.
            nm.cancel(circleNotificationId);

            Intent intent = new Intent(context, Activity_Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = getNotification("齐咚咚提示", message);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = contentIntent;
            notification.when = System.currentTimeMillis();
            nm.notify(kickOutId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * android8.0+ 需要设置NotificationChannel
     */
    public void addNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 通知渠道的id
            String id = context.getPackageName();
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "elbefen_notification";
            // 用户可以看到的通知渠道的描述
            String description = "elbefen";
            // Low importance shows the notification without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪光灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with an off
            // period.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public Notification getNotification(String title, String message) {
        Notification.Builder builder = null;
        Notification notification = null;
        // 26 is Android 8.0; only there is a channel id set, and the older branch builds the same
        // content without one.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(context.getPackageName());
            notification = builder.build();
        } else {
            builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher);
            notification = builder.build();
        }
        return notification;
    }
}
