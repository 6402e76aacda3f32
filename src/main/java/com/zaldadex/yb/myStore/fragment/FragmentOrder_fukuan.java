/*
 * Shows the store's awaiting-payment orders in a pull-to-refresh ListView, ten per page, requested
 * through HttpUtil.Store_order with list code "2" where the pending tab uses "1". getData runs
 * once from onCreateView, and the pull-down handler reloads page 1; both build a new adapter over
 * the returned listbean. The pull-up handler requests page + 1 and appends to that same listbean,
 * advancing page only when rows come back. Rows have no click handling here.
 */
package com.zaldadex.yb.myStore.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.StoreOrderAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

/**
 *  待付款
 */
public class FragmentOrder_fukuan extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Root root;
    private StoreOrderAdapter storeOrderAdapter;
    private String jsonString,result;
    private Gson gson;
    private ListView listview;
    /**
     * listbean is the list the adapter wraps; data_list is only the latest load-more page before
     * it is appended.
     */
    private List<ListBean> listbean, data_list;
    /**
     * page is the last page shown; number is the page a pending load-more asked for.
     */
    private int page = 1, number;
    private BGARefreshLayout mRefreshLayout; // 刷新
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private RelativeLayout rl_no;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order2, null);


        mRefreshLayout = view.findViewById(R.id.rl_recyclerview_refresh);
        // Setting the delegate lets the layout call the two handlers below on pull-down and
        // pull-up.
        mRefreshLayout.setDelegate(this);

        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多时的视图
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(),true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");


        listview = view.findViewById(R.id.list);

        rl_no = view.findViewById(R.id.rl_no);

        // This class loads the first page here and otherwise reloads only on pull-down.
        getData("1");


        return view;
    }


    // 获取待付款
    private void getData(String page){
        loading("");
        // After the context come the list code, the page number as text and the page size.
        HttpUtil.Store_order(getActivity(), "2", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-为付款： " + jsonString);
                root = gson.fromJson(jsonString,Root.class);
                // Only result code "0" changes the list; the loading indicator is dismissed either
                // way.
                result = root.getResult().getResultCode();

                if(result.equals("0")){
                    listbean = root.getList();
                    // The adapter wraps listbean itself, even when empty, so load-more can append
                    // to that list and just notify.
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(),listbean);
                    listview.setAdapter(storeOrderAdapter);
                    if(listbean.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                    }

                    dismissLoading();
                }else{
                    dismissLoading();
                }
            }
        });
    }


    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page, the image and the label clears any "no more data" state left by an
        // earlier load-more, so pull-up resumes at page 2.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.Store_order(getActivity(), "2", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-待付款： " + jsonString);
                root = gson.fromJson(jsonString,Root.class);
                result = root.getResult().getResultCode();

                if(result.equals("0")){
                    listbean = root.getList();
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(),listbean);
                    listview.setAdapter(storeOrderAdapter);
                    // Unlike getData, this branch also hides the placeholder when rows return.
                    if(listbean.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else{
                        rl_no.setVisibility(View.GONE);
                        storeOrderAdapter.notifyDataSetChanged();
                    }
                }
                // endRefreshing sits outside the result check, so the header closes on failure
                // too.
                mRefreshLayout.endRefreshing();
            }
        });

    }

    // 上拉更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // With page 3 shown this asks for page 4; page becomes 4 only if rows come back, otherwise
        // it stays 3 and the end label is shown.
        number = page + 1;

        HttpUtil.Store_order(getActivity(), "2", String.valueOf(number),"10",  new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 订单-待付款 =" + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();

                if (result.equals("0")) {
                    data_list = root.getList();
                    // An empty page marks the end: the label and hidden image stay until a
                    // pull-down refresh restores them.
                    if (data_list.size() == 0) {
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
                        // addAll changed the list behind the adapter, so it must be told to
                        // redraw.
                        storeOrderAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    mRefreshLayout.endLoadingMore();
                }

            }
        });

        // Returning true keeps the layout in its loading-more state until a branch of the callback
        // calls endLoadingMore.
        return true;
    }
}
