/*
 * Pairs a sender and a receiver, each given as an id and a nickname, with a number. All five
 * values are Strings stored through plain getters and setters.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util;

public class GiveDiamondsBean {

    /**
     * All five fields start as null and no setter validates. A sender and receiver can therefore
     * carry the same id, and number can be empty or non-numeric.
     */
    private String to_user_id;
    private String to_user_nickname;
    private String from_user_id;
    private String from_user_nickname;
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFrom_user_nickname() {
        return from_user_nickname;
    }

    public void setFrom_user_nickname(String from_user_nickname) {
        this.from_user_nickname = from_user_nickname;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

}
