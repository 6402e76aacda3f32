/*
 * Reuses GoodsCateAdapter's image-and-text binding and only swaps in the item_allcount layout.
 * Each map still needs an Integer "img" and a non-null "text".
 */
package com.zaldadex.yb.adapter;

import android.content.Context;

import com.zaldadex.yb.R;

import java.util.HashMap;
import java.util.List;

/**
 * 账单页（AllAccount）弹出的账单类型列表：每行是 "img"（图片资源 id）和 "text"（类型名）。
 * 点击由 AllAccount 处理。
 */
public class AllcountAdapter extends GoodsCateAdapter {

    public AllcountAdapter(Context context, List<HashMap<String, Object>> mData) {
        super(context, mData, R.layout.item_allcount);
    }
}
