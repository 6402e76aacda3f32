/*
 * Shows the activity_shop_show layout when created and adds nothing beyond what BaseActivity
 * provides.
 */
package com.zaldadex.yb.shopShow;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class ShopShow extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_show);
    }
}
