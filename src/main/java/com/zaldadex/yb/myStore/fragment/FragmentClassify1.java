/*
 * Lists a shop's recommended goods ten per page, sending "recom" as the filter, with pull-down
 * refresh and pull-up paging. getData fetches page 1 behind a loading indicator, which is
 * dismissed whatever the result code. Refresh sends that page-1 request itself and closes the
 * refresh spinner only when the reply arrives. Load-more requests page + 1, appends into listBeen
 * and advances page only when items come back. Tapping a row opens CommodityInfo for the item at
 * that position in listBeen.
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

public class FragmentClassify1 extends BaseFragment implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private String jsonString;
    private String result;
    private Root root;
    private List<ListBean> listBeen;
    private Gson gson;
    private ListView listview;
    private List<HashMap<String, Object>> mData;
    private StoreGoodsAdapter storeGoodsAdapter;
    private int shop_id;
    // 下拉刷新
    private BGARefreshLayout mRefreshLayout;
    //设置计数器
    private int number;
    //初始化为第一页
    private int page = 1;
    /**
     * Holds only the latest extra page; its items are either copied into listBeen or become
     * listBeen.
     */
    private List<ListBean> data_list;
    private RelativeLayout rl_no;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify1, null);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);

        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true,
                true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");// 设置上拉时文字
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        listview = (ListView) view.findViewById(R.id.fukuan_list);
        listview.setOnItemClickListener(this);

        // Read from the host activity's intent. An absent extra gives 0, which is then sent as the
        // shop id.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");

        getData("1");
        return view;
    }

    private void getData(String page) {
        // The indicator is dismissed in both branches of the callback, so a failing result code
        // does not leave it showing.
        loading("");

        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all","recom", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-推荐： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // An empty first page only shows rl_no and leaves storeGoodsAdapter null, so
                    // the next successful pull-up takes the branch that builds the adapter.
                    if (listBeen.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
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

        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        // Sends 1 as "id", where FragmentAll sends 2, along with the same goods id, type and money
        // type.
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", listBeen.get(position).getId());
        intent.putExtra("type", listBeen.get(position).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");// 设置上拉时文字
        //刷新时调回首页
        page = 1;
        // Refresh does not reuse getData: it shows no loading indicator, and it ends refreshing
        // only in the callback, whatever the result code.
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all","recom", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宝贝分类-推荐： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // An empty refresh still installs an adapter over the empty list, so rows from
                    // earlier pages are cleared while rl_no shows.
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

        // page advances only at the end of a non-empty success, so an empty or failed reply leaves
        // it as it is. Starting from page 1, page 2 is asked for until it returns items.
        number = page + 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all","recom", String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 宝贝分类-推荐 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {

                    data_list = root.getList();
                    if (data_list.size() == 0) {
                        // 没有数据了
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");// 设置上拉时文字
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // 没有到底,将新数据添加到旧数据上面
                        rl_no.setVisibility(View.GONE);
                        // rl_no is hidden just above for both branches, since the list now has
                        // rows. With no adapter, this page becomes the whole list; a newly set
                        // adapter reads its list directly, so only the append branch calls
                        // notifyDataSetChanged.
                        if (storeGoodsAdapter == null) {
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            listBeen.addAll(data_list);
                            storeGoodsAdapter.notifyDataSetChanged();
                        }
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A result code other than "0" shows the server's result message as a toast,
                    // and page stays put, so the next pull-up retries the same number.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });

        // Returning true keeps the footer in its loading state until one of the three reply paths
        // calls endLoadingMore.
        return true;
    }
}
