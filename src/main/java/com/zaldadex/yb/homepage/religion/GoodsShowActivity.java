/*
 * Shows the activity_goods_show layout, with no further setup or data binding.
 */
package com.zaldadex.yb.homepage.religion;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 宗教模块商品展示页面
 */
public class GoodsShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_show);

    }
}
