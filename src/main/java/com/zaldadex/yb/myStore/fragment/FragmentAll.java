/*
 * Lists a shop's goods ten per page in a ListView inside a BGARefreshLayout, with pull-down
 * refresh and pull-up loading of further pages. The shop id comes from the host activity's intent.
 * getGoodslist fetches page 1 and installs a new StoreGoodsAdapter over listBeen, while load-more
 * fetches page + 1 and appends to that same list. The page field advances only when a further page
 * returns items, and refresh resets it to 1. Tapping a row opens CommodityInfo for the item at
 * that position in listBeen.
 */
package com.zaldadex.yb.myStore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部宝贝的页面
 */
public class FragmentAll extends Fragment implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView listview;
    private List<HashMap<String, Object>> mData;
    private String jsonString;
    private Gson gson;
    private Root root;
    private String result;
    private List<ListBean> listBeen;
    private List<ListBean> data_list;
    private ObjBean obj;
    private ObjBean otherObj;
    private StoreGoodsAdapter storeGoodsAdapter;
    private int shop_id;
    // 下拉刷新
    private BGARefreshLayout mRefreshLayout;
    //设置计数器
    private int number;
    //初始化为第一页
    private int page = 1;
    private RelativeLayout rl_no;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all, null);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);

        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true,
                true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");// 设置上拉时文字

        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        listview = (ListView) view.findViewById(R.id.store_gridview);
        listview.setOnItemClickListener(this);

        // Read once as an int. getInt yields 0 when the extra is absent or of another type, and
        // every request sends this value as a string.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");

        getGoodslist("1");
        return view;

    }

    // 获取对应全部数据的列表
    private void getGoodslist(String page) {

        // listBeen keeps the items the adapter shows until a "0" response replaces both.
        if (listBeen == null) {
            listBeen = new ArrayList<>();
        }
        // The arguments are the shop id, "all", an empty fourth value, the page number and a page
        // size of "10"; FragmentClassify1 sends "recom" in the fourth place.
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "", page, "10", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "全部宝贝： "+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBeen = root.getList();
                    // An empty page shows rl_no. The adapter is replaced either way: load-more
                    // appends to this same listBeen and notifies this adapter, so they stay a pair.
                    rl_no.setVisibility(listBeen.size() == 0 ? View.VISIBLE : View.GONE);
                    storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                    listview.setAdapter(storeGoodsAdapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 2);
        // position indexes listBeen directly. This lines up with the rows because the adapter is
        // built on this list and load-more appends into it.
        intent.putExtra("goods_id", listBeen.get(position).getId());
        intent.putExtra("type", listBeen.get(position).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restores the footer's image and label, which a load-more that found no items hides and
        // replaces with the no-more-data text.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");// 设置上拉时文字
        // The request is asynchronous: page is reset and the spinner closed at once, before page 1
        // arrives. If the list had been loaded up to page 3, for example, the next pull-up asks
        // for page 2 again.
        getGoodslist("1");
        //刷新时调回首页
        page = 1;
                mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Worked case: if page is 2, page 3 is requested. If page 3 returns items, page becomes 3;
        // otherwise page stays 2 and the next pull-up asks for 3 again.
        number = page + 1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "all", "", String.valueOf(number), "10", new HttpUtil.KWiListener() {


            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 全部宝贝 =" + jsonString);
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
                        if (storeGoodsAdapter == null) {
                            // No adapter yet means the first load has not succeeded, so this page
                            // becomes the whole list and the empty view is hidden.
                            rl_no.setVisibility(View.GONE);
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            listBeen.addAll(data_list);
                        }
                        // Rows appended through addAll only appear once the adapter is notified.
                        storeGoodsAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells the layout that a load is under way; each of the three reply paths
        // above closes it with endLoadingMore.
        return true;
    }

}
