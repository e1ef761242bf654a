package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** One-key greetings (一键搭讪): each user's material (text, voice, image), combinations of it, greetings sent. */
public class OneKeyHi {

    static final int USERS_PER_GREETING = 10;

    /** One piece of material; oneChatType 1 text, 2 voice, 3 image (content is the file's address). */
    public static class Material {
        public int id;
        public transient int userid;
        public int oneChatType;
        public String content;
        public int seconds;
    }

    /** A combination: at most one piece of each kind. */
    public static class Group {
        public int id;
        public transient int userid;
        public String txt = "";
        public String image = "";
        public String imageShoot = "";
        public String voice = "";
    }

    /** A greeting sent: who, which combination, to which IM accounts. */
    public static class Greeting {
        public int userid;
        public int groupId;
        public List<String> tengxuncodes;
    }

    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(700);
    public final List<Material> materials = new CopyOnWriteArrayList<>();
    public final List<Group> groups = new CopyOnWriteArrayList<>();
    public final List<Greeting> greetings = new CopyOnWriteArrayList<>();

    OneKeyHi(AppServer server) {
        this.server = server;
    }

    List<Group> groupsOf(Users.User user) {
        return groups.stream().filter(g -> g.userid == user.id).toList();
    }

    void addRoutes() {
        server.route("api/onekeyhi/material/list", request -> {
            Users.User me = request.user();
            String type = request.param("oneChatType");
            return materials.stream().filter(m -> m.userid == me.id && String.valueOf(m.oneChatType).equals(type)).toList();
        });
        server.route("api/onekeyhi/material/save", request -> {
            Users.User me = request.user();
            Material material = new Material();
            material.oneChatType = Integer.parseInt(request.required("oneChatType", "参数错误"));
            material.content = request.required("content", "请填写内容");
            if (material.oneChatType < 1 || material.oneChatType > 3 || material.oneChatType == 1 && material.content.length() > 50) {
                throw new AppServer.Fail(1, material.oneChatType == 1 ? "文字不能超过50字" : "参数错误");
            }
            material.seconds = request.param("seconds").isEmpty() ? 0 : Integer.parseInt(request.param("seconds"));
            material.userid = me.id;
            material.id = ids.incrementAndGet();
            materials.add(material);
            return Map.of("id", material.id);
        });
        server.route("api/onekeyhi/material/delete", request -> {
            materials.remove(material(request.user(), request.param("id")));
            return null;
        });
        server.route("api/onekeyhi/group/list", request -> groupsOf(request.user()));
        server.route("api/onekeyhi/group/save", this::saveGroup);
        server.route("api/onekeyhi/group/delete", request -> {
            groups.remove(group(request.user(), request.param("id")));
            return null;
        });
        server.route("api/onekeyhi/users", request -> {
            Users.User me = request.user();
            List<Map<String, String>> users = new ArrayList<>();
            for (Users.User user : server.users.byPhone.values()) {
                if (user.sex != 0 && user.sex != me.sex && users.size() < USERS_PER_GREETING) {
                    users.add(Map.of("tengxuncode", user.tengxuncode, "nick", user.nick, "pic", user.pic));
                }
            }
            return users;
        });
        server.route("api/onekeyhi/sayhi", request -> {
            Users.User me = request.user();
            Group group = group(me, request.param("groupsId"));
            List<String> codes = List.of(request.required("tengxuncodes", "暂无可搭讪用户").split(","));
            Greeting greeting = new Greeting();
            greeting.userid = me.id;
            greeting.groupId = group.id;
            greeting.tengxuncodes = codes;
            greetings.add(greeting);
            return Map.of("group", group, "tengxuncodes", codes);
        });
    }

    private Object saveGroup(AppServer.Request request) throws AppServer.Fail {
        Users.User me = request.user();
        Group group = new Group();
        boolean[] kinds = new boolean[4];
        for (String id : request.required("ids", "请选择搭讪组合").split(",")) {
            Material material = material(me, id);
            if (kinds[material.oneChatType]) {
                throw new AppServer.Fail(1, "每类素材只能选一条");
            }
            kinds[material.oneChatType] = true;
            switch (material.oneChatType) {
                case 1 -> group.txt = material.content;
                case 2 -> group.voice = material.content;
                default -> {
                    group.image = material.content;
                    group.imageShoot = material.content;
                }
            }
        }
        group.userid = me.id;
        group.id = ids.incrementAndGet();
        groups.add(group);
        return Map.of("id", group.id);
    }

    private Material material(Users.User owner, String id) throws AppServer.Fail {
        for (Material material : materials) {
            if (material.userid == owner.id && String.valueOf(material.id).equals(id.trim())) {
                return material;
            }
        }
        throw new AppServer.Fail(1, "素材不存在");
    }

    private Group group(Users.User owner, String id) throws AppServer.Fail {
        for (Group group : groups) {
            if (group.userid == owner.id && String.valueOf(group.id).equals(id.trim())) {
                return group;
            }
        }
        throw new AppServer.Fail(1, "请选择搭讪组合");
    }
}
