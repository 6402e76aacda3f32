/*
 * Lists group-buy goods below an image banner. onCreate first calls initview, which fills mData
 * with ten placeholder rows from getData and attaches MyAdapter. It then calls initBanner, which
 * inflates four image views for the banner and loads images from the home-page banner request into
 * them. mData is shared by getData and MyAdapter, and tapping any row opens CommodityInfo with
 * fixed extras.
 */
package com.zaldadex.yb.homepage.GroupPurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPurchase extends BaseActivity implements  AdapterView.OnItemClickListener{

    private List<HashMap<String, Object>> mData;
    private ListView group_list;
    private RelativeLayout back;
    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;
    private Kw mApp = Kw.getInstance();
    private Gson gson;
    private String jsonString;
    private Root root;
    private List<ListBean> listBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_purchase);
        setTitle("团购街");
        // initview must run first because it finds mBanner, which initBanner configures at once.
        initview();
        initBanner();
    }

    private void initview(){
        group_list = (ListView) findViewById(R.id.group_list);
        group_list.setOnItemClickListener(this);
        // mData is filled before the adapter is attached because getCount and getView read it
        // directly.
        mData = getData();
        MyAdapter adapter = new MyAdapter(this);
        group_list.setAdapter(adapter);
        mBanner = (BGABanner) findViewById(R.id.banner);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The four views are handed to the banner before the request is sent, so the reply only
        // loads images into views the banner already shows.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        HttpUtil.getHomePageBanner(this, 0, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root= gson.fromJson(jsonString, Root.class);
                Log.d("tag","jsonString"+jsonString);
                // With six entries, only the first four reach views. With two, the last two views
                // stay empty. A null list loads nothing.
                listBeen = root.getList();
                // only as many banner images as there are banner views
                for(int i = 0;listBeen != null && i < listBeen.size() && i < mAccordionViews.size();i++){
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url())
                            .into(mAccordionViews.get(i));
                    Log.d("tag","img = "+listBeen.get(i).getImg_url());
                }
            }
        });
    }

    private List<ImageView> getViews(int size) {
        List<ImageView> views = new ArrayList<>();
        ImageView view;
        for (int i = 0; i < size; i++) {
            // Inflating with a null parent ignores the layout's root params, and the banner
            // receives the bare views through setViews.
            view = (ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null);
            views.add(view);
        }
        return views;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * @Title: getData
     * @Description: 填充列表中的数据
     * @return List<HashMap<String,Object>> 返回类型
     */
    public List<HashMap<String, Object>> getData() {
        // Each of the ten rows is a map with the keys title, time (the price text), info and img
        // (a mipmap resource id). These keys must match the ones getView reads.
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        // 创建HashMap添加到集合中
        for (int i = 1; i <= 10; i++) {
            HashMap<String, Object> h = new HashMap<String, Object>();
            h.put("title", "\t\t示例牌 净水器 纯水器 厨房油过滤器 型号SL-1802 升级版双模型");
            h.put("time", "￥1668.00");
            h.put("info", "含运费   广州");
            h.put("img", R.mipmap.applog);
            list.add(h);
        }

        return list;
    }

    /**
     * listview列表适配器
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows mData, so the list shows ten rows.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and filled from the map at position. "img" is
            // cast to Integer for setBackgroundResource, so it must hold a resource id.
            convertView = mInflater.inflate(R.layout.item_group, null);
            TextView item_details = (TextView) convertView.findViewById(R.id.item_details);
            item_details.setText(mData.get(position).get("title").toString());
            TextView tvtime = (TextView) convertView.findViewById(R.id.item_tv_money);
            tvtime.setText(mData.get(position).get("time").toString());
            TextView tvinfo = (TextView) convertView.findViewById(R.id.item_yunfei);
            tvinfo.setText(mData.get(position).get("info").toString());
            ImageView item_renwu = (ImageView) convertView.findViewById(R.id.item_image);
            item_renwu.setBackgroundResource((Integer) mData.get(position).get("img"));
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens CommodityInfo with the same extras, id 1 and money_type "group_buy".
        // Neither position nor id is read.
        Intent i = new Intent(this, CommodityInfo.class);
        i.putExtra("id", 1);
        i.putExtra("money_type", "group_buy");
        startActivity(i);
    }
}
