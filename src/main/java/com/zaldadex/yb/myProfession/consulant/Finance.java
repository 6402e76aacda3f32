/*
 * Turns the caller's type extra into the key that IncomeType reads, by rewriting the intent before
 * super.onCreate reads it.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.myPurse.IncomeType;

/**
 * 顾问、老师、师傅的收入（Consulant 的 rl4，带着 Consulant 自己的 type 打开）：顾问是 IncomeType 的
 * “顾问收入”一页（rl2），师傅是“师傅收入”（rl4），老师的标题是“老师收入”
 */
public class Finance extends IncomeType {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String area = getIntent().getStringExtra("type");
        // "worker" becomes "rl4" and "consulant" becomes "rl2". Anything else, including "teacher"
        // or a missing extra, becomes "".
        getIntent().putExtra("type", "worker".equals(area) ? "rl4" : "consulant".equals(area) ? "rl2" : "");
        super.onCreate(savedInstanceState);
        // A teacher keeps the empty key, and the heading is replaced only after super.onCreate has
        // built the views.
        if ("teacher".equals(area)) {
            ((TextView) findViewById(R.id.share_text)).setText("老师收入");
        }
    }
}
