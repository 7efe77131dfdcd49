/*
 * Serializable snapshot of one user as seen in a room. It holds identity text (user id,
 * im_username, nickname, head picture, user code, rank id, signature) and int flags and counts
 * such as shutup, pit, follow, banned, fans, in_room, room_role and is_black. It also holds three
 * Level objects for wealth, charm and experience. Every accessor stores or returns its field
 * unchanged, and none derives one field from another. Level values are shared by reference, so a
 * caller that mutates a Level returned by a getter also changes this object's state.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding,
 * removing or retyping members then makes previously serialized instances fail to deserialize.
 */
public class RoomUserInfoBean implements java.io.Serializable {

    /**
     * With no initializers, String fields start as null and int fields as 0. The members of Level,
     * by contrast, start as empty strings and 0.
     */
    private String user_id;
    private String im_username;
    private int age;
    private String nickname;
    private String head_picture;
    private int sex;
    private String user_code;
    private String rank_id;
    private int shutup;
    private int pit;
    private int follow;
    private int identity;
    private int banned;
    private String signature;
    private int follow_nums;
    private int fans;
    private int in_room;
    private int room_role;
    private int is_black;
    // the viewer's standing in this room: group and groupId its room role (1 owner, 2 manager,
    // 0 visitor), is_house_admin 1 for a manager of the room
    private int group;
    private int is_house_admin;
    /**
     * groupId has its own field and accessors, separate from group. Setting one leaves the other
     * unchanged.
     */
    private int groupId;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIs_house_admin() {
        return is_house_admin;
    }

    public void setIs_house_admin(int is_house_admin) {
        this.is_house_admin = is_house_admin;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getRoom_role() {
        return room_role;
    }

    public void setRoom_role(int room_role) {
        this.room_role = room_role;
    }

    public int getIn_room() {
        return in_room;
    }

    public void setIn_room(int in_room) {
        this.in_room = in_room;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(int follow_nums) {
        this.follow_nums = follow_nums;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public Level getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(Level wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public Level getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(Level charmLevel) {
        this.charmLevel = charmLevel;
    }

    public Level getExperienceLevel() {
        return experienceLevel;
    }

    public void setExperienceLevel(Level experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    /**
     * These fields start as null, and getWealthLevel, getCharmLevel and getExperienceLevel return
     * null until a setter runs. Callers must check for null before reading a level's members.
     */
    private Level wealthLevel;
    private Level charmLevel;
    private Level experienceLevel;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getBanned() {
        return banned;
    }

    public void setBanned(int banned) {
        this.banned = banned;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIm_username() {
        return im_username;
    }

    public void setIm_username(String im_username) {
        this.im_username = im_username;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_picture() {
        return head_picture;
    }

    public void setHead_picture(String head_picture) {
        this.head_picture = head_picture;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getRank_id() {
        return rank_id;
    }

    public void setRank_id(String rank_id) {
        this.rank_id = rank_id;
    }

    public int getShutup() {
        return shutup;
    }

    public void setShutup(int shutup) {
        this.shutup = shutup;
    }

    public int getPit() {
        return pit;
    }

    public void setPit(int pit) {
        this.pit = pit;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Level is a non-static inner class, so each instance holds a hidden reference to a
     * RoomUserInfoBean and must be created as outer.new Level(). Serializing a Level also
     * serializes that enclosing bean, so the outer class must stay Serializable.
     */
    public class Level implements java.io.Serializable {
        /**
         * Because of these defaults, a fresh Level returns empty strings and 0 unless a setter
         * stores null.
         */
        private String Duan = "";
        private int level=0;
        private String medal_picture="";
        private String message="";

        public String getDuan() {
            return Duan;
        }

        public void setDuan(String duan) {
            Duan = duan;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMedal_picture() {
            return medal_picture;
        }

        public void setMedal_picture(String medal_picture) {
            this.medal_picture = medal_picture;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


}
