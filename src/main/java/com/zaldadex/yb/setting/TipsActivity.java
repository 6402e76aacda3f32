/*
 * Shows a screen with only the title 提示 and a back button that closes it.
 */
package com.zaldadex.yb.setting;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 我的账户里的“提示”：AccountActivity 不带任何内容打开它，这里只显示标题
 */
public class TipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setTitle("提示");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is given this listener in onCreate, so any other id does nothing.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
