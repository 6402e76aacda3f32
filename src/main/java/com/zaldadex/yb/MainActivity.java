/*
 * Hosts the app's tabbed home screen. Six radio buttons each switch the vp_pager container to one
 * fragment, which is created on first use and afterwards only shown or hidden. Clicks reach
 * setTabSelection through onClick. Two broadcast actions reach it through InnerRecevier, which
 * also checks the matching button so the bar agrees with the shown tab. The fragment fields are
 * the shared state: a null field means that tab has never been added, and after recreation
 * onCreate refills them by tag before the first selection. A push-message receiver and the
 * isForeground flag sit alongside, and back must be pressed twice within two seconds to leave.
 */
package com.zaldadex.yb;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldadex.yb.JPush.ExampleUtil;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.fragment.FragmentFind;
import com.zaldadex.yb.fragment.FragmentHome;
import com.zaldadex.yb.fragment.FragmentMakeMoney;
import com.zaldadex.yb.fragment.FragmentMy;
import com.zaldadex.yb.fragment.FragmentSpentMoney;
import com.zaldadex.yb.fragment.FragmentUnion;
import com.zaldadex.yb.utils.time.TimeMonitorManager;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private FragmentTransaction fm;
    private ViewPager vppager;
    private RadioButton home;
    private RadioButton makemoney;
    private RadioButton find;
    private RadioButton spentmoney;
    private RadioButton my;
    private RadioButton rb_union;
    private Gson gson;
    private String result;
    private String jsonString;
    private Root roots;
    private ObjBean obj;
    private List<ListBean> listbean;
    private FrameLayout home_pager;
    private FragmentHome fragmenthome;
    private FragmentMakeMoney fragmentMakeMoney;
    private FragmentFind fragmentFind;
    private FragmentUnion fragmentUnion;
    private FragmentMy fragmentMy;
    BroadcastReceiver receiver;
    IntentFilter filter;
    /**
     * Support fragment manager, assigned only when restoring from saved state; setTabSelection
     * asks for its own each time.
     */
    private android.support.v4.app.FragmentManager manager;
    private RadioGroup rg_top_back;
    private FragmentSpentMoney fragmentSpentMoney;
    private FragmentPagerAdapter adapter;
    public static MainActivity instance = null;
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stamps the moment the layout has been set, under the tag MainActivity_createOver.
        TimeMonitorManager.getInstance().getTimeMonitor(1).recodingTimeTag("MainActivity_createOver");
        Kw.getAllInstance();
        // Added to Kw here and removed again in onDestroy, so the two calls must stay paired.
        Kw.addActivity(this);
        // Views are bound before any tab or receiver work, because InnerRecevier calls
        // rg_top_back.check once broadcasts can arrive.
        initview();
        fragmentManager = getFragmentManager();
        if (savedInstanceState != null) {
            // After recreation the support fragment manager has already re-added the fragments
            // under the tags setTabSelection gave them. Looking them up refills the fields, so the
            // first setTabSelection shows and hides the existing instances instead of adding a
            // second copy of each. A tab never opened before comes back null and is created on
            // demand as usual.
            manager = getSupportFragmentManager();
            fragmenthome = (FragmentHome) manager.findFragmentByTag("FragmentHome");
            fragmentSpentMoney = (FragmentSpentMoney) manager.findFragmentByTag("FragmentSpentMoney");
            fragmentFind = (FragmentFind) manager.findFragmentByTag("FragmentFind");
            fragmentUnion = (FragmentUnion) manager.findFragmentByTag("FragmentUnion");
            fragmentMy = (FragmentMy) manager.findFragmentByTag("FragmentMy");
            fragmentMakeMoney = (FragmentMakeMoney) manager.findFragmentByTag("FragmentMakeMoney");
        }
        // Opens on tab 0, which creates and adds FragmentHome unless it was restored.
        setTabSelection(0);
        // Both receivers are registered here and unregistered in onDestroy. Keep them paired so no
        // receiver outlives the activity.
        receiver = new InnerRecevier();
        filter = new IntentFilter();
        // Only these two actions reach InnerRecevier, and its onReceive compares the action
        // against the same two strings, so a change must be made in both places.
        filter.addAction("com.kw.free");
        filter.addAction("com.kw.bussiness");
        registerReceiver(receiver, filter);
        registerMessageReceiver();
    }

    /**
     * Binds the tab bar and its six buttons. Every button routes to this activity's onClick rather
     * than to a RadioGroup listener, so onClick's switch must name each button id.
     */
    private void initview() {
        rg_top_back = ((RadioGroup) findViewById(R.id.rg_top_back));
        home_pager = (FrameLayout) findViewById(R.id.home_pager);
        home = ((RadioButton) findViewById(R.id.rb_a));
        makemoney = ((RadioButton) findViewById(R.id.rb_b));
        find = ((RadioButton) findViewById(R.id.rb_c));
        spentmoney = ((RadioButton) findViewById(R.id.rb_d));
        my = ((RadioButton) findViewById(R.id.rb_e));
        rb_union = ((RadioButton) findViewById(R.id.rb_union));
        //监听事件
        home.setOnClickListener(this);
        makemoney.setOnClickListener(this);
        find.setOnClickListener(this);
        spentmoney.setOnClickListener(this);
        my.setOnClickListener(this);
        rb_union.setOnClickListener(this);
    }

    /**
     * Hides every tab fragment that exists; null fields belong to tabs never opened and are
     * skipped. The hides go into the caller's transaction and take effect only when it commits.
     * setTabSelection calls this before adding or showing, so after commit only the chosen
     * fragment is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentMy != null) {
            transaction.hide(fragmentMy);
        }
        if (fragmentFind != null) {
            transaction.hide(fragmentFind);
        }
        if (fragmenthome != null) {
            transaction.hide(fragmenthome);
        }
        if (fragmentUnion != null) {
            transaction.hide(fragmentUnion);
        }
        if (fragmentSpentMoney != null) {
            transaction.hide(fragmentSpentMoney);
        }
        if (fragmentMakeMoney != null) {
            transaction.hide(fragmentMakeMoney);
        }

    }

    /**
     * Each tab's fragment is created and added to R.id.vp_pager on its first selection. Later
     * selections only show it, so its view and state survive tab switches. Index mapping: 0
     * FragmentHome, 1 FragmentSpentMoney, 2 FragmentFind, 3 FragmentUnion, 4 FragmentMy, 5
     * FragmentMakeMoney. An index outside 0–5 leaves every fragment hidden, and the transaction
     * still commits.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Example: the first selection of tab 0 adds FragmentHome under the tag
                // "FragmentHome"; the next selection finds the field set and only shows it. Each
                // tag string here must match the one onCreate looks up, or a restored fragment
                // would be missed and a duplicate added.
                if (fragmenthome == null) {
                    fragmenthome = new FragmentHome();
                    transaction.add(R.id.vp_pager, fragmenthome, "FragmentHome");
                } else {
                    transaction.show(fragmenthome);
                }
                break;
            case 1:
                if (fragmentSpentMoney == null) {
                    fragmentSpentMoney = new FragmentSpentMoney();
                    transaction.add(R.id.vp_pager, fragmentSpentMoney, "FragmentSpentMoney");
                } else {
                    transaction.show(fragmentSpentMoney);
                }
                break;
            case 2:
                if (fragmentFind == null) {
                    fragmentFind = new FragmentFind();
                    transaction.add(R.id.vp_pager, fragmentFind, "FragmentFind");
                } else {
                    transaction.show(fragmentFind);
                }
                break;
            case 3:
                if (fragmentUnion == null) {
                    fragmentUnion = new FragmentUnion();
                    transaction.add(R.id.vp_pager, fragmentUnion, "FragmentUnion");
                } else {
                    transaction.show(fragmentUnion);
                }
                break;

            case 4:
                if (fragmentMy == null) {
                    fragmentMy = new FragmentMy();
                    transaction.add(R.id.vp_pager, fragmentMy, "FragmentMy");
                } else {
                    transaction.show(fragmentMy);
                }
                break;
            case 5:
                if (fragmentMakeMoney == null) {
                    fragmentMakeMoney = new FragmentMakeMoney();
                    transaction.add(R.id.vp_pager, fragmentMakeMoney, "FragmentMakeMoney");
                } else {
                    transaction.show(fragmentMakeMoney);
                }
                break;
        }
        // commitAllowingStateLoss() schedules the change on the main thread; it has not run yet
        // when this method returns.
        transaction.commitAllowingStateLoss();//提交事务
    }

    @Override
    public void onClick(View v) {
        // Each button opens its own tab: rb_d (spend money) opens tab 1, rb_union opens tab 3 and
        // rb_b (make money) opens tab 5. The broadcast receiver below uses the same pairs.
        switch (v.getId()) {
            case R.id.rb_a:
                setTabSelection(0);
                break;
            case R.id.rb_union:
                setTabSelection(3);
                break;

            case R.id.rb_c:
                setTabSelection(2);
                break;
            case R.id.rb_d:
                setTabSelection(1);
                break;
            case R.id.rb_e:
                setTabSelection(4);
                break;
            case R.id.rb_b:
                setTabSelection(5);
                break;
            default:
                break;
        }
    }

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    private MessageReceiver mMessageReceiver;
    /**
     * Senders must use exactly this action for MessageReceiver to act on the intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.demo.gangxuqiu.MESSAGE_RECEIVED_ACTION";


    /**
     * Call once per onCreate: onDestroy unregisters only the receiver held in mMessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority places this receiver ahead of lower-priority ones when the action is sent
        // as an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored. The message and extras strings are read and joined into
            // a text with one line each. The extras line is added only when ExampleUtil.isEmpty
            // returns false for it.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    private FragmentManager fragmentManager;

    // isForeground tells the push receiver whether a custom message can be handed on.
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Kw.removeActivity(this);
        // Balances the two registerReceiver calls in onCreate.
        unregisterReceiver(receiver);
        unregisterReceiver(mMessageReceiver);
    }

    //广播接收者
    private class InnerRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // check() only moves the checked state of the radio group and does not invoke the
            // buttons' click listeners, so setTabSelection runs exactly once per broadcast.
            String action = intent.getAction();
            // com.kw.free opens tab 1 and checks rb_d, the same pair onClick uses for that button.
            if (action.equals("com.kw.free")) {
                setTabSelection(1);
                rg_top_back.check(R.id.rb_d);
            }
            if (action.equals("com.kw.bussiness")) {
                // Same pairing as onClick: tab 3 goes with rb_union.
                setTabSelection(3);
                rg_top_back.check(R.id.rb_union);
            }
        }
    }

    // 退出程序
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: exitTime starts at 0, so the first press always sees a gap over 2000 ms,
            // shows the toast and stores the current time. A second press 1500 ms later finds 1500
            // ≤ 2000 and finishes. A press after 2500 ms shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getBaseContext(), "再按一次退出网一网",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return false;
        }
        return false;
    }

}
