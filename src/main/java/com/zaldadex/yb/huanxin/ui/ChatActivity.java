/*
 * Reads the "userId" extra once in onCreate and uses it both as the title and inside the chat_with
 * label.
 */
package com.zaldadex.yb.huanxin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 聊天界面：商品页的"客服"打开，extra "userId" 是卖家的手机号（环信用户名）。
 * 聊天服务（环信）在这里没有接入，只显示和谁聊天。
 */
public class ChatActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView chat_with;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // If the extra is missing, getStringExtra returns null and the label reads 正在与 null 聊天.
        userId = getIntent().getStringExtra("userId");
        setTitle(userId);
        initview();
    }

    /**
     * This must run after userId is read, because the label text is built from it.
     */
    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        chat_with = (TextView) findViewById(R.id.chat_with);
        chat_with.setText("正在与 " + userId + " 聊天");
    }

    @Override
    public void onClick(View v) {
        // Only back is handled. Any other click does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
