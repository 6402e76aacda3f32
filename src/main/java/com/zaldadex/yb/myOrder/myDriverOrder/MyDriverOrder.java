/*
 * Shows a driving-school order screen as a five-page pager of order-list fragments, switched by a
 * row of clickable layouts that act as tabs. onCreate binds the views, fills mFragments, sets a
 * fixed-count adapter over that list and then picks the start page from the "id" intent extra. A
 * tab looks selected when its TextView has the login_bg color and its ImageView is visible;
 * unselected tabs use press and a hidden image. judgement and onClick share one tab-to-page
 * mapping: tuijian 0, service 1, tv3 2, shuohuo 3, train 4.
 */
package com.zaldadex.yb.myOrder.myDriverOrder;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myOrder.myDriverOrder.fragment.DriverOrder1;
import com.zaldadex.yb.myOrder.myDriverOrder.fragment.DriverOrder2;
import com.zaldadex.yb.myOrder.myDriverOrder.fragment.DriverOrder3;
import com.zaldadex.yb.myOrder.myDriverOrder.fragment.DriverOrder4;
import com.zaldadex.yb.myOrder.myDriverOrder.fragment.DriverOrder5;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

/*我的驾校订单*/
public class MyDriverOrder extends BaseActivity {
    private RelativeLayout back;
    private TabLayout tabLayout;
    private ViewPagerNoSrocllable pager;
    private  TextView tv_tuijian,tv_service,tv_train,make_shuohuo;
    private RelativeLayout  tuijian,service,train,rl_shuohuo,rl3;
    private ImageView iv_tuijian,iv_service,iv_train,iv_shuohuo,iv3;
    private FragmentPagerAdapter adapter;
    private DriverOrder1 f1;
    private DriverOrder2 f2;
    private DriverOrder3 f3;
    private DriverOrder4 f4;
    private DriverOrder5 f5;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private ImageView iv_repair;
    private RelativeLayout repair;
    /**
     * Start page read from the "id" extra; only 0 to 4 select a page.
     */
    private int id;
    private TextView tv3;
//                                                      TYPE               /*    0 全部,1待付款,2待确认,3待学习,4已学毕 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver_order);
        // getInt returns 0 when the key is absent, so a launch without an id opens page 0.
        id=getIntent().getExtras().getInt("id",0);
        setTitle("驾校订单");
        // initview must run first, because judgement and onClick use the views it binds.
        initview();
        // mFragments must be filled before the adapter below is asked for any page.
        initLayout();//判断加载Fragment页面
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at 5 to match the five fragments initLayout adds. If the list size
                // changes, this count must change too, or getItem would index past the end of the
                // list.
                return 5;
            }
            @Override
            public Fragment getItem(int position) {
                // The position is used directly as the list index, so the order of adds in
                // initLayout is the page order.
                return mFragments.get(position);
            }

        };
        pager.setAdapter(adapter);
        // Runs after setAdapter, so setCurrentItem moves to a page the pager already has.
        judgement();
    }
    //根据ID判断要加载会哪个页面
    private void judgement() {
        if (id==0){
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
            iv_tuijian.setVisibility(View.VISIBLE);
            pager.setCurrentItem(0);
        }else if (id==1){
            changeTExt();
            tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
            iv_service.setVisibility(View.VISIBLE);
            pager.setCurrentItem(1);
        }else if (id==2){
            changeTExt();
            tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
            iv3.setVisibility(View.VISIBLE);
            pager.setCurrentItem(2);
        }else if (id==3){
            changeTExt();
            make_shuohuo.setTextColor(tv3.getResources().getColor(R.color.login_bg));
            iv_shuohuo.setVisibility(View.VISIBLE);
            pager.setCurrentItem(3);
        }else if (id==4){
            changeTExt();
            tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
            iv_train.setVisibility(View.VISIBLE);
            pager.setCurrentItem(4);
        }
    }

    /**
     * Unmarks the tuijian tab, which initview marks by default, so only the tab chosen in
     * judgement looks selected.
     */
    private  void changeTExt(){
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
        iv_tuijian.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the views and registers this activity as the click listener for back and the five tab
     * layouts. All of these clicks arrive in onClick below.
     */
    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_FindFragment_title);
        pager = (ViewPagerNoSrocllable) findViewById(R.id.pager);
        make_shuohuo= (TextView) findViewById(R.id.make_shuohuo);
        tv_tuijian = (TextView)findViewById(R.id.make_tuijian);
        tv_service = (TextView)findViewById(R.id.make_service);
        tv_train= (TextView) findViewById(R.id.make_train);
        tv3= (TextView) findViewById(R.id.tv3);

        iv3= (ImageView) findViewById(R.id.iv3);
        iv_shuohuo= (ImageView) findViewById(R.id.iv_shuohuo);
        iv_tuijian = (ImageView) findViewById(R.id.iv_tuijian);
        iv_service = (ImageView) findViewById(R.id.iv_service);
        iv_train= (ImageView) findViewById(R.id.iv_train);

        tuijian = (RelativeLayout)findViewById(R.id.rl_make_tuijian);
        service = (RelativeLayout)findViewById(R.id.rl_make_service);
        train = (RelativeLayout)findViewById(R.id.rl_make_train);
        rl_shuohuo = (RelativeLayout) findViewById(R.id.rl_shuohuo);
        rl3= (RelativeLayout) findViewById(R.id.rl3);

        // The tuijian tab starts out marked, matching page 0, the pager's default item.
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));

        tuijian.setOnClickListener(this);
        service.setOnClickListener(this);
        train.setOnClickListener(this);
        rl_shuohuo.setOnClickListener(this);
        rl3.setOnClickListener(this);

        pager = (ViewPagerNoSrocllable) findViewById(R.id.pager);
    }
    /**
     * Created with the activity, so it already exists when onCreate calls initLayout. initLayout
     * fills it and the adapter's getItem reads it by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    //TODO---------------------TAB---------------------------------------
    public void initLayout() {
        f1 = new DriverOrder1();
        f2 = new DriverOrder2();
        f3 = new DriverOrder3();
        f4 = new DriverOrder4();
        f5 = new DriverOrder5();

        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        mFragments.add(f4);
        mFragments.add(f5);
    }


    //TODO--------------------------------点击事件-----------------------------------------
    @Override
    public void onClick(View v) {
        // Clears the tabs first, then the matching case marks one. resetColor gives tuijian the
        // selected color, so every case except the tuijian tab sets it back to press and hides
        // iv_tuijian.
        resetColor();
        switch (v.getId()) {
            case  R.id.rl_make_tuijian:
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
                iv_tuijian.setVisibility(View.VISIBLE);
                // resetColor never touches iv_tuijian, so this case shows it and each other tab
                // case hides it.
                pager.setCurrentItem(0);
                break;
            case  R.id.rl_make_service:
                tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_service.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(1);
                break;
            case  R.id.rl_make_train:
                tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_train.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                // The train tab goes to page 4, the same page that id 4 selects in judgement.
                pager.setCurrentItem(4);
                break;

            case  R.id.rl3:
                tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv3.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(2);
                break;
            // Shares the back path: resetColor runs first, then finish closes the activity.
            case  R.id.home_rl_address:
            case  R.id.back:
                finish();
                break;
            case  R.id.rl_shuohuo:
                make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_shuohuo.setVisibility(View.VISIBLE);
                iv_tuijian.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(3);
                break;
          }
    }

    /**
     * Gives service, train, shuohuo and tv3 the unselected look, with press text and a hidden
     * image. The tuijian tab gets the selected color and keeps its image state, so each caller
     * sets both as needed.
     */
    private void resetColor() {
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
        tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
        make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.press));
        tv3.setTextColor(tv3.getResources().getColor(R.color.press));

        iv_service.setVisibility(View.INVISIBLE);
        iv_train.setVisibility(View.INVISIBLE);
        iv_shuohuo.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);

    }

}
