package com.elbefen.qdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.adapter.ChooseContactsAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Accounts and settings from the launcher: register, find password, settings, cashier, contacts, WeChat. */
public class AccountsTest extends AppTestBase {

    @Test
    public void registerThenFirstLoginProfileThenLogsInWithItsPassword() throws Exception {
        final String tel = "13611110001";
        Activity_Login login = startToLogin();
        type(login, R.id.user_phone_et, tel);
        // registering needs the phone's SMS code first
        tap(login, R.id.register_tv);
        assertEquals("请获取并输入短信验证码后再注册", lastToast());
        tap(login, R.id.get_smscode_tv);
        waitFor("an SMS code", () -> backend.lastSmsCode(tel) != null);
        type(login, R.id.smscode_et, backend.lastSmsCode(tel));
        tap(login, R.id.register_tv);
        Activity_QDDRegisterChoose choose = next(login, Activity_QDDRegisterChoose.class);
        tap(choose, R.id.choose2_ll);
        tap(choose, R.id.sure_btn);

        final Activity_QDDRegister form = next(choose, Activity_QDDRegister.class);
        pickPicture(form, R.id.register_idcard_img, "front.png");
        pickPicture(form, R.id.register_idcard_back_img, "back.png");
        waitFor("both uploads", () -> form.upFileIdcard.upLoadType == 2 && form.upFileIdcardBack.upLoadType == 2);
        type(form, R.id.realname_et, "赵小明");
        type(form, R.id.idcard_et, "110105199003071238");
        type(form, R.id.address_et, "北京市朝阳区");
        type(form, R.id.password_et, "first123");
        type(form, R.id.second_contact_name_et, "赵大明");
        type(form, R.id.second_contact_phone_et, "13611110002");
        tap(form, R.id.sure_tv);
        assertEquals("身份证无效，不是合法的身份证号码。", lastToast());
        assertNull(user(tel));

        type(form, R.id.idcard_et, "110105199003071239");
        tap(form, R.id.sure_tv);
        Activity_Reg_Success_User profile = next(form, Activity_Reg_Success_User.class);
        assertEquals("赵小明", ((EditText) profile.findViewById(R.id.nick_et)).getText().toString());
        type(profile, R.id.idcard_et, "110105199003071239");
        type(profile, R.id.password_et, "second123");
        tap(profile, R.id.sure_btn);
        next(profile, Activity_Main.class);
        assertEquals(tel, ApplicationApp.tel);

        JSONObject user = user(tel);
        assertEquals("110105199003071239", user.optString("id_card"));
        assertEquals("北京市朝阳区", user.optString("address"));
        assertTrue(user.optJSONObject("attachments").optString("2").startsWith(backend.origin() + "/upload/"));
        assertEquals("13611110002", row("contacts", "user_id", user.optString("id")).optString("contact_tel"));

        // the profile's password is the one that logs in
        Activity_Login again = Robolectric.buildActivity(Activity_Login.class).setup().get();
        type(again, R.id.user_phone_et, tel);
        type(again, R.id.user_password_et, "second123");
        tap(again, R.id.login_btn);
        next(again, Activity_Main.class);
    }

    @Test
    public void aPasswordWithASpaceAndAnAmpersandLogsIn() throws Exception {
        JSONObject owner = user("13800000001");
        String password = owner.optString("password");
        try {
            owner.put("password", "ab&c d12");
            loginAs("13800000001", "ab&c d12");
        } finally {
            owner.put("password", password);
        }
    }

    @Test
    public void findPasswordRefusesWrongCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        final String tel = "13700000012";
        try {
            Activity_Login login = startToLogin();
            type(login, R.id.user_phone_et, tel);
            tap(login, R.id.forget_password_tv);
            final Activity_ModifyPassWord modify = next(login, Activity_ModifyPassWord.class);
            assertEquals(tel, ((TextView) modify.findViewById(R.id.user_phone_tv)).getText().toString());
            tap(modify, R.id.get_smscode_tv);
            waitFor("the code boxes", () -> modify.input_auth_vcinput.getVisibility() == View.VISIBLE);
            String code = backend.lastSmsCode(tel);

            enterCode(modify, code.equals("000000") ? "111111" : "000000");
            waitFor("the refusal", () -> "验证码错误！".equals(lastToast()));
            assertTrue(modify.data_input_ll.getVisibility() != View.VISIBLE);

            enterCode(modify, code);
            waitFor("the new-password form", () -> modify.data_input_ll.getVisibility() == View.VISIBLE);
            idle(700);
            type(modify, R.id.user_password_et, "fresh666");
            tap(modify, R.id.sure_btn);
            waitFor("the change", modify::isFinishing);
            assertEquals("修改密码成功!", lastToast());

            Activity_Login again = Robolectric.buildActivity(Activity_Login.class).setup().get();
            type(again, R.id.user_phone_et, tel);
            type(again, R.id.user_password_et, "123456");
            tap(again, R.id.login_btn);
            waitFor("the old password refused", () -> "密码错误".equals(lastToast()));
            type(again, R.id.user_password_et, "fresh666");
            tap(again, R.id.login_btn);
            next(again, Activity_Main.class);
        } finally {
            // the seed account keeps its password for the other tests
            user(tel).put("password", "123456");
        }
    }

    @Test
    public void settingsAboutFeedbackAgreementsAndLogout() throws Exception {
        Activity_Setting setting = openSettings(loginAs("13800000002", "123456"));

        tapSetting(setting, R.id.setting_aboutus);
        Activity_AboutUs about = next(setting, Activity_AboutUs.class);
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("版本号：1.0"));

        tapSetting(setting, R.id.setting_advice);
        final Activity_Advice advice = next(setting, Activity_Advice.class);
        int before = backend.table("feedback").length();
        tap(advice, R.id.advice_commit_btn);
        assertEquals("请输入反馈内容", lastToast());
        type(advice, R.id.advice_et, "希望增加夜间模式");
        tap(advice, R.id.advice_commit_btn);
        waitFor("the feedback", advice::isFinishing);
        JSONArray feedback = backend.table("feedback");
        assertEquals(before + 1, feedback.length());
        assertEquals("希望增加夜间模式", feedback.optJSONObject(before).optString("content"));

        tapSetting(setting, R.id.setting_agreement);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "齐咚咚用户协议");
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(Activity_Web.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.origin() + "/plugin_1?c=api&a=document&view=seller_agreement", web.getStringExtra("url"));
        try (Scanner page = new Scanner(new URL(web.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }

        String oldToken = ApplicationApp.token;
        tapSetting(setting, R.id.setting_loginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogcancel).performClick();
        next(setting, Activity_Login.class);
        assertEquals("", ApplicationApp.userId);
        waitFor("the server to end the session", () -> row("tokens", "token", oldToken) == null);
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.origin() + "/api/app/v0/module").openConnection();
        conn.setRequestProperty("X-Api-Token", oldToken);
        assertEquals(401, conn.getResponseCode());
    }

    @Test
    public void cashierCodeFromScanOrPrinterSignsCashierIn() {
        Activity_Main main = loginAs("13800000002", "123456");
        tap(main, R.id.scan_img);
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("data", "{\"mac\":\"AA:BB:CC:00:11:22\",\"token\":\"c-1\"}"));
        final Activity_Login_Cashier cashier = next(main, Activity_Login_Cashier.class);
        tap(cashier, R.id.cashier_login_btn);
        waitFor("the server's answer", () -> "收银机登录成功".equals(lastToast()));
        assertTrue(cashier.isFinishing());
        JSONObject signed = row("cashier_logins", "mac", "AA:BB:CC:00:11:22");
        assertEquals("c-1", signed.optString("token"));
        assertEquals(2, signed.optInt("shop_id"));

        // the cashier printer's own scan reaches Settings by broadcast
        Activity_Setting setting = openSettings(main);
        setting.sendBroadcast(new Intent("com.elbefen.medicalcenter.MY_RECEIVER").putExtra("action", "camera_rq")
                .putExtra("data", "{\"mac\":\"AA:BB:CC:00:11:33\",\"token\":\"c-2\"}"));
        idle(0);
        Activity_Login_Cashier printer = next(setting, Activity_Login_Cashier.class);
        tap(printer, R.id.cashier_login_btn);
        waitFor("the second cashier", () -> row("cashier_logins", "mac", "AA:BB:CC:00:11:33") != null);
    }

    @Test
    public void contactsPickerGroupsSearchesAndReturnsNumber() {
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity_Setting setting = openSettings(loginAs("13800000002", "123456"));
        tapSetting(setting, R.id.setting_change_second_contact);
        Activity_Creat_Second_Contact form = next(setting, Activity_Creat_Second_Contact.class);
        type(form, R.id.contact_name_et, "王");
        tap(form, R.id.get_contacts_tv);
        Activity_ChooseContacts picker = next(form, Activity_ChooseContacts.class);
        ListView list = picker.findViewById(R.id.contacts_listview);
        ChooseContactsAdapter adapter = (ChooseContactsAdapter) list.getAdapter();
        // the name typed in the form starts the search
        assertEquals(Arrays.asList("王五", "王小二"), names(adapter));

        picker.search_view_edit.setText("");
        assertEquals(Arrays.asList("Amy", "李四", "王五", "王小二"), names(adapter));
        idle(0);
        assertEquals(Arrays.asList("A", "Amy", "13500000001", "L", "李四", "13500000002", "W", "王五", "13500000003",
                "王小二", "13500000004"), visibleTexts(list));

        list.performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("13500000004", ((EditText) form.findViewById(R.id.contact_phone_et)).getText().toString());
    }

    @Test
    public void bindWeChatWithoutWeChatInstalledTellsUserAndBindsNothing() {
        Activity_Setting setting = openSettings(loginAs("13800000002", "123456"));
        tapSetting(setting, R.id.setting_wechat);
        assertEquals("微信客户端未安装，请确认!", lastToast());
        idle(500);
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals("", user("13800000002").optString("openid"));
    }

    /** A phone's address book as the contacts provider answers it. */
    public static class PhoneContacts extends ContentProvider {
        private static final String[][] ROWS = {
                {"王小二", "135 0000 0004", "4"}, {"李四", "135-0000-0002", "2"},
                {"Amy", "13500000001", "1"}, {"王五", "13500000003", "3"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(Phone.DISPLAY_NAME) ? row[0] : column.equals(Phone.NUMBER) ? row[1]
                            : column.equals(Phone.CONTACT_ID) ? row[2] : "0";
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Activity_Setting openSettings(Activity_Main main) {
        tap(main, R.id.leftView);
        tap(main, R.id.left_setting_tv);
        return next(main, Activity_Setting.class);
    }

    /** A tap, and the main looper's turn (ButterKnife lets the next click through only then). */
    private static void tap(Activity a, int id) {
        click(a, id);
        idle(0);
    }

    /** Settings drops taps that come within 300 ms of the previous one. */
    private static void tapSetting(Activity_Setting setting, int id) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        tap(setting, id);
    }

    /** The album returns a new picture for the tapped ID-card side. */
    private static void pickPicture(Activity_QDDRegister form, int imageId, String name) throws Exception {
        Thread.sleep(5);
        tap(form, imageId);
        Intent pick = shadowOf(form).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
    }

    private static void enterCode(Activity_ModifyPassWord modify, String code) {
        ViewGroup boxes = modify.input_auth_vcinput;
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static ArrayList<String> names(ChooseContactsAdapter adapter) {
        ArrayList<String> names = new ArrayList<>();
        for (Activity_ChooseContacts.ContactData contact : adapter.getListData()) {
            names.add(contact.name);
        }
        return names;
    }

    private static JSONObject user(String tel) {
        return row("users", "tel", tel);
    }

    /** The server's row of a table whose field has that value, or null. */
    private static JSONObject row(String table, String field, String value) {
        JSONArray rows = backend.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(field).equals(value)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }
}
