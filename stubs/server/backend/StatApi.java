/* Stand-in for the app's own backend: sales figures of a shop (shop_sale_stat, its owner) and supply figures of a
   supplier (supplier_sale_stat, its manager), all worked out from the store for ?date_from&date_to:
   - a shop's orders (table orders: shop_id, user_id (cashier), payment 1 微信支付 / 2 支付宝 / 3 现金支付 / 4 会员支付,
     items [{shop_product_id, number, price}]): total_fee = price x number; supply_fee = the linked supplier
     product's supplier_price x number; shop_profit = total_fee - supply_fee;
   - a supplier's income: supplier_profit = supply_fee x (100 - profit_rate) / 100 of each item sold of its products;
   - a supplier's supplies: its batches in delivery or received (bulks 200/220, by the batch's time): supply_fee =
     supplier_batch x batch_number x supplier_price of their rows, supply_number = batches (per product: packs).
   Money is in fen, except in the four ranking lists (user, product, supply fee, supply number), whose amounts the
   app shows as they come: yuan with two decimals. Day rows are the days with records, newest first. A seeded
   order or withdrawal may give days_ago and time ("HH:mm") instead of created_at: resolved at start. */
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class StatApi {
    static final String[] PAYMENTS = {"", "微信支付", "支付宝", "现金支付", "会员支付"};
    static final String SHOP = "/api/app/v0/shop_sale_stat";
    static final String SUPPLIER = "/api/app/v0/supplier_sale_stat";

    /** A figure of a record (order, sold item or batch). */
    interface Value {
        long of(JSONObject r);
    }

    static void register(final Backend b) throws Exception {
        resolveDays(b, "orders");
        for (JSONObject o : b.store.where("orders", o -> !o.has("no"))) {
            o.put("no", day(o.optLong("created_at")).replace("-", "") + String.format("%02d%05d", o.optLong("shop_id"), o.optLong("id")));
        }
        Value profit = o -> fees(b, o)[0] - fees(b, o)[1];
        Value total = o -> fees(b, o)[0];
        Value one = o -> 1;
        b.route("GET", SHOP + "/bill/fund", req -> shopFund(b, req));
        b.route("GET", SHOP + "/bill/fund/stat", req -> shop(b, req, rows -> stat(rows, req, profit, "profit", false)));
        b.route("GET", SHOP + "/bill/fund/detail", req -> orders(b, req));
        b.route("GET", SHOP + "/bill/fund/day/stat", req -> shop(b, req, rows -> stat(rows, req, profit, "profit", true)));
        b.route("GET", SHOP + "/bill/fund/day/detail", req -> shop(b, req, rows -> days(rows, req, profit, "shop_profit")));
        b.route("GET", SHOP + "/shop/order/fee/day/stat", req -> shop(b, req, rows -> stat(rows, req, total, "fee", true)));
        b.route("GET", SHOP + "/shop/order/fee/day/detail", req -> shop(b, req, rows -> days(rows, req, total, "total_fee")));
        b.route("GET", SHOP + "/shop/order/sale/day/stat", req -> shop(b, req, rows -> stat(rows, req, one, "number", true)));
        b.route("GET", SHOP + "/shop/order/sale/day/detail", req -> shop(b, req, rows -> days(rows, req, one, "sale_number")));
        b.route("GET", SHOP + "/shop/order/detail", req -> orderItems(b, req));
        b.route("GET", SHOP + "/shop/order/payment", req -> shop(b, req, rows -> payments(rows, req, one)));
        b.route("GET", SHOP + "/shop/order/payment/fee", req -> shop(b, req, rows -> payments(rows, req, total)));
        b.route("GET", SHOP + "/shop/order/user", req -> shop(b, req, rows -> cashiers(b, rows, req)));
        b.route("GET", SHOP + "/shop/order/product", req -> shop(b, req, rows -> soldProducts(b, rows, req)));
        Value income = r -> r.optLong("supplier_profit");
        Value supplyFee = r -> r.optLong("supply_fee");
        b.route("GET", SUPPLIER + "/bill/fund", req -> supplierFund(b, req));
        b.route("GET", SUPPLIER + "/bill/fund/day/stat", req -> sold(b, req, rows -> stat(rows, req, income, "profit", true)));
        b.route("GET", SUPPLIER + "/bill/fund/day/detail", req -> sold(b, req, rows -> days(rows, req, income, "supplier_profit")));
        b.route("GET", SUPPLIER + "/shop/purchase/day/stat", req -> supplied(b, req, rows -> stat(rows, req, supplyFee, "fee", true)));
        b.route("GET", SUPPLIER + "/shop/purchase/day/detail", req -> supplied(b, req, rows -> days(rows, req, supplyFee, "supply_fee")));
        b.route("GET", SUPPLIER + "/shop/purchase/bulk/day/stat", req -> supplied(b, req, rows -> stat(rows, req, one, "number", true)));
        b.route("GET", SUPPLIER + "/shop/purchase/bulk/day/detail", req -> supplied(b, req, rows -> days(rows, req, one, "supply_number")));
        b.route("GET", SUPPLIER + "/shop/purchase/fee", req -> suppliedProducts(b, req, "supply_fee"));
        b.route("GET", SUPPLIER + "/shop/purchase/number", req -> suppliedProducts(b, req, "supply_number"));
    }

    /** What a handler answers from the owner's records. */
    interface Answer {
        Object of(List<JSONObject> rows) throws Exception;
    }

    /** The signed-in owner's shop (role 3), or null. */
    static JSONObject ownShop(Backend b, Request req) {
        JSONObject shop = Views.shopOf(b, req);
        return shop != null && Views.hasRole(req.user(), 3) ? shop : null;
    }

    /** The signed-in manager's supplier (role 2), or null. */
    static JSONObject ownSupplier(Backend b, Request req) {
        JSONObject supplier = Views.supplierOf(b, req);
        return supplier != null && Views.hasRole(req.user(), 2) ? supplier : null;
    }

    /** The answer over the owner's shop's orders. */
    static JSONObject shop(Backend b, Request req, Answer answer) throws Exception {
        JSONObject shop = ownShop(b, req);
        return shop == null ? Backend.fail("只有店长可以查看销售统计") : Backend.ok(answer.of(shopOrders(b, shop.optLong("id"))));
    }

    /** The answer over the items sold of the manager's supplier's products. */
    static JSONObject sold(Backend b, Request req, Answer answer) throws Exception {
        JSONObject supplier = ownSupplier(b, req);
        return supplier == null ? Backend.fail("只有厂家管理员可以查看供货统计") : Backend.ok(answer.of(soldItems(b, supplier)));
    }

    /** The answer over the manager's supplier's batches. */
    static JSONObject supplied(Backend b, Request req, Answer answer) throws Exception {
        JSONObject supplier = ownSupplier(b, req);
        return supplier == null ? Backend.fail("只有厂家管理员可以查看供货统计") : Backend.ok(answer.of(batches(b, supplier.optLong("id"))));
    }

    /** {amount (available to withdraw), total_amount (today's profit), sale_amount (today's sales), sale_number
        (today's orders)}. */
    static JSONObject shopFund(Backend b, Request req) throws Exception {
        JSONObject shop = ownShop(b, req);
        if (shop == null) {
            return Backend.fail("只有店长可以查看销售统计");
        }
        long profit = 0, sales = 0, count = 0;
        for (JSONObject o : shopOrders(b, shop.optLong("id"))) {
            if (day(o.optLong("created_at")).equals(day(System.currentTimeMillis() / 1000))) {
                long[] fees = fees(b, o);
                profit += fees[0] - fees[1];
                sales += fees[0];
                count++;
            }
        }
        return Backend.ok(new JSONObject().put("amount", WithdrawApi.available(b, "shop", shop.optLong("id")))
                .put("total_amount", profit).put("sale_amount", sales).put("sale_number", count));
    }

    /** {amount (available to withdraw), total_amount (today's income), total_supply_fee, supply_number (batches)
        and total_supply_number (packs) of today}. */
    static JSONObject supplierFund(Backend b, Request req) throws Exception {
        JSONObject supplier = ownSupplier(b, req);
        if (supplier == null) {
            return Backend.fail("只有厂家管理员可以查看供货统计");
        }
        String today = day(System.currentTimeMillis() / 1000);
        long income = 0, fee = 0, batches = 0, packs = 0;
        for (JSONObject r : soldItems(b, supplier)) {
            income += day(r.optLong("created_at")).equals(today) ? r.optLong("supplier_profit") : 0;
        }
        for (JSONObject r : batches(b, supplier.optLong("id"))) {
            if (day(r.optLong("created_at")).equals(today)) {
                fee += r.optLong("supply_fee");
                packs += r.optLong("packs");
                batches++;
            }
        }
        return Backend.ok(new JSONObject().put("amount", WithdrawApi.available(b, "supplier", supplier.optLong("id")))
                .put("total_amount", income).put("total_supply_fee", fee).put("supply_number", batches)
                .put("total_supply_number", packs));
    }

    /** ?date_from&date_to&no&page&size: the shop's orders (order), newest first; no searches the order number. */
    static JSONObject orders(Backend b, Request req) throws Exception {
        JSONObject shop = ownShop(b, req);
        if (shop == null) {
            return Backend.fail("只有店长可以查看销售统计");
        }
        String no = req.param("no").trim();
        List<JSONObject> rows = b.store.where("orders", o -> o.optLong("shop_id") == shop.optLong("id")
                && o.optString("no").contains(no) && Backend.inDates(o.optLong("created_at"), req));
        Views.newestFirst(rows);
        return Backend.ok(Views.page(rows, req, o -> order(b, o)));
    }

    /** ?order_no: the order's items [{shop_product_id, product_name, price, total_number, total_fee, supply_fee}]. */
    static JSONObject orderItems(Backend b, Request req) throws Exception {
        JSONObject shop = ownShop(b, req);
        if (shop == null) {
            return Backend.fail("只有店长可以查看销售统计");
        }
        JSONObject o = b.store.first("orders", r -> r.optLong("shop_id") == shop.optLong("id")
                && Store.eq(r, "no", req.param("order_no").trim()));
        if (o == null) {
            return Backend.fail("小票不存在");
        }
        JSONArray data = new JSONArray();
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject sp = b.store.find("shop_products", item.optLong("shop_product_id"));
            data.put(new JSONObject().put("shop_product_id", item.optLong("shop_product_id"))
                    .put("product_name", Views.name(sp, "name")).put("price", item.optLong("price"))
                    .put("total_number", item.optLong("number"))
                    .put("total_fee", item.optLong("price") * item.optLong("number")).put("supply_fee", supplyFee(b, item)));
        }
        return Backend.ok(data);
    }

    /** An order: {id, no, shop_id, user_id, saler_name, payment, payment_name, total_fee, supply_fee, shop_profit,
        total_number (units), created_at}. */
    static JSONObject order(Backend b, JSONObject o) throws Exception {
        long[] fees = fees(b, o);
        int payment = o.optInt("payment");
        return new JSONObject().put("id", o.optLong("id")).put("no", o.optString("no")).put("shop_id", o.optLong("shop_id"))
                .put("user_id", o.optLong("user_id"))
                .put("saler_name", Views.name(b.store.find("users", o.optLong("user_id")), "realname"))
                .put("payment", payment).put("payment_name", payment > 0 && payment < PAYMENTS.length ? PAYMENTS[payment] : "")
                .put("total_fee", fees[0]).put("supply_fee", fees[1]).put("shop_profit", fees[0] - fees[1])
                .put("total_number", fees[2]).put("created_at", Backend.time(o.optLong("created_at")));
    }

    /** {total_<key>, max_<key>} of the records in the dates: the sum, and the largest record (or day). */
    static JSONObject stat(List<JSONObject> rows, Request req, Value value, String key, boolean perDay) throws Exception {
        long sum = 0, max = 0;
        if (perDay) {
            for (long v : byDay(rows, req, value).values()) {
                sum += v;
                max = Math.max(max, v);
            }
        } else {
            for (JSONObject r : rows) {
                if (Backend.inDates(r.optLong("created_at"), req)) {
                    sum += value.of(r);
                    max = Math.max(max, value.of(r));
                }
            }
        }
        return new JSONObject().put("total_" + key, sum).put("max_" + key, max);
    }

    /** One page of [{date, <key>}], a row per day with records in the dates, newest first. */
    static JSONArray days(List<JSONObject> rows, Request req, Value value, String key) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> d : byDay(rows, req, value).entrySet()) {
            list.add(new JSONObject().put("date", d.getKey()).put(key, d.getValue()));
        }
        list.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
        return Backend.page(list, req);
    }

    static Map<String, Long> byDay(List<JSONObject> rows, Request req, Value value) {
        Map<String, Long> days = new LinkedHashMap<>();
        for (JSONObject r : rows) {
            if (Backend.inDates(r.optLong("created_at"), req)) {
                String d = day(r.optLong("created_at"));
                days.put(d, (days.containsKey(d) ? days.get(d) : 0) + value.of(r));
            }
        }
        return days;
    }

    /** [{payment, name, count}] for the four ways of paying: orders (one) or money (total fee) in the dates. */
    static JSONArray payments(List<JSONObject> orders, Request req, Value value) throws Exception {
        JSONArray data = new JSONArray();
        for (int p = 1; p < PAYMENTS.length; p++) {
            long count = 0;
            for (JSONObject o : orders) {
                count += o.optInt("payment") == p && Backend.inDates(o.optLong("created_at"), req) ? value.of(o) : 0;
            }
            data.put(new JSONObject().put("payment", p).put("name", PAYMENTS[p]).put("count", count));
        }
        return data;
    }

    /** Per cashier in the dates: [{user_id, realname, sale_amount (yuan), sale_number (orders)}], most sold first. */
    static JSONArray cashiers(Backend b, List<JSONObject> orders, Request req) throws Exception {
        Map<Long, long[]> sums = new LinkedHashMap<>();
        for (JSONObject o : orders) {
            if (Backend.inDates(o.optLong("created_at"), req)) {
                long[] s = sums.computeIfAbsent(o.optLong("user_id"), k -> new long[2]);
                s[0] += fees(b, o)[0];
                s[1]++;
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, long[]> s : sums.entrySet()) {
            rows.add(new JSONObject().put("user_id", s.getKey())
                    .put("realname", Views.name(b.store.find("users", s.getKey()), "realname"))
                    .put("amount", s.getValue()[0]).put("sale_amount", yuan(s.getValue()[0])).put("sale_number", s.getValue()[1]));
        }
        return ranked(rows, "amount");
    }

    /** Per product in the dates: [{shop_product_id, name, product_name, sale_number (units), sale_amount (yuan)}],
        most units first. */
    static JSONArray soldProducts(Backend b, List<JSONObject> orders, Request req) throws Exception {
        Map<Long, long[]> sums = new LinkedHashMap<>();
        for (JSONObject o : orders) {
            JSONArray items = o.optJSONArray("items");
            if (!Backend.inDates(o.optLong("created_at"), req)) {
                continue;
            }
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                long[] s = sums.computeIfAbsent(item.optLong("shop_product_id"), k -> new long[2]);
                s[0] += item.optLong("number");
                s[1] += item.optLong("number") * item.optLong("price");
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, long[]> s : sums.entrySet()) {
            String name = Views.name(b.store.find("shop_products", s.getKey()), "name");
            rows.add(new JSONObject().put("shop_product_id", s.getKey()).put("name", name).put("product_name", name)
                    .put("sale_number", s.getValue()[0]).put("amount", s.getValue()[1]).put("sale_amount", yuan(s.getValue()[1])));
        }
        return ranked(rows, "sale_number");
    }

    /** Per product supplied in the dates (rows of the supplier's batches, by the batch's time): [{product_id, name,
        product_name, no, supply_fee (yuan), supply_number (packs)}], the largest key first. */
    static JSONObject suppliedProducts(Backend b, Request req, String key) throws Exception {
        JSONObject supplier = ownSupplier(b, req);
        if (supplier == null) {
            return Backend.fail("只有厂家管理员可以查看供货统计");
        }
        Map<Long, long[]> sums = new LinkedHashMap<>();
        for (JSONObject bulk : batches(b, supplier.optLong("id"))) {
            if (!Backend.inDates(bulk.optLong("created_at"), req)) {
                continue;
            }
            for (JSONObject r : b.store.where("purchases", r -> r.optLong("bulk_id") == bulk.optLong("id"))) {
                JSONObject p = b.store.find("products", r.optLong("product_id"));
                long[] s = sums.computeIfAbsent(r.optLong("product_id"), k -> new long[2]);
                s[0] += r.optLong("supplier_batch") * (p == null ? 0 : p.optLong("batch_number") * p.optLong("supplier_price"));
                s[1] += r.optLong("supplier_batch");
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, long[]> s : sums.entrySet()) {
            JSONObject p = b.store.find("products", s.getKey());
            rows.add(new JSONObject().put("product_id", s.getKey()).put("name", Views.name(p, "name"))
                    .put("product_name", Views.name(p, "name")).put("no", Views.name(p, "no"))
                    .put("fee", s.getValue()[0]).put("supply_fee", yuan(s.getValue()[0])).put("supply_number", s.getValue()[1]));
        }
        return Backend.ok(ranked(rows, key.equals("supply_fee") ? "fee" : "supply_number"));
    }

    private static JSONArray ranked(List<JSONObject> rows, String key) {
        rows.sort((x, y) -> Long.compare(y.optLong(key), x.optLong(key)));
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            r.remove("amount");
            r.remove("fee");
            data.put(r);
        }
        return data;
    }

    static List<JSONObject> shopOrders(Backend b, long shopId) {
        return b.store.where("orders", o -> o.optLong("shop_id") == shopId);
    }

    /** {total_fee, supply_fee, units} of an order. */
    static long[] fees(Backend b, JSONObject o) {
        long[] fees = new long[3];
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            fees[0] += item.optLong("price") * item.optLong("number");
            fees[1] += supplyFee(b, item);
            fees[2] += item.optLong("number");
        }
        return fees;
    }

    /** supplier_price x number when the item's shop product is linked to a supplier's product, else 0. */
    static long supplyFee(Backend b, JSONObject item) {
        JSONObject sp = b.store.find("shop_products", item.optLong("shop_product_id"));
        JSONObject p = sp == null ? null : b.store.find("products", sp.optLong("product_id"));
        return p == null ? 0 : p.optLong("supplier_price") * item.optLong("number");
    }

    /** The items sold of the supplier's products: [{created_at, product_id, number, supply_fee, supplier_profit}]. */
    static List<JSONObject> soldItems(Backend b, JSONObject supplier) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : b.store.where("orders", o -> true)) {
            JSONArray items = o.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject sp = b.store.find("shop_products", item.optLong("shop_product_id"));
                JSONObject p = sp == null ? null : b.store.find("products", sp.optLong("product_id"));
                if (p != null && p.optLong("supplier_id") == supplier.optLong("id")) {
                    long fee = supplyFee(b, item);
                    rows.add(new JSONObject().put("created_at", o.optLong("created_at")).put("product_id", p.optLong("id"))
                            .put("number", item.optLong("number")).put("supply_fee", fee)
                            .put("supplier_profit", Math.round(fee * (100 - supplier.optInt("profit_rate")) / 100.0)));
                }
            }
        }
        return rows;
    }

    /** The supplier's batches in delivery or received: [{id, created_at, supply_fee, packs}]. */
    static List<JSONObject> batches(Backend b, long supplierId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bulk : b.store.where("bulks", r -> r.optLong("supplier_id") == supplierId
                && (r.optInt("purchase_status") == Views.DELIVERING || r.optInt("purchase_status") == Views.RECEIVED))) {
            long fee = 0, packs = 0;
            for (JSONObject r : b.store.where("purchases", r -> r.optLong("bulk_id") == bulk.optLong("id"))) {
                JSONObject p = b.store.find("products", r.optLong("product_id"));
                fee += r.optLong("supplier_batch") * (p == null ? 0 : p.optLong("batch_number") * p.optLong("supplier_price"));
                packs += r.optLong("supplier_batch");
            }
            rows.add(new JSONObject().put("id", bulk.optLong("id")).put("created_at", bulk.optLong("created_at"))
                    .put("supply_fee", fee).put("packs", packs));
        }
        return rows;
    }

    /** The total income of a shop (its orders' profit) or a supplier (its items' supplier_profit). */
    static long earned(Backend b, String side, long id) throws Exception {
        long sum = 0;
        if (side.equals("shop")) {
            for (JSONObject o : shopOrders(b, id)) {
                sum += fees(b, o)[0] - fees(b, o)[1];
            }
        } else {
            for (JSONObject r : soldItems(b, b.store.find("suppliers", id))) {
                sum += r.optLong("supplier_profit");
            }
        }
        return sum;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String yuan(long fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /** Seeded rows with days_ago and time ("HH:mm") get created_at: that many days before today, at that time. */
    static void resolveDays(Backend b, String table) throws Exception {
        for (JSONObject r : b.store.where(table, r -> r.has("days_ago") && !r.has("created_at"))) {
            String[] hm = r.optString("time", "12:00").split(":");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -r.optInt("days_ago"));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            c.set(Calendar.MINUTE, hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
            c.set(Calendar.SECOND, 0);
            r.put("created_at", c.getTimeInMillis() / 1000);
        }
    }
}
