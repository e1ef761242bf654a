package appserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Custom stickers (自定义表情) kept per user: list, save an uploaded image or GIF, delete one or several. */
public class Stickers {

    /** One sticker; type 1 image, 2 GIF; state 1 = can be sent. */
    public static class Sticker {
        public int id;
        public int state = 1;
        public String url;
        public int type;
        public int width;
        public int height;
        public transient int userId;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger();
    public final List<Sticker> stickers = new CopyOnWriteArrayList<>();

    Stickers(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/sticker/list", request -> of(request.user()));
        server.route("api/sticker/save", request -> {
            Sticker sticker = new Sticker();
            sticker.userId = request.user().id;
            sticker.url = request.required("url", "请上传图片");
            sticker.type = "2".equals(request.param("type")) ? 2 : 1;
            sticker.width = number(request.param("width"));
            sticker.height = number(request.param("height"));
            sticker.id = ids.incrementAndGet();
            stickers.add(sticker);
            return sticker;
        });
        server.route("api/sticker/delete", request -> {
            Set<String> ids = new HashSet<>(List.of(request.required("ids", "请选择表情").split(",")));
            List<Sticker> gone = new ArrayList<>();
            for (Sticker sticker : of(request.user())) {
                if (ids.contains(String.valueOf(sticker.id))) {
                    gone.add(sticker);
                }
            }
            if (gone.isEmpty()) {
                throw new AppServer.Fail(1, "表情不存在");
            }
            stickers.removeAll(gone);
            return null;
        });
    }

    /** The user's stickers in the order saved. */
    List<Sticker> of(Users.User user) {
        List<Sticker> list = new ArrayList<>();
        for (Sticker sticker : stickers) {
            if (sticker.userId == user.id) {
                list.add(sticker);
            }
        }
        return list;
    }

    private static int number(String value) {
        return value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
    }
}
