/*
 * Holds one image string, read through getImg; it is null when unset.
 */
package com.zaldadex.yb.bean;

/**
 * 商品详情里的一张图片（goods_list_img 列表的一项）
 */
public class GoodsListImg {
    private String img;

    public String getImg() {
        return img;
    }
}
