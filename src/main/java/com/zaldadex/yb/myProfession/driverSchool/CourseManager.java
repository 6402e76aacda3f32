/*
 * Shows a course-management screen with two fixed pages in a pager under two tab headers, plus a
 * button that opens the course release screen. onCreate finds the views, fills mFragments with the
 * two fragments and only then builds the adapter, which reads that list for both the page count
 * and each page. Taps on the headers go through onClick, which calls resetColor before colouring
 * the chosen header and showing its indicator image.
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myProfession.driverSchool.fragment.Fragment_DriverManager1;
import com.zaldadex.yb.myProfession.driverSchool.fragment.Fragment_DriverManager2;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class CourseManager extends BaseActivity {
    private RelativeLayout back;
    private FragmentPagerAdapter mAdapter;
    /**
     * Filled once by initLayout; index 0 holds the page for the sell header and index 1 the page
     * for the warehouse header.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerNoSrocllable manager_pager;
    private TextView sell, warehouse;
    private ImageView iv_sell, iv_warehouse;
    private Button btn_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager);
        setTitle("课程管理");
        // initview must run before setAdapter because it assigns manager_pager, and initLayout
        // must run before it too so the adapter first sees two pages rather than an empty list.
        initview();
        initLayout();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // Returns the same instance each time, so the two fragments built in initLayout
                // are the only pages the pager can show.
                return mFragments.get(position);
            }

            @Override
            public int getCount()
            {
                return mFragments.size();
            }

        };
        manager_pager.setAdapter(mAdapter);
    }

    private void initview() {
        btn_manager = (Button) findViewById(R.id.btn_manager);
        // setOnClickListener(this) relies on this activity being a click listener, so clicks from
        // these views all arrive in onClick below.
        btn_manager.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        manager_pager = (ViewPagerNoSrocllable) findViewById(R.id.manager_pager);
        sell = (TextView) findViewById(R.id.manager_sell);
        warehouse = (TextView) findViewById(R.id.manager_warehouse);
        iv_sell = (ImageView) findViewById(R.id.iv_manager_sell);
        iv_warehouse = (ImageView) findViewById(R.id.iv_manager_warehouse);
        sell.setOnClickListener(this);
        warehouse.setOnClickListener(this);
    }

    private void initLayout() {
        Fragment_DriverManager1 f1 = new Fragment_DriverManager1();
        Fragment_DriverManager2 f2 = new Fragment_DriverManager2();
        mFragments.add(f1);
        mFragments.add(f2);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab headers reset the header colours and hide both indicator images;
        // back and the release button leave them as they are.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.manager_sell:
                resetColor();
                // Index 0 matches f1, which initLayout adds first.
                manager_pager.setCurrentItem(0);
                sell.setTextColor(sell.getResources().getColor(R.color.login_bg));
                iv_sell.setVisibility(View.VISIBLE);
                break;
            case R.id.manager_warehouse:
                resetColor();
                // Index 1 matches f2; resetColor has already given sell login_bg, and the next
                // lines swap that to press and give warehouse login_bg instead.
                manager_pager.setCurrentItem(1);
                warehouse.setTextColor(warehouse.getResources().getColor(R.color.login_bg));
                sell.setTextColor(sell.getResources().getColor(R.color.press));
                iv_warehouse.setVisibility(View.VISIBLE);
                iv_sell.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_manager:
                Intent btn_manager=new Intent(this,CourseReleaseActivity.class);
                startActivity(btn_manager);
                break;
        }
    }


    /**
     * Puts both headers back to their base colours and hides both images, so each caller then only
     * marks its own tab.
     */
    public void resetColor() {
        // 重置顶部栏的文字颜色以及图片
        sell.setTextColor(sell.getResources().getColor(R.color.login_bg));
        warehouse.setTextColor(warehouse.getResources().getColor(R.color.press));
        iv_sell.setVisibility(View.INVISIBLE);
        iv_warehouse.setVisibility(View.INVISIBLE);
    }
}
