/*
 * A static screen that shows its layout and a title. The back view is its only click target, and
 * it closes the screen.
 */
package com.zaldadex.yb.homepage.openStore;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 上架：Fragment_zonghe 的行点进来，不带任何 extra，只有标题和说明
 */
public class ShangjiaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangjia);
        setTitle("上架");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is checked, so any other view later routed here is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
