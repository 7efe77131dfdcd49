/*
 * Part of the stand-in backend (see StubServer): accounts and sign-in, profiles, follows, blacklist,
 * visits, messages, daily sign-in, reports and the dynamics feed.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import stubserver.Store.Comment;
import stubserver.Store.Dynamic;
import stubserver.Store.Fail;
import stubserver.Store.User;

import static stubserver.Store.fail;
import static stubserver.Store.o;
import static stubserver.Store.ok;
import static stubserver.Store.page;
import static stubserver.Store.time;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Store s) {
        // ---------------------------------------------------------------- sign-in
        s.open("Api/PublicApi/smsCode", (r, me) -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String code = String.format("%04d", s.random.nextInt(10_000));   // the app's code entry (PhoneCode) takes 4 digits
            s.smsCodes.put(mobile, code);
            StubServer.log("SMS code for " + mobile + " (type " + r.s("type") + "): " + code);
            return ok("验证码已发送");
        });
        s.open("api/PublicApi/mobileCaptchaLogin", (r, me) -> {
            checkCode(s, r.s("mobile"), r.s("code"));
            User u = null;
            for (User x : s.users.values()) if (x.mobile.equals(r.s("mobile"))) u = x;
            if (u == null) {
                u = newUser(s);
                u.mobile = r.s("mobile");
            }
            return new Store.Reply("登录成功", login(s, u));
        });
        s.open("api/PublicApi/telQuickLogin", (r, me) -> {
            // the carrier resolves its one-tap token to the number; the SecVerify stand-in's token carries that number
            String mobile = r.s("token");
            if (!mobile.matches("1\\d{10}")) throw fail("本机号码一键登录失败，请使用验证码登录");
            User u = null;
            for (User x : s.users.values()) if (x.mobile.equals(mobile)) u = x;
            if (u == null) {
                u = newUser(s);
                u.mobile = mobile;
            }
            return new Store.Reply("登录成功", login(s, u));
        });
        s.open("Api/PublicApi/thirdPartyLogin", (r, me) -> {
            if (!r.has("openid")) throw fail("授权失败");
            String openid = r.s("three_party") + ":" + r.s("openid");
            User u = null;
            for (User x : s.users.values()) if (x.openid.equals(openid)) u = x;
            if (u == null) {
                u = newUser(s);
                u.openid = openid;
                if (r.has("nickname")) u.nickname = r.s("nickname");
                u.head = r.s("head_pic");
            }
            return new Store.Reply("登录成功", login(s, u));
        });
        s.on("api/PublicApi/reLoginTenIM", (r, me) -> o("uid", String.valueOf(me.id), "sig", s.userSig(me)));
        s.on("api/IndexApi/getTlsSig", (r, me) -> o("uid", String.valueOf(me.id), "sig", s.userSig(me)));
        s.on("Api/userApi/outLogin", (r, me) -> {
            s.leave(me);
            s.tokens.remove(me.token);
            me.token = "";
            return ok("已退出登录");
        });
        s.on("Api/UserApi/androidRecordLog", (r, me) -> {
            s.devices.add(o("user_id", String.valueOf(me.id), "androidCode", r.s("androidCode"), "isEmulator", r.s("isEmulator"),
                    "add_time", time(System.currentTimeMillis())));
            return ok("");
        });

        // ---------------------------------------------------------------- account safety
        s.on("Api/UserCenterApi/bindingMobile", (r, me) -> {
            checkCode(s, r.s("mobile"), r.s("code"));
            for (User x : s.users.values()) if (x != me && x.mobile.equals(r.s("mobile"))) throw fail("该手机号已绑定其他账号");
            me.mobile = r.s("mobile");
            return ok("绑定成功");
        });
        s.on("Api/UserCenterApi/checkOldMobile", (r, me) -> {
            if (!me.mobile.equals(r.s("mobile"))) throw fail("手机号与绑定的不一致");
            // the code stays valid: the next step (pay password, new phone) sends it again as `recode`
            if (r.s("code").isEmpty() || !r.s("code").equals(s.smsCodes.get(me.mobile))) throw fail("验证码错误");
            return ok("验证成功");
        });
        s.on("Api/UserApi/userAuthentication", (r, me) -> {
            if (!r.has("name") || !r.s("idcard").matches("\\d{17}[\\dXx]")) throw fail("请填写正确的姓名和身份证号");
            me.realName = r.s("name");
            me.idCard = r.s("idcard");
            return ok("认证成功");
        });
        s.on("Api/UserApi/lXus", (r, me) -> s.conf("contact"));

        // ---------------------------------------------------------------- profiles
        s.on("Api/UserApi/getLeftUserInfo", (r, me) -> s.profile(target(s, r, me), me));
        s.on("Api/UserApi/getUserInfo", (r, me) -> {
            User u = target(s, r, me);
            if (u != me) {
                long[] v = u.visitors.remove(me.id);
                u.visitors.put(me.id, new long[]{System.currentTimeMillis(), v == null ? 1 : v[1] + 1});
            }
            return s.profile(u, me);
        });
        s.on("Api/UserApi/getUserReputation", (r, me) -> {
            int reported = 0;
            for (JSONObject rep : s.reports) if (String.valueOf(me.id).equals(rep.getString("user_id"))) reported++;
            return o("reputation", Math.max(0, 300 - 20 * reported), "conf", s.conf("reputation"));
        });
        s.on("api/UserApi/getUserCenterInfo", (r, me) -> o("user_id", String.valueOf(me.id), "sex", me.sex,
                "head_picture", s.pic(me.head), "age", me.age(), "nickname", me.nickname, "signature", me.signature,
                "hobby", me.hobby, "fans_count", String.valueOf(s.fans(me)), "follow_count", String.valueOf(me.follows.size()),
                "dynamic_count", String.valueOf(s.dynamicCount(me))));
        s.on("api/ActivityApi/getActivityInfo", (r, me) -> {
            JSONObject a = s.conf("activity");
            a.put("recharge_activity", me.rechargeCount == 0 ? 1 : 0);
            return a;
        });
        s.on("Api/UserCenterApi/perfectionUserData", (r, me) -> {
            if (r.has("nickname")) me.nickname = r.s("nickname");
            if (r.p.containsKey("signature")) me.signature = r.s("signature");
            if (r.has("birthday")) me.birthday = r.s("birthday");
            if (r.has("head_picture")) me.head = r.s("head_picture");
            if (r.has("age")) me.age = r.s("age");
            if (r.p.containsKey("hobby")) me.hobby = r.s("hobby");
            if (r.has("sex")) me.sex = r.s("sex");
            for (String p : r.s("del_photo").split(",")) me.photos.remove(p.trim());
            if (r.s("user_photo").startsWith("[")) {   // the edit screen sends its whole album: [{"photo_path":...}]
                me.photos.clear();
                for (Object x : JSONArray.parseArray(r.s("user_photo"))) if (!((JSONObject) x).getString("photo_path").isEmpty()) me.photos.add(((JSONObject) x).getString("photo_path"));
            } else for (String p : r.s("user_photo").split(",")) if (!p.trim().isEmpty() && !me.photos.contains(p.trim())) me.photos.add(p.trim());
            V2TIMManager.importAccount(String.valueOf(me.id), me.nickname, s.pic(me.head));
            return ok("保存成功");
        });
        s.on("api/UserApi/upload", (r, me) -> {
            if (r.file == null) throw fail("没有文件");
            Store.Upload up = new Store.Upload();
            up.id = s.id();
            up.name = r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            up.type = r.fileType;
            up.bytes = r.file;
            s.uploads.put(up.id, up);
            return o("id", up.id, "source_url", s.pic("upload/" + up.id + "/" + up.name));
        });
        s.on("api/UserApi/getUserInRoom", (r, me) -> {
            User u = s.user(r.i("user_id", 0));
            if (u.inRoom == 0) throw fail("TA当前不在房间");
            return o("room_id", String.valueOf(u.inRoom));
        });
        s.on("api/UserApi/browseUser", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, long[]> e : me.visitors.entrySet()) {
                User v = s.users.get(e.getKey());
                rows.add(0, o("user_id", String.valueOf(v.id), "update_at", time(e.getValue()[0]), "nickname", v.nickname,
                        "head_picture", s.pic(v.head), "nums", e.getValue()[1], "sex", v.sex, "is_pv", 1, "is_real", v.realName.isEmpty() ? 0 : 1));
            }
            return page(rows, r);
        });

        // ---------------------------------------------------------------- follows, blacklist
        s.on("Api/UserRoomApi/followRoomUser", (r, me) -> {
            User u = s.user(r.i("user_id", 0));
            if (u == me) throw fail("不能关注自己");
            if (r.i("type", 1) == 2) {
                me.follows.remove(u.id);
                return new Store.Reply("已取消关注", o("followed", 0));
            }
            if (me.follows.add(u.id)) s.notice(u, me, 4, "关注了你", null);
            return new Store.Reply("关注成功", o("followed", 1));
        });
        s.on("Api/UserRoomApi/setFollow", (r, me) -> {
            me.followTarget = s.user(r.i("follow_user_id", 0)).id;
            return ok("已跟随");
        });
        s.on("Api/UserRoomApi/cancelFollow", (r, me) -> {
            me.followTarget = 0;
            return ok("已取消跟随");
        });
        s.on("Api/UserCenterApi/getFollow", (r, me) -> {
            User t = s.users.get(me.followTarget);
            return o("follow_user_id", t == null ? "" : String.valueOf(t.id), "nickname", t == null ? "" : t.nickname,
                    "head_picture", t == null ? "" : s.pic(t.head), "room_id", t == null || t.inRoom == 0 ? "" : String.valueOf(t.inRoom));
        });
        s.on("Api/UserCenterApi/addBlackUser", (r, me) -> {
            User u = s.user(r.i("black_id", 0));
            if (r.i("type", 1) == 2) {
                me.blacklist.remove(u.id);
                return ok("已移出黑名单");
            }
            me.blacklist.add(u.id);
            me.follows.remove(u.id);
            return ok("已加入黑名单");
        });
        s.on("api/UserCenterApi/userBlackList", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (int id : me.blacklist) rows.add(0, with(s.brief(s.users.get(id), me), "black_id", String.valueOf(id)));
            return page(rows, r);
        });
        s.on("Api/UserCenterApi/userFollowList", (r, me) -> page(people(s, me, me.follows, ""), r));
        s.on("api/UserCenterApi/followList", (r, me) -> page(people(s, me, me.follows, r.s("keyword")), r));
        s.on("api/UserCenterApi/fansList", (r, me) -> {
            List<Integer> fans = new ArrayList<>();
            for (User x : s.users.values()) if (x.follows.contains(me.id)) fans.add(x.id);
            return page(people(s, me, fans, r.s("keyword")), r);
        });
        s.on("api/UserCenterApi/userFriendList", (r, me) -> {
            List<Integer> friends = new ArrayList<>();
            for (int id : me.follows) if (s.users.get(id).follows.contains(me.id)) friends.add(id);
            List<JSONObject> rows = people(s, me, friends, r.s("keyword"));
            for (JSONObject j : rows) j.put("friend_id", j.getString("user_id"));
            return page(rows, r);
        });

        // ---------------------------------------------------------------- notices, sign-in, reports
        s.on("api/UserCenterApi/get_information_list", (r, me) -> page(me.news, r));
        s.on("Api/UserCenterApi/userNews", (r, me) -> o("count", me.news.size(), "list", page(me.news, r)));
        s.on("api/DynamicApi/allRead", (r, me) -> {
            for (JSONObject n : me.notices) n.put("is_read", 1);
            return ok("");
        });
        s.on("api/DynamicApi/getInteractiveNotification", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : me.notices) if (n.getString("type").equals(r.s("type"))) rows.add(n);
            return page(rows, r);
        });
        s.on("Api/UserCenterApi/SignIn", (r, me) -> {
            String today = Store.day(System.currentTimeMillis());
            JSONArray rewards = s.config().getJSONArray("sign_in_rewards");
            int streak = 0;
            for (long t = System.currentTimeMillis() - 86_400_000L; me.signDays.contains(Store.day(t)); t -= 86_400_000L) streak++;
            int reward = rewards.getIntValue(Math.min(rewards.size() - 1, streak));
            if (me.signDays.add(today)) {
                me.diamond += reward;
                s.flow(me, "每日签到", reward, 3, "连续签到" + (streak + 1) + "天");
            }
            return o("number", reward, "date", String.valueOf(streak + 1), "goldCount", reward + s.config().getIntValue("share_reward"));
        });
        s.on("api/PublicApi/share", (r, me) -> {
            String key = "share:" + Store.day(System.currentTimeMillis());
            if (me.signDays.add(key)) {
                me.diamond += s.config().getIntValue("share_reward");
                s.flow(me, "分享奖励", s.config().getIntValue("share_reward"), 3, "");
            }
            return ok("分享成功");
        });
        s.on("Api/UserRoomApi/reportUser", (r, me) -> report(s, me, o("user_id", r.s("user_id")), r));
        s.on("Api/UserRoomApi/tipOffRoom", (r, me) -> report(s, me, o("room_id", r.s("id")), r));

        // ---------------------------------------------------------------- dynamics
        s.on("api/DynamicApi/getTopicList", (r, me) -> s.catalog("topics"));
        s.on("api/DynamicApi/realse", (r, me) -> {
            if (!r.has("content") && !r.has("source_id")) throw fail("请输入内容");
            Dynamic d = new Dynamic(s.id(), me.id);
            d.content = r.s("content");
            d.topicId = r.i("topic", 0);
            JSONObject topic = s.catalogItem("topics", "id", d.topicId);
            d.topic = topic == null ? "" : topic.getString("content");
            for (String id : r.s("source_id").split(",")) {
                Store.Upload up = id.trim().isEmpty() ? null : s.uploads.get(Integer.parseInt(id.trim()));
                if (up != null) d.images.add(o("url", s.pic("upload/" + up.id + "/" + up.name), "width", 300, "height", 300));
            }
            s.dynamics.put(d.id, d);
            me.experience += 20;
            return ok("发布成功");
        });
        s.on("api/DynamicApi/list", (r, me) -> {
            List<JSONObject> rows = new ArrayList<>();
            List<Dynamic> all = new ArrayList<>(s.dynamics.values());
            Collections.reverse(all);
            if (r.i("type", 1) == 1 && !r.has("user_id") && !r.has("topic_id")) {
                all.sort((a, b) -> score(b) - score(a));   // recommended: most liked/commented first
            }
            for (Dynamic d : all) {
                if (d.shieldedBy.contains(me.id) || me.blacklist.contains(d.user)) continue;
                if (r.has("user_id") && d.user != r.i("user_id", 0)) continue;
                if (r.has("topic_id") && d.topicId != r.i("topic_id", 0)) continue;
                if (r.has("topice_content") && !d.topic.contains(r.s("topice_content"))) continue;
                if (r.i("type", 1) == 2 && !r.has("user_id") && !me.follows.contains(d.user)) continue;
                rows.add(dynamicJson(s, d, me));
            }
            return page(rows, r);
        });
        s.on("api/DynamicApi/detail", (r, me) -> {
            Dynamic d = dynamic(s, r);
            d.views++;
            JSONObject j = dynamicJson(s, d, me);
            JSONArray likers = new JSONArray();
            for (int id : d.likes.keySet()) likers.add(o("user_id", String.valueOf(id), "head_picture", s.pic(s.users.get(id).head)));
            j.put("click_user", likers);
            return j;
        });
        s.on("api/DynamicApi/likeOrCancel", (r, me) -> {
            Dynamic d = dynamic(s, r);
            if (d.likes.remove(me.id) != null) return o("liked", 0);
            d.likes.put(me.id, System.currentTimeMillis());
            s.notice(s.users.get(d.user), me, 3, "赞了你的动态", d);
            return o("liked", 1);
        });
        s.on("api/DynamicApi/getLikeDetail", (r, me) -> {
            Dynamic d = dynamic(s, r);
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : d.likes.entrySet()) {
                User u = s.users.get(e.getKey());
                rows.add(0, o("user_id", String.valueOf(u.id), "nickname", u.nickname, "head_picture", s.pic(u.head),
                        "sex", u.sex, "create_at", time(e.getValue())));
            }
            return page(rows, r);
        });
        s.on("api/DynamicApi/shieldOrCancel", (r, me) -> {
            Dynamic d = dynamic(s, r);
            if (!d.shieldedBy.add(me.id)) d.shieldedBy.remove(me.id);
            return ok("操作成功");
        });
        s.on("api/DynamicApi/del", (r, me) -> {
            Dynamic d = dynamic(s, r);
            if (d.user != me.id) throw fail("只能删除自己的动态");
            s.dynamics.remove(d.id);
            return ok("删除成功");
        });
        s.on("api/DynamicApi/comment", (r, me) -> {
            Dynamic d = dynamic(s, r);
            if (!r.has("comment")) throw fail("请输入评论内容");
            Comment c = new Comment(s.id(), me.id);
            c.content = r.s("comment");
            c.replyUser = r.i("reply_user", 0);
            c.type = c.replyUser > 0 ? 2 : 1;
            d.comments.add(c);
            User to = s.users.get(c.replyUser > 0 ? c.replyUser : d.user);
            if (to != null) s.notice(to, me, 1, c.content, d);
            return ok("评论成功");
        });
        s.on("api/DynamicApi/commentList", (r, me) -> {
            Dynamic d = dynamic(s, r);
            List<JSONObject> rows = new ArrayList<>();
            for (Comment c : d.comments) {
                User u = s.users.get(c.user);
                User reply = s.users.get(c.replyUser);
                rows.add(o("id", String.valueOf(c.id), "comment_content", c.content, "user_id", String.valueOf(u.id),
                        "add_time", time(c.created), "reply_user", reply == null ? "" : String.valueOf(reply.id),
                        "nickname", u.nickname, "head_picture", s.pic(u.head), "type", c.type,
                        "reply_nickname", reply == null ? "" : reply.nickname, "sex", u.sex));
            }
            return o("total", String.valueOf(rows.size()), "list", page(rows, r));
        });
        s.on("api/DynamicApi/delComment", (r, me) -> {
            for (Dynamic d : s.dynamics.values()) {
                for (Comment c : d.comments) {
                    if (c.id == r.i("comment_id", 0)) {
                        if (c.user != me.id && d.user != me.id) throw fail("无权删除");
                        d.comments.remove(c);
                        return ok("删除成功");
                    }
                }
            }
            throw fail("评论不存在");
        });
    }

    // ---------------------------------------------------------------- helpers

    static User newUser(Store s) {
        User u = new User(s.nextUserId++);
        u.head = "img/avatar_" + u.id + ".png";
        u.diamond = s.config().getLongValue("new_user_diamond");
        s.users.put(u.id, u);
        s.flow(u, "新人礼包", u.diamond, 3, "");
        s.news(u, "欢迎", s.config().getString("welcome_notice"));
        return u;
    }

    /** A fresh token (one session per user: the old token ends, the old sockets are told to log out). */
    static JSONObject login(Store s, User u) {
        if (!u.token.isEmpty()) {
            s.tokens.remove(u.token);
            s.out.send(0, u.id, o("type", "kickout"));
        }
        u.token = Store.hex(s.randomBytes(16));
        s.tokens.put(u.token, u);
        u.lastSeen = System.currentTimeMillis();
        V2TIMManager.importAccount(String.valueOf(u.id), u.nickname, s.pic(u.head));   // as a backend imports its users into IM
        JSONObject j = s.profile(u, u);
        j.put("token", u.token);
        j.put("usersign", s.userSig(u));
        return j;
    }

    static void checkCode(Store s, String mobile, String code) throws Fail {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile))) throw fail("验证码错误");
        s.smsCodes.remove(mobile);
    }

    /** The user a profile call names (user_id, user_code, im_username or emchat_username), else me. */
    static User target(Store s, StubServer.Req r, User me) throws Fail {
        for (String k : new String[]{"user_id", "user_code", "im_username", "emchat_username"}) {
            if (r.has(k)) return s.user(r.i(k, 0));
        }
        return me;
    }

    static List<JSONObject> people(Store s, User me, Iterable<Integer> ids, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (int id : ids) {
            User u = s.users.get(id);
            if (keyword.isEmpty() || u.nickname.contains(keyword) || String.valueOf(u.id).equals(keyword)) rows.add(0, s.brief(u, me));
        }
        return rows;
    }

    static JSONObject with(JSONObject j, String k, Object v) {
        j.put(k, v);
        return j;
    }

    static Object report(Store s, User me, JSONObject what, StubServer.Req r) throws Fail {
        if (!r.has("remark")) throw fail("请填写举报原因");
        what.putAll(o("from", String.valueOf(me.id), "remark", r.s("remark"), "picture", r.s("picture"), "time", time(System.currentTimeMillis())));
        s.reports.add(what);
        return ok("举报成功，我们会尽快处理");
    }

    static Dynamic dynamic(Store s, StubServer.Req r) throws Fail {
        Dynamic d = s.dynamics.get(r.i("id", 0));
        if (d == null) throw fail("动态不存在");
        return d;
    }

    static int score(Dynamic d) {
        return d.likes.size() * 2 + d.comments.size() * 3 + d.views;
    }

    static JSONObject dynamicJson(Store s, Dynamic d, User me) {
        User u = s.users.get(d.user);
        // type "1": a user's post (DynamicDetailActivity shows "2" as the app's own, with its icon and name)
        return o("id", String.valueOf(d.id), "online", s.online(u) ? 1 : 0, "click_count", String.valueOf(d.likes.size()),
                "comment_count", String.valueOf(d.comments.size()), "browse_count", String.valueOf(d.views),
                "type", "1", "dynamic_topic", d.topic, "content", d.content, "user_id", String.valueOf(u.id),
                "sex", u.sex, "wealthLevel", s.level(u.spent), "charmLevel", s.level(u.received), "nickname", u.nickname,
                "im_username", String.valueOf(u.id), "followed", me.follows.contains(u.id) ? 1 : 0, "head_picture", s.pic(u.head),
                "headwear", s.headwear(u), "is_liked", d.likes.containsKey(me.id) ? 1 : 0,
                "dynamic_image", new JSONArray(new ArrayList<>(d.images)), "create_at", time(d.created), "region_name", "",
                "distance", "", "inRoom", s.inRoom(u), "url_link", "");
    }
}
