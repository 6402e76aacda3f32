/*
 * Runs a five-step screen in which five tab rows, rl1 to rl5, each select one fragment page of
 * yuyue_pager, from FragmentYuyue through FragmentYuyue_assess. onCreate binds the views, fills
 * mFragments in tab order and then builds a FragmentPagerAdapter over that list, so tab index and
 * page index match. Each tab click first calls setTextcolor to return all five steps to their
 * unselected look, then colors the clicked step's dot, image and text, plus the "2" image of the
 * step before it. The back row finishes the activity.
 */
package com.zaldadex.yb.spentMoney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.spentMoney.fragment.FragmentYue_meet;
import com.zaldadex.yb.spentMoney.fragment.FragmentYuyue;
import com.zaldadex.yb.spentMoney.fragment.FragmentYuyue_assess;
import com.zaldadex.yb.spentMoney.fragment.FragmentYuyue_pay;
import com.zaldadex.yb.spentMoney.fragment.FragmentYuyue_submit;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class YuYue extends BaseActivity {

    private RelativeLayout rl1,rl2,rl3,rl4,rl5,back;
    private TextView yuyue,quereng,fukuan,jinamian,pingjia;
    /**
     * redN are the step markers; iv_X images are colored with their own step, while iv_X2 images
     * are colored when the following step is chosen, and iv_pingjia2 with the last step.
     */
    private ImageView red1,red2,red3,red4,red5,iv_yuyue,iv_quereng,iv_fukuan,iv_jinamian,iv_pingjia,iv_yuyue2,iv_quereng2,iv_fukuan2,iv_jinamian2,iv_pingjia2;
    private ViewPagerNoSrocllable yuyue_pager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Order here is page order, and onClick relies on it: index 0 for rl1 through index 4 for rl5.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_ding);
        setTitle("预约");
        initview();
        // The list is filled before the adapter is attached, so the pager's first getCount already
        // sees all five pages.
        initLayout();
        // The adapter reads mFragments on every call instead of copying it, so the list must not
        // change without notifying the adapter.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        // No item is selected here, so the pager opens on page 0.
        yuyue_pager.setAdapter(mAdapter);
    }

    private void initLayout() {

        FragmentYuyue f1 = new FragmentYuyue();
        FragmentYuyue_submit f2 = new FragmentYuyue_submit();
        FragmentYuyue_pay f3 = new FragmentYuyue_pay();
        FragmentYue_meet f4=new FragmentYue_meet();
        FragmentYuyue_assess f5=new FragmentYuyue_assess();

        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        mFragments.add(f4);
        mFragments.add(f5);

    }

    private void initview() {
        yuyue_pager= (ViewPagerNoSrocllable) findViewById(R.id.yuyue_pager);


        rl1 = (RelativeLayout)findViewById(R.id.rl1);
        rl2 = (RelativeLayout)findViewById(R.id.rl2);
        rl3 = (RelativeLayout)findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout)findViewById(R.id.rl5);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);

        yuyue=(TextView)findViewById(R.id.yuyue);
        quereng=(TextView)findViewById(R.id.quereng);
        fukuan=(TextView)findViewById(R.id.fukuan);
        jinamian=(TextView)findViewById(R.id.jinamian);
        pingjia=(TextView)findViewById(R.id.pingjia);

        red1 = (ImageView) findViewById(R.id.red1);
        red2 = (ImageView) findViewById(R.id.red2);
        red3 = (ImageView) findViewById(R.id.red3);
        red4 = (ImageView) findViewById(R.id.red4);
        red5 = (ImageView) findViewById(R.id.red5);

        iv_yuyue=(ImageView) findViewById(R.id.iv_yuyue);
        iv_quereng=(ImageView) findViewById(R.id.iv_quereng);
        iv_fukuan=(ImageView)findViewById(R.id.iv_fukuan);
        iv_jinamian=(ImageView)findViewById(R.id.iv_jinamian);
        iv_pingjia=(ImageView)findViewById(R.id.iv_pingjia);

        iv_yuyue2=(ImageView)findViewById(R.id.iv_yuyue2);
        iv_quereng2=(ImageView)findViewById(R.id.iv_quereng2);
        iv_fukuan2=(ImageView)findViewById(R.id.iv_fukuan2);
        iv_jinamian2=(ImageView)findViewById(R.id.iv_jinamian2);
        iv_pingjia2=(ImageView)findViewById(R.id.iv_pingjia2);
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onClick is where this code moves the pager between steps.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl1:
                // Worked example: switching from rl3 to rl1 first clears red3, iv_fukuan,
                // iv_quereng2 and the fukuan text, then colors only red1, iv_yuyue and the yuyue
                // text.
                setTextcolor();
                red1.setBackgroundResource(R.mipmap.oval_red);
                iv_yuyue.setBackgroundResource(R.color.login_bg);
                yuyue.setTextColor(yuyue.getResources().getColor(R.color.login_bg));
                yuyue_pager.setCurrentItem(0);
                break;
            // From the second step on, each case also colors the previous step's "2" image, so the
            // marked part grows with the chosen step.
            case R.id.rl2:
                setTextcolor();
                red2.setBackgroundResource(R.mipmap.oval_red);
                iv_quereng.setBackgroundResource(R.color.login_bg);
                iv_yuyue2.setBackgroundResource(R.color.login_bg);
                quereng.setTextColor(quereng.getResources().getColor(R.color.login_bg));
                yuyue_pager.setCurrentItem(1);
                break;
            case R.id.rl3:
                setTextcolor();
                red3.setBackgroundResource(R.mipmap.oval_red);
                iv_fukuan.setBackgroundResource(R.color.login_bg);
                iv_quereng2.setBackgroundResource(R.color.login_bg);
                fukuan.setTextColor(fukuan.getResources().getColor(R.color.login_bg));
                yuyue_pager.setCurrentItem(2);
                break;
            case R.id.rl4:
                setTextcolor();
                red4.setBackgroundResource(R.mipmap.oval_red);
                iv_jinamian.setBackgroundResource(R.color.login_bg);
                iv_fukuan2.setBackgroundResource(R.color.login_bg);
                jinamian.setTextColor(jinamian.getResources().getColor(R.color.login_bg));
                yuyue_pager.setCurrentItem(3);
                break;
            // The last step has no following step, so its own iv_pingjia2 is colored here as well.
            case R.id.rl5:
                setTextcolor();
                red5.setBackgroundResource(R.mipmap.oval_red);
                iv_pingjia.setBackgroundResource(R.color.login_bg);
                iv_jinamian2.setBackgroundResource(R.color.login_bg);
                pingjia.setTextColor(pingjia.getResources().getColor(R.color.login_bg));
                iv_pingjia2.setBackgroundResource(R.color.login_bg);
                yuyue_pager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Sets every dot to oval, every step image to fenlanxian and every label to the normal color.
     * It must run before each highlight, or the previously chosen step would stay colored next to
     * the new one.
     */
    private void setTextcolor() {
        red1.setBackgroundResource(R.mipmap.oval);
        iv_yuyue.setBackgroundResource(R.color.fenlanxian);
        yuyue.setTextColor(yuyue.getResources().getColor(R.color.normal));

        red2.setBackgroundResource(R.mipmap.oval);
        iv_yuyue2.setBackgroundResource(R.color.fenlanxian);
        iv_quereng.setBackgroundResource(R.color.fenlanxian);
        quereng.setTextColor(quereng.getResources().getColor(R.color.normal));

        red3.setBackgroundResource(R.mipmap.oval);
        iv_quereng2.setBackgroundResource(R.color.fenlanxian);
        iv_fukuan.setBackgroundResource(R.color.fenlanxian);
        fukuan.setTextColor(fukuan.getResources().getColor(R.color.normal));

        red4.setBackgroundResource(R.mipmap.oval);
        iv_fukuan2.setBackgroundResource(R.color.fenlanxian);
        iv_jinamian.setBackgroundResource(R.color.fenlanxian);
        jinamian.setTextColor(jinamian.getResources().getColor(R.color.normal));

        red5.setBackgroundResource(R.mipmap.oval);
        iv_jinamian2.setBackgroundResource(R.color.fenlanxian);
        iv_pingjia.setBackgroundResource(R.color.fenlanxian);
        pingjia.setTextColor(pingjia.getResources().getColor(R.color.normal));
        iv_pingjia2.setBackgroundResource(R.color.fenlanxian);
    }


}
