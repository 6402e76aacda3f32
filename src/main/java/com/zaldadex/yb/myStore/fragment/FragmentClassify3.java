/*
 * Shows one shop's goods, fetched with the "new" argument in pages of ten, in a ListView inside a
 * BGARefreshLayout. The flow matches the "sale" tab: onCreateView loads page 1 through getData,
 * pull-to-refresh reloads page 1 and replaces the adapter, and load-more requests page + 1 and
 * adds to listBeen. Here an empty first page builds no adapter, so load-more must cope with
 * storeGoodsAdapter still being null. page holds the last page that returned items, and responses
 * count only when their result code is "0".
 */
package com.zaldadex.yb.myStore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.StoreGoodsAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own row-click listener and refresh delegate, so the BGARefreshLayout gestures call
 * back into this class.
 */
public class FragmentClassify3 extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    private RelativeLayout rl_no;
    private ListView listview;
    private Gson gson;
    private String jsonString;
    private String result;
    private Root root;
    /**
     * Backing list of the adapter and the source for onItemClick positions; load-more extends it
     * in place.
     */
    private List<ListBean> listBeen;
    private List<ListBean> data_list;
    private List<HashMap<String,Object>> mData;
    /**
     * Stays null after an empty first page from getData, until refresh or a non-empty load-more
     * installs one.
     */
    private StoreGoodsAdapter storeGoodsAdapter;
    private int shop_id;
    /**
     * Page requested by the load-more call in flight; it becomes page only once that page returns
     * items.
     */
    private int number;
    /**
     * Starts at 1 for the page getData loads; a successful load-more of page 2 sets it to 2, so
     * the next request is "3".
     */
    private int page =1;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify3, null);

        //获取资源
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);

        /**
         * 设置代理
         */
        mRefreshLayout.setDelegate(this);

        /**
         * 设置加载更多的视图
         */
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // The footer starts with the load-more label; an empty load-more page replaces it, and
        // refresh restores it.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        listview = (ListView) view.findViewById(R.id.fukuan_list);
        listview.setOnItemClickListener(this);
        // Needs a "shop_id" int extra on the host activity's intent, sent as a string in every
        // request.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");
        getData("1");
        return view;
    }

    private void getData(String page) {
        loading("");
        // Uses the same arguments as refresh and load-more, apart from the page.
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "new",page, "10",new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","宝贝分类-新品： "+jsonString);

                root  = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if(result.equals("0")){
                    listBeen =root.getList();
                    // On an empty page only the placeholder is shown and no adapter is set, so the
                    // ListView keeps whatever adapter it had, if any.
                    if (listBeen.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        rl_no.setVisibility(View.GONE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }
                   // The loading indicator is dismissed on both branches, whatever the result
                   // code.
                   dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);
        // The tapped position indexes listBeen, which is valid because the adapter wraps that same
        // list.
        intent.putExtra("goods_id", listBeen.get(index).getId());
        intent.putExtra("type", listBeen.get(index).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Brings back the footer image and label that an earlier empty load-more hid.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Resetting page first means a load-more right after refresh asks for page 2.
        page = 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "new","1", "10",  new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","宝贝分类-新品： "+jsonString);

                root  = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if(result.equals("0")){
                    listBeen =root.getList();
                    if (listBeen.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                        // Unlike getData, refresh builds an adapter even on an empty page, so
                        // load-more later finds one.
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }else {
                        rl_no.setVisibility(View.GONE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Only number is raised; page moves on only when the page returns items, so an empty or
        // failed request is retried at the same page.
        number = page +1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "new",String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 宝贝分类-新品 =" + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list =root.getList();
                    // Empty page means the end of the data; the footer shows the no-more text and
                    // page stays put.
                    if (data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        rl_no.setVisibility(View.GONE);
                        // Appends to the same list the adapter wraps, so notifyDataSetChanged
                        // shows the items and indexes stay valid. If no adapter exists yet, one
                        // is installed over listBeen.
                        if (listBeen == null) {
                            // listBeen is null only if no page 1 response with code "0" has
                            // arrived yet.
                            listBeen = new ArrayList<ListBean>();
                        }
                        listBeen.addAll(data_list);
                        if (storeGoodsAdapter == null) {
                            // Covers an empty first page: listBeen was an empty list, now holds
                            // page 2's items, and a new adapter is installed over it.
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            storeGoodsAdapter.notifyDataSetChanged();
                        }
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A nonzero code toasts the server's message and closes the footer without
                    // advancing page.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true keeps the footer in its loading state until the callback calls
        // endLoadingMore.
        return true;
    }
}
