package com.elbefen.qdd.module.dianpuxingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.module.changjiaxinxi.Activity_AddCourier;
import com.elbefen.qdd.module.changjiaxinxi.Activity_ChangJiaXinXi;
import com.elbefen.qdd.wxapi.WXPayEntryActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shop info and supplier info from the module grid: staff, the dealer's call button, the deposit. */
public class ShopInfoTest extends AppTestBase {

    @Test
    public void shopOwnerSeesShopInfo() throws Exception {
        File pic = new File(backend.files(), "shop/1.png");
        pic.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/mipmap/shop_image_normal.png").toPath(), pic.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Activity_DianPuXinXi shop = openModule("13800000001", "店铺信息", Activity_DianPuXinXi.class).get();
        // The downloaded picture is drawn round into a new (mutable) bitmap; the placeholder is a resource.
        waitFor("the shop picture", () -> shop.shopInfoImg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shop.shopInfoImg.getDrawable()).getBitmap().isMutable());

        List<String> texts = visibleTexts(shop.addView);
        assertTrue(texts.toString(), texts.contains("店名:   示例便利店一"));
        assertTrue(texts.contains("编号:   S20250001"));
        assertTrue(texts.contains("余额:   1500.0元"));
        assertEquals("[王店长 (店长), 孙店员, 新增店员]", cells(shop.shopInfoGridview).toString());

        shop.rightView.performClick();
        confirmLatest("呼叫业务员 冯业务?");
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
    }

    @Test
    public void ownerAddsViewsEditsAndDeletesClerks() throws Exception {
        ActivityController<Activity_DianPuXinXi> shopCtl = openModule("13800000002", "店铺信息", Activity_DianPuXinXi.class);
        Activity_DianPuXinXi shop = shopCtl.get();

        Activity_AddClerk add = openCell(shop, shop.shopInfoGridview, "新增店员", Activity_AddClerk.class);
        assertEquals("添加店员", add.title_text.getText().toString());
        int users = backend.table("users").length();
        fill(add, "Tom", "13811112222", "110101199001011234");
        press(add);
        assertEquals(" 姓名必须为全中文！", lastToast());
        fill(add, "张三", "2381111222", "110101199001011234");
        press(add);
        assertEquals("请输入正确的11位手机号码", lastToast());
        assertEquals(users, backend.table("users").length());
        fill(add, "张三", "13811112222", "110101199001011234");
        save(add, "添加成功");
        back(shopCtl, shop.shopInfoGridview, "[李店长 (店长), 周店员, 张三, 新增店员]");

        add = openCell(shop, shop.shopInfoGridview, "新增店员", Activity_AddClerk.class);
        fill(add, "李四", "13811113333", "11010119900101123X");
        save(add, "添加成功");
        back(shopCtl, shop.shopInfoGridview, "[李店长 (店长), 周店员, 张三, 李四, 新增店员]");
        JSONObject zhang = user("13811112222");
        assertEquals(2, zhang.optLong("shop_id"));
        assertEquals("[4]", zhang.optJSONArray("roles").toString());
        assertEquals("11010119900101123X", user("13811113333").optString("id_card"));

        Activity_AddClerk view = openCell(shop, shop.shopInfoGridview, "张三", Activity_AddClerk.class);
        assertEquals("店员信息", view.title_text.getText().toString());
        assertFalse(view.shopClerkName.isEnabled());
        assertEquals("110101199001011234", view.shopClerkIdcard.getText().toString());
        view.rightView.performClick();
        assertEquals("确认修改", view.shopSureAdd.getText().toString());
        view.shopClerkName.setText("张三丰");
        save(view, "修改成功");
        back(shopCtl, shop.shopInfoGridview, "[李店长 (店长), 周店员, 张三丰, 李四, 新增店员]");
        assertEquals("张三丰", user("13811112222").optString("realname"));

        view = openCell(shop, shop.shopInfoGridview, "李四", Activity_AddClerk.class);
        view.shopSureAdd.performClick();
        confirmLatest("确定要删除该店员吗?");
        waitFor("delete", view::isFinishing);
        assertEquals("操作成功", lastToast());
        back(shopCtl, shop.shopInfoGridview, "[李店长 (店长), 周店员, 张三丰, 新增店员]");
        assertEquals(0, user("13811113333").optLong("shop_id"));
    }

    @Test
    public void ownerRenamesAClerkWithAnAmpersandAndASpace() throws Exception {
        JSONObject clerk = user("13800000012");
        String name = clerk.optString("realname");
        try {
            ActivityController<Activity_DianPuXinXi> shopCtl = openModule("13800000002", "店铺信息", Activity_DianPuXinXi.class);
            Activity_DianPuXinXi shop = shopCtl.get();
            Activity_AddClerk view = openCell(shop, shop.shopInfoGridview, name, Activity_AddClerk.class);
            view.rightView.performClick();
            view.shopClerkName.setText("A&B C");
            save(view, "修改成功");
            assertEquals("A&B C", clerk.optString("realname"));
        } finally {
            clerk.put("realname", name);
        }
    }

    @Test
    public void rechargeGoesOutInFenAndLeavesTheBalanceUnpaid() throws Exception {
        ActivityController<Activity_DianPuXinXi> shopCtl = openModule("13800000001", "店铺信息", Activity_DianPuXinXi.class);
        Activity_DianPuXinXi shop = shopCtl.get();
        int orders = backend.table("deposit_orders").length();

        Dialog pay = openPay(shop, "");
        pay.findViewById(R.id.pay_wxpay_ll).performClick();
        assertEquals("请输入赏金", lastToast());
        pay = openPay(shop, "0.00");
        pay.findViewById(R.id.pay_zhifubaopay_ll).performClick();
        assertEquals("请输入赏金", lastToast());
        assertEquals(orders, backend.table("deposit_orders").length());

        pay = openPay(shop, "12.34");
        pay.findViewById(R.id.pay_wxpay_ll).performClick();
        assertFalse(pay.isShowing());
        waitFor("the WeChat order", () -> backend.table("deposit_orders").length() == orders + 1);
        JSONObject wx = backend.table("deposit_orders").getJSONObject(orders);
        assertEquals(1234, wx.optLong("amount"));
        assertEquals(3, wx.optInt("payment"));
        waitFor("the WeChat request", () -> wx.optString("prepayid").equals(WXPayEntryActivity.payid));

        pay = openPay(shop, "5");
        pay.findViewById(R.id.pay_zhifubaopay_ll).performClick();
        waitFor("the Alipay answer", () -> "支付宝未安装，无法支付".equals(lastToast()));
        JSONObject ali = backend.table("deposit_orders").getJSONObject(orders + 1);
        assertEquals(500, ali.optLong("amount"));
        assertEquals(2, ali.optInt("payment"));
        assertEquals(0, ali.optInt("status"));

        shopCtl.pause().resume();
        idle(0);
        waitFor("the balance", () -> !shop.shopInfoSwiperefresh.isRefreshing());
        assertEquals("余额:   1500.0元", shop.shopInfoBalance.getText().toString());
        assertEquals(150000, backend.table("shops").getJSONObject(0).optLong("amount"));
    }

    @Test
    public void supplierManagerSeesSupplierInfo() throws Exception {
        Activity_ChangJiaXinXi supplier = openModule("13900000001", "厂家信息", Activity_ChangJiaXinXi.class).get();
        GridView grid = supplier.findViewById(R.id.shop_info_gridview);
        List<String> texts = visibleTexts(supplier.addView);
        assertTrue(texts.toString(), texts.contains("店名:   示例食品厂"));
        assertTrue(texts.contains("编号:   F20250001"));
        assertTrue(texts.contains("份额:   80%"));
        assertEquals("[赵经理 (管理员), 吴师傅, 新增派送员]", cells(grid).toString());

        supplier.rightView.performClick();
        confirmLatest("呼叫业务员 冯业务?");
        assertEquals("tel:13700000001", shadowOf(supplier).getNextStartedActivity().getDataString());
    }

    @Test
    public void supplierInfoOffersNoCallOnceItsDealerIsGone() throws Exception {
        Activity_ChangJiaXinXi supplier = openModule("13900000001", "厂家信息", Activity_ChangJiaXinXi.class).get();
        JSONObject row = find("suppliers", 1);
        long dealer = row.optLong("dealer_id");
        try {
            row.put("dealer_id", 0);
            SwipeRefreshLayout refresh = supplier.findViewById(R.id.shop_info_swiperefresh);
            pull(refresh);
            waitFor("the refresh", () -> !refresh.isRefreshing());
            supplier.rightView.performClick();
            idle(0);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing() && visibleTexts(d.getWindow().getDecorView()).toString().contains("呼叫业务员"));
            }
            assertNull(shadowOf(supplier).getNextStartedActivity());
        } finally {
            row.put("dealer_id", dealer);
        }
    }

    @Test
    public void managerAddsViewsEditsAndDeletesCouriers() throws Exception {
        ActivityController<Activity_ChangJiaXinXi> ctl = openModule("13900000002", "厂家信息", Activity_ChangJiaXinXi.class);
        Activity_ChangJiaXinXi supplier = ctl.get();
        GridView grid = supplier.findViewById(R.id.shop_info_gridview);

        Activity_AddCourier add = openCell(supplier, grid, "新增派送员", Activity_AddCourier.class);
        fill(add, "王五", "13922223333", "11010119900101");
        press(add);
        assertEquals("请输入正确的派送员身份证号", lastToast());
        fill(add, "王五", "13922223333", "110101900101123");
        save(add, "添加成功");
        back(ctl, grid, "[钱经理 (管理员), 郑师傅, 王五, 新增派送员]");
        add = openCell(supplier, grid, "新增派送员", Activity_AddCourier.class);
        fill(add, "赵六", "13922224444", "110101199001014321");
        save(add, "添加成功");
        back(ctl, grid, "[钱经理 (管理员), 郑师傅, 王五, 赵六, 新增派送员]");
        assertEquals("[6]", user("13922223333").optJSONArray("roles").toString());

        Activity_AddCourier view = openCell(supplier, grid, "王五", Activity_AddCourier.class);
        assertEquals("派送员信息", view.title_text.getText().toString());
        assertEquals("110101900101123", ((TextView) view.findViewById(R.id.shop_clerk_idcard)).getText().toString());
        view.rightView.performClick();
        type(view, R.id.shop_clerk_phone, "13922225555");
        save(view, "修改成功");
        back(ctl, grid, "[钱经理 (管理员), 郑师傅, 王五, 赵六, 新增派送员]");
        assertEquals("王五", user("13922225555").optString("realname"));

        view = openCell(supplier, grid, "赵六", Activity_AddCourier.class);
        view.rightView.performClick();
        view.rightView.performClick();
        confirmLatest("确定要删除该派送员吗?");
        waitFor("delete", view::isFinishing);
        back(ctl, grid, "[钱经理 (管理员), 郑师傅, 王五, 新增派送员]");
        assertEquals("[]", user("13922224444").optJSONArray("roles").toString());
    }

    @Test
    public void clerkSeesNoBalanceNoAddCellAndNoIdNumbers() throws Exception {
        Activity_DianPuXinXi shop = openModule("13800000011", "店铺信息", Activity_DianPuXinXi.class).get();
        assertEquals(View.GONE, shop.priceLl.getVisibility());
        assertEquals("[王店长 (店长), 孙店员]", cells(shop.shopInfoGridview).toString());
        Activity_AddClerk owner = openCell(shop, shop.shopInfoGridview, "王店长", Activity_AddClerk.class);
        assertEquals("店长信息", owner.title_text.getText().toString());
        assertEquals(View.GONE, owner.idcardLl.getVisibility());
        assertEquals(View.GONE, owner.sureLl.getVisibility());
        assertEquals(View.GONE, owner.rightView.getVisibility());
    }

    @Test
    public void courierSeesNoShareAndNoAddCell() throws Exception {
        Activity_ChangJiaXinXi supplier = openModule("13900000011", "厂家信息", Activity_ChangJiaXinXi.class).get();
        GridView grid = supplier.findViewById(R.id.shop_info_gridview);
        assertEquals(View.GONE, supplier.findViewById(R.id.profit_rate).getVisibility());
        assertEquals("[赵经理 (管理员), 吴师傅]", cells(grid).toString());
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefusedAndTheFormStays() throws Exception {
        Activity_DianPuXinXi shop = openModule("13800000001", "店铺信息", Activity_DianPuXinXi.class).get();
        Activity_AddClerk add = openCell(shop, shop.shopInfoGridview, "新增店员", Activity_AddClerk.class);
        fill(add, "钱七", "13900000001", "110101199001017777");
        press(add);
        waitFor("the refusal", () -> "该手机号已被其他账号使用".equals(lastToast()));
        assertFalse(add.isFinishing());
        assertEquals("[2]", user("13900000001").optJSONArray("roles").toString());
    }

    /** Logs in, taps the module's cell on the main grid and brings up the screen it starts. */
    private <T extends Activity> ActivityController<T> openModule(String tel, final String module, Class<T> cls) {
        final Activity_Main main = loginAs(tel, "123456");
        final GridView grid = main.findViewById(R.id.main_gridview);
        final View[] cell = new View[1];
        waitFor("module " + module, () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = grid.getChildAt(i).findViewById(R.id.module_text);
                if (t != null && module.equals(t.getText().toString())) {
                    cell[0] = grid.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        grid.performItemClick(cell[0], grid.getPositionForView(cell[0]), 0);
        ActivityController<T> ctl = start(main, cls);
        final GridView staff = ctl.get().findViewById(R.id.shop_info_gridview);
        waitFor("the staff grid", () -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
        // Activity_ChangJiaXinXi fetches twice on start (onCreate and onResume): let the second land too.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
        return ctl;
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /** What each grid cell shows: the name, and the role when shown. */
    private static List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join(" ", visibleTexts(adapter.getView(i, null, grid))));
        }
        return out;
    }

    private static <T extends Activity> T openCell(Activity from, GridView grid, String text, Class<T> cls) {
        int at = indexOf(grid, text);
        grid.performItemClick(null, at, at);
        return start(from, cls).get();
    }

    private static int indexOf(GridView grid, String text) {
        List<String> cells = cells(grid);
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).split(" ")[0].equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + cells);
    }

    private static void fill(Activity form, String name, String tel, String idCard) {
        type(form, R.id.shop_clerk_name, name);
        type(form, R.id.shop_clerk_phone, tel);
        type(form, R.id.shop_clerk_idcard, idCard);
    }

    /** Taps the form's button; its click guard lets the next tap through after the looper runs. */
    private static void press(Activity form) {
        click(form, R.id.shop_sure_add);
        idle(0);
    }

    private static void save(Activity form, String toast) {
        press(form);
        waitFor("saved", form::isFinishing);
        assertEquals(toast, lastToast());
    }

    /** Back on the list screen: it refetches on resume. */
    private static void back(ActivityController<?> ctl, GridView grid, String cells) {
        ctl.pause().resume();
        waitFor("the grid " + cells, () -> cells(grid).toString().equals(cells));
    }

    private static void confirmLatest(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(text));
        dialog.findViewById(R.id.dialogcancel).performClick();
    }

    private static Dialog openPay(Activity_DianPuXinXi shop, String yuan) {
        shop.recharge.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        TextView amount = pay.findViewById(R.id.input_price_et);
        assertNotNull(amount);
        amount.setText(yuan);
        return pay;
    }

    private static JSONObject user(String tel) throws Exception {
        JSONArray users = backend.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (tel.equals(users.getJSONObject(i).optString("tel"))) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError("no user " + tel);
    }
}
