/*
 * Carries one record of four String values, including a diamond amount and a consumed amount,
 * through plain getters and setters with no parsing or checks. All four fields start as null.
 * Because the amounts are Strings, any arithmetic must parse them first, and a null or non-numeric
 * value fails at that point, not here.
 */
package com.dalratix.coner.ybxq.ui.page0.room.senddiamond;

public class SendDiamondBean{
    private String id;
    private String diamonds;
    private String consume_diamonds;
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public String getConsume_diamonds() {
        return consume_diamonds;
    }

    public void setConsume_diamonds(String consume_diamonds) {
        this.consume_diamonds = consume_diamonds;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
