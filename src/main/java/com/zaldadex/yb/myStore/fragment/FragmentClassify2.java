/*
 * Shows one shop's goods, fetched with the "sale" argument in pages of ten, in a ListView inside a
 * BGARefreshLayout. onCreateView reads shop_id from the host activity's intent and loads page 1
 * through getData. Pull-to-refresh reloads page 1 and replaces the adapter, while load-more asks
 * for page + 1 and adds the results to the list already shown. listBeen is shared by the adapter
 * and onItemClick, so a tapped row maps to the item drawn there. Each response is parsed with Gson
 * into Root and applied only when its result code is "0".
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
 * The fragment is its own row-click listener and its own refresh delegate, so pull and load-more
 * gestures arrive in the two delegate methods below.
 */
public class FragmentClassify2 extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    private RelativeLayout rl_no;
    private ListView listview;
    private Gson gson;
    private String jsonString;
    private String result;
    private Root root;
    /**
     * Items backing the current adapter; onItemClick indexes into it, so it has to stay the list
     * the adapter was built on.
     */
    private List<ListBean> listBeen;
    /**
     * Holds only the latest load-more page until it is merged into listBeen.
     */
    private List<ListBean> data_list;
    private List<HashMap<String,Object>> mData;
    private StoreGoodsAdapter  storeGoodsAdapter;
    private int shop_id;
    /**
     * Page asked for by the load-more call in flight; it is copied into page only when that page
     * returns items.
     */
    private int number;
    /**
     * Last page shown. Refresh resets it to 1 and load-more requests page + 1, so after two
     * successful load-mores page is 3 and the next request is "4".
     */
    private int page = 1;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify2, null);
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
        // The footer starts with the load-more label; an empty load-more page swaps it for the
        // no-more text, and refresh puts it back.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        listview = (ListView) view.findViewById(R.id.fukuan_list);
        listview.setOnItemClickListener(this);
        // The host activity must carry a "shop_id" int extra; every request sends it as a string.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");
        // The first load shows BaseFragment's loading indicator rather than the refresh header.
        getData("1");
        return view;
    }

    private void getData(String page) {
        loading("");
        // Sends the same arguments as refresh and load-more, apart from the page.
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "sale", page,"10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-销量： " + jsonString);

                // Any result code other than "0" only closes the loading indicator and leaves the
                // list as it was.
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // An empty first page shows the rl_no placeholder over an adapter on the
                    // empty list, so load-more can append to it.
                    if (listBeen.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }else {
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The goods id and type come from listBeen at the tapped position, alongside fixed "id"
        // and "money_type" extras.
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", listBeen.get(index).getId());
        intent.putExtra("type", listBeen.get(index).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);    }

    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restores the footer image and label that an earlier empty load-more hid, so load-more
        // works again after refresh.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // page is reset before the request goes out, so a load-more started next asks for page 2.
        page = 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all","sale", "1","10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-销量： " + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    if (listBeen.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }else {
                        // Refresh also hides rl_no when items arrive, clearing the placeholder
                        // left by an earlier empty result.
                        rl_no.setVisibility(View.GONE);
                        storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                        listview.setAdapter(storeGoodsAdapter);
                    }
                    // endRefreshing runs on both branches, so the header collapses whatever code
                    // comes back.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    //加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Only number is raised here. An empty or failed page leaves page unchanged, so the next
        // load-more asks for the same page again.
        number = page +1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "sale",String.valueOf(number),"10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 宝贝分类-销量 =" + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list =root.getList();
                    // An empty page is treated as the end of the data: the footer shows the
                    // no-more text and its image is hidden.
                    if (data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        rl_no.setVisibility(View.GONE);
                        // Appends in place so the existing adapter and onItemClick indexes see the
                        // new items.
                        if (storeGoodsAdapter == null) {
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(),listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            listBeen.addAll(data_list);
                        }
                        // Runs on both branches, so a newly built adapter and an extended list
                        // both redraw.
                        storeGoodsAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A nonzero code shows the server's message and closes the footer without
                    // advancing page.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true keeps the layout in its loading-more state until one of the
        // endLoadingMore calls in the callback.
        return true;
    }

}
