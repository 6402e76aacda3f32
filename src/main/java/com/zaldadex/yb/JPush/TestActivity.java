/*
 * Shows a tapped push notification's title and body: onCreate reads both from the launching
 * intent's extras and fills two text views, and any click routed to onClick closes the screen.
 */
package com.zaldadex.yb.JPush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class TestActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView come;// 消息来源
    private TextView details;// 消息内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush);

        setTitle("星河消息");

        back = (RelativeLayout) findViewById(R.id.back);
        // Clicks on the back area go to this activity's onClick, which finishes whichever view was
        // tapped.
        back.setOnClickListener(this);

        come = (TextView) findViewById(R.id.come);
        details = (TextView) findViewById(R.id.content);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();
            // A missing key makes getString return null, so the label then reads, for example,
            // 消息来源：null.
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            come.setText("消息来源：" + title);
            details.setText("消息内容：" + content);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
