/*
 * Shows an intro screen whose title depends on the "type" extra it was started with, and on "next"
 * starts FieldActivity with that same type. onCreate reads the type before initview points both
 * click targets at this activity's onClick, which either closes the screen or moves on.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class PersonalIntroduce extends BaseActivity {

    /**
     * Set once from the launching intent and read again in onClick. Only consulant, teacher,
     * worker and tuijian choose a title or get forwarded.
     */
    private String type;
    private Button next;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_introduce);

        type = this.getIntent().getStringExtra("type");
        // For any other value no branch matches, so no title is set here.
        if (type.equals("consulant")){
            setTitle("我要做顾问");
        }else if (type.equals("teacher")){
            setTitle("我要当老师");
        }else if (type.equals("worker")){
            setTitle("我要当师傅");
        }else if (type.equals("tuijian")){
            setTitle("我要推商品");
        }
        initview();
    }


    private void initview() {
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.next:
                // A type outside the four known values starts FieldActivity with no "type" extra.
                Intent intent = new Intent(PersonalIntroduce.this, FieldActivity.class);
                if (type.equals("consulant")){
                    intent.putExtra("type", "consulant");
                }else if (type.equals("teacher")){
                    intent.putExtra("type", "teacher");
                }else if (type.equals("worker")){
                    intent.putExtra("type", "worker");
                }else if (type.equals("tuijian")){
                    intent.putExtra("type", "tuijian");
                }
                this.startActivity(intent);
                break;
        }
    }
}
