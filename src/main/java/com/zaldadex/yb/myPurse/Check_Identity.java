/*
 * Identity-verification screen whose submit button forwards to CheckActivity2 and whose back view
 * closes it; clicks are routed by view id through the inherited listener.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 身份验证
 */

public class Check_Identity extends BaseActivity {

    private Button add_card_submit;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check__identity);
        setTitle("身份验证");
        initview();

    }

    /**
     * Must run after setContentView in onCreate, since findViewById searches the layout set there.
     */
    private void initview() {
        add_card_submit= (Button) findViewById(R.id.add_card_submit);
        add_card_submit.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_card_submit:
                Intent intent=new Intent(this,CheckActivity2.class);
                startActivity(intent);
                // Closing this screen after starting the next one means the back key from
                // CheckActivity2 skips it.
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
