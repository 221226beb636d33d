/* Stand-in for the app's own backend: withdrawing the income of a shop (shop_sale_stat/bill/withdraw, by its
   owner) or a supplier (supplier_sale_stat/bill/withdraw, by its manager) to one of the user's bank cards, and
   the bank cards (/user/bank). Available = the income (StatApi.earned) less the withdrawals not rejected; an
   application takes all of it, and the bank's fee (THIRD_RATE %) comes off: real_amount = amount - third_fee.
   apply_status: 0 审核中, 1 已到账, 2 已驳回 (nothing here moves it on). Money in fen. A card number is kept as
   its digits, as the app reads it back. Tables: withdrawals, user_banks. */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class WithdrawApi {
    static final String THIRD_RATE = "0.6";
    static final String[] STATUS = {"审核中", "已到账", "已驳回"};

    static void register(final Backend b) throws Exception {
        StatApi.resolveDays(b, "withdrawals");
        for (final String side : new String[]{"shop", "supplier"}) {
            String base = (side.equals("shop") ? StatApi.SHOP : StatApi.SUPPLIER) + "/bill/withdraw";
            b.route("GET", base, req -> history(b, req, side));
            b.route("POST", base, req -> apply(b, req, side));
            b.route("GET", base + "/calc", req -> calc(b, req, side));
        }
        b.route("GET", "/api/app/v0/user/bank", req -> banks(b, req));
        b.route("POST", "/api/app/v0/user/bank", req -> addBank(b, req));
        b.route("DELETE", "/api/app/v0/user/bank", req -> removeBank(b, req));
    }

    /** The signed-in owner's shop id or manager's supplier id, 0 when the user is neither. */
    static long owner(Backend b, Request req, String side) {
        JSONObject row = side.equals("shop") ? StatApi.ownShop(b, req) : StatApi.ownSupplier(b, req);
        return row == null ? 0 : row.optLong("id");
    }

    static String notOwner(String side) {
        return side.equals("shop") ? "只有店长可以提现" : "只有厂家管理员可以提现";
    }

    /** The income not yet withdrawn (withdrawals pending or paid count, rejected ones do not). */
    static long available(Backend b, String side, long id) throws Exception {
        long taken = 0;
        for (JSONObject w : b.store.where("withdrawals", w -> w.optString("side").equals(side)
                && w.optLong("owner_id") == id && w.optInt("apply_status") != 2)) {
            taken += w.optLong("amount");
        }
        return StatApi.earned(b, side, id) - taken;
    }

    static long fee(long amount) {
        return new BigDecimal(amount).multiply(new BigDecimal(THIRD_RATE))
                .divide(new BigDecimal(100), 0, RoundingMode.HALF_UP).longValue();
    }

    /** {amount (available), third_fee, third_rate (percent), real_amount, text}. */
    static JSONObject calc(Backend b, Request req, String side) throws Exception {
        long id = owner(b, req, side);
        if (id == 0) {
            return Backend.fail(notOwner(side));
        }
        long amount = Math.max(0, available(b, side, id));
        long fee = fee(amount);
        String text = amount > 0 ? "本次可提现" + StatApi.yuan(amount) + "元，额外扣除" + StatApi.yuan(fee) + "元手续费（费率"
                + THIRD_RATE + "%），实际到账" + StatApi.yuan(amount - fee) + "元" : "暂无可提现金额";
        return Backend.ok(new JSONObject().put("amount", amount).put("third_fee", fee).put("third_rate", THIRD_RATE)
                .put("real_amount", amount - fee).put("text", text));
    }

    /** JSON {user_bank_id}: a withdrawal of all that is available to that card of the user (status 0). */
    static JSONObject apply(Backend b, Request req, String side) throws Exception {
        long id = owner(b, req, side);
        if (id == 0) {
            return Backend.fail(notOwner(side));
        }
        JSONObject user = req.user();
        JSONObject card = b.store.find("user_banks", req.longParam("user_bank_id", 0));
        if (card == null || card.optLong("user_id") != user.optLong("id")) {
            return Backend.fail("请选择银行卡");
        }
        long amount = available(b, side, id);
        if (amount <= 0) {
            return Backend.fail("暂无可提现金额");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject w = b.store.insert("withdrawals", new JSONObject().put("side", side).put("owner_id", id)
                .put("user_id", user.optLong("id")).put("user_bank_id", card.optLong("id"))
                .put("username", card.optString("username")).put("card", card.optString("card"))
                .put("address", card.optString("address")).put("amount", amount).put("third_fee", fee(amount))
                .put("third_rate", THIRD_RATE).put("real_amount", amount - fee(amount)).put("apply_status", 0)
                .put("created_at", now));
        return Backend.ok(withdrawal(w), "提现已申请");
    }

    /** ?apply_status&page&size: the shop's or supplier's withdrawals, newest first. */
    static JSONObject history(Backend b, Request req, String side) throws Exception {
        long id = owner(b, req, side);
        if (id == 0) {
            return Backend.fail(notOwner(side));
        }
        String status = req.param("apply_status").trim();
        List<JSONObject> rows = b.store.where("withdrawals", w -> w.optString("side").equals(side)
                && w.optLong("owner_id") == id && (status.isEmpty() || w.optString("apply_status").equals(status)));
        Views.newestFirst(rows);
        return Backend.ok(Views.page(rows, req, WithdrawApi::withdrawal));
    }

    /** {id, no, amount, third_fee, third_rate, real_amount, apply_status, apply_status_name, user_bank_id,
        username, card, address, created_at}. */
    static JSONObject withdrawal(JSONObject w) throws Exception {
        int status = w.optInt("apply_status");
        return new JSONObject().put("id", w.optLong("id"))
                .put("no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(w.optLong("created_at") * 1000))
                        + String.format("%06d", w.optLong("id")))
                .put("amount", w.optLong("amount")).put("third_fee", w.optLong("third_fee"))
                .put("third_rate", w.optString("third_rate")).put("real_amount", w.optLong("real_amount"))
                .put("apply_status", status).put("apply_status_name", status >= 0 && status < STATUS.length ? STATUS[status] : "")
                .put("user_bank_id", w.optLong("user_bank_id")).put("username", w.optString("username"))
                .put("card", w.optString("card")).put("address", w.optString("address"))
                .put("created_at", Backend.time(w.optLong("created_at")));
    }

    /** The user's cards by id: [{id, username, card, address, created_at}]. */
    static JSONObject banks(Backend b, Request req) throws Exception {
        long id = req.user().optLong("id");
        List<JSONObject> rows = b.store.where("user_banks", r -> r.optLong("user_id") == id);
        rows.sort((x, y) -> Long.compare(x.optLong("id"), y.optLong("id")));
        return Backend.ok(Views.all(rows, WithdrawApi::bank));
    }

    /** JSON {username (holder), card (12-19 digits, "-" and spaces allowed), address (the bank)}. */
    static JSONObject addBank(Backend b, Request req) throws Exception {
        JSONObject user = req.user();
        String card = req.param("card").trim();
        String digits = card.replaceAll("[-\\s]", "");
        if (req.param("username").trim().isEmpty()) {
            return Backend.fail("请输入持卡人姓名");
        }
        if (!digits.matches("\\d{12,19}")) {
            return Backend.fail("请输入正确的银行卡号");
        }
        if (req.param("address").trim().isEmpty()) {
            return Backend.fail("请输入开户银行");
        }
        if (b.store.first("user_banks", r -> r.optLong("user_id") == user.optLong("id")
                && Store.eq(r, "card", digits)) != null) {
            return Backend.fail("该银行卡已添加");
        }
        JSONObject row = b.store.insert("user_banks", new JSONObject().put("user_id", user.optLong("id"))
                .put("username", req.param("username").trim()).put("card", digits).put("address", req.param("address").trim()));
        return Backend.ok(bank(row), "添加成功");
    }

    /** {id, _method:delete}: removes one of the user's cards. */
    static JSONObject removeBank(Backend b, Request req) throws Exception {
        long userId = req.user().optLong("id");
        long id = req.longParam("id", 0);
        if (b.store.remove("user_banks", r -> r.optLong("id") == id && r.optLong("user_id") == userId) == 0) {
            return Backend.fail("银行卡不存在");
        }
        return Backend.ok(new JSONObject().put("id", id), "解绑成功");
    }

    static JSONObject bank(JSONObject r) throws Exception {
        return new JSONObject().put("id", r.optLong("id")).put("username", r.optString("username"))
                .put("card", r.optString("card")).put("address", r.optString("address"))
                .put("created_at", Backend.time(r.optLong("created_at")));
    }
}
