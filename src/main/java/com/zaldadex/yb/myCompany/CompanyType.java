/*
 * Hosts three fragments in a ViewPagerNoSrocllable whose current page is set from the three header
 * tabs. The intent extra "id" picks the starting tab, from 0 to 2. Each tab click first returns
 * the header colours and indicators to a base state through resetColor, then highlights the chosen
 * tab, sets the title and moves the pager. The order of fragments in mFragments fixes which pager
 * index each tab uses.
 */
package com.zaldadex.yb.myCompany;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.myCompany.fragment.FragmentMyAssess;
import com.zaldadex.yb.myCompany.fragment.FragmentMyMember;
import com.zaldadex.yb.myCompany.fragment.FragmentMypublish;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class CompanyType extends BaseActivity {

	private RelativeLayout back;

	private RelativeLayout tuijian;
	private TextView tv_tuijian;
	private ImageView iv_tuijian;

	private RelativeLayout service;
	private TextView tv_service;
	private ImageView iv_service;

	private ViewPagerNoSrocllable mPaper;
	private RelativeLayout train;
	private TextView tv_train;
	private ImageView iv_train;
	private int id;
	private String type;
	
	/**
	 * The pager's pages, in tab order. initLayout fills this once before the adapter is built,
	 * since getCount reads its size.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	
	private FragmentPagerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_type);
		
		// The starting intent must carry extras for getExtras() to return them; a missing id
		// defaults to 0, the first tab.
		id = getIntent().getExtras().getInt("id",0);
		type = getIntent().getStringExtra("type");
		
		initview();
	}

	private void initview() {

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		tv_tuijian = (TextView) findViewById(R.id.make_tuijian);
		tv_service = (TextView) findViewById(R.id.make_service);
		tv_train = (TextView) findViewById(R.id.make_train);

		iv_tuijian = (ImageView) findViewById(R.id.iv_tuijian);
		iv_service = (ImageView) findViewById(R.id.iv_service);
		iv_train = (ImageView) findViewById(R.id.iv_train);

		tuijian = (RelativeLayout) findViewById(R.id.rl_make_tuijian);
		service = (RelativeLayout) findViewById(R.id.rl_make_service);
		train = (RelativeLayout) findViewById(R.id.rl_make_train);
		// 定义viewPager
		mPaper = (ViewPagerNoSrocllable) findViewById(R.id.spent_pager);
		
		// The first tab is highlighted by default. judgement switches it back to the pressed
		// colour when another tab is chosen.
		tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
		tuijian.setOnClickListener(this);
		service.setOnClickListener(this);
		train.setOnClickListener(this);
		
		initLayout();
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
		
		mPaper.setAdapter(mAdapter);
		
		judgement();
	}

	/**
	 * Maps id to the starting tab: 0, 1 and 2 pick the pager pages of the same index. Any other
	 * value keeps the first page and the default highlight, and leaves the indicators as the
	 * layout set them.
	 */
	private void judgement() {
		if(id==0){
			setTitle("我的评论");
			tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
			iv_tuijian.setVisibility(View.VISIBLE);
			mPaper.setCurrentItem(0);
		}else if(id==1){
			setTitle("我的成员");
			tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
			tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
			iv_service.setVisibility(View.VISIBLE);
			iv_tuijian.setVisibility(View.INVISIBLE);
			mPaper.setCurrentItem(1);
		}else if(id==2){
			setTitle("我的发表");
			tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
			tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
			iv_train.setVisibility(View.VISIBLE);
			iv_tuijian.setVisibility(View.INVISIBLE);
			mPaper.setCurrentItem(2);
		}
	}
	
	/**
	 * Leaves the first tab's text in the highlight colour and hides only the other two indicators.
	 * For that reason, the branches for tabs 1 and 2 must recolour the first tab and hide its
	 * indicator themselves.
	 */
	public void resetColor(){
		tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
		tv_service.setTextColor(tv_service.getResources().getColor(R.color.press));
		tv_train.setTextColor(tv_train.getResources().getColor(R.color.press));
		
		iv_service.setVisibility(View.INVISIBLE);
		iv_train.setVisibility(View.INVISIBLE);
		
	}

	
	/**
	 * The order here fixes the pager index: assess is 0, member is 1 and publish is 2, matching
	 * the setCurrentItem calls in judgement and onClick.
	 */
	public void initLayout(){
		FragmentMyAssess assessFragment = new FragmentMyAssess();
		FragmentMyMember memberFragment = new FragmentMyMember();
		FragmentMypublish publishFragment = new FragmentMypublish();
		mFragments.add(assessFragment);
		mFragments.add(memberFragment);
		mFragments.add(publishFragment);
	}
	
	
	@Override
	public void onClick(View view) {
		// This runs before the switch, so the colours are reset even when the back button is
		// clicked.
		resetColor();
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.rl_make_tuijian:
				setTitle("我的评论");
				tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.login_bg));
				iv_tuijian.setVisibility(View.VISIBLE);
				mPaper.setCurrentItem(0);
				break;
			case R.id.rl_make_service:
				setTitle("我的成员");
				tv_service.setTextColor(tv_service.getResources().getColor(R.color.login_bg));
				tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
				iv_service.setVisibility(View.VISIBLE);
				iv_tuijian.setVisibility(View.INVISIBLE);
				mPaper.setCurrentItem(1);
				break;
			case R.id.rl_make_train:
				setTitle("我的发表");
				tv_train.setTextColor(tv_train.getResources().getColor(R.color.login_bg));
				tv_tuijian.setTextColor(tv_tuijian.getResources().getColor(R.color.press));
				iv_train.setVisibility(View.VISIBLE);
				iv_tuijian.setVisibility(View.INVISIBLE);
				mPaper.setCurrentItem(2);
				break;
		}
		
	}
	
}
