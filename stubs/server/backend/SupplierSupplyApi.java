/* Stand-in for the app's own backend: the supplier's supply tasks (supplier_supply: shops with open restock
   requests, their rows, supplying them as a new batch in delivery) and supply records (supplier_supply_history:
   batches and their rows). A batch number is yyyyMMdd + the batch id in 8 digits. Tables: purchases, bulks. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SupplierSupplyApi {
    static final String NO_SUPPLIER = "您还没有加入厂家";

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/supplier_supply/shop", req -> shops(b, req));
        b.route("GET", "/api/app/v0/supplier_supply/shop/purchase", req -> requests(b, req));
        b.route("PUT", "/api/app/v0/supplier_supply/shop/purchase", req -> supply(b, req));
        b.route("GET", "/api/app/v0/supplier_supply_history/shop/purchase/bulk/count", req -> bulkCount(b, req));
        b.route("GET", "/api/app/v0/supplier_supply_history/shop/purchase/bulk", req -> bulks(b, req));
        b.route("GET", "/api/app/v0/supplier_supply_history/shop/purchase", req -> rows(b, req));
    }

    /** ?name&id&page&size: the shops with open requests to the supplier, latest request first:
        {id, name, no, address, attachments_1, shop_user_name, shop_user_tel, count}. */
    static JSONObject shops(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(NO_SUPPLIER);
        }
        long shopId = req.longParam("id", 0);
        String name = req.param("name").trim();
        List<JSONObject> open = open(b, supplier.optLong("id"), 0);
        Views.newestFirst(open);
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject r : open) {
            JSONObject shop = b.store.find("shops", r.optLong("shop_id"));
            if (shop != null && !shops.contains(shop) && (shopId == 0 || shop.optLong("id") == shopId)
                    && shop.optString("name").contains(name)) {
                shops.add(shop);
            }
        }
        return Backend.ok(Views.page(shops, req, s -> {
            JSONObject owner = Views.member(b, "shop_id", s.optLong("id"), 3);
            return new JSONObject().put("id", s.optLong("id")).put("name", s.optString("name")).put("no", s.optString("no"))
                    .put("address", s.optString("address")).put("attachments_1", b.url(s.optString("shop_pic")))
                    .put("shop_user_name", Views.name(owner, "realname")).put("shop_user_tel", Views.name(owner, "tel"))
                    .put("count", open(b, supplier.optLong("id"), s.optLong("id")).size());
        }));
    }

    /** The open (100) requests to the supplier, of one shop when shopId > 0. */
    static List<JSONObject> open(Backend b, long supplierId, long shopId) {
        return b.store.where("purchases", r -> r.optLong("supplier_id") == supplierId
                && r.optInt("purchase_status") == Views.RESTOCK_OPEN && (shopId == 0 || r.optLong("shop_id") == shopId));
    }

    /** ?shop_id: the shop's open requests to the supplier (Views.purchase), oldest first. */
    static JSONObject requests(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(NO_SUPPLIER);
        }
        long shopId = req.longParam("shop_id", 0);
        if (shopId <= 0) {
            return Backend.fail("请选择店铺");
        }
        return Backend.ok(Views.all(open(b, supplier.optLong("id"), shopId), r -> Views.purchase(b, r)));
    }

    /** JSON {bulk:[{id, supplier_batch}]}: the open requests of one shop (each 0..shop_batch, not all 0) become a
        new batch in delivery (200) sent by the user. */
    static JSONObject supply(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(NO_SUPPLIER);
        }
        JSONArray items = req.json().optJSONArray("bulk");
        if (items == null || items.length() == 0) {
            return Backend.fail("请设置供货数量");
        }
        long shopId = 0;
        long total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject row = item == null ? null : b.store.find("purchases", item.optLong("id"));
            if (row == null || row.optLong("supplier_id") != supplier.optLong("id")
                    || row.optInt("purchase_status") != Views.RESTOCK_OPEN) {
                return Backend.fail("该批次不存在或已发起供货，请确认！");
            }
            if (shopId != 0 && row.optLong("shop_id") != shopId) {
                return Backend.fail("一次只能为一个店铺供货");
            }
            shopId = row.optLong("shop_id");
            long count = item.optLong("supplier_batch", -1);
            if (count < 0 || count > row.optLong("shop_batch")) {
                return Backend.fail("供货数量应在0到进货数之间");
            }
            total += count;
        }
        if (total == 0) {
            return Backend.fail("请设置供货数量");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject bulk = b.store.insert("bulks", new JSONObject().put("shop_id", shopId)
                .put("supplier_id", supplier.optLong("id")).put("purchase_status", Views.DELIVERING)
                .put("sender_user_id", req.user().optLong("id")).put("taker_user_id", 0).put("created_at", now));
        bulk.put("no", new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000)) + String.format("%08d", bulk.optLong("id")));
        for (int i = 0; i < items.length(); i++) {
            b.store.find("purchases", items.optJSONObject(i).optLong("id")).put("bulk_id", bulk.optLong("id"))
                    .put("supplier_batch", items.optJSONObject(i).optLong("supplier_batch"))
                    .put("purchase_status", Views.DELIVERING);
        }
        return Backend.ok(Views.bulk(b, bulk, false), "供货成功");
    }

    static JSONObject bulkCount(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        return supplier == null ? Backend.fail(NO_SUPPLIER) : Views.bulkCount(b, req, "supplier_id", supplier.optLong("id"));
    }

    /** The supplier's batches; name searches the shop name. */
    static JSONObject bulks(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        return supplier == null ? Backend.fail(NO_SUPPLIER) : Views.bulkList(b, req, "supplier_id", supplier.optLong("id"), false);
    }

    /** ?bulk_id&page&size: the rows of one of the supplier's batches. */
    static JSONObject rows(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(NO_SUPPLIER);
        }
        long bulkId = req.longParam("bulk_id", 0);
        List<JSONObject> rows = b.store.where("purchases", r -> r.optLong("supplier_id") == supplier.optLong("id")
                && r.optLong("bulk_id") > 0 && (bulkId == 0 || r.optLong("bulk_id") == bulkId));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, r -> Views.purchase(b, r)));
    }
}
