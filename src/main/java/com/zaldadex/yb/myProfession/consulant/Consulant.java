/*
 * Shows a role dashboard whose title and income label depend on the "type" intent extra. It has an
 * image banner filled from a network request and six tiles that open other screens. onCreate reads
 * the extra, then initview binds views and registers this activity as the click listener, then
 * initBanner builds four empty image pages and asks HttpUtil for banner data. The callback loads
 * image URLs into those pages, and onClick routes tile presses, forwarding type only to Finance.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

//顾问
public class Consulant extends BaseActivity {

	private Kw mApp = Kw.getInstance();
	private String type;
	private RelativeLayout back;

	private RelativeLayout rl1;

	private RelativeLayout rl2;

	private RelativeLayout rl3;

	private RelativeLayout rl4;

	private RelativeLayout rl5;

	private RelativeLayout rl6;
	private BGABanner mBanner;
	private List<ListBean> listBeen;
	private Gson gson;
	private String jsonString;
	private Root root;
	private List<ImageView> mAccordionViews;
	private TextView tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulant);
		// type is kept as a field because onClick later forwards it to Finance; a value other than
		// the three checked below leaves the title and tv4 text unchanged.
		type = getIntent().getStringExtra("type");
        tv4 = (TextView) findViewById(R.id.tv4);
		if (type.equals("consulant")) {
			setTitle("我是顾问");
			tv4.setText("顾问收入");
		} else if (type.equals("teacher")) {
			setTitle("我是老师");
			tv4.setText("老师收入");
		} else if (type.equals("worker")) {
			setTitle("我是师傅");
			tv4.setText("师傅收入");
		}

		// initview must run before initBanner, which uses the mBanner reference that initview
		// assigns.
		initview();
		initBanner();

	}

	private void initview() {
		mBanner = (BGABanner) findViewById(R.id.banner);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);
		rl6 = (RelativeLayout) findViewById(R.id.rl6);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	private void initBanner() {
		listBeen = new ArrayList<ListBean>();
		// 切换特效
		mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
		// 切换时长
		mBanner.setPageChangeDuration(1000);
		// 切换图片
		mAccordionViews = getViews(4);
		mBanner.setViews(mAccordionViews);
		HttpUtil.getHomePageBanner(this, 0, new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				// Gson turns the raw message text into Root, whose list holds one entry per banner
				// image.
				gson = new Gson();
				jsonString = msg.toString();
				root = gson.fromJson(jsonString, Root.class);
				Log.d("tag", "jsonString" + jsonString);
				listBeen = root.getList();
				// 只填充已有的图片视图
				for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
					Picasso.with(mApp).load(listBeen.get(i).getImg_url())
							.into(mAccordionViews.get(i));
					Log.d("tag", "img = " + listBeen.get(i).getImg_url());
				}
			}
		});
	}

	private List<ImageView> getViews(int count) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < count; i++) {
			// Each page is a fresh inflate of view_image, whose root must be an ImageView for this
			// cast to hold.
			ImageView imageView = (ImageView) LayoutInflater.from(mApp)
					.inflate(R.layout.view_image, null);

			views.add(imageView);
		}
		return views;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl1:
			Intent rl1 = new Intent(Consulant.this, ConsulantTopic.class);
			startActivity(rl1);
			break;
		case R.id.rl2:
			Intent rl2 = new Intent(Consulant.this, Order_manager.class);
			startActivity(rl2);
			break;
		case R.id.rl3:
			Intent rl3 = new Intent(Consulant.this, Information.class);
			startActivity(rl3);
			break;
		case R.id.rl4:
			Intent rl4 = new Intent(Consulant.this, Finance.class);
			// Finance receives the same type so it can tell which role opened it.
			rl4.putExtra("type", type);
			startActivity(rl4);
			break;
		case R.id.rl5:
			Intent rl5 = new Intent(Consulant.this, Homepage.class);
			startActivity(rl5);
			break;
		case R.id.rl6:
			Intent rl6 = new Intent(Consulant.this, HomepageSetting.class);
			startActivity(rl6);
			break;
		default:
			break;
		}
	}

}
