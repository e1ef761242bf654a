package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Circles (圈子): the ones each user belongs to. */
public class Circles {

    /** One circle; its members by id, the owner among them. */
    public static class Circle {
        public int id;
        public String minGroupName;
        public String groupHeads;
        public int trendsNum;
        public transient Set<Integer> members;
    }

    private final AppServer server;
    public final List<Circle> circles = new CopyOnWriteArrayList<>();

    Circles(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/circle/mine", request -> {
            Users.User me = request.user();
            List<Circle> mine = new ArrayList<>();
            for (Circle circle : circles) {
                if (circle.members.contains(me.id)) {
                    mine.add(circle);
                }
            }
            return mine;
        });
    }
}
