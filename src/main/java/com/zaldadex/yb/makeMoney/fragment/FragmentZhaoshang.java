/*
 * Builds a page with an image banner, a line of scrolling text, a fixed list of four sample rows
 * and two buttons. The banner and the text line are filled by server requests through HttpUtil.
 * Their callbacks parse the reply into a Root with Gson and reuse the gson, jsonString, root,
 * result and listBeen fields. The list does not come from the server: getData builds the rows,
 * MyAdapter draws them from mData, and setListViewHeightBasedOnChildren sizes the ListView to the
 * sum of its rows. The video button fetches a URL and opens it in WebViewActivity, and the submit
 * button opens YinjinActivity.
 */
package com.zaldadex.yb.makeMoney.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.WebViewActivity;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.makeMoney.YinjinActivity;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赚钱   招商
 */
public class FragmentZhaoshang extends Fragment implements View.OnClickListener {

    private ListView consulant_list;

    /**
     * Rows read by MyAdapter. The field must be set before the adapter is attached, because
     * getCount reads it.
     */
    private List<HashMap<String, Object>> mData;
    private RelativeLayout submit;
    private ImageView search;
    private RelativeLayout video;
    private TextView _title;

    private Gson gson;
    private String jsonString;
    private String result;
    private Root root;
    private ObjBean objBean;
    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;
    private List<ListBean> listBeen;
    private Kw mApp = Kw.getInstance();
    private String turnInfo;

    /**
     * Contents of the latest successful info reply, which are joined into turnInfo.
     */
    private List<String> list = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_zhaoshang, null);
        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);

        consulant_list = (ListView) view.findViewById(R.id.consulant_list);

        mBanner = (BGABanner) view.findViewById(R.id.banner);

        submit = (RelativeLayout) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        _title = (TextView) view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();

        // mData is filled before the adapter is attached and before the rows are measured, since
        // both steps call getCount.
        mData = getData();
        MyAdapter adapter = new MyAdapter(getActivity());

        consulant_list.setAdapter(adapter);
        // This runs after setAdapter because the method returns early when the list has no
        // adapter.
        setListViewHeightBasedOnChildren(consulant_list);

        initBanner();
        infoturn();

        return view;
    }

    //首页广告（轮播图）
    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The banner always has 4 image views; entries beyond the fourth are ignored.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);

        // The reply is used without a result-code check. A null list leaves all four views blank,
        // and a short list leaves the remaining views blank.
        HttpUtil.getHomePageBanner(getActivity(), 4, new HttpUtil.KWiListener(){

            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                Log.d("tag", "jsonString" + jsonString);
                listBeen = root.getList();

                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                    Log.d("tag", "img = " + listBeen.get(i).getImg_url());
                }
            }
        });
    }

    /**
     * Each call inflates count new views from view_image with no parent. The cast needs that
     * layout's root to be an ImageView.
     */
    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }


    //轮播信息
    private void infoturn() {
        // Uses argument 5, while the banner request in this class passes 4.
        HttpUtil.infoturn(getActivity(), 5, new HttpUtil.KWiListener(){

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息-招商" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    listBeen = root.getList();
                    list.clear();
                    for (int i = 0; i < listBeen.size(); i++) {
                        list.add(listBeen.get(i).getContent());
                    }
                }
                // list holds the entries of the latest successful response. For contents "A" and "B", "[A, B]"
                // becomes "A" plus seven spaces plus "B". When the list is empty, turnInfo keeps
                // its previous value.
                if (list.size() > 0) {
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");
                }
                _title.setText(turnInfo);
            }
        });
    }

    /**
     * Resource ids for the sample rows. Its length, 4, sets how many rows getData builds.
     */
    int[] img = new int[]{R.mipmap.applog, R.mipmap.applog, R.mipmap.applog, R.mipmap.applog};

    /**
     * Each row map holds the keys "title", "time" and "img" that MyAdapter.getView reads, and the
     * text values are the same for every row.
     */
    public List<HashMap<String, Object>> getData() {

        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < img.length; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", "我的招商日记");
            map.put("time", "张三 引进品牌数量：12");
            map.put("img", img[i]);
            list.add(map);
        }
        return list;
    }


    /**
     * Draws one row per mData entry. getItem returns null and getItemId returns 0, so only
     * getCount and getView carry data.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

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
            // convertView is overwritten, so each call inflates a fresh row instead of reusing the
            // one passed in.
            convertView = mInflater.inflate(R.layout.item_consulant, null);

            TextView title = (TextView) convertView.findViewById(R.id.kaifa);
            title.setText(mData.get(position).get("title").toString());

            TextView time = (TextView) convertView.findViewById(R.id.details);
            time.setText(mData.get(position).get("time").toString());

            ImageView img = (ImageView) convertView.findViewById(R.id.consulant_head);
            // The stored Integer is unboxed by the cast and applied as the background, not as the
            // image source.
            img.setBackgroundResource((int) mData.get(position).get("img"));

            return convertView;
        }
    }

    /**
     * Example: four rows each measured at 120 px with a 2 px divider give 4*120 + 2*3 = 486 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural size
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so a list of n rows has n - 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.video:                    //介绍视频
                getVideoData();
                break;
            case R.id.submit:                   //点击申请

                // YinjinActivity is started without extras.
                Intent submit = new Intent(getActivity(), YinjinActivity.class);
                startActivity(submit);
                break;
        }
    }

    //招商视频
    private void getVideoData() {
        // A fresh ObjBean is set before the request, and a successful reply replaces it with the
        // reply's object.
        objBean = new ObjBean();

        // Passes "5", the same argument the worker page's video request uses.
        HttpUtil.videoturn(getActivity(), "5", new HttpUtil.KWiListener(){

            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找商品-视频" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                // The web view opens only when the result code is "0" and the fragment is attached.
                // The page URL comes from the content of the returned object.
                if (result.equals("0") && getActivity() != null) {
                    objBean = root.getObjBean();
                    Intent video = new Intent(getActivity(), WebViewActivity.class);
                    video.putExtra("title", "commend_video");

                    video.putExtra("url", objBean.getContent());
                    Log.d("tag", "url = " + objBean.getContent());
                    startActivity(video);
                }
            }
        });

    }

}
