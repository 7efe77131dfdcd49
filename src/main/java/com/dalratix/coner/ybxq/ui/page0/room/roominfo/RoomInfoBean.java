/*
 * Holds one room's settings and counters as plain mutable values. The text fields cover names,
 * ids, label, cover picture, background, greeting and playing. The int fields cover the label id
 * and type, the forbid, banned, manager and online-manager counts, and the debar_white,
 * driver_show, xindong_show and gift_show values. Each getter returns its field unchanged and each
 * setter overwrites it, with no checks, conversion or derived state. Nothing ties one field to
 * another, so label_id and label, or type_id and type_name, are set independently and can
 * disagree.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo;

public class RoomInfoBean {

    /**
     * None of the fields in this class has an initializer. Every String starts as null and every
     * int as 0 until a setter runs, so a reader cannot tell an unset count from a real zero.
     */
    private String id;
    private String room_name;
    private String room_id;
    private String cover_picture;
    private int label_id;
    private String label;
    /**
     * type_id is a String while label_id is an int, so callers store and compare the two ids
     * differently. Changing either type also changes its accessor signatures.
     */
    private String type_id;
    private String type_name;
    private String label_name;
    private int label_type;
    private String playing;
    private String greeting;
    /**
     * The counts are plain ints with no lower bound, so their setters store negative values
     * unchanged.
     */
    private int forbid_count;
    private int banned_count;
    private int manager_count;
    private int on_line_manager;

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

    public int getDebar_white() {
        return debar_white;
    }

    public void setDebar_white(int debar_white) {
        this.debar_white = debar_white;
    }

    /**
     * This field is declared after its accessors. In Java, field position has no effect on access,
     * so the fields placed between or after methods behave the same as those in the opening block.
     */
    private int debar_white;

    public int getDriver_show() {
        return driver_show;
    }

    public void setDriver_show(int driver_show) {
        this.driver_show = driver_show;
    }

    public int getXindong_show() {
        return xindong_show;
    }

    public void setXindong_show(int xindong_show) {
        this.xindong_show = xindong_show;
    }

    private int driver_show;
    private int xindong_show;

    public int getGift_show() {
        return gift_show;
    }

    public void setGift_show(int gift_show) {
        this.gift_show = gift_show;
    }

    private int gift_show;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getPlaying() {
        return playing;
    }

    public void setPlaying(String playing) {
        this.playing = playing;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getForbid_count() {
        return forbid_count;
    }

    public void setForbid_count(int forbid_count) {
        this.forbid_count = forbid_count;
    }

    public int getBanned_count() {
        return banned_count;
    }

    public void setBanned_count(int banned_count) {
        this.banned_count = banned_count;
    }

    public int getManager_count() {
        return manager_count;
    }

    public void setManager_count(int manager_count) {
        this.manager_count = manager_count;
    }

    public int getOn_line_manager() {
        return on_line_manager;
    }

    public void setOn_line_manager(int on_line_manager) {
        this.on_line_manager = on_line_manager;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    private String background;
}
