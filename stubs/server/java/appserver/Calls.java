package appserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Calls and matching: call prices against the caller's diamonds, match requests and the next
 * matched user (or a cancelled request), lists of users of the other sex, users' videos, couples (companion gifts) and the
 * video match rooms.
 */
public class Calls {
    static final int VIDEO_PRICE = 20;
    static final int VOICE_PRICE = 10;
    /** What the one who joins a room earns per minute. */
    static final int ROOM_PRICE = 10;
    static final int PAGE_SIZE = 10;

    /** A video match room: its owner, and the user who joined it. */
    public static class Room {
        public int roomId;
        public Users.User owner;
        public Users.User guest;
        String userSig;
    }

    private final AppServer server;
    private final AtomicInteger roomIds = new AtomicInteger(1000);
    /** The match type (1 video, 2 voice) each waiting user asked for, by id. */
    public final Map<Integer, String> waiting = new ConcurrentHashMap<>();
    /** The last user matched for each user, by id. */
    public final Map<Integer, Users.User> lastMatched = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> couples = new CopyOnWriteArrayList<>();
    public final List<Room> rooms = new CopyOnWriteArrayList<>();
    /** The room each user reported being in, by id. */
    public final Map<Integer, String> reportedRooms = new ConcurrentHashMap<>();

    Calls(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/call/balance", request -> {
            Users.User me = request.user();
            int price = "1".equals(request.param("type")) ? VIDEO_PRICE : VOICE_PRICE;
            int diamonds = Integer.parseInt(me.diamonds);
            return Map.of("diamonds", diamonds, "price", price, "enough", diamonds >= price);
        });
        server.route("api/call/check", request -> {
            Users.User me = request.user();
            Users.User other = byTengxuncode(request.param("tengxuncode"));
            if (!"1".equals(other.onlinestatus)) {
                throw new AppServer.Fail(1, "对方不在线");
            }
            return Map.of("diamonds", Integer.parseInt(me.diamonds), "videoPrice", String.valueOf(VIDEO_PRICE),
                    "voicePrice", String.valueOf(VOICE_PRICE), "freetime", me.freetime, "otherId", other.id);
        });
        server.route("api/call/start", request -> {
            Users.User me = request.user();
            Users.User other = server.users.byId(request.param("userid"));
            if (Integer.parseInt(me.diamonds) < VIDEO_PRICE && me.freetime <= 0) {
                throw new AppServer.Fail(1002, "钻石余额不足！");
            }
            return other.tengxuncode;
        });
        server.route("api/match/request", request -> {
            Users.User me = request.user();
            waiting.put(me.id, request.param("type"));
            return !otherSex(me, 0).isEmpty();
        });
        server.route("api/match/cancel", request -> waiting.remove(request.user().id) != null);
        server.route("api/match/next", this::next);
        server.route("api/user/list", request -> {
            Users.User me = request.user();
            int gender = request.param("gender").isEmpty() ? 3 - me.sex : Integer.parseInt(request.param("gender"));
            List<Users.User> users = new ArrayList<>();
            for (Users.User user : server.users.byPhone.values()) {
                if (user.sex == gender && user.iswanshan == 1 && user.id != me.id) {
                    users.add(user);
                }
            }
            users.sort(Comparator.comparingLong((Users.User u) -> -fans(u)).thenComparingInt(u -> u.id));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Users.User user : Dynamics.page(users, request.param("pageno"), PAGE_SIZE)) {
                data.add(Map.of("userid", user.id, "usercode", user.usercode, "usernick", user.nick, "usericon", user.pic,
                        "usersex", user.sex, "age", String.valueOf(age(user)), "texcode", user.tengxuncode, "qianming", user.mysign));
            }
            return data;
        });
        server.route("api/video/list", this::videos);
        server.route("api/couple/list", request -> {
            request.user();
            List<Map<String, Object>> all = new ArrayList<>(couples);
            java.util.Collections.reverse(all);
            return Dynamics.page(all, request.param("pageno"), PAGE_SIZE);
        });
        server.route("api/room/list", request -> {
            request.user();
            List<Map<String, Object>> data = new ArrayList<>();
            for (Room room : rooms) {
                if (room.guest == null) {
                    data.add(0, Map.of("roomId", String.valueOf(room.roomId), "pic", room.owner.pic, "diamond", ROOM_PRICE));
                }
            }
            int size = request.param("pageSize").isEmpty() ? PAGE_SIZE : Integer.parseInt(request.param("pageSize"));
            return Dynamics.page(data, request.param("pageno"), size);
        });
        server.route("api/room/create", request -> {
            Room room = new Room();
            room.owner = request.user();
            room.roomId = roomIds.incrementAndGet();
            room.userSig = UUID.randomUUID().toString().replace("-", "");
            rooms.add(room);
            return Map.of("roomId", room.roomId, "userSig", room.userSig);
        });
        server.route("api/room/join", request -> {
            Users.User me = request.user();
            Room room = room(request.param("roomId"));
            if (room.owner == me) {
                throw new AppServer.Fail(1, "不能加入自己的房间");
            }
            synchronized (room) {
                if (room.guest != null) {
                    throw new AppServer.Fail(1, "房间已满");
                }
                room.guest = me;
            }
            return room.owner.nick + "发起的视频匹配";
        });
        server.route("api/room/report", request -> {
            reportedRooms.put(request.user().id, request.param("roomId"));
            return null;
        });
    }

    /** Records a couple: the sender of the companion gift and its receiver. */
    void couple(Users.User from, Users.User to, Map<String, Object> gift) {
        Map<String, Object> couple = new HashMap<>();
        couple.put("userPic", from.pic);
        couple.put("userNick", from.nick);
        couple.put("otherPic", to.pic);
        couple.put("otherNick", to.nick);
        couple.put("giftPic", gift.get("picture"));
        couple.put("diamond", gift.get("goldmoney"));
        couple.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        couples.add(couple);
    }

    /** The next user of the other sex after the last one matched for the caller, in turn. */
    private Object next(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Users.User last = lastMatched.get(me.id);
        List<Users.User> candidates = otherSex(me, last == null ? 0 : last.id);
        if (candidates.isEmpty()) {
            candidates = otherSex(me, 0);
        }
        if (candidates.isEmpty()) {
            throw new AppServer.Fail(1, "暂时没有匹配到用户");
        }
        Users.User user = candidates.get(0);
        lastMatched.put(me.id, user);
        Map<String, Object> match = new HashMap<>();
        match.put("chatID", user.tengxuncode);
        match.put("name", user.nick);
        match.put("icon", user.pic);
        match.put("age", String.valueOf(age(user)));
        match.put("video", user.video);
        match.put("videoPrice", String.valueOf(VIDEO_PRICE));
        match.put("onlinestatus", Integer.parseInt(user.onlinestatus));
        match.put("type", Integer.parseInt(waiting.getOrDefault(user.id, "1")));
        return match;
    }

    /** A user's videos (the profile video, then video posts, newest first); with no user, each other-sex user's latest. */
    private Object videos(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        List<Map<String, Object>> all = new ArrayList<>();
        if (request.param("userid").isEmpty()) {
            for (Users.User user : otherSex(me, 0)) {
                List<String> videos = videosOf(user);
                if (!videos.isEmpty()) {
                    all.add(video(me, user, videos.get(0)));
                }
            }
        } else {
            Users.User user = server.users.byId(request.param("userid"));
            for (String url : videosOf(user)) {
                all.add(video(me, user, url));
            }
        }
        return Dynamics.page(all, request.param("pageno"), PAGE_SIZE);
    }

    private List<String> videosOf(Users.User user) {
        List<String> videos = new ArrayList<>();
        for (Dynamics.Post post : server.dynamics.of(user)) {
            if (post.imageType == 2 && post.image != null && !post.image.isEmpty()) {
                videos.add(post.image);
            }
        }
        if (!user.video.isEmpty()) {
            videos.add(0, user.video);
        }
        return videos;
    }

    private Map<String, Object> video(Users.User viewer, Users.User user, String url) {
        Map<String, Object> video = new HashMap<>();
        video.put("id", user.id);
        video.put("usercode", user.usercode);
        video.put("nick", user.nick);
        video.put("pic", user.pic);
        video.put("sex", user.sex);
        video.put("age", age(user));
        video.put("address", "");
        video.put("mysign", user.mysign);
        video.put("video", url);
        video.put("isguanzhu", server.profiles.following(viewer, user) ? 1 : 0);
        video.put("onlinestatus", Integer.parseInt(user.onlinestatus));
        return video;
    }

    /** Completed accounts of the other sex with an id above the given one, by id. */
    private List<Users.User> otherSex(Users.User me, int afterId) {
        List<Users.User> users = new ArrayList<>();
        for (Users.User user : server.users.byPhone.values()) {
            if (user.sex == 3 - me.sex && user.iswanshan == 1 && user.id > afterId) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparingInt(u -> u.id));
        return users;
    }

    private long fans(Users.User user) {
        return server.profiles.follows.values().stream().filter(set -> set.contains(user.id)).count();
    }

    private static int age(Users.User user) {
        return user.shengri.matches("\\d{4}-\\d{2}-\\d{2}") ? Period.between(LocalDate.parse(user.shengri), LocalDate.now()).getYears() : 0;
    }

    private Users.User byTengxuncode(String tengxuncode) throws AppServer.Fail {
        for (Users.User user : server.users.byPhone.values()) {
            if (user.tengxuncode.equals(tengxuncode)) {
                return user;
            }
        }
        throw new AppServer.Fail(1, "用户不存在");
    }

    private Room room(String roomId) throws AppServer.Fail {
        for (Room room : rooms) {
            if (String.valueOf(room.roomId).equals(roomId)) {
                return room;
            }
        }
        throw new AppServer.Fail(1, "房间不存在");
    }
}
