package appserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Red packets of diamonds: the sender is charged the whole amount (code 1002 when short); an
 * exclusive packet (type 2) goes whole to its one receiver, a lucky one (type 3) is split into num
 * random shares of at least one diamond; each user takes one share at most, and it is added to
 * the user's diamonds.
 */
public class RedPacks {

    public static class Pack {
        public String id;
        public int senderId;
        public String content;
        public int price;
        public int num;
        public int type;
        public String groupId;
        public int otherId;
        public final List<Claim> claims = new CopyOnWriteArrayList<>();
    }

    public static class Claim {
        public int userId;
        public int price;
        public String createTime;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(500);
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Pack> packs = new ConcurrentHashMap<>();

    RedPacks(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/redpack/send", this::send);
        server.route("api/redpack/open", this::open);
        server.route("api/redpack/report", request -> {
            Users.User me = request.user();
            Pack pack = pack(request);
            if (claim(pack, me) == null) {
                throw new AppServer.Fail(1, "尚未领取该红包");
            }
            return info(pack, me);
        });
        server.route("api/redpack/detail", request -> info(pack(request), request.user()));
    }

    private Object send(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Pack pack = new Pack();
        pack.senderId = me.id;
        pack.content = request.param("content");
        pack.groupId = request.param("groupId");
        pack.type = "2".equals(request.param("packetsType")) ? 2 : 3;
        pack.price = positive(request.param("price"), "请设置钻石数");
        pack.num = pack.type == 2 ? 1 : positive(request.param("num"), "请设置红包数");
        if (pack.num > pack.price) {
            throw new AppServer.Fail(1, "每个红包至少1钻石");
        }
        if (pack.type == 2) {
            pack.otherId = server.users.byId(request.param("otherId")).id;
        }
        server.profiles.charge(me, pack.price);
        pack.id = String.valueOf(ids.incrementAndGet());
        packs.put(pack.id, pack);
        return pack.id;
    }

    private Object open(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Pack pack = pack(request);
        int share;
        synchronized (pack) {
            if (pack.type == 2 && pack.otherId != me.id) {
                throw new AppServer.Fail(1, "这是发给别人的专属红包");
            }
            if (claim(pack, me) != null) {
                throw new AppServer.Fail(1, "你已领取过该红包");
            }
            int leftNum = pack.num - pack.claims.size();
            int leftPrice = pack.price - pack.claims.stream().mapToInt(c -> c.price).sum();
            if (leftNum == 0) {
                throw new AppServer.Fail(1, "红包已领完");
            }
            // The last share takes what is left; another is 1 to twice the average, leaving 1 for each share after it.
            share = leftNum == 1 ? leftPrice
                    : 1 + random.nextInt(Math.min(leftPrice / leftNum * 2, leftPrice - leftNum + 1));
            Claim claim = new Claim();
            claim.userId = me.id;
            claim.price = share;
            claim.createTime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            pack.claims.add(claim);
        }
        synchronized (me) {
            me.diamonds = String.valueOf(Integer.parseInt(me.diamonds) + share);
        }
        return Map.of("price", share);
    }

    private Pack pack(AppServer.Request request) throws AppServer.Fail {
        Pack pack = packs.get(request.param("packetsId"));
        if (pack == null) {
            throw new AppServer.Fail(1, "红包不存在");
        }
        return pack;
    }

    private static Claim claim(Pack pack, Users.User user) {
        for (Claim claim : pack.claims) {
            if (claim.userId == user.id) {
                return claim;
            }
        }
        return null;
    }

    /** The packet as the viewer sees it, in RedPackInfoBean's shape. */
    private Map<String, Object> info(Pack pack, Users.User viewer) throws AppServer.Fail {
        Users.User sender = server.users.byId(String.valueOf(pack.senderId));
        List<Map<String, Object>> details = new ArrayList<>();
        int received = 0;
        for (Claim claim : pack.claims) {
            Users.User user = server.users.byId(String.valueOf(claim.userId));
            details.add(Map.of("nick", user.nick, "userheads", user.pic, "price", claim.price, "createTime", claim.createTime));
            received += claim.price;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("id", pack.id);
        info.put("nick", sender.nick);
        info.put("userheads", sender.pic);
        info.put("content", pack.content);
        info.put("packetsType", pack.type);
        info.put("isGet", claim(pack, viewer) != null ? 2 : 1);
        info.put("num", pack.num);
        info.put("receiveNum", pack.claims.size());
        info.put("price", pack.price);
        info.put("receivePrice", received);
        info.put("redPacketsDetails", details);
        return info;
    }

    private static int positive(String value, String msg) throws AppServer.Fail {
        if (!value.matches("\\d{1,9}") || Integer.parseInt(value) == 0) {
            throw new AppServer.Fail(1, msg);
        }
        return Integer.parseInt(value);
    }
}
