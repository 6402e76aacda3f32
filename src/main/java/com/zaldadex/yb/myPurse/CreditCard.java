/*
 * Wires back and add_card. Adding a card starts the verification steps and leaves this screen open
 * underneath.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 银行卡（提现账户）：服务端没有银行卡接口，所以列表总是空的；
 * “添加银行卡”先进身份验证（Check_Identity）
 */
public class CreditCard extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        setTitle("银行卡");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_card:
                // This screen is not finished, unlike CheckActivity2, so the user returns here
                // when the later steps close.
                startActivity(new Intent(this, Check_Identity.class));
                break;
        }
    }
}
