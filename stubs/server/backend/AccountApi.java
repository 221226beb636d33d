/* Stand-in for the app's own backend: sign-in endpoints (login by password, SMS code or WeChat openid,
   SMS codes, logout, demo login), registration and profile (/dealer), password reset, WeChat binding,
   feedback and the cashier login. Tables: users, roles, tokens, sms_codes, contacts, feedback,
   cashier_logins. */
package backend;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend b) {
        b.route("POST", "/api/app/v0/login", req -> login(b, req));
        b.route("POST", "/api/app/v0/verify_code", req -> sendCode(b, req));
        b.route("POST", "/api/app/v0/logout", req -> logout(b, req));
        b.route("POST", "/api/app/preview/v0/login", req -> demoLogin(b, req));
        b.route("POST", "/api/app/v0/dealer", req -> profile(b, req));
        b.route("PUT", "/api/app/v0/password", req -> password(b, req));
        b.route("POST", "/api/app/v0/check_verify_code", req -> checkCode(b, req));
        b.route("POST", "/api/app/v0/feedback", req -> feedback(b, req));
        b.route("POST", "/api/app/v0/wx", req -> bindWeChat(b, req));
        b.route("POST", "/api/app/v0/shop_login", req -> cashierLogin(b, req));
    }

    /** Form tel, type, password, verify_code, openid. type "password", "sms" or "wechat" picks the check;
        any other type goes by the field filled in (openid, else verify_code, else password). */
    static JSONObject login(Backend b, Request req) throws Exception {
        String tel = given(req.param("tel"));
        String password = given(req.param("password"));
        String code = given(req.param("verify_code"));
        String openid = given(req.param("openid"));
        String type = req.param("type");
        if (!type.equals("password") && !type.equals("sms") && !type.equals("wechat")) {
            type = !openid.isEmpty() ? "wechat" : !code.isEmpty() ? "sms" : "password";
        }
        JSONObject user;
        if (type.equals("wechat")) {
            if (openid.isEmpty()) {
                return Backend.fail("微信授权失败，请重试");
            }
            user = b.store.first("users", u -> Store.eq(u, "openid", openid) && !u.optBoolean("demo"));
            if (user == null) {
                return Backend.fail("该微信号未绑定账号，请先用手机号登录");
            }
        } else {
            if (tel.isEmpty()) {
                return Backend.fail("请输入手机号");
            }
            user = b.store.first("users", u -> Store.eq(u, "tel", tel) && !u.optBoolean("demo"));
            if (user == null) {
                return Backend.fail("该手机号未注册");
            }
            if (type.equals("sms")) {
                if (code.isEmpty()) {
                    return Backend.fail("请输入验证码");
                }
                if (!useCode(b, tel, code)) {
                    return Backend.fail("验证码错误");
                }
            } else {
                if (password.isEmpty()) {
                    return Backend.fail("请输入密码");
                }
                if (!password.equals(user.optString("password"))) {
                    return Backend.fail("密码错误");
                }
            }
        }
        return Backend.ok(session(b, user), "登录成功");
    }

    /** Form type "shop" (the demo shop owner) or "factory" (the demo supplier manager). */
    static JSONObject demoLogin(Backend b, Request req) throws Exception {
        String type = req.param("type");
        int role = type.equals("shop") ? 3 : type.equals("factory") ? 2 : 0;
        JSONObject user = b.store.first("users",
                u -> u.optBoolean("demo") && Backend.ids(u.optJSONArray("roles")).contains((long) role));
        if (user == null) {
            return Backend.fail("体验类型错误");
        }
        return Backend.ok(session(b, user), "登录成功");
    }

    /** Makes a random 6-digit code for tel; the log line stands in for the SMS gateway. */
    static JSONObject sendCode(Backend b, Request req) throws Exception {
        String tel = req.param("tel").trim();
        if (tel.isEmpty()) {
            return Backend.fail("请输入手机号");
        }
        if (!tel.matches("1\\d{10}")) {
            return Backend.fail("手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        b.store.insert("sms_codes", new JSONObject().put("tel", tel).put("code", code).put("used", false));
        System.out.println("[sms] " + tel + " " + code);
        return Backend.ok(new JSONObject(), "验证码已发送");
    }

    /** The app clears its token before the request goes out, so it sends the ended one as form token. */
    static JSONObject logout(Backend b, Request req) throws Exception {
        String token = req.token().isEmpty() ? given(req.param("token")) : req.token();
        if (b.userOfToken(token) == null) {
            throw new Backend.HttpError(401, "未登录");
        }
        b.store.remove("tokens", r -> Store.eq(r, "token", token));
        return Backend.ok(new JSONObject(), "已退出登录");
    }

    /** The newest unused code sent to tel matches: it is used up. */
    static boolean useCode(Backend b, String tel, String code) throws Exception {
        JSONObject sent = matchingCode(b, tel, code);
        if (sent == null) {
            return false;
        }
        sent.put("used", true);
        return true;
    }

    /** The newest unused code sent to tel when it equals code, else null. */
    static JSONObject matchingCode(Backend b, String tel, String code) {
        List<JSONObject> codes = b.store.where("sms_codes", r -> Store.eq(r, "tel", tel) && !r.optBoolean("used"));
        if (codes.isEmpty() || code.isEmpty() || !codes.get(codes.size() - 1).optString("code").equals(code)) {
            return null;
        }
        return codes.get(codes.size() - 1);
    }

    /** JSON realname, id_card, password [, address, attachments{"1","2"} (ID card photos), contact_realname,
        contact_tel]. With a token: the signed-in user's profile (first login). Without one, tel + verify_code
        register a new account (role 1, 业务员) that can then log in by password. Answers like login. */
    static JSONObject profile(Backend b, Request req) throws Exception {
        JSONObject user = b.userOfToken(req.token());
        String tel = given(req.param("tel"));
        if (user == null && tel.isEmpty()) {
            req.user();
        }
        String realname = given(req.param("realname"));
        String idCard = given(req.param("id_card")).toUpperCase();
        String password = given(req.param("password"));
        if (realname.isEmpty()) {
            return Backend.fail("请输入真实姓名");
        }
        if (!idCard.matches("\\d{15}|\\d{17}[0-9X]")) {
            return Backend.fail("身份证号格式不正确");
        }
        if (password.isEmpty()) {
            return Backend.fail("请设置登录密码");
        }
        boolean register = user == null;
        if (register) {
            if (!tel.matches("1\\d{10}")) {
                return Backend.fail("手机号格式不正确");
            }
            if (b.store.first("users", u -> Store.eq(u, "tel", tel) && !u.optBoolean("demo")) != null) {
                return Backend.fail("该手机号已注册，请直接登录");
            }
            if (!useCode(b, tel, given(req.param("verify_code")))) {
                return Backend.fail("验证码错误");
            }
            user = b.store.insert("users", new JSONObject().put("tel", tel).put("nickname", "").put("sex", "")
                    .put("status", "1").put("attachments_1", "").put("roles", new JSONArray().put(1))
                    .put("shop_id", 0).put("supplier_id", 0).put("openid", "").put("manager_id", 0).put("demo", false));
        }
        user.put("realname", realname).put("id_card", idCard).put("password", password);
        if (!given(req.param("address")).isEmpty()) {
            user.put("address", given(req.param("address")));
        }
        if (req.json().optJSONObject("attachments") != null) {
            user.put("attachments", req.json().optJSONObject("attachments"));
        }
        String contactName = given(req.param("contact_realname"));
        String contactTel = given(req.param("contact_tel"));
        if (!contactName.isEmpty() && !contactTel.isEmpty()) {
            long id = user.optLong("id");
            JSONObject contact = b.store.first("contacts", r -> r.optLong("user_id") == id);
            if (contact == null) {
                contact = b.store.insert("contacts", new JSONObject().put("user_id", id));
            }
            contact.put("contact_realname", contactName).put("contact_tel", contactTel);
        }
        return Backend.ok(session(b, user), register ? "注册成功" : "资料设置成功");
    }

    /** Form tel, verify_code, password: a new password for the account of tel; the code is used up. */
    static JSONObject password(Backend b, Request req) throws Exception {
        String tel = given(req.param("tel"));
        String password = given(req.param("password"));
        JSONObject user = b.store.first("users", u -> Store.eq(u, "tel", tel) && !u.optBoolean("demo"));
        if (user == null) {
            return Backend.fail("该手机号未注册");
        }
        if (password.isEmpty()) {
            return Backend.fail("请输入新密码");
        }
        if (!useCode(b, tel, given(req.param("verify_code")))) {
            return Backend.fail("验证码错误");
        }
        user.put("password", password);
        return Backend.ok(new JSONObject(), "密码修改成功");
    }

    /** JSON tel, verify_code: data.is_match "1" when it is the newest unused code of tel (not used up here). */
    static JSONObject checkCode(Backend b, Request req) throws Exception {
        String tel = given(req.param("tel"));
        if (tel.isEmpty()) {
            return Backend.fail("请输入手机号").put("data", "请输入手机号");
        }
        boolean match = matchingCode(b, tel, given(req.param("verify_code"))) != null;
        return Backend.ok(new JSONObject().put("is_match", match ? "1" : "0"), match ? "验证码正确" : "验证码错误");
    }

    /** Form content: kept in feedback with the user. */
    static JSONObject feedback(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        String content = given(req.param("content"));
        if (content.isEmpty()) {
            return Backend.fail("请输入反馈内容");
        }
        JSONObject row = b.store.insert("feedback", new JSONObject().put("user_id", user.optLong("id"))
                .put("tel", user.optString("tel")).put("content", content));
        return Backend.ok(new JSONObject().put("id", row.optLong("id")), "提交成功，感谢您的反馈");
    }

    /** Form openid, unionid, headimgurl, sex: binds the WeChat account to the user (then usable by login). */
    static JSONObject bindWeChat(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        String openid = given(req.param("openid"));
        if (openid.isEmpty()) {
            return Backend.fail("微信授权失败，请重试");
        }
        long id = user.optLong("id");
        if (b.store.first("users", u -> Store.eq(u, "openid", openid) && u.optLong("id") != id) != null) {
            return Backend.fail("该微信号已绑定其他账号");
        }
        user.put("openid", openid).put("unionid", given(req.param("unionid")));
        return Backend.ok(new JSONObject().put("openid", openid), "绑定成功");
    }

    /** Form mac, token (the code the cashier shows): signs that cashier in for the user's shop. */
    static JSONObject cashierLogin(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        String mac = given(req.param("mac"));
        String code = given(req.param("token"));
        if (mac.isEmpty() || code.isEmpty()) {
            return Backend.fail("请扫描收银机指定二维码");
        }
        JSONObject shop = b.store.find("shops", user.optLong("shop_id"));
        if (shop == null) {
            return Backend.fail("只有店铺人员可以登录收银机");
        }
        b.store.remove("cashier_logins", r -> Store.eq(r, "mac", mac));
        b.store.insert("cashier_logins", new JSONObject().put("mac", mac).put("token", code)
                .put("user_id", user.optLong("id")).put("shop_id", shop.optLong("id")));
        return Backend.ok(new JSONObject().put("mac", mac).put("shop_id", shop.optLong("id"))
                .put("shop_name", shop.optString("name")), "收银机登录成功");
    }

    /** A new token for the user (a real account's earlier tokens end: one device at a time) and the user. */
    static JSONObject session(Backend b, JSONObject user) throws Exception {
        long id = user.optLong("id");
        if (!user.optBoolean("demo")) {
            b.store.remove("tokens", r -> r.optLong("user_id") == id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        b.store.insert("tokens", new JSONObject().put("token", token).put("user_id", id));
        return new JSONObject().put("token", token).put("user", userView(b, user));
    }

    /** The user as DataDisposeLayer.updataInf reads it; roles as {id, name, is_bind}. */
    static JSONObject userView(Backend b, JSONObject user) throws Exception {
        JSONArray roles = new JSONArray();
        for (long roleId : Backend.ids(user.optJSONArray("roles"))) {
            JSONObject role = b.store.find("roles", roleId);
            roles.put(new JSONObject().put("id", roleId).put("name", role == null ? "" : role.optString("name"))
                    .put("is_bind", roleId == 1 && user.optLong("manager_id") > 0 ? 1 : 0));
        }
        return new JSONObject().put("id", user.optLong("id")).put("realname", user.optString("realname"))
                .put("nickname", user.optString("nickname")).put("sex", user.optString("sex"))
                .put("tel", user.optString("tel")).put("id_card", user.optString("id_card"))
                .put("status", user.optString("status")).put("attachments_1", b.url(user.optString("attachments_1")))
                .put("roles", roles);
    }

    /** The app builds its forms by concatenation, so a null argument arrives as "null". */
    private static String given(String value) {
        return value.equals("null") ? "" : value.trim();
    }
}
