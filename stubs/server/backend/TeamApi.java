/* Stand-in for the app's own backend: a manager's team (dealer_manage: his members, 业务员 role 1 users bound to
   him by manager_id, with the shops and suppliers each signed; removing one unbinds him) and binding a manager
   (bind_manager: the managers, 业务经理 role 5; a member binds once, and his manager gets a message, pushed).
   Tables: users, shops, suppliers, messages. */
package backend;

import java.util.List;

import org.json.JSONObject;

class TeamApi {
    static final String NOT_MANAGER = "只有业务经理可以管理队员";

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/dealer_manage/dealer/user", req -> members(b, req));
        b.route("DELETE", "/api/app/v0/dealer_manage/dealer/user", req -> remove(b, req));
        b.route("GET", "/api/app/v0/dealer_manage/dealer/shop", req -> signed(b, req, ShopInfoApi.SHOP));
        b.route("GET", "/api/app/v0/dealer_manage/dealer/supplier", req -> signed(b, req, ShopInfoApi.SUPPLIER));
        b.route("GET", "/api/app/v0/bind_manager/user", req -> managers(b, req));
        b.route("PUT", "/api/app/v0/bind_manager/user", req -> bind(b, req));
    }

    /** ?name&id&page&size: the manager's members (one when id is given), by id: {id (= user id), user_id,
        realname, sex, tel, id_card, shop_count, supplier_count, created_at}; name searches name and phone. */
    static JSONObject members(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        if (!Views.hasRole(user, 5)) {
            return Backend.fail(NOT_MANAGER);
        }
        long id = req.longParam("id", 0);
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where("users", u -> u.optLong("manager_id") == user.optLong("id")
                && Views.hasRole(u, 1) && (id == 0 || u.optLong("id") == id)
                && (u.optString("realname").contains(name) || u.optString("tel").contains(name)));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, u -> {
            long uid = u.optLong("id");
            return new JSONObject().put("id", uid).put("user_id", uid).put("realname", u.optString("realname"))
                    .put("sex", u.optString("sex")).put("tel", u.optString("tel")).put("id_card", u.optString("id_card"))
                    .put("shop_count", b.store.count("shops", r -> r.optLong("dealer_id") == uid))
                    .put("supplier_count", b.store.count("suppliers", r -> r.optLong("dealer_id") == uid))
                    .put("created_at", Backend.time(u.optLong("created_at")));
        }));
    }

    /** {id, _method:delete}: the member is no longer bound to the manager. */
    static JSONObject remove(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        if (!Views.hasRole(user, 5)) {
            return Backend.fail(NOT_MANAGER);
        }
        JSONObject member = member(b, user, req.longParam("id", 0));
        if (member == null) {
            return Backend.fail("该队员不存在");
        }
        member.put("manager_id", 0);
        return Backend.ok(new JSONObject().put("id", member.optLong("id")), "解除成功");
    }

    /** ?dealer_user_id&name&page&size: the shops or suppliers a member (or the manager himself) signed. */
    static JSONObject signed(Backend b, Request req, ShopInfoApi.Side side) throws Exception {
        JSONObject user = req.user();
        if (!Views.hasRole(user, 5)) {
            return Backend.fail(NOT_MANAGER);
        }
        long dealer = req.longParam("dealer_user_id", 0);
        if (dealer != user.optLong("id") && member(b, user, dealer) == null) {
            return Backend.fail("该队员不存在");
        }
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where(side.table, r -> r.optLong("dealer_id") == dealer
                && r.optString("name").contains(name));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, r -> Views.signed(b, r, side)));
    }

    /** ?name&page&size: the managers (name searches name and phone), by id: {id, user_id, realname, sex, tel}. */
    static JSONObject managers(Backend b, Request req) throws Exception {
        req.user();
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where("users", u -> Views.hasRole(u, 5) && !u.optBoolean("demo")
                && (u.optString("realname").contains(name) || u.optString("tel").contains(name)));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, u -> new JSONObject().put("id", u.optLong("id"))
                .put("user_id", u.optLong("id")).put("realname", u.optString("realname")).put("sex", u.optString("sex"))
                .put("tel", u.optString("tel"))));
    }

    /** JSON {user_id}: the member (role 1, not yet bound) binds that manager; the manager gets a message. */
    static JSONObject bind(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        if (!Views.hasRole(user, 1)) {
            return Backend.fail("只有业务员可以绑定经理");
        }
        if (user.optLong("manager_id") > 0) {
            return Backend.fail("您已绑定业务经理，不能重复绑定");
        }
        JSONObject manager = b.store.find("users", req.longParam("user_id", 0));
        if (manager == null || !Views.hasRole(manager, 5) || manager.optBoolean("demo")) {
            return Backend.fail("该经理不存在");
        }
        user.put("manager_id", manager.optLong("id"));
        b.push(manager.optLong("id"), new JSONObject().put("title", "新队员加入")
                .put("content", user.optString("realname") + "已绑定您为业务经理。")
                .put("extra", new JSONObject().put("module_name", "dealer_manage").put("var_id", user.optLong("id"))));
        return Backend.ok(new JSONObject().put("user_id", manager.optLong("id")).put("realname", manager.optString("realname")),
                "绑定成功");
    }

    /** The manager's member with the id, or null. */
    private static JSONObject member(Backend b, JSONObject manager, long id) {
        JSONObject u = b.store.find("users", id);
        return u != null && u.optLong("manager_id") == manager.optLong("id") && Views.hasRole(u, 1) ? u : null;
    }
}
