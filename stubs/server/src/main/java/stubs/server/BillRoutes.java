// Stand-in for the app's backend: wallet, VIP plans, orders (Alipay/WeChat orders stay unpaid), purchases and borrowing.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Money only comes in through a recharge order that a test marks paid (Backend.markOrderPaid);
 * "hapay" (the wallet) pays at once when the balance covers the price, else it is refused.
 */
final class BillRoutes {
    private BillRoutes() { }

    /** VIP plans: id, type, name, price, days. */
    static final Object[][] VIPS = {{1L, "month", "月卡会员", 30.0, 30}, {2L, "month12", "年卡会员", 298.0, 365}};
    /** Wallet recharge cards: id, name, price. */
    static final Object[][] CARDS = {{11L, "10优币", 10.0}, {12L, "50优币", 50.0}, {13L, "100优币", 100.0}};

    static final class Borrow {
        long id;
        long userId;
        long channelId;
        int days;
        double price;
        int state;             // 0 borrowed, 1 returned
        String created = "";
        String restored = "";
    }

    static void register(Backend b) {
        State st = b.state;
        Map<Long, Double> balance = new LinkedHashMap<>();
        Map<Long, Borrow> borrows = new LinkedHashMap<>();
        st.onPaid = o -> {
            if ("recharge".equals(o.type)) balance.merge(o.userId, price(st, o), Double::sum);
            if ("vip".equals(o.type)) grantVip(st, o);
        };

        b.on("bill/v1/balance", c -> J.okWith("data", J.obj("balance", balance.getOrDefault(c.uid(), 0.0),
                "isNewVip", c.user.vipLevel == 0 ? "yes" : "no", "markTotal", 0)));

        b.on("bill/v1/vip/query", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Object[] v : VIPS) {
                list.add(J.obj("id", v[0], "vip_type", v[1], "vip_type_name", v[2], "price", v[3], "price_first", v[3],
                        "remark", v[4] + "天", "days_given", 0, "isNew_user", c.user.vipLevel == 0));
            }
            return J.okWith("isRet", true, "data", J.arr(list));
        });

        b.on("bill/v1/vip/getUserVip", c -> J.okWith("data", J.obj("vip_level", c.user.vipLevel,
                "due_time", c.user.dueTime, "word", c.user.vipLevel > 0 ? "" : "未开通")));

        b.on("bill/v1/card/query", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Object[] v : CARDS) list.add(J.obj("id", v[0], "card_name", v[1], "price", v[2], "card_type", c.s("card_type")));
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/order_submit", c -> {
            State.Order o = new State.Order();
            o.id = st.nextId();
            o.userId = c.uid();
            o.type = c.s("order_type");
            o.productId = c.s("product_id");
            o.productName = c.s("product_name");
            o.payWay = c.s("pay_way");
            o.time = State.time(Instant.now());
            o.discountId = c.s("discount_id");
            double price = price(st, o);
            if (price < 0) return J.fail(Err.MISSING_OBJECT, "商品不存在");
            o.price = price;                                // what it costs stays as it was when ordered
            if ("hapay".equals(o.payWay)) {
                if ("recharge".equals(o.type)) return J.fail(Err.PARAMS_WRONG, "不能用余额充值");
                double have = balance.getOrDefault(c.uid(), 0.0);
                if (have < price) return J.fail(Err.BALANCE_LOW, "余额不足");
                balance.put(c.uid(), have - price);
                o.state = "paid";
                st.orders.put(o.id, o);
                if ("vip".equals(o.type)) grantVip(st, o);
                return J.okWith("data", J.obj("order_id", String.valueOf(o.id), "order_sign_data", ""));
            }
            st.orders.put(o.id, o);
            // The WeChat branch sends the fields of a WeChat Pay app payment request. Here,
            // though, appid and partnerid are fixed placeholders and sign is random hex. In WeChat
            // Pay, sign is computed over the other fields with the merchant's key. The Alipay
            // branch sends only out_trade_no, total_amount and subject. Alipay's app order string
            // also carries app_id, method, biz_content and a sign.
            String sign = "wxpay".equals(o.payWay)
                    ? J.obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", "order" + o.id,
                            "noncestr", State.hex(8), "timestamp", String.valueOf(Instant.now().getEpochSecond()),
                            "package", "Sign=WXPay", "sign", State.hex(16)).toString()
                    : "out_trade_no=" + o.id + "&total_amount=" + price + "&subject=" + o.productName;
            return J.okWith("data", J.obj("order_id", String.valueOf(o.id), "order_sign_data", sign));
        });

        b.on("bill/v1/order_record", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (State.Order o : st.orders.values()) {
                if (o.userId == c.uid() && "paid".equals(o.state)) {
                    list.add(J.obj("id", o.id, "name", o.productName, "price", price(st, o), "time", o.time,
                            "order_type", o.type, "pay_way", o.payWay));
                }
            }
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/pay_record", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (State.Order o : st.orders.values()) {
                if (o.userId == c.uid() && "recharge".equals(o.type) && "paid".equals(o.state)) {
                    list.add(J.obj("id", o.id, "name", o.productName, "price", price(st, o), "time", o.time));
                }
            }
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/order_buy", c -> {
            long uid = c.l("user_id", c.uid());
            List<JsonElement> list = new ArrayList<>();
            for (State.Order o : st.orders.values()) {
                if (o.userId != uid || !"paid".equals(o.state) || !"channel".equals(o.type)) continue;
                State.Channel ch = st.channels.get(parse(o.productId));
                if (ch == null) continue;
                // AlreadyBuyResponse.DataBean.ChannelBean
                JsonObject bought = J.obj("channel_id", ch.id, "channel_name", ch.name, "channel_desc", ch.descr,
                        "poster", ch.poster, "free_for_vip", ch.freeForVip, "price_vip", priceVip(ch));
                list.add(J.obj("id", o.id, "channel_id", ch.id, "classify_name", HomeRoutes.classifyName(ch.classify),
                        "channel_list", java.util.Arrays.asList(bought)));
            }
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/order_activity", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (java.util.Map.Entry<Long, Integer> d : st.discounts.entrySet()) {
                State.Channel ch = st.channels.get(d.getKey());
                list.add(J.obj("channel_id", ch.id, "channel_name", ch.name, "channel_desc", ch.descr, "price", ch.price,
                        "new_price", ch.price * d.getValue() / 10.0, "discount_value", d.getValue(), "url", ch.poster));
            }
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/borrow/add", c -> {
            State.Channel ch = st.channels.get(c.l("channel_id", 0));
            if (ch == null) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
            for (Borrow x : borrows.values()) {
                if (x.userId == c.uid() && x.channelId == ch.id && x.state == 0) return J.fail(Err.EXISTS, "已借阅");
            }
            double price = c.has("borrow_price") ? Double.parseDouble(c.s("borrow_price")) : 0;
            double have = balance.getOrDefault(c.uid(), 0.0);
            if (have < price) return J.fail(Err.BALANCE_LOW, "余额不足");
            balance.put(c.uid(), have - price);
            Borrow x = new Borrow();
            x.id = st.nextId();
            x.userId = c.uid();
            x.channelId = ch.id;
            x.days = c.i("auto_store_day", 7);
            x.price = price;
            x.created = State.iso(Instant.now());
            borrows.put(x.id, x);
            b.push(c.uid(), "/borrow/change", J.obj("borrow_id", x.id, "state", x.state));
            return J.ok();
        });

        b.on("bill/v1/borrow/get", c -> {
            long uid = c.l("user_id", c.uid());
            List<JsonElement> list = new ArrayList<>();
            for (Borrow x : borrows.values()) if (x.userId == uid && x.state == 0) list.add(borrowJson(st, x));
            return J.okWith("data", J.arr(list));
        });

        b.on("bill/v1/borrow/restore", c -> {
            Borrow x = borrows.get(c.l("borrow_id", 0));
            if (x == null || x.userId != c.uid() || x.state != 0) return J.fail(Err.MISSING_OBJECT, "借阅不存在");
            x.state = 1;
            x.restored = State.iso(Instant.now());
            b.push(c.uid(), "/borrow/change", J.obj("borrow_id", x.id, "state", x.state));
            return J.ok();
        });

        b.on("bill/v1/borrow/getHistory", c -> {
            long uid = c.l("user_id", c.uid());
            List<JsonElement> items = new ArrayList<>();
            for (Borrow x : borrows.values()) if (x.userId == uid && x.state == 1) items.add(borrowJson(st, x));
            return J.okWith("data", J.obj("total", items.size(), "start", c.i("start", 0), "limit", c.i("limit", items.size()),
                    "items", OrgRoutes.page(items, c)));
        });
    }

    static JsonObject channelItem(State st, State.Channel ch) {
        int count = 0;
        for (State.Res r : st.res.values()) if (r.channelId == ch.id) count++;
        return J.obj("id", ch.id, "channel_name", ch.name, "click_times", 0, "price", (double) ch.price, "pay_num", 0,
                "activity_count", 0, "poster", ch.poster, "descr", ch.descr, "res_count", count, "price_vip", priceVip(ch),
                "free_for_vip", ch.freeForVip, "discount", discount(st, ch));
    }

    /** What VIPs pay for the series, as the app parses it ("0" where they pay the price). */
    static String priceVip(State.Channel ch) {
        return ch.priceVip > 0 ? String.valueOf(ch.priceVip) : "0";
    }

    /** The discount the staff side holds for the series (its activity product id and new price), or null. */
    static JsonObject discount(State st, State.Channel ch) {
        Integer zhe = st.discounts.get(ch.id);
        if (zhe == null) return null;
        double newPrice = ch.price * zhe / 10.0;
        return J.obj("activity_product_id", st.discountIds.get(ch.id), "discount_value", zhe,
                "discount_amount", ch.price - newPrice, "new_price", newPrice);
    }

    private static JsonObject borrowJson(State st, Borrow x) {
        State.Channel ch = st.channels.get(x.channelId);
        return J.obj("id", x.id, "borrow_days", x.days, "state", x.state, "channel_id", x.channelId, "user_id", x.userId,
                "update_time", x.restored.isEmpty() ? x.created : x.restored, "borrow_price", x.price, "borrow_money", x.price,
                "descr", ch == null ? "" : ch.descr, "last_play_res_name", "", "schedule", "", "create_time", x.created,
                "restore_time", x.restored, "channel_name", ch == null ? "" : ch.name, "poster", ch == null ? "" : ch.poster);
    }

    /** The price of what an order buys, or -1 when there is no such product. */
    static double price(State st, State.Order o) {
        if (o.price >= 0) return o.price;
        long id = parse(o.productId);
        switch (o.type) {
            case "vip":
                for (Object[] v : VIPS) if ((Long) v[0] == id) return (Double) v[3];
                return -1;
            case "recharge":
                for (Object[] v : CARDS) if ((Long) v[0] == id) return (Double) v[2];
                return -1;
            case "channel":
                State.Channel ch = st.channels.get(id);
                if (ch == null) return -1;
                State.User u = st.users.get(o.userId);      // a VIP pays the VIP price where there is one
                if (u != null && u.vipLevel > 0 && ch.priceVip > 0) return ch.priceVip;
                JsonObject discount = discount(st, ch);     // an order through the series' discount pays its new price
                if (!o.discountId.isEmpty() && discount != null
                        && o.discountId.equals(discount.get("activity_product_id").getAsString())) {
                    return discount.get("new_price").getAsDouble();
                }
                return ch.price;
            default:
                return -1;
        }
    }

    private static void grantVip(State st, State.Order o) {
        State.User u = st.users.get(o.userId);
        if (u == null) return;
        int days = 0;
        for (Object[] v : VIPS) if ((Long) v[0] == parse(o.productId)) days = (Integer) v[4];
        Instant from = u.dueTime.isEmpty() ? Instant.now() : Instant.parse(u.dueTime);
        if (from.isBefore(Instant.now())) from = Instant.now();
        u.dueTime = State.iso(from.plusSeconds(days * 86400L));
        u.vipLevel = 1;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
