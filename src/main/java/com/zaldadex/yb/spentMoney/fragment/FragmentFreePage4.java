/*
 * Shows a grid of category shortcuts above a paged list of goods, both loaded once the lazy
 * fragment base calls init and then lazyLoad. The first page of a category comes from
 * getListivewData, pull-to-refresh reloads page 1, and load-more fetches the next page and appends
 * it. All three share cate_id, pageSize, data and adapter. A grid tap changes cate_id, and
 * load-more drops any reply that arrives after the category has changed. Tapping a goods row opens
 * CommodityInfo with that row's id.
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

public class FragmentFreePage4 extends LazyloadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    /**
     * The fragment is the delegate for pull-to-refresh and load-more, and each response callback
     * must end its own indicator.
     */
    private BGARefreshLayout mRefreshLayout;

    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    private ListView tuijian_list;
    private GoodsAdapter adapter;
    /**
     * Rows behind the current adapter: first-page loads replace the list, load-more appends to it,
     * and row clicks index into it.
     */
    private List<ListBean> data;
    private List<ListBean> data_list;
    private Root roots;
    private Gson gson;
    private String result, jsonString;
    /**
     * pageSize is the last page shown for cate_id, starting at 1; number is the page the pending
     * load-more asked for, copied into pageSize only when that page comes back non-empty.
     */
    private int pageSize = 1, number;
    /**
     * Matches the id lazyLoad fetches first, so a refresh or load-more before any grid tap stays
     * on the list on screen.
     */
    private String cate_id = "13";
    private RelativeLayout rl_no;
    private MyGridView mygridview;

    private GoodsCateAdapter cateAdapter;
    private List<HashMap<String, Object>> mData;

    /**
     * Parallel arrays indexed by grid position: icon, label and category id; the last cell opens
     * GoodsCateActivity, so its id "1" is never read by the grid handler.
     */
    int[] title_view = {R.mipmap.jiaju1, R.mipmap.jiaju2, R.mipmap.jiaju3, R.mipmap.jiaju4, R.mipmap.all};
    String[] title_name = {"保温杯", "洗衣液", "洗发护发", "牙膏", "全部"};
    String[] type_name = {"229", "86", "233", "235", "1"};
    int positionNumber;


    @Override
    protected int setContentView() {
        return R.layout.fragment_free_tab4;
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
                // title_name has five entries, so position 4 opens the category screen and
                // positions 0 to 3 reload the list.
                if (position == title_name.length - 1) {
                    Intent rl_tab7 = new Intent(getActivity(), GoodsCateActivity.class);
                    startActivity(rl_tab7);
                } else {
                    // The first page uses the argument, so assigning cate_id afterwards only
                    // affects later refreshes and load-mores, e.g. tapping position 1 moves both
                    // to "86".
                    getListivewData(type_name[position]);
                    cate_id = type_name[position];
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
        // Needs init to have run first, since the response updates the list, rl_no and the refresh
        // view.
        getListivewData("13");
        Log.d("tag", "第4页");
    }

    /**
     * 获取数据
     */
    private List<HashMap<String, Object>> getData() {
        // One map per title, with keys "img" and "text", in grid position order.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < title_name.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("img", title_view[i]);
            map.put("text", title_name[i]);
            list.add(map);
        }
        return list;
    }

    private void getListivewData(String cate_id) {
        // A new category starts again from page 1, so load more asks for its page 2.
        pageSize = 1;
        // Brings back the load-more image and text, which an earlier empty page may have replaced
        // with the no-more-data state.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        loading("");

        HttpUtil.goodslist(getActivity(), cate_id
                , "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {

                    @Override
                    public void onResult(int code, Object content) {
                        gson = new Gson();
                        jsonString = content.toString();
                        Log.d("tag", "美食 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        // Closes the loading dialog whatever the result code, because it runs
                        // before the check.
                        dismissLoading();
                        // Any code other than "0" keeps the list as it was.
                        if (result.equals("0")) {


                            data = roots.getList();

                            if (data.size() == 0) {
                                // A fresh adapter on every success drops any pages load-more had
                                // appended before.
                                adapter = new GoodsAdapter(getActivity(), data);
                                tuijian_list.setAdapter(adapter);

                                adapter.notifyDataSetChanged();

                                // rl_no stays shown until a later load returns rows.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent tuijian_list = new Intent(getActivity(), CommodityInfo.class);
        // The intent below carries a fixed id of 1, money_type "spentMoney", type "0", and
        // goods_id read from data at the clicked position.
        positionNumber = position - 1;

        tuijian_list.putExtra("id", 1);
        tuijian_list.putExtra("money_type", "spentMoney");
        tuijian_list.putExtra("goods_id", data.get(position).getId());
        tuijian_list.putExtra("type", "0");
        startActivity(tuijian_list);
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        // With pageSize back at 1, the next load-more asks for page 2 of the refreshed list.
        pageSize = 1;
        HttpUtil.goodslist(getActivity(), cate_id
                , "1", "10", "", "", "", "0", "", new HttpUtil.KWiListener() {

                    @Override
                    public void onResult(int code, Object content) {
                        gson = new Gson();
                        jsonString = content.toString();
                        Log.d("tag", "家居 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        // Ends the header indicator before checking the code, so a failed refresh
                        // also stops.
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

    //上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {

        // Captured so the callback can see whether a grid tap switched category while this page
        // was in flight.
        final String requestCateId = cate_id;
        // After page 1 this requests page 2; once that page arrives, pageSize becomes 2 and the
        // next pull asks for 3.
        number = pageSize + 1;
        HttpUtil.goodslist(getActivity(), cate_id
                , String.valueOf(number), "10", "", "", "", "0", "", new HttpUtil.KWiListener() {

                    @Override
                    public void onResult(int code, Object content) {
                        // A late reply for a previous category only ends the footer and adds
                        // nothing to the current list.
                        if (!requestCateId.equals(cate_id)) {
                            mRefreshLayout.endLoadingMore();
                            return;
                        }
                        gson = new Gson();
                        jsonString = content.toString();
                        Log.d("tag", "商品推荐加载 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        if (result.equals("0")) {
                            data_list = roots.getList();

                            // An empty page switches the footer to no more data, and pageSize
                            // stays the same, so a further pull retries that page.
                            if (data_list.size() == 0) {
                                mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                                mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                                mRefreshLayout.endLoadingMore();
                            } else {
                                // Appends to data, which the current adapter was built from, then
                                // redraws the list.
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
                                // Only advanced once rows were added, so an empty or failed page
                                // is requested again.
                                pageSize = number;
                                mRefreshLayout.endLoadingMore();
                            }
                        } else {
                            // On a failure code only the footer is ended; data and pageSize stay
                            // as they were.
                            mRefreshLayout.endLoadingMore();
                        }

                    }
                });

        // True tells BGARefreshLayout that a load is in progress, and the callback ends it.
        return true;

    }

}
