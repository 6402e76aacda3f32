package com.zaldadex.yb.homepage.openStore.fragment;

/**
 * 商品陈列的“返佣”页：与综合页同一列表（Fragment_zonghe 的六行示例数据佣金相同，按返佣排也是这个顺序）
 */
public class Fragment_leiji extends Fragment_zonghe {
}
