package appserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finding people: search by id, the city list, recommended users, the nearby list. */
public class People {

    /** A user's voice intro: the recording's address and its length. */
    public record Voice(String url, int seconds) {
    }

    static final int PAGE_SIZE = 10;
    /** The provinces and cities the search filter offers. */
    static final List<Map<String, Object>> CITIES = List.of(
            province("北京", city("北京", 110100)),
            province("广东", city("广州", 440100), city("深圳", 440300)),
            province("浙江", city("杭州", 330100), city("宁波", 330200)),
            province("四川", city("成都", 510100)));

    private final AppServer server;
    /** Voice intros by user id. */
    public final Map<Integer, Voice> voices = new ConcurrentHashMap<>();

    People(AppServer server) {
        this.server = server;
    }

    private static Map<String, Object> province(String name, Map<?, ?>... cities) {
        return Map.of("province", name, "citiesList", List.of(cities));
    }

    private static Map<String, Object> city(String name, int id) {
        return Map.of("city", name, "cityid", id);
    }

    void addRoutes() {
        server.route("api/user/search", request -> {
            request.user();
            String id = request.param("sousuo").trim();
            return id.isEmpty() ? List.of() : List.of(Map.of("id", server.users.byId(id).id));
        });
        server.route("api/city/list", request -> Map.of("list", CITIES));
        server.route("api/user/recommend", request -> {
            Users.User me = request.user();
            String gender = request.param("gender");
            return page(me, user -> String.valueOf(user.sex).equals(gender), request.param("pageno"));
        });
        server.route("api/user/nearby", request -> {
            Users.User me = request.user();
            return page(me, user -> user.sex != 0 && user.sex != me.sex, request.param("page"));
        });
    }

    /** One page (from 1) of the other users that pass the filter, newest first, as list rows for viewer. */
    private List<Map<String, Object>> page(Users.User viewer, java.util.function.Predicate<Users.User> filter, String page)
            throws AppServer.Fail {
        int number;
        try {
            number = Integer.parseInt(page);
        } catch (NumberFormatException e) {
            throw new AppServer.Fail(1, "参数错误");
        }
        List<Users.User> users = new ArrayList<>(server.users.byPhone.values());
        users.sort(Comparator.comparingInt((Users.User user) -> user.id).reversed());
        return users.stream().filter(user -> user.id != viewer.id && filter.test(user))
                .skip((long) Math.max(number - 1, 0) * PAGE_SIZE).limit(PAGE_SIZE)
                .map(user -> row(viewer, user)).toList();
    }

    /** A user as a list row (NearbyPeopleBean's shape). */
    private Map<String, Object> row(Users.User viewer, Users.User user) {
        Map<String, Object> row = new HashMap<>();
        row.put("userid", user.id);
        row.put("texcode", user.tengxuncode);
        row.put("usernick", user.nick);
        row.put("usericon", user.pic);
        row.put("usersex", user.sex);
        row.put("definition", user.definition);
        row.put("qianming", user.mysign);
        row.put("onlinestatus", Integer.parseInt(user.onlinestatus));
        row.put("isReal", user.isReal);
        row.put("vipMap", user.vipMap);
        row.put("isBeckoning", server.profiles.beckons.contains(viewer.id + ":" + user.id) ? 1 : 0);
        if (user.shengri.matches("\\d{4}-\\d{2}-\\d{2}")) {
            row.put("age", String.valueOf(Period.between(LocalDate.parse(user.shengri), LocalDate.now()).getYears()));
        }
        Voice voice = voices.get(user.id);
        if (voice != null) {
            row.put("voiceSignature", voice.url());
            row.put("voiceSignatureSeconds", String.valueOf(voice.seconds()));
        }
        return row;
    }
}
