/*
 * Shows the shared tips layout with its own title. Only back is wired, and it closes the screen.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 主页设置（Consulant 的 rl6）：还没有保存主页的接口，这里只显示标题
 */
public class HomepageSetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setTitle("主页设置");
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
