/*
 * Describes a series with its regular, VIP and borrow prices, an optional discount and flags for
 * VIP-free and bought state. The outer class and its nested DiscountBean are both Serializable, so
 * the whole record, discount included, can be written as one object.
 */
package com.branevia.heard.model.bean;

import java.io.Serializable;

/** A series (channel) with its prices and what the user may do with it. */
public class SeriseBean implements Serializable {
    /**
     * id is a primitive long, so it reads 0 when absent, unlike the boxed Long ids in most other
     * beans.
     */
    private long id;
    private String channel_name;
    private String poster;
    /** price in listening coins */
    private double price;
    /** price for VIP users, as text */
    private String price_vip;
    /**
     * borrow_price is a double like price, while price_vip is text. Comparing or showing VIP and
     * regular prices together needs price_vip parsed first; "9.9" is a string until then.
     */
    private double borrow_price;
    /** "vipFree" when VIP users get it free */
    private String pay_mode;
    /** 1: free for VIP users */
    private int free_for_vip;
    /** 1: bought */
    private int purchased;
    /**
     * discount is null unless the data carries one, so check it before reading new_price.
     */
    private DiscountBean discount;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getChannel_name() { return channel_name; }
    public void setChannel_name(String channel_name) { this.channel_name = channel_name; }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }

    public String getPrice_vip() { return price_vip; }
    public void setPrice_vip(String price_vip) { this.price_vip = price_vip; }

    public double getBorrow_price() { return borrow_price; }
    public void setBorrow_price(double borrow_price) { this.borrow_price = borrow_price; }

    /**
     * pay_mode and free_for_vip both describe VIP terms but are separate fields, one text and one
     * int. Setting one does not change the other.
     */
    public String getPay_mode() { return pay_mode; }
    public void setPay_mode(String pay_mode) { this.pay_mode = pay_mode; }

    public int getFree_for_vip() { return free_for_vip; }
    public void setFree_for_vip(int free_for_vip) { this.free_for_vip = free_for_vip; }

    public int getPurchased() { return purchased; }
    public void setPurchased(int purchased) { this.purchased = purchased; }

    public DiscountBean getDiscount() { return discount; }
    public void setDiscount(DiscountBean discount) { this.discount = discount; }

    /**
     * A discount: the id of its activity product as a boxed Long and the new price as a double.
     */
    public static class DiscountBean implements Serializable {
        /**
         * activity_product_id is boxed, so it is null when the discount names no product.
         */
        private Long activity_product_id;
        private double new_price;

        public Long getActivity_product_id() { return activity_product_id; }
        public void setActivity_product_id(Long activity_product_id) { this.activity_product_id = activity_product_id; }

        public double getNew_price() { return new_price; }
        public void setNew_price(double new_price) { this.new_price = new_price; }
    }
}
