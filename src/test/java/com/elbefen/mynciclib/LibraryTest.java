package com.elbefen.mynciclib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.ElbefenSocket;
import com.elbefen.mynciclib.helper.HttpUpdateManager;
import com.elbefen.mynciclib.helper.UpdateManager;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BitmapAsyncImageLoader;
import com.elbefen.mynciclib.photoview.Activity_ImgPreview;
import com.elbefen.mynciclib.photoview.ImageDialogShow;
import com.elbefen.mynciclib.pushmessage.MessageService;
import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.activity.Activity_Msg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages, the app update and the library calls no screen makes. */
public class LibraryTest extends AppTestBase {

    @Test
    public void pushMessageReachesListAndNotification() throws Exception {
        Activity_Main main = loginAs("13800000003", "123456");
        Application app = RuntimeEnvironment.getApplication();
        View unread = main.findViewById(com.elbefen.qdd.R.id.msg_unread_img);
        assertEquals(View.GONE, unread.getVisibility());
        // the system brings up the service ApplicationApp binds, which sets its keep-alive alarm
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(MessageService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceConnected(new ComponentName(app, MessageService.class), service.get().onBind(new Intent()));
        }
        service.startCommand(0, 1);
        try {
            waitFor("the push socket", () -> broadcasts("android.intent.action.pushreload").size() == 1);
            String id = broadcasts("android.intent.action.boardcastid").get(0).getStringExtra("boardcastid");
            // a heartbeat line on the channel (the client's self-check), then a message for this user
            assertEquals("+", new ElbefenSocket(MessageService.ipAdd, MessageService.port).socketGetData("sendcmdbc MPNS_" + id + " +", 5000));
            backend.push(16, new JSONObject().put("title", "补货提醒").put("content", "示例便利店三的补货已送达"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
            waitFor("the unread mark", () -> unread.getVisibility() == View.VISIBLE);
            assertEquals(1, broadcasts(app.getPackageName() + ".pushmessage").size());
            assertEquals(1, broadcasts("android.intent.action.pushreload").size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("你有1条未读消息", shadowOf(n).getContentText().toString());
            // the notification opens the message list
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            Activity_Msg msg = Robolectric.buildActivity(Activity_Msg.class, open).setup().get();
            waitFor("the list", () -> visibleTexts(msg.getWindow().getDecorView()).contains("示例便利店三的补货已送达"));
            assertTrue(visibleTexts(msg.getWindow().getDecorView()).contains("补货提醒"));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity login = startToLogin();
        backend.addVersion("com.elbefen.qdd", 2, "1.1", "1. 新增推送消息\n2. 修复已知问题");
        try {
            // not forced: cancel lets the user go on
            BaseDialog offer = offer(login);
            assertEquals("取消", offer.dialogcancel.getText().toString());
            offer.dialogcancel.performClick();
            idle(0);
            assertFalse(offer.isShowing());
            assertFalse(login.isFinishing());
            // accepted: the download with its progress, then the installer through the FileProvider
            offer(login).dialogsure.performClick();
            BaseDialog progress = (BaseDialog) ShadowDialog.getLatestDialog();
            Intent install = startedFrom(login);
            assertEquals("100%", ((TextView) progress.findViewById(R.id.basedialog_progress_tv)).getText().toString());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.elbefen.qdd.fileProvider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            File apk = new File(login.getCacheDir(), "update.apk");
            assertArrayEquals(Files.readAllBytes(new File(backend.files(), "apk/qdd-1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
        } finally {
            dropNewestVersion();
        }
    }

    @Test
    public void appUpdateRefusesAFileThatIsNotTheAppSignedAlike() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        backend.addVersion("com.elbefen.qdd", 2, "1.1", "1. 修复已知问题");
        try {
            Activity_Main main = loginAs("13800000002", "123456");
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            BaseDialog offer = (BaseDialog) ShadowDialog.getLatestDialog();
            assertEquals("1. 修复已知问题", offer.content.getText().toString());
            assertEquals("退出", offer.dialogcancel.getText().toString());
            offer.dialogsure.performClick();
            // the replacement's apk is a placeholder, not this app signed as it is
            waitFor("the refusal", () -> "更新异常，请您重新下载！".equals(lastToast()));
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(new File(main.getCacheDir(), "update.apk").exists());
        } finally {
            dropNewestVersion();
        }
    }

    @Test
    public void updateManagerDownloadsAndInstalls() throws Exception {
        Activity login = startToLogin();
        new UpdateManager(login, backend.origin() + "/upload/apk/qdd-1.0.apk", "更新说明", 1, true);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新说明", dialog.content.getText().toString());
        dialog.dialogsure.performClick();
        Intent install = startedFrom(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(login.getCacheDir(), "update.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File(backend.files(), "apk/qdd-1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateManagerReportsAMissingFileAndInstallsNothing() throws Exception {
        Activity login = startToLogin();
        new UpdateManager(login, backend.origin() + "/upload/apk/missing.apk", "更新说明");
        ((BaseDialog) ShadowDialog.getLatestDialog()).dialogsure.performClick();
        BaseDialog progress = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("the failure", () -> "更新异常，请您重新下载！".equals(lastToast()) && !progress.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void imagePreviewAndAvatar() throws Exception {
        Activity main = startToLogin();
        String url = image("a.png");
        Activity_ImgPreview.startPreview(main, 1, new JSONArray().put(image("b.png")).put(url).toString(), R.drawable.loading);
        Activity_ImgPreview preview = Robolectric.buildActivity(Activity_ImgPreview.class, startedFrom(main)).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_tv)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.previewviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the shown page's picture comes from the server; a long press saves it
        waitFor("the picture", () -> photo(pager) != null);
        long t = SystemClock.uptimeMillis();
        photo(pager).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1000);
        BaseDialog ask = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要保存图片吗？", ask.content.getText().toString());
        ask.dialogsure.performClick();
        File dir = new File(ImageDialogShow.createFileDir(main) + "/Img");
        assertEquals(1, dir.listFiles().length);
        assertTrue(lastToast().startsWith("图片已保存至" + dir.getPath()));

        ImageDialogShow.startShow(main, url, R.drawable.loading);
        BaseDialog face = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(face.isShowing());
        assertNotNull(face.findViewById(R.id.show_user_face_img));
        face.mDialogView.performClick();
        assertFalse(face.isShowing());
    }

    @Test
    public void shareMenus() {
        Activity main = startToLogin();
        ApplicationApp.shareSDK.setShareContent("示例商品", "好货推荐", "朋友圈标题", "http://127.0.0.1/s/1", "", null, R.drawable.loading);
        assertEquals("请检查您的手机是否安装了微信！或者升级微信版本！", shareItem(main, "微信"));
        assertEquals("请检查您的手机是否安装了QQ！或者升级QQ版本！", shareItem(main, "QQ"));
        assertEquals("请检查您的手机是否安装了微博！或者升级微博版本！", shareItem(main, "微博"));
        shareItem(main, "短信");
        Intent sms = startedFrom(main);
        assertEquals("smsto:", sms.getDataString());
        assertEquals("【示例商品:好货推荐:http://127.0.0.1/s/1】", sms.getStringExtra("sms_body"));
        shareItem(main, "二维码");
        BaseDialog qr = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("分享给好友", ((TextView) qr.findViewById(R.id.txt_hint)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.qrimg)).getDrawable());
        // the copy menu copies the link it is given
        ApplicationApp.shareSDK.adddialog_share_copy(main, 1, "分享", "http://127.0.0.1/s/2", "");
        clickItem("复制链接");
        assertEquals("链接已复制到剪贴板", lastToast());
        assertEquals("http://127.0.0.1/s/2",
                ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void imageLoaderSecondLoadComesFromTheCacheFile() throws Exception {
        Activity main = startToLogin();
        String url = image("c.png");
        String cache = main.getCacheDir().getPath();
        ImageView first = new ImageView(main);
        BitmapAsyncImageLoader.setImageView(url, first, cache, null);
        waitFor("the download", () -> first.getDrawable() != null);
        assertEquals(30, first.getDrawable().getIntrinsicWidth());
        new File(backend.files(), "img/c.png").delete();
        ImageView second = new ImageView(main);
        BitmapAsyncImageLoader.setImageView(url, second, cache, null);
        assertEquals(20, second.getDrawable().getIntrinsicHeight());
    }

    /** Checks with mynciclib's HttpUpdateManager (not forced) and returns its offer, the raw answer given to the callback. */
    private static BaseDialog offer(Activity host) throws Exception {
        final String[] body = new String[1];
        new HttpUpdateManager(host, false, 1, 15, true, data -> body[0] = data);
        waitFor("the offer", () -> body[0] != null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ok", new JSONObject(body[0]).getString("ret"));
        BaseDialog offer = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. 新增推送消息\n2. 修复已知问题", offer.content.getText().toString());
        return offer;
    }

    /** Takes back the version a test added, so the seed's version is the newest again. */
    private static void dropNewestVersion() {
        JSONArray versions = backend.table("app_versions");
        versions.remove(versions.length() - 1);
    }

    /** The broadcasts of this action the app has sent so far. */
    private static List<Intent> broadcasts(String action) {
        List<Intent> out = new ArrayList<>();
        for (Intent it : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(it.getAction())) {
                out.add(it);
            }
        }
        return out;
    }

    private static Intent startedFrom(Activity a) {
        final Intent[] started = new Intent[1];
        waitFor("an intent from " + a.getClass().getSimpleName(), () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A 30 x 20 picture served by the backend replacement. */
    private static String image(String name) throws Exception {
        File file = new File(backend.files(), "img/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return backend.origin() + "/upload/img/" + name;
    }

    private static ImageView photo(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView v = pager.getChildAt(i).findViewById(R.id.iv_photo);
            if (v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == 30) {
                return v;
            }
        }
        return null;
    }

    /** Opens the share menu, taps the item and returns the toast it shows ("" for none). */
    private static String shareItem(Activity main, String label) {
        ShadowToast.reset();
        ApplicationApp.shareSDK.adddialog_share(main, 1, "分享给好友");
        clickItem(label);
        return lastToast() == null ? "" : lastToast();
    }

    private static void clickItem(String label) {
        BaseDialog menu = (BaseDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(menu.mDialogView, GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idle(0);
                assertFalse(menu.isShowing());
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
