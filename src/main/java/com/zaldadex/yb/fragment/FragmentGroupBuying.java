/*
 * Shows a group-buying screen with three parts: a four-page image banner, a line of scrolling
 * notice text, and a paged list of goods that opens a detail screen when an item is tapped.
 * onCreateView builds the views and starts asynchronous HttpUtil requests, and Gson parses each
 * reply into a Root. The list, notice and video replies are applied only when their result code is
 * "0". Page 1 replaces the list and its adapter, while load-more fetches the page after the static
 * counter, appends it through the adapter and then advances the counter. Two refresh interfaces,
 * PullToRefreshLayout and BGARefreshLayout, drive the same page logic, and every callback
 * overwrites the shared fields gson, jsonString, root, roots and result.
 */
package com.zaldadex.yb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.WebViewActivity;
import com.zaldadex.yb.adapter.GroupBuyAdapter;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DialogLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FragmentGroupBuying extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener , PullToRefreshLayout.OnRefreshListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView tuijian_list;
    private BGABanner mBanner;
    private Kw mApp = Kw.getInstance();
    private List<ListBean> listBeen;
    private List<ImageView> mAccordionViews;
    private Gson gson;
    private String jsonString;
    /**
     * root holds the latest banner, notice or video reply and roots the latest list reply, so a
     * later reply of the same group overwrites the earlier one.
     */
    private Root root ,roots;
    private ObjBean objBean;
    private RelativeLayout submit , video;
    private List<String> list = new ArrayList<>();
    private TextView _title;
    private String  turnInfo , result;
    private ImageView search;
    private BGARefreshLayout mRefreshLayout;

    DialogLoading loading ;
    private TextView menthod ;
    int positionNumber;

    private List<HashMap<String, Object>> mData;

    private GroupBuyAdapter adapter;
    private PullToRefreshLayout ptrl;
    /**
     * Static, so the page counter is shared by every instance of this fragment; every load of page 1
     * sets it back to 1. It only advances when a load-more reply has code 0, so a failed request
     * asks for the same page again.
     */
    private  static int  pageSize=1 ;
    /**
     * Page requested by the latest load-more, kept so its callback can commit it to pageSize only
     * on success.
     */
    private int number;
    private List<ListBean> data ,data_list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_to_buy, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);

        // The delegate set on the next line makes this fragment receive the layout's begin-refresh
        // and begin-load-more callbacks.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);

        loading = new DialogLoading(getActivity());


        tuijian_list = (ListView)view.findViewById(R.id.make_list);
        tuijian_list.setOnItemClickListener(this);
        mBanner = (BGABanner)view.findViewById(R.id.banner);

        submit = (RelativeLayout)view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        video = (RelativeLayout)view.findViewById(R.id.video);
        video.setOnClickListener(this);
        _title = (TextView)view.findViewById(R.id._title);
        _title.setFocusable(true);
        _title.requestFocus();

        search = (ImageView)view.findViewById(R.id.home_iv_search);

        // The three requests run asynchronously, so their replies may arrive in any order after
        // this method returns.
        initBanner();
        getListivewData("1");
        // Runs before the page 1 reply arrives, so a load-more started meanwhile asks for page 2.
        pageSize = 1;
        infoturn();
        return view;
    }

    private void getListivewData(String pagesize) {

        // A code 0 reply replaces data with a new list. Load-more appends its pages to this list.
        if (data == null) {
            data = new ArrayList<>();
        }
        // The first argument is the page number as text, here always "1". The "8" is passed
        // unchanged to every list request.
        HttpUtil.grouplist(getActivity(), pagesize, "8", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "团购列表 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    loading.dismiss();
                    data = roots.getList();
                    // A new adapter is built on every successful page 1 reply, so pages appended
                    // earlier are dropped and the list starts again from page 1.
                    adapter = new GroupBuyAdapter(getActivity(), data);
                    tuijian_list.setAdapter(adapter);
                }

            }

        });
    }

    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // Four image views are created and set on the banner before the request, so the banner has
        // pages while the images load.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);

        HttpUtil.getHomePageBanner(getActivity(), 7, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                listBeen = root.getList();
                // Each banner item fills the image view at the same index. Bounded by both sizes:
                // images beyond the four banner views are ignored.
                for (int i=0; listBeen != null && i<listBeen.size() && i<mAccordionViews.size(); i++){
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });

    }
    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Inflated with no parent, so the banner gets detached image views that it can add
            // itself.
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    private void infoturn() {
        listBeen = new ArrayList<>();

        HttpUtil.infoturn(getActivity(), 5, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "轮播信息" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // On any other code, list keeps the notices from an earlier successful reply, and
                // they are shown again below.
                if (result.equals("0")) {
                    listBeen = root.getList();
                    list.clear();
                    for (int i=0; i<listBeen.size(); i++){

                        list.add(listBeen.get(i).getContent());

                    }

                }
                if (list.size()>0){
                    // Joins the notices into one line. For ["A", "B"] toString gives "[A, B]", the
                    // brackets are removed, and each comma becomes six spaces, leaving seven
                    // spaces between A and B. Commas inside a notice's own text are replaced too.
                    turnInfo = list.toString().replace("[", "").replace("]", "").replaceAll(",", "      ");
                }
                // If no notice has ever been received, turnInfo has not been set and keeps its
                // previous value.
                _title.setText(turnInfo);
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent tuijian_list = new Intent(getActivity(), CommodityInfo.class);
            positionNumber = position-1;
        tuijian_list.putExtra("id",1);
            tuijian_list.putExtra("money_type","group_buy");
        // Reads the goods id from data at the tapped index. data is the list the adapter shows, so
        // the id matches the tapped row.
        tuijian_list.putExtra("goods_id",data.get(position).getId());
            startActivity(tuijian_list);

    }
    @Override
    public void onClick(View v) {
        // Only the video button is handled; a click on submit reaches default and does nothing.
        switch (v.getId()){
            case R.id.video:
                getVideoData();
                break;
            default:
                break;
        }
    }
    private void getVideoData() {

        objBean = new ObjBean();
        HttpUtil.videoturn(getActivity(),"6",new HttpUtil.KWiListener(){
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "找商品-视频"+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    objBean = root.getObjBean();
                    Intent video = new Intent(getActivity(), WebViewActivity.class);
                    video.putExtra("title", "commend_video");
                    // The page address comes from the reply's single object content rather than
                    // from a list.
                    video.putExtra("url", objBean.getContent());
                    Log.d("tag", "url = "+objBean.getContent());
                    startActivity(video);
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getListivewData("1");
        pageSize = 1;
        // Called right after the request is sent, so the header closes before the new page 1
        // arrives.
        ptrl.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After page 1, pageSize is 1, so this asks for page 2 and sets pageSize to 2 only if the
        // reply has code 0.
        number = pageSize + 1;
        data_list = new ArrayList<>();

        HttpUtil.grouplist(getActivity(), String.valueOf(number), "8", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "团购-加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // The attached adapter shows data: addData appends the page to it.
                    adapter.addData(new LinkedList<ListBean>(data_list));
                    Log.d("tag", "data = "+data.size());
                    Log.d("tag", "data_list = "+data_list.size());
                    ptrl.loadmoreFinish(0);
                    pageSize = number;

                }

            }

        });
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
         // 获取ListView对应的Adapter

         ListAdapter listAdapter = listView.getAdapter();
         if (listAdapter == null) {
              return;
         }

         int totalHeight = 0;
         for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

             // A null convertView makes the adapter build a fresh view for each item instead of
             // reusing one.
             View listItem = listAdapter.getView(i, null, listView);
              // Zero is the unspecified measure spec, so each item reports its natural height.
              listItem.measure(0, 0); // 计算子项View 的宽高

              totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
         }

         ViewGroup.LayoutParams params = listView.getLayoutParams();
         // Items are summed, then divider heights are added for the gaps between items. For
         // example, three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
         params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                                  // listView.getDividerHeight()获取子项间分隔符占用的高度
                                  // params.height最后得到整个ListView完整显示需要的高度

         listView.setLayoutParams(params);

}
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        getListivewData("1");

        pageSize = 1;
        // Ends the header at once; the list itself is replaced later, when the page 1 reply
        // arrives.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        number = pageSize + 1;
        data_list = new ArrayList<>();

        HttpUtil.grouplist(getActivity(), String.valueOf(number), "8", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "团购-加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // If page 1 has not arrived yet, adapter is still null, so the page is skipped and
                // pageSize stays, and the next load-more asks for the same page.
                if (result.equals("0") && adapter != null) {
                    data_list = roots.getList();
                    // The attached adapter shows data: addData appends the page to it.
                    adapter.addData(new LinkedList<ListBean>(data_list));
                    pageSize = number;
                }
                mRefreshLayout.endLoadingMore();

            }

        });
        // Returning true keeps the footer in its loading state until endLoadingMore runs in the
        // callback, which happens on every reply.
        return true;
    }
}
