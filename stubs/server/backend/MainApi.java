/* Stand-in for the app's own backend: what the main screen loads (module grid with counts, news banner,
   second contact, push messages). Tables: modules, news, contacts, messages; counts read purchases and bulks. */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MainApi {
    static final int RESTOCK_OPEN = 100;
    static final int BULK_DELIVERING = 200;

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/module", req -> modules(b, req));
        b.route("GET", "/api/app/v0/news_manage/news", req -> news(b, req));
        b.route("GET", "/api/app/v0/contact", req -> contact(b, req));
        b.route("POST", "/api/app/v0/contact", req -> saveContact(b, req));
        b.route("GET", "/api/app/v0/xmpush", req -> messages(b, req));
    }

    /** The modules of the user's roles (in demo mode ?type=shop|factory picks role 3 or 2), by sort. */
    static JSONObject modules(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        List<Long> roles = Backend.ids(user.optJSONArray("roles"));
        String type = req.param("type");
        if (req.preview && (type.equals("shop") || type.equals("factory"))) {
            roles = new ArrayList<>();
            roles.add(type.equals("shop") ? 3L : 2L);
        }
        final List<Long> mine = roles;
        List<JSONObject> rows = b.store.where("modules", m -> {
            for (long role : Backend.ids(m.optJSONArray("roles"))) {
                if (mine.contains(role)) {
                    return true;
                }
            }
            return false;
        });
        rows.sort((x, y) -> x.optInt("sort") != y.optInt("sort") ? x.optInt("sort") - y.optInt("sort")
                : Long.compare(x.optLong("id"), y.optLong("id")));
        JSONArray data = new JSONArray();
        for (JSONObject m : rows) {
            data.put(new JSONObject().put("id", m.optLong("id")).put("name", m.optString("name"))
                    .put("description", m.optString("description")).put("icon_path", b.url(m.optString("icon")))
                    .put("count", count(b, m.optString("name"), user)));
        }
        return Backend.ok(data);
    }

    /** The badge of a module: shops with open restock requests, or batches on their way. */
    static int count(Backend b, String module, JSONObject user) {
        long shop = user.optLong("shop_id");
        long supplier = user.optLong("supplier_id");
        switch (module) {
            case "supplier_supply":
                List<Long> shops = new ArrayList<>();
                for (JSONObject p : b.store.where("purchases", r -> r.optLong("supplier_id") == supplier
                        && r.optInt("purchase_status") == RESTOCK_OPEN)) {
                    if (!shops.contains(p.optLong("shop_id"))) {
                        shops.add(p.optLong("shop_id"));
                    }
                }
                return supplier > 0 ? shops.size() : 0;
            case "shop_purchase_history":
                return shop > 0 ? b.store.count("bulks", r -> r.optLong("shop_id") == shop
                        && r.optInt("purchase_status") == BULK_DELIVERING) : 0;
            case "supplier_supply_history":
                return supplier > 0 ? b.store.count("bulks", r -> r.optLong("supplier_id") == supplier
                        && r.optInt("purchase_status") == BULK_DELIVERING) : 0;
            default:
                return 0;
        }
    }

    /** The banner: published news, by sort then newest first, as {webslider:[{id, title, litpic, url}]}. */
    static JSONObject news(Backend b, Request req) throws Exception {
        req.user();
        List<JSONObject> rows = b.store.where("news", r -> r.optInt("status") == 1);
        rows.sort((x, y) -> x.optInt("sort") != y.optInt("sort") ? x.optInt("sort") - y.optInt("sort")
                : Long.compare(y.optLong("id"), x.optLong("id")));
        JSONArray slider = new JSONArray();
        for (JSONObject n : rows) {
            slider.put(new JSONObject().put("id", n.optLong("id")).put("title", n.optString("title"))
                    .put("litpic", b.url(n.optString("litpic"))).put("url", b.url(n.optString("url"))));
        }
        return Backend.ok(new JSONObject().put("webslider", slider));
    }

    /** The user's second contact as an array: empty until one is posted. */
    static JSONObject contact(Backend b, Request req) throws Exception {
        long id = req.user().optLong("id");
        JSONArray data = new JSONArray();
        for (JSONObject c : b.store.where("contacts", r -> r.optLong("user_id") == id)) {
            data.put(new JSONObject().put("id", c.optLong("id")).put("contact_realname", c.optString("contact_realname"))
                    .put("contact_tel", c.optString("contact_tel")));
        }
        return Backend.ok(data);
    }

    /** Form contact_realname, contact_tel: sets (or replaces) the user's second contact. */
    static JSONObject saveContact(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        String name = req.param("contact_realname").trim();
        String tel = req.param("contact_tel").trim();
        if (name.isEmpty()) {
            return Backend.fail("请输入联系人姓名");
        }
        if (tel.isEmpty()) {
            return Backend.fail("请输入联系人电话");
        }
        if (!tel.matches("1\\d{10}")) {
            return Backend.fail("联系人电话格式不正确");
        }
        long id = user.optLong("id");
        JSONObject row = b.store.first("contacts", r -> r.optLong("user_id") == id);
        if (row == null) {
            row = b.store.insert("contacts", new JSONObject().put("user_id", id));
        }
        row.put("contact_realname", name).put("contact_tel", tel);
        return Backend.ok(new JSONObject().put("id", row.optLong("id")).put("contact_realname", name)
                .put("contact_tel", tel), "提交成功");
    }

    /** The user's messages with id above ?id=, oldest first: {id, title, content, url, extra, created_at}. */
    static JSONObject messages(Backend b, Request req) throws Exception {
        long id = req.user().optLong("id");
        long after = req.longParam("id", 0);
        List<JSONObject> rows = b.store.where("messages", r -> r.optLong("user_id") == id && r.optLong("id") > after);
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.all(rows, m -> message(b, m)));
    }

    /** A messages row as the app reads it (also sent over the push socket). */
    static JSONObject message(Backend b, JSONObject m) throws Exception {
        JSONObject item = new JSONObject().put("id", m.optLong("id")).put("title", m.optString("title"))
                .put("content", m.optString("content")).put("url", b.url(m.optString("url")))
                .put("created_at", m.optLong("created_at"));
        if (m.optJSONObject("extra") != null) {
            item.put("extra", m.optJSONObject("extra"));
        }
        return item;
    }
}
