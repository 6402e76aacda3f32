/*
 * Shows the first step of a sign-up flow in which the launching intent's "type" extra picks one of
 * four titles. Pressing Next opens PersonalIntroduce and passes the same type along, and pressing
 * Back closes the screen. Both buttons register this activity as their click listener, so every
 * click goes through onClick.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class BaseInfo extends BaseActivity {
    private Button next;
    private RelativeLayout back;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        // The type is read once here and used again in onClick. A value outside the four known
        // ones sets no title in this method.
        type = getIntent().getStringExtra("type");
        if (type.equals("consulant")) {
            setTitle("我要做顾问");
        } else if (type.equals("teacher")) {
            setTitle("我要当老师");
        } else if (type.equals("worker")) {
            setTitle("我要当师傅");
        } else if (type.equals("tuijian")) {
            setTitle("我要推商品");
        }
        initview();
    }


    private void initview() {
        next = (Button) findViewById(R.id.next);
        // Registering this activity as the listener sends clicks from both the button and the back
        // bar to the switch in onClick.
        next.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Only the four known types pass a "type" extra on. Any other value starts
                // PersonalIntroduce without one.
                Intent next = new Intent(this, PersonalIntroduce.class);
                if (type.equals("consulant")) {
                    next.putExtra("type", "consulant");
                } else if (type.equals("teacher")) {
                    next.putExtra("type", "teacher");
                } else if (type.equals("worker")) {
                    next.putExtra("type", "worker");
                } else if (type.equals("tuijian")) {
                    next.putExtra("type", "tuijian");
                }
                startActivity(next);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
