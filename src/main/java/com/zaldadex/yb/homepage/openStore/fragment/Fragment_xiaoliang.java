package com.zaldadex.yb.homepage.openStore.fragment;

/**
 * 商品陈列的“默认/销量”页：与综合页同一列表（Fragment_zonghe 的六行示例数据相同，按销量排也是这个顺序）
 */
public class Fragment_xiaoliang extends Fragment_zonghe {
}
