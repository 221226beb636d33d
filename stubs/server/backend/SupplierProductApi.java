/* Stand-in for the app's own backend: the supplier's goods (supplier_product): its products on sale, adding
   (by barcode, once per supplier; a delisted one comes back), editing and delisting (status 0; the mall no
   longer shows it). Prices in fen. Table: products. */
package backend;

import java.util.List;

import org.json.JSONObject;

class SupplierProductApi {
    static final String[] TEXTS = {"name", "description", "picture", "spec", "no", "unit"};
    static final String[] NUMBERS = {"supplier_price", "batch_number"};

    static void register(final Backend b) {
        b.route("GET", "/api/app/v0/supplier_product/supplier/product", req -> list(b, req));
        b.route("POST", "/api/app/v0/supplier_product/supplier/product", req -> add(b, req));
        b.route("PUT", "/api/app/v0/supplier_product/supplier/product", req -> edit(b, req));
        b.route("DELETE", "/api/app/v0/supplier_product/supplier/product", req -> delist(b, req));
    }

    /** ?name&barcode&no&page&size: the supplier's products on sale (Views.product), by id. */
    static JSONObject list(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(SupplierSupplyApi.NO_SUPPLIER);
        }
        String name = req.param("name").trim();
        String barcode = req.param("barcode").trim();
        String no = req.param("no").trim();
        List<JSONObject> rows = b.store.where("products", p -> p.optLong("supplier_id") == supplier.optLong("id")
                && p.optInt("status") == 1 && p.optString("name").contains(name) && p.optString("no").contains(no)
                && (barcode.isEmpty() || Store.eq(p, "barcode", barcode)));
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.page(rows, req, p -> Views.product(b, p, 0)));
    }

    /** JSON barcode, name, description, picture, spec, no, unit, supplier_price, batch_number. */
    static JSONObject add(Backend b, Request req) throws Exception {
        JSONObject supplier = Views.supplierOf(b, req);
        if (supplier == null) {
            return Backend.fail(SupplierSupplyApi.NO_SUPPLIER);
        }
        String barcode = req.param("barcode").trim();
        if (barcode.isEmpty()) {
            return Backend.fail("请扫描货品条码");
        }
        String error = check(req, true);
        if (error != null) {
            return Backend.fail(error);
        }
        long supplierId = supplier.optLong("id");
        JSONObject row = b.store.first("products", p -> p.optLong("supplier_id") == supplierId && Store.eq(p, "barcode", barcode));
        if (row != null && row.optInt("status") == 1) {
            return Backend.fail("该货品已存在，请勿重复添加");
        }
        if (row == null) {
            row = b.store.insert("products", new JSONObject().put("supplier_id", supplierId).put("barcode", barcode)
                    .put("suggest_price", 0).put("category_id", 0));
        }
        set(req, row, true);
        return Backend.ok(Views.product(b, row.put("status", 1), 0), "添加成功");
    }

    /** JSON id and the fields to change (as add, without barcode). */
    static JSONObject edit(Backend b, Request req) throws Exception {
        JSONObject row = mine(b, req);
        if (row == null) {
            return Backend.fail("该货品不存在或已下架");
        }
        String error = check(req, false);
        if (error != null) {
            return Backend.fail(error);
        }
        set(req, row, false);
        return Backend.ok(Views.product(b, row, 0), "修改成功");
    }

    /** {id, _method:delete}: delists the product. */
    static JSONObject delist(Backend b, Request req) throws Exception {
        JSONObject row = mine(b, req);
        if (row == null) {
            return Backend.fail("该货品不存在或已下架");
        }
        row.put("status", 0);
        return Backend.ok(new JSONObject().put("id", row.optLong("id")), "下架成功");
    }

    private static JSONObject mine(Backend b, Request req) {
        JSONObject supplier = Views.supplierOf(b, req);
        JSONObject row = b.store.find("products", req.longParam("id", 0));
        return supplier != null && row != null && row.optLong("supplier_id") == supplier.optLong("id")
                && row.optInt("status") == 1 ? row : null;
    }

    /** The error of the name, price and pack size sent (all required when adding), or null. */
    private static String check(Request req, boolean adding) {
        JSONObject body = req.json();
        if ((adding || body.has("name")) && req.param("name").trim().isEmpty()) {
            return "请输入货品名称";
        }
        if ((adding || body.has("supplier_price")) && Views.number(req, "supplier_price", 0) <= 0) {
            return "请输入供货价";
        }
        if ((adding || body.has("batch_number")) && Views.number(req, "batch_number", 0) <= 0) {
            return "请输入装件数量";
        }
        return null;
    }

    private static void set(Request req, JSONObject row, boolean adding) throws Exception {
        JSONObject body = req.json();
        for (String f : TEXTS) {
            if (adding || body.has(f)) {
                row.put(f, req.param(f).trim());
            }
        }
        for (String f : NUMBERS) {
            if (adding || body.has(f)) {
                row.put(f, Views.number(req, f, 0));
            }
        }
    }
}
