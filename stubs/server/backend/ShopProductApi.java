/* Stand-in for the app's own backend: the shop's own goods (shop_product): the products it sells (linked by
   barcode to a supplier's product, or its own), a barcode lookup among suppliers' products, and restock
   requests (purchases, status 100, to the product's supplier). Taking a product off sale keeps its row
   (status 0); adding the same barcode again puts it back on sale. Tables: shop_products, products, purchases. */
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopProductApi {
    /** The fields a shop product keeps of its own (PUT changes those sent). */
    static final String[] TEXTS = {"name", "barcode", "description", "picture", "spec", "unit"};
    static final String[] NUMBERS = {"shop_price", "old_number", "emerg_number", "default_batch"};

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/shop_product/shop/product", req -> list(b, req));
        b.route("POST", "/api/app/v0/shop_product/shop/product", req -> add(b, req));
        b.route("PUT", "/api/app/v0/shop_product/shop/product", req -> edit(b, req));
        b.route("DELETE", "/api/app/v0/shop_product/shop/product", req -> takeOff(b, req));
        b.route("GET", "/api/app/v0/shop_product/product", req -> lookup(b, req));
        b.route("POST", "/api/app/v0/shop_product/shop/purchase", req -> restock(b, req));
    }

    /** ?id&page&size: the shop's products on sale (one when id is given), by id. */
    static JSONObject list(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(ShopPurchaseApi.NO_SHOP);
        }
        long id = req.longParam("id", 0);
        List<JSONObject> rows = b.store.where("shop_products", r -> r.optLong("shop_id") == shop.optLong("id")
                && r.optInt("status") == 1 && (id == 0 || r.optLong("id") == id));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, r -> Views.shopProduct(b, r)));
    }

    /** JSON barcode, name, description, picture, spec, unit, shop_price (fen), old_number, emerg_number,
        default_batch. A supplier's on-sale product with the barcode becomes its supplier product; a price of 0
        (a clerk's add) takes the suggested price. */
    static JSONObject add(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(ShopPurchaseApi.NO_SHOP);
        }
        String barcode = req.param("barcode").trim();
        if (barcode.isEmpty()) {
            return Backend.fail("请输入商品条码");
        }
        if (req.param("name").trim().isEmpty()) {
            return Backend.fail("请输入商品名称");
        }
        long shopId = shop.optLong("id");
        JSONObject row = b.store.first("shop_products", r -> r.optLong("shop_id") == shopId && Store.eq(r, "barcode", barcode));
        if (row != null && row.optInt("status") == 1) {
            return Backend.fail("该商品已在店内销售");
        }
        JSONObject product = b.store.first("products", p -> Store.eq(p, "barcode", barcode) && p.optInt("status") == 1
                && Views.sameWorld(b, shop, p.optLong("supplier_id")));
        long price = Views.number(req, "shop_price", 0);
        if (price <= 0 && product != null) {
            price = product.optLong("suggest_price");
        }
        if (price <= 0) {
            return Backend.fail("请输入商品售价");
        }
        if (product != null && price < product.optLong("supplier_price")) {
            return Backend.fail("销售价必须大于供应价，请重新设置！");
        }
        if (row == null) {
            row = b.store.insert("shop_products", new JSONObject().put("shop_id", shopId));
        }
        for (String f : TEXTS) {
            row.put(f, req.param(f).trim());
        }
        for (String f : NUMBERS) {
            row.put(f, Views.number(req, f, 0));
        }
        row.put("shop_price", price).put("product_id", product == null ? 0 : product.optLong("id")).put("status", 1);
        return Backend.ok(Views.shopProduct(b, row), "添加成功");
    }

    /** JSON id and the fields to change (name, shop_price, emerg_number, default_batch, old_number, spec, unit,
        description, picture). */
    static JSONObject edit(Backend b, Request req) throws Exception {
        JSONObject row = mine(b, req);
        if (row == null) {
            return Backend.fail("该商品不存在或已下架");
        }
        JSONObject body = req.json();
        if (body.has("name") && req.param("name").trim().isEmpty()) {
            return Backend.fail("请输入商品名称");
        }
        if (body.has("shop_price") && Views.number(req, "shop_price", 0) <= 0) {
            return Backend.fail("请输入商品售价");
        }
        for (String f : TEXTS) {
            if (body.has(f) && !f.equals("barcode")) {
                row.put(f, req.param(f).trim());
            }
        }
        for (String f : NUMBERS) {
            if (body.has(f)) {
                row.put(f, Views.number(req, f, 0));
            }
        }
        return Backend.ok(Views.shopProduct(b, row), "修改成功");
    }

    /** {id, _method:delete}: off sale. */
    static JSONObject takeOff(Backend b, Request req) throws Exception {
        JSONObject row = mine(b, req);
        if (row == null) {
            return Backend.fail("该商品不存在或已下架");
        }
        row.put("status", 0);
        return Backend.ok(new JSONObject().put("id", row.optLong("id")), "下架成功");
    }

    /** The shop's on-sale product of ?id / JSON id, or null. */
    private static JSONObject mine(Backend b, Request req) {
        JSONObject shop = Views.shopOf(b, req);
        JSONObject row = b.store.find("shop_products", req.longParam("id", 0));
        return shop != null && row != null && row.optLong("shop_id") == shop.optLong("id") && row.optInt("status") == 1
                ? row : null;
    }

    /** ?barcode: the suppliers' on-sale products with it (Views.product; [] when none). */
    static JSONObject lookup(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(ShopPurchaseApi.NO_SHOP);
        }
        String barcode = req.param("barcode").trim();
        if (barcode.isEmpty()) {
            return Backend.fail("请输入商品条码");
        }
        List<JSONObject> rows = b.store.where("products", p -> Store.eq(p, "barcode", barcode) && p.optInt("status") == 1
                && Views.sameWorld(b, shop, p.optLong("supplier_id")));
        return Backend.ok(Views.all(rows, p -> Views.product(b, p, shop.optLong("id"))));
    }

    /** JSON {bulk:[{product_id, shop_batch}]}: one open restock request (status 100) per entry, to the product's
        supplier; answers the new rows (Views.purchase). */
    static JSONObject restock(Backend b, Request req) throws Exception {
        JSONObject shop = Views.shopOf(b, req);
        if (shop == null) {
            return Backend.fail(ShopPurchaseApi.NO_SHOP);
        }
        JSONArray bulk = req.json().optJSONArray("bulk");
        if (bulk == null || bulk.length() == 0) {
            return Backend.fail("请选择补货商品");
        }
        for (int i = 0; i < bulk.length(); i++) {
            JSONObject item = bulk.optJSONObject(i);
            JSONObject product = item == null ? null : b.store.find("products", item.optLong("product_id"));
            if (product == null || product.optInt("status") != 1 || !Views.sameWorld(b, shop, product.optLong("supplier_id"))) {
                return Backend.fail("该商品已下架，无法补货");
            }
            if (item.optLong("shop_batch") < 1) {
                return Backend.fail("请输入补货数量");
            }
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < bulk.length(); i++) {
            JSONObject item = bulk.optJSONObject(i);
            JSONObject product = b.store.find("products", item.optLong("product_id"));
            data.put(Views.purchase(b, b.store.insert("purchases", new JSONObject().put("shop_id", shop.optLong("id"))
                    .put("supplier_id", product.optLong("supplier_id")).put("product_id", product.optLong("id"))
                    .put("shop_batch", item.optLong("shop_batch")).put("supplier_batch", 0)
                    .put("purchase_status", Views.RESTOCK_OPEN).put("bulk_id", 0).put("is_auto", 0)
                    .put("user_id", req.user().optLong("id")))));
        }
        return Backend.ok(data, "补货申请已提交");
    }
}
