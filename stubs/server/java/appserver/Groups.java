package appserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Groups (群, shown as 店铺 shops): an owner, members, a price to join by the buyer's sex, a notice,
 * a daily task pool with its sign-ins. A free group is joined by a request that the owner accepts
 * or rejects; a paid one by an order, which only a completed payment would admit.
 */
public class Groups {

    /** One group; isMoney 1 free, 2 paid at nanMoney for men and nvMoney for women. */
    public static class Group {
        public int id;
        public String shortId;
        public int ownerId;
        public String minGroupName = "";
        public String groupHeads = "";
        public String content = "";
        public int isMoney = 1;
        public String nanMoney = "0";
        public String nvMoney = "0";
        public String noticeTitle = "";
        public String noticeContent = "";
        /** The task pool: taskType 1 image post, 3 voice, else video; diamonds left, per sign-in, handed out. */
        public int taskType = 1;
        public int surplusDia;
        public int manDia;
        public int woManDia;
        public int receiveDia;
        public int visitNum;
        public final Set<Integer> members = new CopyOnWriteArraySet<>();
        public final List<SignIn> signIns = new CopyOnWriteArrayList<>();
    }

    public static class SignIn {
        public int userId;
        public String createTime;
    }

    /** A request to join a free group. */
    public static class Apply {
        public int id;
        public int groupId;
        public int userId;
        public String createTime;
    }

    /** An order to join a paid group; paidAt stays 0 until a payment completes. */
    public static class Order {
        public String orderNo;
        public int groupId;
        public int userId;
        public BigDecimal money;
        public int payType;
        public long paidAt;
    }

    static final int PAGE_SIZE = 20;

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(3000);
    public final List<Group> groups = new CopyOnWriteArrayList<>();
    public final List<Apply> applies = new CopyOnWriteArrayList<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();

    Groups(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/group/info", request -> info(request.param("shortId").isEmpty() ? byId(request.param("groupId"))
                : byShortId(request.param("shortId")), request.user()));
        server.route("api/group/preview", this::preview);
        server.route("api/group/join", request -> {
            Users.User me = request.user();
            Group group = outsider(request, me);
            if (price(group, me).signum() > 0) {
                throw new AppServer.Fail(1, "请先支付入群费用");
            }
            for (Apply apply : applies) {
                if (apply.groupId == group.id && apply.userId == me.id) {
                    throw new AppServer.Fail(1, "已申请, 请等待店主审核");
                }
            }
            Apply apply = new Apply();
            apply.id = ids.incrementAndGet();
            apply.groupId = group.id;
            apply.userId = me.id;
            apply.createTime = Dynamics.now();
            applies.add(apply);
            return null;
        });
        server.route("api/group/pay", this::pay);
        server.route("api/group/quit", request -> {
            Users.User me = request.user();
            Group group = byId(request.param("groupId"));
            if (group.ownerId == me.id) {
                throw new AppServer.Fail(1, "店主不能退出店铺");
            }
            if (!group.members.remove(me.id)) {
                throw new AppServer.Fail(1, "你不在该店铺中");
            }
            return null;
        });
        server.route("api/group/update", this::update);
        server.route("api/group/notice", request -> {
            Group group = owned(request, "groupId");
            group.noticeTitle = request.param("title");
            group.noticeContent = request.param("content");
            return null;
        });
        server.route("api/group/members", request -> {
            Users.User me = request.user();
            Group group = byId(request.param("groupId"));
            if (!group.members.contains(me.id)) {
                throw new AppServer.Fail(1, "你不在该店铺中");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : group.members) {
                Users.User user = server.users.byId(String.valueOf(id));
                list.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic, "role", id == group.ownerId ? 2 : 1));
            }
            return list;
        });
        server.route("api/group/member/remove", request -> {
            Group group = owned(request, "groupId");
            String userId = request.param("userId");
            if (String.valueOf(group.ownerId).equals(userId) || !group.members.removeIf(id -> String.valueOf(id).equals(userId))) {
                throw new AppServer.Fail(1, "不能移除该成员");
            }
            return null;
        });
        server.route("api/group/statistics", request -> statistics(owned(request, "groupId")));
        server.route("api/group/apply/count", request -> pending(owned(request, "societyId")).size());
        server.route("api/group/apply/list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply apply : Dynamics.page(pending(owned(request, "groupId")), request.param("page"), PAGE_SIZE)) {
                Users.User user = server.users.byId(String.valueOf(apply.userId));
                list.add(Map.of("id", apply.id, "nick", user.nick, "pic", user.pic, "createTime", apply.createTime));
            }
            return list;
        });
        server.route("api/group/apply/accept", request -> {
            Apply apply = apply(request);
            byId(String.valueOf(apply.groupId)).members.add(apply.userId);
            applies.remove(apply);
            return null;
        });
        server.route("api/group/apply/reject", request -> {
            applies.remove(apply(request));
            return null;
        });
    }

    /** The group as the user sees it (GroupInfoBean): isJoin 2 for a member, role 2 for the owner. */
    private static Map<String, Object> info(Group group, Users.User me) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", group.id);
        info.put("shortId", group.shortId);
        info.put("isJoin", group.members.contains(me.id) ? 2 : 1);
        info.put("role", group.ownerId == me.id ? 2 : 1);
        info.put("minGroupName", group.minGroupName);
        info.put("groupHeads", group.groupHeads);
        info.put("content", group.content);
        info.put("isMoney", group.isMoney);
        info.put("nanMoney", group.nanMoney);
        info.put("nvMoney", group.nvMoney);
        info.put("noticeTitle", group.noticeTitle);
        info.put("noticeContent", group.noticeContent);
        return info;
    }

    /** Members (with their online state), the task pool and the sign-ins; each look counts as a visit. */
    private Object preview(AppServer.Request request) throws AppServer.Fail {
        request.user();
        Group group = byId(request.param("groupId"));
        group.visitNum++;
        List<Map<String, Object>> users = new ArrayList<>();
        int online = 0;
        for (int id : group.members) {
            Users.User user = server.users.byId(String.valueOf(id));
            users.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic, "onlinestatus", user.onlinestatus));
            online += "1".equals(user.onlinestatus) ? 1 : 0;
        }
        List<Map<String, Object>> signIns = new ArrayList<>();
        for (SignIn signIn : Dynamics.page(group.signIns, request.param("page"), PAGE_SIZE)) {
            Users.User user = server.users.byId(String.valueOf(signIn.userId));
            signIns.add(Map.of("nick", user.nick, "pic", user.pic, "createTime", signIn.createTime));
        }
        Map<String, Object> jackpot = new LinkedHashMap<>();
        jackpot.put("taskType", group.taskType);
        jackpot.put("visitNum", group.visitNum);
        jackpot.put("signinNum", group.signIns.size());
        jackpot.put("onlineNum", online);
        jackpot.put("surplusDia", group.surplusDia);
        jackpot.put("manDia", group.manDia);
        jackpot.put("woManDia", group.woManDia);
        jackpot.put("receiveDia", group.receiveDia);
        return Map.of("allGroupUser", users, "rongMinGroupJackpot", jackpot, "signInList", signIns);
    }

    /** An unpaid order at the price for the buyer's sex, as Alipay's order string or WeChat's pay fields. */
    private Object pay(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Group group = outsider(request, me);
        String payType = request.param("payType");
        if (!payType.equals("1") && !payType.equals("2")) {
            throw new AppServer.Fail(1, "请选择支付方式");
        }
        Order order = new Order();
        order.money = price(group, me);
        if (order.money.signum() <= 0) {
            throw new AppServer.Fail(1, "该店铺可免费申请加入");
        }
        order.orderNo = "G" + ids.incrementAndGet();
        order.groupId = group.id;
        order.userId = me.id;
        order.payType = Integer.parseInt(payType);
        orders.add(order);
        if (order.payType == 1) {
            // The string holds only out_trade_no, total_amount and subject as plain pairs with no
            // signature, unlike an order string for Alipay's app payment, which also carries
            // app_id, method, charset, timestamp, version, sign_type and sign, with these three
            // fields inside biz_content.
            return "out_trade_no=" + order.orderNo + "&total_amount=" + order.money + "&subject=加入店铺" + group.shortId;
        }
        // These fields have no appid and no sign, their partnerid is a fixed word and their
        // prepayid is a local order number, unlike WeChat's app payment, which needs appid and a
        // sign over the fields, the merchant number as partnerid and a prepayid issued by WeChat's
        // unified order.
        return Map.of("partnerid", "group", "prepayid", order.orderNo, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private Object update(AppServer.Request request) throws AppServer.Fail {
        Group group = owned(request, "groupId");
        String name = request.required("minGroupName", "请输入店铺名称");
        String nanMoney = money(request.param("nanMoney"));
        String nvMoney = money(request.param("nvMoney"));
        group.minGroupName = name;
        group.content = request.param("content");
        group.groupHeads = request.param("groupHeads");
        group.isMoney = "2".equals(request.param("isMoney")) ? 2 : 1;
        group.nanMoney = nanMoney;
        group.nvMoney = nvMoney;
        return null;
    }

    /** A price as sent: a number of yuan, not below 0, with at most two decimals. */
    private static String money(String value) throws AppServer.Fail {
        try {
            BigDecimal money = new BigDecimal(value.trim());
            if (money.signum() >= 0 && money.scale() <= 2) {
                return money.toPlainString();
            }
        } catch (NumberFormatException e) {
            // falls through to the message
        }
        throw new AppServer.Fail(1, "价格须为不小于0的金额, 最多两位小数");
    }

    /** What this user pays to join: the price for the user's sex in a paid group, else nothing. */
    private static BigDecimal price(Group group, Users.User user) {
        if (group.isMoney != 2) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(user.sex == 1 ? group.nanMoney : user.sex == 2 ? group.nvMoney : "0");
    }

    /** Paid orders: paying users, members, direct sales and the sales of yesterday and the last seven days. */
    private Map<String, Object> statistics(Group group) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long day = 24 * 3600 * 1000L;
        Set<Integer> payers = new HashSet<>();
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal yesterday = BigDecimal.ZERO;
        BigDecimal sevenDays = BigDecimal.ZERO;
        for (Order order : orders) {
            if (order.groupId != group.id || order.paidAt == 0) {
                continue;
            }
            payers.add(order.userId);
            all = all.add(order.money);
            if (order.paidAt >= today - day && order.paidAt < today) {
                yesterday = yesterday.add(order.money);
            }
            if (order.paidAt >= today - 7 * day) {
                sevenDays = sevenDays.add(order.money);
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("allPayUser", String.valueOf(payers.size()));
        statistics.put("userNum", String.valueOf(group.members.size()));
        statistics.put("directSaleMoney", all.toPlainString());
        // Distribution income comes from invitees' purchases in other shops, which this server has no
        // referral scheme for.
        statistics.put("disMoney", "0");
        statistics.put("yesterdayMoneyBySociety", yesterday.toPlainString());
        statistics.put("sevenDayMoneyBySociety", sevenDays.toPlainString());
        return statistics;
    }

    private List<Apply> pending(Group group) {
        List<Apply> list = new ArrayList<>();
        for (Apply apply : applies) {
            if (apply.groupId == group.id) {
                list.add(apply);
            }
        }
        return list;
    }

    /** The request named by "id", in a group of the logged-in owner. */
    private Apply apply(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        for (Apply apply : applies) {
            if (String.valueOf(apply.id).equals(request.param("id"))) {
                if (byId(String.valueOf(apply.groupId)).ownerId != me.id) {
                    throw new AppServer.Fail(1, "只有店主可以审核");
                }
                return apply;
            }
        }
        throw new AppServer.Fail(1, "申请不存在或已处理");
    }

    /** The group named by the field, which the logged-in user must own. */
    private Group owned(AppServer.Request request, String field) throws AppServer.Fail {
        Users.User me = request.user();
        Group group = byId(request.param(field));
        if (group.ownerId != me.id) {
            throw new AppServer.Fail(1, "只有店主可以操作");
        }
        return group;
    }

    /** The group named by "shortId", which the user is not yet in. */
    private Group outsider(AppServer.Request request, Users.User me) throws AppServer.Fail {
        Group group = byShortId(request.param("shortId"));
        if (group.members.contains(me.id)) {
            throw new AppServer.Fail(1, "你已在该店铺中");
        }
        return group;
    }

    private Group byId(String id) throws AppServer.Fail {
        for (Group group : groups) {
            if (String.valueOf(group.id).equals(id.trim())) {
                return group;
            }
        }
        throw new AppServer.Fail(1, "店铺不存在");
    }

    private Group byShortId(String shortId) throws AppServer.Fail {
        for (Group group : groups) {
            if (group.shortId.equals(shortId.trim())) {
                return group;
            }
        }
        throw new AppServer.Fail(1, "店铺不存在");
    }
}
