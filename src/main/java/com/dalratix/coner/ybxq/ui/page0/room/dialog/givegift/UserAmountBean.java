/*
 * Data holder for a user's account amounts and gift stock: earnings as doubles, diamond and ticket
 * counts as ints, money and diamond amounts as strings, and a list of Gift entries. It carries no
 * logic, only getters and setters. Nothing is initialised, so numbers start at 0, and the strings
 * and the gift list start as null until set.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift;

import java.util.ArrayList;

public class UserAmountBean {

    /**
     * Earnings figures are doubles, the counts below are ints and the later money and diamond
     * amounts are strings, so each group needs its own formatting.
     */
    private double earnings;
    private double yesterdayEarnings;
    private double todayEarnings;
    private int diamond_total;
    private double total_earnings;
    private double earnings_count;
    private int diamond_count;
    private int water_ticket;
    private int plant_food;
    private int violent_ticket;
    private int violent_ticket_two;
    private int violent_ticket_three;
    /**
     * These amounts are kept as strings and stay null until set, so callers must check for null
     * and parse them before doing any arithmetic.
     */
    private String black_diamond;
    private String money;
    private String gold_earnings;
    private String diamond_earnings;
    private String diamond;
    private String freeze_money;
    private String freeze_diamond;



    /**
     * The list is public and also reachable through getGift and setGift, so both routes read and
     * replace the same list reference.
     */
    public ArrayList<Gift> gift;

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getYesterdayEarnings() {
        return yesterdayEarnings;
    }

    public void setYesterdayEarnings(double yesterdayEarnings) {
        this.yesterdayEarnings = yesterdayEarnings;
    }

    public double getTodayEarnings() {
        return todayEarnings;
    }

    public void setTodayEarnings(double todayEarnings) {
        this.todayEarnings = todayEarnings;
    }

    public int getDiamond_total() {
        return diamond_total;
    }

    public void setDiamond_total(int diamond_total) {
        this.diamond_total = diamond_total;
    }

    public double getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(double total_earnings) {
        this.total_earnings = total_earnings;
    }

    public double getEarnings_count() {
        return earnings_count;
    }

    public void setEarnings_count(double earnings_count) {
        this.earnings_count = earnings_count;
    }

    public int getDiamond_count() {
        return diamond_count;
    }

    public void setDiamond_count(int diamond_count) {
        this.diamond_count = diamond_count;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * bean; it is null if never set.
     */
    public ArrayList<Gift> getGift() {
        return gift;
    }

    public void setGift(ArrayList<Gift> gift) {
        this.gift = gift;
    }

    public int getWater_ticket() {
        return water_ticket;
    }

    public void setWater_ticket(int water_ticket) {
        this.water_ticket = water_ticket;
    }

    public int getPlant_food() {
        return plant_food;
    }

    public void setPlant_food(int plant_food) {
        this.plant_food = plant_food;
    }

    public int getViolent_ticket() {
        return violent_ticket;
    }

    public void setViolent_ticket(int violent_ticket) {
        this.violent_ticket = violent_ticket;
    }

    public int getViolent_ticket_two() {
        return violent_ticket_two;
    }

    public void setViolent_ticket_two(int violent_ticket_two) {
        this.violent_ticket_two = violent_ticket_two;
    }

    public int getViolent_ticket_three() {
        return violent_ticket_three;
    }

    public void setViolent_ticket_three(int violent_ticket_three) {
        this.violent_ticket_three = violent_ticket_three;
    }

    public String getBlack_diamond() {
        return black_diamond;
    }

    public void setBlack_diamond(String black_diamond) {
        this.black_diamond = black_diamond;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGold_earnings() {
        return gold_earnings;
    }

    public void setGold_earnings(String gold_earnings) {
        this.gold_earnings = gold_earnings;
    }

    public String getDiamond_earnings() {
        return diamond_earnings;
    }

    public void setDiamond_earnings(String diamond_earnings) {
        this.diamond_earnings = diamond_earnings;
    }

    public String getFreeze_diamond() {
        return freeze_diamond;
    }

    public void setFreeze_diamond(String freeze_diamond) {
        this.freeze_diamond = freeze_diamond;
    }

    public String getFreeze_money() {
        return freeze_money;
    }

    public void setFreeze_money(String freeze_money) {
        this.freeze_money = freeze_money;
    }

    /**
     * Declared as a non-static inner class, so each Gift instance is tied to an enclosing
     * UserAmountBean and cannot be created without one.
     */
    public class Gift {

        /**
         * Unlike the outer fields, every Gift field has a default: the strings start empty and
         * gift_nums starts at 0. A partly filled Gift therefore returns no nulls unless a setter
         * stores null.
         */
        public String gift_id  = "";
        public String gift_name = "";
        public String gift_picture = "";
        public int gift_nums = 0;
        public String gift_type = "";

        public String getGift_id() {
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGift_picture() {
            return gift_picture;
        }

        public void setGift_picture(String gift_picture) {
            this.gift_picture = gift_picture;
        }

        public int getGift_nums() {
            return gift_nums;
        }

        public void setGift_nums(int gift_nums) {
            this.gift_nums = gift_nums;
        }

        public String getGift_type() {
            return gift_type;
        }

        public void setGift_type(String gift_type) {
            this.gift_type = gift_type;
        }
    }
}
