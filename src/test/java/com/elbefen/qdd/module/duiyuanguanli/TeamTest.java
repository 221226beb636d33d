package com.elbefen.qdd.module.duiyuanguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.qdd.AppTestBase;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Main;
import com.elbefen.qdd.activity.Activity_Msg;
import com.elbefen.qdd.module.bangdingjingli.Activity_BDJL_Detail;
import com.elbefen.qdd.module.bangdingjingli.Activity_BangDingJingLi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A manager's team (队员管理) and a salesman binding a manager (绑定经理), from the module grid and
 * from a message. The server's store is shared with other tests: each test sets the bindings it
 * starts from (users 9, 10, 15 业务员; 11, 12 业务经理).
 */
public class TeamTest extends AppTestBase {
    private static final String MANAGER = "13700000011";

    @Test
    public void membersListedCountedAndSearchedByNameAndPhone() {
        bindTo(9, 11);
        int members = membersOf(11);
        Activity_DuiYuanGuanLi team = openModule(loginAs(MANAGER, "123456"), "队员管理", Activity_DuiYuanGuanLi.class);
        ListView list = team.findViewById(R.id.product_listdata_list_view);
        waitFor("the members", () -> rows(list).size() == members);
        assertEquals("队员管理(" + members + ")", team.title_text.getText().toString());
        assertEquals(members, ApplicationApp.sqlHelp.querySQL("select * from DuiYuanInf").getCount());
        assertTrue(rows(list).toString(), shows(list, "冯业务 手机号:13700000001") && shows(list, "蒋业务 手机号:13700000003"));

        later();
        team.search_view_btn.performClick();
        team.search_view_edit.setText("冯");
        idle(600);
        assertTrue(rows(list).toString(), rows(list).size() == 1 && shows(list, "冯业务"));
        team.search_view_edit.setText("13700000003");
        idle(600);
        assertTrue(rows(list).toString(), rows(list).size() == 1 && shows(list, "蒋业务"));
        team.search_view_edit.setText("褚");
        idle(600);
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, team.findViewById(R.id.dnhp_search_empty_view).getVisibility());
    }

    @Test
    public void memberDetailOpensShopsAndSuppliersAndRemovesTheMember() {
        bindTo(9, 11);
        int members = membersOf(11);
        Activity_DuiYuanGuanLi team = openModule(loginAs(MANAGER, "123456"), "队员管理", Activity_DuiYuanGuanLi.class);
        ListView list = team.findViewById(R.id.product_listdata_list_view);
        waitFor("the member", () -> shows(list, "冯业务"));
        later();
        list.performItemClick(null, indexOf(list, "冯业务"), 0);
        Activity_DYGL_Detail detail = next(team, Activity_DYGL_Detail.class);
        int shopCount = signedBy("shops", 9);
        int supplierCount = signedBy("suppliers", 9);
        waitFor("the counts", () -> text(detail, R.id.shop_count).equals("" + shopCount));
        assertEquals("" + supplierCount, text(detail, R.id.factory_count));
        assertEquals("13700000001", text(detail, R.id.shop_clerk_phone));

        click(detail, R.id.shop_count_ll);
        Activity_Shop_List shops = next(detail, Activity_Shop_List.class);
        assertEquals("冯业务的签约店铺", shops.title_text.getText().toString());
        ListView shopRows = shops.findViewById(R.id.listview);
        waitFor("his shops", () -> rows(shopRows).size() == shopCount && shows(shopRows, "示例便利店一"));
        idle(100);
        click(detail, R.id.factory_count_ll);
        Activity_Factory_List suppliers = next(detail, Activity_Factory_List.class);
        ListView supplierRows = suppliers.findViewById(R.id.listview);
        waitFor("his suppliers", () -> rows(supplierRows).size() == supplierCount && shows(supplierRows, "示例食品厂"));

        idle(100);
        click(detail, R.id.shop_sure_add);
        dialogSaying("确定要解除该队员吗?").dialogcancel.performClick();
        waitFor("the removal", () -> detail.isFinishing());
        assertEquals("解除成功", lastToast());
        assertEquals(0, user(9).optLong("manager_id"));
        shadowOf(team).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor("the list without him", () -> rows(list).size() == members - 1 && !shows(list, "冯业务"));
        assertEquals("队员管理(" + (members - 1) + ")", team.title_text.getText().toString());
    }

    @Test
    public void salesmanSearchesAManagerAndBindsHim() {
        bindTo(10, 0);
        Activity_Main main = loginAs("13700000002", "123456");
        Activity_BangDingJingLi managers = openModule(main, "绑定经理", Activity_BangDingJingLi.class);
        ListView list = managers.findViewById(R.id.listview);
        waitFor("the managers", () -> shows(list, "褚经理") && shows(list, "卫经理"));
        later();
        managers.search_view_btn.performClick();
        managers.search_view_edit.setText("卫");
        managers.search_view_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> rows(list).size() == 1 && shows(list, "卫经理 手机号:13700000012"));
        later();
        list.performItemClick(null, 0, 0);
        Activity_BDJL_Detail detail = next(managers, Activity_BDJL_Detail.class);
        assertEquals("卫经理", text(detail, R.id.shop_clerk_name));
        assertEquals("13700000012", text(detail, R.id.shop_clerk_phone));
        assertEquals("绑定经理", text(detail, R.id.shop_sure_add));

        click(detail, R.id.shop_sure_add);
        dialogSaying("确认绑定业务经理 卫经理?").dialogcancel.performClick();
        waitFor("the binding", () -> detail.isFinishing());
        assertEquals("绑定成功", lastToast());
        assertEquals(12, user(10).optLong("manager_id"));
        // the list closes too, and the menu marks the user as a salesman
        shadowOf(managers).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(managers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(managers).getResultCode());
        waitFor("the salesman mark", () -> main.findViewById(R.id.left_yewuyuan_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void messageAboutAMemberOpensHisDetail() {
        bindTo(9, 11);
        Activity_Main main = loginAs(MANAGER, "123456");
        click(main, R.id.rightView);
        Activity_Msg msg = next(main, Activity_Msg.class);
        ListView list = msg.findViewById(R.id.listview);
        waitFor("the message", () -> shows(list, "新队员加入"));
        idle(100);
        list.getChildAt(indexOf(list, "新队员加入")).findViewById(R.id.view_detail_tv).performClick();
        Activity_DYGL_Detail detail = next(msg, Activity_DYGL_Detail.class);
        assertEquals("9", detail.getIntent().getStringExtra("id"));
        waitFor("his detail", () -> text(detail, R.id.shop_clerk_name).equals("冯业务"));
        assertEquals("" + signedBy("shops", 9), text(detail, R.id.shop_count));
    }

    @Test
    public void messageAboutARemovedMemberClosesTheDetail() {
        bindTo(9, 0);
        Activity_Main main = loginAs(MANAGER, "123456");
        click(main, R.id.rightView);
        Activity_Msg msg = next(main, Activity_Msg.class);
        ListView list = msg.findViewById(R.id.listview);
        waitFor("the message", () -> shows(list, "新队员加入"));
        idle(100);
        list.getChildAt(indexOf(list, "新队员加入")).findViewById(R.id.view_detail_tv).performClick();
        Activity_DYGL_Detail detail = next(msg, Activity_DYGL_Detail.class);
        waitFor("the closing", () -> detail.isFinishing());
        assertEquals("该队员不存在或已被经理解绑！", lastToast());
    }

    @Test
    public void boundSalesmanIsAnsweredAsTheServerSays() {
        bindTo(9, 11);
        Activity_BangDingJingLi managers = openModule(loginAs("13700000001", "123456"), "绑定经理", Activity_BangDingJingLi.class);
        ListView list = managers.findViewById(R.id.listview);
        waitFor("the managers", () -> shows(list, "褚经理") && shows(list, "卫经理"));
        later();
        list.performItemClick(null, indexOf(list, "卫经理"), 0);
        Activity_BDJL_Detail detail = next(managers, Activity_BDJL_Detail.class);
        click(detail, R.id.shop_sure_add);
        dialogSaying("确认绑定业务经理 卫经理?").dialogcancel.performClick();
        waitFor("the answer", () -> "您已绑定业务经理，不能重复绑定".equals(lastToast()));
        assertFalse(detail.isFinishing());
        assertEquals(11, user(9).optLong("manager_id"));
    }

    @Test
    public void memberListRefusedByTheServerStopsWithAMessage() throws Exception {
        bindTo(9, 11);
        Activity_Main main = loginAs(MANAGER, "123456");
        GridView grid = main.findViewById(R.id.main_gridview);
        waitFor("the modules", () -> visibleTexts(grid).contains("队员管理"));
        // no longer a manager on the server: the list is refused
        JSONArray roles = user(11).optJSONArray("roles");
        user(11).put("roles", new JSONArray().put(1));
        try {
            Activity_DuiYuanGuanLi team = openModule(main, "队员管理", Activity_DuiYuanGuanLi.class);
            waitFor("the failure", () -> "更新数据失败，请检查网络配置！".equals(lastToast()));
            SwipeRefreshLayout refresh = team.findViewById(R.id.swiperefresh);
            assertFalse(refresh.isRefreshing());
            assertEquals("队员管理(0)", team.title_text.getText().toString());
        } finally {
            user(11).put("roles", roles);
        }
    }

    private static void bindTo(long member, long manager) {
        try {
            user(member).put("manager_id", manager);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int membersOf(long manager) {
        int n = 0;
        JSONArray rows = backend.table("users");
        for (int i = 0; i < rows.length(); i++) {
            n += rows.optJSONObject(i).optLong("manager_id") == manager ? 1 : 0;
        }
        return n;
    }

    private static int signedBy(String table, long dealer) {
        int n = 0;
        JSONArray rows = backend.table(table);
        for (int i = 0; i < rows.length(); i++) {
            n += rows.optJSONObject(i).optLong("dealer_id") == dealer ? 1 : 0;
        }
        return n;
    }

    private static JSONObject user(long id) {
        JSONArray rows = backend.table("users");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optLong("id") == id) {
                return rows.optJSONObject(i);
            }
        }
        throw new AssertionError("no user " + id);
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }




    /** A person's next tap comes after the half second the screens ignore repeated taps for
        (AppHelper.clickInterval reads the wall clock, which the looper's idle does not move). */
    private static void later() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(1000);
    }

}
