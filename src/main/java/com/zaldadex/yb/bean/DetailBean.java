/*
 * Read-only holder for one line item's goods fields. goods_id and num are ints and default to 0
 * when absent; the rest are text and stay null.
 */
package com.zaldadex.yb.bean;

/**
 * 订单里的一件商品：ListBean 的 "detail"（order/list、shopmanage/order）
 */
public class DetailBean {
    private int goods_id;
    private String goods_name;
    private String goods_img;
    private String type;
    private String price;
    private String union_coin;
    /**
     * num is an int here, while ListBean keeps num as a String, so moving the value between the
     * two needs a conversion.
     */
    private int num;
    private String color;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getUnion_coin() {
        return union_coin;
    }

    public int getNum() {
        return num;
    }

    public String getColor() {
        return color;
    }
}
