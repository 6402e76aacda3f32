/*
 * Shows one order list in a pull-to-refresh ListView with an empty-state view, filled from
 * HttpUtil.list with list kind 4 and "10" as its last argument. The first page is requested by
 * getOrder when the view is created, again on every onResume, and on each pull-down refresh, and
 * each successful reply replaces listbean with the response list. Load-more requests page + 1,
 * appends the rows to listbean and moves page forward only when rows arrive. All callbacks write
 * the same parsing fields and page counter, and tapping a row opens CommodityInfo for that order's
 * first item.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.OrderAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.DetailBean;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentPingjia extends BaseFragment implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView search;
    private ListView fukuan_list;
    /**
     * Rows currently shown; each adapter is built over this list, and load-more appends to it in
     * place before notifying.
     */
    private List<ListBean> listbean = new ArrayList<>();
    /**
     * Rows from the latest load-more reply, kept apart so an empty page can be detected before
     * anything is merged.
     */
    private List<ListBean> data_list;
    private List<HashMap<String, Object>> mData;
    private Gson gson;
    private String jsonString;
    private OrderAdapter orderAdapter;
    private RelativeLayout rl_no;
    private Root roots;
    private String result;
    private BGARefreshLayout mRefreshLayout;
    /**
     * page is the last page loaded without error, and number is the page a load-more request is
     * asking for; the two differ only while that request is pending.
     */
    private int page = 1, number;
    /**
     * Header and footer holder for the refresh layout; the footer's text and image are switched
     * between the load-more and no-more-data states.
     */
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pingjia, null);

        // 下拉刷新--------
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // -----------------
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        fukuan_list = (ListView) view.findViewById(R.id.fukuan_list);
        rl_no = (RelativeLayout)view.findViewById(R.id.rl_no);
        // Item taps go to onItemClick, which reads listbean by position, so the list and the
        // adapter must hold the same rows.
        fukuan_list.setOnItemClickListener(this);

        // Fragment lifecycle runs onResume right after this, so the first display sends two
        // requests for page 1.
        getOrder("1");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 each time the fragment returns to the foreground, so changes made on
        // other screens appear without a manual refresh.
        HttpUtil.list(getActivity(), 4, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();

                Log.d("tag", "待评价 =" + jsonString);

                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Rows are read only when the result code is "0"; any other code leaves the old
                // rows and shows the empty view.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // Resetting here makes the next load-more ask for page 2 rather than
                    // continuing from an earlier scroll position.
                    page = 1;
                    if (listbean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);

                        // Even an empty reply gets a new adapter, so rows from an earlier load do
                        // not stay visible behind the empty view.
                        orderAdapter = new OrderAdapter(getActivity(), listbean);
                        fukuan_list.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        rl_no.setVisibility(View.GONE);

                        orderAdapter = new OrderAdapter(getActivity(), listbean);
                        fukuan_list.setAdapter(orderAdapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                    rl_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the given page into a new adapter; loading is shown first and dismissed in both result
     * branches, so the spinner never stays on.
     */
    private void getOrder(String ordesmoney_num) {
        loading("");

        HttpUtil.list(getActivity(), 4, ordesmoney_num, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();

                Log.d("tag", "待评价 =" + jsonString);

                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // On an empty reply the current adapter is left in place and only the empty
                    // view is shown.
                    if (listbean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);

                        orderAdapter = new OrderAdapter(getActivity(), listbean);
                        fukuan_list.setAdapter(orderAdapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                    rl_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the item screen with a fixed id of 1 plus the goods id and type of the first
        // detail entry of the tapped order.
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", ((DetailBean) listbean.get(position).getDetail().get(0)).getGoods_id());
        intent.putExtra("type", ((DetailBean) listbean.get(position).getDetail().get(0)).getType());
        // A group_id of "0" selects the plain wallet type and any other value selects the
        // group-buy type.
        if (listbean.get(position).getGroup_id().equals("0")) {
            intent.putExtra("money_type", "spentMoney");//花费钱包
        } else {
            intent.putExtra("money_type", "group_buy");//拼团购
        }
        startActivity(intent);
    }


// 刷新数据
@Override
public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // Refresh starts over at page 1 and brings back the footer image and text that an earlier
    // empty load-more hid.
    page = 1;
    mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
    mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

    HttpUtil.list(getActivity(), 4, "1", "10", new HttpUtil.KWiListener() {
        @Override
        public void onResult(int ret, Object msg) {
            gson = new Gson();
            jsonString = msg.toString();

            Log.d("tag", "评价刷新 =" + jsonString);

            roots = gson.fromJson(jsonString, Root.class);
            result = roots.getResult().getResultCode();
            if (result.equals("0")) {
                listbean = roots.getList();
                if (listbean.size() == 0) {
                    rl_no.setVisibility(View.VISIBLE);
                    orderAdapter = new OrderAdapter(getActivity(), listbean);
                    fukuan_list.setAdapter(orderAdapter);
                } else {
                    rl_no.setVisibility(View.GONE);

                    orderAdapter = new OrderAdapter(getActivity(), listbean);
                    fukuan_list.setAdapter(orderAdapter);
                    orderAdapter.notifyDataSetChanged();
                }
                // endRefreshing runs in both branches, so the pull-down header always closes, even
                // when the reply code is not "0".
                mRefreshLayout.endRefreshing();
            } else {
                mRefreshLayout.endRefreshing();
                rl_no.setVisibility(View.VISIBLE);
            }
        }
    });
}


     // 加载更多数据
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after page 1 is shown, number becomes 2; if page 2 returns rows, page becomes 2
        // and the next request asks for 3.
        number = page  +1;

        HttpUtil.list(getActivity(), 4, String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();

                Log.d("tag", "加载-评价 =" + jsonString);

                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();

                    // An empty page marks the end: the footer switches to its no-more-data text
                    // and hides its image until the next refresh.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // With no adapter yet, the reply becomes the whole list and the empty view
                        // is hidden.
                        if (orderAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list;
                            orderAdapter = new OrderAdapter(getActivity(), listbean);
                            fukuan_list.setAdapter(orderAdapter);
                        } else {
                            // Appends to the list the adapter was built over; the notify call
                            // below then redraws the longer list.
                            listbean.addAll(data_list);
                        }
                        orderAdapter.notifyDataSetChanged();

                        // page advances only here, so an empty or failed reply leaves it unchanged
                        // and the next load-more requests the same page again.
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true lets the layout stay in loading-more state; every branch of the reply
        // calls endLoadingMore to close it.
        return true;
    }

}
