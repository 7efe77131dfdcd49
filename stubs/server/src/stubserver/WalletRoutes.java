/*
 * Part of the stand-in backend (see StubServer): balances, diamond transfers, pay password and Alipay
 * binding, recharge orders (recorded, always UNPAID: billing is not rebuilt and nothing here grants a
 * purchase; first-charge chests open from PAID orders, which only a test makes), earnings exchange and
 * withdrawal records, room turnover and its exchange once settled, the shop and dress-up, the
 * wish tree (tickets and prizes) and picking up dropped gifts / red packets.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.Fail;
import stubserver.Store.GiftLog;
import stubserver.Store.Room;
import stubserver.Store.User;

import static stubserver.Store.fail;
import static stubserver.Store.o;
import static stubserver.Store.ok;
import static stubserver.Store.page;
import static stubserver.Store.time;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(Store s) {
        // ---------------------------------------------------------------- balances
        s.on("Api/UserApi/getUserAmount", (r, me) -> {
            JSONArray gifts = new JSONArray();
            for (Object g : RoomRoutes.backpack(s, me)) {
                JSONObject j = (JSONObject) g;
                gifts.add(o("gift_id", j.getString("id"), "gift_name", j.getString("name"), "gift_picture", j.getString("picture"),
                        "gift_nums", j.getIntValue("number"), "gift_type", j.getString("gift_type")));
            }
            double earnings = yuan(s, me.earnings);
            return o("diamond", String.valueOf(me.diamond), "black_diamond", String.valueOf(me.blackDiamond),
                    "diamond_total", settledLeft(s, me), "diamond_count", me.diamond + me.blackDiamond,
                    "earnings", earnings, "money", String.valueOf(earnings), "gold_earnings", "0", "diamond_earnings", String.valueOf(me.earnings),
                    "total_earnings", yuan(s, earned(me, "")), "earnings_count", earnings,
                    "todayEarnings", yuan(s, earned(me, Store.day(System.currentTimeMillis()))),
                    "yesterdayEarnings", yuan(s, earned(me, Store.day(System.currentTimeMillis() - 86_400_000L))),
                    "freeze_money", String.valueOf(frozen(me)), "freeze_diamond", "0",
                    "water_ticket", me.tickets[1], "plant_food", me.tickets[2], "violent_ticket", 0,
                    "violent_ticket_two", 0, "violent_ticket_three", 0, "gift", gifts);
        });
        s.on("api/UserCenterApi/diamondTypeList", (r, me) -> s.catalog("diamond_types"));
        s.on("Api/UserCenterApi/diamondDetail", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : me.flows) {
                if (r.i("type", 0) != 0 && r.i("type", 0) != f.getIntValue("type")) continue;
                if (r.has("time") && !f.getString("add_time").startsWith(r.s("time"))) continue;
                rows.add(f);
            }
            return page(rows, r);
        });
        s.on("api/UserApi/userEarningsLog", (r, me) -> page(me.earningLog, r));

        // ---------------------------------------------------------------- pay password, Alipay account
        s.on("Api/UserApi/setPayPwd", (r, me) -> {
            UserRoutes.checkCode(s, me.mobile, r.s("code"));
            if (!r.s("pay_pwd").matches("\\d{6}") || !r.s("pay_pwd").equals(r.s("c_pay_pwd"))) throw fail("两次输入的6位密码不一致");
            me.payPwd = Store.md5(s.secret + r.s("pay_pwd"));
            return ok("设置成功");
        });
        s.on("api/UserApi/payWdVerification", (r, me) -> {
            if (me.payPwd.isEmpty()) throw fail("请先设置支付密码");
            if (!me.payPwd.equals(Store.md5(s.secret + r.s("pay_pwd")))) throw fail("支付密码错误");
            return ok("");
        });
        s.on("Api/UserApi/bindingAiPay", (r, me) -> {
            UserRoutes.checkCode(s, me.mobile, r.s("code"));
            if (!r.has("alipay_name") || !r.has("real_name")) throw fail("请填写支付宝账号和姓名");
            me.alipayNumber = r.s("alipay_name");
            me.alipayName = r.s("real_name");
            return ok("绑定成功");
        });

        // ---------------------------------------------------------------- diamonds between users
        s.on("Api/userApi/giveDiamondsList", (r, me) -> page(s.catalog("diamond_packs"), r));
        s.on("Api/userApi/giveDiamond", (r, me) -> {
            JSONObject pack = s.catalogItem("diamond_packs", "id", r.s("id"));
            if (pack == null) throw fail("请选择数量");
            transfer(s, me, s.user(r.i("user_id", 0)), pack.getLongValue("consume_diamonds"), pack.getLongValue("diamonds"));
            return ok("赠送成功");
        });
        s.on("api/UserApi/manualGiveDiamond", (r, me) -> {
            long nums = r.i("nums", 0);
            if (nums <= 0) throw fail("请输入数量");
            transfer(s, me, s.user(r.i("user_id", 0)), withFee(s, nums), nums);
            return ok("赠送成功");
        });
        s.on("api/UserApi/diamondConversion", (r, me) -> o("needNums", withFee(s, r.i("nums", 0))));

        // ---------------------------------------------------------------- recharge (orders stay UNPAID)
        s.open("api/AppHand/get_conf", (r, me) -> s.conf("app_conf"));
        s.on("api/UserCenterApi/getMoneyList", (r, me) -> s.catalog("recharge"));
        s.on("api/UserCenterApi/userRecharge", (r, me) -> order(s, me, r.s("recharge_id"), r.i("type", 1)).getString("order_sn"));
        // The string returned here carries only out_trade_no, total_amount and subject, with no
        // app_id, method or sign. A real Alipay app payment needs an order string that the
        // merchant server has signed, so the Alipay SDK on the client cannot pay anything with
        // this reply.
        s.on("api/Payment/payment", (r, me) -> {
            JSONObject order = find(s, me, r.s("order_sn"));
            return "out_trade_no=" + order.getString("order_sn") + "&total_amount=" + order.getString("money") + "&subject=diamonds";
        });
        // The appid, partnerid and sign fields are left empty, and prepayid is the local order
        // number rather than one issued by WeChat Pay. A WeChat Pay app request needs all of these
        // filled in and signed, so this reply cannot start a payment.
        s.on("api/Wxpay/payment", (r, me) -> {
            JSONObject order = find(s, me, r.s("order_sn"));
            return o("appid", "", "partnerid", "", "prepayid", order.getString("order_sn"), "package", "Sign=WXPay",
                    "noncestr", Store.hex(s.randomBytes(8)), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });
        s.on("Hytest/YhbPay/userH5TopUp", (r, me) -> {
            JSONObject order = order(s, me, r.s("recharge_id"), 3);
            return JSON.toJSONString(o("return_code", "SUCCESS", "err_code", "SUCCESS", "trade_type", "alipay_csb",
                    "return_msg", "", "err_code_desc", "", "order_sn", order.getString("order_sn"),
                    "credential", o("alipay_csb", s.pic("pay/" + order.getString("order_sn")))));
        });
        s.on("api/RechargeActivity/activityHome", (r, me) -> {
            JSONObject a = s.conf("first_charge");
            BigDecimal paid = recharged(s, me);
            a.put("user_recharge", paid.toPlainString());
            for (Object box : a.getJSONArray("treasure")) chest(me, (JSONObject) box, paid);
            return a;
        });
        s.on("api/TreasureChest/openTreasure", (r, me) -> {
            JSONObject box = null;
            BigDecimal paid = recharged(s, me);
            for (Object b : s.conf("first_charge").getJSONArray("treasure")) if (((JSONObject) b).getString("id").equals(r.s("id"))) box = chest(me, (JSONObject) b, paid);
            if (box == null) throw fail("宝箱不存在");
            if (box.getIntValue("receive_nums") <= 0) throw fail(box.getIntValue("receive_status") == 1 ? "宝箱已开启" : "充值满额后才能开启宝箱");
            me.chests.merge(box.getString("id"), 1, Integer::sum);
            JSONObject got = o("gift", new JSONArray(), "driver", new JSONArray(), "dress", new JSONArray());
            for (String kind : new String[]{"get_all", "get_some"}) {
                for (Object p : box.getJSONObject("prize").getJSONArray(kind)) {
                    JSONObject prize = (JSONObject) p, info = prize.getJSONObject("prize_info");
                    if (kind.equals("get_some") && s.random.nextInt(100) >= prize.getIntValue("probability")) continue;
                    int type = prize.getIntValue("prize_type"), nums = prize.getIntValue("nums");   // 1 gift, 2 driver, 3 headwear
                    if (type == 1) me.backpack.merge(info.getIntValue("id"), nums, Integer::sum);
                    else dress(me, info.getIntValue("id"), type - 1, prize.getLongValue("effective_time") * nums);
                    got.getJSONArray(type == 1 ? "gift" : type == 2 ? "driver" : "dress").add(o("id", info.getString("id"), "name", info.getString("name"),
                            "picture", info.getString("picture"), "nums", nums, "prize_type", type, "effective_time", prize.getIntValue("effective_time")));
                }
            }
            return got;
        });

        // ---------------------------------------------------------------- earnings: exchange, withdraw
        s.on("api/UserCenterApi/getExchangeList", (r, me) -> s.catalog("exchange"));
        s.on("api/UserCenterApi/getTotalExchangeList", (r, me) -> s.catalog("exchange"));
        s.on("api/UserCenterApi/convertEarnings", (r, me) -> exchange(s, me, r.s("id")));
        s.on("api/UserCenterApi/totalEarnings", (r, me) -> cashOut(s, me, s.catalogItem("exchange", "id", r.s("id")), true));
        s.on("api/UserCenterApi/getTotalWithdrawalList", (r, me) -> s.catalog("withdrawal"));
        s.on("api/UserApi/postEarnings", (r, me) -> cashOut(s, me, s.catalogItem("withdrawal", "id", r.s("id")), false));
        s.on("api/UserApi/getUserNumber", (r, me) -> o("alipay", o("name", me.alipayName, "number", me.alipayNumber),
                "earnings", yuan(s, me.earnings), "real_name", me.realName));
        s.on("api/UserCenterApi/withdraw_conf", (r, me) -> {
            JSONObject conf = s.conf("withdraw_conf");
            conf.put("with_num", Math.max(0, conf.getIntValue("with_num") - withdrawnToday(me)));   // today's free withdrawals left
            return conf;
        });
        s.on("api/UserCenterApi/new_user_withdraw", (r, me) -> {
            double amount;
            try {
                amount = Double.parseDouble(r.s("number"));
            } catch (NumberFormatException e) {
                throw fail("请输入提现金额");
            }
            return withdraw(s, me, amount);
        });
        s.on("api/UserApi/WithdrawLog", (r, me) -> page(me.withdraws, r));

        // ---------------------------------------------------------------- room turnover (owner)
        s.on("api/RoomRecommendApi/newRoomRunnerWater", (r, me) -> {
            Map<String, long[]> days = new LinkedHashMap<>();
            long total = 0;
            for (GiftLog g : s.giftLogs) {
                if (g.room != me.ownRoom) continue;
                String day = Store.day(g.time);
                if (r.has("begin_time") && day.compareTo(r.s("begin_time")) < 0) continue;
                if (r.has("end_time") && day.compareTo(r.s("end_time")) > 0) continue;
                days.computeIfAbsent(day, k -> new long[1])[0] += g.price * g.number;
                total += g.price * g.number;
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, long[]> e : days.entrySet()) {
                list.add(0, o("day", e.getKey(), "total", e.getValue()[0], "bag_total", 0, "diamond_total", e.getValue()[0],
                        "flag", "", "day_time", e.getKey(), "remark", ""));
            }
            Room room = s.rooms.get(me.ownRoom);
            return o("list", page(list, r), "is_bill", room != null && room.settled > 0 ? 1 : 0, "total", total,
                    "is_exchange", settledLeft(s, me) > 0 ? 1 : 0, "bag_total", 0, "diamond_total", total);
        });
        s.on("api/RoomRecommendApi/totalGiftList", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (GiftLog g : s.giftLogs) {
                if (g.room != me.ownRoom || !Store.day(g.time).equals(r.s("day_time"))) continue;
                JSONObject gift = s.catalogItem("gifts", "id", g.giftId);
                User from = s.users.get(g.from), to = s.users.get(g.to);
                rows.add(0, o("gift_number", g.number, "number", g.price * g.number, "gift_name", gift.getString("name"),
                        "gift_picture", gift.getString("picture"), "user_nickname", from.nickname, "gift_user_nickname", to.nickname,
                        "time", time(g.time), "user_id", String.valueOf(from.id), "gift_user_id", String.valueOf(to.id)));
            }
            return page(rows, r);
        });

        // ---------------------------------------------------------------- shop, dress-up
        s.on("Api/Shop/DriverList", (r, me) -> s.catalog("drivers"));
        s.on("Api/Shop/HeadWearList", (r, me) -> s.catalog("headwears"));
        s.on("Api/Shopping/buyGoods", (r, me) -> {
            JSONObject goods = s.catalogItem(r.i("type", 1) == 1 ? "drivers" : "headwears", "id", r.s("goods_id"));
            if (goods == null) throw fail("商品不存在");
            User to = r.has("give_user_id") ? s.user(r.i("give_user_id", 0)) : me;
            int months = Math.max(1, r.i("number", 1));
            long cost = goods.getLongValue("price") * months;
            if (me.diamond + me.blackDiamond < cost) throw fail("余额不足，请充值");
            long fromDiamond = Math.min(me.diamond, cost);
            me.diamond -= fromDiamond;
            me.blackDiamond -= cost - fromDiamond;
            me.spent += cost;
            s.flow(me, "购买" + goods.getString("name"), -cost, 2, to == me ? "" : "赠送给" + to.nickname);
            long until = dress(to, goods.getIntValue("id"), r.i("type", 1) == 1 ? 1 : 2, goods.getLongValue("days") * months);
            if (to != me) s.news(to, "收到装扮", me.nickname + "送给你" + goods.getString("name"));
            return new Store.Reply("购买成功", o("goods_id", goods.getString("id"), "name", goods.getString("name"),
                    "expire_time", time(until), "diamond", String.valueOf(me.diamond)));
        });
        s.on("Api/Shopping/getDressUpList", (r, me) -> {
            User u = r.has("user_id") ? s.user(r.i("user_id", 0)) : me;
            boolean drivers = r.i("type", 1) == 1;
            JSONArray rows = new JSONArray();
            for (Map.Entry<Integer, long[]> e : u.dress.entrySet()) {
                long left = e.getValue()[1] - System.currentTimeMillis();
                if (left <= 0 || (e.getValue()[0] == 1) != drivers) continue;
                JSONObject item = s.catalogItem(drivers ? "drivers" : "headwears", "id", e.getKey());
                rows.add(o("id", String.valueOf(e.getKey()), "status", (int) e.getValue()[2], "day", String.valueOf((left + 86_399_999L) / 86_400_000L),
                        "name", item.getString("name"), "head_picture", item.getString("picture"), "driver_info", item));
            }
            return rows;
        });
        s.on("api/UserEffectApi/useDress", (r, me) -> useDress(me, r.i("id", 0), true));
        s.on("api/UserEffectApi/cancelDress", (r, me) -> useDress(me, r.i("id", 0), false));
        s.on("api/UserEffectApi/useDriver", (r, me) -> useDress(me, r.i("id", 0), true));
        s.on("api/UserEffectApi/cancelDriver", (r, me) -> useDress(me, r.i("id", 0), false));

        // ---------------------------------------------------------------- wish tree
        s.on("Api/GoldenApi/goldenPrice", (r, me) -> s.config().getIntValue("ticket_price_1"));
        s.on("Api/GoldenApi/fertilizerPrice", (r, me) -> s.config().getIntValue("ticket_price_2"));
        s.on("api/GoldenApi/buyLuckyDrawTicket", (r, me) -> {
            int type = r.i("type", 1) == 2 ? 2 : 1, number = r.i("number", 0);
            if (number <= 0) throw fail("请输入数量");
            long cost = (long) s.config().getIntValue("ticket_price_" + type) * number;
            if (me.diamond < cost) throw fail("余额不足，请充值");
            me.diamond -= cost;
            me.spent += cost;
            s.flow(me, "购买道具", -cost, 2, "x" + number);
            me.tickets[type] += number;
            return ok("购买成功");
        });
        s.on("Api/GoldenApi/WinJackpot", (r, me) -> pool(s, r.i("type", 1)));
        s.on("api/GoldenApi/useTicketLuckyDraw", (r, me) -> {
            int type = r.i("type", 1) == 2 ? 2 : 1, number = r.i("number", 1);
            if (number <= 0 || me.tickets[type] < number) throw fail("道具不足，请先购买");
            me.tickets[type] -= number;
            JSONArray pool = pool(s, type);
            Map<Integer, Integer> won = new LinkedHashMap<>();
            for (int i = 0; i < number; i++) won.merge(pool.getJSONObject(s.random.nextInt(pool.size())).getIntValue("id"), 1, Integer::sum);
            JSONArray prizes = new JSONArray();
            for (Map.Entry<Integer, Integer> e : won.entrySet()) {
                JSONObject gift = s.catalogItem("gifts", "id", e.getKey());
                me.backpack.merge(e.getKey(), e.getValue(), Integer::sum);
                me.wins.add(0, o("gift_id", e.getKey(), "number", e.getValue(), "price", gift.getIntValue("price"),
                        "add_time", time(System.currentTimeMillis()), "name", gift.getString("name"), "picture", gift.getString("picture"),
                        "user_name", me.nickname));
                prizes.add(o("id", e.getKey(), "picture", gift.getString("picture"), "prize_title", gift.getString("name"),
                        "number", e.getValue(), "price", gift.getIntValue("price")));
            }
            return prizes;
        });
        s.on("api/GoldenApi/myWinLog", (r, me) -> page(me.wins, r));
        s.on("api/GoldenApi/grandPrizeBanner", (r, me) -> {
            JSONArray rows = new JSONArray();
            for (User u : s.users.values()) {
                for (JSONObject w : u.wins) {
                    if (w.getIntValue("price") >= s.config().getIntValue("grand_prize_min")) {
                        rows.add(o("gift_name", w.getString("name"), "user_name", u.nickname, "number", w.getString("number"), "price", w.getString("price")));
                    }
                }
            }
            return rows;
        });
        s.on("api/GoldenApi/ruleIntroduction", (r, me) -> {
            JSONArray rules = s.cat.getJSONObject("rules").getJSONArray(r.s("key"));
            return rules == null ? new JSONArray() : s.abs(rules);
        });

        // ---------------------------------------------------------------- dropped gifts, red packets
        s.on("api/GoldenApi/getFoundGiftList", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : s.drops.values()) if (String.valueOf(me.id).equals(d.getString("picked_by"))) rows.add(0, d);
            return page(rows, r);
        });
        s.on("api/GoldenApi/pickUpGift", (r, me) -> {
            JSONObject d = s.drops.get(r.s("order_sn"));
            if (d == null || !d.getString("gift_id").equals(r.s("gift_id")) || d.getString("room_id").equals("0")) throw fail("礼物不存在");
            if (!d.getString("picked_by").isEmpty()) return o("type", 2, "message", "手慢了，礼物已被捡走");
            d.put("picked_by", String.valueOf(me.id));
            d.put("add_time", time(System.currentTimeMillis()));
            me.backpack.merge(d.getIntValue("gift_id"), d.getIntValue("number"), Integer::sum);
            return o("type", 1, "message", "捡到" + d.getString("name") + " x" + d.getString("number"));
        });
        s.on("api/UserApi/grabRedpack", (r, me) -> {
            JSONObject rain = s.rains.get(r.s("order_sn"));
            if (rain == null) throw fail("红包不存在");
            JSONObject grabbed = rain.getJSONObject("grabbed");
            if (grabbed.containsKey(String.valueOf(me.id))) throw fail("你已经抢过了");
            long left = rain.getLongValue("left");
            if (left <= 0) throw fail("红包已被抢完");
            long got = Math.max(1, Math.min(left, 1 + s.random.nextInt((int) Math.max(1, 2 * rain.getLongValue("total") / 10))));
            rain.put("left", left - got);
            grabbed.put(String.valueOf(me.id), got);
            me.diamond += got;
            s.flow(me, "红包雨", got, 3, "");
            return o("money", got, "rank", grabbed.size(), "type", 2);
        });
    }

    // ---------------------------------------------------------------- helpers

    static double yuan(Store s, long points) {
        return Math.round(points * 100.0 / s.config().getIntValue("earning_points_per_yuan")) / 100.0;
    }

    static long earned(User me, String dayPrefix) {
        long sum = 0;
        for (JSONObject e : me.earningLog) if (e.getString("add_time").startsWith(dayPrefix)) sum += e.getLongValue("amount");
        return sum;
    }

    static double frozen(User me) {
        double sum = 0;
        for (JSONObject w : me.withdraws) if (w.getIntValue("status") == 0) sum += w.getDoubleValue("money");
        return sum;
    }

    static long withFee(Store s, long nums) {
        return nums + (nums * s.config().getIntValue("give_diamond_fee_percent") + 99) / 100;
    }

    static void transfer(Store s, User me, User to, long cost, long amount) throws Fail {
        if (to == me) throw fail("不能赠送给自己");
        if (me.diamond < cost) throw fail("余额不足");
        me.diamond -= cost;
        to.diamond += amount;
        s.flow(me, "赠送钻石", -cost, 4, "给" + to.nickname);
        s.flow(to, "收到钻石", amount, 4, "来自" + me.nickname);
        s.news(to, "收到钻石", me.nickname + "送给你" + amount + "钻石");
        s.out.send(0, to.id, o("type", "refreshUserInfo"));
    }

    /** A recharge order: recorded and left UNPAID (no payment provider exists here). */
    static JSONObject order(Store s, User me, String rechargeId, int payType) throws Fail {
        JSONObject item = s.catalogItem("recharge", "recharge_id", rechargeId);
        if (item == null) throw fail("请选择充值金额");
        JSONObject order = o("order_sn", "R" + System.currentTimeMillis() + s.id(), "user_id", String.valueOf(me.id),
                "recharge_id", rechargeId, "money", item.getString("money"), "diamonds", item.getString("diamonds"),
                "pay_type", payType, "status", "UNPAID", "add_time", time(System.currentTimeMillis()));
        s.orders.add(order);
        StubServer.log("recharge order " + order + " (stays UNPAID)");
        return order;
    }

    static JSONObject find(Store s, User me, String sn) throws Fail {
        for (JSONObject order : s.orders) {
            if (order.getString("order_sn").equals(sn) && order.getString("user_id").equals(String.valueOf(me.id))) return order;
        }
        throw fail("订单不存在");
    }

    static Object exchange(Store s, User me, String id) throws Fail {
        JSONObject item = s.catalogItem("exchange", "id", id);
        if (item == null) throw fail("请选择兑换项");
        long points = Math.round(item.getDoubleValue("money") * s.config().getIntValue("earning_points_per_yuan"));
        if (me.earnings < points) throw fail("收益不足");
        me.earnings -= points;
        me.diamond += item.getLongValue("diamonds");
        s.flow(me, "收益兑换", item.getLongValue("diamonds"), 5, "");
        return ok("兑换成功");
    }

    /** Settled turnover of my room exchanged at a list item's rate: its `total` of turnover for its diamonds, or its money as earnings. */
    static Object cashOut(Store s, User me, JSONObject item, boolean diamonds) throws Fail {
        if (item == null) throw fail("请选择兑换项");
        if (settledLeft(s, me) < item.getLongValue("total")) throw fail("已结算流水不足");
        s.rooms.get(me.ownRoom).cashed += item.getLongValue("total");
        if (diamonds) {
            me.diamond += item.getLongValue("diamonds");
            s.flow(me, "流水兑换", item.getLongValue("diamonds"), 5, item.getString("total") + "流水");
        } else {
            long points = Math.round(item.getDoubleValue("money") * s.config().getIntValue("earning_points_per_yuan"));
            me.earnings += points;
            me.earningLog.add(0, o("add_time", time(System.currentTimeMillis()), "amount", String.valueOf(points), "type_name", "流水兑换"));
        }
        return ok("兑换成功");
    }

    /** My room's turnover that the operator settled and that is not exchanged yet. */
    static long settledLeft(Store s, User me) {
        Room room = s.rooms.get(me.ownRoom);
        return room == null ? 0 : room.settled - room.cashed;
    }

    /** The money of the user's PAID recharge orders (billing here leaves each order UNPAID; only a test marks one paid). */
    static BigDecimal recharged(Store s, User me) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject order : s.orders) {
            if (order.getString("user_id").equals(String.valueOf(me.id)) && "PAID".equals(order.getString("status"))) sum = sum.add(order.getBigDecimal("money"));
        }
        return sum;
    }

    /** A first-charge chest as the user sees it: times opened, and opens left once `paid` (recharged) reaches its money. */
    static JSONObject chest(User me, JSONObject box, BigDecimal paid) {
        int opened = me.chests.getOrDefault(box.getString("id"), 0), limit = box.getIntValue("receive_limit");
        box.put("receive_has_nums", opened);
        box.put("receive_nums", paid.compareTo(box.getBigDecimal("money")) >= 0 ? limit - opened : 0);
        box.put("receive_status", opened >= limit ? 1 : 0);
        return box;
    }

    static int withdrawnToday(User me) {
        int n = 0;
        for (JSONObject w : me.withdraws) if (w.getString("add_time").startsWith(Store.day(System.currentTimeMillis()))) n++;
        return n;
    }

    static Object withdraw(Store s, User me, double amount) throws Fail {
        JSONObject conf = s.config().getJSONObject("withdraw_conf");
        if (me.alipayNumber.isEmpty()) throw fail("请先绑定支付宝");
        if (withdrawnToday(me) >= conf.getIntValue("with_maxnum")) throw fail("今日提现次数已用完");   // with_maxnum: the most withdrawals a day
        if (amount < conf.getDoubleValue("with_threshold")) throw fail("提现金额不在允许范围内");
        long points = Math.round(amount * s.config().getIntValue("earning_points_per_yuan"));
        if (me.earnings < points) throw fail("可提现金额不足");
        me.earnings -= points;
        me.withdraws.add(0, o("add_time", time(System.currentTimeMillis()), "money", String.valueOf(amount), "status", 0));
        s.news(me, "提现申请", "你的" + amount + "元提现申请已提交，等待审核");
        return ok("提现申请已提交");
    }

    /** Adds `days` to a driver (type 1) or headwear (type 2) the user holds, from now or its expiry; the new expiry. */
    static long dress(User to, int id, long type, long days) {
        long[] owned = to.dress.get(id);
        long until = Math.max(owned == null ? 0 : owned[1], System.currentTimeMillis()) + days * 86_400_000L;
        to.dress.put(id, new long[]{type, until, owned == null ? 0 : owned[2]});
        return until;
    }

    static Object useDress(User me, int id, boolean use) throws Fail {
        long[] owned = me.dress.get(id);
        if (owned == null || owned[1] < System.currentTimeMillis()) throw fail("装扮不存在或已过期");
        if (use) for (long[] other : me.dress.values()) if (other[0] == owned[0]) other[2] = 0;
        owned[2] = use ? 1 : 0;
        return ok(use ? "已装扮" : "已取消");
    }

    static JSONArray pool(Store s, int type) {
        JSONArray rows = new JSONArray();
        for (Object id : s.config().getJSONArray("wish_pool_" + type)) rows.add(s.catalogItem("gifts", "id", id));
        return rows;
    }

    /** Operator action (no route in the app): drops `count` gifts into a room for its members to pick up. */
    static void dropGifts(Store s, Room room, int count) {
        JSONArray data = new JSONArray();
        JSONArray gifts = s.catalog("gifts");
        for (int i = 0; i < count; i++) {
            JSONObject gift = gifts.getJSONObject(s.random.nextInt(gifts.size()));
            JSONObject d = o("order_sn", "D" + s.id(), "gift_id", gift.getIntValue("id"), "gift_name", gift.getString("name"),
                    "name", gift.getString("name"), "picture", gift.getString("picture"), "number", 1,
                    "room_id", String.valueOf(room.id), "picked_by", "", "add_time", "");
            s.drops.put(d.getString("order_sn"), d);
            data.add(d);
        }
        s.toRoom(room, "dropGift", o("time", 10, "data", data));
    }

    /** Operator action (no route in the app): settles a room's turnover so far, which its owner may then exchange. */
    static void settleTurnover(Store s, Room room) {
        room.settled = 0;
        for (GiftLog g : s.giftLogs) if (g.room == room.id) room.settled += g.price * g.number;
    }

    /** Operator action (no route in the app): a red-packet rain of `diamonds` in a room. */
    static void redPacketRain(Store s, Room room, long diamonds) {
        JSONObject rain = o("order_sn", "P" + s.id(), "total", diamonds, "left", diamonds, "grabbed", new JSONObject());
        s.rains.put(rain.getString("order_sn"), rain);
        s.toRoom(room, "downRedpackRain", o("order_sn", rain.getString("order_sn"), "activity_title", "红包雨",
                "activity_title_img", s.pic("img/rain_title.png"), "activity_icon", s.pic("img/rain_icon.png"),
                "activity_bg_img", s.pic("img/rain_bg.png"), "redpack_image", s.pic("img/redpack.png"),
                "redpack_color", "#FF4040", "down_time", 10));
    }
}
