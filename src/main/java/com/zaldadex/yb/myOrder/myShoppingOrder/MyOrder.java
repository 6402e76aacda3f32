/*
 * Order screen with seven fragment pages in a ViewPager and a row of six tabs that switch between
 * them. onCreate builds the fragment list with initLayout, wraps it in a FragmentPagerAdapter,
 * then calls judgement to select the tab given by the intent's id extra. Each tab is a text label
 * plus an indicator image. A selected tab shows the login_bg color and a visible indicator, and
 * the others show the press color and a hidden indicator. onClick first resets every tab through
 * resetColor, then marks the clicked one and moves the pager. No click case or id value moves the
 * pager to the fifth page, FragmentGone.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentAllStore;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentFahuo;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentGone;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentPingjia;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentShouhuo;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.FragmentTuikuan;
import com.zaldadex.yb.myOrder.myShoppingOrder.fragment.Fragmentfukuan;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class MyOrder extends BaseActivity {
    private RelativeLayout back;
    private RelativeLayout tuijian;
    private RelativeLayout repair;
    private RelativeLayout rl_gone;
    private RelativeLayout service;
    private TextView tv_repair;
    private TextView tv_service;
    private RelativeLayout train;
    private TextView make_shuohuo;
    private TextView tv_train;
    private TextView tv_tuijian;

    private View view;
    private ImageView iv_repair;
    private ImageView iv_service;
    private ImageView iv_train;

    private ImageView iv_tuijian;
    private RelativeLayout rl3;
    private TextView tv3;
    private ImageView iv3;
    private ImageView iv_shuohuo;
    private RelativeLayout rl_shuohuo;

    private ViewPagerNoSrocllable order_pager;
    private FragmentPagerAdapter mAdapter;

    /**
     * Page list in adapter order, where index n is page n; filled once by initLayout before the
     * adapter reads it.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Defaults to 0, the first tab, when the key is absent; getExtras() itself must not be
        // null.
        id = getIntent().getExtras().getInt("id", 0);
        setTitle("我的订单");
        initview();
        // Must run before the adapter is set, because getItem reads mFragments by index.
        initLayout();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at 7 and must match the size of mFragments, or getItem throws
                // IndexOutOfBoundsException.
                return 7;
            }

            @Override
            public Fragment getItem(int arg0) {

                return mFragments.get(arg0);
            }
        };
        order_pager.setAdapter(mAdapter);

        // Runs after setAdapter so setCurrentItem has pages to move to.
        judgement();

    }

    //根据传入的id选中对应的标签页

    private void judgement() {
        // Maps id to page as 0 to 0, 1 to 1, 2 to 2, 3 to 3, 4 to 5 and 5 to 6. Any other id
        // leaves the first tab marked by initview and the pager on page 0.
        if (id == 0) {//全部订单
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
            // view is never assigned, but VISIBLE is a static constant, so this access does not
            // dereference it.
            iv_tuijian.setVisibility(view.VISIBLE);
            order_pager.setCurrentItem(0);
        } else if (id == 1) {//代付款
            // Only the first tab is marked at this point, set by initview, so unmarking it is
            // enough before marking the chosen tab.
            changeTExt();
            tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
            iv_service.setVisibility(view.VISIBLE);
            order_pager.setCurrentItem(1);

        } else if (id == 2) {//代发货
            changeTExt();
            tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
            iv3.setVisibility(view.VISIBLE);
            order_pager.setCurrentItem(2);
        } else if (id == 3) {//待收货
            changeTExt();
            // The color is looked up through tv3's resources; they belong to this same activity,
            // so the color matches the other tabs.
            make_shuohuo.setTextColor(tv3.getResources().getColor(R.color.login_bg));
            iv_shuohuo.setVisibility(view.VISIBLE);
            order_pager.setCurrentItem(3);
        } else if (id == 4) {//待评价
            changeTExt();
            tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
            iv_train.setVisibility(view.VISIBLE);
            // id 4 opens page 5, FragmentPingjia, skipping page 4.
            order_pager.setCurrentItem(5);
        } else if (id == 5) {//退款/修
            changeTExt();
            tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.login_bg));
            iv_repair.setVisibility(view.VISIBLE);
            order_pager.setCurrentItem(6);
        }
    }

    /**
     * Unmarks only the first tab. Callers rely on every other tab already being unmarked, by
     * initview at start or by resetColor in onClick.
     */
    private void changeTExt() {
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
        iv_tuijian.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns every tab to the default state with only the first tab marked, so a click handler
     * then changes just the tabs it needs.
     */
    public void resetColor() {
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
        tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
        tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.press));
        make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.press));
        tv3.setTextColor(tv3.getResources().getColor(R.color.press));

        iv_service.setVisibility(View.INVISIBLE);
        iv_train.setVisibility(View.INVISIBLE);
        iv_repair.setVisibility(View.INVISIBLE);
        iv_shuohuo.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv_tuijian.setVisibility(View.VISIBLE);

    }

    private void initview() {
        rl_gone = (RelativeLayout) findViewById(R.id.rl_gone);
        rl_gone.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        make_shuohuo = (TextView) findViewById(R.id.make_shuohuo);
        tv_tuijian = (TextView) findViewById(R.id.make_tuijian);
        tv_service = (TextView) findViewById(R.id.make_service);
        tv_train = (TextView) findViewById(R.id.make_train);
        tv_repair = (TextView) findViewById(R.id.make_repiar);
        tv3 = (TextView) findViewById(R.id.tv3);

        iv3 = (ImageView) findViewById(R.id.iv3);
        iv_shuohuo = (ImageView) findViewById(R.id.iv_shuohuo);
        iv_tuijian = (ImageView) findViewById(R.id.iv_tuijian);
        iv_service = (ImageView) findViewById(R.id.iv_service);
        iv_train = (ImageView) findViewById(R.id.iv_train);
        iv_repair = (ImageView) findViewById(R.id.iv_repair);

        tuijian = (RelativeLayout) findViewById(R.id.rl_make_tuijian);
        service = (RelativeLayout) findViewById(R.id.rl_make_service);
        train = (RelativeLayout) findViewById(R.id.rl_make_train);
        repair = (RelativeLayout) findViewById(R.id.rl_make_repair);
        rl_shuohuo = (RelativeLayout) findViewById(R.id.rl_shuohuo);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        order_pager = (ViewPagerNoSrocllable) findViewById(R.id.order_pager);
        // Keeps one page on each side of the current one attached; pages further away may have
        // their views destroyed and rebuilt on return.
        order_pager.setOffscreenPageLimit(1);
        // The first tab starts marked, and judgement and changeTExt rely on this.
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        iv_tuijian.setVisibility(view.VISIBLE);
        tuijian.setOnClickListener(this);
        service.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl_shuohuo.setOnClickListener(this);
        train.setOnClickListener(this);
        repair.setOnClickListener(this);
    }

    //创建viewpager的7个fragment
    public void initLayout() {


        FragmentAllStore f1 = new FragmentAllStore();
        Fragmentfukuan f2 = new Fragmentfukuan();
        FragmentFahuo f3 = new FragmentFahuo();
        FragmentShouhuo f4 = new FragmentShouhuo();
        FragmentGone f5 = new FragmentGone();
        FragmentPingjia f6 = new FragmentPingjia();
        FragmentTuikuan f7 = new FragmentTuikuan();
        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        mFragments.add(f4);
        mFragments.add(f5);
        mFragments.add(f6);
        mFragments.add(f7);
    }



    @Override
    public void onClick(View v) {
        // Runs for every click, back included, before the switch marks the clicked tab.
        resetColor();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Needs no changeTExt because resetColor already leaves this tab marked.
            case R.id.rl_make_tuijian:
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
                iv_tuijian.setVisibility(view.VISIBLE);
                order_pager.setCurrentItem(0);
                break;
            case R.id.rl_make_service:
                changeTExt();
                tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
                iv_service.setVisibility(view.VISIBLE);
                order_pager.setCurrentItem(1);
                break;
            case R.id.rl_make_train:
                changeTExt();
                tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
                iv_train.setVisibility(view.VISIBLE);
                // This tab opens page 5, matching id 4 in judgement.
                order_pager.setCurrentItem(5);
                break;
            case R.id.rl3:
                changeTExt();
                tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
                iv3.setVisibility(view.VISIBLE);
                order_pager.setCurrentItem(2);
                break;
            case R.id.rl_make_repair:
                changeTExt();
                tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.login_bg));
                iv_repair.setVisibility(view.VISIBLE);
                // The last tab opens page 6, FragmentTuikuan, the same page as id 5.
                order_pager.setCurrentItem(6);
                break;
            case R.id.rl_shuohuo:
                changeTExt();
                make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.login_bg));
                iv_shuohuo.setVisibility(view.VISIBLE);
                order_pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}
