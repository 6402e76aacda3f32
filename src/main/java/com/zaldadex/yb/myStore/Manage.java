/*
 * Shows a two-page pager for a shop's on-sale and warehouse goods, switched only by tapping two
 * labels, plus a button that opens the add-goods screen. onCreate wires the views, fills the
 * fragment list, then attaches an inline pager adapter that serves pages straight from that list.
 * Each label click resets both labels through resetColor and then marks the chosen one, so the
 * label colours and indicator images always follow the last tap.
 */
package com.zaldadex.yb.myStore;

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
import com.zaldadex.yb.adapter.StoreManageAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.homepage.openStore.AddCommodity;
import com.zaldadex.yb.myStore.fragment.FragmentSell;
import com.zaldadex.yb.myStore.fragment.FragmentWarehouse;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class Manage extends BaseActivity{
    private Button btn_manager;
    private RelativeLayout back;
    private ViewPagerNoSrocllable manager_pager;
    private StoreManageAdapter storeManageAdapter;
    private FragmentPagerAdapter mAdapter;
    /**
     * initLayout fixes the page order: index 0 is the on-sale page and index 1 the warehouse page,
     * matching the setCurrentItem calls in onClick.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ImageView share_back,iv_sell,iv_warehouse;
    private int currentIndex;//当前页面索引
    private TextView sell,warehouse;//在售和仓库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        setTitle("宝贝管理");

        initview();
        // The list must be filled before setAdapter below, so the pager reads a count of two when
        // it is first attached; nothing here notifies the adapter of later changes.
        initLayout();

        //适配器
        mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call reads mFragments directly, so a pager position is simply an index into
                // that list.
                return mFragments.get(position);
            }
            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        manager_pager.setAdapter(mAdapter);
    }


    private void initLayout() {
        FragmentSell  sellFragment = new FragmentSell();
        FragmentWarehouse warehouseFragment=new FragmentWarehouse();
        mFragments.add(sellFragment);
        mFragments.add(warehouseFragment);
    }


    private void initview() {
        btn_manager=(Button)findViewById(R.id.btn_manager);
        // Passes the activity itself as the listener; every click is routed through onClick below
        // and told apart by view id.
        btn_manager.setOnClickListener(this);
        share_back=(ImageView)findViewById(R.id.share_back);
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);

        manager_pager=(ViewPagerNoSrocllable) findViewById(R.id.manager_pager);
        sell=(TextView)findViewById(R.id.manager_sell);
        warehouse=(TextView)findViewById(R.id.manager_warehouse);
        iv_sell=(ImageView)findViewById(R.id.iv_manager_sell);
        iv_warehouse=(ImageView)findViewById(R.id.iv_manager_warehouse);
        sell.setOnClickListener(this);
        warehouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each label click first restores the default look, with the sell label highlighted and both
        // indicators hidden. Each case then applies its own highlight on top.
        if (v.getId() == R.id.manager_sell || v.getId() == R.id.manager_warehouse) {
            resetColor();
        }
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.manager_sell:
                // Tapping a label is the only place this code changes the page.
                manager_pager.setCurrentItem(0);
                sell.setTextColor(sell.getResources().getColor(R.color.login_bg));
                iv_sell.setVisibility(View.VISIBLE);
                break;
            case R.id.manager_warehouse:
                manager_pager.setCurrentItem(1);
                warehouse.setTextColor(warehouse.getResources().getColor(R.color.login_bg));
                // resetColor has just set the sell label's highlight colour, so this case must dim
                // it again and hide the sell indicator, leaving only the warehouse label marked.
                sell.setTextColor(sell.getResources().getColor(R.color.press));
                iv_warehouse.setVisibility(View.VISIBLE);
                iv_sell.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_manager:
                // Opens the add-goods screen with no extras; this activity stays underneath on the
                // back stack.
                Intent submit =new Intent(Manage.this, AddCommodity.class);
                startActivity( submit );

                break;
            default:
                 break;
        }

    }

    /**
     * Baseline state applied on every click of the sell or warehouse label.
     */
    public void resetColor() {
        sell.setTextColor(sell.getResources().getColor(R.color.login_bg));
        warehouse.setTextColor(warehouse.getResources().getColor(R.color.press));
        iv_sell.setVisibility(View.INVISIBLE);
        iv_warehouse.setVisibility(View.INVISIBLE);
    }
}
