/*
 * Shows the account screen: it displays the stored user account and turns each settings row into a
 * link. initview must run after setContentView, because it looks up views in that layout and makes
 * this activity their click handler. onClick then routes by view id: back finishes the screen, and
 * the other rows start the login-password, phone, payment-password or tips screen. No result is
 * read back from any of those screens.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.Preference;

/**
 * 我的账户
 */
public class AccountActivity extends BaseActivity {

    private RelativeLayout back,account_password,account_mobile,account_pay,account_tips;
    private TextView mobliephone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitle("我的账户");
        initview();
    }

    private void initview() {
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        mobliephone= (TextView) findViewById(R.id.mobliephone);
        // The stored account is read once, during onCreate, and written into the phone text view.
        mobliephone.setText(Preference.instance(this).getUserAccount());
        account_password= (RelativeLayout) findViewById(R.id.account_password);
        account_password.setOnClickListener(this);
        account_mobile= (RelativeLayout) findViewById(R.id.account_mobile);
        account_mobile.setOnClickListener(this);
        account_tips= (RelativeLayout) findViewById(R.id.account_tips);
        account_tips.setOnClickListener(this);
        account_pay= (RelativeLayout) findViewById(R.id.account_pay);
        account_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen and leaves this one on the stack; only back finishes it.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.account_password://登录密码
                Intent password=new Intent(this,LoginPassword1.class);
                startActivity(password);
                break;
            case R.id.account_mobile://手机号码验证
                Intent mobile=new Intent(this,MobliePhonefirst.class);
                startActivity(mobile);
                break;
            case R.id.account_pay://支付密码验证
                Intent account_pay=new Intent(this,PayCheckActivity1.class);
                startActivity(account_pay);
                break;
            case R.id.account_tips:
                Intent account_tips=new Intent(this, TipsActivity.class);
                startActivity(account_tips);
                break;
        }
    }
}
