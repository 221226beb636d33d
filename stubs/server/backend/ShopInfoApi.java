/* Stand-in for the app's own backend: shop info and supplier info with their staff (a shop's clerks, role 4,
   managed by its owner, role 3; a supplier's couriers, role 6, managed by its manager, role 2) and the shop's
   deposit recharge (an unpaid order; nothing here pays it, so the balance stays). A staff row's id is the
   user id. Tables: shops, suppliers, users, tokens, deposit_orders. */
package backend;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopInfoApi {
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_PARTNER_ID = "1900000000";
    static final String ALIPAY_APP_ID = "2021000000000000";
    /** The signing key of the payment stand-ins (no payment service here). */
    static final String PAY_KEY = "backend-stand-in-pay-key";

    /** One kind of organisation: its table, the users' key to it, its manager and staff roles, its words. */
    static class Side {
        final String table, key, list, staff, manager, none;
        final long managerRole, staffRole;

        Side(String table, String key, String list, long managerRole, long staffRole, String manager, String staff,
             String none) {
            this.table = table;
            this.key = key;
            this.list = list;
            this.managerRole = managerRole;
            this.staffRole = staffRole;
            this.manager = manager;
            this.staff = staff;
            this.none = none;
        }
    }

    static final Side SHOP = new Side("shops", "shop_id", "shop_user", 3, 4, "店长", "店员", "您还没有加入店铺");
    static final Side SUPPLIER = new Side("suppliers", "supplier_id", "supplier_user", 2, 6, "厂家管理员", "送货员",
            "您还没有加入厂家");

    static void register(final Backend b) {
        for (final Side side : new Side[]{SHOP, SUPPLIER}) {
            String base = side == SHOP ? "/api/app/v0/shop_info/shop" : "/api/app/v0/supplier_info/supplier";
            b.route("GET", base, req -> info(b, req, side));
            b.route("POST", base + "/user", req -> addStaff(b, req, side));
            b.route("PUT", base + "/user", req -> editStaff(b, req, side));
            b.route("DELETE", base + "/user", req -> removeStaff(b, req, side));
        }
        b.route("POST", "/api/app/v0/shop_info/shop/deposit/pay", req -> pay(b, req));
    }

    /** The user's shop or supplier: name, no, shop_pic, amount (fen) or profit_rate, the staff list, dealer{}. */
    static JSONObject info(Backend b, Request req, Side side) throws Exception {
        JSONObject user = req.user();
        JSONObject row = b.store.find(side.table, user.optLong(side.key));
        if (row == null) {
            return Backend.fail(side.none);
        }
        long id = row.optLong("id");
        List<JSONObject> people = b.store.where("users", u -> u.optLong(side.key) == id
                && (Views.hasRole(u, side.managerRole) || Views.hasRole(u, side.staffRole)));
        people.sort((x, y) -> {
            int rank = Boolean.compare(!Views.hasRole(x, side.managerRole), !Views.hasRole(y, side.managerRole));
            return rank != 0 ? rank : Long.compare(x.optLong("id"), y.optLong("id"));
        });
        JSONArray list = new JSONArray();
        for (JSONObject u : people) {
            list.put(person(u, side));
        }
        JSONObject data = new JSONObject().put("id", id).put("name", row.optString("name")).put("no", row.optString("no"))
                .put("shop_pic", b.url(row.optString("shop_pic"))).put("address", row.optString("address"))
                .put(side.list, list);
        if (side == SHOP) {
            data.put("amount", row.optLong("amount"));
        } else {
            data.put("profit_rate", row.optString("profit_rate"));
        }
        JSONObject dealer = b.store.find("users", row.optLong("dealer_id"));
        if (dealer != null) {
            data.put("dealer", new JSONObject().put("user_id", dealer.optLong("id"))
                    .put("realname", dealer.optString("realname")).put("tel", dealer.optString("tel")));
        }
        return Backend.ok(data);
    }

    static JSONObject person(JSONObject u, Side side) throws Exception {
        return new JSONObject().put("id", u.optLong("id")).put("user_id", u.optLong("id"))
                .put("role_id", Views.hasRole(u, side.managerRole) ? side.managerRole : side.staffRole)
                .put("realname", u.optString("realname")).put("sex", u.optString("sex"))
                .put("tel", u.optString("tel")).put("id_card", u.optString("id_card"));
    }

    /** JSON realname, [sex,] tel, id_card: a new staff user (or a user with no roles left) joins. */
    static JSONObject addStaff(Backend b, Request req, Side side) throws Exception {
        JSONObject row = managed(b, req, side);
        if (row == null) {
            return Backend.fail("只有" + side.manager + "可以管理" + side.staff);
        }
        String tel = req.param("tel").trim();
        String error = checkPerson(b, req, 0);
        if (error != null) {
            return Backend.fail(error);
        }
        JSONObject user = b.store.first("users", u -> Store.eq(u, "tel", tel));
        if (user == null) {
            user = b.store.insert("users", new JSONObject().put("tel", tel).put("password", "").put("nickname", "")
                    .put("status", "1").put("attachments_1", "").put("openid", "").put("manager_id", 0)
                    .put("demo", row.optBoolean("demo")));
        }
        user.put("realname", req.param("realname").trim()).put("sex", req.param("sex").trim())
                .put("id_card", req.param("id_card").trim().toUpperCase()).put("roles", new JSONArray().put(side.staffRole))
                .put("shop_id", 0).put("supplier_id", 0).put(side.key, row.optLong("id"));
        return Backend.ok(person(user, side), "添加成功");
    }

    /** Form or JSON user_id, realname, tel, id_card. */
    static JSONObject editStaff(Backend b, Request req, Side side) throws Exception {
        JSONObject row = managed(b, req, side);
        if (row == null) {
            return Backend.fail("只有" + side.manager + "可以管理" + side.staff);
        }
        JSONObject user = staff(b, row, req.longParam("user_id", 0), side);
        if (user == null) {
            return Backend.fail("该" + side.staff + "不存在");
        }
        String error = checkPerson(b, req, user.optLong("id"));
        if (error != null) {
            return Backend.fail(error);
        }
        user.put("realname", req.param("realname").trim()).put("tel", req.param("tel").trim())
                .put("id_card", req.param("id_card").trim().toUpperCase());
        return Backend.ok(person(user, side), "修改成功");
    }

    /** {id (the user id), _method:delete}: the staff member leaves (role and membership) and is signed out. */
    static JSONObject removeStaff(Backend b, Request req, Side side) throws Exception {
        JSONObject row = managed(b, req, side);
        if (row == null) {
            return Backend.fail("只有" + side.manager + "可以管理" + side.staff);
        }
        JSONObject user = staff(b, row, req.longParam("id", req.longParam("user_id", 0)), side);
        if (user == null) {
            return Backend.fail("该" + side.staff + "不存在");
        }
        JSONArray roles = new JSONArray();
        for (long role : Backend.ids(user.optJSONArray("roles"))) {
            if (role != side.staffRole) {
                roles.put(role);
            }
        }
        long id = user.optLong("id");
        user.put("roles", roles).put(side.key, 0);
        b.store.remove("tokens", r -> r.optLong("user_id") == id);
        return Backend.ok(new JSONObject().put("id", id), "删除成功");
    }

    /** The signed-in manager's shop or supplier, or null when the user is not its manager. */
    private static JSONObject managed(Backend b, Request req, Side side) {
        JSONObject user = req.user();
        JSONObject row = b.store.find(side.table, user.optLong(side.key));
        return row != null && Views.hasRole(user, side.managerRole) ? row : null;
    }

    private static JSONObject staff(Backend b, JSONObject row, long userId, Side side) {
        JSONObject user = b.store.find("users", userId);
        return user != null && user.optLong(side.key) == row.optLong("id") && Views.hasRole(user, side.staffRole)
                && !Views.hasRole(user, side.managerRole) ? user : null;
    }

    /** The error of the realname, tel and id_card given, or null; the tel may be taken only by user self
        (or, when adding, by a user with no roles left). */
    private static String checkPerson(Backend b, Request req, long self) {
        String tel = req.param("tel").trim();
        String idCard = req.param("id_card").trim();
        if (req.param("realname").trim().isEmpty()) {
            return "请输入姓名";
        }
        if (!tel.matches("1\\d{10}")) {
            return "请输入正确的11位手机号码";
        }
        if (!idCard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return "请输入正确的身份证号";
        }
        JSONObject other = b.store.first("users", u -> Store.eq(u, "tel", tel) && u.optLong("id") != self);
        if (other != null && (self > 0 || other.optJSONArray("roles") != null && other.optJSONArray("roles").length() > 0)) {
            return "该手机号已被其他账号使用";
        }
        return null;
    }

    /** Form payment (3 WeChat, 2 Alipay) and amount (fen): an unpaid deposit order of the shop and what the
        payment SDK is started with: data.wxpay{appid, partnerid, prepayid, package, noncestr, timestamp, sign}
        or data.app_id + data.qs (the signed order string). */
    static JSONObject pay(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        JSONObject shop = b.store.find("shops", user.optLong("shop_id"));
        if (shop == null || !Views.hasRole(user, 3)) {
            return Backend.fail("只有店长可以充值");
        }
        String payment = req.param("payment").trim();
        long amount = req.longParam("amount", 0);
        if (!payment.equals("2") && !payment.equals("3")) {
            return Backend.fail("请选择支付方式");
        }
        if (amount <= 0) {
            return Backend.fail("请输入充值金额");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject order = b.store.insert("deposit_orders", new JSONObject().put("shop_id", shop.optLong("id"))
                .put("user_id", user.optLong("id")).put("payment", Integer.parseInt(payment)).put("amount", amount)
                .put("status", 0).put("created_at", now));
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000))
                + String.format("%06d", order.optLong("id"));
        order.put("no", no);
        JSONObject data = new JSONObject().put("no", no).put("amount", amount);
        Map<String, String> fields = new TreeMap<>();
        if (payment.equals("3")) {
            fields.put("appid", WX_APP_ID);
            fields.put("partnerid", WX_PARTNER_ID);
            fields.put("prepayid", "wx" + no + UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            fields.put("timestamp", String.valueOf(now));
            JSONObject wxpay = new JSONObject();
            for (Map.Entry<String, String> f : fields.entrySet()) {
                wxpay.put(f.getKey(), f.getValue());
            }
            wxpay.put("sign", hex(MessageDigest.getInstance("MD5").digest(
                    (join(fields, false) + "&key=" + PAY_KEY).getBytes(StandardCharsets.UTF_8))).toUpperCase());
            order.put("prepayid", fields.get("prepayid"));
            data.put("wxpay", wxpay);
        } else {
            fields.put("app_id", ALIPAY_APP_ID);
            fields.put("method", "alipay.trade.app.pay");
            fields.put("charset", "utf-8");
            fields.put("sign_type", "RSA2");
            fields.put("version", "1.0");
            fields.put("timestamp", Backend.time(now));
            fields.put("biz_content", new JSONObject().put("out_trade_no", no).put("subject", shop.optString("name") + "押金充值")
                    .put("total_amount", new BigDecimal(amount).movePointLeft(2).toPlainString())
                    .put("product_code", "QUICK_MSECURITY_PAY").toString());
            String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(
                    (join(fields, false) + PAY_KEY).getBytes(StandardCharsets.UTF_8)));
            data.put("app_id", ALIPAY_APP_ID).put("qs", join(fields, true) + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        }
        return Backend.ok(data, "订单已创建，请完成支付");
    }

    private static String join(Map<String, String> fields, boolean encode) throws Exception {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            out.append(out.length() == 0 ? "" : "&").append(f.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(f.getValue(), "UTF-8") : f.getValue());
        }
        return out.toString();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte x : bytes) {
            out.append(String.format("%02x", x));
        }
        return out.toString();
    }
}
