/*
 * Shows a detail screen with two topic rows, a booking button and a back row. initview registers
 * the activity as the click listener for all four views, so every tap ends up in onClick. onClick
 * then starts TopicActivity, starts YuYue, or finishes the screen.
 */
package com.zaldadex.yb.spentMoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class ConsulantDetils extends BaseActivity {


    private RelativeLayout rl_topic1,rl_topic2;
    private Button yuding;
    private RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulant_detils);
        setTitle("详情");
        initview();
    }

    /**
     * Each view is passed this as its listener, so a view missing from this list would never reach
     * the switch in onClick.
     */
    private void initview() {
        rl_topic1= (RelativeLayout) findViewById(R.id.rl_topic1);
        rl_topic1.setOnClickListener(this);
        rl_topic2= (RelativeLayout) findViewById(R.id.rl_topic2);
        rl_topic2.setOnClickListener(this);
        yuding= (Button) findViewById(R.id.yuding);
        yuding.setOnClickListener(this);
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both topic rows start TopicActivity with no extras, so the opened screen gets
            // nothing telling it which row was tapped.
            case R.id.rl_topic1:
                Intent rl_topic1=new Intent(ConsulantDetils.this,TopicActivity.class);
                startActivity(rl_topic1);
                break;
            case R.id.rl_topic2:
                Intent rl_topic2=new Intent(ConsulantDetils.this,TopicActivity.class);
                startActivity(rl_topic2);
                break;
            // The booking button opens YuYue, the multi-step screen defined alongside this one.
            case R.id.yuding:
                Intent yuding=new Intent(ConsulantDetils.this,YuYue.class);
                startActivity(yuding);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
