/*
 * Shows an identity-check screen with six fields and sends the user on to AddCreditCard when the
 * confirm view is tapped. Both click targets are wired to this activity itself, so the base
 * activity must be the click listener, and onClick routes each click by view id.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

/**
 * 核实身份
 */

public class CheckActivity extends BaseActivity {

    private RelativeLayout back;
    private EditText ed1,ed2,ed3,ed4,ed5,ed6;
    private TextView ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        setTitle("核实身份");
        initview();
    }

    private void initview() {
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ed1 = (EditText) findViewById(R.id.ed1);
        // TYPE_NULL gives the field no text input type, so the system soft keyboard is not raised
        // for it; the same is done for all six fields.
        ed1.setInputType(InputType.TYPE_NULL);
        ed2 = (EditText) findViewById(R.id.ed2);
        ed2.setInputType(InputType.TYPE_NULL);
        ed3 = (EditText) findViewById(R.id.ed3);
        ed3.setInputType(InputType.TYPE_NULL);
        ed4 = (EditText) findViewById(R.id.ed4);
        ed4.setInputType(InputType.TYPE_NULL);
        ed5 = (EditText) findViewById(R.id.ed5);
        ed5.setInputType(InputType.TYPE_NULL);
        ed6 = (EditText) findViewById(R.id.ed6);
        ed6.setInputType(InputType.TYPE_NULL);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                Intent intent=new Intent(this,AddCreditCard.class);
                startActivity(intent);
                // Finishing after the start takes this screen off the back stack, so leaving
                // AddCreditCard does not return here.
                finish();
                break;
        }
    }
}
