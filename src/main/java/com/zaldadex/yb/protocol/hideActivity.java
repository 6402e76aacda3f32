/*
 * Shows a protocol page using one shared layout, titled by the title() hook that subclasses
 * override.
 */
package com.zaldadex.yb.protocol;

import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 隐私协议（登录页打开）
 */
public class hideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Calls the hook, so a subclass's title is used.
        setTitle(title());
        findViewById(R.id.back).setOnClickListener(this);
    }

    /** 标题：各协议页只显示它的名字 */
    protected String title() {
        return "隐私协议";
    }

    @Override
    public void onClick(View v) {
        // Any click finishes the page; only the back view has this listener.
        finish();
    }
}
