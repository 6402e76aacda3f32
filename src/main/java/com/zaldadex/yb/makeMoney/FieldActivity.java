/*
 * Sets the screen title from the "type" extra in the same way the first sign-up step does.
 * Pressing Next here does not move forward. It opens a dialog that suggests uploading credentials.
 * The positive button opens Material, and the negative button only closes the dialog. Unlike the
 * earlier step, the type sets the title and is never forwarded.
 */
package com.zaldadex.yb.makeMoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class FieldActivity extends BaseActivity {
    private Button next;
    private RelativeLayout back;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        // The type is used only to choose the title. Nothing else on this screen reads it.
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
        next.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                getDialog();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //提示上传真实证件
    public void getDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("上传【真实证件】会提升您的知名度哦~，赶紧去上传吧！")
                .setPositiveButton("去上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Material starts without any extras, so it does not learn the type.
                        Intent next = new Intent(FieldActivity.this, Material.class);
                        startActivity(next);
                        // This activity stays on the back stack, so returning from Material brings
                        // the user back here.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
