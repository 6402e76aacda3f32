/*
 * Shows the stored account as the phone number to confirm, then moves on to CheckActivity. It
 * sends nothing and carries no extras forward.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.Preference;

/**
 * 添加银行卡的第二步（身份验证之后）：核对绑定的手机号，下一步进核实身份（CheckActivity）
 */
public class CheckActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check2);
        setTitle("核对手机");
        TextView check_phone = (TextView) findViewById(R.id.check_phone);
        // The number comes from the account saved in Preference. It is read once at creation and
        // is not typed by the user.
        check_phone.setText(Preference.instance(this).getUserAccount());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.check_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.check_next:
                // 和 Check_Identity 一样，进下一步后关掉自己
                startActivity(new Intent(this, CheckActivity.class));
                // Because this screen finishes here, pressing back from CheckActivity skips it.
                finish();
                break;
        }
    }
}
