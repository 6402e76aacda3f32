/*
 * Drives a five-tab order screen with tab views above a ViewPagerNoSrocllable that holds one
 * fragment per tab. initview binds views and highlights the first tab, initLayout fills mFragments
 * in page order, and onCreate then builds a FragmentPagerAdapter over that list. On each click,
 * resetColor first puts the bar into the first-tab look, then the case for the pressed tab moves
 * the highlight and selects its page.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class Order_manager extends BaseActivity {
	private RelativeLayout back;
	private TextView make_shuohuo;
	private TextView tv3;
	private TextView tv_train;
	private TextView tv_service;
	private TextView tv_tuijian;
	private RelativeLayout tuijian;
	private RelativeLayout service;
	private RelativeLayout train;
	private ImageView iv_tuijian;
	private ImageView iv_service;
	private ImageView iv_train;
	private ImageView iv_shuohuo;
	private ImageView iv3;
	private ViewPagerNoSrocllable order_pager;
	/**
	 * Filled by initLayout in order f1 to f5; each fragment's pager index is its position in this
	 * list.
	 */
	private List<Fragment> mFragments = new ArrayList<>();
	private FragmentPagerAdapter mAdapter;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager2);
		setTitle("我的订单");
		initview();
		initLayout();
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// The count is fixed at 5 and must match the five fragments added in initLayout,
				// or getItem would index past the list.
				return 5;
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};
		order_pager.setAdapter(mAdapter);
	}

	/**
	 * Undoes the first-tab highlight that resetColor applies; every tab case except the first
	 * calls it.
	 */
	private void changeTExt() {
		tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(
				R.color.press));
		iv_tuijian.setVisibility(view.INVISIBLE);
	}

	/**
	 * Puts every tab in the unselected colour and hides its indicator, except the first tab, which
	 * it highlights.
	 */
	public void resetColor() {
		tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
		tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
		tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
		make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(R.color.press));
		tv3.setTextColor(tv3.getResources().getColor(R.color.press));
		iv_service.setVisibility(view.INVISIBLE);
		iv_train.setVisibility(view.INVISIBLE);
		iv_shuohuo.setVisibility(view.INVISIBLE);
		iv3.setVisibility(view.INVISIBLE);
		iv_tuijian.setVisibility(view.VISIBLE);
	}

	private void initview() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		make_shuohuo = (TextView) findViewById(R.id.make_shuohuo);
		tv_tuijian = (TextView) findViewById(R.id.make_tuijian);
		tv_service = (TextView) findViewById(R.id.make_service);
		tv_train = (TextView) findViewById(R.id.make_train);
		tv3 = (TextView) findViewById(R.id.tv3);

		iv3 = (ImageView) findViewById(R.id.iv3);
		iv_shuohuo = (ImageView) findViewById(R.id.iv_shuohuo);
		iv_tuijian = (ImageView) findViewById(R.id.iv_tuijian);
		iv_service = (ImageView) findViewById(R.id.iv_service);
		iv_train = (ImageView) findViewById(R.id.iv_train);

		tuijian = (RelativeLayout) findViewById(R.id.rl_make_tuijian);
		service = (RelativeLayout) findViewById(R.id.rl_make_service);
		train = (RelativeLayout) findViewById(R.id.rl_make_train);
		order_pager = (ViewPagerNoSrocllable) findViewById(R.id.order_pager);
		// The first tab starts highlighted to match page 0, which the pager shows before any
		// click.
		tv_tuijian
				.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
		iv_tuijian.setVisibility(view.VISIBLE);
		make_shuohuo.setOnClickListener(this);
		tv_tuijian.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		train.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		service.setOnClickListener(this);
		train.setOnClickListener(this);
	}

	// 初始化Fragment
	public void initLayout() {
		Fragment_order_all f1 = new Fragment_order_all();
		Fragment_order_submit f2 = new Fragment_order_submit();
		Fragment_order_pay f3 = new Fragment_order_pay();
		Fragment_order_finish f4 = new Fragment_order_finish();
		Fragment_order_close f5 = new Fragment_order_close();

		mFragments.add(f1);
		mFragments.add(f2);
		mFragments.add(f3);
		mFragments.add(f4);
		mFragments.add(f5);
	}

	@Override
	public void onClick(View v) {
		// resetColor runs before the switch, so each branch only has to change the tab it selects;
		// back also passes through it before finish.
		resetColor();
		switch (v.getId()) {
		case R.id.rl_make_tuijian:
		case R.id.make_tuijian:
			tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(
					R.color.login_bg));
			iv_tuijian.setVisibility(view.VISIBLE);
			order_pager.setCurrentItem(0);
			break;
		case R.id.rl_make_service:
		case R.id.make_service:
			changeTExt();
			tv_service.setTextColor(tv_service.getResources().getColor(
					R.color.login_bg));
			iv_service.setVisibility(view.VISIBLE);
			order_pager.setCurrentItem(1);
			break;
		// Tabs map to pages as tuijian 0, service 1, tv3 2, make_shuohuo 3, rl_make_train 4;
		// reordering the fragments in initLayout changes what each tab shows.
		case R.id.rl_make_train:
			changeTExt();
			tv_train.setTextColor(tv_train.getResources().getColor(
					R.color.login_bg));
			iv_train.setVisibility(view.VISIBLE);
			order_pager.setCurrentItem(4);
			break;
		case R.id.make_shuohuo:
			changeTExt();
			make_shuohuo.setTextColor(make_shuohuo.getResources().getColor(
					R.color.login_bg));
			iv_shuohuo.setVisibility(view.VISIBLE);
			order_pager.setCurrentItem(3);
			break;
		case R.id.tv3:
			changeTExt();
			tv3.setTextColor(tv3.getResources().getColor(R.color.login_bg));
			iv3.setVisibility(view.VISIBLE);
			order_pager.setCurrentItem(2);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
