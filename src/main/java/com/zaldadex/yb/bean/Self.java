/*
 * Holds one goods item from a recommended-category row: id, name, image, price, primeval_price and
 * union_coin. All are kept as strings exactly as the JSON gives them, so callers must parse any
 * number themselves.
 */
package com.zaldadex.yb.bean;

/**
 * 首页分类行里的一件商品：ListBean 的 "self"（shop/recommend、convert/recommend）
 */
public class Self {
    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String price;
    private String primeval_price;
    private String union_coin;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public String getPrimeval_price() {
        return primeval_price;
    }

    public String getUnion_coin() {
        return union_coin;
    }
}
