/*
 * Last screen of the phone change: it shows the account number currently stored in Preference.
 * Both back and done reopen AccountActivity with CLEAR_TOP and close this screen.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.Preference;

/**
 * 修改手机号的最后一步：新号码已绑定（MobliePhoneSecond 已存下它），显示新号码；
 * 完成或返回都回到我的账户，让它显示新号码
 */
public class MobliePhoneThree extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moblie_phone_three);
        setTitle("修改成功");
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Shows whatever Preference holds when the screen is created.
        tv_phone.setText(Preference.instance(this).getUserAccount());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.phone_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            // Back shares done's path, so leaving this screen never returns to the earlier steps.
            case R.id.phone_done:
                // 重新打开我的账户（清掉它上面的页面），它在 onCreate 里读新号码
                Intent intent = new Intent(this, AccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // CLEAR_TOP removes this screen when AccountActivity is below it; finish also
                // covers the case where it is not.
                finish();
                break;
        }
    }
}
