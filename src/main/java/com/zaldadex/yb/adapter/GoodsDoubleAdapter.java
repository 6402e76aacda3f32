/*
 * Reuses StoreGoodsAdapter's goods binding with the item_groom layout, so these cells match the
 * recommendation grid.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 分类页右边两列的商品格子（GoodsCateActivity）：图片、商品名、价格、销量。
 * 格子和购物车的“为你推荐”一样；点击由 GoodsCateActivity 处理，按 getId 打开 CommodityInfo。
 */
public class GoodsDoubleAdapter extends StoreGoodsAdapter {

    public GoodsDoubleAdapter(Context context, List<ListBean> mData) {
        super(context, mData, R.layout.item_groom);
    }
}
