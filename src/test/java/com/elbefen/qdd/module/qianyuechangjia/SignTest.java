package com.elbefen.qdd.module.qianyuechangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.mynciclib.filechoose.ImgPreview;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.photoview.Activity_ImgPreview;
import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_LibBase;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.amlocation.Activity_Position_Choose;
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuAdd;
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuDetail;
import com.elbefen.qdd.module.qianyuedianpu.Activity_DianPuQianYue;
import com.elbefen.qdd.view.SideBar;
import com.elbefen.qdd.view.wheel.views.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dealers sign suppliers and shops from the module grid: the lists of 业务员 13700000001 (who signed
 * supplier 1 and shops 1 and 2), their search, details and products; the three-page forms of 业务经理
 * 13700000012 (nothing signed in the seed, so other tests' counts stay); the position choice. The
 * server's store is shared with other tests, so new rows get names of their own.
 */
public class SignTest extends AppTestBase {
    private static final String DEALER = "13700000001";
    private static final String MANAGER = "13700000012";

    @Test
    public void signedSuppliersListSearchInfoAndProducts() {
        Activity_ChangJiaQianYue list = openModule(loginAs(DEALER, "123456"), "签约厂家", Activity_ChangJiaQianYue.class);
        ListView rows = list.findViewById(R.id.listview);
        waitFor("the suppliers", () -> shows(rows, "示例食品厂"));
        assertTrue(rows(rows).toString(), rows(rows).contains("S 示例食品厂 编号:F20250001"));
        assertFalse("another dealer's", shows(rows, "示例饮料厂"));
        assertTrue("kept in SQLite", stored("ChangJiaInf", "示例食品厂"));
        // the side bar's letter jumps to its group
        SideBar bar = list.findViewById(R.id.sideBar);
        float s = (19 + 0.5f) / 27 * bar.getHeight(); // "#", "A".."Z": S is the 20th of 27
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, s, 0));
        assertEquals("S", ((TextView) list.findViewById(R.id.showtext)).getText().toString());

        search(list, "示例");
        waitFor("the name search", () -> rows(rows).size() == 1);
        search(list, "F2025");
        waitFor("the number search", () -> shows(rows, "示例食品厂"));
        search(list, "饮料");
        waitFor("no match", () -> rows(rows).isEmpty());
        search(list, "");
        waitFor("all again", () -> shows(rows, "示例食品厂"));

        tapRow(rows, "示例食品厂");
        choose("厂家资料");
        Activity_ChangJiaDetail info = next(list, Activity_ChangJiaDetail.class);
        List<String> texts = visibleTexts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("赵经理", "13900000001", "示例食品厂",
                "91120116MA0000011X", "天津市滨海新区示例大道10号", "20%")));

        tapRow(rows, "示例食品厂");
        choose("厂家商品");
        Activity_ChangJia_Product products = next(list, Activity_ChangJia_Product.class);
        assertEquals("示例食品厂", products.title_text.getText().toString());
        ListView goods = products.findViewById(R.id.listview);
        waitFor("its products", () -> shows(goods, "原味薯片") && shows(goods, "苏打饼干") && shows(goods, "牛肉干"));
        assertFalse(shows(goods, "矿泉水"));
    }

    @Test
    public void signsANewSupplierAndEditsIt() throws Exception {
        // a manager (业务经理) with nothing signed yet is offered the form at once
        Activity_ChangJiaQianYue list = openModule(loginAs(MANAGER, "123456"), "签约厂家", Activity_ChangJiaQianYue.class);
        ListView rows = list.findViewById(R.id.listview);
        Activity_ChangJiaAdd form = addFromEmptyList(list, "还没有签约厂家的记录哦，赶紧去增加一个吧！", Activity_ChangJiaAdd.class);
        assertEquals("新增厂家", form.titleText.getText().toString());

        pictures(form, form.fragment1);
        page2(form, form.fragment2, "贵阳测试食品厂", "91520102ma7000001x", "花果园");
        ratio(form, 15);
        tap(form.fragment2.getView(), R.id.next_btn);
        assertEquals(2, form.viewpager.getCurrentItem());
        page3(form, form.fragment3, "13600007001", "赵六", "110101199003071233");
        // a wrong code is refused and nothing is signed
        type(form.fragment3.getView(), R.id.auth_smscode_et, "000000");
        tap(form.fragment3.getView(), R.id.next_btn);
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(form.isFinishing());
        type(form.fragment3.getView(), R.id.auth_smscode_et, backend.lastSmsCode("13600007001"));
        tap(form.fragment3.getView(), R.id.next_btn);
        waitFor("the signing", () -> form.isFinishing());
        assertEquals("签约成功", lastToast());
        JSONObject signed = last("suppliers");
        assertEquals("贵阳测试食品厂", signed.optString("name"));
        assertEquals("91520102MA7000001X", signed.optString("certificate_code"));
        assertEquals(15, signed.optInt("profit_rate"));
        assertEquals(106.691705, signed.optDouble("longitude"), 1e-6);
        assertTrue(signed.toString(), signed.optJSONObject("attachments").optString("6").contains("/upload/"));

        returnTo(list, form);
        waitFor("the new supplier listed", () -> shows(rows, "贵阳测试食品厂"));
        assertTrue(rows(rows).toString(), rows(rows).contains("G 贵阳测试食品厂 编号:" + signed.optString("no")));

        // edit it: the form opens filled, a change is saved and shows in its info
        tapRow(rows, "贵阳测试食品厂");
        choose("厂家资料");
        Activity_ChangJiaDetail info = next(list, Activity_ChangJiaDetail.class);
        List<String> texts = visibleTexts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("赵六", "91520102MA7000001X", "15%")));
        info.rightView.performClick();
        Activity_ChangJiaAdd edit = next(info, Activity_ChangJiaAdd.class);
        assertEquals("编辑厂家信息", edit.titleText.getText().toString());
        idle(0);
        assertEquals("贵阳测试食品厂", text(edit.fragment2.getView(), R.id.detail_name_et));
        assertEquals("贵州省贵阳市南明区花果园购物中心", text(edit.fragment2.getView(), R.id.address_et));
        assertEquals("13600007001", text(edit.fragment3.getView(), R.id.detail_phone_et));
        assertFalse(edit.fragment3.getView().findViewById(R.id.detail_phone_et).isEnabled());
        tap(edit.fragment1.getView(), R.id.submit_btn);
        type(edit.fragment2.getView(), R.id.detail_name_et, "贵阳新食品厂");
        type(edit.fragment2.getView(), R.id.business_code_et, "91520102MA7000011X");
        tap(edit.fragment2.getView(), R.id.next_btn);
        // a second code within the SMS interval asks for the picture code first; a wrong one is refused
        tap(edit.fragment3.getView(), R.id.get_smscode_tv);
        pictureCode(edit.fragment3, "2222");
        assertEquals("验证失败,请重试!", lastToast());
        code(edit.fragment3, "13600007001");
        tap(edit.fragment3.getView(), R.id.next_btn);
        waitFor("the edit", () -> edit.isFinishing());
        assertEquals("修改成功", lastToast());
        assertEquals("贵阳新食品厂", find("suppliers", signed.optLong("id")).optString("name"));
        returnTo(info, edit);
        texts = visibleTexts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("贵阳新食品厂") && texts.contains("91520102MA7000011X"));
    }

    @Test
    public void signedShopsListSearchAndDetailWithPreview() throws Exception {
        Activity_DianPuQianYue list = openModule(loginAs(DEALER, "123456"), "签约店铺", Activity_DianPuQianYue.class);
        ListView rows = list.findViewById(R.id.listview);
        waitFor("the shops", () -> shows(rows, "示例便利店一") && shows(rows, "示例便利店二"));
        assertTrue(rows(rows).toString(), rows(rows).contains("S 示例便利店一 负责人: 王店长 编号:S20250001"));
        assertTrue("kept in SQLite", stored("DianPuInf", "示例便利店二"));
        search(list, "便利店二");
        waitFor("the search", () -> rows(rows).size() == 1 && shows(rows, "示例便利店二"));
        search(list, "");

        tapRow(rows, "示例便利店一");
        Activity_DianPuDetail detail = next(list, Activity_DianPuDetail.class);
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王店长", "示例便利店一", "91110101MA0000001X")));
        tap(detail.getWindow().getDecorView(), R.id.business_code_img);
        ImgPreview preview = next(detail, ImgPreview.class);
        Activity_ImgPreview shown = next(preview, Activity_ImgPreview.class);
        assertEquals(backend.origin() + "/upload/sign/s1-licence.png",
                new JSONArray(shown.getIntent().getStringExtra("imgurl")).getString(0));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void signsANewShopAndEditsIt() throws Exception {
        Activity_DianPuQianYue list = openModule(loginAs(MANAGER, "123456"), "签约店铺", Activity_DianPuQianYue.class);
        ListView rows = list.findViewById(R.id.listview);
        Activity_DianPuAdd form = addFromEmptyList(list, "还没有签约店铺的记录哦，赶紧去增加一个吧！", Activity_DianPuAdd.class);
        pictures(form, form.fragment1);
        page2(form, form.fragment2, "黔灵测试便利店", "91520103MA7000002X", "黔灵山");
        tap(form.fragment2.getView(), R.id.next_btn);
        page3(form, form.fragment3, "13600007002", "钱七", "110101198511204560");
        tap(form.fragment3.getView(), R.id.next_btn);
        waitFor("the signing", () -> form.isFinishing());
        JSONObject shop = last("shops");
        assertEquals("黔灵测试便利店", shop.optString("name"));
        returnTo(list, form);
        waitFor("the new shop listed", () -> shows(rows, "黔灵测试便利店"));

        tapRow(rows, "黔灵测试便利店");
        Activity_DianPuDetail mine = next(list, Activity_DianPuDetail.class);
        mine.rightView.performClick();
        Activity_DianPuAdd edit = next(mine, Activity_DianPuAdd.class);
        idle(0);
        assertEquals("黔灵测试便利店", text(edit.fragment2.getView(), R.id.detail_name_et));
        tap(edit.fragment1.getView(), R.id.submit_btn);
        type(edit.fragment2.getView(), R.id.address_et, "贵阳市云岩区枣山路1号");
        type(edit.fragment2.getView(), R.id.business_code_et, "91520103MA7000012X");
        tap(edit.fragment2.getView(), R.id.next_btn);
        code(edit.fragment3, "13600007002");
        tap(edit.fragment3.getView(), R.id.next_btn);
        waitFor("the edit", () -> edit.isFinishing());
        assertEquals("贵阳市云岩区枣山路1号", find("shops", shop.optLong("id")).optString("address"));
        returnTo(mine, edit);
        List<String> texts = visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("贵阳市云岩区枣山路1号") && texts.contains("91520103MA7000012X"));
    }

    @Test
    public void aChosenPlaceReturnsItsAddressCityCodeAndPosition() {
        Activity_ChangJiaAdd form = newSupplierForm();
        pictures(form, form.fragment1);
        tap(form.fragment2.getView(), R.id.get_address_tv);
        Activity_Position_Choose map = next(form, Activity_Position_Choose.class);
        idle(100);
        type(map, R.id.search_edittext, "区");
        idle(600);
        ListView places = map.findViewById(R.id.search_listview);
        waitFor("the matches", () -> places.getVisibility() == View.VISIBLE);
        assertEquals(rows(places).toString(), 4, rows(places).size());
        tapRow(places, "黔灵山公园");
        assertEquals("贵州省贵阳市云岩区黔灵山公园", ((TextView) map.findViewById(R.id.choose_position_tv)).getText().toString());
        idle(100);
        map.rightView.performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("贵州省贵阳市云岩区黔灵山公园", result.getStringExtra("address"));
        assertEquals("贵阳市", result.getStringExtra("city"));
        assertEquals("520103", result.getStringExtra("adCode"));
        assertEquals(26.598213, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(106.694396, result.getDoubleExtra("lng", 0), 1e-6);
        returnTo(form, map);
        assertEquals("贵州省贵阳市云岩区黔灵山公园", text(form.fragment2.getView(), R.id.address_et));
    }

    @Test
    public void anIncompletePageBlocksTheNextOne() {
        Activity_ChangJiaAdd form = newSupplierForm();
        tap(form.fragment1.getView(), R.id.submit_btn);
        assertEquals("请上传厂家LOGO！", lastToast());
        assertEquals(0, form.viewpager.getCurrentItem());
        pictures(form, form.fragment1);
        type(form.fragment2.getView(), R.id.detail_name_et, "贵阳空白厂");
        type(form.fragment2.getView(), R.id.business_code_et, "91520102MA7000009X");
        tap(form.fragment2.getView(), R.id.next_btn);
        assertEquals("请选择您的店铺位置！", lastToast());
        assertEquals(1, form.viewpager.getCurrentItem());
        // an address typed by hand has no position yet
        type(form.fragment2.getView(), R.id.address_et, "南明区某路1号");
        tap(form.fragment2.getView(), R.id.next_btn);
        assertEquals("未获取到经纬度坐标，请点击获取地址获取！", lastToast());
        // the step markers are held back too
        tap(form, R.id.item3_tv);
        assertEquals(1, form.viewpager.getCurrentItem());
    }

    // ---- helpers

    /** An empty list offers the form in a dialog; its "确定" opens it. */
    private static <T extends Activity> T addFromEmptyList(Activity list, String words, Class<T> form) {
        BaseDialog[] offer = new BaseDialog[1];
        waitFor("the offer", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof BaseDialog
                        && words.equals(((BaseDialog) d).content.getText().toString())) {
                    offer[0] = (BaseDialog) d;
                }
            }
            return offer[0] != null;
        });
        offer[0].dialogcancel.performClick();
        T opened = next(list, form);
        assertTrue(opened.getIntent().hasExtra(form == Activity_ChangJiaAdd.class ? "supplierid" : "shopid"));
        idle(0);
        return opened;
    }

    private static Activity_ChangJiaAdd newSupplierForm() {
        Activity_ChangJiaQianYue list = openModule(loginAs(DEALER, "123456"), "签约厂家", Activity_ChangJiaQianYue.class);
        list.findViewById(R.id.add_img).performClick();
        idle(400);
        Activity_ChangJiaAdd form = next(list, Activity_ChangJiaAdd.class);
        idle(0);
        return form;
    }

    /** Page 1: a picture for each of the six slots, each uploaded with its progress shown; then next. */
    private static void pictures(Activity form, Fragment page) {
        int[][] slots = {{R.id.shop_out_img, R.id.shop_out_progress_tv},
                {R.id.business_code_img, R.id.business_code_progress_tv}, {R.id.idcard_img, R.id.idcard_progress_tv},
                {R.id.idcard_back_img, R.id.idcard_back_progress_tv},
                {R.id.contract_page1_img, R.id.contract_page1_progress_tv},
                {R.id.contract_page2_img, R.id.contract_page2_progress_tv}};
        View root = page.getView();
        for (int i = 0; i < slots.length; i++) {
            idle(10);
            // the album, or for the licence and ID card the OCR stand-in (which opens nothing): the
            // picture comes back as from the album
            root.findViewById(slots[i][0]).performClick();
            shadowOf(form).clearNextStartedActivities();
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(picture("sign" + i + ".png"));
            shadowOf(form).callOnActivityResult(66, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
            TextView progress = root.findViewById(slots[i][1]);
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitFor("upload " + i, () -> progress.getVisibility() == View.GONE);
        }
        tap(root, R.id.submit_btn);
    }

    /** Page 2: name, licence code and a place chosen on the map for the address. */
    private static void page2(Activity form, Fragment page, String name, String code, String place) {
        View root = page.getView();
        assertEquals(1, ((ViewPager) form.findViewById(R.id.viewpager)).getCurrentItem());
        type(root, R.id.detail_name_et, name);
        type(root, R.id.business_code_et, code);
        tap(root, R.id.get_address_tv);
        Activity_Position_Choose map = next(form, Activity_Position_Choose.class);
        idle(100);
        type(map, R.id.search_edittext, place);
        idle(600);
        ListView places = map.findViewById(R.id.search_listview);
        waitFor("the places", () -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() > 0);
        tapRow(places, place);
        idle(100);
        map.rightView.performClick();
        returnTo(form, map);
    }

    /** The profit rate from the wheel. */
    private static void ratio(Activity form, int percent) {
        tap(form.findViewById(R.id.viewpager), R.id.ratio_tv);
        BaseDialog wheel = (BaseDialog) ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_price_scroll)).setCurrentItem(percent);
        wheel.dialogsure.performClick();
        idle(0);
    }

    /** Page 3: phone, the SMS code sent to it, name and ID number. */
    private static void page3(Activity form, Fragment page, String tel, String name, String idCard) {
        View root = page.getView();
        type(root, R.id.detail_phone_et, tel);
        type(root, R.id.detail_realname_et, name);
        type(root, R.id.idcard_et, idCard);
        code(page, tel);
    }

    /** The SMS code sent to tel; within the SMS interval the picture code is asked first. */
    private static void code(Fragment page, String tel) {
        View root = page.getView();
        int sent = backend.table("sms_codes").length();
        tap(root, R.id.get_smscode_tv);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.smsauth_et) != null) {
            pictureCode(page, null);
        }
        waitFor("the SMS code", () -> backend.table("sms_codes").length() > sent
                && text(root, R.id.get_smscode_tv).endsWith("秒后重发"));
        type(root, R.id.auth_smscode_et, backend.lastSmsCode(tel));
    }

    /** Types the picture code (the one drawn, when code is null) into the open picture-code dialog. */
    private static void pictureCode(Fragment page, String code) {
        try {
            Object helper = field(page, "smsAuthHelper");
            String drawn = (String) field(helper, "yzCodeStr");
            EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.smsauth_et);
            box.setText(code == null ? drawn.toLowerCase() : code);
            idle(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }


    private static void search(Activity_LibBase screen, String text) {
        if (screen.search_view.getVisibility() != View.VISIBLE) {
            idle(1000);
            screen.search_view_btn.performClick();
        }
        screen.search_view_edit.setText(text);
        idle(0);
    }

    /** Picks an entry of the open list dialog. */
    private static void choose(String item) {
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), item));
        idle(0);
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }



    private static void tapRow(ListView list, String text) {
        List<String> all = rows(list);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle(0);
                return;
            }
        }
        fail("no row " + text + " in " + all);
    }

    /** A tap, and the main looper's turn (ButterKnife lets the next click through only then). */
    private static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle(0);
    }

    private static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    private static String picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    private static boolean stored(String table, String name) {
        Cursor c = ApplicationApp.sqlHelp.querySQL("select data from " + table);
        try {
            while (c.moveToNext()) {
                if (c.getString(0).contains(name)) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }


    private static JSONObject last(String table) {
        JSONArray rows = backend.table(table);
        return rows.optJSONObject(rows.length() - 1);
    }
}
