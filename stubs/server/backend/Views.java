/* Stand-in for the app's own backend: the rows of products, shop products, restock requests (purchases),
   batches (bulks) and signed shops / suppliers as the shop, supplier and dealer screens read them, and the
   batch lists and counts both sides filter the same way (shared by the Shop*, Supplier*, Sign and Team areas).
   Prices are in fen; created_at is shown as "yyyy-MM-dd HH:mm:ss". A demo shop or supplier only deals with demo
   ones (and a real one with real ones). */
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Views {
    static final int RESTOCK_OPEN = MainApi.RESTOCK_OPEN;
    static final int DELIVERING = MainApi.BULK_DELIVERING;
    static final int RECEIVED = 220;

    /** How a stored row is answered. */
    interface View {
        JSONObject of(JSONObject row) throws Exception;
    }

    /** One page (Backend.page) of the rows, each as the view answers it. */
    static JSONArray page(List<JSONObject> rows, Request req, View view) throws Exception {
        JSONArray page = Backend.page(rows, req);
        JSONArray data = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            data.put(view.of(page.optJSONObject(i)));
        }
        return data;
    }

    static JSONArray all(List<JSONObject> rows, View view) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            data.put(view.of(row));
        }
        return data;
    }

    static boolean hasRole(JSONObject user, long role) {
        return Backend.ids(user.optJSONArray("roles")).contains(role);
    }

    /** The first user of shops/suppliers row id (key "shop_id" or "supplier_id") with the role, or null. */
    static JSONObject member(Backend b, String key, long id, long role) {
        return b.store.first("users", u -> id > 0 && u.optLong(key) == id && hasRole(u, role));
    }

    /** The signed-in user's shop, or null. */
    static JSONObject shopOf(Backend b, Request req) {
        return b.store.find("shops", req.user().optLong("shop_id"));
    }

    /** The signed-in user's supplier, or null. */
    static JSONObject supplierOf(Backend b, Request req) {
        return b.store.find("suppliers", req.user().optLong("supplier_id"));
    }

    /** Whether the shop may deal with the supplier (both demo or both real). */
    static boolean sameWorld(Backend b, JSONObject shop, long supplierId) {
        JSONObject supplier = b.store.find("suppliers", supplierId);
        return supplier != null && supplier.optBoolean("demo") == shop.optBoolean("demo");
    }

    /** A whole number parameter sent as 12, "12" or "12.0"; def when absent or unreadable. */
    static long number(Request req, String name, long def) {
        try {
            return Math.round(Double.parseDouble(req.param(name).trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String name(JSONObject row, String field) {
        return row == null ? "" : row.optString(field);
    }

    static void newestFirst(List<JSONObject> rows) {
        rows.sort((x, y) -> x.optLong("created_at") != y.optLong("created_at")
                ? Long.compare(y.optLong("created_at"), x.optLong("created_at"))
                : Long.compare(y.optLong("id"), x.optLong("id")));
    }

    /** The shop's on-sale shop product of a supplier product, or null. */
    static JSONObject selling(Backend b, long shopId, long productId) {
        return b.store.first("shop_products", r -> shopId > 0 && r.optLong("shop_id") == shopId
                && r.optLong("product_id") == productId && r.optInt("status") == 1);
    }

    /** A supplier product; shop_product_id is the shop's shop product selling it (0 when none). */
    static JSONObject product(Backend b, JSONObject p, long shopId) throws Exception {
        JSONObject supplier = b.store.find("suppliers", p.optLong("supplier_id"));
        JSONObject sold = selling(b, shopId, p.optLong("id"));
        return new JSONObject().put("id", p.optLong("id")).put("product_id", p.optLong("id"))
                .put("supplier_id", p.optLong("supplier_id")).put("supplier_name", name(supplier, "name"))
                .put("barcode", p.optString("barcode")).put("name", p.optString("name"))
                .put("description", p.optString("description")).put("picture", b.url(p.optString("picture")))
                .put("spec", p.optString("spec")).put("no", p.optString("no")).put("product_no", p.optString("no"))
                .put("unit", p.optString("unit")).put("supplier_price", p.optLong("supplier_price"))
                .put("suggest_price", p.optLong("suggest_price")).put("batch_number", p.optLong("batch_number"))
                .put("category_id", p.optLong("category_id")).put("status", p.optInt("status"))
                .put("shop_product_id", sold == null ? 0 : sold.optLong("id"))
                .put("created_at", Backend.time(p.optLong("created_at")));
    }

    /** A product in a shop (its own copy of name, price...; supplier fields from the linked product, if any).
        Stock: old_number (typed in) + total_number (units received: supplier_batch x batch_number of 220 rows). */
    static JSONObject shopProduct(Backend b, JSONObject sp) throws Exception {
        long productId = sp.optLong("product_id");
        JSONObject p = productId > 0 ? b.store.find("products", productId) : null;
        JSONObject supplier = p == null ? null : b.store.find("suppliers", p.optLong("supplier_id"));
        long received = 0;
        for (JSONObject r : b.store.where("purchases", r -> productId > 0 && r.optLong("product_id") == productId
                && r.optLong("shop_id") == sp.optLong("shop_id") && r.optInt("purchase_status") == RECEIVED)) {
            received += r.optLong("supplier_batch") * (p == null ? 0 : p.optLong("batch_number"));
        }
        return new JSONObject().put("id", sp.optLong("id")).put("shop_product_id", sp.optLong("id"))
                .put("shop_id", sp.optLong("shop_id")).put("product_id", p == null ? 0 : productId)
                .put("supplier_id", p == null ? 0 : p.optLong("supplier_id")).put("supplier_name", name(supplier, "name"))
                .put("supplier_price", p == null ? 0 : p.optLong("supplier_price"))
                .put("suggest_price", p == null ? 0 : p.optLong("suggest_price"))
                .put("product_no", name(p, "no")).put("no", name(p, "no"))
                .put("batch_number", p == null ? 0 : p.optLong("batch_number"))
                .put("barcode", sp.optString("barcode")).put("name", sp.optString("name"))
                .put("description", sp.optString("description")).put("picture", b.url(sp.optString("picture")))
                .put("spec", sp.optString("spec")).put("unit", sp.optString("unit"))
                .put("shop_price", sp.optLong("shop_price")).put("old_number", sp.optLong("old_number"))
                .put("total_number", received).put("emerg_number", sp.optLong("emerg_number"))
                .put("default_batch", sp.optLong("default_batch"))
                .put("created_at", Backend.time(sp.optLong("created_at")));
    }

    /** A restock request row with its product, shop, supplier and batch number. */
    static JSONObject purchase(Backend b, JSONObject r) throws Exception {
        JSONObject p = b.store.find("products", r.optLong("product_id"));
        JSONObject shop = b.store.find("shops", r.optLong("shop_id"));
        JSONObject supplier = b.store.find("suppliers", r.optLong("supplier_id"));
        JSONObject bulk = b.store.find("bulks", r.optLong("bulk_id"));
        return new JSONObject().put("id", r.optLong("id")).put("bulk_id", r.optLong("bulk_id"))
                .put("no", name(bulk, "no")).put("shop_id", r.optLong("shop_id")).put("shop_name", name(shop, "name"))
                .put("supplier_id", r.optLong("supplier_id")).put("supplier_name", name(supplier, "name"))
                .put("supplier_user_tel", name(member(b, "supplier_id", r.optLong("supplier_id"), 2), "tel"))
                .put("product_id", r.optLong("product_id")).put("product_name", name(p, "name"))
                .put("product_no", name(p, "no")).put("product_spec", name(p, "spec"))
                .put("product_picture", p == null ? "" : b.url(p.optString("picture")))
                .put("product_unit", name(p, "unit")).put("product_barcode", name(p, "barcode"))
                .put("product_description", name(p, "description"))
                .put("supplier_price", p == null ? 0 : p.optLong("supplier_price"))
                .put("batch_number", p == null ? 0 : p.optLong("batch_number"))
                .put("shop_batch", r.optLong("shop_batch")).put("supplier_batch", r.optLong("supplier_batch"))
                .put("is_auto", r.optInt("is_auto")).put("purchase_status", r.optInt("purchase_status"))
                .put("created_at", Backend.time(r.optLong("created_at")));
    }

    /** A batch; attachments_1 is the other side's picture (the supplier's for the shop, the shop's for the supplier). */
    static JSONObject bulk(Backend b, JSONObject bulk, boolean forShop) throws Exception {
        JSONObject shop = b.store.find("shops", bulk.optLong("shop_id"));
        JSONObject supplier = b.store.find("suppliers", bulk.optLong("supplier_id"));
        JSONObject owner = member(b, "shop_id", bulk.optLong("shop_id"), 3);
        JSONObject sender = b.store.find("users", bulk.optLong("sender_user_id"));
        JSONObject taker = b.store.find("users", bulk.optLong("taker_user_id"));
        long id = bulk.optLong("id");
        return new JSONObject().put("id", id).put("no", bulk.optString("no"))
                .put("purchase_status", bulk.optInt("purchase_status"))
                .put("created_at", Backend.time(bulk.optLong("created_at")))
                .put("shop_id", bulk.optLong("shop_id")).put("shop_name", name(shop, "name"))
                .put("shop_no", name(shop, "no")).put("shop_address", name(shop, "address"))
                .put("shop_latitude", shop == null ? 0 : shop.optDouble("latitude"))
                .put("shop_longitude", shop == null ? 0 : shop.optDouble("longitude"))
                .put("shop_user_name", name(owner, "realname")).put("shop_user_tel", name(owner, "tel"))
                .put("supplier_id", bulk.optLong("supplier_id")).put("supplier_name", name(supplier, "name"))
                .put("supplier_user_tel", name(member(b, "supplier_id", bulk.optLong("supplier_id"), 2), "tel"))
                .put("attachments_1", b.url(name(forShop ? supplier : shop, "shop_pic")))
                .put("sender_name", name(sender, "realname")).put("sender_tel", name(sender, "tel"))
                .put("taker_name", name(taker, "realname")).put("taker_tel", name(taker, "tel"))
                .put("product_count", b.store.count("purchases", r -> r.optLong("bulk_id") == id));
    }

    /** A signed shop or supplier (side ShopInfoApi.SHOP or SUPPLIER) as the signing and team screens read it:
        attachments_1..6 (the six photos; 1 falls back to the picture), user{user_id, realname, tel, id_card} (its
        manager, {} when none), created_at as text; a supplier also profit_rate. */
    static JSONObject signed(Backend b, JSONObject row, ShopInfoApi.Side side) throws Exception {
        JSONObject attachments = row.optJSONObject("attachments");
        JSONObject manager = member(b, side.key, row.optLong("id"), side.managerRole);
        JSONObject data = new JSONObject().put("id", row.optLong("id")).put("name", row.optString("name"))
                .put("no", row.optString("no")).put("address", row.optString("address"))
                .put("longitude", row.optDouble("longitude", 0)).put("latitude", row.optDouble("latitude", 0))
                .put("certificate_code", row.optString("certificate_code")).put("shop_pic", b.url(row.optString("shop_pic")))
                .put("dealer_id", row.optLong("dealer_id")).put("created_at", Backend.time(row.optLong("created_at")));
        for (int i = 1; i <= 6; i++) {
            String path = attachments == null ? "" : attachments.optString(String.valueOf(i));
            data.put("attachments_" + i, b.url(i == 1 && path.isEmpty() ? row.optString("shop_pic") : path));
        }
        if (side == ShopInfoApi.SUPPLIER) {
            data.put("profit_rate", row.optInt("profit_rate"));
        }
        return data.put("user", manager == null ? new JSONObject() : new JSONObject().put("id", manager.optLong("id"))
                .put("user_id", manager.optLong("id")).put("realname", manager.optString("realname"))
                .put("sex", manager.optString("sex")).put("tel", manager.optString("tel"))
                .put("id_card", manager.optString("id_card")));
    }

    /** ?date_from&date_to: [{purchase_status, count}] of the batches of a shop or supplier (key shop_id or
        supplier_id) in delivery (200) and received (220). */
    static JSONObject bulkCount(Backend b, Request req, String key, long id) throws Exception {
        JSONArray data = new JSONArray();
        for (int status : new int[]{DELIVERING, RECEIVED}) {
            data.put(new JSONObject().put("purchase_status", status).put("count", b.store.count("bulks",
                    r -> r.optLong(key) == id && r.optInt("purchase_status") == status
                            && Backend.inDates(r.optLong("created_at"), req))));
        }
        return Backend.ok(data);
    }

    /** ?name&id&no&purchase_status&date_from&date_to&page&size: the batches of a shop or supplier, newest first;
        name searches the other side's name, no the batch number. */
    static JSONObject bulkList(Backend b, Request req, String key, long id, boolean forShop) throws Exception {
        String name = req.param("name").trim();
        String no = req.param("no").trim();
        String status = req.param("purchase_status").trim();
        long bulkId = req.longParam("id", 0);
        List<JSONObject> rows = b.store.where("bulks", r -> r.optLong(key) == id
                && (bulkId == 0 || r.optLong("id") == bulkId) && r.optString("no").contains(no)
                && (status.isEmpty() || r.optString("purchase_status").equals(status))
                && Backend.inDates(r.optLong("created_at"), req)
                && Views.name(b.store.find(forShop ? "suppliers" : "shops", r.optLong(forShop ? "supplier_id" : "shop_id")),
                "name").contains(name));
        newestFirst(rows);
        return Backend.ok(page(rows, req, r -> bulk(b, r, forShop)));
    }
}
