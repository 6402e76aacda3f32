/*
 * Shows the shared tips layout with its own title. Only back is wired, and it closes the screen.
 */
package com.zaldadex.yb.myCompany;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 我的公司的“说明”（成员级别对应的等级）：MyCompany 不带任何内容打开它，这里只显示标题
 */
public class Shuoming extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setTitle("说明");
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
