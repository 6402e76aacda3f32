/*
 * Pairs a five-cell category grid with a paged product list whose pages of 10 come from
 * HttpUtil.goodslist and are parsed by Gson into Root. The first lazy load and the initial cate_id
 * both use category "15", which none of the grid cells sends. A grid tap replaces the list with
 * page 1 of the tapped category, pull-to-refresh reloads page 1 of cate_id, and load more appends
 * the following page. The reply handlers share the parse fields and the data list that row taps
 * read to open CommodityInfo. The grid's last cell opens GoodsCateActivity.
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

public class FragmentFreePage2 extends LazyloadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    /**
     * Each reply handler overwrites these parse fields, so they only hold the most recent
     * response.
     */
    private Gson gson;
    private String jsonString;
    private Root roots;
    private ListView tuijian_list;
    private RelativeLayout rl_no;
    private String result;
    private GoodsAdapter adapter;
    /**
     * Backing list of the adapter on tuijian_list; row taps index into it, and load more adds its
     * pages to it.
     */
    private List<ListBean> data;
    private List<ListBean> data_list;//保存刷新过的数据
    /**
     * pageSize is the number of the last loaded page, not an item count, since each request asks
     * for 10 items; number is the page a pending load more asks for.
     */
    private int pageSize = 1, number;// 下拉刷新页数从1开始
    private BGARefreshLayout mRefreshLayout;
    /**
     * Used by refresh and load more until a grid tap replaces it; "15" matches the id lazyLoad
     * fetches.
     */
    private String cate_id="15";
    private MyGridView mygridview;
    private GoodsCateAdapter cateAdapter;
    private List<HashMap<String, Object>> mData;

    /**
     * The three arrays are parallel, five entries each: cell i shows title_view[i] and
     * title_name[i] and filters by type_name[i].
     */
    int[] title_view = {R.mipmap.meishi1, R.mipmap.meishi2, R.mipmap.meishi3, R.mipmap.meishi4, R.mipmap.all};
    String[] title_name = {"果仁果脯","茗茶", "糖果糕点", "肉干肉脯", "全部"};
    String[] type_name = {"193","203","109","194",""};

    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected int setContentView() {
        return R.layout.fragment_free_tab2;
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
                // The last cell, index 4, opens GoodsCateActivity, so the empty last type_name
                // entry is never used as a category.
                if (position == (title_name.length - 1)) {
                    Intent rl_tab7 = new Intent(getActivity(), GoodsCateActivity.class);
                    startActivity(rl_tab7);
                } else {
                    getListivewData(type_name[position]);
                    // Storing the id here makes later refresh and load-more requests follow the
                    // new category and causes a pending load-more reply for the old one to be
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

    @Override
    protected void lazyLoad() {
        getListivewData("15");

        Log.d("tag", "第二页");

    }

    //网格数据
    private List<HashMap<String, Object>> getData() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        // Builds one map per label, storing the icon under "img" and the label under "text" for
        // GoodsCateAdapter; the loop bound is title_name.length, so title_view must not be
        // shorter.
        for (int i = 0; i < title_name.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("img", title_view[i]);
            map.put("text", title_name[i]);
            list.add(map);
        }
        return list;
    }

    //ListView数据
    private void getListivewData(String cate_id) {
        // A new category starts again from page 1, so load more asks for its page 2.
        pageSize = 1;
        // Puts the footer back to its loading state in case an earlier empty page switched it to
        // no-more-data.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        loading("");
        HttpUtil.goodslist(getActivity(), cate_id, "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "美食 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // The dialog is dismissed before the code check, so it closes whatever resultCode
                // arrives; only "0" changes the list.
                dismissLoading();
                if (result.equals("0")) {
                    data = roots.getList();
                    // An empty page still replaces the adapter so products of the previous
                    // category are cleared, and rl_no is shown.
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

    int positionNumber;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent tuijian_list = new Intent(getActivity(), CommodityInfo.class);
        positionNumber = position - 1;
        tuijian_list.putExtra("id", 1);//类别id
        tuijian_list.putExtra("money_type","spentMoney");// 标识模块
        // The tapped position indexes data directly, since that list backs the adapter whose rows
        // are tapped.
        tuijian_list.putExtra("goods_id",data.get(position).getId());// 传过去对应商品id
        tuijian_list.putExtra("type","0");
        startActivity(tuijian_list);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Repeats the page-1 request for the stored cate_id, with the pull indicator instead of
        // the loading dialog; pageSize goes back to 1 so load more continues from page 2.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        pageSize = 1;
        HttpUtil.goodslist(getActivity(), cate_id, "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "美食 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Ends the pull indicator before the code check, so it also stops for a non-"0"
                // reply, which leaves the list as it was.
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
        // Remembers which category this page belongs to, so the reply can tell whether the user
        // switched categories meanwhile.
        final String requestCateId = cate_id;
        // Example: after a refresh pageSize is 1, so this asks for page 2; only a non-empty
        // successful reply moves pageSize to 2, and otherwise the next attempt asks for page 2
        // again.
        number = pageSize + 1;
        HttpUtil.goodslist(getActivity(), cate_id, String.valueOf(number), "10", "", "", "", "0", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // A reply for a category that is no longer current is discarded, but the footer is
                // still released.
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
                        // With no products left, the footer switches to the no-more-data text
                        // until a refresh or new category restores it.
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // The new page is appended to data, which backs the current adapter,
                        // before notifying it.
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
                        // The page counter advances only here, after the page has been added to
                        // the list.
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // On a non-"0" code the load ends and pageSize keeps its value.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // True leaves BGARefreshLayout in the loading-more state; every reply branch above calls
        // endLoadingMore to end it.
        return true;
    }

}
