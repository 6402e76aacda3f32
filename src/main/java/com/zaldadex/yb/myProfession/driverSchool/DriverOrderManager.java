package com.zaldadex.yb.myProfession.driverSchool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder1;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder2;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder3;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder4;
import com.zaldadex.yb.myProfession.driverSchool.fragment.FragmentDriverOrder5;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.Arrays;
import java.util.List;

/**
 * 驾校的订单（DriverSchoolManager 不带参数打开，停在第一页）：按状态分五页，
 * 同 MyDriverOrder 的标签 + ViewPager，用它的布局
 */
public class DriverOrderManager extends BaseActivity {
    private TextView[] tabs;
    private ImageView[] lines;
    private ViewPagerNoSrocllable pager;
    // 页的顺序即标签的顺序：全部、待确认、未付款、已完成、已关闭
    private final List<Fragment> mFragments = Arrays.<Fragment>asList(new FragmentDriverOrder1(),
            new FragmentDriverOrder2(), new FragmentDriverOrder3(), new FragmentDriverOrder4(),
            new FragmentDriverOrder5());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver_order);
        setTitle("订单管理");
        findViewById(R.id.back).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.make_tuijian), (TextView) findViewById(R.id.make_service),
                (TextView) findViewById(R.id.tv3), (TextView) findViewById(R.id.make_shuohuo),
                (TextView) findViewById(R.id.make_train)};
        lines = new ImageView[]{(ImageView) findViewById(R.id.iv_tuijian), (ImageView) findViewById(R.id.iv_service),
                (ImageView) findViewById(R.id.iv3), (ImageView) findViewById(R.id.iv_shuohuo),
                (ImageView) findViewById(R.id.iv_train)};
        String[] names = {"全部", "待确认", "未付款", "已完成", "已关闭"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(names[i]);
            tabs[i].setOnClickListener(this);
        }
        pager = (ViewPagerNoSrocllable) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
        select(0);
    }

    /**
     * 点亮第 page 个标签，其余变灰，翻到那一页
     */
    private void select(int page) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == page ? R.color.login_bg : R.color.press));
            lines[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
        }
        pager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            select(Arrays.asList(tabs).indexOf(v));
        }
    }
}
