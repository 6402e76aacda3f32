/*
 * Lists one shop's goods, requested with "new" and an empty sort value, 10 rows per request, with
 * pull-to-refresh and load-more through BGARefreshLayout. onCreateView sets up the refresh layout,
 * reads shop_id from the host activity's intent, and calls getGoodslist("1"), which replaces
 * listBeen and builds a new adapter on each "0" response. Load-more asks for page + 1 and appends
 * to listBeen, raising page only when rows come back. A refresh calls getGoodslist("1") and closes
 * the header straight after sending the request, not inside the callback. onItemClick reads
 * listBeen by row position to open CommodityInfo.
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
 * 新品上架
 */

public class FragmentNew extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Last page added by load-more; a refresh sets it back to 1 so the next load-more asks for
     * "2".
     */
    private int page = 1;
    private List<HashMap<String, Object>> mData;
    private ListView listview;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page being requested by load-more; it becomes page only after a "0" response that has rows.
     */
    private int number;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    private String result;
    /**
     * Read from the host activity's "shop_id" extra before the first request; Bundle.getInt gives
     * 0 when the key is absent.
     */
    private int shop_id;
    /**
     * Rows on screen and the list the adapter holds; load-more appends into it, and onItemClick
     * indexes it by position.
     */
    private List<ListBean> listBeen;
    private List<ListBean> data_list;
    private StoreGoodsAdapter storeGoodsAdapter;
    private Gson gson;
    private String jsonString;
    private Root root;
    private ObjBean obj;
    private ObjBean otherObj;
    private RelativeLayout rl_no;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new, null);
        //刷新框架
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        listview = (ListView) view.findViewById(R.id.store_gridview);
        listview.setOnItemClickListener(this);
        // Must be set before getGoodslist, which sends shop_id with every request.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");

        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);

        getGoodslist("1");
        return view;
    }

    //获取新品列表
    private void getGoodslist(String page) {
        // listBeen starts as an empty list if none exists yet. It is replaced by the server
        // list only on a "0" result; any other code leaves it as it was.
        if (listBeen == null) listBeen = new ArrayList<>();
        // Sends "new" and an empty string where the price list sends "all" and "price", then the
        // page and page size "10".
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "new", "", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "新品上架： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    // On success the list is replaced and a new adapter is built even when it is
                    // empty, which clears older rows while rl_no is shown.
                    listBeen = root.getList();
                    if (listBeen.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                    }
                    storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                    listview.setAdapter(storeGoodsAdapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);//类型
        // Valid only while listBeen is the list the adapter was built on, which holds for both the
        // replace and the append paths.
        intent.putExtra("goods_id", listBeen.get(position).getId());
        intent.putExtra("type", listBeen.get(position).getType());
        intent.putExtra("money_type","spentMoney");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restores the footer that an earlier empty load-more may have switched to "没有更多数据" with
        // its image hidden.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        getGoodslist("1");
        // page is only read by load-more, so resetting it after the request is sent still makes
        // the next load-more ask for "2".
        page = 1;
        //下拉刷新后在UI线程结束下拉刷新
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //每次加载 10 条
        number = page + 1;
        // Example: page 1 gives number 2, so the request asks for "2" with size "10".
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "new", "", String.valueOf(number), "10", new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 全部宝贝 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    // An empty page marks the end of the list; page is not raised, so a later pull
                    // asks for the same number.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // The adapter is null only when getGoodslist has not yet had a "0"
                        // response; this page then becomes listBeen, and rl_no is hidden only on
                        // this path.
                        if (storeGoodsAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            // Appends into the adapter's own list, so notifyDataSetChanged below
                            // is enough to show the new rows.
                            listBeen.addAll(data_list);
                        }
                        storeGoodsAdapter.notifyDataSetChanged();
                        page = number;
                        //加载完毕后结束加载更多
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A non-"0" code shows the server message as a toast and closes the footer,
                    // leaving page unchanged.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returns true on every call; the callback calls endLoadingMore on each of its branches.
        return true;
    }

}
