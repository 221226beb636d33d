package com.elbefen.qdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu_Detail;
import com.elbefen.share.QRCode;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shell's jobs from the launcher: guide, discovery, logins, main screen, messages, scan. */
public class ShellTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenLoginAndSecondStartSkipsGuide() {
        Activity_Login login = startToLogin();
        assertFalse(ApplicationApp.sp.getBoolean("isfirstinto", true));
        // discovery filled both addresses from the DES3 answer
        assertEquals(backend.origin(), ApplicationApp.sp.getString("ipadd", ""));
        assertEquals(backend.origin() + "/upload", ApplicationApp.upfileurl);
        login.finish();

        Activity_Loading again = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        assertNull(again.findViewById(R.id.intoapp));
        idle(3000);
        next(again, Activity_Login.class);

        // started again in the same process: the login screen opens once
        Activity_Loading third = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        idle(3000);
        next(third, Activity_Login.class);
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void passwordLoginShowsEachRolesModulesWithCounts() {
        Activity_Main shop = loginAs("13800000001", "123456");
        List<String> texts = moduleTexts(shop);
        assertTrue(texts.toString(), texts.contains("进货记录") && texts.contains("店内货品"));
        assertFalse(texts.contains("供货任务"));
        assertEquals("13800000001", ApplicationApp.tel);
        shop.finish();
        // the app's own logout (Settings) ends the session before the next user logs in
        DataDisposeLayer.updataInf(false, "", null);

        Activity_Main supplier = loginAs("13900000001", "123456");
        texts = moduleTexts(supplier);
        assertTrue(texts.toString(), texts.contains("供货任务") && texts.contains("货品管理"));
        assertFalse(texts.contains("进货记录"));
        // counts come from the store: open restock requests and batches in delivery
        assertTrue(texts.toString(), texts.contains("2"));
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStays() {
        Activity_Login login = startToLogin();
        type(login, R.id.user_phone_et, "13800000001");
        type(login, R.id.user_password_et, "654321");
        click(login, R.id.login_btn);
        waitFor("the server's answer", () -> "密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ApplicationApp.token);
    }

    @Test
    public void smsCodeLoginRefusesWrongCodeThenLogsIn() {
        Activity_Login login = startToLogin();
        click(login, R.id.change_login_type_tv);
        type(login, R.id.user_phone_et, "13900000002");
        click(login, R.id.get_smscode_tv);
        waitFor("an SMS code", () -> backend.lastSmsCode("13900000002") != null);
        String code = backend.lastSmsCode("13900000002");
        type(login, R.id.smscode_et, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn);
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));

        type(login, R.id.smscode_et, code);
        click(login, R.id.login_btn);
        next(login, Activity_Main.class);
        assertEquals("13900000002", ApplicationApp.tel);
    }

    @Test
    public void aRefusedCodeRequestLeavesGetCodeUsable() {
        Activity_Login login = startToLogin();
        click(login, R.id.change_login_type_tv);
        type(login, R.id.user_phone_et, "23800000001");
        click(login, R.id.get_smscode_tv);
        waitFor("the refusal", () -> "手机号格式不正确".equals(lastToast()));
        idle(1000);
        TextView getCode = login.findViewById(R.id.get_smscode_tv);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, R.id.user_phone_et, "13611110009");
        click(login, R.id.get_smscode_tv);
        waitFor("an SMS code", () -> backend.lastSmsCode("13611110009") != null);
    }

    @Test
    public void demoLoginUsesPreviewPathAndDemoRole() {
        Activity_Login login = startToLogin();
        click(login, R.id.experience_factory_tv);
        Activity_Main main = next(login, Activity_Main.class);
        assertTrue(ApplicationApp.isExperience);
        List<String> texts = moduleTexts(main);
        assertTrue(texts.toString(), texts.contains("供货任务"));
        // the demo supplier's session on the server comes from the preview login
        JSONObject session = backend.table("tokens").optJSONObject(backend.table("tokens").length() - 1);
        assertEquals(ApplicationApp.token, session.optString("token"));
        assertEquals(14, session.optInt("user_id"));
    }

    @Test
    public void mainScreenBannerMenusAndUnreadDot() {
        Activity_Main main = loginAs("13800000002", "123456");
        moduleTexts(main);
        // the banner lists the published news; a tap opens its url
        ViewPager news = main.findViewById(R.id.news_viewpager);
        waitFor("the news", () -> news.getAdapter() != null && news.getChildCount() > 0);
        news.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Web.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://www.example.com/news/"));
        // the left menu shows the user
        click(main, R.id.leftView);
        assertTrue(visibleTexts(main.findViewById(R.id.left_frame)).contains("13800000002"));
        click(main, R.id.main_view_fff);
        // user 2 has one unread message: the dot shows
        waitFor("the unread dot", () -> main.findViewById(R.id.msg_unread_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesListSwipeDeleteAndTap() {
        Activity_Main main = loginAs("13800000001", "123456");
        click(main, R.id.rightView);
        Activity_Msg msg = next(main, Activity_Msg.class);
        SwipeMenuListView list = msg.findViewById(R.id.listview);
        waitFor("the messages", () -> list.getAdapter().getCount() == 2);
        // newest first: the notice with a url, then the delivery with its module
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(msg).getNextStartedActivity();
        assertEquals("https://www.example.com/notice/2.html", web.getStringExtra("url"));
        idle(100);
        list.getChildAt(1).findViewById(R.id.view_detail_tv).performClick();
        Intent detail = shadowOf(msg).getNextStartedActivity();
        assertEquals(Activity_JinHuoJiLu_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        list.performMenuItemClick(0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ApplicationApp.sqlHelp.querySQL("select * from Push_Msg").getCount());
    }

    @Test
    public void secondContactDialogLeadsToFormThatPostsIt() {
        Activity_Main main = loginAs("13800000001", "123456");
        waitFor("the second-contact dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogcancel).performClick();
        Activity_Creat_Second_Contact form = next(main, Activity_Creat_Second_Contact.class);
        click(form, R.id.sure_btn);
        assertEquals("请输入联系人姓名", lastToast());
        type(form, R.id.contact_name_et, "王二");
        type(form, R.id.contact_phone_et, "13600000009");
        idle(1000);
        click(form, R.id.sure_btn);
        waitFor("the save", () -> form.isFinishing());
        JSONObject saved = backend.table("contacts").optJSONObject(backend.table("contacts").length() - 1);
        assertEquals("13600000009", saved.optString("contact_tel"));

        ShadowDialog.reset();
        Activity_Loading start = Robolectric.buildActivity(Activity_Loading.class).setup().get();
        idle(3000);
        Activity_Main again = next(start, Activity_Main.class);
        moduleTexts(again);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void scanHandsBackDecodedPictureAndTypedCode() throws Exception {
        Activity_Main main = loginAs("13800000002", "123456");
        click(main, R.id.scan_img);
        Activity_Scan scan = next(main, Activity_Scan.class);
        // the album returns a picture holding a code
        Bitmap qr = QRCode.AndroidQREncode("6901234567892");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(scan, R.id.rightView);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        waitFor("the decoded code", () -> scan.isFinishing());
        assertEquals("6901234567892", shadowOf(scan).getResultIntent().getStringExtra("data"));

        // typed by hand
        Activity_Scan scan2 = Robolectric.buildActivity(Activity_Scan.class, new Intent().putExtra("isQrCode", false)).setup().get();
        click(scan2, R.id.inputbarcode_tv);
        Activity_InputBarcode input = next(scan2, Activity_InputBarcode.class);
        click(input, R.id.getscan_tv);
        assertFalse(input.isFinishing());
        type(input, R.id.input_et, "12345678");
        click(input, R.id.getscan_tv);
        assertTrue(input.isFinishing());
        shadowOf(scan2).receiveResult(new Intent(scan2, Activity_InputBarcode.class), Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("12345678", shadowOf(scan2).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void serverRefusingTheTokenTakesUserToLogin() {
        Activity_Main main = loginAs("13800000002", "123456");
        moduleTexts(main);
        // the account logs in elsewhere: this device's token is no longer valid
        for (int i = 0; i < backend.table("tokens").length(); i++) {
            if (backend.table("tokens").optJSONObject(i).optString("token").equals(ApplicationApp.token)) {
                backend.table("tokens").remove(i);
            }
        }
        main.mainFragment.getModuleData(true);
        Activity_Login login = next(main, Activity_Login.class);
        assertEquals("otherLogin", login.getIntent().getStringExtra("type"));
        assertEquals("", ApplicationApp.userId);
    }

    @Test
    public void updateCheckWithNoNewerVersionLetsUserOn() {
        Activity_Main main = loginAs("13800000002", "123456");
        moduleTexts(main);
        waitFor("the update check", () -> main.updateManager != null && main.updateManager.isNewVersion);
        assertFalse(main.isFinishing());
        assertFalse(main.updateManager.dialog != null && main.updateManager.dialog.isShowing());
    }

    /** The module grid's texts once it has loaded: names and count badges. */
    private static List<String> moduleTexts(Activity_Main main) {
        View grid = main.findViewById(R.id.main_gridview);
        waitFor("the modules", () -> !visibleTexts(grid).isEmpty());
        return visibleTexts(grid);
    }
}
