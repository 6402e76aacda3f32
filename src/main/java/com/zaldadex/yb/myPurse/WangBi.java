/*
 * Shows the user's 免单币 balance and opens the bill list. onCreate binds the views, then getData
 * asks HttpUtil.Coin for the balance. The callback parses the reply with Gson into Root and, only
 * when the result code is "0", writes union_coin into the three balance fields. The 账单 label and
 * the back area both go through onClick, which either finishes the screen or starts
 * WangbiListView.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

/**
 * 我的免单币界面
 */
public class WangBi extends BaseActivity {

    private RelativeLayout back;
    private TextView share_right, wangbi_zong_number, wangbi_yue_number, wangbi_keyong_number;
    private List<ListBean> listBean;
    private ObjBean objBean, unionBean;
    private String result, jsonString;
    private Gson gson;
    private Root roots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_bi);
        setTitle("免单币");
        // initview has to run before getData, because the callback writes into the TextViews that
        // initview looks up.
        initview();
        getData();
    }

    /**
     * 获取联合币
     */
    private void getData() {
        HttpUtil.Coin(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的免单币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any result code other than "0" leaves the three fields as the layout set them,
                // and no message is shown.
                if (result.equals("0")) {
                    unionBean = roots.getObjBean();
                    // The total, remaining and usable fields all get the same union_coin string.
                    wangbi_zong_number.setText(unionBean.getUnion_coin());
                    wangbi_yue_number.setText(unionBean.getUnion_coin());
                    wangbi_keyong_number.setText(unionBean.getUnion_coin());
                }
            }
        });
    }

    private void initview() {

        wangbi_zong_number = (TextView) findViewById(R.id.wangbi_zong_number);
        wangbi_yue_number = (TextView) findViewById(R.id.wangbi_yue_number);
        wangbi_keyong_number = (TextView) findViewById(R.id.wangbi_keyong_number);

        share_right = (TextView) findViewById(R.id.share_right);
        // The title-bar label is made visible and renamed 账单 here. Its clicks reach onClick
        // because this activity is the listener.
        share_right.setVisibility(View.VISIBLE);
        share_right.setText("账单");
        share_right.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_right:
                intent = new Intent(WangBi.this, WangbiListView.class);
                startActivity(intent);
                break;
        }
    }
}
