package appserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Posts (动态): publish, a user's list, likes and pinning. */
public class Dynamics {

    static final int PAGE_SIZE = 10;

    /** One post; isTop 2 = pinned, 1 = not. */
    public static class Post {
        public int id;
        public int userid;
        public String message;
        public String image;
        public int imageType;
        public int seconds;
        public String city;
        public String circleId;
        public String createtime;
        public int isTop = 1;
        final Set<Integer> likes = ConcurrentHashMap.newKeySet();

        /** Who likes the post, by id. */
        public Set<Integer> likes() {
            return likes;
        }
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<Post> posts = new CopyOnWriteArrayList<>();

    Dynamics(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/dynamic/publish", this::publish);
        server.route("api/dynamic/permission", request -> {
            Users.User me = request.user();
            // A man's first post comes with the posting tips.
            return Map.of("showTips", me.sex == 1 && of(me).isEmpty());
        });
        server.route("api/dynamic/list", this::list);
        server.route("api/dynamic/like", request -> {
            Users.User me = request.user();
            Post post = post(request.param("dongtaiId"));
            switch (request.param("type")) {
                case "1" -> post.likes.add(me.id);
                case "2" -> post.likes.remove(me.id);
                default -> throw new AppServer.Fail(1, "参数错误");
            }
            return null;
        });
        server.route("api/dynamic/top", request -> {
            Users.User me = request.user();
            Post post = post(request.param("id"));
            if (post.userid != me.id) {
                throw new AppServer.Fail(1, "只能置顶自己的动态");
            }
            if (!request.param("isTop").matches("[12]")) {
                throw new AppServer.Fail(1, "参数错误");
            }
            post.isTop = Integer.parseInt(request.param("isTop"));
            return null;
        });
    }

    /** The user's posts, pinned first, then newest first. */
    List<Post> of(Users.User user) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.userid == user.id) {
                list.add(post);
            }
        }
        list.sort(Comparator.comparingInt((Post p) -> -p.isTop).thenComparingInt(p -> -p.id));
        return list;
    }

    private Post post(String id) throws AppServer.Fail {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(id)) {
                return post;
            }
        }
        throw new AppServer.Fail(1, "动态不存在");
    }

    private Object publish(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Post post = new Post();
        post.message = request.required("message", "请输入想发表的内容");
        post.imageType = request.param("imageType").isEmpty() ? 0 : Integer.parseInt(request.param("imageType"));
        post.image = request.param("image");
        post.seconds = request.param("seconds").isEmpty() ? 0 : Integer.parseInt(request.param("seconds"));
        post.city = request.param("city");
        post.circleId = request.param("lon");
        post.userid = me.id;
        post.id = ids.incrementAndGet();
        post.createtime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        posts.add(post);
        return Map.of("id", post.id);
    }

    private Object list(AppServer.Request request) throws AppServer.Fail {
        Users.User viewer = request.user();
        Users.User owner = server.users.byId(request.param("userid"));
        int page = request.param("pageno").isEmpty() ? 1 : Integer.parseInt(request.param("pageno"));
        List<Post> all = of(owner);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Post post : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", post.id);
            item.put("userid", owner.id);
            item.put("tengxuncode", owner.tengxuncode);
            item.put("nick", owner.nick);
            item.put("pic", owner.pic);
            item.put("sex", owner.sex);
            item.put("message", post.message);
            item.put("image", post.image);
            item.put("imageType", post.imageType);
            item.put("imageList", post.imageType == 1 ? Arrays.asList(post.image.split(",")) : List.of());
            item.put("createtime", post.createtime);
            item.put("fabuTime", post.createtime.substring(0, 16));
            item.put("givenum", post.likes.size());
            item.put("dzstate", post.likes.contains(viewer.id) ? 1 : 2);
            item.put("isTop", post.isTop);
            data.add(item);
        }
        return data;
    }
}
