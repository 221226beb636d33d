package com.elbefen.qdd.module.huopinshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Add;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Add_Easy;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_QDD_Product_Edit;
import com.elbefen.qdd.module.dianneihuoping.Activity_DNHP_Self_Product_Add;
import com.elbefen.qdd.module.dianneihuoping.Activity_DianNeiHuoPin;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu;
import com.elbefen.qdd.module.jinhuojilu.Activity_JinHuoJiLu_Detail;
import com.elbefen.qdd.module.statistics.Activity_ChooseDate;
import com.elbefen.qdd.view.StockDialog;
import com.elbefen.qdd.view.wheel.views.WheelView;
import com.elbefen.share.QRCode;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shop purchasing from the module grid: the mall, restocking, selling a mall product, purchase
 * records, receiving a delivery and the in-store goods. The server's store is shared with other
 * tests, so expectations about records are read from it where others may change them.
 */
public class ShopPurchaseTest extends AppTestBase {

    @Test
    public void mallListsCategoriesSuppliersSearchesAndShowsDetail() {
        Activity_HuoPingShangCheng mall = openModule(loginAs("13800000002", "123456"), "货品商城", Activity_HuoPingShangCheng.class);
        assertEquals("货品商城", mall.title_text.getText().toString());
        AdapterView<?> tabs = mall.findViewById(R.id.product_category_list_view);
        ListView list = mall.findViewById(R.id.list_view);
        waitFor("the categories", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == backend.table("categories").length());
        waitFor("all products", () -> shows(list, "原味薯片") && shows(list, "矿泉水"));
        assertFalse("off sale", shows(list, "柠檬茶"));
        assertFalse("demo supplier", shows(list, "体验果汁"));

        // a product category lists its products, a supplier category the suppliers
        tabs.performItemClick(null, 2, 2);
        waitFor("snacks", () -> shows(list, "苏打饼干") && !shows(list, "矿泉水"));
        tabs.performItemClick(null, 3, 3);
        waitFor("suppliers", () -> shows(list, "示例食品厂") && shows(list, "示例饮料厂"));
        assertFalse(shows(list, "原味薯片"));

        // search by name, then by a numeric barcode
        tabs.performItemClick(null, 0, 0);
        waitFor("all products again", () -> shows(list, "原味薯片") && shows(list, "矿泉水"));
        search(mall, "薯片");
        waitFor("the name search", () -> shows(list, "原味薯片") && !shows(list, "矿泉水"));
        search(mall, "6900000000042");
        waitFor("the barcode search", () -> rows(list).size() == 1 && shows(list, "橙汁"));

        // a supplier's products, and a product's detail from there
        later();
        mall.search_view_cancel.performClick();
        tabs.performItemClick(null, 3, 3);
        waitFor("suppliers", () -> shows(list, "示例饮料厂"));
        tapRow(list, "示例饮料厂");
        Activity_Supplier_Product_HPSC supplier = next(mall, Activity_Supplier_Product_HPSC.class);
        assertEquals("示例饮料厂", supplier.title_text.getText().toString());
        ListView products = supplier.findViewById(R.id.supplier_product_list_view);
        waitFor("the supplier's products", () -> shows(products, "矿泉水") && shows(products, "绿茶"));
        assertFalse(shows(products, "原味薯片"));
        tapRow(products, "绿茶");
        Activity_Product_Detail_HPSC detail = next(supplier, Activity_Product_Detail_HPSC.class);
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("绿茶") && texts.contains("2.5") && texts.contains("供应厂家：示例饮料厂"));
    }

    @Test
    public void restockFromDetailIsListedUnderRequestsAndCancelledAgain() {
        Activity_HuoPingShangCheng mall = openModule(loginAs("13800000002", "123456"), "货品商城", Activity_HuoPingShangCheng.class);
        ListView list = mall.findViewById(R.id.list_view);
        waitFor("the products", () -> shows(list, "矿泉水"));
        tapRow(list, "矿泉水");
        Activity_Product_Detail_HPSC detail = next(mall, Activity_Product_Detail_HPSC.class);
        // the shop sells it already, so the detail offers restocking
        TextView restock = detail.findViewById(R.id.button_yellow);
        assertEquals("提前补货", restock.getText().toString());
        restock.performClick();
        StockDialog stock = (StockDialog) ShadowDialog.getLatestDialog();
        TextView number = stock.findViewById(R.id.input_num_tv);
        waitFor("the supplier", () -> "示例饮料厂".equals(((TextView) stock.findViewById(R.id.suppliser_name_tv)).getText().toString()));
        // the quantity cannot go below 1
        stock.findViewById(R.id.sub_input_num_tv).performClick();
        assertEquals("1", number.getText().toString());
        stock.findViewById(R.id.add_5_tv).performClick();
        assertEquals("6", number.getText().toString());
        stock.findViewById(R.id.sure_btn).performClick();
        confirm("矿泉水,6件");

        BaseDialog done = dialogSaying("该商品厂家将会与您联系");
        JSONObject request = last("purchases");
        assertEquals(2, request.optInt("shop_id"));
        assertEquals(3, request.optInt("product_id"));
        assertEquals(6, request.optInt("shop_batch"));
        assertEquals(100, request.optInt("purchase_status"));
        done.dialogcancel.performClick();

        // purchase records open on 待补货 with the request first
        Activity_JinHuoJiLu records = next(detail, Activity_JinHuoJiLu.class);
        ListView requests = records.findViewById(R.id.list_view2);
        assertEquals(View.VISIBLE, records.findViewById(R.id.data_layout_rl2).getVisibility());
        waitFor("the request", () -> rows(requests).size() > 0 && rows(requests).get(0).contains("进货数:6件"));
        assertTrue(rows(requests).get(0).contains("矿泉水"));
        tapRow(requests, "进货数:6件");
        Activity_Product_Detail_HPSC requestDetail = next(records, Activity_Product_Detail_HPSC.class);
        TextView cancel = requestDetail.findViewById(R.id.button_yellow);
        assertEquals("取消补货", cancel.getText().toString());
        cancel.performClick();
        confirm("确认撤销本次补货申请吗?");
        waitFor("the cancel", () -> requestDetail.isFinishing());
        assertEquals("撤销成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(requestDetail).getResultCode());
        assertNull(find("purchases", request.optLong("id")));
    }

    @Test
    public void sellingAMallProductAddsItToTheShopAndRestocksIt() {
        Activity_Main main = loginAs("13800000002", "123456");
        Activity_HuoPingShangCheng mall = openModule(main, "货品商城", Activity_HuoPingShangCheng.class);
        ListView list = mall.findViewById(R.id.list_view);
        waitFor("the products", () -> shows(list, "橙汁"));
        tapRow(list, "橙汁");
        Activity_Product_Detail_HPSC detail = next(mall, Activity_Product_Detail_HPSC.class);
        TextView sell = detail.findViewById(R.id.button_yellow);
        assertEquals("我要销售", sell.getText().toString());
        sell.performClick();
        Activity_DNHP_QDD_Product_Add_Easy form = next(detail, Activity_DNHP_QDD_Product_Add_Easy.class);
        type(form, R.id.dnhp_add_product_price, "");
        tap(form, R.id.dnhp_add_product_sure);
        assertEquals("请输入商品售价！", lastToast());
        type(form, R.id.dnhp_add_product_price, "5");
        tap(form, R.id.dnhp_add_product_sure);
        assertEquals("销售价必须大于供应价，请重新设置！", lastToast());
        type(form, R.id.dnhp_add_product_price, "9.8");
        tap(form, R.id.dnhp_add_product_sure);
        waitFor("the add", () -> form.isFinishing());
        JSONObject sold = last("shop_products");
        assertEquals("橙汁", sold.optString("name"));
        assertEquals(2, sold.optInt("shop_id"));
        assertEquals(980, sold.optInt("shop_price"));

        // back on the detail: the first batch is requested and the product shows as sold
        returnTo(detail, form);
        confirm("该商品厂家将会与您联系");
        JSONObject request = last("purchases");
        assertEquals(4, request.optInt("product_id"));
        assertEquals(2, request.optInt("shop_id"));
        assertEquals(1, request.optInt("shop_batch"));
        assertEquals("提前补货", sell.getText().toString());
        Activity_JinHuoJiLu records = next(detail, Activity_JinHuoJiLu.class);
        records.finish();

        // restocking again from the same detail asks for the mall product, not the shop's copy
        sell.performClick();
        ((StockDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure_btn).performClick();
        confirm("橙汁,1件");
        dialogSaying("该商品厂家将会与您联系");
        JSONObject again = last("purchases");
        assertTrue(again.optLong("id") > request.optLong("id"));
        assertEquals(4, again.optInt("product_id"));

        Activity_DianNeiHuoPin goods = openModule(main, "店内货品", Activity_DianNeiHuoPin.class);
        ListView products = goods.findViewById(R.id.product_listdata_list_view);
        waitFor("the shop's goods", () -> shows(products, "橙汁"));
        assertTrue(rows(products).toString(), shows(products, "销售价：9.8元"));
    }

    @Test
    public void purchaseRecordsTabsCountsSearchAndDateRange() throws Exception {
        Activity_JinHuoJiLu records = openModule(loginAs("13800000001", "123456"), "进货记录", Activity_JinHuoJiLu.class);
        ListView delivering = records.findViewById(R.id.list_view1);
        int inDelivery = count("bulks", 1, 200);
        waitFor("the batches in delivery", () -> rows(delivering).size() == inDelivery);
        assertEquals("进货记录(" + inDelivery + ")", records.title_text.getText().toString());
        AdapterView<?> tabs = records.findViewById(R.id.category_list_view);
        assertEquals(3, tabs.getAdapter().getCount());

        // 待补货: the open requests
        tabs.performItemClick(null, 1, 1);
        ListView requests = records.findViewById(R.id.list_view2);
        waitFor("the requests", () -> rows(requests).size() == count("purchases", 1, 100));
        assertTrue(rows(requests).toString(), shows(requests, "苏打饼干"));
        assertEquals("进货记录", records.title_text.getText().toString());

        // 已收货: search by supplier name and by batch number
        tabs.performItemClick(null, 2, 2);
        ListView received = records.findViewById(R.id.list_view3);
        waitFor("the received batches", () -> rows(received).size() == count("bulks", 1, 220));
        search(records, "饮料");
        waitFor("the name search", () -> rows(received).size() > 0 && !shows(received, "示例食品厂"));
        // leaving the tab clears its search: back on it, every received batch shows again
        tabs.performItemClick(null, 0, 0);
        tabs.performItemClick(null, 2, 2);
        waitFor("all received again", () -> shows(received, "示例食品厂") && shows(received, "示例饮料厂"));
        search(records, "2025010500000004");
        waitFor("the batch number search", () -> rows(received).size() == 1 && shows(received, "示例食品厂"));
        later();
        records.search_view_cancel.performClick();
        waitFor("all received", () -> shows(received, "示例食品厂") && shows(received, "示例饮料厂"));

        // a date range narrows the list to the batch of March 2025
        later();
        records.search_view_scan.performClick();
        Activity_ChooseDate dates = next(records, Activity_ChooseDate.class);
        pickDate(dates, R.id.time_from, 2025, 3, 1);
        pickDate(dates, R.id.time_to, 2025, 3, 31);
        later();
        dates.rightView.performClick();
        returnTo(records, dates);
        waitFor("the March batch", () -> rows(received).size() == 1 && shows(received, "示例饮料厂"));
        assertEquals("2025-03-01 至 2025-03-31", records.search_view_edit.getHint().toString());
    }

    @Test
    public void deliveryOpensByTapAndByBatchQrAndIsReceived() throws Exception {
        Activity_JinHuoJiLu records = openModule(loginAs("13800000002", "123456"), "进货记录", Activity_JinHuoJiLu.class);
        ListView delivering = records.findViewById(R.id.list_view1);
        waitFor("the batches in delivery", () -> rows(delivering).size() > 0);
        later();
        delivering.performItemClick(null, 0, 0);
        Activity_JinHuoJiLu_Detail tapped = next(records, Activity_JinHuoJiLu_Detail.class);
        String id = tapped.getIntent().getStringExtra("id");
        JSONObject bulk = find("bulks", Long.parseLong(id));
        assertEquals(200, bulk.optInt("purchase_status"));
        tapped.finish();

        // the supplier's batch QR, read from a picture on the scan screen, opens the same batch
        later();
        click(records, R.id.add_img);
        idle(300);
        Activity_Scan scan = next(records, Activity_Scan.class);
        assertEquals("batch_qrcode", scan.getIntent().getStringExtra("type"));
        File picture = qrPicture(new DES3().encode("qdd::" + id));
        click(scan, R.id.rightView);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        waitFor("the decoded code", () -> scan.isFinishing());
        returnTo(records, scan);
        Activity_JinHuoJiLu_Detail detail = next(records, Activity_JinHuoJiLu_Detail.class);
        assertEquals(id, detail.getIntent().getStringExtra("id"));

        // its goods, then the receipt at the foot of the list
        ListView goods = detail.findViewById(R.id.listview);
        waitFor("the goods and the receipt button", () -> goods.getFooterViewsCount() > 0);
        ListAdapter rows = goods.getAdapter();
        assertTrue(visibleTexts(rows.getView(0, null, goods)).contains(bulk.optString("no")));
        assertEquals(itemsOf(Long.parseLong(id)), rows(goods).size());
        View receipt = rows.getView(rows.getCount() - 1, null, goods);
        assertEquals("[确认收货]", visibleTexts(receipt).toString());
        receipt.performClick();
        confirm("确认验收该批次货品吗?");
        waitFor("the receipt", () -> detail.isFinishing());
        assertEquals("确认收货成功！", lastToast());
        assertEquals(220, find("bulks", Long.parseLong(id)).optInt("purchase_status"));

        // it leaves 派送中 and shows under 已收货
        returnTo(records, detail);
        waitFor("the delivery list without it", () -> rows(delivering).size() == count("bulks", 2, 200));
        AdapterView<?> tabs = records.findViewById(R.id.category_list_view);
        tabs.performItemClick(null, 2, 2);
        ListView received = records.findViewById(R.id.list_view3);
        waitFor("the received batches", () -> rows(received).size() == count("bulks", 2, 220));
    }

    @Test
    public void batchCodeWithoutPrefixOrNotInDeliveryOpensNothing() throws Exception {
        Activity_JinHuoJiLu records = openModule(loginAs("13800000002", "123456"), "进货记录", Activity_JinHuoJiLu.class);
        Activity_Scan scan = scanFrom(records);
        shadowOf(records).receiveResult(scan.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("data", new DES3().encode("2")));
        dialogSaying("请扫描齐咚咚专用批次二维码！");
        // batch 2 of this shop was received already: only batches in delivery open
        scan = scanFrom(records);
        shadowOf(records).receiveResult(scan.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("data", new DES3().encode("qdd::2")));
        waitFor("the search", () -> "数据搜索失败！".equals(lastToast()));
        idle(100);
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void scanningABarcodeTheShopSellsOffersItsEditor() {
        Activity_DianNeiHuoPin goods = openModule(loginAs("13800000001", "123456"), "店内货品", Activity_DianNeiHuoPin.class);
        ListView list = goods.findViewById(R.id.product_listdata_list_view);
        waitFor("the goods", () -> shows(list, "原味薯片"));
        Activity_Scan scan = scanFrom(goods);
        shadowOf(goods).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", "6900000000011"));
        confirm("已存在商品 原味薯片,是否进入编辑?");
        Activity_DNHP_QDD_Product_Edit editor = next(goods, Activity_DNHP_QDD_Product_Edit.class);
        assertEquals("原味薯片", ((TextView) editor.findViewById(R.id.dnhp_add_product_name)).getText().toString());
    }

    @Test
    public void inStoreGoodsComeFromServerScanAddEditTakeOffAndRefresh() throws Exception {
        Activity_DianNeiHuoPin goods = openModule(loginAs("13800000001", "123456"), "店内货品", Activity_DianNeiHuoPin.class);
        ListView list = goods.findViewById(R.id.product_listdata_list_view);
        waitFor("the goods", () -> shows(list, "原味薯片") && shows(list, "自制酸梅汤"));
        assertFalse("off sale", shows(list, "橙汁"));
        // the list is the local table, filled from the server
        assertEquals(rows(list).size(), ApplicationApp.sqlHelp.querySQL("select * from DianNeiProduct").getCount());

        // a barcode a supplier sells opens the supplier-product form
        Activity_Scan scan = scanFrom(goods);
        shadowOf(goods).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", "6900000000059"));
        Activity_DNHP_QDD_Product_Add add = next(goods, Activity_DNHP_QDD_Product_Add.class);
        assertEquals("牛肉干", ((TextView) add.findViewById(R.id.dnhp_add_product_name)).getText().toString());
        type(add, R.id.dnhp_add_product_price, "12");
        tap(add, R.id.dnhp_add_product_sure);
        assertEquals("销售价必须大于供应价，请重新设置！", lastToast());
        type(add, R.id.dnhp_add_product_price, "25");
        tap(add, R.id.dnhp_add_product_sure);
        waitFor("the add", () -> add.isFinishing());
        returnTo(goods, add);
        waitFor("the new product", () -> shows(list, "牛肉干"));

        // a barcode nobody sells opens the shop's own product form
        scan = scanFrom(goods);
        shadowOf(goods).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("data", "1234567890128"));
        Activity_DNHP_Self_Product_Add self = next(goods, Activity_DNHP_Self_Product_Add.class);
        assertEquals("1234567890128", self.getIntent().getStringExtra("barcode"));
        self.finish();

        // edit a price from the product's detail
        tapRow(list, "矿泉水");
        Activity_Product_Detail_HPSC detail = next(goods, Activity_Product_Detail_HPSC.class);
        TextView edit = detail.findViewById(R.id.button_gray);
        waitFor("the fresh product", () -> "编辑商品".equals(edit.getText().toString())
                && !((SwipeRefreshLayout) detail.findViewById(R.id.swiperefresh)).isRefreshing());
        edit.performClick();
        Activity_DNHP_QDD_Product_Edit editor = next(detail, Activity_DNHP_QDD_Product_Edit.class);
        type(editor, R.id.dnhp_add_product_price, "16.8");
        tap(editor, R.id.dnhp_add_product_sure);
        waitFor("the edit", () -> editor.isFinishing());
        assertEquals(1680, find("shop_products", 2).optInt("shop_price"));
        returnTo(detail, editor);
        assertEquals("16.8", ((TextView) detail.findViewById(R.id.product1_price)).getText().toString());

        // take it off sale
        edit.performClick();
        Activity_DNHP_QDD_Product_Edit offSale = next(detail, Activity_DNHP_QDD_Product_Edit.class);
        offSale.rightView.performClick();
        confirm("确定要下架该商品吗?");
        waitFor("the take-off", () -> offSale.isFinishing());
        assertEquals(0, find("shop_products", 2).optInt("status"));
        returnTo(detail, offSale);
        assertTrue(detail.isFinishing());
        returnTo(goods, detail);
        waitFor("the list without it", () -> !shows(list, "矿泉水"));

        // pulling the list down reads the server again
        find("shop_products", 3).put("shop_price", 650);
        pull(goods.findViewById(R.id.swiperefresh));
        waitFor("the server's price", () -> shows(list, "销售价：6.5元"));
        assertTrue(shows(list, "牛肉干"));
    }

    @Test
    public void aRefusedRefreshKeepsTheStoredGoods() throws Exception {
        Activity_DianNeiHuoPin goods = openModule(loginAs("13800000001", "123456"), "店内货品", Activity_DianNeiHuoPin.class);
        ListView list = goods.findViewById(R.id.product_listdata_list_view);
        waitFor("the goods", () -> shows(list, "原味薯片") && shows(list, "自制酸梅汤"));
        int stored = ApplicationApp.sqlHelp.querySQL("select * from DianNeiProduct").getCount();
        JSONObject owner = find("users", 1);
        try {
            // the owner leaves the shop: the server refuses the goods list
            owner.put("shop_id", 0);
            pull(goods.findViewById(R.id.swiperefresh));
            waitFor("the refusal", () -> "更新数据失败，请检查网络配置！".equals(lastToast()));
        } finally {
            owner.put("shop_id", 1);
        }
        assertEquals(stored, ApplicationApp.sqlHelp.querySQL("select * from DianNeiProduct").getCount());
    }

    // ---- helpers ----





    /** Taps a button of a form (ButterKnife lets the next tap through once the looper has run). */
    private static void tap(Activity a, int id) {
        click(a, id);
        idle(0);
    }

    /** Taps the first row showing the text. */
    private static void tapRow(ListView list, String text) {
        int row = indexOf(list, text);
        assertTrue(text + " in " + rows(list), row >= 0);
        later();
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
    }

    /** A person's next tap comes well after the half second the screens ignore repeated taps for. */
    private static void later() {
        ApplicationApp.clickTime = 0;
    }

    /** Opens the search bar, types and presses the keyboard's search key. */
    private static void search(Activity_LibBase screen, String text) {
        if (screen.search_view.getVisibility() != View.VISIBLE) {
            later();
            screen.search_view_btn.performClick();
        }
        screen.search_view_edit.setText(text);
        screen.search_view_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }




    /** Taps a date field on the date screen and turns the wheels to the day. */
    private static void pickDate(Activity_ChooseDate dates, int field, int year, int month, int day) {
        later();
        tap(dates, field);
        // the wheels run from 2018-12 (the screen's first date) to today
        ((WheelView) dates.findViewById(R.id.date_picker_year)).setCurrentItem(year - 2018);
        ((WheelView) dates.findViewById(R.id.date_picker_month)).setCurrentItem(month - 1);
        ((WheelView) dates.findViewById(R.id.date_picker_day)).setCurrentItem(day - 1);
        String picked = String.format("%d-%02d-%02d", year, month, day);
        assertEquals(picked, ((TextView) dates.findViewById(field)).getText().toString());
    }

    /** The scan button of the in-store goods or the purchase records opens the scanner (after its 300 ms turn). */
    private static Activity_Scan scanFrom(Activity screen) {
        later();
        click(screen, screen instanceof Activity_DianNeiHuoPin ? R.id.dnhp_add_product_btn : R.id.add_img);
        idle(300);
        Activity_Scan scan = next(screen, Activity_Scan.class);
        scan.finish();
        return scan;
    }

    /** The QR picture the supplier side shows for a batch, saved as a file. */
    private static File qrPicture(String content) throws Exception {
        Bitmap qr = QRCode.AndroidQREncode_QDD(content);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "batch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }


    private static JSONObject last(String table) {
        JSONArray rows = backend.table(table);
        return rows.optJSONObject(rows.length() - 1);
    }

    private static int itemsOf(long bulkId) {
        JSONArray rows = backend.table("purchases");
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optLong("bulk_id") == bulkId) {
                n++;
            }
        }
        return n;
    }

    /** Batches (bulks) or requests (purchases) of a shop in a status, as the server holds them. */
    private static int count(String table, long shopId, int status) {
        JSONArray rows = backend.table(table);
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            if (r.optLong("shop_id") == shopId && r.optInt("purchase_status") == status) {
                n++;
            }
        }
        return n;
    }
}
