/*
 * Hosts a tabbed list of appointment orders: six fragments sit in a pager that does not scroll,
 * and six tab containers above it pick the visible page. Tab and pager index pairs are all (0,
 * tuijian), service (1), tv3 (2), shuohuo (3), train (4) and repair (5). The launching intent's
 * "id" extra picks the starting tab. A tab shows as selected when its text uses the login_bg color
 * and its indicator image is visible. Every tab change first resets all tabs with resetColor(),
 * then marks the chosen one.
 */
package com.zaldadex.yb.madeAppointment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.madeAppointment.fragment.FragmentAppointment;
import com.zaldadex.yb.madeAppointment.fragment.FragmentConfirm;
import com.zaldadex.yb.madeAppointment.fragment.FragmentMeet;
import com.zaldadex.yb.madeAppointment.fragment.FragmentTakeGood;
import com.zaldadex.yb.madeAppointment.fragment.Fragment_appointmentAll;
import com.zaldadex.yb.madeAppointment.fragment.Fragment_appointmentAssess;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class MadeAppointment extends BaseActivity {
    private RelativeLayout back;
    /**
     * Tab containers that take the clicks; rl_shuohuo opens pager index 3 and rl3 opens index 2.
     */
    private RelativeLayout tuijian,service,train,repair,rl_shuohuo,rl3;
    private ViewPagerNoSrocllable appointment_pager;

    /**
     * Reads its pages from mFragments, so initLayout() must fill that list before the pager asks
     * for pages.
     */
    private FragmentPagerAdapter mAdapter;
    /**
     * Holds the six pages in pager order; their positions must match the indices used in
     * judgement() and onClick().
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Tab labels; the selected tab uses login_bg and the others use press.
     */
    private TextView tv_tuijian,tv_service,tv_train,tv_repair,make_shuohuo,tv3;
    /**
     * Indicator images below the tabs; only the selected tab's image is VISIBLE.
     */
    private ImageView iv_tuijian,iv_service,iv_train,iv_repair,iv_shuohuo,iv3;
/**
 * Only used to reach the static View.VISIBLE and View.INVISIBLE constants, which need no instance.
 */
private View view;
    /**
     * Starting tab read from the launching intent; values outside 1 to 5 leave the first tab
     * selected.
     */
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initview() looks up its views.
        setContentView(R.layout.activity_made_appointment);
        //全部订单 为0  代付款 为1  待发货为 2   待取货为 3   休息日为4  待评价为5
        id = getIntent().getExtras().getInt("id", 0);
        setTitle("我的预约单");
        // Views and click listeners first; the pager field is needed below when the adapter is
        // attached.
        initview();
        initLayout();
        // Pages are served straight from mFragments by position, so the count is always that
        // list's size, six after initLayout().
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        // The adapter must be attached before judgement(), because selecting a page needs the
        // pager's pages in place.
        appointment_pager.setAdapter(mAdapter);
        // Applies the starting tab from the intent, for example id 3 highlights shuohuo and shows
        // page 3.
        judgement();

    }

    /**
     * Maps the intent id to a tab without calling resetColor(). It only dims tuijian, which is the
     * one tab initview() had highlighted, and hides its indicator. For id 2 the tv3 tab lights up
     * and pager index 2 is shown.
     */
    private void judgement() {
        if (id==1) {

            tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            iv_service.setVisibility(view.VISIBLE);
            iv_tuijian.setVisibility(view.INVISIBLE);
            appointment_pager.setCurrentItem(1);
        }else if (id==2) {
            tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            iv3.setVisibility(view.VISIBLE);
            iv_tuijian.setVisibility(view.INVISIBLE);
            appointment_pager.setCurrentItem(2);
        }else if (id==3) {
            make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            iv_shuohuo.setVisibility(view.VISIBLE);
            iv_tuijian.setVisibility(view.INVISIBLE);
            appointment_pager.setCurrentItem(3);
        }else if (id==4) {
            tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            iv_train.setVisibility(view.VISIBLE);
            iv_tuijian.setVisibility(view.INVISIBLE);
            appointment_pager.setCurrentItem(4);
        }else if (id==5) {
            tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.login_bg));
            tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
            iv_repair.setVisibility(view.VISIBLE);
            iv_tuijian.setVisibility(view.INVISIBLE);
            appointment_pager.setCurrentItem(5);
        }
    }

    /**
     *  颜色归位
     *
     */
    public void resetColor() {
        // Puts every tab back to the state of the first tab being selected; callers then override
        // the tab they want.
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
        tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
        tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.press));
        make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.press));
        tv3.setTextColor(tv3.getResources().getColor(R.color.press));
        iv_service.setVisibility(view.INVISIBLE);
        iv_train.setVisibility(view.INVISIBLE);
        iv_repair.setVisibility(view.INVISIBLE);
        iv_shuohuo.setVisibility(view.INVISIBLE);
        iv3.setVisibility(view.INVISIBLE);
        // The first tab's indicator is left visible, so every other branch has to hide it again.
        iv_tuijian.setVisibility(view.VISIBLE);
    }

    /**
     * The activity itself is the click listener for the back button and each tab container, and
     * onClick() tells them apart by view id.
     */
    private void initview(){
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

        appointment_pager = (ViewPagerNoSrocllable) findViewById(R.id.appointment_pager);
        // Starts with the first tab's label highlighted, matching pager index 0 shown by default.
        tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
        tuijian.setOnClickListener(this);
        service.setOnClickListener(this);
        train.setOnClickListener(this);
        repair.setOnClickListener(this);
        rl_shuohuo.setOnClickListener(this);
        rl3.setOnClickListener(this);
    }
    /**
     * Builds the six pages once; calling it again would append duplicates and raise the page count
     * to twelve.
     */
    public void initLayout() {

        // 全部的fragment
        Fragment_appointmentAll f1 = new Fragment_appointmentAll();
        // 待付款
        FragmentAppointment f2 = new FragmentAppointment();
        // 等待确认
        FragmentConfirm f3 = new FragmentConfirm();
        // 等待取货
        FragmentTakeGood f4 = new FragmentTakeGood();
        // 休息页面
        FragmentMeet f5 = new FragmentMeet();
        // 等待评价
        Fragment_appointmentAssess f6 = new Fragment_appointmentAssess();

        // Adding in this order fixes the pager indices 0 to 5 for all, pending payment, confirm,
        // take goods, rest and assess.
        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        mFragments.add(f4);
        mFragments.add(f5);
        mFragments.add(f6);

    }

    @Override
    public void onClick(View v) {
        // Runs for every click, the back button included, so each case starts from the first-tab
        // state.
        resetColor();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // resetColor() already highlighted this tab, so only its indicator and page 0 are set
            // here.
            case R.id.rl_make_tuijian:
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
                iv_tuijian.setVisibility(view.VISIBLE);
                appointment_pager.setCurrentItem(0);
                break;
            // Each later case also dims tuijian and hides its indicator, undoing what resetColor()
            // set.
            case R.id.rl_make_service:
                tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_service.setVisibility(view.VISIBLE);
                iv_tuijian.setVisibility(view.INVISIBLE);
                appointment_pager.setCurrentItem(1);
                break;
            // The train tab opens index 4, the rest page, not the next index after service.
            case R.id.rl_make_train:
                tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_train.setVisibility(view.VISIBLE);
                iv_tuijian.setVisibility(view.INVISIBLE);
                appointment_pager.setCurrentItem(4);
                break;
            // The rl3 tab opens index 2, the confirm page.
            case R.id.rl3:
                tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv3.setVisibility(view.VISIBLE);
                iv_tuijian.setVisibility(view.INVISIBLE);
                appointment_pager.setCurrentItem(2);
                break;
            case R.id.rl_make_repair:
                tv_repair.setTextColor(tv_repair.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_repair.setVisibility(view.VISIBLE);
                iv_tuijian.setVisibility(view.INVISIBLE);
                appointment_pager.setCurrentItem(5);
                break;
            // The shuohuo tab opens index 3, the take goods page.
            case R.id.rl_shuohuo:
                make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.login_bg));
                tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
                iv_shuohuo.setVisibility(view.VISIBLE);
                iv_tuijian.setVisibility(view.INVISIBLE);
                appointment_pager.setCurrentItem(3);
                break;
        }

    }
}
