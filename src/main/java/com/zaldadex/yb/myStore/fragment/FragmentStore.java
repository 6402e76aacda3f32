/*
 * Shows a shop's goods, paged 10 rows at a time from HttpUtil.storegoodslist, for the shop_id read
 * from the host activity's intent. onCreateView binds the views and refresh layout and fetches
 * page 1 at once. A successful first page always gets a new StoreGoodsAdapter over listBeen.
 * Load-more fetches page+1 and appends it to that same list, so a list position indexes listBeen.
 * Tapping a row opens CommodityInfo for that row's goods.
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

import java.util.HashMap;
import java.util.List;

public class FragmentStore extends Fragment implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

    private ListView listview;
    private List<HashMap<String, Object>> mData;
    private StoreGoodsAdapter storeGoodsAdapter;
    private Root root;
    private  Gson gson;
    private String jsonString;
    /**
     * Read once from the activity intent and sent, as a string, with every goods request.
     */
    private int shop_id;
    private String result;
    /**
     * Rows shown by storeGoodsAdapter; onItemClick reads from it by position.
     */
    private List<ListBean> listBeen;
    private ObjBean obj;
    private ObjBean otherObj;
    private RelativeLayout rl_no;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Last page appended; load-more asks for page+1 and moves page only when that page has rows.
     */
    private int page = 1;
    private List<ListBean> data_list;
    private int number;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // 设置正在加载更多时的文本
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        listview = (ListView) view.findViewById(R.id.store_gridview);
        rl_no= (RelativeLayout) view.findViewById(R.id.rl_no);
        listview.setOnItemClickListener(this);
        // The host activity's intent must carry an extras Bundle, since getExtras returns null
        // without one; a missing "shop_id" key reads as 0.
        shop_id = getActivity().getIntent().getExtras().getInt("shop_id");
        getGoodslist("1");
        return view;
    }
        //获取商品信息
    private void getGoodslist(String page) {
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "home", "", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "店铺首页： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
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
        // Load-more appends to listBeen in display order, so position picks the tapped row's id
        // and type.
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", listBeen.get(position).getId());
        intent.putExtra("type", listBeen.get(position).getType());
        intent.putExtra("money_type", "spentMoney");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clear the "没有更多数据" end state an empty load-more page leaves.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();  //显示加载更多图片
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Only starts the page-1 request; endRefreshing below runs right after getGoodslist
        // returns, not from the response callback.
        getGoodslist("1");
        // Reset so the next load-more asks for page 2.
        page = 1;
        mRefreshLayout.endRefreshing();
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with page 1 shown this asks for page 2; a non-empty page 2 sets page to 2, and
        // an empty one leaves it at 1.
        number=page+1;
        HttpUtil.storegoodslist(getActivity(), String.valueOf(shop_id), "home", "", String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 店铺首页 ="+ jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // The adapter is assigned only by a successful first page or here, so null
                        // means no first page has succeeded and this page becomes the list.
                        if (storeGoodsAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listBeen = data_list;
                            storeGoodsAdapter = new StoreGoodsAdapter(getActivity(), listBeen);
                            listview.setAdapter(storeGoodsAdapter);
                        } else {
                            listBeen.addAll(data_list);
                        }
                        storeGoodsAdapter.notifyDataSetChanged();
                        page=number;
                        mRefreshLayout.endLoadingMore();
                    }

                }else {
                    // Unlike the first-page load, a failed load-more shows the server's result
                    // message.
                    ToastUtil.show(root.getResult().getResultMessage());
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // True reports a load-more under way; every branch of the callback calls endLoadingMore.
        return true;
    }
}
