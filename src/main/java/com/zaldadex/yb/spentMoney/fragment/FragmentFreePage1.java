/*
 * Shows a grid of ten category icons above a paged product list, and fetches each page of 10
 * products from HttpUtil.goodslist as JSON that Gson parses into Root. The first lazy load and
 * each grid tap replace the list with page 1 of a category. A pull-to-refresh reloads page 1 of
 * the category kept in cate_id, and load more appends the next page. All three reply handlers
 * write to the shared parse fields and to data, which also backs row taps that open CommodityInfo
 * with the tapped product's id. The last grid cell opens GoodsCateActivity instead of filtering.
 */
package com.zaldadex.yb.spentMoney.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.GoodsAdapter;
import com.zaldadex.yb.adapter.GoodsCateAdapter;
import com.zaldadex.yb.baise.LazyloadFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.spentMoney.GoodsCateActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;
import com.zaldadex.yb.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类
 */
public class FragmentFreePage1 extends LazyloadFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Parse state shared by every reply handler; each reply overwrites these fields, so they only
     * hold the latest response.
     */
    private Gson gson;
    private String jsonString;
    private Root roots;
    private ListView tuijian_list;
    private RelativeLayout rl_no;
    private String result;
    private List<String> list = new ArrayList<>();
    private GoodsAdapter adapter;
    /**
     * Backing list of the adapter on tuijian_list: onItemClick indexes into it, and load more
     * appends to it once an adapter exists.
     */
    private List<ListBean> data;
    /**
     * pageSize holds the number of the last page loaded, not an item count, since every request
     * asks for 10 items; number is the page a load more is fetching.
     */
    private int pageSize = 1, number;// 下拉刷新页数从1开始
    /**
     * Category used by pull-to-refresh and load more; its initial "1" is the same id lazyLoad
     * loads first, so a refresh before any grid tap reloads that category.
     */
    private String cate_id="1";
    private BGARefreshLayout mRefreshLayout;
    private List<ListBean> data_list;//保存刷新过的数据
    private MyGridView mygridview;
    private GoodsCateAdapter cateAdapter;
    private List<HashMap<String, Object>> mData;

    /**
     * title_view, title_name and type_name are parallel: entry i gives the icon, label and
     * category id of grid cell i, so all three must stay the same length and order.
     */
    int[] title_view = {R.mipmap.dianqi1, R.mipmap.dianqi2, R.mipmap.dianqi3, R.mipmap.dianqi4, R.mipmap.dianqi5,
            R.mipmap.dianqi6, R.mipmap.dianqi7, R.mipmap.dianqi8, R.mipmap.dianqi9, R.mipmap.all
            };
    String[] title_name = {"电饭煲", "电磁炉", "豆浆机", "电水壶", "电炖锅", "酸奶机", "取暖器", "电吹风", "扫地机器人","全部"};
    String[] type_name = {"159", "160", "161", "167", "162", "173", "178", "183", "182","1"};

    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init() {
        mygridview = (MyGridView) rootView.findViewById(R.id.mygridview);
        mData = getData();
        cateAdapter = new GoodsCateAdapter(getActivity(), mData);
        mygridview.setAdapter(cateAdapter);
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell, index 9 here, opens GoodsCateActivity, so the last type_name
                // entry is never sent from the grid.
                if (position == (title_name.length - 1)) {
                    Intent rl_tab7 = new Intent(getActivity(), GoodsCateActivity.class);
                    startActivity(rl_tab7);
                } else {
                    getList(type_name[position]);
                    // Storing the id makes later refresh and load-more requests use this category,
                    // and makes a load-more reply still pending for the previous category get
                    // dropped.
                    cate_id=type_name[position];
                }
            }
        });

        rl_no = (RelativeLayout) rootView.findViewById(R.id.rl_no);

        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        tuijian_list = (ListView) rootView.findViewById(R.id.make_list);
        tuijian_list.setOnItemClickListener(this);

    }

    /**
     * Loads page "1" with page size "10" for the given category and replaces the list contents.
     * Every reply dismisses the loading dialog; only resultCode "0" touches the list.
     */
    private void getList(String cate_id) {
        // A new category starts again from page 1, so load more asks for its page 2.
        pageSize = 1;
        // Restores the footer image and text that an empty load-more page replaced with the
        // no-more-data state.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        Log.d("tag", "分类id：" + cate_id);
        loading("");
        HttpUtil.goodslist(getActivity(), cate_id, "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "电器 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                dismissLoading();
                if (result.equals("0")) {
                    data = roots.getList();
                    // An empty page still gets a fresh adapter so the previous category's products
                    // disappear, and rl_no is made visible.
                    if (data.size() == 0) {
                        adapter = new GoodsAdapter(getActivity(), data);
                        tuijian_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new GoodsAdapter(getActivity(), data);
                        tuijian_list.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        getList("1");
        Log.d("tag", "第一页");
    }

    //网格数据
    private List<HashMap<String, Object>> getData() {
        // Builds one map per title_name entry, with the icon under "img" and the label under
        // "text", for GoodsCateAdapter; the loop follows title_name, so title_view must be at
        // least as long.
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < title_name.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("img", title_view[i]);
            map.put("text", title_name[i]);
            list.add(map);
        }
        return list;
    }

    int positionNumber;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent tuijian_list = new Intent(getActivity(), CommodityInfo.class);
        positionNumber = position - 1;
        tuijian_list.putExtra("id", 1);//类别id
        tuijian_list.putExtra("money_type","spentMoney");// 标识模块
        // position indexes data directly because the adapter was built on that same list, so a row
        // tap maps to the product at the same index.
        tuijian_list.putExtra("goods_id",data.get(position).getId());// 传过去对应商品id
        tuijian_list.putExtra("type","0");
        startActivity(tuijian_list);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Sends the same request as getList but for the stored cate_id, with the pull indicator in
        // place of the loading dialog; resetting pageSize makes the next load more ask for page 2.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        pageSize = 1;
        HttpUtil.goodslist(getActivity(), cate_id, "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "电器 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // This is called before the result code check, so the indicator also stops when
                // the reply has a non-"0" code; that case keeps the current list.
                mRefreshLayout.endRefreshing();
                if (result.equals("0")) {
                    data = roots.getList();
                    if (data.size() == 0) {
                        adapter = new GoodsAdapter(getActivity(), data);
                        tuijian_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new GoodsAdapter(getActivity(), data);
                        tuijian_list.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Snapshot of the category at request time; the reply compares it with cate_id so that a
        // page of an older category is never appended to a newer category's list.
        final String requestCateId = cate_id;
        // Example: with pageSize 3 this asks for page 4. pageSize only becomes 4 when that page
        // comes back non-empty, so after a failed or empty reply the next attempt asks for page 4
        // again.
        number = pageSize + 1;
        HttpUtil.goodslist(getActivity(), cate_id, String.valueOf(number), "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                if (!requestCateId.equals(cate_id)) {
                    mRefreshLayout.endLoadingMore();
                    return;
                }
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品推荐加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    if (data_list.size() == 0) {
                        // An empty page puts the footer into the no-more-data state, which stays
                        // until getList or a refresh restores it.
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // This appends to data, the list the current adapter was built with, and
                        // then notifies the adapter.
                        // Without a first page yet, this page starts the list.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            data = data_list;
                            adapter = new GoodsAdapter(getActivity(), data);
                            tuijian_list.setAdapter(adapter);
                        } else {
                            data.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A non-"0" code only ends the load and leaves pageSize where it was.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells BGARefreshLayout that a load is in progress; each reply branch
        // above ends it with endLoadingMore.
        return true;
    }

}
