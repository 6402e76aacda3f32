/*
 * Plain holder for four goods-query strings: category id, brand, provider and goods id. Each has a
 * getter and a setter, nothing is validated, and every field stays null until it is set.
 */
package com.zaldadex.yb.bean;

public class Request_args {
    private  String  goods_category_id;
    private  String  brand;
    private  String  provider;
    private  String  goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_category_id(String goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public String getGoods_category_id() {
        return goods_category_id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
