/*
 * Serializable holder of a level, a count, three Strings (resource, bgimg, datetime) and an
 * additional int. Each has a getter and setter that store or return the value unchanged.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util;

import java.io.Serializable;

public class BlindHat implements Serializable {
    /**
     * Every field here is initialized, so a fresh instance reads 0 and empty strings rather than
     * null.
     */
    private int level = 0;
    private int nums = 0;
    /**
     * These four fields are public and can be changed directly, bypassing the setters. Only level
     * and nums are reachable solely through accessors.
     */
    public String resource = "";
    public String bgimg = "";
    public String datetime = "";
    public int additional = 0;

    public int getAdditional() {
        return additional;
    }

    public void setAdditional(int additional) {
        this.additional = additional;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
