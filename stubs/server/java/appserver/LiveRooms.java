package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Live rooms as their audience sees them: an anchor, a name, a notice, the members in the room,
 * the visits, the fans club (joined for diamonds). The room's chat is the IM group "live_" + id.
 */
public class LiveRooms {
    static final int FANS_CLUB_PRICE = 20;

    public static class Room {
        public int id;
        public int anchorId;
        public String name = "";
        public String notice = "";
        public String pic = "";
        public int visitNum;
        public final Set<Integer> members = new CopyOnWriteArraySet<>();
        public final Set<Integer> fans = new CopyOnWriteArraySet<>();
    }

    private final AppServer server;
    public final List<Room> rooms = new CopyOnWriteArrayList<>();

    LiveRooms(AppServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("api/live/join", request -> {
            Users.User me = request.user();
            Room room = room(request);
            if (room.members.add(me.id)) {
                room.visitNum++;
            }
            Users.User anchor = server.users.byId(String.valueOf(room.anchorId));
            Map<String, Object> info = new HashMap<>();
            info.put("id", room.id);
            info.put("name", room.name);
            info.put("notice", room.notice);
            info.put("pic", room.pic);
            info.put("groupId", "live_" + room.id);
            info.put("peopleNum", room.members.size());
            info.put("visitNum", room.visitNum);
            info.put("anchor", Messages.brief(anchor));
            info.put("isFollow", server.profiles.following(me, anchor) ? 1 : 0);
            info.put("isFans", room.fans.contains(me.id) ? 1 : 0);
            return info;
        });
        server.route("api/room/members", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : room(request).members) {
                list.add(Messages.brief(server.users.byId(String.valueOf(id))));
            }
            return list;
        });
        server.route("api/room/fans", request -> {
            Users.User me = request.user();
            Room room = room(request);
            if (room.fans.contains(me.id)) {
                throw new AppServer.Fail(1, "你已是粉丝团成员");
            }
            server.profiles.charge(me, FANS_CLUB_PRICE);
            room.fans.add(me.id);
            return null;
        });
    }

    private Room room(AppServer.Request request) throws AppServer.Fail {
        for (Room room : rooms) {
            if (String.valueOf(room.id).equals(request.param("roomId"))) {
                return room;
            }
        }
        throw new AppServer.Fail(1, "直播间不存在");
    }
}
