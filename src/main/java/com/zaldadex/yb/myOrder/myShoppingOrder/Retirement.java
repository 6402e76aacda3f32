/*
 * Activity that only sets the activity_retirement layout and the "退修" title, with no logic of its
 * own beyond BaseActivity.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 申请退修
 */
public class Retirement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retirement);
        setTitle("退修");
    }
}
