package com.zaldadex.yb.bean;

/**
 * 商品引进的查询（shop/queryrecommend）和登记（shop/recommendcreate）的返回，形同 Root：
 * list 是查到的商品（goodsCategory、brand、provider），result 带回请求参数 request_args
 */
public class CommodityBean extends Root {
}
