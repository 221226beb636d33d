/* Stand-in for the app's own backend: the shop's mall (shop_purchase: categories, products, suppliers and their
   products) and its purchase records (shop_purchase_history: batches, their rows, open restock requests,
   confirming receipt, cancelling a request). Tables: categories, products, suppliers, purchases, bulks. */
package backend;

import java.util.List;

import org.json.JSONObject;

class ShopPurchaseApi {
    static final String NO_SHOP = "您还没有加入店铺";

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/shop_purchase/shop/purchase/category", req -> categories(b, req));
        b.route("GET", "/api/app/v0/shop_purchase/shop/purchase/product", req -> mall(b, req));
        b.route("GET", "/api/app/v0/shop_purchase/supplier/product", req -> supplierProducts(b, req));
        b.route("GET", "/api/app/v0/shop_purchase/supplier", req -> supplier(b, req));
        b.route("GET", "/api/app/v0/shop_purchase_history/shop/purchase/bulk/count", req -> bulkCount(b, req));
        b.route("GET", "/api/app/v0/shop_purchase_history/shop/purchase/bulk", req -> bulks(b, req));
        b.route("PUT", "/api/app/v0/shop_purchase_history/shop/purchase/bulk", req -> receive(b, req));
        b.route("GET", "/api/app/v0/shop_purchase_history/shop/purchase", req -> purchases(b, req));
        b.route("DELETE", "/api/app/v0/shop_purchase_history/shop/purchase", req -> cancel(b, req));
    }

    /** [{id, name, category ("1" products, "2" suppliers), type ("all" = no filter)}] by sort. */
    static JSONObject categories(Backend b, Request req) throws Exception {
        req.user();
        List<JSONObject> rows = b.store.where("categories", r -> true);
        rows.sort((x, y) -> x.optInt("sort") != y.optInt("sort") ? x.optInt("sort") - y.optInt("sort")
                : Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.all(rows, r -> new JSONObject().put("id", r.optLong("id")).put("name", r.optString("name"))
                .put("category", r.optString("category")).put("type", r.optString("type"))));
    }

    /** ?category_id&barcode&name&page&size: on-sale products of a product category (Views.product), or for a
        supplier category the suppliers of that kind selling something ({id, name, no, picture, attachments_1}). */
    static JSONObject mall(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        JSONObject category = b.store.find("categories", req.longParam("category_id", 0));
        boolean all = category == null || category.optString("type").equals("all");
        long categoryId = all ? -1 : category.optLong("id");
        String barcode = req.param("barcode").trim();
        String name = req.param("name").trim();
        List<JSONObject> products = b.store.where("products", p -> p.optInt("status") == 1
                && Views.sameWorld(b, shop, p.optLong("supplier_id")) && (barcode.isEmpty() || Store.eq(p, "barcode", barcode)));
        if (category != null && category.optString("category").equals("2")) {
            List<JSONObject> suppliers = b.store.where("suppliers", s -> (categoryId < 0 || s.optLong("category_id") == categoryId)
                    && s.optString("name").contains(name) && products.stream().anyMatch(p -> p.optLong("supplier_id") == s.optLong("id")));
            return Backend.ok(Views.page(suppliers, req, s -> supplierView(b, s)));
        }
        products.removeIf(p -> !p.optString("name").contains(name) || categoryId >= 0 && p.optLong("category_id") != categoryId);
        Views.newestFirst(products);
        return Backend.ok(Views.page(products, req, p -> Views.product(b, p, shop.optLong("id"))));
    }

    /** ?supplier_id&name&page&size: the supplier's on-sale products. */
    static JSONObject supplierProducts(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        long supplierId = req.longParam("supplier_id", 0);
        if (!Views.sameWorld(b, shop, supplierId)) {
            return Backend.fail("厂家不存在");
        }
        String name = req.param("name").trim();
        List<JSONObject> rows = b.store.where("products", p -> p.optLong("supplier_id") == supplierId
                && p.optInt("status") == 1 && p.optString("name").contains(name));
        Views.newestFirst(rows);
        return Backend.ok(Views.page(rows, req, p -> Views.product(b, p, shop.optLong("id"))));
    }

    /** ?supplier_id: the supplier (attachments_1 is its picture). */
    static JSONObject supplier(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        long supplierId = req.longParam("supplier_id", 0);
        if (!Views.sameWorld(b, shop, supplierId)) {
            return Backend.fail("厂家不存在");
        }
        return Backend.ok(supplierView(b, b.store.find("suppliers", supplierId)));
    }

    static JSONObject supplierView(Backend b, JSONObject s) throws Exception {
        String picture = b.url(s.optString("shop_pic"));
        return new JSONObject().put("id", s.optLong("id")).put("name", s.optString("name")).put("no", s.optString("no"))
                .put("address", s.optString("address")).put("picture", picture).put("attachments_1", picture)
                .put("supplier_user_tel", Views.name(Views.member(b, "supplier_id", s.optLong("id"), 2), "tel"));
    }

    static JSONObject bulkCount(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        return shop == null ? Backend.fail(NO_SHOP) : Views.bulkCount(b, req, "shop_id", shop.optLong("id"));
    }

    /** The shop's batches; name searches the supplier name. */
    static JSONObject bulks(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        return shop == null ? Backend.fail(NO_SHOP) : Views.bulkList(b, req, "shop_id", shop.optLong("id"), true);
    }

    /** JSON {id}: the shop confirms a batch in delivery: it and its rows become 220, the user is the taker. */
    static JSONObject receive(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        JSONObject bulk = b.store.find("bulks", req.longParam("id", 0));
        if (bulk == null || bulk.optLong("shop_id") != shop.optLong("id")) {
            return Backend.fail("该批次不存在");
        }
        if (bulk.optInt("purchase_status") != Views.DELIVERING) {
            return Backend.fail("该批次已确认收货");
        }
        long now = System.currentTimeMillis() / 1000;
        bulk.put("purchase_status", Views.RECEIVED).put("taker_user_id", req.user().optLong("id")).put("taken_at", now);
        for (JSONObject r : b.store.where("purchases", r -> r.optLong("bulk_id") == bulk.optLong("id"))) {
            r.put("purchase_status", Views.RECEIVED);
        }
        return Backend.ok(Views.bulk(b, bulk, true), "确认收货成功");
    }

    /** ?bulk_id&product_name&purchase_status&date_from&date_to&page&size: the shop's restock rows, newest first. */
    static JSONObject purchases(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        long bulkId = req.longParam("bulk_id", 0);
        String status = req.param("purchase_status").trim();
        String name = req.param("product_name").trim();
        List<JSONObject> rows = b.store.where("purchases", r -> r.optLong("shop_id") == shop.optLong("id")
                && (bulkId == 0 || r.optLong("bulk_id") == bulkId)
                && (status.isEmpty() || r.optString("purchase_status").equals(status))
                && Backend.inDates(r.optLong("created_at"), req)
                && Views.name(b.store.find("products", r.optLong("product_id")), "name").contains(name));
        Views.newestFirst(rows);
        return Backend.ok(Views.page(rows, req, r -> Views.purchase(b, r)));
    }

    /** {id, _method:delete}: withdraws an open (100) restock request of the shop. */
    static JSONObject cancel(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(NO_SHOP);
        }
        long id = req.longParam("id", 0);
        JSONObject row = b.store.find("purchases", id);
        if (row == null || row.optLong("shop_id") != shop.optLong("id")) {
            return Backend.fail("该补货申请不存在");
        }
        if (row.optInt("purchase_status") != Views.RESTOCK_OPEN) {
            return Backend.fail("厂家已供货，无法撤销");
        }
        b.store.remove("purchases", r -> r.optLong("id") == id);
        return Backend.ok(new JSONObject().put("id", id), "撤销成功");
    }
}
