/*
 * Plain data holder for a level entry: a Duan string, a numeric level, a medal picture and a
 * message. Defaults are empty strings and 0, so a fresh instance returns no nulls unless a setter
 * stores null.
 */
package com.dalratix.coner.ybxq.ui.main;

public class Level {
    private String Duan = "";
    private int level = 0;
    private String medal_picture = "";
    private String message = "";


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
