/*
 * Shows the store's pending-processing orders in a pull-to-refresh ListView, ten per page, fetched
 * through HttpUtil.Store_order with list code "1". getData and the pull-down handler both load
 * page 1 and replace the adapter with one built over the new listbean. The pull-up handler fetches
 * page + 1 and appends to that same list. The fields page, listbean and storeOrderAdapter are
 * shared by these callbacks, and page only advances when a later page comes back non-empty.
 * Tapping a row opens DeliveryActivity for that order, and onResume reloads page 1 so the list is
 * current on return.
 */
package com.zaldadex.yb.myStore.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zaldadex.yb.adapter.StoreOrderAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.myStore.DeliveryActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

/**
 *  待处理
 */
public class FragmentOrder_ChuLi extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Root root;
    private StoreOrderAdapter storeOrderAdapter;
    private String jsonString, result;
    private Gson gson;
    private ListView listview;
    /**
     * listbean is the list the adapter displays and onItemClick indexes; data_list holds only the
     * most recent load-more page before it is appended.
     */
    private List<ListBean> listbean, data_list;
    /**
     * page is the last page shown; number is the page a load-more request asked for, copied into
     * page only once that request returns rows.
     */
    private int page = 1, number;
    private BGARefreshLayout mRefreshLayout; // 刷新
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private RelativeLayout rl_no;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_1, null);


        mRefreshLayout = view.findViewById(R.id.rl_recyclerview_refresh);
        // The delegate must be set for the layout to call the two refresh handlers below.
        mRefreshLayout.setDelegate(this);

        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多时的视图
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(),true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // The custom holder is built with both pull-down and pull-up enabled; this label is the
        // default shown until a load-more finds no data.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        listview = view.findViewById(R.id.list);
        listview.setOnItemClickListener(this);

        rl_no = view.findViewById(R.id.rl_no);

        // Loads the first page as soon as the views exist, with the BaseFragment loading indicator
        // shown until the reply arrives.
        getData("1");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page, the image and the label undoes the "no more data" state a previous
        // load-more may have left, so pull-up starts again from page 2 after this reload.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        getData("1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }

    // 获取待处理
    private void getData(String page) {
        loading("");
        // After the context come the list code, the page number as text and the page size; the
        // callback delivers the server's JSON in msg.
        HttpUtil.Store_order(getActivity(), "1", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-待处理： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                // A result code of "0" is the only case that touches the list; any other code
                // leaves the current rows as they are.
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    listbean = root.getList();
                    // The adapter wraps listbean itself, so load-more can append to that list and
                    // just notify. It is replaced even when the page is empty: an old one would
                    // keep showing an order just shipped, over a listbean that no longer holds it.
                    rl_no.setVisibility(listbean.size() == 0 ? View.VISIBLE : View.GONE);
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                    listview.setAdapter(storeOrderAdapter);
                    dismissLoading();
                } else {
                    // The indicator is dismissed on failure too, so it never stays up after a
                    // reply.
                    dismissLoading();
                }

            }
        });

    }

    // 联系方式选择
    private void contact(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //    指定下拉列表的显示数据
        final String[] message = {"在线咨询", "拨打电话", "取消"};

        //    设置一个下拉的列表选择项
        builder.setItems(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }

        });

        builder.show();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), DeliveryActivity.class);
        // i is a position in listbean, the same list the adapter shows, so the tapped row and the
        // id sent match; the id goes as a string under "order_id".
        intent.putExtra("order_id", String.valueOf(listbean.get(i).getId()));
        Log.d("tag","order_id = "+listbean.get(i).getId());
        startActivity(intent);
    }


    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Same reset as onResume, then page 1 is fetched directly rather than through getData, so
        // loading() is not called over the pull-down animation.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.Store_order(getActivity(), "1", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-待处理： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    listbean = root.getList();
                    // As in getData: the placeholder when empty, and the adapter replaced either way.
                    rl_no.setVisibility(listbean.size() == 0 ? View.VISIBLE : View.GONE);
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                    listview.setAdapter(storeOrderAdapter);
                    // endRefreshing runs in both branches; without it the pull-down header would
                    // stay open.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });

    }

    // 上拉更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with page 1 shown this requests page 2; if rows come back page becomes 2
        // and the next pull asks for 3, and if none come back page stays 1.
        number = page + 1;

        HttpUtil.Store_order(getActivity(), "1", String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 订单-待处理 =" + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    data_list = root.getList();
                    if (data_list.size() == 0) {
                        // An empty page marks the end: the label changes and the image hides until
                        // a refresh or onResume restores them.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // Appends to the list the adapter holds. Without a first page yet, this
                        // page starts the list.
                        rl_no.setVisibility(View.GONE);
                        if (storeOrderAdapter == null) {
                            listbean = data_list;
                            storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                            listview.setAdapter(storeOrderAdapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        // Needed in both branches because addAll changes the list the adapter
                        // already holds without telling it.
                        storeOrderAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    mRefreshLayout.endLoadingMore();
                }

            }
        });

        // Returning true keeps the layout in its loading-more state; each branch of the callback
        // ends it with endLoadingMore.
        return true;
    }
}
