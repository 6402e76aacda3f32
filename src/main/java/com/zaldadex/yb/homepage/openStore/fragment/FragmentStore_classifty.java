package com.zaldadex.yb.homepage.openStore.fragment;

/**
 * 开通版商品清单的“分类”页：与 Fragment_zonghe 同一列表，点一行去上架
 */
public class FragmentStore_classifty extends Fragment_zonghe {
}
