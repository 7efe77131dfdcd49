/*
 * Part of the stand-in backend (see StubServer): the in-memory state, the route table and the JSON
 * views of users and rooms that several areas share. Routes live in UserRoutes, RoomRoutes and
 * WalletRoutes. All access is serialised on the Store instance by StubServer.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    interface Out {
        void send(int roomId, int userId, JSONObject frame);
    }

    interface Handler {
        Object handle(StubServer.Req r, User me) throws Fail;
    }

    /** A refused call: answered as {status, info, data:{}} (status -1 makes the app log out). */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    /** A successful answer that carries a message for the app to toast. */
    static final class Reply {
        final String info;
        final Object data;

        Reply(String info, Object data) {
            this.info = info;
            this.data = data;
        }
    }

    final JSONObject cat;
    final Out out;
    String base = "";
    final SecureRandom random = new SecureRandom();
    final String secret = hex(randomBytes(16));

    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    final List<GiftLog> giftLogs = new ArrayList<>();
    final Map<Integer, Upload> uploads = new HashMap<>();
    final Map<String, Upload> objects = new HashMap<>();            // OSS objects by BUCKET/KEY
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> devices = new ArrayList<>();             // device records (androidRecordLog)
    final Map<String, JSONObject> drops = new LinkedHashMap<>();    // dropped gifts by order_sn
    final Map<String, JSONObject> rains = new LinkedHashMap<>();    // red-packet rains by order_sn
    final Map<String, Handler> routes = new HashMap<>();
    final Set<String> publicRoutes = new java.util.HashSet<>();
    int nextUserId = 10001;
    int nextRoomId = 1001;
    int nextId = 1;
    long lastMsgTime;

    Store(JSONObject cat, Out out) {
        this.cat = cat;
        this.out = out;
        UserRoutes.register(this);
        RoomRoutes.register(this);
        WalletRoutes.register(this);
    }

    // ------------------------------------------------------------------ model

    static final class User {
        final int id;
        String mobile = "", nickname, head = "", sex = "1", age = "18", birthday = "", signature = "", hobby = "";
        String token = "", openid = "", realName = "", idCard = "", alipayName = "", alipayNumber = "", payPwd = "";
        long diamond, blackDiamond, earnings, spent, received, experience;
        long lastSeen;
        int ownRoom, inRoom, followTarget, rechargeCount;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Map<Integer, Integer> backpack = new LinkedHashMap<>();
        final List<String> photos = new ArrayList<>();
        final Map<Integer, long[]> visitors = new LinkedHashMap<>();   // visitor id -> {last time, count}
        final List<JSONObject> notices = new ArrayList<>();            // interactive notifications
        final List<JSONObject> news = new ArrayList<>();               // system notices
        final List<JSONObject> flows = new ArrayList<>();              // diamond detail
        final List<JSONObject> earningLog = new ArrayList<>();
        final List<JSONObject> withdraws = new ArrayList<>();
        final List<JSONObject> wins = new ArrayList<>();               // wish-tree prizes
        final Map<String, Integer> chests = new LinkedHashMap<>();     // first-charge chest id -> times opened
        final Map<Integer, long[]> dress = new LinkedHashMap<>();      // goods id -> {type, expires ms, in use}
        final Set<String> signDays = new LinkedHashSet<>();
        final int[] tickets = new int[3];                              // wish-tree tickets by type 1, 2

        User(int id) {
            this.id = id;
            this.nickname = "用户" + id;
        }

        /** Whole years from the birthday to today; with no birthday, the age set (18 at first). */
        String age() {
            return birthday.isEmpty() ? age : String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears());
        }
    }

    static final class Pit {
        final int number;
        int user, shutup, type = 1, pitRoom;
        int voice = 1, prohibit = 1;   // prohibit 0 = seat locked (the app draws the lock for 0)
        long xinDong;

        Pit(int number) {
            this.number = number;
        }
    }

    static final class Room {
        final int id, owner;
        String name, cover = "", greeting = "", playing = "", password = "", background = "";
        int typeId, driverShow = 1, xindongShow = 1, giftShow = 1, debarWhite;
        long created = System.currentTimeMillis(), giftTotal;
        long settled, cashed;   // turnover the operator settled (settleTurnover), and how much of it was exchanged
        final Pit[] pits = new Pit[9];
        final Set<Integer> online = new LinkedHashSet<>();
        final Set<Integer> managers = new LinkedHashSet<>();
        final Set<Integer> banned = new LinkedHashSet<>();            // may not chat
        final Map<Integer, Long> kicked = new LinkedHashMap<>();       // user -> may come back at (ms)
        final Set<Integer> verified = new LinkedHashSet<>();           // passed the password
        final Set<Integer> collectors = new LinkedHashSet<>();

        Room(int id, int owner) {
            this.id = id;
            this.owner = owner;
            for (int i = 0; i < 9; i++) pits[i] = new Pit(i + 1);
        }

        Pit pitOf(int userId) {
            for (Pit p : pits) if (p.type == 1 && p.user == userId) return p;
            return null;
        }

        Pit pit(int number) {
            return number >= 1 && number <= 9 ? pits[number - 1] : null;
        }
    }

    static final class Dynamic {
        final int id, user;
        String content = "", topic = "";
        int topicId, views;
        long created = System.currentTimeMillis();
        final List<JSONObject> images = new ArrayList<>();
        final Map<Integer, Long> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
        final Set<Integer> shieldedBy = new LinkedHashSet<>();

        Dynamic(int id, int user) {
            this.id = id;
            this.user = user;
        }
    }

    static final class Comment {
        final int id, user;
        int replyUser, type;
        String content = "";
        long created = System.currentTimeMillis();

        Comment(int id, int user) {
            this.id = id;
            this.user = user;
        }
    }

    static final class GiftLog {
        int from, to, giftId, number, room;
        long price, time = System.currentTimeMillis();
    }

    static final class Upload {
        int id;
        String type, name;
        byte[] bytes;
    }

    // ------------------------------------------------------------------ dispatch

    void on(String route, Handler h) {
        routes.put(route.toLowerCase(), h);
    }

    /** A route callable before login (token "sapling"). */
    void open(String route, Handler h) {
        on(route, h);
        publicRoutes.add(route.toLowerCase());
    }

    Map<String, Object> call(StubServer.Req r) {
        String key = r.path.toLowerCase();
        if (key.startsWith("api/publicapi/share/user_id/")) {
            r.p.put("user_id", key.substring("api/publicapi/share/user_id/".length()));
            key = "api/publicapi/share";
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Handler h = routes.get(key);
            if (h == null) throw new Fail(0, "unknown route " + r.path);
            String token = r.s("token");
            User me = tokens.get(token);
            if (me == null && !publicRoutes.contains(key)) throw new Fail(-1, "请重新登录");
            if (me != null) me.lastSeen = System.currentTimeMillis();
            Object data = h.handle(r, me);
            String info = "";
            if (data instanceof Reply) {
                info = ((Reply) data).info;
                data = ((Reply) data).data;
            }
            reply.put("status", 1);
            reply.put("info", info);
            reply.put("data", data == null ? new JSONObject() : data);
        } catch (Fail f) {
            reply.put("status", f.status);
            reply.put("info", f.getMessage());
            reply.put("data", new JSONObject());
        }
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) j.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
        return j;
    }

    static Fail fail(String info) {
        return new Fail(0, info);
    }

    static Reply ok(String info) {
        return new Reply(info, new JSONObject());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    int id() {
        return nextId++;
    }

    User user(int id) throws Fail {
        User u = users.get(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    User userOrNull(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Room room(int id) throws Fail {
        Room r = rooms.get(id);
        if (r == null) throw fail("房间不存在");
        return r;
    }

    /** Page of a list: 10 a page, pages counted from 1 (0 and missing read as 1). */
    static <T> List<T> page(List<T> all, StubServer.Req r) {
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** Absolute URL of a catalogue picture or an uploaded file (paths are served by StubServer). */
    String pic(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + path;
    }

    /** A copy of a catalogue list with its server paths (img/, sound/, api/, h5/) made absolute. */
    JSONArray catalog(String name) {
        return (JSONArray) abs(cat.getJSONArray(name));
    }

    /** A copy of one config object, paths made absolute. */
    JSONObject conf(String key) {
        return (JSONObject) abs(config().getJSONObject(key));
    }

    Object abs(Object v) {
        if (v instanceof String) {
            String str = (String) v;
            for (String prefix : new String[]{"img/", "sound/", "api/", "h5/"}) if (str.startsWith(prefix)) return pic(str);
            return str;
        }
        if (v instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) copy.put(e.getKey(), abs(e.getValue()));
            return copy;
        }
        if (v instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) v) copy.add(abs(item));
            return copy;
        }
        return v;
    }

    JSONObject catalogItem(String name, String key, Object value) {
        for (Object item : catalog(name)) {
            JSONObject j = (JSONObject) item;
            if (String.valueOf(j.get(key)).equals(String.valueOf(value))) return j;
        }
        return null;
    }

    JSONObject config() {
        return cat.getJSONObject("config");
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** IM UserSig stand-in: a keyed hash of the IM user name (checked by nothing but stable per server). */
    String userSig(User u) {
        return md5(secret + ":" + u.id);
    }

    boolean online(User u) {
        return u.inRoom > 0 || System.currentTimeMillis() - u.lastSeen < 5 * 60_000L;
    }

    void flow(User u, String title, long diamond, int type, String content) {
        u.flows.add(0, o("title", title, "add_time", time(System.currentTimeMillis()), "type", String.valueOf(type),
                "diamond", Math.abs(diamond), "content", content, "gold_diamond", 0, "mainType", diamond >= 0 ? 1000 : 2000));   // the app shows diamond as a magnitude, 1000 income / 2000 payment
    }

    void notice(User to, User from, int type, String content, Dynamic d) {
        if (to.id == from.id) return;
        to.notices.add(0, o("user_id", String.valueOf(from.id), "head_picture", pic(from.head), "nickname", from.nickname,
                "sex", from.sex, "add_time", time(System.currentTimeMillis()), "dynamic_content", d == null ? "" : d.content,
                "followed", to.follows.contains(from.id) ? 1 : 0, "dynamic_id", d == null ? "" : String.valueOf(d.id),
                "content", content, "type", String.valueOf(type), "is_read", 0));
    }

    void news(User to, String title, String text) {
        to.news.add(0, o("id", id(), "title", title, "introduce", text, "thumb_img", "", "addtime", time(System.currentTimeMillis()),
                "jump_url", "", "action", 0));
    }

    /** The WebView pages (about, agreements, rules, article, download) and a pay order's status page. */
    String webPage(String path, String query) {
        if (path.startsWith("pay/")) {
            for (JSONObject order : orders) {
                if (order.getString("order_sn").equalsIgnoreCase(path.substring(4))) {
                    return html("订单 " + order.getString("order_sn"), "金额 " + order.getString("money") + " 元，状态 " + order.getString("status"));
                }
            }
            return null;
        }
        JSONObject pages = cat.getJSONObject("pages");
        for (String key : pages.keySet()) {
            if (path.startsWith(key.toLowerCase())) {
                JSONObject page = pages.getJSONObject(key);
                return html(page.getString("title"), page.getString("body"));
            }
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    // ------------------------------------------------------------------ shared JSON views

    /** Level{Duan, level, medal_picture, message} from points: 1 level each 1000, a Duan each 10 levels. */
    JSONObject level(long points) {
        int level = (int) Math.min(99, points / 1000);
        JSONArray duan = config().getJSONArray("duan");
        return o("Duan", duan.getString(Math.min(duan.size() - 1, level / 10)), "level", level,
                "medal_picture", pic("img/level_" + level + ".png"), "message", "");
    }

    JSONObject inRoom(User u) {
        Room r = rooms.get(u.inRoom);
        return r == null ? o("id", "", "name", "", "cover_picture", "")
                : o("id", String.valueOf(r.id), "name", r.name, "cover_picture", pic(r.cover));
    }

    /** The short user row most lists use. */
    JSONObject brief(User u, User viewer) {
        return o("user_id", String.valueOf(u.id), "id", String.valueOf(u.id), "user_code", String.valueOf(u.id),
                "im_username", String.valueOf(u.id), "nickname", u.nickname, "head_picture", pic(u.head), "sex", u.sex,
                "age", u.age(), "signature", u.signature, "online", online(u) ? 1 : 0, "inRoom", inRoom(u),
                "followed", viewer != null && viewer.follows.contains(u.id) ? 1 : 0, "rank_id", "",
                "wealthLevel", level(u.spent), "charmLevel", level(u.received), "experienceLevel", level(u.experience));
    }

    int fans(User u) {
        int n = 0;
        for (User x : users.values()) if (x.follows.contains(u.id)) n++;
        return n;
    }

    int dynamicCount(User u) {
        int n = 0;
        for (Dynamic d : dynamics.values()) if (d.user == u.id) n++;
        return n;
    }

    /** LeftMenuBean / UserBean: the whole profile (viewer decides is_follow). */
    JSONObject profile(User u, User viewer) {
        JSONObject j = brief(u, viewer);
        JSONArray photos = new JSONArray();
        for (String p : u.photos) photos.add(o("photo_path", pic(p)));
        j.putAll(o("birthday", u.birthday, "hobby", u.hobby, "mobile", u.mobile, "real_name", u.realName,
                "identity_number", u.idCard, "is_real", u.realName.isEmpty() ? 0 : 1, "alipay_name", u.alipayNumber,
                "is_pay_password", u.payPwd.isEmpty() ? 0 : 1, "first_recharge", u.rechargeCount == 0 ? 1 : 0,
                "is_follow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0, "fans", fans(u),
                "fans_count", String.valueOf(fans(u)), "follow_count", String.valueOf(u.follows.size()),
                "dynamic_count", String.valueOf(dynamicCount(u)), "status", 1, "room_id", u.ownRoom > 0 ? String.valueOf(u.ownRoom) : "",
                "headwear", o("head_picture", headwear(u)), "user_photo", photos, "recharge_activity", 1,
                "recharge_activity_image", pic("img/first_recharge.png"), "is_hide", 0,
                "is_black", viewer != null && viewer.blacklist.contains(u.id) ? 1 : 0));
        return j;
    }

    /** The picture of the headwear the user wears, or "". */
    String headwear(User u) {
        for (Map.Entry<Integer, long[]> e : u.dress.entrySet()) {
            JSONObject item = catalogItem("headwears", "id", e.getKey());
            if (item != null && e.getValue()[2] == 1 && e.getValue()[1] > System.currentTimeMillis()) return item.getString("picture");
        }
        return "";
    }

    /** A room as the home lists, search and collections show it (RoomListBean, RecommendRoomBean, TypeRoomBean...). */
    JSONObject roomCard(Room r, User viewer) {
        User owner = users.get(r.owner);
        JSONObject type = catalogItem("room_types", "id", r.typeId);
        return o("id", String.valueOf(r.id), "room_id", String.valueOf(r.id), "user_id", String.valueOf(r.owner),
                "room_name", r.name, "cover_picture", pic(r.cover.isEmpty() ? owner.head : r.cover),
                "head_picture", pic(owner.head), "nickname", owner.nickname, "sex", owner.sex,
                "type_id", String.valueOf(r.typeId), "label_id", String.valueOf(r.typeId),
                "type_name", type == null ? "" : type.getString("room_type_name"),
                "label_name", type == null ? "" : type.getString("room_type_name"),
                "label", type == null ? "" : type.getString("room_type_name"),
                "type_color", type == null ? "" : type.getString("color"),
                "type_gradient_begin", type == null ? "" : type.getString("color"),
                "type_gradient_end", type == null ? "" : type.getString("color"),
                "popularity", popularity(r), "number", String.valueOf(r.online.size()),
                "fictitiousnums", String.valueOf(r.online.size()), "is_lock", r.password.isEmpty() ? 0 : 1,
                "identity", 0, "greeting", r.greeting, "background_url", pic(r.background),
                "collected", viewer != null && r.collectors.contains(viewer.id) ? 1 : 0);
    }

    int popularity(Room r) {
        return r.online.size() * 10 + (int) (r.giftTotal / 10);
    }

    /** 1 owner, 2 manager, 0 visitor (the app's role numbers). */
    static int role(Room r, User u) {
        return u == null ? 0 : r.owner == u.id ? 1 : r.managers.contains(u.id) ? 2 : 0;
    }

    JSONObject pitJson(Room r, Pit p) {
        JSONObject j = o("id", String.valueOf(r.id * 10 + p.number), "pit_number", p.number, "user_id", "", "nickname", "",
                "head_picture", "", "cover_picture", "", "dress_picture", "", "shutup", p.shutup, "voice", p.voice,
                "prohibit", p.prohibit, "xin_dong", p.xinDong, "type", p.type, "role", 0, "sex", "",
                "pit_room_id", p.pitRoom > 0 ? String.valueOf(p.pitRoom) : "");
        User u = users.get(p.user);
        if (u != null) {
            j.put("user_id", String.valueOf(u.id));
            j.put("nickname", u.nickname);
            j.put("head_picture", pic(u.head));
            j.put("sex", u.sex);
            j.put("role", role(r, u));
            j.put("dress_picture", headwear(u));
        }
        Room linked = rooms.get(p.pitRoom);
        if (p.type == 2 && linked != null) j.put("cover_picture", pic(linked.cover));
        return j;
    }

    /** RoomDetailBean: house_user, house_pit (9 seats, 9 = host), parties, and my role. */
    JSONObject roomDetail(Room r, User me) {
        User owner = users.get(r.owner);
        JSONObject type = catalogItem("room_types", "id", r.typeId);
        JSONObject houseUser = o("id", String.valueOf(r.id), "room_id", String.valueOf(r.id), "room_name", r.name,
                "chatrooms", "room" + r.id, "is_password", r.password.isEmpty() ? 0 : 1,
                "cover_picture", pic(r.cover), "head_picture", pic(owner.head), "nickname", owner.nickname,
                "sex", owner.sex, "user_id", String.valueOf(owner.id), "user_code", String.valueOf(owner.id),
                "popularity", popularity(r), "game_status", 0, "collected", me != null && r.collectors.contains(me.id) ? 1 : 0,
                "background", pic(r.background), "xindong_show", r.xindongShow, "topic", r.playing, "greeting", r.greeting,
                "type_id", String.valueOf(r.typeId), "type_name", type == null ? "" : type.getString("room_type_name"));
        JSONArray pits = new JSONArray();
        for (Pit p : r.pits) pits.add(pitJson(r, p));
        int role = role(r, me);
        return o("house_user", houseUser, "house_pit", pits,
                "parties", o("house_owner", role == 1 ? 1 : 0, "manager", role == 2 ? 1 : 0,
                        "banned", me != null && r.banned.contains(me.id) ? 1 : 0),
                "room_role", role, "role", role, "user_id", me == null ? "" : String.valueOf(me.id));
    }

    // ------------------------------------------------------------------ room presence + websocket

    JSONObject frame(String type, Room r, Object message) {
        return o("type", type, "message", message, "room_id", String.valueOf(r.id));
    }

    void toRoom(Room r, String type, Object message) {
        out.send(r.id, 0, frame(type, r, message));
    }

    /** A room chat line (the app's IMRoomMessage) with the msgId the app checks. */
    JSONObject imMessage(String msgType, String typeName, User from, User to, Room r, String text, JSONObject ext) {
        lastMsgTime = Math.max(System.currentTimeMillis(), lastMsgTime + 1);
        String msgTime = String.valueOf(lastMsgTime);
        String msgId = new StringBuilder(md5(msgType + typeName + msgTime)).reverse().substring(8, 24);
        return o("msgId", msgId, "msgType", msgType, "msgTypeName", typeName, "from_user", imUser(from, r),
                "to_user", to == null ? new JSONObject() : imUser(to, r), "msgText", text, "msgTextColor", "#FFFFFF",
                "msgTime", msgTime, "msgExtObj", ext == null ? o("image", "", "name", "", "number", "1", "ext", "", "add_number", 1) : ext);
    }

    JSONObject imUser(User u, Room r) {
        Pit p = r.pitOf(u.id);
        JSONObject wealth = level(u.spent);
        return o("user_id", String.valueOf(u.id), "nickname", u.nickname, "head_picture", pic(u.head),
                "pit_number", p == null ? "0" : String.valueOf(p.number), "Duan", wealth.getString("Duan"),
                "level", String.valueOf(wealth.getIntValue("level")), "role", role(r, u), "nobility_name", "",
                "nobility_color", "", "wealthLevel", wealth, "charmLevel", level(u.received), "experienceLevel", level(u.experience));
    }

    /** Puts the user into the room, leaving any other one (userRoomInfo, keep, joinGroup). */
    void enter(User u, Room r) {
        if (u.inRoom == r.id) return;
        leave(u);
        u.inRoom = r.id;
        if (r.online.add(u.id)) u.experience += 10;
        for (User f : users.values()) {
            if (f.followTarget == u.id && f.inRoom != r.id) out.send(0, f.id, o("type", "用户跟随", "room_id", String.valueOf(r.id)));
        }
    }

    /** Tells the room (the joining socket included) that the user came in: "加入房间", with the car in use. */
    void announce(User u, Room r) {
        JSONObject message = o("otherUser", u.id, "info", imUser(u, r));
        for (Map.Entry<Integer, long[]> e : u.dress.entrySet()) {
            JSONObject car = catalogItem("drivers", "id", e.getKey());
            if (car != null && e.getValue()[2] == 1 && e.getValue()[1] > System.currentTimeMillis()) message.put("driver", car);
        }
        toRoom(r, "加入房间", message);
    }

    void leave(User u) {
        Room r = rooms.get(u.inRoom);
        u.inRoom = 0;
        if (r == null) return;
        r.online.remove(u.id);
        Pit p = r.pitOf(u.id);
        if (p != null) {
            p.user = 0;
            p.shutup = 0;
        }
        toRoom(r, "quitRoom", o("other_user", String.valueOf(u.id)));
    }

    /** Binds a socket to the user whose token it shows. */
    void identify(StubServer.Conn c, String token) {
        User u = tokens.get(token);
        if (u != null) {
            c.userId = u.id;
            c.token = token;
            u.lastSeen = System.currentTimeMillis();
        }
    }

    /** A frame from the app's WebSocketUtils.sendData / sendMessage. */
    void socketFrame(StubServer.Conn c, JSONObject f) {
        if (f.containsKey("token")) identify(c, f.getString("token"));
        User me = users.get(c.userId);
        String type = f.getString("type");
        if (me == null || type == null) return;
        String roomId = f.containsKey("room_id") ? f.getString("room_id") : f.getString("id");
        Room r = rooms.get(roomId == null ? c.roomId : RoomRoutes.parseInt(roomId));
        switch (type) {
            case "joinGroup":
                if (r == null) return;
                if (RoomRoutes.seal(this, r, me) != 0) return;
                c.roomId = r.id;
                enter(me, r);
                announce(me, r);
                break;
            case "leaveGroup":
                c.roomId = 0;
                break;
            case "giveDiamonds": {
                User to = userOrNull(f.getString("user_id"));
                if (r == null || to == null) return;
                toRoom(r, "giveDiamonds", o("message", o("from_user_id", String.valueOf(me.id), "from_user_nickname", me.nickname,
                        "to_user_id", String.valueOf(to.id), "to_user_nickname", to.nickname, "number", f.getString("number"))));
                break;
            }
            case "luckDraw": {
                Room in = rooms.get(me.inRoom);
                if (in == null) return;
                toRoom(in, "luckDraw_room", o("nickname", me.nickname, "gift", f.getJSONArray("gift"), "identifier", "draw" + id()));
                break;
            }
            default:
                // jc (heartbeat) and the hints sent after HTTP actions (agreeApply, downWheat, shutup, addLock...):
                // the server already told the room when it carried out the action itself.
                break;
        }
    }
}
