package com.elbefen.qdd.module.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.view.wheel.views.WheelView;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sales and supply statistics from the module grid. The seed's orders of shop 1, by days before today (fen; the
 * supply price of 原味薯片 is 350, of 矿泉水 100, 自制酸梅汤 is the shop's own):
 * 0: #1 王店长 微信 2x原味薯片 550 + 3x矿泉水 200 = 1700, profit 700; #2 孙店员 现金 1x酸梅汤 600, profit 600;
 *    #3 孙店员 支付宝 2x矿泉水 = 400, profit 200;
 * 1: #4 王店长 会员 1x原味薯片 = 550, profit 200; #5 孙店员 微信 2x酸梅汤 + 1x原味薯片 = 1750, profit 1400;
 * 2: #6 王店长 微信 6x矿泉水 = 1200, profit 600; 3: #7 孙店员 支付宝 1x橙汁 1200 + 2x原味薯片 = 2300, profit 1000;
 * 8: #8 王店长 现金 3x酸梅汤 = 1800, profit 1800. Income 6500, less the paid withdrawal of 1000 = 5500 available.
 */
public class StatisticsTest extends AppTestBase {

    @Test
    public void shopOwnerSeesTodaysFiguresListsAndPieAndAnotherRange() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        assertEquals("销售统计(店长)", st.title_text.getText().toString());
        waitFor("the header", () -> "55.00".equals(text(st.moneyTv)) && "9.94".equals(text(st.lastWithdrawTv)));
        assertEquals(Arrays.asList("15.00", "27.00", "3"), figures(st));

        tap(st.titleRl1);
        assertEquals(View.VISIBLE, st.contentLl1.getVisibility());
        waitFor("the cashiers", () -> rows(st.listview1).equals(Arrays.asList("1 王店长 +17.00", "2 孙店员 +10.00")));
        tap(st.titleRl2);
        assertEquals(View.GONE, st.contentLl1.getVisibility());
        waitFor("the products", () -> rows(st.listview2).equals(Arrays.asList("1 矿泉水 +5", "2 原味薯片 +2", "3 自制酸梅汤 +1")));

        // one order each by WeChat, Alipay and cash; by money 1700, 400 and 600 of 2700
        Statistics_Pie pie = st.statistics_pie;
        waitFor("the pie", () -> legend(pie).equals(Arrays.asList("微信支付", "支付宝", "现金支付")));
        assertEquals("[0.333, 0.333, 0.333]", shares(pie));
        pie.chartPieText.performClick();
        assertEquals("金额\n占比", text(pie.chartPieText));
        assertEquals("[0.63, 0.148, 0.222]", shares(pie));

        // the history of the products for days 3 to 1 before today: orders #4 to #7
        tap(st.historyRanking2);
        Activity_Statistics_History history = next(st, Activity_Statistics_History.class);
        tap(history.rightView);
        choose(history, daysAgo(3), daysAgo(1));
        assertEquals(day(daysAgo(3)) + " 至 " + day(daysAgo(1)), history.title_text.getText().toString());
        waitFor("the range's products", () -> rows(history.listview2).equals(
                Arrays.asList("1 矿泉水 +6", "2 原味薯片 +4", "3 自制酸梅汤 +2", "4 橙汁 +1")));
        waitFor("the range's cashiers", () -> rows(history.listview1).equals(
                Arrays.asList("1 孙店员 +40.50", "2 王店长 +17.50")));
        waitFor("the range's pie", () -> legend(history.statistics_pie).equals(Arrays.asList("微信支付", "支付宝", "会员支付")));
    }

    @Test
    public void hotProductsRankingShowsEachProductOnceWhenMoreThanTwentySold() throws Exception {
        // one more order today selling 22 products of the shop's own (ids 901-922), 101 to 122 of each
        JSONArray products = backend.table("shop_products");
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 22; i++) {
            products.put(new JSONObject().put("id", 900 + i).put("shop_id", 1).put("product_id", 0).put("name", "货品" + i)
                    .put("shop_price", 100).put("status", 1));
            items.put(new JSONObject().put("shop_product_id", 900 + i).put("number", 100 + i).put("price", 100));
        }
        backend.table("orders").put(new JSONObject().put("id", 900).put("shop_id", 1).put("user_id", 1).put("payment", 3)
                .put("no", day(daysAgo(0)).replace("-", "") + "0100900").put("created_at", System.currentTimeMillis() / 1000)
                .put("items", items));
        try {
            Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
            tap(st.historyRanking2);
            Activity_Statistics_History history = next(st, Activity_Statistics_History.class);
            waitFor("the ranking", () -> rows(history.listview2).size() >= 25);
            idle(1000);
            List<String> rows = rows(history.listview2);
            assertEquals(rows.toString(), 25, rows.size());
            assertEquals("1 货品22 +122", rows.get(0));
            assertEquals("25 自制酸梅汤 +1", rows.get(24));
        } finally {
            for (String table : new String[] {"orders", "shop_products"}) {
                JSONArray rows = backend.table(table);
                for (int i = rows.length() - 1; i >= 0; i--) {
                    if (rows.getJSONObject(i).optLong("id") >= 900) {
                        rows.remove(i);
                    }
                }
            }
        }
    }

    @Test
    public void supplierManagerSeesFactoryFiguresAndLists() {
        // supplier 1 earns 80% of the supply price of its goods sold: today 560 (#1) + 640 (shop 2's #9); in all
        // 3600, less the pending withdrawal of 500
        Activity_Statistics st = openStatistics("13900000001", "供货统计").get();
        assertEquals("销售统计(厂家管理员)", st.title_text.getText().toString());
        waitFor("the header", () -> "31.00".equals(text(st.moneyTv)) && "4.97".equals(text(st.lastWithdrawTv)));
        assertEquals(Arrays.asList("12.00", "0.00", "0"), figures(st));
        assertNull(st.statistics_pie);
        assertEquals(View.GONE, st.contentLl.getVisibility());
        // nothing was supplied today
        waitFor("the empty lists", () -> st.emptyImg.getVisibility() == View.VISIBLE
                && st.emptyImg2.getVisibility() == View.VISIBLE);

        // January 2025: batch 4 to shop 1, 4 packs of 24 原味薯片 at 3.50 and 2 packs of 12 苏打饼干 at 8.00
        tap(st.historyRanking1);
        Activity_Statistics_History history = next(st, Activity_Statistics_History.class);
        assertEquals("商品供货金", text(history.titleText1));
        tap(history.rightView);
        choose(history, date(2025, 1, 1), date(2025, 1, 30));
        waitFor("the supply money", () -> rows(history.listview1).equals(
                Arrays.asList("1 原味薯片 +336.00", "2 苏打饼干 +192.00")));
        waitFor("the packs", () -> rows(history.listview2).equals(Arrays.asList("1 原味薯片 +4", "2 苏打饼干 +2")));
    }

    @Test
    public void moneyByOrderOpensAnOrdersProductsAndSalesByDay() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.findViewById(R.id.income_ll));
        Activity_Statistics_Detail_Money income = next(st, Activity_Statistics_Detail_Money.class);
        assertEquals("实时收益", income.title_text.getText().toString());
        waitFor("today's orders", () -> rows(income.listview).equals(Arrays.asList(
                at(0, "09:40") + " +2.00", at(0, "09:05") + " +6.00", at(0, "08:15") + " +7.00")));
        assertEquals("今日", text(income.detailTimeText));
        assertEquals("15.00元", text(income.totalMoney) + text(income.totalMoneyDescribe));

        later();
        income.listview.performItemClick(null, 2, 2);
        Activity_Order_Detail order = next(income, Activity_Order_Detail.class);
        waitFor("the order's products", () -> rows(order.listview).equals(Arrays.asList("原味薯片 2 11.00", "矿泉水 3 6.00")));
        assertEquals("支付方式：微信支付", text(order.orderPayway));
        assertEquals("收银人员：王店长", text(order.orderCashier));
        assertEquals("销售额：17.00元", text(order.orderSales));
        assertEquals("总利润：7.00元", text(order.orderTotalProfit));

        // sales of this month by day
        tap(st.findViewById(R.id.sales_ll));
        Activity_Statistics_Detail_Money sales = next(st, Activity_Statistics_Detail_Money.class);
        assertEquals("本月", text(sales.detailTimeText));
        List<String> days = new ArrayList<>();
        long total = thisMonth(days, new int[] {0, 1, 2, 3, 8}, new long[] {2700, 2300, 1200, 2300, 1800});
        waitFor("the days", () -> rows(sales.listview).size() == days.size());
        assertEquals(days, rows(sales.listview));
        assertEquals(yuan(total) + "元", text(sales.totalMoney) + text(sales.totalMoneyDescribe));
    }

    @Test
    public void ownerAddsTwoCardsRefusesABadNumberAndUnbindsOne() throws Exception {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.withdraw);
        Activity_Statistics_WithDraw withdraw = next(st, Activity_Statistics_WithDraw.class);
        tap(withdraw.rightView);
        Activity_My_BankCard cards = next(withdraw, Activity_My_BankCard.class);
        ListView list = cards.findViewById(R.id.my_account_listview);
        waitFor("the seeded card", () -> rows(list).equals(Arrays.asList("中国工商银行北京东城支行 **** **** **** **** 903")));

        Activity_Add_BankCard add = openAddCard(cards, list);
        fillCard(add, "王店长", "6222021234567891", "中国银行北京分行");
        assertEquals("请输入正确的银行卡号", lastToast());
        assertEquals(1, cardsOf(1).size());
        fillCard(add, "王店长", "6222021234567894", "中国银行北京分行");
        waitFor("added", add::isFinishing);
        assertEquals("添加银行卡成功", lastToast());
        add = openAddCard(cards, list);
        fillCard(add, "王店长", "6228480011223341", "招商银行北京分行");
        waitFor("added", add::isFinishing);
        waitFor("three cards", () -> rows(list).equals(Arrays.asList("中国工商银行北京东城支行 **** **** **** **** 903",
                "中国银行北京分行 **** **** **** **** 894", "招商银行北京分行 **** **** **** **** 341")));
        assertEquals("[6222020012345678903, 6222021234567894, 6228480011223341]", cardsOf(1).toString());

        adapter(list).getView(1, null, list).performClick();
        Activity_Add_BankCard manage = next(cards, Activity_Add_BankCard.class);
        assertEquals("解除绑定", text(manage.findViewById(R.id.add_card_btn)));
        tap(manage.findViewById(R.id.add_card_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确定将当前银行卡解除绑定？"));
        dialog.findViewById(R.id.dialogcancel).performClick();
        waitFor("unbound", manage::isFinishing);
        assertEquals("解绑成功", lastToast());
        waitFor("two cards", () -> rows(list).size() == 2);
        assertEquals("[6222020012345678903, 6228480011223341]", cardsOf(1).toString());
    }

    @Test
    public void ownerWithdrawsToAChosenCardAndSeesItPending() throws Exception {
        // shop 2 earned 1100 + 500 + 1000 + 1500; its one withdrawal was rejected: 4100, fee 0.6% = 25
        ActivityController<Activity_Statistics> ctl = openStatistics("13800000002", "销售统计");
        Activity_Statistics st = ctl.get();
        waitFor("the balance", () -> "41.00".equals(text(st.moneyTv)));
        tap(st.withdraw);
        ActivityController<Activity_Statistics_WithDraw> wctl = start(st, Activity_Statistics_WithDraw.class);
        Activity_Statistics_WithDraw withdraw = wctl.get();
        waitFor("the calc", () -> "￥40.75".equals(text(withdraw.withdrawMoney)));
        assertEquals("本次可提现41.00元，额外扣除0.25元手续费（费率0.6%），实际到账40.75元", text(withdraw.withdrawDescribe));

        tap(withdraw.selectAccountCardLl);
        Intent request = shadowOf(withdraw).getNextStartedActivity();
        wctl.pause();
        Activity_My_BankCard picker = Robolectric.buildActivity(Activity_My_BankCard.class, request).setup().get();
        ListView list = picker.findViewById(R.id.my_account_listview);
        waitFor("the card", () -> rows(list).size() == 1);
        adapter(list).getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(withdraw).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        wctl.resume();
        assertEquals("中国建设银行北京西城支行  (014)", text(withdraw.accountCardTv));

        tap(withdraw.applyWithdrawLl);
        waitFor("applied", withdraw::isFinishing);
        assertEquals("提现已申请", lastToast());
        JSONObject w = last(backend.table("withdrawals"));
        assertEquals(Arrays.asList(2L, 4100L, 25L, 0L), Arrays.asList(w.optLong("user_bank_id"), w.optLong("amount"),
                w.optLong("third_fee"), w.optLong("apply_status")));

        ctl.pause().resume();
        waitFor("the new balance", () -> "0.00".equals(text(st.moneyTv)) && "40.75".equals(text(st.lastWithdrawTv)));
        tap(st.withdrawHistoryTv);
        Activity_Withdraw_History history = next(st, Activity_Withdraw_History.class);
        waitFor("the history", () -> rows(history.listview).size() == 2);
        List<String> rows = rows(history.listview);
        assertTrue(rows.toString(), rows.get(0).endsWith("中国建设银行北京西城支行  (014) ￥40.75 审核中"));
        assertTrue(rows.get(1).endsWith("(014) ￥7.95 已驳回"));
    }

    @Test
    public void dateChooserMonthPresetAndADayRangeFeedTheIncomeDetail() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.findViewById(R.id.income_ll));
        Activity_Statistics_Detail_Money income = next(st, Activity_Statistics_Detail_Money.class);
        waitFor("today's orders", () -> rows(income.listview).size() == 3);

        // the chooser's month preset: this month by day
        tap(income.dateBtn);
        choose(income, null, null);
        assertEquals("本月", text(income.detailTimeText));
        List<String> days = new ArrayList<>();
        long total = thisMonth(days, new int[] {0, 1, 2, 3, 8}, new long[] {1500, 1600, 600, 1000, 1800});
        waitFor("the month's days", () -> rows(income.listview).equals(days));
        waitFor("the month's income",
                () -> (yuan(total) + "元").equals(text(income.totalMoney) + text(income.totalMoneyDescribe)));

        // back to days: orders of days 2 to 1 before today
        tap(income.dateBtn);
        choose(income, daysAgo(2), daysAgo(1));
        assertEquals(day(daysAgo(2)) + " 至 " + day(daysAgo(1)), text(income.detailTimeText));
        waitFor("the range's orders", () -> rows(income.listview).equals(Arrays.asList(
                at(1, "15:30") + " +14.00", at(1, "10:20") + " +2.00", at(2, "11:00") + " +6.00")));
        waitFor("the range's income", () -> "22.00".equals(text(income.totalMoney)));
    }

    @Test
    public void aRangeOverAMonthCannotBeConfirmed() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.historyRanking1);
        Activity_Statistics_History history = next(st, Activity_Statistics_History.class);
        tap(history.rightView);
        Activity_ChooseDate choose = next(history, Activity_ChooseDate.class);
        tap(choose.timeFrom);
        pick(choose, daysAgo(40));
        assertFalse(choose.rightView.isEnabled());
        assertEquals("＊目前仅支持一个月跨度的数据查询", text(choose.spacingErrorText));
    }

    @Test
    public void aClearedRangeWithOnlyAStartCannotBeConfirmed() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.historyRanking2);
        Activity_Statistics_History history = next(st, Activity_Statistics_History.class);
        tap(history.rightView);
        Activity_ChooseDate choose = next(history, Activity_ChooseDate.class);
        tap(choose.dateDel);
        tap(choose.timeFrom);
        pick(choose, daysAgo(2));
        tap(choose.rightView);
        assertEquals("请选择结束时间", lastToast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void anUnknownReceiptNumberIsReported() {
        Activity_Statistics st = openStatistics("13800000001", "销售统计").get();
        tap(st.findViewById(R.id.income_ll));
        Activity_Statistics_Detail_Money income = next(st, Activity_Statistics_Detail_Money.class);
        income.search_view_edit.setText("209901010100099");
        waitFor("the answer", () -> "小票不存在,请检查重试".equals(lastToast()));
        assertNull(shadowOf(income).getNextStartedActivity());
    }

    @Test
    public void aWithdrawalWithoutACardIsRefused() throws Exception {
        // supplier 2 has no card; its income is 85% of the supply price of its goods sold: 1870, fee 11
        Activity_Statistics st = openStatistics("13900000002", "供货统计").get();
        tap(st.withdraw);
        Activity_Statistics_WithDraw withdraw = next(st, Activity_Statistics_WithDraw.class);
        waitFor("the calc", () -> "￥18.59".equals(text(withdraw.withdrawMoney)));
        assertEquals("额外扣除0.11元手续费（费率0.6%）", text(withdraw.withdrawDescribe));
        int rows = backend.table("withdrawals").length();
        tap(withdraw.applyWithdrawLl);
        waitFor("the refusal", () -> "请选择银行卡".equals(lastToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(rows, backend.table("withdrawals").length());
    }

    /** Logs in, taps the module's cell on the main grid and brings up the statistics screen. */
    private static ActivityController<Activity_Statistics> openStatistics(String tel, final String module) {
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
        return start(main, Activity_Statistics.class);
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /**
     * A person's tap, well after the last one: past AppHelper.clickInterval (which reads the wall clock) and
     * ButterKnife's debouncing (reset through the looper).
     */
    private static void tap(View v) {
        later();
        v.performClick();
        idle(0);
    }

    private static void later() {
        ApplicationApp.clickTime = 0;
        idle(0);
    }

    /**
     * Answers the date chooser the screen has just opened: from..to picked on the wheels, or (null) the other of
     * its day / month presets; then confirms and hands the result back.
     */
    private static void choose(Activity screen, Calendar from, Calendar to) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_ChooseDate.class.getName(), request.getComponent().getClassName());
        Activity_ChooseDate choose = Robolectric.buildActivity(Activity_ChooseDate.class, request).setup().get();
        // from a month (7) back to days (6), or to the other preset
        if (from == null || choose.showType == 7) {
            tap(choose.timeSelect);
        }
        if (from != null) {
            tap(choose.timeFrom);
            pick(choose, from);
            tap(choose.timeTo);
            pick(choose, to);
        }
        tap(choose.rightView);
        assertTrue(choose.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle(0);
    }

    /** Turns the year, month and day wheels to the date (the chooser's range starts in December 2018). */
    private static void pick(Activity_ChooseDate choose, Calendar c) {
        wheel(choose, R.id.date_picker_year).setCurrentItem(c.get(Calendar.YEAR) - 2018);
        int firstMonth = c.get(Calendar.YEAR) == 2018 ? Calendar.DECEMBER : Calendar.JANUARY;
        wheel(choose, R.id.date_picker_month).setCurrentItem(c.get(Calendar.MONTH) - firstMonth);
        wheel(choose, R.id.date_picker_day).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(day(c), text(choose.pressPosition == 0 ? choose.timeFrom : choose.timeTo));
    }

    private static WheelView wheel(Activity_ChooseDate choose, int id) {
        return choose.dateLl.findViewById(id);
    }


    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<String> legend(Statistics_Pie pie) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (pie.paywayLl[i].getVisibility() == View.VISIBLE) {
                out.add(text(pie.paywayText[i]));
            }
        }
        return out;
    }

    private static String shares(Statistics_Pie pie) {
        PieDataSet set = pie.chartPie.getData().getDataSet();
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            out.add(set.getEntryForIndex(i).getValue());
        }
        return out.toString();
    }

    private static Activity_Add_BankCard openAddCard(Activity_My_BankCard cards, ListView list) {
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        tap(all.getView(all.getCount() - 1, null, list).findViewById(R.id.a_add_card_lay));
        return next(cards, Activity_Add_BankCard.class);
    }

    private static void fillCard(Activity_Add_BankCard add, String name, String number, String bank) {
        type(add, R.id.card_user_name, name);
        type(add, R.id.card_bank_account, number);
        type(add, R.id.card_bank_location, bank);
        tap(add.findViewById(R.id.add_card_btn));
    }

    private static List<String> cardsOf(long userId) throws Exception {
        JSONArray banks = backend.table("user_banks");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).optLong("user_id") == userId) {
                out.add(banks.getJSONObject(i).optString("card"));
            }
        }
        return out;
    }

    private static JSONObject last(JSONArray rows) throws Exception {
        return rows.getJSONObject(rows.length() - 1);
    }

    /** The rows "yyyy-MM-dd +x.xx" of the days (before today) in this month, newest first; returns their sum. */
    private static long thisMonth(List<String> rows, int[] daysAgo, long[] fen) {
        long sum = 0;
        for (int i = 0; i < daysAgo.length; i++) {
            Calendar c = daysAgo(daysAgo[i]);
            if (c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                rows.add(day(c) + " +" + yuan(fen[i]));
                sum += fen[i];
            }
        }
        return sum;
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return c;
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** An order's time as the server answers it: that day at hh:mm. */
    private static String at(int daysAgo, String time) {
        return day(daysAgo(daysAgo)) + " " + time + ":00";
    }

    /** The income, sales and volume figures of the header. */
    private static List<String> figures(Activity_Statistics st) {
        return Arrays.asList(text(st.item1Tv), text(st.item2Tv), text(st.item3Tv));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
