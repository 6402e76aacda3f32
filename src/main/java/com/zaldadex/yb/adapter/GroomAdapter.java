package com.zaldadex.yb.adapter;

import android.content.Context;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 购物车下面的“为你推荐”，GridView 的一格：图片、商品名、价格、销量。
 * 点击由 ShoppingCard 处理，按 getGoods_id 和 getType 打开 CommodityInfo。
 */
public class GroomAdapter extends StoreGoodsAdapter {

    public GroomAdapter(Context context, List<ListBean> mData) {
        super(context, mData, R.layout.item_groom);
    }
}
