package appserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Circles (圈子): paid interest groups with an owner (role 2), partners (3), admins (4) and members (1).
 * A circle's posts are the posts published into it (Dynamics posts whose circleId is the circle's id),
 * with the circle's own state of each kept here as a {@link Trend}: pin, essence, label, price, browse
 * count. Paid joins, guards, the owner's WeChat number and paid posts are bought by orders; an order counts
 * once its payment completes ({@link #paid}), which the payment services' notification would do.
 */
public class Circles {

    /** A new circle must reach these counts within COMPLIANCE_DAYS, or it is flagged (groupState 0). */
    static final int COMPLIANCE_TRENDS = 10;
    static final int COMPLIANCE_USERS = 10;
    static final int COMPLIANCE_DAYS = 7;
    static final int MEMBER_LIMIT = 500;
    static final String SIGN_IN_LABEL = "签到";

    /** One circle; its members by id, the owner among them. */
    public static class Circle {
        public int id;
        public String shortId = "";
        public int ownerId;
        public String minGroupName = "";
        public String groupHeads = "";
        public String groupCoverImage = "";
        public String content = "";
        public long createdAt = System.currentTimeMillis();
        /** 1 free, 2 paid at moneyNum yuan for cycleNum (1 a month, 2 a year, 3 for ever). */
        public int isMoney = 1;
        public String moneyNum = "0";
        public int cycleNum = 1;
        /** The post labels, comma separated; the first is the default tab. */
        public String trendsLabel = "";
        public int isShare = 1;
        public int isExplicit = 1;
        public int isOnlineLook = 1;
        public int isSignLook;
        public int isOneDay = 2;
        public int trendsFreeLimits = 1;
        public int trendsPayLimits = 1;
        public int isLookWechat = 2;
        public String wechatNum = "";
        public int guardState = 2;
        public String vipMonth = "";
        public String vipYear = "";
        public String vipEternity = "";
        public String noticeTitle = "";
        public String noticeContent = "";
        /** The sign-in task: taskType 1 image post, 2 video, 3 voice; the diamond pool and rewards. */
        public int taskType = 1;
        public int surplusDia;
        public int manDia;
        public int woManDia;
        public int receiveDia;
        public String signUpdateTime = "";
        public transient Set<Integer> members = new CopyOnWriteArraySet<>();
        /** Roles other than owner and member: 3 partner, 4 admin. */
        public final Map<Integer, Integer> roles = new ConcurrentHashMap<>();
        public final Map<Integer, String> joinTimes = new ConcurrentHashMap<>();
        /** Who confirmed the current notice. */
        public final Set<Integer> noticeRead = new CopyOnWriteArraySet<>();
        /** Guards by id, with their intimacy. */
        public final Map<Integer, Integer> guards = new ConcurrentHashMap<>();
        public final List<Visit> visits = new CopyOnWriteArrayList<>();
    }

    /** A circle's own state of a post published into it. */
    public static class Trend {
        public int isTop = 1;
        public int isEssence = 1;
        public String label = "";
        public String title = "";
        public String videoCover = "";
        /** 1 paid to view, at moneyNum yuan, previewNum images shown before paying. */
        public int isMoney;
        public String moneyNum = "0";
        public int previewNum;
        public int browse;
    }

    public static class Visit {
        public int userId;
        public String createTime;
    }

    /** An order: kind "join" (membership), "wechat" (the owner's WeChat number) or "trend" (a paid post). */
    public static class Order {
        public String orderNo;
        public String kind;
        public int circleId;
        public int postId;
        public int userId;
        public BigDecimal money;
        public int payType;
        public String createTime;
        public long paidAt;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(5000);
    public final List<Circle> circles = new CopyOnWriteArrayList<>();
    public final Map<Integer, Trend> trends = new ConcurrentHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** Each user's price (yuan) for unlocking their WeChat number. */
    public final Map<Integer, String> wechatPrices = new ConcurrentHashMap<>();
    /** Owner certification applications by user: the fields sent; the operator decides outside the app. */
    public final Map<Integer, Map<String, String>> settles = new ConcurrentHashMap<>();

    Circles(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/circle/mine", request -> {
            Users.User me = request.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Circle circle : circles) {
                if (circle.members.contains(me.id)) {
                    mine.add(view(circle, me));
                }
            }
            return mine;
        });
        server.route("api/circle/list", this::list);
        server.route("api/circle/recommend", request -> {
            Users.User me = request.user();
            List<Circle> open = new ArrayList<>();
            for (Circle circle : circles) {
                if (circle.isExplicit == 1 && !circle.members.contains(me.id)) {
                    open.add(circle);
                }
            }
            open.sort(Comparator.comparingInt((Circle c) -> -c.members.size()).thenComparingInt(c -> -c.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Circle circle : open.subList(0, Math.min(10, open.size()))) {
                list.add(view(circle, me));
            }
            return list;
        });
        server.route("api/circle/search", this::search);
        server.route("api/circle/users", request -> {
            Users.User me = request.user();
            List<Users.User> users = new ArrayList<>();
            for (Users.User user : server.users.byPhone.values()) {
                if (user.id != me.id && user.iswanshan == 1) {
                    users.add(user);
                }
            }
            users.sort(Comparator.comparingInt((Users.User u) -> -u.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Users.User user : Dynamics.page(users, request.param("page"), 10)) {
                list.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic));
            }
            return list;
        });
        server.route("api/circle/feed", this::feed);
        server.route("api/circle/detail", request -> view(circle(request.param("circleId")), request.user()));
        server.route("api/circle/visit", request -> {
            Users.User me = request.user();
            Circle circle = circle(request.param("circleId"));
            if (circle.ownerId != me.id) {
                Visit visit = new Visit();
                visit.userId = me.id;
                visit.createTime = Dynamics.now();
                circle.visits.add(visit);
            }
            return null;
        });
        server.route("api/circle/notice/confirm", request -> {
            Users.User me = request.user();
            member(circle(request.param("circleId")), me).noticeRead.add(me.id);
            return null;
        });
        server.route("api/circle/online", request -> {
            Circle circle = circle(request.param("groupId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Users.User user : online(circle)) {
                list.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic));
            }
            return Dynamics.page(list, request.param("page"), size(request, 100));
        });
        server.route("api/circle/members", request -> {
            Circle circle = member(circle(request.param("circleId")), request.user());
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : circle.members) {
                Users.User user = server.users.byId(String.valueOf(id));
                list.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic, "role", role(circle, id)));
            }
            return list;
        });
        server.route("api/circle/sign/info", request -> signInfo(circle(request.param("groupId")), request.user()));
        server.route("api/circle/sign/set", this::setSignIn);
        server.route("api/circle/settle", request -> {
            Users.User me = request.user();
            if (me.isSettled != 2 && me.isSettled != 3) {
                throw new AppServer.Fail(1, me.isSettled == 0 ? "审核中" : "你已通过圈主认证");
            }
            Map<String, String> sent = new LinkedHashMap<>();
            for (String[] field : new String[][]{{"realName", "请输入真实姓名"}, {"idNum", "请输入身份证号"}, {"image", "请上传手持身份证照片"}}) {
                sent.put(field[0], request.required(field[0], field[1]));
            }
            settles.put(me.id, sent);
            me.isSettled = 0;
            return null;
        });
        server.route("api/circle/create", request -> {
            Users.User me = request.user();
            if (me.isSettled != 1) {
                throw new AppServer.Fail(1, "请先通过圈主认证");
            }
            Circle circle = new Circle();
            profile(circle, request);
            circle.isMoney = oneOf(request.param("isMoney"), 1, 2);
            if (circle.isMoney == 2) {
                circle.moneyNum = money(request.param("moneyNum"), "请输入正确的入圈价格");
                if (new BigDecimal(circle.moneyNum).signum() == 0) {
                    throw new AppServer.Fail(1, "请输入正确的入圈价格");
                }
            }
            circle.id = ids.incrementAndGet();
            circle.shortId = String.valueOf(100000 + circle.id);
            circle.ownerId = me.id;
            join(circle, me.id);
            circles.add(circle);
            return view(circle, me);
        });
        server.route("api/circle/profile", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            profile(circle, request);
            return view(circle, me);
        });
        server.route("api/circle/trend/publish", this::publish);
        server.route("api/circle/guard/pay", request -> {
            Users.User me = request.user();
            Circle circle = member(circle(request.param("circleId")), me);
            if (circle.guardState != 1) {
                throw new AppServer.Fail(1, "圈主未开启守护");
            }
            if (circle.guards.containsKey(me.id)) {
                throw new AppServer.Fail(1, "你已是该圈子的守护");
            }
            int cycle = oneOf(request.param("cycleNum"), 1, 3);
            return order(request, "guard", circle, 0, me, List.of(circle.vipMonth, circle.vipYear, circle.vipEternity).get(cycle - 1));
        });
        server.route("api/circle/join", request -> {
            Users.User me = request.user();
            Circle circle = outsider(request, me);
            if (circle.isMoney == 2) {
                throw new AppServer.Fail(1, "该圈子需付费加入");
            }
            join(circle, me.id);
            return null;
        });
        server.route("api/circle/pay", request -> {
            Users.User me = request.user();
            Circle circle = outsider(request, me);
            if (circle.isMoney != 2) {
                throw new AppServer.Fail(1, "该圈子可免费加入");
            }
            return order(request, "join", circle, 0, me, circle.moneyNum);
        });
        server.route("api/circle/quit", request -> {
            Users.User me = request.user();
            Circle circle = member(circle(request.param("circleId")), me);
            if (circle.ownerId == me.id) {
                throw new AppServer.Fail(1, "圈主不能退出圈子");
            }
            circle.members.remove(me.id);
            circle.roles.remove(me.id);
            circle.joinTimes.remove(me.id);
            return null;
        });
        server.route("api/circle/code", request -> {
            Users.User me = request.user();
            String phone = request.param("phone");
            if (!phone.equals(me.loginname)) {
                throw new AppServer.Fail(1, "请输入本账号的手机号");
            }
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
            server.users.codes.put(phone, code);
            // The SMS gateway is a device: the code goes to the log.
            System.out.println("[sms] " + phone + " code " + code);
            return null;
        });
        server.route("api/circle/dissolve", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            String code = server.users.codes.get(me.loginname);
            if (code == null || !code.equals(request.param("code"))) {
                throw new AppServer.Fail(1, "验证码错误");
            }
            server.users.codes.remove(me.loginname);
            circles.remove(circle);
            return null;
        });
        server.route("api/wechat/unlock", request -> {
            Users.User me = request.user();
            wechatPrices.put(me.id, money(request.param("money"), "请输入正确的解锁价格"));
            return null;
        });
        server.route("api/circle/wechat/status", request -> {
            Users.User me = request.user();
            Circle circle = circle(request.param("circleId"));
            return Map.of("isBuyWechat", circle.ownerId == me.id || bought("wechat", circle.id, 0, me) ? 1 : 0);
        });
        server.route("api/circle/wechat/pay", request -> {
            Users.User me = request.user();
            Circle circle = member(circle(request.param("circleId")), me);
            if (circle.isLookWechat != 1 || circle.ownerId == me.id) {
                throw new AppServer.Fail(1, "圈主未开放微信");
            }
            if (bought("wechat", circle.id, 0, me)) {
                throw new AppServer.Fail(1, "你已解锁圈主微信");
            }
            return order(request, "wechat", circle, 0, me, wechatPrice(circle));
        });
        server.route("api/circle/trends", this::trendList);
        server.route("api/circle/trend/detail", request -> {
            Users.User me = request.user();
            Dynamics.Post post = post(request.param("trendsId"));
            return trendView(post, circleOf(post), me);
        });
        server.route("api/circle/trend/browse", request -> {
            request.user();
            Trend trend = trend(post(request.param("id")).id);
            synchronized (trend) {
                trend.browse++;
            }
            return null;
        });
        server.route("api/circle/trend/laud", request -> {
            Users.User me = request.user();
            Dynamics.Post post = post(request.param("id"));
            member(circleOf(post), me);
            post.likes().add(me.id);
            return 1;
        });
        server.route("api/circle/trend/unlaud", request -> {
            Users.User me = request.user();
            post(request.param("id")).likes().remove(me.id);
            return null;
        });
        server.route("api/circle/trend/top", request -> {
            Dynamics.Post post = managed(request);
            trend(post.id).isTop = oneOf(request.param("isTop"), 1, 2);
            return null;
        });
        server.route("api/circle/trend/essence", request -> {
            Dynamics.Post post = managed(request);
            trend(post.id).isEssence = oneOf(request.param("isEssence"), 1, 2);
            return null;
        });
        server.route("api/circle/trend/delete", request -> {
            Users.User me = request.user();
            Dynamics.Post post = post(request.param("id"));
            if (post.userid != me.id) {
                managed(request);
            }
            server.dynamics.posts.remove(post);
            trends.remove(post.id);
            server.dynamics.comments.removeIf(comment -> comment.postId == post.id);
            return null;
        });
        server.route("api/circle/trend/pay", request -> {
            Users.User me = request.user();
            Dynamics.Post post = post(request.param("id"));
            Circle circle = member(circleOf(post), me);
            Trend trend = trend(post.id);
            if (trend.isMoney != 1 || post.userid == me.id) {
                throw new AppServer.Fail(1, "该帖子可免费查看");
            }
            if (bought("trend", circle.id, post.id, me)) {
                throw new AppServer.Fail(1, "你已购买该帖子");
            }
            return order(request, "trend", circle, post.id, me, trend.moneyNum);
        });
        server.route("api/circle/comments", this::commentList);
        server.route("api/circle/comment/add", this::addComment);
        server.route("api/circle/comment/laud", request -> {
            server.dynamics.comment(request.param("id")).likes.add(request.user().id);
            return null;
        });
        server.route("api/circle/comment/unlaud", request -> {
            server.dynamics.comment(request.param("id")).likes.remove(request.user().id);
            return null;
        });
        server.route("api/circle/update", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            int isMoney = oneOf(request.param("isMoney"), 1, 2);
            String money = isMoney == 2 ? money(request.param("moneyNum"), "请输入正确的入圈价格") : "0";
            if (isMoney == 2 && new BigDecimal(money).signum() == 0) {
                throw new AppServer.Fail(1, "请输入正确的入圈价格");
            }
            int cycleNum = oneOf(request.param("cycleNum"), 1, 3);
            int isLookWechat = oneOf(request.param("isLookWechat"), 1, 2);
            circle.isMoney = isMoney;
            circle.moneyNum = money;
            circle.cycleNum = cycleNum;
            circle.isLookWechat = isLookWechat;
            return view(circle, me);
        });
        server.route("api/circle/modify", request -> {
            Users.User me = request.user();
            Circle circle = member(circle(request.param("circleId")), me);
            if (role(circle, me.id) == 1) {
                throw new AppServer.Fail(1, "只有圈主和管理可以修改");
            }
            int isShare = oneOf(request.param("isShare"), 1, 2);
            int isExplicit = oneOf(request.param("isExplicit"), 1, 2);
            int isOnlineLook = oneOf(request.param("isOnlineLook"), 0, 1);
            circle.isSignLook = oneOf(request.param("isSignLook"), 0, 1);
            circle.isShare = isShare;
            circle.isExplicit = isExplicit;
            circle.isOnlineLook = isOnlineLook;
            return view(circle, me);
        });
        server.route("api/circle/permissions", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            int free = oneOf(request.param("trendsFreeLimits"), 1, 4);
            int pay = oneOf(request.param("trendsPayLimits"), 1, 4);
            circle.isOneDay = oneOf(request.param("isOneDay"), 1, 2);
            circle.trendsFreeLimits = free;
            circle.trendsPayLimits = pay;
            return view(circle, me);
        });
        server.route("api/circle/guard/update", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            int state = oneOf(request.param("guardState"), 1, 2);
            String[] prices = {request.param("vipMonth"), request.param("vipYear"), request.param("vipEternity")};
            if (state == 1) {
                for (int i = 0; i < prices.length; i++) {
                    prices[i] = money(prices[i], "请输入正确的守护价格");
                    if (new BigDecimal(prices[i]).signum() == 0) {
                        throw new AppServer.Fail(1, "请输入正确的守护价格");
                    }
                }
            }
            circle.guardState = state;
            circle.vipMonth = prices[0].trim();
            circle.vipYear = prices[1].trim();
            circle.vipEternity = prices[2].trim();
            return null;
        });
        server.route("api/circle/guards", request -> {
            request.user();
            Circle circle = circle(request.param("circleId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> guard : circle.guards.entrySet()) {
                Users.User user = server.users.byId(String.valueOf(guard.getKey()));
                list.add(Map.of("userId", user.id, "nick", user.nick, "pic", user.pic, "intimacy", guard.getValue()));
            }
            list.sort(Comparator.comparingInt(guard -> -(Integer) guard.get("intimacy")));
            return list;
        });
        server.route("api/circle/orders", request -> {
            Users.User me = request.user();
            Circle circle = member(circle(request.param("circleId")), me);
            if (role(circle, me.id) != 2 && role(circle, me.id) != 4) {
                throw new AppServer.Fail(1, "只有圈主和管理可以查看订单");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order order : Dynamics.page(paidOrders(Set.of(circle.id)), request.param("page"), size(request, 20))) {
                Users.User buyer = server.users.byId(String.valueOf(order.userId));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("minGroupName", circle.minGroupName);
                item.put("userNick", buyer.nick);
                item.put("groupHeads", buyer.pic);
                item.put("content", item(order));
                item.put("moneyNum", order.money.toPlainString());
                item.put("createTime", order.createTime);
                list.add(item);
            }
            return list;
        });
        server.route("api/circle/records", request -> {
            Users.User me = request.user();
            Set<Integer> mine = new HashSet<>();
            for (Circle circle : circles) {
                if (circle.ownerId == me.id) {
                    mine.add(circle.id);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order order : Dynamics.page(paidOrders(mine), request.param("page"), size(request, 20))) {
                Users.User buyer = server.users.byId(String.valueOf(order.userId));
                list.add(Map.of("minGroupName", circle(String.valueOf(order.circleId)).minGroupName, "nick", buyer.nick,
                        "content", item(order), "money", order.money.toPlainString(), "createTime", order.createTime));
            }
            return list;
        });
        server.route("api/circle/visitors", request -> {
            Users.User me = request.user();
            Circle circle = owned(request, "circleId", me);
            Map<Integer, Visit> latest = new LinkedHashMap<>();
            for (Visit visit : circle.visits) {
                latest.remove(visit.userId);
                latest.put(visit.userId, visit);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Visit visit : latest.values()) {
                Users.User user = server.users.byId(String.valueOf(visit.userId));
                list.add(0, Map.of("id", user.id, "nick", user.nick, "pic", user.pic, "createTime", visit.createTime));
            }
            return Dynamics.page(list, request.param("page"), size(request, 20));
        });
        server.route("api/circle/statistics", request -> statistics(owned(request, "groupId", request.user())));
    }

    /** Marks the order paid, as the payment service's notification would, and gives what it bought. */
    public void paid(Order order) {
        order.paidAt = System.currentTimeMillis();
        if (order.kind.equals("join")) {
            for (Circle circle : circles) {
                if (circle.id == order.circleId) {
                    join(circle, order.userId);
                }
            }
        }
        for (Circle circle : circles) {
            if (order.kind.equals("guard") && circle.id == order.circleId) {
                circle.guards.putIfAbsent(order.userId, 0);
            }
        }
    }

    /** The circle's state of the post. */
    public Trend trend(int postId) {
        return trends.computeIfAbsent(postId, id -> new Trend());
    }

    private void join(Circle circle, int userId) {
        circle.members.add(userId);
        circle.joinTimes.put(userId, Dynamics.now());
    }

    /** The circle as the user sees it (CircleBean). */
    private Map<String, Object> view(Circle circle, Users.User me) {
        Users.User owner = userOrNull(circle.ownerId);
        boolean member = circle.members.contains(me.id);
        int posts = posts(circle).size();
        long age = System.currentTimeMillis() - circle.createdAt;
        boolean compliant = posts >= COMPLIANCE_TRENDS && circle.members.size() >= COMPLIANCE_USERS;
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", circle.id);
        view.put("shortId", circle.shortId);
        view.put("type", 1);
        view.put("userId", circle.ownerId);
        view.put("userNick", owner == null ? "" : owner.nick);
        view.put("role", role(circle, me.id));
        view.put("isJoin", member ? 2 : 1);
        view.put("isMoney", circle.isMoney);
        view.put("moneyNum", circle.moneyNum);
        view.put("cycleNum", circle.cycleNum);
        view.put("minGroupName", circle.minGroupName);
        view.put("groupHeads", circle.groupHeads);
        view.put("groupCoverImage", circle.groupCoverImage);
        view.put("content", circle.content);
        view.put("trendsNum", posts);
        view.put("createDay", age / (24 * 3600 * 1000L) + 1);
        view.put("trendsLabel", circle.trendsLabel);
        view.put("isShare", circle.isShare);
        view.put("isExplicit", circle.isExplicit);
        view.put("isOnlineLook", circle.isOnlineLook);
        view.put("isSignLook", circle.isSignLook);
        view.put("isOneDay", circle.isOneDay);
        view.put("trendsFreeLimits", circle.trendsFreeLimits);
        view.put("trendsPayLimits", circle.trendsPayLimits);
        view.put("groupState", compliant ? 1 : 0);
        view.put("destroyTime", compliant ? 0 : Math.max(0, COMPLIANCE_DAYS * 24 * 3600L - age / 1000));
        view.put("complianceTrends", COMPLIANCE_TRENDS);
        view.put("complianceUser", COMPLIANCE_USERS);
        view.put("countNum", MEMBER_LIMIT);
        view.put("userNum", circle.members.size());
        view.put("isLookWechat", circle.isLookWechat);
        view.put("wechatNum", circle.ownerId == me.id || bought("wechat", circle.id, 0, me) ? circle.wechatNum : "");
        view.put("wechatNumMoney", wechatPrice(circle));
        view.put("guardState", circle.guardState);
        view.put("vipMonth", circle.vipMonth);
        view.put("vipYear", circle.vipYear);
        view.put("vipEternity", circle.vipEternity);
        view.put("isBuyGuard", circle.guards.containsKey(me.id) ? 1 : 0);
        view.put("intimacy", circle.guards.getOrDefault(me.id, 0));
        boolean unread = member && circle.ownerId != me.id && !circle.noticeRead.contains(me.id)
                && !(circle.noticeTitle.isBlank() && circle.noticeContent.isBlank());
        view.put("isUpNotice", unread ? 1 : 0);
        view.put("noticeTitle", circle.noticeTitle);
        view.put("noticeContent", circle.noticeContent);
        view.put("createTime", java.time.Instant.ofEpochMilli(circle.createdAt).atZone(ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        view.put("joinTime", circle.ownerId == me.id ? view.get("createTime") : circle.joinTimes.getOrDefault(me.id, ""));
        return view;
    }

    /** type 1: the circles (and groups) the user owns; 2: those the user joined. */
    private Object list(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        boolean owned = "1".equals(request.param("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Circle circle : circles) {
            if (owned ? circle.ownerId == me.id : circle.ownerId != me.id && circle.members.contains(me.id)) {
                list.add(view(circle, me));
            }
        }
        for (Groups.Group group : server.groups.groups) {
            if (owned ? group.ownerId == me.id : group.ownerId != me.id && group.members.contains(me.id)) {
                list.add(groupView(group, me));
            }
        }
        return Dynamics.page(list, request.param("page"), size(request, 20));
    }

    /** The circle whose ID is the text, else the first open one whose name holds it; users by ID or nickname. */
    private Object search(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        String text = request.required("content", "请输入搜索内容");
        Circle found = null;
        for (Circle circle : circles) {
            if (circle.shortId.equals(text)) {
                found = circle;
            } else if (found == null && circle.isExplicit == 1 && circle.minGroupName.contains(text)) {
                found = circle;
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Users.User user : server.users.byPhone.values()) {
            if (user.iswanshan == 1 && (String.valueOf(user.id).equals(text) || user.nick.contains(text))) {
                users.add(Map.of("id", user.id, "nick", user.nick, "pic", user.pic));
            }
        }
        Groups.Group group = null;
        for (Groups.Group g : server.groups.groups) {
            if (g.shortId.equals(text) || group == null && found == null && g.minGroupName.contains(text)) {
                group = g;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (group != null && (found == null || !found.shortId.equals(text))) {
            result.put("circle", groupView(group, me));
        } else {
            result.put("circle", found == null ? Map.of("id", 0) : view(found, me));
        }
        result.put("user", users);
        return result;
    }

    /** A group as a circle row (type 2) sees it: isJoin 2 for a member. */
    private static Map<String, Object> groupView(Groups.Group group, Users.User me) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", group.id);
        item.put("shortId", group.shortId);
        item.put("type", 2);
        item.put("isJoin", group.members.contains(me.id) ? 2 : 1);
        item.put("minGroupName", group.minGroupName);
        item.put("groupHeads", group.groupHeads);
        item.put("isMoney", group.isMoney);
        return item;
    }

    /** The posts published into circles the user may see, newest first (FindDynamicBean). */
    private Object feed(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        List<Dynamics.Post> posts = new ArrayList<>();
        for (Dynamics.Post post : server.dynamics.posts) {
            Circle circle = find(post.circleId);
            if (circle != null && (circle.isExplicit == 1 || circle.members.contains(me.id))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingInt((Dynamics.Post p) -> -p.id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dynamics.Post post : Dynamics.page(posts, request.param("page"), size(request, 10))) {
            Circle circle = find(post.circleId);
            Users.User author = server.users.byId(String.valueOf(post.userid));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", post.id);
            item.put("userid", author.id);
            item.put("nick", author.nick);
            item.put("pic", author.pic);
            item.put("message", post.message);
            item.put("imageList", post.imageType == 1 && !post.image.isEmpty() ? List.of(post.image.split(",")) : List.of());
            item.put("createtime", post.createtime);
            item.put("lon", String.valueOf(circle.id));
            item.put("circleName", circle.minGroupName);
            item.put("isJoin", circle.members.contains(me.id) ? 2 : 1);
            item.put("dzstate", post.likes().contains(me.id) ? 1 : 2);
            item.put("givenum", post.likes().size());
            item.put("commentnum", server.dynamics.comments.stream().filter(c -> c.postId == post.id).count());
            list.add(item);
        }
        return list;
    }

    /** The circle's posts under a label (unlabelled posts are under the first), pinned first, then newest. */
    private Object trendList(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Circle circle = circle(request.param("groupId"));
        if (circle.isExplicit != 1 && !circle.members.contains(me.id)) {
            throw new AppServer.Fail(1, "该圈子不公开, 加入后才能查看");
        }
        String label = request.param("trendsLabel");
        String first = circle.trendsLabel.split(",")[0];
        List<Dynamics.Post> list = new ArrayList<>();
        for (Dynamics.Post post : posts(circle)) {
            String own = trend(post.id).label.isEmpty() ? first : trend(post.id).label;
            if (label.isEmpty() || label.equals(own)) {
                list.add(post);
            }
        }
        list.sort(Comparator.comparingInt((Dynamics.Post p) -> -trend(p.id).isTop).thenComparingInt(p -> -p.id));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Dynamics.Post post : Dynamics.page(list, request.param("page"), size(request, 10))) {
            data.add(trendView(post, circle, me));
        }
        return data;
    }

    /** The post as the user sees it (CircleDynamicBean). */
    private Map<String, Object> trendView(Dynamics.Post post, Circle circle, Users.User me) throws AppServer.Fail {
        Users.User author = server.users.byId(String.valueOf(post.userid));
        Trend trend = trend(post.id);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", post.id);
        view.put("userId", author.id);
        view.put("nick", author.nick);
        view.put("headImage", author.pic);
        view.put("sex", author.sex);
        view.put("tengxuncode", author.tengxuncode);
        view.put("groupId", circle.id);
        view.put("role", role(circle, me.id));
        view.put("title", trend.title);
        view.put("content", post.message);
        view.put("trendsLabel", trend.label);
        view.put("image", post.imageType == 1 ? post.image : "");
        view.put("video", post.imageType == 2 ? post.image : "");
        view.put("videoCover", trend.videoCover);
        view.put("voice", post.imageType == 3 ? post.image : "");
        view.put("voiceTime", post.seconds);
        view.put("createTime", post.createtime);
        view.put("isMoney", trend.isMoney);
        view.put("moneyNum", trend.moneyNum);
        view.put("isMoneyimageNum", trend.previewNum);
        view.put("isBuy", bought("trend", circle.id, post.id, me) ? 1 : 0);
        view.put("action", post.likes().contains(me.id) ? 1 : 0);
        view.put("laudCount", post.likes().size());
        view.put("browseCount", trend.browse);
        view.put("isTop", trend.isTop);
        view.put("isEssence", trend.isEssence);
        return view;
    }

    /** A post's comments, each followed by its replies, ten to a page (CircleCommentBean). */
    private Object commentList(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Dynamics.Post post = post(request.param("id"));
        List<Dynamics.Comment> ordered = new ArrayList<>();
        for (Dynamics.Comment comment : server.dynamics.comments) {
            if (comment.postId == post.id && comment.replyTo == 0) {
                ordered.add(comment);
                for (Dynamics.Comment reply : server.dynamics.comments) {
                    if (reply.postId == post.id && thread(reply) == comment.id && reply != comment) {
                        ordered.add(reply);
                    }
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dynamics.Comment comment : Dynamics.page(ordered, request.param("page"), 10)) {
            Users.User user = server.users.byId(String.valueOf(comment.userid));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", comment.id);
            item.put("userId", user.id);
            item.put("nick", user.nick);
            item.put("pic", user.pic);
            item.put("content", comment.content);
            item.put("image", comment.image);
            item.put("replyNick", comment.replyTo == 0 ? "" : server.users.byId(String.valueOf(server.dynamics.comment(String.valueOf(comment.replyTo)).userid)).nick);
            item.put("action", comment.likes.contains(me.id) ? 1 : 0);
            item.put("createTime", comment.createtime);
            list.add(item);
        }
        return list;
    }

    /** The first comment of the thread the comment belongs to. */
    private int thread(Dynamics.Comment comment) throws AppServer.Fail {
        while (comment.replyTo != 0) {
            comment = server.dynamics.comment(String.valueOf(comment.replyTo));
        }
        return comment.id;
    }

    /** A comment or reply on a circle post, kept with the posts' comments so that every screen reads one list. */
    private Object addComment(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Dynamics.Post post = post(request.param("id"));
        member(circleOf(post), me);
        String content = request.param("content").trim();
        String image = request.param("image").trim();
        if (content.isEmpty() && image.isEmpty()) {
            throw new AppServer.Fail(1, "请输入评论内容");
        }
        int replyTo = 0;
        String replyId = request.param("replyId");
        if (!replyId.isEmpty() && !replyId.equals("0")) {
            Dynamics.Comment replied = server.dynamics.comment(replyId);
            if (replied.postId != post.id) {
                throw new AppServer.Fail(1, "评论不存在");
            }
            replyTo = replied.id;
        }
        Dynamics.Comment comment = server.dynamics.comment(post, me, content);
        comment.image = image;
        comment.replyTo = replyTo;
        return null;
    }

    /** Adds diamonds from the owner's balance to the pool and sets the task and its rewards. */
    private Object setSignIn(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Circle circle = owned(request, "groupId", me);
        int add = count(request.param("surplusDia"));
        int manDia = count(request.param("manDia"));
        int woManDia = count(request.param("woManDia"));
        int taskType = oneOf(request.param("taskType"), 1, 3);
        if (add + circle.surplusDia > 0 && (manDia == 0 || woManDia == 0)) {
            throw new AppServer.Fail(1, "请设置每次签到奖励的钻石");
        }
        server.profiles.charge(me, add);
        circle.surplusDia += add;
        circle.manDia = manDia;
        circle.woManDia = woManDia;
        circle.taskType = taskType;
        circle.signUpdateTime = Dynamics.now();
        return null;
    }

    /** Name and intro as sent; the avatar when one is sent. */
    private void profile(Circle circle, AppServer.Request request) throws AppServer.Fail {
        circle.minGroupName = request.required("minGroupName", "请输入圈子名称");
        circle.content = request.param("content").trim();
        if (!request.param("groupHeads").isEmpty()) {
            circle.groupHeads = request.param("groupHeads");
        }
    }

    /**
     * A post into the circle (imageType 1 images, 2 a video, 3 a voice), paid to view when isMoney is 1. Under the
     * label 签到 it is the day's sign-in: the task's kind of post, once a day, rewarded from the pool.
     */
    private Object publish(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Circle circle = member(circle(request.param("groupId")), me);
        Dynamics.Post post = new Dynamics.Post();
        post.message = request.required("content", "请输入帖子内容");
        post.imageType = oneOf(request.param("imageType").isEmpty() ? "0" : request.param("imageType"), 0, 3);
        post.image = request.param("image");
        if (post.imageType != 0 && post.image.isEmpty()) {
            throw new AppServer.Fail(1, "请上传图片或视频");
        }
        post.seconds = count(request.param("seconds").isEmpty() ? "0" : request.param("seconds"));
        post.city = "";
        post.circleId = String.valueOf(circle.id);
        post.userid = me.id;
        Trend trend = new Trend();
        trend.label = request.param("trendsLabel");
        if ("1".equals(request.param("isMoney"))) {
            trend.isMoney = 1;
            trend.moneyNum = money(request.param("moneyNum"), "请输入正确的帖子价格");
            trend.previewNum = count(request.param("isMoneyimageNum").isEmpty() ? "0" : request.param("isMoneyimageNum"));
        }
        int reward = me.sex == 2 ? circle.woManDia : circle.manDia;
        synchronized (circle) {
            if (trend.label.equals(SIGN_IN_LABEL)) {
                for (Dynamics.Post signed : posts(circle)) {
                    if (trend(signed.id).label.equals(SIGN_IN_LABEL) && signed.userid == me.id
                            && signed.createtime.startsWith(LocalDate.now().toString())) {
                        throw new AppServer.Fail(1, "今天已签到");
                    }
                }
                if ((int) signInfo(circle, me).get("isSign") != 1) {
                    throw new AppServer.Fail(1, "暂无可领的签到奖励");
                }
                if (post.imageType != circle.taskType) {
                    throw new AppServer.Fail(1, "请按签到任务发帖");
                }
                circle.surplusDia -= reward;
                circle.receiveDia += reward;
                me.diamonds = String.valueOf(Integer.parseInt(me.diamonds) + reward);
            }
            server.dynamics.add(post);
            trends.put(post.id, trend);
        }
        return Map.of("id", post.id);
    }

    /** CircleSignInInfoBean: isSign 1 when the task is on, the pool holds the user's reward and no sign-in post of today is the user's. */
    private Map<String, Object> signInfo(Circle circle, Users.User me) {
        int signIns = 0;
        boolean today = false;
        for (Dynamics.Post post : posts(circle)) {
            if (trend(post.id).label.equals(SIGN_IN_LABEL)) {
                signIns++;
                today |= post.userid == me.id && post.createtime.startsWith(LocalDate.now().toString());
            }
        }
        int reward = me.sex == 2 ? circle.woManDia : circle.manDia;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("groupId", circle.id);
        info.put("isSign", circle.isSignLook == 1 && reward > 0 && circle.surplusDia >= reward && !today ? 1 : 0);
        info.put("taskType", circle.taskType);
        info.put("updateTime", circle.signUpdateTime);
        info.put("woManDia", circle.woManDia);
        info.put("manDia", circle.manDia);
        info.put("visitNum", circle.visits.size());
        info.put("signinNum", signIns);
        info.put("onlineNum", online(circle).size());
        info.put("surplusDia", circle.surplusDia);
        info.put("receiveDia", circle.receiveDia);
        return info;
    }

    /** Paid orders by kind: paying users, income of each kind, and of yesterday and the last seven days. */
    private Map<String, Object> statistics(Circle circle) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long day = 24 * 3600 * 1000L;
        Set<Integer> payers = new HashSet<>();
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (String key : List.of("all", "wechat", "trend", "guard", "yesterday", "seven")) {
            sums.put(key, BigDecimal.ZERO);
        }
        for (Order order : paidOrders(Set.of(circle.id))) {
            payers.add(order.userId);
            sums.merge("all", order.money, BigDecimal::add);
            sums.merge(order.kind, order.money, BigDecimal::add);
            if (order.paidAt >= today - day && order.paidAt < today) {
                sums.merge("yesterday", order.money, BigDecimal::add);
            }
            if (order.paidAt >= today - 7 * day) {
                sums.merge("seven", order.money, BigDecimal::add);
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("allPayUser", String.valueOf(payers.size()));
        statistics.put("allMoney", sums.get("all").toPlainString());
        // VIP and diamond commissions and referral income come from schemes this server has no orders for.
        statistics.put("allGuardMoney", sums.get("guard").toPlainString());
        statistics.put("allTrendsMoney", sums.get("trend").toPlainString());
        statistics.put("allWechatMoney", sums.get("wechat").toPlainString());
        statistics.put("allVipMoney", "0");
        statistics.put("allDiaMoney", "0");
        statistics.put("allJoinOtherMoney", "0");
        statistics.put("yesterdayMoney", sums.get("yesterday").toPlainString());
        statistics.put("sevenDayMoney", sums.get("seven").toPlainString());
        return statistics;
    }

    /** An unpaid order, as Alipay's order string or WeChat's pay fields with the H5 pay address. */
    private Object order(AppServer.Request request, String kind, Circle circle, int postId, Users.User me, String money)
            throws AppServer.Fail {
        int payType = oneOf(request.param("payType"), 1, 2);
        Order order = new Order();
        order.orderNo = "C" + ids.incrementAndGet();
        order.kind = kind;
        order.circleId = circle.id;
        order.postId = postId;
        order.userId = me.id;
        order.money = new BigDecimal(money);
        order.payType = payType;
        order.createTime = Dynamics.now();
        orders.add(order);
        // This stub's Alipay order string holds only out_trade_no, total_amount and subject as
        // plain text. Alipay's app-pay order string also carries app_id, method, charset,
        // timestamp, version and sign, with the order fields inside biz_content.
        if (payType == 1) {
            return "out_trade_no=" + order.orderNo + "&total_amount=" + order.money + "&subject=" + item(order);
        }
        // This stub sends fixed "circle" as partnerid and the local order number as prepayid, with
        // no appid and no sign. WeChat Pay's app payment needs the merchant id, the prepay id
        // returned by WeChat's unified order call, the app id and a signature over these fields.
        return Map.of("partnerid", "circle", "prepayid", order.orderNo, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "mwebUrl", request.baseUrl() + "html/wxpay?order=" + order.orderNo);
    }

    private static String item(Order order) {
        return switch (order.kind) {
            case "join" -> "加入圈子";
            case "wechat" -> "解锁圈主微信";
            case "guard" -> "开通守护";
            default -> "付费帖子";
        };
    }

    private boolean bought(String kind, int circleId, int postId, Users.User user) {
        for (Order order : orders) {
            if (order.paidAt > 0 && order.kind.equals(kind) && order.circleId == circleId && order.postId == postId
                    && order.userId == user.id) {
                return true;
            }
        }
        return false;
    }

    private List<Order> paidOrders(Set<Integer> circleIds) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.paidAt > 0 && circleIds.contains(order.circleId)) {
                list.add(0, order);
            }
        }
        return list;
    }

    private String wechatPrice(Circle circle) {
        return wechatPrices.getOrDefault(circle.ownerId, "0");
    }

    private List<Users.User> online(Circle circle) {
        List<Users.User> list = new ArrayList<>();
        for (int id : circle.members) {
            Users.User user = userOrNull(id);
            if (user != null && "1".equals(user.onlinestatus)) {
                list.add(user);
            }
        }
        return list;
    }

    private List<Dynamics.Post> posts(Circle circle) {
        List<Dynamics.Post> list = new ArrayList<>();
        for (Dynamics.Post post : server.dynamics.posts) {
            if (String.valueOf(circle.id).equals(post.circleId)) {
                list.add(post);
            }
        }
        return list;
    }

    private static int role(Circle circle, int userId) {
        if (circle.ownerId == userId) {
            return 2;
        }
        return circle.members.contains(userId) ? circle.roles.getOrDefault(userId, 1) : 1;
    }

    /** The post named by "id" in a circle where the user is owner, partner or admin. */
    private Dynamics.Post managed(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Dynamics.Post post = post(request.param("id"));
        Circle circle = member(circleOf(post), me);
        if (role(circle, me.id) == 1) {
            throw new AppServer.Fail(1, "没有权限");
        }
        return post;
    }

    private Circle owned(AppServer.Request request, String field, Users.User me) throws AppServer.Fail {
        Circle circle = circle(request.param(field));
        if (circle.ownerId != me.id) {
            throw new AppServer.Fail(1, "只有圈主可以操作");
        }
        return circle;
    }

    private static Circle member(Circle circle, Users.User me) throws AppServer.Fail {
        if (!circle.members.contains(me.id)) {
            throw new AppServer.Fail(1, "请先加入圈子");
        }
        return circle;
    }

    private Circle outsider(AppServer.Request request, Users.User me) throws AppServer.Fail {
        Circle circle = circle(request.param("circleId"));
        if (circle.members.contains(me.id)) {
            throw new AppServer.Fail(1, "你已在该圈子中");
        }
        if (circle.members.size() >= MEMBER_LIMIT) {
            throw new AppServer.Fail(1, "圈子人数已满");
        }
        return circle;
    }

    private Circle find(String id) {
        for (Circle circle : circles) {
            if (String.valueOf(circle.id).equals(id == null ? "" : id.trim())) {
                return circle;
            }
        }
        return null;
    }

    private Circle circle(String id) throws AppServer.Fail {
        Circle circle = find(id);
        if (circle == null) {
            throw new AppServer.Fail(1, "圈子不存在");
        }
        return circle;
    }

    private Circle circleOf(Dynamics.Post post) throws AppServer.Fail {
        return circle(post.circleId);
    }

    /** A post published into a circle. */
    private Dynamics.Post post(String id) throws AppServer.Fail {
        for (Dynamics.Post post : server.dynamics.posts) {
            if (String.valueOf(post.id).equals(id) && find(post.circleId) != null) {
                return post;
            }
        }
        throw new AppServer.Fail(1, "帖子不存在");
    }

    private Users.User userOrNull(int id) {
        try {
            return server.users.byId(String.valueOf(id));
        } catch (AppServer.Fail fail) {
            return null;
        }
    }

    private static int size(AppServer.Request request, int fallback) {
        String size = request.param("pageSize");
        return size.matches("\\d{1,3}") && !size.equals("0") ? Integer.parseInt(size) : fallback;
    }

    /** A value sent as one of from..to. */
    private static int oneOf(String value, int from, int to) throws AppServer.Fail {
        if (value.matches("\\d") && Integer.parseInt(value) >= from && Integer.parseInt(value) <= to) {
            return Integer.parseInt(value);
        }
        throw new AppServer.Fail(1, "参数错误");
    }

    /** A number of diamonds: a whole number, not below 0. */
    private static int count(String value) throws AppServer.Fail {
        if (value.trim().matches("\\d{1,9}")) {
            return Integer.parseInt(value.trim());
        }
        throw new AppServer.Fail(1, "钻石数须为不小于0的整数");
    }

    /** A price as sent: a number of yuan, not below 0, with at most two decimals. */
    private static String money(String value, String msg) throws AppServer.Fail {
        try {
            BigDecimal money = new BigDecimal(value.trim());
            if (money.signum() >= 0 && money.scale() <= 2) {
                return money.toPlainString();
            }
        } catch (NumberFormatException e) {
            // falls through to the message
        }
        throw new AppServer.Fail(1, msg);
    }
}
