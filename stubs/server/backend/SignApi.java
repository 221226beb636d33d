/* Stand-in for the app's own backend: signing shops and suppliers (sign_shop, sign_supplier) by a dealer
   (业务员 role 1 or 业务经理 role 5): the dealer's signed ones, signing a new one (its manager becomes a user,
   role 3 for a shop, 2 for a supplier, who then signs in by SMS code), editing one, and a signed supplier's
   products. Signing and editing need the SMS code sent to the manager's phone (/verify_code). Tables: shops,
   suppliers, users, sms_codes. */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SignApi {
    static final String NOT_DEALER = "只有业务员可以签约店铺和厂家";

    static void register(final Backend b) {
        for (final ShopInfoApi.Side side : new ShopInfoApi.Side[]{ShopInfoApi.SHOP, ShopInfoApi.SUPPLIER}) {
            String base = side == ShopInfoApi.SHOP ? "/api/app/v0/sign_shop/shop" : "/api/app/v0/sign_supplier/supplier";
            b.route("GET", base, req -> list(b, req, side));
            b.route("POST", base, req -> sign(b, req, side));
            b.route("PUT", base, req -> edit(b, req, side));
        }
        b.route("GET", "/api/app/v0/sign_supplier/supplier/product", req -> products(b, req));
    }

    static boolean isDealer(JSONObject user) {
        return Views.hasRole(user, 1) || Views.hasRole(user, 5);
    }

    /** ?name&page&size: the shops or suppliers the user signed (Views.signed), by id. */
    static JSONObject list(Backend b, Request req, ShopInfoApi.Side side) throws Exception {
        JSONObject user = req.user();
        if (!isDealer(user)) {
            return Backend.fail(NOT_DEALER);
        }
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where(side.table, r -> r.optLong("dealer_id") == user.optLong("id")
                && r.optString("name").contains(name));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, r -> Views.signed(b, r, side)));
    }

    /** JSON {verify_code, shop|supplier:{name, longitude, latitude, address, certificate_code, [profit_rate 1-100,]
        attachments{"1".."6"}}, user:{realname, tel, id_card}}: a new shop or supplier signed by the user ("S"|"F"
        + year + 4-digit id as its no) and its manager (a new user, or one with no roles left, with that tel). */
    static JSONObject sign(Backend b, Request req, ShopInfoApi.Side side) throws Exception {
        JSONObject user = req.user();
        if (!isDealer(user)) {
            return Backend.fail(NOT_DEALER);
        }
        JSONObject org = req.json().optJSONObject(side == ShopInfoApi.SHOP ? "shop" : "supplier");
        JSONObject person = req.json().optJSONObject("user");
        String error = check(b, side, org, person, 0, 0);
        if (error != null) {
            return Backend.fail(error);
        }
        String tel = person.optString("tel").trim();
        if (!AccountApi.useCode(b, tel, req.param("verify_code").trim())) {
            return Backend.fail("验证码错误");
        }
        JSONObject row = b.store.insert(side.table, new JSONObject().put("dealer_id", user.optLong("id")).put("demo", false));
        row.put("no", (side == ShopInfoApi.SHOP ? "S" : "F") + new SimpleDateFormat("yyyy").format(new Date())
                + String.format("%04d", row.optLong("id")));
        row.put(side == ShopInfoApi.SHOP ? "amount" : "category_id", 0);
        set(row, org, side);
        JSONObject manager = b.store.first("users", u -> Store.eq(u, "tel", tel) && !u.optBoolean("demo"));
        if (manager == null) {
            manager = b.store.insert("users", new JSONObject().put("tel", tel).put("password", "").put("nickname", "")
                    .put("sex", "").put("status", "1").put("attachments_1", "").put("openid", "").put("manager_id", 0)
                    .put("demo", false));
        }
        manager.put("roles", new JSONArray().put(side.managerRole)).put("shop_id", 0).put("supplier_id", 0)
                .put(side.key, row.optLong("id"));
        setPerson(manager, person);
        return Backend.ok(Views.signed(b, row, side), "签约成功");
    }

    /** JSON as sign with shop|supplier.id and user.user_id (its manager): changes the one the user signed. */
    static JSONObject edit(Backend b, Request req, ShopInfoApi.Side side) throws Exception {
        JSONObject user = req.user();
        if (!isDealer(user)) {
            return Backend.fail(NOT_DEALER);
        }
        JSONObject org = req.json().optJSONObject(side == ShopInfoApi.SHOP ? "shop" : "supplier");
        JSONObject person = req.json().optJSONObject("user");
        JSONObject row = org == null ? null : b.store.find(side.table, org.optLong("id"));
        if (row == null || row.optLong("dealer_id") != user.optLong("id")) {
            return Backend.fail(side == ShopInfoApi.SHOP ? "该店铺不存在" : "该厂家不存在");
        }
        JSONObject manager = person == null ? null : b.store.find("users", person.optLong("user_id"));
        if (manager == null || manager.optLong(side.key) != row.optLong("id") || !Views.hasRole(manager, side.managerRole)) {
            return Backend.fail("负责人信息有误");
        }
        String error = check(b, side, org, person, manager.optLong("id"), row.optLong("id"));
        if (error != null) {
            return Backend.fail(error);
        }
        if (!AccountApi.useCode(b, person.optString("tel").trim(), req.param("verify_code").trim())) {
            return Backend.fail("验证码错误");
        }
        set(row, org, side);
        setPerson(manager, person);
        return Backend.ok(Views.signed(b, row, side), "修改成功");
    }

    /** ?supplier_id&name&page&size: the on-sale products of a supplier the user signed (Views.product), by id. */
    static JSONObject products(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        if (!isDealer(user)) {
            return Backend.fail(NOT_DEALER);
        }
        JSONObject supplier = b.store.find("suppliers", req.longParam("supplier_id", 0));
        if (supplier == null || supplier.optLong("dealer_id") != user.optLong("id")) {
            return Backend.fail("该厂家不存在");
        }
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where("products", p -> p.optLong("supplier_id") == supplier.optLong("id")
                && p.optInt("status") == 1 && p.optString("name").contains(name));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, p -> Views.product(b, p, 0)));
    }

    /** The first error of the form, or null; the licence code once per kind, the tel not another account's. */
    private static String check(Backend b, ShopInfoApi.Side side, JSONObject org, JSONObject person, long selfUser,
                                long selfRow) {
        String kind = side == ShopInfoApi.SHOP ? "店铺" : "厂家";
        if (org == null || person == null) {
            return "请填写完整的签约信息";
        }
        String code = org.optString("certificate_code").trim();
        String tel = person.optString("tel").trim();
        if (org.optString("name").trim().isEmpty()) {
            return "请输入" + kind + "名称";
        }
        if (code.isEmpty()) {
            return "请输入营业执照编码";
        }
        if (b.store.first(side.table, r -> Store.eq(r, "certificate_code", code) && r.optLong("id") != selfRow) != null) {
            return "该营业执照已签约";
        }
        if (org.optString("address").trim().isEmpty()) {
            return "请选择" + kind + "地址";
        }
        if (side == ShopInfoApi.SUPPLIER && (org.optInt("profit_rate") < 1 || org.optInt("profit_rate") > 100)) {
            return "请选择平台分成比例";
        }
        if (person.optString("realname").trim().isEmpty()) {
            return "请输入负责人姓名";
        }
        if (!tel.matches("1\\d{10}")) {
            return "请输入正确的11位手机号码";
        }
        if (!person.optString("id_card").trim().matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return "请输入正确的身份证号";
        }
        JSONObject other = b.store.first("users", u -> Store.eq(u, "tel", tel) && !u.optBoolean("demo")
                && u.optLong("id") != selfUser);
        if (other != null && (selfUser > 0 || other.optJSONArray("roles") != null && other.optJSONArray("roles").length() > 0)) {
            return "该手机号已被其他账号使用";
        }
        return null;
    }

    private static void set(JSONObject row, JSONObject org, ShopInfoApi.Side side) throws Exception {
        JSONObject sent = org.optJSONObject("attachments");
        JSONObject attachments = new JSONObject();
        for (int i = 1; i <= 6; i++) {
            attachments.put(String.valueOf(i), sent == null ? "" : sent.optString(String.valueOf(i)).trim());
        }
        row.put("name", org.optString("name").trim()).put("address", org.optString("address").trim())
                .put("certificate_code", org.optString("certificate_code").trim())
                .put("longitude", org.optDouble("longitude", 0)).put("latitude", org.optDouble("latitude", 0))
                .put("attachments", attachments).put("shop_pic", attachments.optString("1"));
        if (side == ShopInfoApi.SUPPLIER) {
            row.put("profit_rate", org.optInt("profit_rate"));
        }
    }

    private static void setPerson(JSONObject user, JSONObject person) throws Exception {
        user.put("realname", person.optString("realname").trim()).put("tel", person.optString("tel").trim())
                .put("id_card", person.optString("id_card").trim().toUpperCase());
    }
}
