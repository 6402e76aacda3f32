/*
 * Shows the details of one partner seller. onCreate reads the "id" and "name" extras, uses the
 * name as the title, builds a four-page image banner and finds the text views in initview, then
 * getData requests the seller by id. On result code "0" the callback fills the text fields and
 * loads the seller's four images into the banner pages; any other code shows the server's message
 * as a toast. initview must run before getData because the callback writes into the views and the
 * mAccordionViews list that initview creates.
 */
package com.zaldadex.yb.union;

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
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class UnionShopDetailsActivity extends BaseActivity {

    private TextView union_name, address, time, pay_back, begin, end, introduce;
    private RelativeLayout back;
    private String id;
    private String name;
    private List<ListBean> listBeen;
    private BGABanner banner;
    private List<ImageView> mAccordionViews;
    /**
     * Application singleton, used as the Context for Picasso and for inflating banner pages.
     */
    private Kw mApp = Kw.getInstance();

    /**
     * Response state that both request callbacks share; each response overwrites it.
     */
    private Root roots;
    private ObjBean obj;
    private Gson gson;
    private String jsonString;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_shop_details);
        // The id is sent with the seller request; the name only becomes the screen title.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        banner = (BGABanner) findViewById(R.id.banner);
        setTitle(name);
        initview();
        getData();
    }

    /**
     * Replaces the banner with four fresh pages, requests the home-page banner list, and loads
     * image i into page i. The loop therefore relies on the list having no more entries than the
     * four pages.
     */
    private void initBanner() {
        listBeen = new ArrayList<>();
        banner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        banner.setPageChangeDuration(1000);
        mAccordionViews = getViews(4);
        banner.setViews(mAccordionViews);
        HttpUtil.getHomePageBanner(mApp, 0, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "首页轮播图:" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                listBeen = roots.getList();
                for (int i = 0; i < listBeen.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });
    }

    private void getData() {
        obj = new ObjBean();
        HttpUtil.seller(this, id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "联盟商家详情 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only result code "0" counts as success; any other code skips the field updates
                // and shows the server's message.
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    union_name.setText(obj.getSeller_name());
                    address.setText(obj.getAddress());
                    time.setText("营业时间：" + obj.getBusiness_time());
                    begin.setText("活动开始时间：" + obj.getStart_time());
                    end.setText("活动结束时间：" + obj.getEnd_time());
                    introduce.setText(obj.getIntroduce());
                    // Seller images 1 to 4 fill banner pages 0 to 3, in the order initview created
                    // them.
                    Picasso.with(mApp).load(obj.getSeller_all_img().getImg1()).into(mAccordionViews.get(0));
                    Picasso.with(mApp).load(obj.getSeller_all_img().getImg2()).into(mAccordionViews.get(1));
                    Picasso.with(mApp).load(obj.getSeller_all_img().getImg3()).into(mAccordionViews.get(2));
                    Picasso.with(mApp).load(obj.getSeller_all_img().getImg4()).into(mAccordionViews.get(3));
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * 获取填充Views集合
     */
    private List<ImageView> getViews(int count) {
        // Inflates count separate ImageViews from view_image with no parent, so the banner can
        // attach each one as its own page.
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    private void initview() {
        // Default transition, a 1000 ms page change and four empty pages; getData later fills
        // these pages.
        banner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        banner.setPageChangeDuration(1000);
        mAccordionViews = getViews(4);
        banner.setViews(mAccordionViews);
        union_name = (TextView) findViewById(R.id.union_name);
        address = (TextView) findViewById(R.id.address);
        time = (TextView) findViewById(R.id.time);
        pay_back = (TextView) findViewById(R.id.pay_back);
        begin = (TextView) findViewById(R.id.begin);
        end = (TextView) findViewById(R.id.end);
        introduce = (TextView) findViewById(R.id.introduce);

        back = (RelativeLayout) findViewById(R.id.back);
        // The activity is the click listener, so taps are routed through onClick below.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back bar is handled; it closes the screen, and other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
