/*
 * Runs all of ConsulantDetils's setup and then replaces its title with 我的主页.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;

import com.zaldadex.yb.spentMoney.ConsulantDetils;

/**
 * 顾问自己的主页（Consulant 的 rl5）：内容就是别人看到的顾问详情（ConsulantDetils）
 */
public class Homepage extends ConsulantDetils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title is the last one applied.
        setTitle("我的主页");
    }
}
