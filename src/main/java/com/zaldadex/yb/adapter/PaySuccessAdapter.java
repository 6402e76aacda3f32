/*
 * Uses StoreGoodsAdapter unchanged, with its default item_store_goods layout.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;

import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 支付成功页下面展示的商品：图片、商品名、价格、销量。
 */
public class PaySuccessAdapter extends StoreGoodsAdapter {

    public PaySuccessAdapter(Context context, List<ListBean> mData) {
        super(context, mData);
    }
}
