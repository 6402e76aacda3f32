/*
 * Activity that only shows the activity_shouhuo layout under the "待收货" title, with no behavior
 * beyond BaseActivity.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 待收货
 */
public class ShouhuoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhuo);
        setTitle("待收货");
    }
}
