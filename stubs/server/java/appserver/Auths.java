package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Certification (认证): each user's items with their state; car, education, house, real-name, real-person and voice submissions. */
public class Auths {

    /** The items in the order the centre lists them: English key, name. */
    static final String[][] ITEMS = {{"REAL_AUTH", "真人认证"}, {"REAL_NAME_AUTH", "实名认证"}, {"MOBILE_AUTH", "手机认证"},
            {"EDU_AUTH", "学历认证"}, {"CAR_AUTH", "车辆认证"}, {"HOUSE_AUTH", "房产认证"}, {"VOICE", "语音签名"},
            {"WANSHAN_AUTH", "完善资料"}, {"DASHAN_AUTH", "搭讪设置"}};

    private final AppServer server;
    /** Each user's submissions by item: the fields sent; a submitted item is under review (state 1). */
    public final Map<Integer, Map<String, Map<String, String>>> submissions = new ConcurrentHashMap<>();

    Auths(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/auth/list", request -> Map.of("list", list(request.user())));
        server.route("api/auth/car", request -> submit(request, "CAR_AUTH",
                new String[][]{{"carBrand", "品牌/型号不能为空"}, {"image", "请上传行驶证正面照片"}, {"image2", "请上传手持行驶证照片"}}));
        server.route("api/auth/edu", request -> submit(request, "EDU_AUTH",
                new String[][]{{"school", "毕业院校不能为空"}, {"education", "学历不能为空"}, {"image", "请上传学历证书照片"}, {"image2", "请上传手持学历证书照片"}}));
        server.route("api/auth/house", request -> submit(request, "HOUSE_AUTH",
                new String[][]{{"image", "请上传房产证照片"}, {"image2", "请上传手持房产证照片"}}));
        server.route("api/auth/realname", request -> submit(request, "REAL_NAME_AUTH",
                new String[][]{{"realName", "请输入姓名"}, {"idNum", "请输入身份证号"}}));
        server.route("api/auth/real", request -> {
            submit(request, "REAL_AUTH", new String[][]{{"image", "请上传人脸照片"}});
            request.user().isReal = 1;
            return null;
        });
        // The voice signature becomes the user's voice intro.
        server.route("api/auth/voice", request -> {
            submit(request, "VOICE", new String[][]{{"voice", "请先录制语音签名"}, {"seconds", "请先录制语音签名"}});
            server.people.voices.put(request.user().id, new People.Voice(request.param("voice"), Integer.parseInt(request.param("seconds"))));
            return null;
        });
    }

    private Object submit(AppServer.Request request, String item, String[][] fields) throws AppServer.Fail {
        Users.User me = request.user();
        Map<String, String> sent = new HashMap<>();
        for (String[] field : fields) {
            sent.put(field[0], request.required(field[0], field[1]));
        }
        submissions.computeIfAbsent(me.id, id -> new ConcurrentHashMap<>()).put(item, sent);
        return null;
    }

    List<Map<String, Object>> list(Users.User user) {
        Map<String, Map<String, String>> mine = submissions.getOrDefault(user.id, Map.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] item : ITEMS) {
            int status = mine.containsKey(item[0]) ? 1 : 0;
            switch (item[0]) {
                case "REAL_AUTH" -> status = user.isReal == 2 ? 2 : user.isReal == 1 ? 1 : 0;
                case "MOBILE_AUTH" -> status = 2;
                case "WANSHAN_AUTH" -> status = java.util.stream.Stream.of(user.pic, user.nick, user.mysign, user.shengri, user.definition)
                        .noneMatch(String::isEmpty) ? 2 : 0;
                case "DASHAN_AUTH" -> status = server.oneKeyHi.groupsOf(user).isEmpty() ? 0 : 2;
                default -> { }
            }
            list.add(Map.of("authNameEn", item[0], "authName", item[1], "logo", "", "status", status));
        }
        return list;
    }
}
