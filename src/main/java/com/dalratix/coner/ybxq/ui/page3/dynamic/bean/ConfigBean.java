/*
 * Collects app configuration switches as ints (azb_pay, is_appWXPay, is_appAliPay, ios_exchange,
 * is_gashapon, luck_draw, is_wx_login) and three special-effect Strings for levels one to three.
 * Each accessor stores or returns its field unchanged, with no mapping from int to boolean, so
 * callers decide what each int value means. Unset switches read 0 and unset effect strings read
 * null.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.bean;

public class ConfigBean {

    private int azb_pay;            //能量币支付

    private int is_appWXPay;         //app微信支付

    private int is_appAliPay;        //app支付宝支付

    private int ios_exchange;         //苹果充值

    private int is_gashapon;        //扭蛋是否开启

    private int luck_draw;
    private String special_effect_level_one;  //特效动画 一级
    private String special_effect_level_two;

    public void setLuck_draw(int luck_draw) {
        this.luck_draw = luck_draw;
    }

    public int getLuck_draw() {
        return luck_draw;
    }


    /**
     * No range is enforced on these switches, so any int, including a negative one, is stored as
     * given.
     */
    public void setAzb_pay(int azb_pay) {
        this.azb_pay = azb_pay;
    }

    public int getAzb_pay() {
        return azb_pay;
    }



    public void setIs_appWXPay(int is_appWXPay) {
        this.is_appWXPay = is_appWXPay;
    }

    public int getIs_appWXPay() {
        return is_appWXPay;
    }

    public void setIs_appAliPay(int is_appAliPay) {
        this.is_appAliPay = is_appAliPay;
    }

    public int getIs_appAliPay() {
        return is_appAliPay;
    }

    public void setIos_exchange(int ios_exchange) {
        this.ios_exchange = ios_exchange;
    }

    public int getIos_exchange() {
        return ios_exchange;
    }

    public void setIs_gashapon(int is_gashapon) {
        this.is_gashapon = is_gashapon;
    }

    public int getIs_gashapon() {
        return is_gashapon;
    }

    public void setSpecial_effect_level_one(String special_effect_level_one) {
        this.special_effect_level_one = special_effect_level_one;
    }

    public String getSpecial_effect_level_one() {
        return special_effect_level_one;
    }

    public void setSpecial_effect_level_two(String special_effect_level_two) {
        this.special_effect_level_two = special_effect_level_two;
    }

    public String getSpecial_effect_level_two() {
        return special_effect_level_two;
    }

    public void setSpecial_effect_level_three(String special_effect_level_three) {
        this.special_effect_level_three = special_effect_level_three;
    }

    public String getSpecial_effect_level_three() {
        return special_effect_level_three;
    }

    /**
     * special_effect_level_three and is_wx_login are declared below their accessors but behave the
     * same as the fields at the top. Level three is a String defaulting to null, like the other
     * two effect levels.
     */
    private String special_effect_level_three;

    public void setIs_wx_login(int is_wx_login) {
        this.is_wx_login = is_wx_login;
    }

    public int getIs_wx_login() {
        return is_wx_login;
    }

    private int is_wx_login;
}
