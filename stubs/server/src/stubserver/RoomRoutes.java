/*
 * Part of the stand-in backend (see StubServer): home lists, search, ranks, room collection, rooms
 * (create, enter, leave, seats, moderation, settings), room chat and faces, and gifts. Every change of
 * a room is told to the sockets joined to it with a frame type on which RoomActivity reloads the room.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.Fail;
import stubserver.Store.GiftLog;
import stubserver.Store.Pit;
import stubserver.Store.Room;
import stubserver.Store.User;

import static stubserver.Store.fail;
import static stubserver.Store.o;
import static stubserver.Store.ok;
import static stubserver.Store.page;
import static stubserver.Store.role;
import static stubserver.Store.time;

final class RoomRoutes {

    private RoomRoutes() {
    }

    static void register(Store s) {
        // ---------------------------------------------------------------- home
        s.on("Api/IndexApi/indexCarousel", (r, me) -> {
            JSONArray rows = new JSONArray();
            for (Object b : s.catalog("banners")) if (((JSONObject) b).getString("sign").equals(r.s("sign"))) rows.add(b);
            return rows;
        });
        s.on("Api/IndexApi/roomTypeList", (r, me) -> s.catalog("room_types"));
        s.on("api/IndexApi/roomAllTypeList", (r, me) -> s.catalog("room_types"));
        s.on("api/IndexApi/recommendRoom", (r, me) -> cards(s, me, sorted(s, true), 0, 6));
        s.on("api/IndexApi/homeRecommend", (r, me) -> {
            JSONArray rows = new JSONArray();
            for (Object t : s.catalog("room_types")) {
                JSONObject type = (JSONObject) t;
                List<Room> of = new ArrayList<>();
                for (Room room : sorted(s, true)) if (room.typeId == type.getIntValue("id")) of.add(room);
                rows.add(o("type_name", type.getString("room_type_name"), "type_color", type.getString("color"),
                        "icon", type.getString("icon"), "type_id", type.getString("id"), "room_data", cards(s, me, of, 0, 6)));
            }
            return rows;
        });
        s.on("api/IndexApi/typeRoom", (r, me) -> page(listOf(s, me, sorted(s, true), r.i("type_id", 0), ""), r));
        s.on("api/indexApi/hotRoom", (r, me) -> page(listOf(s, me, sorted(s, true), 0, ""), r));
        s.on("Api/IndexApi/newRoom", (r, me) -> page(listOf(s, me, sorted(s, false), 0, ""), r));
        s.on("Api/IndexApi/roomList", (r, me) -> {
            List<Room> all = sorted(s, true);
            if (r.has("user_id")) all.removeIf(room -> room.owner != r.i("user_id", 0));
            return page(listOf(s, me, all, r.i("type_id", 0), r.s("keyword")), r);
        });
        s.on("api/IndexApi/playWithRoom", (r, me) -> {
            JSONArray rows = new JSONArray();
            for (Object t : s.catalog("room_types")) {
                JSONObject type = (JSONObject) t;
                int popularity = 0;
                for (Room room : s.rooms.values()) if (room.typeId == type.getIntValue("id")) popularity += s.popularity(room);
                rows.add(o("id", type.getIntValue("id"), "label", type.getString("room_type_name"), "color", type.getString("color"),
                        "background_url", type.getString("icon"), "popularity", popularity));
            }
            return rows;
        });
        s.on("api/IndexApi/playWithRoomList", (r, me) -> {
            List<Room> open = new ArrayList<>();
            for (Room room : s.rooms.values()) {
                if (room.typeId == r.i("label_id", 0) && room.password.isEmpty() && !room.online.isEmpty()) open.add(room);
            }
            if (open.isEmpty()) return o("id", "", "type_id", r.i("label_id", 0));
            return s.roomCard(open.get(s.random.nextInt(open.size())), me);
        });
        s.on("api/IndexApi/getHeadline", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (GiftLog g : s.giftLogs) {
                if (g.price * g.number < s.config().getLongValue("headline_min")) continue;
                User from = s.users.get(g.from), to = s.users.get(g.to);
                JSONObject gift = s.catalogItem("gifts", "id", g.giftId);
                rows.add(0, o("type", 2, "gift_name", gift.getString("name"), "gift_img", gift.getString("picture"),
                        "user_name", from.nickname, "to_user_name", to.nickname, "user_id", String.valueOf(from.id),
                        "to_user_id", String.valueOf(to.id), "user_head_picture", s.pic(from.head),
                        "to_user_head_picture", s.pic(to.head), "number", String.valueOf(g.number), "add_time", time(g.time)));
            }
            return page(rows, r);
        });
        s.on("api/IndexApi/search", (r, me) -> {
            String k = r.s("keyword");
            JSONArray userList = new JSONArray(), roomList = new JSONArray();
            if (!k.isEmpty()) {
                for (User u : s.users.values()) if (u.nickname.contains(k) || String.valueOf(u.id).equals(k)) userList.add(s.brief(u, me));
                for (Room room : s.rooms.values()) if (room.name.contains(k) || String.valueOf(room.id).equals(k)) roomList.add(s.roomCard(room, me));
            }
            return o("userList", userList, "roomList", roomList);
        });
        s.on("api/UserRoomApi/richList", (r, me) -> rank(s, r, true));
        s.on("api/UserRoomApi/charmList", (r, me) -> rank(s, r, false));
        s.on("api/UserApi/collectRoomList", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Room room : s.rooms.values()) {
                if (!room.collectors.contains(me.id)) continue;
                JSONObject c = s.roomCard(room, me);
                c.put("collected", true);
                rows.add(0, c);
            }
            return page(rows, r);
        });
        s.on("api/UserApi/collectRoom", (r, me) -> {
            Room room = s.room(r.i("room_id", r.i("id", 0)));
            if (room.collectors.remove(me.id)) return new Store.Reply("已取消收藏", o("status", 0));
            room.collectors.add(me.id);
            return new Store.Reply("收藏成功", o("status", 1));
        });

        // ---------------------------------------------------------------- my room
        s.on("Api/UserRoomApi/isFoundRoom", (r, me) -> o("status", me.ownRoom > 0 ? 1 : 0, "room_id", me.ownRoom > 0 ? String.valueOf(me.ownRoom) : ""));
        s.on("Api/UserRoomApi/addUserRoom", (r, me) -> {
            if (me.ownRoom == 0) {
                Room room = new Room(s.nextRoomId++, me.id);
                room.name = me.nickname + "的房间";
                room.typeId = s.cat.getJSONArray("room_types").getJSONObject(0).getIntValue("id");
                room.greeting = s.config().getString("room_greeting");
                s.rooms.put(room.id, room);
                me.ownRoom = room.id;
            }
            return String.valueOf(me.ownRoom);
        });

        // ---------------------------------------------------------------- entering a room
        s.on("api/UserRoomApi/joinVerify", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            int seal = seal(s, room, me);
            boolean locked = !room.password.isEmpty() && role(room, me) == 0 && !room.verified.contains(me.id);
            return o("status", seal != 0 || locked ? 1 : 0, "is_password", locked ? 1 : 0, "seal_time", seal);
        });
        s.on("Api/UserRoomApi/checkRoomPassword", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            if (!room.password.equals(r.s("password"))) throw fail("密码错误");
            room.verified.add(me.id);
            return ok("");
        });
        s.on("Api/UserRoomApi/userRoomInfo", (r, me) -> {
            Room room = enterable(s, r, me);
            s.enter(me, room);
            return s.roomDetail(room, me);
        });
        s.on("api/UserRoomApi/showRoomInfo", (r, me) -> s.roomDetail(s.room(r.i("id", 0)), me));
        s.on("Api/UserRoomApi/keep", (r, me) -> {
            s.enter(me, enterable(s, r, me));
            return ok("");
        });
        s.on("Api/UserRoomApi/quitRoom", (r, me) -> {
            if (me.inRoom == r.i("id", me.inRoom)) s.leave(me);   // a late quit of the room left behind keeps the new one
            return ok("");
        });
        s.on("Api/UserRoomApi/userForbid", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            boolean banned = room.banned.contains(me.id);
            return o("status", banned ? 1 : 0, "is_password", room.password.isEmpty() ? 0 : 1,
                    "house_owner", role(room, me) == 1 ? 1 : 0, "message", banned ? "你已被禁言" : "");
        });
        s.on("Api/UserRoomApi/roomInfo", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            JSONObject type = s.catalogItem("room_types", "id", room.typeId);
            int managersOnline = 0;
            for (int id : room.managers) if (room.online.contains(id)) managersOnline++;
            return o("id", String.valueOf(room.id), "room_name", room.name, "room_id", String.valueOf(room.id),
                    "cover_picture", s.pic(room.cover), "label_id", room.typeId, "label", type.getString("room_type_name"),
                    "type_id", String.valueOf(room.typeId), "type_name", type.getString("room_type_name"),
                    "label_name", type.getString("room_type_name"), "label_type", room.typeId, "playing", room.playing,
                    "greeting", room.greeting, "forbid_count", room.kicked.size(), "banned_count", room.banned.size(),
                    "manager_count", room.managers.size(), "on_line_manager", managersOnline, "debar_white", room.debarWhite,
                    "driver_show", room.driverShow, "xindong_show", room.xindongShow, "gift_show", room.giftShow,
                    "background", s.pic(room.background));
        });
        s.on("Api/UserRoomApi/roomUerInfo", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            User u = s.user(r.i("user_id", 0));
            Pit p = room.pitOf(u.id);
            JSONObject j = s.brief(u, me);
            j.putAll(o("shutup", p == null ? 0 : p.shutup, "pit", p == null ? 0 : p.number, "follow", me.follows.contains(u.id) ? 1 : 0,
                    "identity", 0, "banned", room.banned.contains(u.id) ? 1 : 0, "follow_nums", u.follows.size(), "fans", s.fans(u),
                    "in_room", room.online.contains(u.id) ? 1 : 0, "room_role", role(room, u), "is_black", me.blacklist.contains(u.id) ? 1 : 0,
                    "group", role(room, me), "groupId", role(room, me), "is_house_admin", room.managers.contains(me.id) ? 1 : 0));
            j.put("age", parseInt(u.age()));
            j.put("sex", parseInt(u.sex));
            j.remove("inRoom");   // the card says in_room (this room); fastjson would read inRoom into it too
            return j;
        });
        s.on("Api/UserRoomApi/roomOnLine", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            JSONArray rows = new JSONArray();
            for (int id : room.online) {
                JSONObject j = s.brief(s.users.get(id), me);
                j.putAll(o("manager", room.managers.contains(id) ? 1 : 0, "is_master", room.owner == id ? 1 : 0,
                        "in_pit", room.pitOf(id) == null ? 0 : 1));
                rows.add(j);
            }
            return page(rows, r);
        });
        s.on("Api/UserRoomApi/userRechargeMoney", (r, me) -> 0.0);   // no order is ever paid here
        s.on("Api/UserRoomApi/faceList", (r, me) -> s.catalog("faces"));
        s.on("Api/UserRoomApi/soundList", (r, me) -> s.catalog("sounds"));

        // ---------------------------------------------------------------- seats
        s.on("Api/UserRoomApi/applyWheat", (r, me) -> {
            Room room = inRoom(s, r, me);
            Pit p = room.pit(r.i("pit_number", 0));
            if (p == null) throw fail("麦位不存在");
            int type = r.i("type", 0);
            if (type == 2) {   // link another room onto the seat
                manager(room, me);
                Room linked = s.room(r.i("pit_room_id", 0));
                p.type = 2;
                p.pitRoom = linked.id;
                p.user = linked.owner;
            } else {
                User who = type == 1 ? s.user(r.i("user_id", 0)) : me;
                if (type == 1) manager(room, me);
                if (!room.online.contains(who.id)) throw fail("该用户不在房间");
                if (p.user != 0 && p.user != who.id) throw fail("该麦位已有人");
                if (type != 1 && role(room, me) == 0 && (p.prohibit == 0 || p.number == 9)) throw fail("该麦位不可上");
                Pit old = room.pitOf(who.id);
                if (old != null) free(old);
                p.type = 1;
                p.user = who.id;
                p.voice = 1;
            }
            s.toRoom(room, "agreeApply", o("other_user", String.valueOf(p.user), "pit_number", p.number));
            return ok("");
        });
        s.on("Api/UserRoomApi/downWheat", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            Pit p = room.pitOf(me.id);
            if (p == null) throw fail("你不在麦上");
            free(p);
            s.toRoom(room, "downWheat", o("other_user", String.valueOf(me.id)));
            return ok("");
        });
        s.on("Api/UserRoomApi/underWheat", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            Pit p = null;
            if (r.has("pit_room_id")) {
                for (Pit x : room.pits) if (x.type == 2 && x.pitRoom == r.i("pit_room_id", 0)) p = x;
            } else {
                p = room.pitOf(r.i("user_id", 0));
            }
            if (p == null) throw fail("该用户不在麦上");
            int user = p.user;
            free(p);
            s.toRoom(room, "underWheat", o("other_user", String.valueOf(user)));
            return ok("已抱下麦");
        });
        s.on("Api/UserRoomApi/clearCardiac", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            Pit p = room.pit(r.i("pit_number", 0));
            if (p == null) throw fail("麦位不存在");
            p.xinDong = 0;
            s.toRoom(room, "clearCardiac", o("pit_number", p.number));
            return ok("已清空");
        });
        s.on("Api/UserRoomApi/shutup", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            Pit p = room.pitOf(r.i("user_id", 0));
            if (p == null) p = room.pit(r.i("pit_number", 0));
            if (p == null) throw fail("该用户不在麦上");
            p.shutup = r.i("type", 1) == 1 ? 1 : 0;
            s.toRoom(room, "shutup", o("other_user", r.s("user_id"), "pit_number", p.number));
            return ok(p.shutup == 1 ? "已禁麦" : "已解除禁麦");
        });
        s.on("Api/UserRoomApi/pitShutup", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            Pit p = room.pit(r.i("pit_number", 0));
            if (p == null) throw fail("麦位不存在");
            p.shutup = r.i("type", 1) == 1 ? 1 : 0;
            s.toRoom(room, "addLock", o("pit_number", p.number));
            return ok("");
        });
        s.on("Api/UserRoomApi/switchProhibit", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            Pit p = r.has("user_id") ? room.pitOf(r.i("user_id", 0)) : null;
            if (p == null) p = room.pit(r.i("pit_number", 0));
            if (p == null) throw fail("麦位不存在");
            p.prohibit = r.i("type", 0) == 0 ? 0 : 1;
            if (p.prohibit == 0) free(p);   // locking a seat clears it
            s.toRoom(room, "switchProhibit", o("pit_number", p.number));
            return ok(p.prohibit == 0 ? "已锁麦" : "已解锁");
        });
        s.on("Api/UserRoomApi/switchVoice", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            Pit p = room.pitOf(me.id);
            if (p == null) throw fail("你不在麦上");
            if (p.shutup == 1) throw fail("你已被禁麦");
            p.voice = r.i("type", 1) == 1 ? 1 : 0;
            s.toRoom(room, "switchVoice", o("other_user", String.valueOf(me.id), "voice", p.voice));
            return ok("");
        });

        // ---------------------------------------------------------------- moderation
        s.on("Api/UserRoomApi/kickOutRoom", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            User u = s.user(r.i("user_id", 0));
            if (role(room, u) >= role(room, me) && role(room, me) != 1) throw fail("无权操作");
            room.kicked.put(u.id, System.currentTimeMillis() + s.config().getLongValue("kick_minutes") * 60_000L);
            s.toRoom(room, "kickOutRoom", o("other_user", String.valueOf(u.id)));
            if (u.inRoom == room.id) s.leave(u);
            return ok("已踢出房间");
        });
        s.on("Api/UserRoomApi/roomForbidList", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            JSONArray rows = new JSONArray();
            for (Map.Entry<Integer, Long> e : room.kicked.entrySet()) {
                if (e.getValue() > System.currentTimeMillis()) rows.add(s.brief(s.users.get(e.getKey()), me));
            }
            return rows;
        });
        s.on("Api/UserRoomApi/deleteRoomForbid", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            room.kicked.remove(r.i("user_id", 0));
            return ok("已解除");
        });
        s.on("Api/UserRoomApi/setRoomBanned", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            if (r.i("type", 1) == 2) room.banned.remove(r.i("user_id", 0));
            else room.banned.add(s.user(r.i("user_id", 0)).id);
            s.toRoom(room, "setRoomBanned", o("other_user", r.s("user_id")));
            return ok("");
        });
        s.on("Api/UserRoomApi/deleteRoomBanned", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            room.banned.remove(r.i("user_id", 0));
            s.toRoom(room, "setRoomBanned", o("other_user", r.s("user_id")));
            return ok("已解除禁言");
        });
        s.on("Api/UserRoomApi/roomBannedList", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            JSONArray rows = new JSONArray();
            for (int id : room.banned) rows.add(s.brief(s.users.get(id), me));
            return rows;
        });
        s.on("Api/UserRoomApi/roomManagerList", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            JSONArray rows = new JSONArray();
            for (int id : room.managers) rows.add(s.brief(s.users.get(id), me));
            return rows;
        });
        s.on("Api/UserRoomApi/setRoomManager", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            owner(room, me);
            User u = s.user(r.i("user_id", r.i("user_code", 0)));   // UserOnLineRequest sends the id as user_code
            if (u.id == room.owner) throw fail("房主无需设置");
            room.managers.add(u.id);
            s.toRoom(room, "setRoomManager", o("other_user", String.valueOf(u.id)));
            return ok("设置成功");
        });
        s.on("Api/UserRoomApi/deleteRoomManager", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            owner(room, me);
            room.managers.remove(r.i("user_id", 0));
            s.toRoom(room, "deleteRoomManag.er", o("other_user", r.s("user_id")));
            return ok("已取消管理");
        });

        // ---------------------------------------------------------------- room settings
        s.on("Api/UserRoomApi/setRoomPassword", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            room.password = r.s("password");
            room.verified.clear();
            s.toRoom(room, "addLock", o("is_password", room.password.isEmpty() ? 0 : 1));
            return ok(room.password.isEmpty() ? "已解锁房间" : "已上锁");
        });
        setting(s, "Api/UserRoomApi/setRoomName", "room_name", (room, v) -> room.name = v);
        setting(s, "Api/UserRoomApi/setRoomGreeting", "greeting", (room, v) -> room.greeting = v);
        setting(s, "Api/UserRoomApi/setRoomPlay", "playing", (room, v) -> room.playing = v);
        setting(s, "Api/userRoomApi/setRoomBackground", "picture", (room, v) -> room.background = v);
        setting(s, "api/userRoomApi/reset_room_bg", "id", (room, v) -> room.background = "");
        setting(s, "Api/userRoomApi/setDebarWhitDe", "debar_white", (room, v) -> room.debarWhite = parseInt(v));
        setting(s, "api/UserRoomApi/setRoomType", "type", (room, v) -> {
            if (s.catalogItem("room_types", "id", v) != null) room.typeId = parseInt(v);
        });
        s.on("Api/UserRoomApi/setRoomShow", (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            int v = r.i("value", 0);
            switch (r.s("key")) {
                case "driver_show": room.driverShow = v; break;
                case "xindong_show": room.xindongShow = v; break;
                case "gift_show": room.giftShow = v; break;
                default: throw fail("未知设置");
            }
            s.toRoom(room, "refreshRoom", o());
            return ok("设置成功");
        });
        s.on("api/UserRoomApi/setCoverPicture", (r, me) -> {
            Room room = s.room(r.i("room_id", r.i("id", 0)));
            manager(room, me);
            room.cover = r.s("cover_picture");
            s.toRoom(room, "refreshRoom", o());
            return ok("设置成功");
        });

        // ---------------------------------------------------------------- chat, faces
        s.on("api/UserRoomApi/sendIMTextMessage", (r, me) -> {
            Room room = s.room(me.inRoom);
            if (room.banned.contains(me.id)) throw fail("你已被禁言");
            if (!r.has("text")) throw fail("请输入内容");
            me.experience += 1;
            s.toRoom(room, "IMRoomMessage", s.imMessage("13", "text", me, null, room, r.s("text"), null));   // 13: the chat row
            return ok("");
        });
        s.on("api/UserRoomApi/sendFace", (r, me) -> {
            Room room = s.room(me.inRoom);
            Pit p = room.pitOf(me.id);
            if (p == null) throw fail("上麦后才能发表情");
            int type = r.i("type", 0);
            String random = "";
            if (type == 1) random = String.valueOf(1 + s.random.nextInt(6));
            if (type == 2) random = (1 + s.random.nextInt(6)) + "," + (1 + s.random.nextInt(6)) + "," + (1 + s.random.nextInt(6));
            s.toRoom(room, "send_face", o("user_id", String.valueOf(me.id), "from_user", s.imUser(me, room).toJSONString(),
                    "type", type, "pit", p.number, "random_num", random, "face_spectial", r.s("face_spectial")));
            return ok("");
        });
        s.on("Api/userApi/luckDraw", (r, me) -> ok(""));

        // ---------------------------------------------------------------- gifts
        s.on("Api/UserCenterApi/giftWall", (r, me) -> {
            JSONArray rows = new JSONArray();
            for (Object g : s.catalog("gifts")) if (((JSONObject) g).getIntValue("gift_type") == r.i("type", 1)) rows.add(g);
            return rows;
        });
        s.on("Api/UserRoomApi/userBackPack", (r, me) -> backpack(s, me));
        s.on("api/UserRoomApi/newGiveGift", (r, me) -> {
            Room room = s.room(r.i("room_id", me.inRoom));
            JSONObject gift = s.catalogItem("gifts", "id", r.s("gift_id"));
            if (gift == null) throw fail("礼物不存在");
            int number = r.i("number", 1);
            List<User> to = new ArrayList<>();
            for (String id : r.s("user_id").split(",")) if (!id.trim().isEmpty()) to.add(s.user(Integer.parseInt(id.trim())));
            if (to.isEmpty() || number < 1) throw fail("请选择赠送对象");
            give(s, me, room, gift, number, to, false);
            return ok("赠送成功");
        });
        s.on("api/userRoomApi/backpackOneClick", (r, me) -> {
            Room room = s.room(r.i("room_id", me.inRoom));
            User to = s.user(r.i("user_id", 0));
            if (me.backpack.isEmpty()) throw fail("背包是空的");
            for (Map.Entry<Integer, Integer> e : new LinkedHashMap<>(me.backpack).entrySet()) {
                give(s, me, room, s.catalogItem("gifts", "id", e.getKey()), e.getValue(), Collections.singletonList(to), true);
            }
            return ok("赠送成功");
        });
        s.on("api/UserApi/getUserGift", (r, me) -> {
            int user = r.i("user_id", me.id);
            Map<Integer, JSONObject> wall = new LinkedHashMap<>();
            for (GiftLog g : s.giftLogs) {
                if (g.to != user) continue;
                JSONObject gift = s.catalogItem("gifts", "id", g.giftId);
                JSONObject row = wall.computeIfAbsent(g.giftId, k -> o("gift_id", g.giftId, "name", gift.getString("name"),
                        "gift_name", gift.getString("name"), "picture", gift.getString("picture"),
                        "gift_picture", gift.getString("picture"), "price", gift.getIntValue("price"), "number", 0, "is_hide", 0));
                row.put("number", row.getIntValue("number") + g.number);
            }
            return new ArrayList<>(wall.values());
        });
        s.on("Api/UserApi/getMyGiftList", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            boolean received = r.i("type", 1) == 1;
            for (GiftLog g : s.giftLogs) {
                if ((received ? g.to : g.from) != me.id) continue;
                JSONObject gift = s.catalogItem("gifts", "id", g.giftId);
                User from = s.users.get(g.from), to = s.users.get(g.to);
                rows.add(0, o("name", gift.getString("name"), "picture", gift.getString("picture"), "number", String.valueOf(g.number),
                        "add_time", time(g.time), "gift_name", gift.getString("name"), "gift_picture", gift.getString("picture"),
                        "type", received ? 1 : 2, "user_nickname", from.nickname, "gift_user_nickname", to.nickname,
                        "user_id", String.valueOf(from.id), "gift_user_id", String.valueOf(to.id)));
            }
            return page(rows, r);
        });
    }

    // ---------------------------------------------------------------- helpers

    interface Setter {
        void set(Room room, String value) throws Fail;
    }

    /** A room setting changed by its owner or a manager; the room reloads. */
    static void setting(Store s, String route, String key, Setter setter) {
        s.on(route, (r, me) -> {
            Room room = s.room(r.i("id", 0));
            manager(room, me);
            setter.set(room, r.s(key));
            s.toRoom(room, "refreshRoom", o());
            return ok("设置成功");
        });
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void manager(Room room, User me) throws Fail {
        if (role(room, me) == 0) throw fail("无权操作");
    }

    static void owner(Room room, User me) throws Fail {
        if (role(room, me) != 1) throw fail("只有房主可以操作");
    }

    static void free(Pit p) {
        p.user = 0;
        p.shutup = 0;
        p.voice = 1;
        p.type = 1;
        p.pitRoom = 0;
    }

    /** -1 blacklisted by the owner, minutes left of a kick, else 0. */
    static int seal(Store s, Room room, User me) {
        if (s.users.get(room.owner).blacklist.contains(me.id)) return -1;
        Long until = room.kicked.get(me.id);
        if (until != null && until > System.currentTimeMillis()) return (int) Math.max(1, (until - System.currentTimeMillis()) / 60_000L);
        return 0;
    }

    /** The room of a userRoomInfo/keep call, if the caller may be in it. */
    static Room enterable(Store s, StubServer.Req r, User me) throws Fail {
        Room room = s.room(r.i("id", 0));
        int seal = seal(s, room, me);
        if (seal == -1) throw fail("你已被房主拉黑");
        if (seal > 0) throw fail("你已被踢出房间，请" + seal + "分钟后再试");
        if (!room.password.isEmpty() && role(room, me) == 0 && !room.verified.contains(me.id)) {
            if (!room.password.equals(r.s("password"))) throw fail("房间已上锁");
            room.verified.add(me.id);
        }
        return room;
    }

    static Room inRoom(Store s, StubServer.Req r, User me) throws Fail {
        Room room = s.room(r.i("id", 0));
        if (me.inRoom != room.id) s.enter(me, enterable(s, r, me));
        return room;
    }

    static List<Room> sorted(Store s, boolean byPopularity) {
        List<Room> all = new ArrayList<>(s.rooms.values());
        if (byPopularity) all.sort(Comparator.comparingInt((Room x) -> -s.popularity(x)));
        else all.sort(Comparator.comparingLong((Room x) -> -x.created));
        return all;
    }

    static List<JSONObject> listOf(Store s, User me, List<Room> rooms, int typeId, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (Room room : rooms) {
            if (typeId != 0 && room.typeId != typeId) continue;
            if (!keyword.isEmpty() && !room.name.contains(keyword) && !String.valueOf(room.id).equals(keyword)) continue;
            rows.add(s.roomCard(room, me));
        }
        return rows;
    }

    static JSONArray cards(Store s, User me, List<Room> rooms, int from, int max) {
        JSONArray rows = new JSONArray();
        for (int i = from; i < rooms.size() && rows.size() < max; i++) rows.add(s.roomCard(rooms.get(i), me));
        return rows;
    }

    /** RankBean: senders (rich) or receivers (charm) by gift value over a day (1), a week (2) or a month (3), optionally in one room. */
    static JSONObject rank(Store s, StubServer.Req r, boolean rich) {
        long span = r.i("type", 1) == 1 ? 86_400_000L : r.i("type", 1) == 2 ? 7 * 86_400_000L : 30 * 86_400_000L;
        long since = System.currentTimeMillis() - span;
        Map<Integer, Long> sum = new LinkedHashMap<>();
        for (GiftLog g : s.giftLogs) {
            if (g.time < since || (r.has("id") && g.room != r.i("id", 0))) continue;
            sum.merge(rich ? g.from : g.to, g.price * g.number, Long::sum);
        }
        List<Map.Entry<Integer, Long>> order = new ArrayList<>(sum.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Long> e : order) {
            User u = s.users.get(e.getKey());
            list.add(o("ranking", list.size() + 1, "user_id", String.valueOf(u.id), "gift_user", String.valueOf(u.id), "head_picture", s.pic(u.head),
                    "nickname", u.nickname, "age", u.age(), "sex", u.sex, "number", String.valueOf(e.getValue())));
        }
        return o("list", list);
    }

    static JSONArray backpack(Store s, User me) {
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> e : me.backpack.entrySet()) {
            JSONObject g = s.catalogItem("gifts", "id", e.getKey());
            g.put("gift_id", g.getString("id"));
            g.put("number", e.getValue());
            rows.add(g);
        }
        return rows;
    }

    /**
     * Moves the value of a gift: paid from the backpack when it holds enough of that gift (the app sends
     * the same gift_id from both tabs), else from diamonds then black diamonds. Each recipient gains
     * charm, earnings and the seat's heart value; the room is told (giveGift and a chat line)
     * and a big gift goes out to every socket (refresh2).
     */
    static void give(Store s, User me, Room room, JSONObject gift, int number, List<User> to, boolean fromBackpack) throws Fail {
        int id = gift.getIntValue("id");
        long price = gift.getLongValue("price");
        long total = price * number * to.size();
        int held = me.backpack.getOrDefault(id, 0);
        if (fromBackpack || held >= number * to.size()) {
            if (held < number * to.size()) throw fail("背包礼物不足");
            if (held == number * to.size()) me.backpack.remove(id);
            else me.backpack.put(id, held - number * to.size());
        } else {
            if (me.diamond + me.blackDiamond < total) throw fail("余额不足，请充值");
            long fromDiamond = Math.min(me.diamond, total);
            me.diamond -= fromDiamond;
            me.blackDiamond -= total - fromDiamond;
            s.flow(me, "赠送礼物", -total, 1, gift.getString("name") + " x" + number * to.size());
        }
        me.spent += total;
        room.giftTotal += total;
        JSONArray toUsers = new JSONArray();
        for (User u : to) {
            GiftLog log = new GiftLog();
            log.from = me.id;
            log.to = u.id;
            log.giftId = id;
            log.number = number;
            log.price = price;
            log.room = room.id;
            s.giftLogs.add(log);
            u.received += price * number;
            long earned = price * number * s.config().getIntValue("gift_earning_percent") / 100;
            u.earnings += earned;
            u.earningLog.add(0, o("add_time", time(log.time), "amount", String.valueOf(earned), "type_name", "收到" + gift.getString("name")));
            Pit p = room.pitOf(u.id);
            if (p != null) p.xinDong += price * number;
            toUsers.add(o("pit_number", p == null ? 0 : p.number, "nickname", u.nickname, "user_id", String.valueOf(u.id)));
            JSONObject ext = o("image", gift.getString("picture"), "name", gift.getString("name"), "number", String.valueOf(number),
                    "ext", String.valueOf(price), "add_number", 1);
            s.toRoom(room, "IMRoomMessage", s.imMessage("2", "gift", me, u, room, "", ext));
        }
        Pit mine = room.pitOf(me.id);
        JSONObject message = o("picture", gift.getString("picture"), "special", gift.getString("special"), "number", number,
                "price", price, "type", gift.getIntValue("type"), "room_name", room.name, "room_info", o("id", String.valueOf(room.id)),
                "from_user", new JSONArray(Collections.singletonList(o("pit_number", mine == null ? 0 : mine.number,
                        "nickname", me.nickname, "user_id", String.valueOf(me.id)))), "to_user", toUsers);
        s.toRoom(room, "giveGift", message);
        if (price * number >= s.config().getLongValue("headline_min")) s.out.send(0, 0, s.frame("refresh2", room, message));
    }
}
