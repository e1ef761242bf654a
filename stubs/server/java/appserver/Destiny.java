package appserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The destiny pool (缘分池): short posts with a picture or a voice clip, replies to them. */
public class Destiny {

    /** A reply costs nothing, but needs this balance: the chat it opens is paid by the minute. */
    static final int REPLY_BALANCE = 10;

    /** One post; type 0 text, 1 image, 2 voice (image holds the file's address). */
    public static class Post {
        public int id;
        public int userid;
        public String message;
        public String image;
        public int type;
        public String circleId;
        public boolean sync;
    }

    /** A reply's text, by the user. */
    public static class Reply {
        public int userid;
        public String content;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(500);
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    public final List<Reply> replies = new CopyOnWriteArrayList<>();

    Destiny(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/destiny/publish", request -> {
            Users.User me = request.user();
            Post post = new Post();
            post.message = request.required("message", "请填写发布内容");
            post.type = request.param("type").isEmpty() ? 0 : Integer.parseInt(request.param("type"));
            post.image = request.param("image");
            if (post.type != 0 && post.image.isEmpty()) {
                throw new AppServer.Fail(1, "上传失败");
            }
            post.circleId = request.param("lon");
            post.sync = "1".equals(request.param("state"));
            post.userid = me.id;
            post.id = ids.incrementAndGet();
            posts.add(post);
            return Map.of("id", post.id);
        });
        server.route("api/destiny/reply", request -> {
            Users.User me = request.user();
            Reply reply = new Reply();
            reply.userid = me.id;
            reply.content = request.required("content", "请填写回复内容");
            if (reply.content.length() > 200) {
                throw new AppServer.Fail(1, "回复不能超过200字");
            }
            replies.add(reply);
            return null;
        });
        server.route("api/destiny/reply/check", request -> {
            Users.User me = request.user();
            request.required("tengxuncode", "参数错误");
            if (Integer.parseInt(me.diamonds) < REPLY_BALANCE) {
                throw new AppServer.Fail(1002, "钻石余额不足！");
            }
            return null;
        });
    }
}
