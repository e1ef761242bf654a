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

/** Posts (动态): publish, a user's list, the feed, one post, likes and pinning, comments with replies and likes; articles are the same posts. */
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

    /** A comment on a post, with its replies; liked by user ids. A circle post's replies are comments with replyTo, the comment they answer (0 for none), and may carry an image. */
    public static class Comment {
        public int id;
        public int postId;
        public int userid;
        public int replyTo;
        public String content;
        public String image = "";
        public final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        public final List<Comment> replies = new CopyOnWriteArrayList<>();
        public String createtime;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();

    Dynamics(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/dynamic/publish", this::publish);
        server.route("api/dynamic/feed", request -> {
            Users.User viewer = request.user();
            List<Post> all = new ArrayList<>(posts);
            all.sort(Comparator.comparingInt((Post p) -> -p.id));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Post post : page(all, request.param("pageno"), PAGE_SIZE)) {
                data.add(item(viewer, post));
            }
            return data;
        });
        server.route("api/article/list", request -> {
            Users.User viewer = request.user();
            int size = request.param("pageSize").isEmpty() ? 20 : Integer.parseInt(request.param("pageSize"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Post post : page(of(server.users.byId(request.param("otherId"))), request.param("page"), size)) {
                Map<String, Object> article = new HashMap<>();
                article.put("id", post.id);
                article.put("content", post.message);
                article.put("image", post.imageType == 1 ? post.image.split(",")[0] : "");
                article.put("createTime", post.createtime);
                article.put("laudCount", post.likes.size());
                article.put("action", post.likes.contains(viewer.id) ? 1 : 0);
                data.add(article);
            }
            return data;
        });
        server.route("api/article/laud", request -> {
            post(request.param("id")).likes.add(request.user().id);
            return null;
        });
        server.route("api/article/laud/cancel", request -> {
            post(request.param("id")).likes.remove(request.user().id);
            return null;
        });
        server.route("api/dynamic/detail", request -> item(request.user(), post(request.param("dongtaiId"))));
        server.route("api/dynamic/comments", this::comments);
        server.route("api/dynamic/comment", request -> {
            Users.User me = request.user();
            Post post = post(request.param("dongtaiId"));
            return Map.of("id", comment(post, me, request.required("message", "请输入评论内容")).id);
        });
        server.route("api/comment/replies", this::replies);
        server.route("api/comment/reply", request -> {
            Users.User me = request.user();
            Comment reply = new Comment();
            reply.userid = me.id;
            reply.content = request.required("message", "请输入评论内容");
            reply.createtime = now();
            comment(request.param("commentid")).replies.add(reply);
            return null;
        });
        server.route("api/comment/like", request -> {
            Users.User me = request.user();
            Comment comment = comment(request.param("commentid"));
            switch (request.param("type")) {
                case "1" -> comment.likes.add(me.id);
                case "2" -> comment.likes.remove(me.id);
                default -> throw new AppServer.Fail(1, "参数错误");
            }
            return null;
        });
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

    static <T> List<T> page(List<T> all, String pageno, int size) {
        int page = pageno.isEmpty() ? 1 : Integer.parseInt(pageno);
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    Comment comment(String id) throws AppServer.Fail {
        for (Comment comment : comments) {
            if (String.valueOf(comment.id).equals(id)) {
                return comment;
            }
        }
        throw new AppServer.Fail(1, "评论不存在");
    }

    /** The post's comments, oldest first, in ArticleCommentBean's shape. */
    private Object comments(AppServer.Request request) throws AppServer.Fail {
        Users.User viewer = request.user();
        Post post = post(request.param("dongtaiId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.postId == post.id && comment.replyTo == 0) {
                Users.User user = server.users.byId(String.valueOf(comment.userid));
                Map<String, Object> item = new HashMap<>();
                item.put("id", comment.id);
                item.put("parentId", "0");
                item.put("userId", String.valueOf(user.id));
                item.put("nick", user.nick);
                item.put("userheads", user.pic);
                item.put("sex", user.sex);
                item.put("content", comment.content);
                item.put("action", comment.likes.contains(viewer.id) ? 1 : 0);
                item.put("likeNum", comment.likes.size());
                item.put("createtime", comment.createtime);
                list.add(item);
            }
        }
        return list;
    }

    /** A comment with a page of its replies, in PingLunHFXQDataBean's shape. */
    private Object replies(AppServer.Request request) throws AppServer.Fail {
        Users.User viewer = request.user();
        Comment comment = comment(request.param("commentid"));
        Users.User author = server.users.byId(String.valueOf(comment.userid));
        Map<String, Object> data = new HashMap<>();
        data.put("plimg", author.pic);
        data.put("plname", author.nick);
        data.put("pl", comment.content);
        data.put("plsex", author.sex);
        data.put("pldianzan", comment.likes.contains(viewer.id) ? 1 : 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment reply : page(comment.replies, request.param("pageNo"), PAGE_SIZE)) {
            Users.User user = server.users.byId(String.valueOf(reply.userid));
            list.add(Map.of("pic", user.pic, "nick", user.nick, "neirong", reply.content, "createtime", reply.createtime));
        }
        data.put("list", list);
        return data;
    }

    /** A comment on the post by the user; returns it. */
    public Comment comment(Post post, Users.User user, String content) {
        Comment comment = new Comment();
        comment.id = ids.incrementAndGet();
        comment.postId = post.id;
        comment.userid = user.id;
        comment.content = content;
        comment.createtime = now();
        comments.add(comment);
        return comment;
    }

    /** Stores a post made elsewhere (a circle's), giving it an id and the time. */
    public Post add(Post post) {
        post.id = ids.incrementAndGet();
        post.createtime = now();
        posts.add(post);
        return post;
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
        post.createtime = now();
        posts.add(post);
        return Map.of("id", post.id);
    }

    private Object list(AppServer.Request request) throws AppServer.Fail {
        Users.User viewer = request.user();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Post post : page(of(server.users.byId(request.param("userid"))), request.param("pageno"), PAGE_SIZE)) {
            data.add(item(viewer, post));
        }
        return data;
    }

    /** The post as the viewer sees it, in DyNamicListDataBean.DataBean's shape. */
    private Map<String, Object> item(Users.User viewer, Post post) throws AppServer.Fail {
        Users.User owner = server.users.byId(String.valueOf(post.userid));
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
        item.put("seconds", post.seconds);
        item.put("imageList", post.imageType == 1 && !post.image.isEmpty() ? Arrays.asList(post.image.split(",")) : List.of());
        item.put("createtime", post.createtime);
        item.put("fabuTime", post.createtime.substring(0, 16));
        item.put("givenum", post.likes.size());
        item.put("commentnum", comments.stream().filter(c -> c.postId == post.id).count());
        item.put("dzstate", post.likes.contains(viewer.id) ? 1 : 2);
        item.put("isTop", post.isTop);
        return item;
    }
}
