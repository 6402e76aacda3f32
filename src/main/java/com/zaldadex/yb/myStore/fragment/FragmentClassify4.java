/*
 * Shows one shop's goods, requested with "all" and "price", as a paged list of 10 rows per
 * request, with pull-to-refresh and load-more through BGARefreshLayout. onCreateView sets up the
 * refresh layout, reads shop_id from the host activity's intent, then loads page 1. Each response
 * is parsed by Gson into Root and used only when its result code is "0". The first load and a
 * refresh replace listBeen and the adapter, while load-more asks for page + 1 and appends to
 * listBeen. listBeen is shared with onItemClick, which turns a tapped row position into the goods
 * id and type passed to CommodityInfo.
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

import java.util.HashMap;
import java.util.List;

/**
 * 店铺宝贝 - 分类
 */

public class FragmentClassify4 extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Last page shown so far: it starts at 1, a refresh sets it back to 1, and load-more raises it
     * only after a "0" response that has rows.
     */
    private int page = 1;
    private List<HashMap<String, Object>> mData;
    private ListView listview;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page number being requested by load-more; it is copied into page only on success, so an
     * empty or failed request asks for the same number again next time.
     */
    private int number;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    //分类显示商品
    private String result;
    /**
     * Read once in onCreateView from the "shop_id" extra, before the first request that sends it;
     * Bundle.getInt gives 0 when the key is absent.
     */
    private int shop_id;
    /**
     * Rows on screen, and the same list the adapter holds, so appending here and calling
     * notifyDataSetChanged updates the ListView in place; onItemClick indexes it by position.
     */
    private List<ListBean> listBeen;
    private Gson gson;
    private String jsonString;
    private Root root;
    private StoreGoodsAdapter storeGoodsAdapter;
    private RelativeLayout rl_no;
    /**
     * Holds only the rows of the latest load-more page, before they are merged into listBeen.
     */
    private List<ListBean> data_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify4, null);
        //刷新框架
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        listview = (ListView) view.findViewById(R.id.fukuan_list);
        listview.setOnItemClickListener(this);
        // Must run before getData, because the request sends shop_id.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");
        getData("1");
        return view;
    }

    //分类显示商品
    private void getData(String page) {
        // Shows the BaseFragment loading indicator; dismissLoading runs on both result branches
        // below, so it is closed whatever code comes back.
        loading("");
        // Sends the shop id, "all", "price", the page as a string and page size "10"; the callback
        // gets the reply, whose toString is parsed as JSON.
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "price", page, "10", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-价格： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Any code other than "0" leaves listBeen and the adapter as they were.
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // An empty page shows the rl_no placeholder but still sets an adapter on the
                    // empty list, so older rows disappear from the view.
                    if (listBeen.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CommodityInfo gets a fixed "id" of 1, the row's goods_id and type, and money_type
        // "spentMoney".
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);//类型
        // position maps straight into listBeen because the adapter was built on that same list.
        intent.putExtra("goods_id", listBeen.get(position).getId());
        intent.putExtra("type", listBeen.get(position).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always fetches page "1" with size "10" and rebuilds the adapter, so
        // load more starts again after page 1. endRefreshing runs on both branches, so the header
        // closes even after a server error code. The footer is restored, since an earlier load-more
        // may have hidden its image and shown "没有更多数据".
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        page = 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "price", "1", "10", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-价格： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    if (listBeen.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }

            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after a refresh page is 1, so this asks for "2"; if rows come back page becomes
        // 2 and the next pull asks for "3".
        number = page + 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "price", String.valueOf(number), "10", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 宝贝分类-价格 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    // An empty page marks the end: the footer shows "没有更多数据" without its image,
                    // and page stays as it was.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // The adapter is null only when no "0" response has built one yet; this
                        // page then becomes the whole list.
                        if (storeGoodsAdapter == null) {
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            // Appends into the list the adapter already holds, so no new adapter
                            // is needed.
                            listBeen.addAll(data_list);
                        }
                        storeGoodsAdapter.notifyDataSetChanged();
                        page = number;
                        //加载完毕后结束加载更多
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // Shows the server's message as a toast and closes the footer; page is
                    // unchanged, so the next pull asks for the same number.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returns true on every call, and endLoadingMore is called from each branch of the
        // callback.
        return true;
    }

}
