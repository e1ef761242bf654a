package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The messages tab's lists: contacts (users followed, followers), system and
 * platform notices, intimacy (diamonds of the gifts between two users), fans, who liked the
 * user's posts, visitors of the user's page.
 */
public class Messages {

    /** A notice; type 1 system, 2 platform; for every user when userId is 0. */
    public static class Notice {
        public int id;
        public int type;
        public String title;
        public String content;
        public String createTime;
        public transient int userId;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();

    Messages(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/contact/list", request -> {
            Users.User me = request.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Users.User other : server.users.byPhone.values()) {
                if ("1".equals(request.param("type")) ? server.profiles.following(me, other) : server.profiles.following(other, me)) {
                    list.add(brief(other));
                }
            }
            return Dynamics.page(list, request.param("page"), 20);
        });
        server.route("api/notice/list", request -> {
            Users.User me = request.user();
            List<Notice> list = new ArrayList<>();
            for (Notice notice : notices) {
                if (String.valueOf(notice.type).equals(request.param("type")) && (notice.userId == 0 || notice.userId == me.id)) {
                    list.add(0, notice);
                }
            }
            return list;
        });
        server.route("api/intimacy/list", request -> {
            Users.User me = request.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> pair : server.profiles.intimacy.entrySet()) {
                String[] ids = pair.getKey().split(":");
                if (ids[0].equals(String.valueOf(me.id)) || ids[1].equals(String.valueOf(me.id))) {
                    Map<String, Object> item = brief(server.users.byId(ids[0].equals(String.valueOf(me.id)) ? ids[1] : ids[0]));
                    item.put("intimacy", pair.getValue());
                    list.add(item);
                }
            }
            list.sort((a, b) -> (Integer) b.get("intimacy") - (Integer) a.get("intimacy"));
            return list;
        });
        server.route("api/user/interaction", request -> {
            Users.User me = request.user();
            List<Integer> ids = new ArrayList<>();
            switch (request.param("type")) {
                case "1" -> server.profiles.follows.forEach((id, followed) -> {
                    if (followed.contains(me.id)) {
                        ids.add(id);
                    }
                });
                case "2" -> server.dynamics.of(me).forEach(post -> post.likes().forEach(id -> {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }));
                case "3" -> ids.addAll(server.profiles.visitors(me));
                default -> throw new AppServer.Fail(1, "参数错误");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : ids) {
                list.add(brief(server.users.byId(String.valueOf(id))));
            }
            return list;
        });
    }

    /** Adds a notice for the user (0: every user). */
    public void notify(int userId, int type, String title, String content) {
        Notice notice = new Notice();
        notice.id = ids.incrementAndGet();
        notice.userId = userId;
        notice.type = type;
        notice.title = title;
        notice.content = content;
        notice.createTime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        notices.add(notice);
    }

    /** A user as lists show one, in LinkmanBean's shape. */
    static Map<String, Object> brief(Users.User user) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", user.id);
        item.put("tengxuncode", user.tengxuncode);
        item.put("nick", user.nick);
        item.put("pic", user.pic);
        return item;
    }
}
