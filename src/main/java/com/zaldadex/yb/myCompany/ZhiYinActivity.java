/*
 * Shows the shared tips layout with its own title. Only back is wired, and it closes the screen.
 */
package com.zaldadex.yb.myCompany;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 我的公司的“指引”（标题栏右边）：MyCompany 不带任何内容打开它，这里只显示标题
 */
public class ZhiYinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setTitle("指引");
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is checked, so any other view later routed here is ignored instead of closing the
        // page.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
