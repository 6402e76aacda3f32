/*
 * Shows the join-group screen: it only inflates its layout and sets the title, reading no Intent
 * extras.
 */
package com.zaldadex.yb.homepage.GroupPurchase;

import android.os.Bundle;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class CanTuan_yes extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_tuan_yes);
        setTitle("我要参团");
    }
}
