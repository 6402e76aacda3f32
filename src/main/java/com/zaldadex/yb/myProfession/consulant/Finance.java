package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;

import com.zaldadex.yb.myPurse.IncomeType;

/**
 * 顾问的收入（Consulant 的 rl4）：同 IncomeType 的“顾问收入”一页（rl2）。Consulant 不带 type 打开它
 */
public class Finance extends IncomeType {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "rl2");
        super.onCreate(savedInstanceState);
    }
}
