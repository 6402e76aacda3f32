/*
 * Lets a user rate and review a driving school. onCreate fills the name and logo from the intent
 * extras and keeps school_id. The submit view checks for a non-zero rating and non-empty text
 * before assess posts through HttpUtil.drivercComment. It finishes on result code "0" and
 * otherwise toasts the server's message.
 */
package com.zaldadex.yb.train.driverSchool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

/**
 * 评价学完的驾校（DriverBuyerOrderAdapter 的"去评价"，extras school_id、school_logo、school_name）：
 * 打星、写评价，和 DriverReplyActivity 一样提交到 driver/comment，只是 parent_id 为 "0"。
 * 布局用商品评价的 activity_assess。
 */
public class ReviewActivity extends BaseActivity {
    private RatingBar ratingbar;
    private EditText content;
    private String school_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess);
        setTitle("评价");
        // school_id is the only extra kept past onCreate. It identifies the school in the
        // submission.
        school_id = getIntent().getStringExtra("school_id");
        String school_logo = getIntent().getStringExtra("school_logo");
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("school_name"));
        // The logo is requested only when the extra is non-empty. Otherwise the view keeps its
        // layout image.
        if (!TextUtils.isEmpty(school_logo)) {
            Picasso.with(this).load(school_logo).into((ImageView) findViewById(R.id.pingjia_touxiang));
        }
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        content = (EditText) findViewById(R.id.content);
        content.setHint("写下您对驾校的评价");
        findViewById(R.id.share_right).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_right:
                // A rating of 0 means no star was chosen. The empty-text check runs only once a
                // rating exists.
                if (ratingbar.getRating() == 0) {
                    showToast("请勾选星级评价");
                } else if (TextUtils.isEmpty(content.getText().toString())) {
                    showToast("请填写评价内容");
                } else {
                    assess();
                }
                break;
        }
    }

    /**
     * 提交评价：匿名 "1"，不是回复，parent_id "0"
     */
    private void assess() {
        // The float rating is truncated to an int string, so 3.5 is sent as "3".
        HttpUtil.drivercComment(this, school_id, content.getText().toString(), String.valueOf((int) ratingbar.getRating()),
                "1", "0", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (roots.getResult().getResultCode().equals("0")) {
                    showToast("您已提交评价");
                    finish();
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }
}
