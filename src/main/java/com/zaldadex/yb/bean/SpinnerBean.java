package com.zaldadex.yb.bean;

/**
 * 商品分类（shop/goodscategory）的返回，形同 Root：list 的每项有 id 和 category_name
 */
public class SpinnerBean extends Root {
}
