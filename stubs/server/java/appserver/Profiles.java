package appserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Another user's page: the profile as a viewer sees it, follows, the companion gift, the beckoning gift. */
public class Profiles {

    /** The gift that makes the sender the receiver's companion. */
    static final Map<String, Object> COMPANION_GIFT = Map.of("id", 1, "giftname", "玫瑰", "picture", "",
            "goldmoney", "10", "gifteffects", "");
    static final int BECKON_PRICE = 5;

    private final AppServer server;
    /** Who each user (by id) follows. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Companion pairs, "sender:receiver" by id. */
    public final Set<String> companions = ConcurrentHashMap.newKeySet();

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
        server.route("api/gift/send", request -> {
            Users.User me = request.user();
            Users.User to = server.users.byId(request.param("toUserId"));
            if (!"1".equals(request.param("giftId"))) {
                throw new AppServer.Fail(1, "礼物不存在");
            }
            charge(me, Integer.parseInt((String) COMPANION_GIFT.get("goldmoney")));
            companions.add(me.id + ":" + to.id);
            server.calls.couple(me, to, COMPANION_GIFT);
            return COMPANION_GIFT;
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
        server.route("api/gift/beckon", request -> {
            Users.User me = request.user();
            server.users.byId(request.param("userid"));
            charge(me, BECKON_PRICE);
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
        }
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
        data.put("fansnum", follows.values().stream().filter(set -> set.contains(user.id)).count());
        data.put("guanzhuState", following(viewer, user) ? 1 : 2);
        data.put("notDongtaiState", server.dynamics.of(user).isEmpty() ? 1 : 0);
        data.put("vipMap", user.vipMap);
        data.put("signatureDto", Map.of("voiceUrl", "", "status", "0"));
        return data;
    }
}
