package com.elbefen.qdd.module.gonghuorenwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.DES3;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_LibBase;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.activity.Activity_Scan;
import com.elbefen.qdd.amlocation.Activity_Position_Navigation;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.module.gonghuojilu.Activity_GongHuoJiLu;
import com.elbefen.qdd.module.gonghuojilu.Activity_GongHuoJiLu_Detail;
import com.elbefen.qdd.module.huopinguanli.Activity_HuoPinGuanLi;
import com.elbefen.qdd.module.huopinguanli.Activity_ProductAdd;
import com.elbefen.qdd.module.huopinshangcheng.Activity_HuoPingShangCheng;
import com.elbefen.qdd.module.huopinshangcheng.Activity_Product_Detail_HPSC;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu_Detail;
import com.elbefen.qdd.module.statistics.Activity_ChooseDate;
import com.elbefen.qdd.view.StockDialog;
import com.elbefen.qdd.view.wheel.views.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The supplier side from the module grid: supply tasks, supply records and their detail, product
 * management, and one delivery from the shop's restock in the mall to both record lists. The
 * server's store is shared with other tests, so expectations are read from it.
 */
public class SupplierTest extends AppTestBase {
    private static final String SUPPLIER = "13900000001";
    private static final String SHOP_2 = "13800000002";

    @Test
    public void supplyTaskPreparedWithTheWheelLeavesTheList() {
        Activity_GongHuoRenWu tasks = openModule(loginAs(SUPPLIER, "123456"), "供货任务", Activity_GongHuoRenWu.class);
        ListView shops = tasks.findViewById(R.id.listview);
        int waiting = shopsWaiting();
        waitFor("the shops waiting", () -> rows(shops).size() == waiting && shows(shops, "示例便利店一"));
        assertEquals(titled("供货任务", waiting), tasks.title_text.getText().toString());
        later();
        shops.performItemClick(null, indexOf(shops, "示例便利店一"), 0);
        Activity_ZhunBeiGongHuo prepare = next(tasks, Activity_ZhunBeiGongHuo.class);
        ListView requested = prepare.findViewById(R.id.listview);
        int open = openRequests(1);
        waitFor("the requested rows", () -> rows(requested).size() == open && prepare.footer != null);
        assertTrue(rows(requested).toString(), shows(requested, "原味薯片") && shows(requested, "+5"));

        // nothing picked: refused
        for (int i = 0; i < open; i++) {
            pick(prepare, i, 0);
        }
        prepare.footer.performClick();
        assertEquals("请设置供货数量", lastToast());
        // two of the chips, none of the crackers
        pick(prepare, indexOf(requested, "原味薯片"), 2);
        assertTrue(rows(requested).toString(), shows(requested, "+2"));
        prepare.footer.performClick();
        confirm("确认为该店铺发起本次供货吗?");
        waitFor("the supply", () -> prepare.isFinishing());
        assertEquals("供货成功！", lastToast());
        JSONObject chips = find("purchases", 1);
        JSONObject bulk = find("bulks", chips.optLong("bulk_id"));
        assertEquals(200, bulk.optInt("purchase_status"));
        assertEquals(2, chips.optInt("supplier_batch"));
        assertEquals(0, find("purchases", 2).optInt("supplier_batch"));

        // the shop leaves the list and the count drops
        returnTo(tasks, prepare);
        BaseDialog done = dialogSaying("请按对应供货记录尽快进行线下派送！");
        waitFor("the list without it", () -> rows(shops).size() == waiting - 1 && !shows(shops, "示例便利店一"));
        assertEquals(titled("供货任务", waiting - 1), tasks.title_text.getText().toString());
        done.dialogcancel.performClick();
        Activity_GongHuoJiLu records = next(tasks, Activity_GongHuoJiLu.class);
        ListView delivering = records.findViewById(R.id.listview1);
        waitFor("the new batch", () -> rows(delivering).size() == bulks(200, 0));
    }

    @Test
    public void supplyRecordsTabsCountsSearchAndDateRange() {
        Activity_GongHuoJiLu records = openModule(loginAs(SUPPLIER, "123456"), "供货记录", Activity_GongHuoJiLu.class);
        ListView delivering = records.findViewById(R.id.listview1);
        int inDelivery = bulks(200, 0);
        waitFor("the batches in delivery", () -> rows(delivering).size() == inDelivery);
        assertEquals(titled("供货记录", inDelivery), records.title_text.getText().toString());
        search(records, "便利店二");
        waitFor("the name search", () -> rows(delivering).size() == bulks(200, 2) && !shows(delivering, "示例便利店一"));

        // 已验收, searched by batch number, then by a date range
        AdapterView<?> tabs = records.findViewById(R.id.category_list_view);
        tabs.performItemClick(null, 1, 1);
        ListView received = records.findViewById(R.id.listview2);
        waitFor("the received batches", () -> rows(received).size() == bulks(220, 0));
        assertEquals("供货记录", records.title_text.getText().toString());
        search(records, "2025010500000004");
        waitFor("the batch number search", () -> rows(received).size() == 1 && shows(received, "2025-01-05"));
        later();
        records.search_view_cancel.performClick();
        waitFor("all received", () -> rows(received).size() == bulks(220, 0));
        records.search_view_scan.performClick();
        Activity_ChooseDate dates = next(records, Activity_ChooseDate.class);
        pickDate(dates, R.id.time_from, 2025, 1, 1);
        pickDate(dates, R.id.time_to, 2025, 1, 31);
        later();
        dates.rightView.performClick();
        returnTo(records, dates);
        waitFor("the January batch", () -> rows(received).size() == 1 && shows(received, "示例便利店一 2025-01-05"));
        assertEquals("2025-01-01 至 2025-01-31", records.search_view_edit.getHint().toString());
    }

    @Test
    public void supplyDetailShowsItemsQrNavigationAndTheShopsReceipt() throws Exception {
        Activity_GongHuoJiLu records = openModule(loginAs(SUPPLIER, "123456"), "供货记录", Activity_GongHuoJiLu.class);
        ListView delivering = records.findViewById(R.id.listview1);
        waitFor("a batch to shop 1", () -> shows(delivering, "示例便利店一"));
        later();
        delivering.performItemClick(null, indexOf(delivering, "示例便利店一"), 0);
        Activity_GongHuoJiLu_Detail detail = next(records, Activity_GongHuoJiLu_Detail.class);
        long id = Long.parseLong(detail.getIntent().getStringExtra("id"));
        JSONObject bulk = find("bulks", id);
        ListView items = detail.findViewById(R.id.listview);
        waitFor("the items", () -> items.getHeaderViewsCount() > 0 && rows(items).size() == itemsOf(id));
        View header = items.getAdapter().getView(0, null, items);
        List<String> texts = visibleTexts(header);
        assertTrue(texts.toString(), texts.contains("示例便利店一") && texts.contains("S20250001") && texts.contains(bulk.optString("no")));
        // a manager sees who sends it
        assertEquals(View.VISIBLE, header.findViewById(R.id.item_5_ll).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.item_6_ll).getVisibility());

        // navigation to the shop
        detail.rightView1.performClick();
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals(Activity_Position_Navigation.class.getName(), navigation.getComponent().getClassName());
        assertEquals(39.928, navigation.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.416, navigation.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("北京市东城区示例路1号", navigation.getStringExtra("address"));

        // the QR code the shop scans holds the batch
        header.findViewById(R.id.qrcode_ing).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrimg)).getDrawable()).getBitmap();
        assertEquals(new DES3().encode("qdd::" + id), decode(code));

        // the shop confirms receipt (through the server here: the app has the supplier signed in)
        receiveAsShop("13800000001", id);
        qr.dismiss();
        dialogSaying("店铺已收货");
        assertEquals(View.GONE, detail.rightView1.getVisibility());
        View received = items.getAdapter().getView(0, null, items);
        assertTrue(visibleTexts(received).toString(), visibleTexts(received).contains("王店长"));
    }

    @Test
    public void productsComeFromTheServerAndAreAddedEditedAndDelisted() {
        Activity_HuoPinGuanLi goods = openModule(loginAs(SUPPLIER, "123456"), "货品管理", Activity_HuoPinGuanLi.class);
        ListView list = goods.findViewById(R.id.hpgl_list_view);
        int onSale = productsOnSale();
        waitFor("the products", () -> rows(list).size() == onSale);
        assertTrue(rows(list).toString(), shows(list, "原味薯片 规格:70g 供应价:3.5元"));
        assertEquals(onSale, ApplicationApp.sqlHelp.querySQL("select * from ChangJiaProduct").getCount());

        // a scanned barcode filters the list
        later();
        goods.search_view_btn.performClick();
        goods.search_view_scan.performClick();
        Activity_Scan scan = next(goods, Activity_Scan.class);
        scan.finish();
        shadowOf(goods).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", "6900000000028"));
        assertTrue(rows(list).toString(), rows(list).size() == 1 && shows(list, "苏打饼干 规格:400g 供应价:8.0元"));
        later();
        goods.search_view_cancel.performClick();
        assertEquals(onSale, rows(list).size());

        // add: a new barcode is scanned, the form filled; the name is required
        Activity_ProductAdd add = addByScan(goods, "6911111111117");
        waitFor("the lookup", () -> "齐咚咚未收录该商品，欢迎添加！".equals(lastToast()));
        type(add, R.id.commodity_code_et, "SP009");
        type(add, R.id.commodity_num_et, "30");
        type(add, R.id.commodity_price_et, "12.5");
        type(add, R.id.commodity_unit_et, "袋");
        type(add, R.id.commodity_size_et, "50g");
        click(add, R.id.sure_btn);
        assertEquals(" 请输入货品名称！", lastToast());
        type(add, R.id.commodity_name_et, "海苔卷");
        later();
        click(add, R.id.sure_btn);
        waitFor("the add", () -> add.isFinishing());
        JSONObject added = last("products");
        assertEquals("海苔卷", added.optString("name"));
        assertEquals("6911111111117", added.optString("barcode"));
        assertEquals(1250, added.optInt("supplier_price"));
        assertEquals("袋", added.optString("unit"));
        returnTo(goods, add);
        assertTrue(rows(list).toString(), shows(list, "海苔卷 规格:50g 供应价:12.5元"));

        // edit its price from its detail
        later();
        list.performItemClick(null, indexOf(list, "海苔卷"), 0);
        Activity_Product_Detail_HPSC detail = next(goods, Activity_Product_Detail_HPSC.class);
        Activity_ProductAdd edit = editFrom(detail);
        type(edit, R.id.commodity_price_et, "13");
        click(edit, R.id.sure_btn);
        waitFor("the edit", () -> edit.isFinishing());
        assertEquals(1300, added.optInt("supplier_price"));
        returnTo(detail, edit);
        assertEquals("13.0", ((TextView) detail.findViewById(R.id.product1_price)).getText().toString());

        // delist it
        Activity_ProductAdd delist = editFrom(detail);
        delist.rightView.performClick();
        confirm("确定要下架该商品吗?");
        waitFor("the delisting", () -> delist.isFinishing());
        assertEquals(0, added.optInt("status"));
        returnTo(detail, delist);
        assertTrue(detail.isFinishing());
        returnTo(goods, detail);
        assertFalse(rows(list).toString(), shows(list, "海苔卷"));
    }

    @Test
    public void oneDeliveryFromRestockToBothRecordLists() {
        // the shop restocks crackers from the mall
        Activity_Main shop = loginAs(SHOP_2, "123456");
        Activity_HuoPingShangCheng mall = openModule(shop, "货品商城", Activity_HuoPingShangCheng.class);
        ListView offers = mall.findViewById(R.id.list_view);
        waitFor("the crackers", () -> shows(offers, "苏打饼干"));
        later();
        offers.performItemClick(null, indexOf(offers, "苏打饼干"), 0);
        Activity_Product_Detail_HPSC offer = next(mall, Activity_Product_Detail_HPSC.class);
        click(offer, R.id.button_yellow);
        StockDialog stock = (StockDialog) ShadowDialog.getLatestDialog();
        waitFor("the supplier", () -> "示例食品厂".equals(((TextView) stock.findViewById(R.id.suppliser_name_tv)).getText().toString()));
        stock.findViewById(R.id.add_5_tv).performClick();
        stock.findViewById(R.id.sure_btn).performClick();
        confirm("苏打饼干,6件");
        dialogSaying("该商品厂家将会与您联系");
        JSONObject request = last("purchases");
        assertEquals(2, request.optInt("product_id"));
        assertEquals(6, request.optInt("shop_batch"));
        long requestId = request.optLong("id");
        logout(shop);

        // the supplier supplies what the shop asked for
        Activity_Main supplier = loginAs(SUPPLIER, "123456");
        Activity_GongHuoRenWu tasks = openModule(supplier, "供货任务", Activity_GongHuoRenWu.class);
        ListView shops = tasks.findViewById(R.id.listview);
        waitFor("shop 2", () -> shows(shops, "示例便利店二"));
        later();
        shops.performItemClick(null, indexOf(shops, "示例便利店二"), 0);
        Activity_ZhunBeiGongHuo prepare = next(tasks, Activity_ZhunBeiGongHuo.class);
        ListView requested = prepare.findViewById(R.id.listview);
        waitFor("the crackers", () -> shows(requested, "苏打饼干") && prepare.footer != null);
        prepare.footer.performClick();
        confirm("确认为该店铺发起本次供货吗?");
        waitFor("the supply", () -> prepare.isFinishing());
        JSONObject bulk = find("bulks", find("purchases", requestId).optLong("bulk_id"));
        String no = bulk.optString("no");
        logout(supplier);

        // the shop receives it in its purchase records
        shop = loginAs(SHOP_2, "123456");
        Activity_JinHuoJiLu purchases = openModule(shop, "进货记录", Activity_JinHuoJiLu.class);
        ListView coming = purchases.findViewById(R.id.list_view1);
        search(purchases, no);
        waitFor("the batch", () -> rows(coming).size() == 1);
        later();
        coming.performItemClick(null, 0, 0);
        Activity_JinHuoJiLu_Detail arrival = next(purchases, Activity_JinHuoJiLu_Detail.class);
        ListView goods = arrival.findViewById(R.id.listview);
        waitFor("the receipt button", () -> goods.getFooterViewsCount() > 0);
        goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods).performClick();
        confirm("确认验收该批次货品吗?");
        waitFor("the receipt", () -> arrival.isFinishing());
        assertEquals(220, bulk.optInt("purchase_status"));
        ((AdapterView<?>) purchases.findViewById(R.id.category_list_view)).performItemClick(null, 2, 2);
        ListView shopReceived = purchases.findViewById(R.id.list_view3);
        search(purchases, no);
        waitFor("the shop's record", () -> rows(shopReceived).size() == 1 && shows(shopReceived, "示例食品厂"));
        logout(shop);

        // the supplier's record of it agrees
        Activity_GongHuoJiLu records = openModule(loginAs(SUPPLIER, "123456"), "供货记录", Activity_GongHuoJiLu.class);
        ((AdapterView<?>) records.findViewById(R.id.category_list_view)).performItemClick(null, 1, 1);
        ListView received = records.findViewById(R.id.listview2);
        search(records, no);
        waitFor("the supplier's record", () -> rows(received).size() == 1 && shows(received, "示例便利店二"));
    }

    @Test
    public void supplyOfAShopWithNothingOpenIsRefused() {
        loginAs(SUPPLIER, "123456");
        // as from a message about a request: the demo shop asks another supplier
        Activity_ZhunBeiGongHuo prepare = Robolectric.buildActivity(Activity_ZhunBeiGongHuo.class,
                new Intent().putExtra("id", "3")).setup().get();
        waitFor("the answer", () -> prepare.isFinishing());
        assertEquals("该批次不存在或已发起供货，请确认！", lastToast());
    }

    @Test
    public void addingABarcodeAlreadyListedIsRefused() {
        Activity_HuoPinGuanLi goods = openModule(loginAs(SUPPLIER, "123456"), "货品管理", Activity_HuoPinGuanLi.class);
        int count = backend.table("products").length();
        Activity_ProductAdd add = addByScan(goods, "6900000000011");
        // the lookup fills the form with the listed product
        waitFor("the form", () -> "原味薯片".equals(((TextView) add.findViewById(R.id.commodity_name_et)).getText().toString()));
        assertEquals("3.5", ((TextView) add.findViewById(R.id.commodity_price_et)).getText().toString());
        click(add, R.id.sure_btn);
        waitFor("the refusal", () -> "该货品已存在，请勿重复添加".equals(lastToast()));
        assertFalse(add.isFinishing());
        assertEquals(count, backend.table("products").length());
    }

    // ---- helpers ----


    /** The app's own logout (Settings); the next user starts the app anew (a new process, as AppTestBase's
        reset: a relaunch in the same process opens the login screen twice). */
    private static void logout(Activity_Main main) {
        main.finish();
        DataDisposeLayer.updataInf(false, "", null);
        ApplicationApp.isloading = false;
    }




    /** A person's next tap comes after the half second the screens ignore repeated taps for (the app reads the
        real clock). */
    private static void later() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
    }

    private static void search(Activity_LibBase screen, String text) {
        if (screen.search_view.getVisibility() != View.VISIBLE) {
            later();
            screen.search_view_btn.performClick();
        }
        screen.search_view_edit.setText(text);
        screen.search_view_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps a row's quantity and turns the wheel to the number. */
    private static void pick(Activity_ZhunBeiGongHuo prepare, int row, int number) {
        prepare.adapter.getView(row, null, prepare.findViewById(R.id.listview)).findViewById(R.id.gonghuo_num_tv).performClick();
        BaseDialog wheel = (BaseDialog) ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_price_scroll)).setCurrentItem(number);
        wheel.dialogsure.performClick();
    }


    /** A list title with its count, which shows only when above 0. */
    private static String titled(String title, int count) {
        return count > 0 ? title + "(" + count + ")" : title;
    }



    private static void pickDate(Activity_ChooseDate dates, int field, int year, int month, int day) {
        later();
        click(dates, field);
        // the wheels run from 2018-12 (the screen's first date) to today
        ((WheelView) dates.findViewById(R.id.date_picker_year)).setCurrentItem(year - 2018);
        ((WheelView) dates.findViewById(R.id.date_picker_month)).setCurrentItem(month - 1);
        ((WheelView) dates.findViewById(R.id.date_picker_day)).setCurrentItem(day - 1);
        assertEquals(String.format("%d-%02d-%02d", year, month, day), ((TextView) dates.findViewById(field)).getText().toString());
    }

    /** The add button opens the form, which opens the scanner; the scan returns the barcode. */
    private static Activity_ProductAdd addByScan(Activity_HuoPinGuanLi goods, String barcode) {
        later();
        click(goods, R.id.hpgl_add_product_btn);
        idle(300);
        Activity_ProductAdd add = next(goods, Activity_ProductAdd.class);
        idle(500);
        Activity_Scan scan = next(add, Activity_Scan.class);
        scan.finish();
        shadowOf(add).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", barcode));
        return add;
    }

    private static Activity_ProductAdd editFrom(Activity_Product_Detail_HPSC detail) {
        TextView edit = detail.findViewById(R.id.button_yellow);
        assertEquals("编辑货品", edit.getText().toString());
        later();
        edit.performClick();
        return next(detail, Activity_ProductAdd.class);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** The shop owner confirms a batch through the server's API. */
    private static void receiveAsShop(String tel, long bulkId) throws Exception {
        JSONObject login = new JSONObject(http("POST", "/api/app/v0/login", null,
                "tel=" + tel + "&type=password&password=123456"));
        String token = login.getJSONObject("data").getString("token");
        JSONObject answer = new JSONObject(http("PUT", "/api/app/v0/shop_purchase_history/shop/purchase/bulk", token,
                new JSONObject().put("id", bulkId).toString()));
        assertEquals(answer.toString(), "200", answer.optString("code"));
    }

    private static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.origin() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Api-Token", token);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }


    private static JSONObject last(String table) {
        JSONArray rows = backend.table(table);
        return rows.optJSONObject(rows.length() - 1);
    }

    private static int itemsOf(long bulkId) {
        int n = 0;
        JSONArray rows = backend.table("purchases");
        for (int i = 0; i < rows.length(); i++) {
            n += rows.optJSONObject(i).optLong("bulk_id") == bulkId ? 1 : 0;
        }
        return n;
    }

    /** Open requests of a shop to supplier 1. */
    private static int openRequests(long shopId) {
        int n = 0;
        JSONArray rows = backend.table("purchases");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            n += r.optLong("supplier_id") == 1 && r.optLong("shop_id") == shopId && r.optInt("purchase_status") == 100 ? 1 : 0;
        }
        return n;
    }

    /** Shops with open requests to supplier 1. */
    private static int shopsWaiting() {
        List<Long> shops = new ArrayList<>();
        JSONArray rows = backend.table("purchases");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            if (r.optLong("supplier_id") == 1 && r.optInt("purchase_status") == 100 && !shops.contains(r.optLong("shop_id"))) {
                shops.add(r.optLong("shop_id"));
            }
        }
        return shops.size();
    }

    /** Supplier 1's batches in a status, of one shop when shopId > 0. */
    private static int bulks(int status, long shopId) {
        int n = 0;
        JSONArray rows = backend.table("bulks");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            if (r.optLong("supplier_id") == 1 && r.optInt("purchase_status") == status
                    && (shopId == 0 || r.optLong("shop_id") == shopId)) {
                n++;
            }
        }
        return n;
    }

    private static int productsOnSale() {
        int n = 0;
        JSONArray rows = backend.table("products");
        for (int i = 0; i < rows.length(); i++) {
            n += rows.optJSONObject(i).optLong("supplier_id") == 1 && rows.optJSONObject(i).optInt("status") == 1 ? 1 : 0;
        }
        return n;
    }
}
