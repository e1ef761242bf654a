package appserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Another user's page: the profile as a viewer sees it, its visitors, follows, gifts (the companion
 * gift among them; what they cost adds to the intimacy of the two users and to the receiver's charm),
 * the ranking by charm, the beckoning gift.
 */
public class Profiles {

    /** The gift that makes the sender the receiver's companion. */
    static final Map<String, Object> COMPANION_GIFT = Map.of("id", 1, "giftname", "玫瑰", "picture", "",
            "goldmoney", "10", "gifteffects", "");
    /** The gifts on sale, in IMGifsListDataBean's shape. */
    static final List<Map<String, Object>> GIFTS = List.of(COMPANION_GIFT,
            Map.of("id", 2, "giftname", "棒棒糖", "picture", "", "goldmoney", "1", "gifteffects", ""),
            Map.of("id", 3, "giftname", "跑车", "picture", "", "goldmoney", "100", "gifteffects", ""));
    static final int BECKON_PRICE = 5;

    private final AppServer server;
    /** Who each user (by id) follows. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Companion pairs, "sender:receiver" by id. */
    public final Set<String> companions = ConcurrentHashMap.newKeySet();
    /** Beckoning gifts sent, "sender:receiver" by id. */
    public final Set<String> beckons = ConcurrentHashMap.newKeySet();
    /** Diamonds of the gifts between two users, by "smaller id:larger id". */
    public final Map<String, Integer> intimacy = new ConcurrentHashMap<>();
    /** Who visited each user's page (by id), the latest last. */
    private final Map<Integer, Set<Integer>> visits = new ConcurrentHashMap<>();

    Profiles(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/user/detail", request -> detail(request.user(), server.users.byId(request.param("userid"))));
        server.route("api/user/follow", this::follow);
        server.route("api/gift/companion", request -> {
            Users.User me = request.user();
            boolean companion = companions.contains(me.id + ":" + server.users.byId(request.param("userId")).id);
            return Map.of("companion", companion, "gift", COMPANION_GIFT);
        });
        server.route("api/gift/list", request -> Map.of("giftList", GIFTS));
        server.route("api/gift/send", request -> {
            Users.User me = request.user();
            Users.User to = server.users.byId(request.param("toUserId"));
            Map<String, Object> gift = GIFTS.stream().filter(g -> String.valueOf(g.get("id")).equals(request.param("giftId")))
                    .findFirst().orElseThrow(() -> new AppServer.Fail(1, "礼物不存在"));
            int num = request.param("num").matches("[1-9]\\d{0,3}") ? Integer.parseInt(request.param("num")) : 1;
            int price = Integer.parseInt((String) gift.get("goldmoney")) * num;
            charge(me, price);
            if (gift == COMPANION_GIFT) {
                companions.add(me.id + ":" + to.id);
                server.calls.couple(me, to, COMPANION_GIFT);
            }
            intimacy.merge(Math.min(me.id, to.id) + ":" + Math.max(me.id, to.id), price, Integer::sum);
            to.charmvalue += price;
            server.messages.notify(to.id, 1, "收到礼物", me.nick + "送给你" + gift.get("giftname") + " x" + num);
            return gift;
        });
        server.route("api/user/contact", request -> {
            Users.User me = request.user();
            Users.User other = server.users.byId(request.param("userId"));
            boolean paired = companions.contains(me.id + ":" + other.id) || companions.contains(other.id + ":" + me.id);
            Users.User man = me.sex == 1 ? me : other;
            Users.User woman = me.sex == 1 ? other : me;
            Map<String, Object> contact = new HashMap<>();
            contact.put("nanid", paired ? String.valueOf(man.id) : "");
            contact.put("nvid", paired ? String.valueOf(woman.id) : "");
            contact.put("wechatNum", paired ? other.loginname : "");
            return contact;
        });
        server.route("api/user/rank", request -> {
            request.user();
            return server.users.byPhone.values().stream().filter(user -> user.charmvalue > 0)
                    .sorted(java.util.Comparator.comparingInt((Users.User user) -> -user.charmvalue))
                    .map(user -> Map.of("id", user.id, "nick", user.nick, "pic", user.pic, "charmvalue", user.charmvalue)).toList();
        });
        server.route("api/gift/beckon", request -> {
            Users.User me = request.user();
            Users.User to = server.users.byId(request.param("userid"));
            charge(me, BECKON_PRICE);
            beckons.add(me.id + ":" + to.id);
            return Map.of("svgaaddress", "");
        });
    }

    /** Takes diamonds from the user; code 1002 when the balance is short. */
    void charge(Users.User user, int price) throws AppServer.Fail {
        synchronized (user) {
            int balance = Integer.parseInt(user.diamonds);
            if (balance < price) {
                throw new AppServer.Fail(1002, "钻石余额不足！");
            }
            user.diamonds = String.valueOf(balance - price);
            server.mine.spent(user, price);
        }
    }

    /** The user's visitors, the latest first. */
    List<Integer> visitors(Users.User user) {
        List<Integer> list = new ArrayList<>(visits.getOrDefault(user.id, Set.of()));
        Collections.reverse(list);
        return list;
    }

    /** How many users follow the user. */
    int fans(Users.User user) {
        return (int) follows.values().stream().filter(set -> set.contains(user.id)).count();
    }

    boolean following(Users.User from, Users.User to) {
        return follows.getOrDefault(from.id, Set.of()).contains(to.id);
    }

    private Object follow(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Users.User other = server.users.byId(request.param("userid"));
        if (other.id == me.id) {
            throw new AppServer.Fail(1, "不能关注自己");
        }
        Set<Integer> mine = follows.computeIfAbsent(me.id, id -> ConcurrentHashMap.newKeySet());
        switch (request.param("leixing")) {
            case "1" -> mine.add(other.id);
            case "2" -> mine.remove(other.id);
            default -> throw new AppServer.Fail(1, "参数错误");
        }
        return null;
    }

    /** The profile of user as viewer sees it, in GetOtherUserDataBean's shape. */
    private Map<String, Object> detail(Users.User viewer, Users.User user) {
        if (viewer.id != user.id) {
            Set<Integer> visitors = visits.computeIfAbsent(user.id, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
            visitors.remove(viewer.id);
            visitors.add(viewer.id);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("id", user.id);
        data.put("usercode", user.usercode);
        data.put("tengxuncode", user.tengxuncode);
        data.put("nick", user.nick);
        data.put("pic", user.pic);
        data.put("sex", user.sex);
        data.put("definition", user.definition);
        data.put("mysign", user.mysign);
        data.put("xingxiang", user.xingxiang);
        data.put("createtime", user.createtime);
        data.put("onlinestatus", user.onlinestatus);
        data.put("video", user.video);
        data.put("videostate", user.video.isEmpty() ? 0 : 1);
        if (user.shengri.matches("\\d{4}-\\d{2}-\\d{2}")) {
            data.put("birthday", user.shengri + " 00:00:00");
            data.put("age", String.valueOf(Period.between(LocalDate.parse(user.shengri), LocalDate.now()).getYears()));
        }
        data.put("fansnum", fans(user));
        data.put("guanzhuState", following(viewer, user) ? 1 : 2);
        data.put("notDongtaiState", server.dynamics.of(user).isEmpty() ? 1 : 0);
        data.put("vipMap", user.vipMap);
        data.put("signatureDto", Map.of("voiceUrl", "", "status", "0"));
        return data;
    }
}
