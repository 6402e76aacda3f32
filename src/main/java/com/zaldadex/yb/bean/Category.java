/*
 * Plain holder for an id and a display name, both text, read only through getters.
 */
package com.zaldadex.yb.bean;

/**
 * 商品的二级分类（shop/parenttwo 的 obj.category 中的一项）
 */
public class Category {
    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
