package appserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The mine tab's areas: VIP plans and orders (a payment never completes here, so an order stays
 * unpaid), youth mode with its password, reports, invites with the income they bring, the daily sign-in.
 */
public class Mine {

    /** The VIP plans: id, name, price in yuan. */
    static final List<Map<String, Object>> PLANS = List.of(
            Map.of("id", 1, "strKey", "月度会员", "price", "30"),
            Map.of("id", 2, "strKey", "季度会员", "price", "75"),
            Map.of("id", 8, "strKey", "永久会员", "price", "298"));
    /** The inviter's share of what an invited user spends. */
    static final double INVITE_SHARE = 0.1;
    static final String RULE = "好友通过你的邀请链接注册后, 每次消费钻石, 你可获得其消费额10%的收益.";
    /** The sign-in reward of each day of a seven-day run: diamonds, free call minutes, chat coupons. */
    static final int[][] SIGN_REWARDS = {{5, 0, 0}, {10, 0, 0}, {15, 0, 1}, {20, 0, 0}, {25, 0, 1}, {30, 0, 0}, {50, 1, 1}};

    /** A VIP order; paid stays false, as no payment completes here. */
    public static class Order {
        public int id;
        public int userId;
        public int planId;
        public String payType;
        public String price;
        public boolean paid;
    }

    /** What an invited user's spending brought the inviter. */
    public static class Income {
        public int inviterId;
        public int userId;
        public double amount;
        public LocalDate date;
    }

    private final AppServer server;
    private final AtomicInteger orderIds = new AtomicInteger(1000);
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** A report: the reporter, what was reported (leixing and id, empty from the mine tab), the reason and description. */
    public record Report(int reporterId, String leixing, String reportedId, String reason, String content) {
    }

    /** The youth-mode password of each user in youth mode (the flag is the user's teenagers). */
    final Map<Integer, String> youthPasswords = new ConcurrentHashMap<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    /** Each VIP's end date, by user id. */
    public final Map<Integer, String> vipEndDates = new ConcurrentHashMap<>();
    /** Who invited each user (ids). */
    public final Map<Integer, Integer> inviterOf = new ConcurrentHashMap<>();
    public final Map<Integer, String> emails = new ConcurrentHashMap<>();
    public final List<Income> incomes = new CopyOnWriteArrayList<>();
    /** The invite records mailed out (the mail server is a device: each goes to the log too). */
    public final List<String> mails = new CopyOnWriteArrayList<>();
    /** Each user's last sign-in day and the day of the run it was. */
    final Map<Integer, LocalDate> lastSignIn = new ConcurrentHashMap<>();
    final Map<Integer, Integer> signInDay = new ConcurrentHashMap<>();

    Mine(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/vip/list", request -> {
            Users.User me = request.user();
            Map<String, Object> user = new HashMap<>();
            user.put("pic", me.pic);
            user.put("nick", me.nick);
            user.put("isVip", me.vipMap.get("isVip"));
            user.put("vipEndDate", vipEndDates.get(me.id));
            return Map.of("list", PLANS, "user", user);
        });
        server.route("api/vip/open", this::openVip);
        server.route("api/user/youth-mode", request -> Map.of("youngMode", request.user().teenagers));
        server.route("api/user/youth-mode/open", request -> {
            Users.User me = request.user();
            if ("1".equals(me.teenagers)) {
                throw new AppServer.Fail(1, "青少年模式已开启");
            }
            youthPasswords.put(me.id, request.required("password", "请输入密码"));
            me.teenagers = "1";
            return null;
        });
        server.route("api/user/youth-mode/close", request -> {
            Users.User me = request.user();
            if (!request.param("password").equals(youthPasswords.get(me.id))) {
                throw new AppServer.Fail(1, "密码错误");
            }
            youthPasswords.remove(me.id);
            me.teenagers = "0";
            return null;
        });
        server.route("api/report", request -> {
            reports.add(new Report(request.user().id, request.param("leixing"), request.param("JubaoID"),
                    request.required("reason", "请选择举报原因"), request.param("content").trim()));
            return null;
        });
        server.route("api/invite/list", this::invites);
        server.route("api/invite/email", request -> {
            Users.User me = request.user();
            String email = request.required("email", "请输入邮箱");
            if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
                throw new AppServer.Fail(1, "邮箱格式不正确");
            }
            emails.put(me.id, email);
            return null;
        });
        server.route("api/invite/phone", request -> {
            Users.User me = request.user();
            String email = request.param("email").trim();
            String last4 = request.param("phone").trim();
            for (Users.User user : server.users.byPhone.values()) {
                if (user.id != me.id && email.equals(emails.get(user.id)) && user.loginname.endsWith(last4)
                        && last4.length() == 4 && !inviterOf.containsKey(user.id)) {
                    inviterOf.put(user.id, me.id);
                    return null;
                }
            }
            throw new AppServer.Fail(1, "未找到可绑定的用户");
        });
        server.route("api/invite/export", this::export);
        server.route("api/sign/in", this::signIn);
    }

    /** Records that user registered with the invite code (empty or unknown: nobody invited them). */
    void invited(Users.User user, String code) {
        for (Users.User inviter : server.users.byPhone.values()) {
            if (inviter.id != user.id && inviter.code.equalsIgnoreCase(code.trim())) {
                inviterOf.putIfAbsent(user.id, inviter.id);
            }
        }
    }

    /** Credits the inviter of the user with a share of what the user spent. */
    void spent(Users.User user, int diamonds) {
        Integer inviter = inviterOf.get(user.id);
        if (inviter != null) {
            Income income = new Income();
            income.inviterId = inviter;
            income.userId = user.id;
            income.amount = diamonds * INVITE_SHARE;
            income.date = LocalDate.now();
            incomes.add(income);
        }
    }

    private Object openVip(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Map<String, Object> plan = PLANS.stream().filter(p -> String.valueOf(p.get("id")).equals(request.param("id")))
                .findFirst().orElseThrow(() -> new AppServer.Fail(1, "请选择会员套餐"));
        Order order = new Order();
        order.id = orderIds.incrementAndGet();
        order.userId = me.id;
        order.planId = (Integer) plan.get("id");
        order.payType = request.param("payType");
        order.price = (String) plan.get("price");
        String tradeNo = "VIP" + order.id;
        Map<String, Object> data = new HashMap<>();
        switch (order.payType) {
            case "1" -> {
                data.put("partnerid", "1900000109");
                data.put("prepayid", "wx" + tradeNo);
                data.put("package", "Sign=WXPay");
                data.put("noncestr", Long.toHexString(System.nanoTime()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", md5(data.get("partnerid") + "&" + data.get("prepayid") + "&" + data.get("noncestr") + "&" + data.get("timestamp")));
            }
            case "2" -> data.put("orderString", "out_trade_no=" + tradeNo + "&total_amount=" + order.price + "&subject=" + plan.get("strKey"));
            case "4" -> data.put("mwebUrl", request.baseUrl() + "html/wxpay.html?out_trade_no=" + tradeNo);
            default -> throw new AppServer.Fail(1, "不支持的支付方式");
        }
        orders.add(order);
        return data;
    }

    private Object invites(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        String keyword = request.param("keyword").trim();
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Users.User user : server.users.byPhone.values()) {
            if (Integer.valueOf(me.id).equals(inviterOf.get(user.id)) && String.valueOf(user.sex).equals(request.param("gender"))
                    && (keyword.isEmpty() || user.nick.contains(keyword) || user.usercode.equals(keyword))) {
                Map<String, Object> item = new HashMap<>();
                item.put("nick", user.nick);
                item.put("pic", user.pic);
                item.put("usercode", user.usercode);
                item.put("createtime", user.createtime);
                item.put("income", money(income(me, user.id, null)));
                list.add(item);
            }
        }
        list.sort((a, b) -> String.valueOf(b.get("createtime")).compareTo(String.valueOf(a.get("createtime"))));
        Map<String, Object> data = new HashMap<>();
        data.put("ruleTxt", RULE);
        data.put("bindAuth", 1);
        data.put("fromsAuth", 1);
        data.put("email", emails.get(me.id));
        data.put("todayIncome", money(income(me, null, LocalDate.now())));
        data.put("totalIncome", money(income(me, null, null)));
        data.put("inviteUrlNv", request.baseUrl() + "html/invite.html?code=" + me.code + "&sex=2");
        data.put("inviteUrlNan", request.baseUrl() + "html/invite.html?code=" + me.code + "&sex=1");
        data.put("list", list.subList(Math.min(list.size(), (page - 1) * 20), Math.min(list.size(), page * 20)));
        return data;
    }

    /** The inviter's income, from one user or all, on one day or in all. */
    private double income(Users.User inviter, Integer userId, LocalDate day) {
        return incomes.stream().filter(i -> i.inviterId == inviter.id && (userId == null || i.userId == userId)
                && (day == null || i.date.equals(day))).mapToDouble(i -> i.amount).sum();
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private Object export(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        String email = emails.get(me.id);
        if (email == null) {
            throw new AppServer.Fail(1, "请先绑定邮箱");
        }
        LocalDate start, end;
        try {
            start = LocalDate.parse(request.param("startTime"));
            end = LocalDate.parse(request.param("endTime"));
        } catch (java.time.format.DateTimeParseException e) {
            throw new AppServer.Fail(1, "请选择时间");
        }
        if (start.isAfter(end)) {
            throw new AppServer.Fail(1, "开始时间不能晚于结束时间");
        }
        long count = incomes.stream().filter(i -> i.inviterId == me.id && !i.date.isBefore(start) && !i.date.isAfter(end)).count();
        String mail = email + ": " + start + " ~ " + end + ", " + count + " records";
        System.out.println("[mail] " + mail);
        mails.add(mail);
        return null;
    }

    private Object signIn(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        LocalDate today = LocalDate.now();
        synchronized (me) {
            LocalDate last = lastSignIn.get(me.id);
            if (today.equals(last)) {
                throw new AppServer.Fail(1, "今天已经签到过了");
            }
            int day = today.minusDays(1).equals(last) ? signInDay.get(me.id) % SIGN_REWARDS.length + 1 : 1;
            int[] reward = SIGN_REWARDS[day - 1];
            lastSignIn.put(me.id, today);
            signInDay.put(me.id, day);
            me.diamonds = String.valueOf(Integer.parseInt(me.diamonds) + reward[0]);
            me.freetime += reward[1];
            me.chatCoupons += reward[2];
            return Map.of("diamond", String.valueOf(reward[0]), "freetime", reward[1], "chatCoupons", reward[2]);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
