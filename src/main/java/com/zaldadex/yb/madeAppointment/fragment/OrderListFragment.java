/*
 * Each instance fixes one order status when it is built and pages through it ten orders at a time.
 * onResume and pull-to-refresh fetch page 1, and load-more fetches page + 1. getOrder's callback
 * merges each reply into listbean, which the adapter displays directly. page advances only when a
 * page returns rows, so a failed or empty load-more is retried with the same number next time.
 * Each callback that parses its reply also sets the empty view and stops the refresh or load-more
 * spinner, whatever the result code.
 */
package com.zaldadex.yb.madeAppointment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.OrderAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 一个状态的订单列表，和购物订单的各页一样：HttpUtil.list(state, page, "10")，下拉刷新、上拉加载更多，
 * 点一行打开它的第一件商品。预约单的六页和购物订单的退款页只给出状态。
 */
public abstract class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * This status is sent to HttpUtil.list, and subclasses supply it, for example 0 for all orders
     * or 5 for refunds.
     */
    private final int state;
    /**
     * The last page number that returned rows. It starts at 1 before anything has loaded.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so clear and addAll here change what it shows once
     * notifyDataSetChanged runs.
     */
    private List<ListBean> listbean = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView;
    private RelativeLayout rl_no;

    protected OrderListFragment(int state) {
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fukuan, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        ListView fukuan_list = (ListView) view.findViewById(R.id.fukuan_list);
        orderAdapter = new OrderAdapter(getActivity(), listbean);
        fukuan_list.setAdapter(orderAdapter);
        fukuan_list.setOnItemClickListener(this);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到这一页都从第 1 页重新取，付款、收货、评价之后状态会变
        getOrder(1);
    }

    /**
     * 第 1 页换掉整个列表，之后的页接在后面；空的一页说明没有更多了
     */
    private void getOrder(final int number) {
        // The page size is fixed at "10". For example, after pages 1 and 2 have loaded, a
        // load-more requests page 3.
        HttpUtil.list(getActivity(), state, String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (roots.getResult().getResultCode().equals("0")) {
                    // The list is cleared only on success, so a failed refresh keeps the rows
                    // already shown.
                    if (number == 1) {
                        listbean.clear();
                    }
                    // An empty first page is not treated as the end of the data. It leaves the
                    // list empty, and rl_no becomes visible.
                    if (roots.getList().isEmpty() && number > 1) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                    } else {
                        listbean.addAll(roots.getList());
                        // For example, with page at 2, a load-more asks for 3. If page 3 returns
                        // rows, page becomes 3. If it comes back empty, page stays 2 and the
                        // footer reads 没有更多数据.
                        page = number;
                    }
                    orderAdapter.notifyDataSetChanged();
                }
                // This runs even when the result code is not "0", so a failed first load still
                // shows the empty view if nothing has loaded yet.
                rl_no.setVisibility(listbean.isEmpty() ? View.VISIBLE : View.GONE);
                // Which spinner to stop depends on the page number requested, not on the gesture
                // that started the load. onResume's page-1 fetch also ends with endRefreshing.
                if (number == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order must have at least one detail entry, and only the first entry is opened.
        ListBean order = listbean.get(position);
        Intent intent = new Intent(getActivity(), CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", order.getDetail().get(0).getGoods_id());
        intent.putExtra("type", order.getDetail().get(0).getType());
        // group_id "0" 是普通购买，其他是团购
        intent.putExtra("money_type", "0".equals(order.getGroup_id()) ? "spentMoney" : "group_buy");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restores the footer text and image that an earlier empty load-more changed, because a
        // refresh restarts paging from page 1.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        getOrder(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        getOrder(page + 1);
        // Returning true tells the layout that a load has started. getOrder's callback later ends
        // it with endLoadingMore.
        return true;
    }
}
