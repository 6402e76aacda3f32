/*
 * Shows a paged list of store orders fetched through HttpUtil.Store_order with the fixed first
 * argument "3", using a pull-to-refresh layout. onCreateView makes the fragment the layout's
 * delegate and loads page 1 through getData. Pull-down refresh reloads page 1 and swaps in a fresh
 * adapter, and pull-up load-more fetches page+1 and appends to listbean. The callbacks share page,
 * listbean and storeOrderAdapter: page drops back to 1 on refresh and moves forward only when a
 * load-more returns rows.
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

public class FragmentOrder_tuikuan extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private BGARefreshLayout mRefreshLayout;
    /**
     * Highest page loaded with rows; the next load-more asks for one more than this.
     */
    private int page=1;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private ListView listview;
    /**
     * The adapter's backing list; load-more adds rows to it in place, so it has to be the list the
     * current adapter holds.
     */
    private List<ListBean> listbean;
    /**
     * Stays null while no rows have been shown; load-more uses that to decide whether to build the
     * adapter.
     */
    private StoreOrderAdapter storeOrderAdapter;
    private RelativeLayout rl_no;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Rows from the most recent load-more response only.
     */
    private List<ListBean> data_list;
    private int number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order3, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        // Without this delegate the layout would not call the refresh and load-more methods below.
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        listview=(ListView)view.findViewById(R.id.list);
        rl_no=(RelativeLayout)view.findViewById(R.id.rl_no);
        // First load of page 1, repeated each time the view is created.
        getData("1");
        return view;
    }

    /**
     * The page parameter shadows the field, leaving the field untouched. The loading indicator is
     * dismissed for both success and failure codes. An empty successful first page only shows
     * rl_no, with no adapter set.
     */
    private void getData(String page) {
        loading("");
        HttpUtil.Store_order(getActivity(), "3", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-退款单： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Only result code "0" counts as success.
                if (result.equals("0")) {
                    listbean = root.getList();
                    if (listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                        listview.setAdapter(storeOrderAdapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Set before the request, so a load-more that follows starts again from page 2.
        page=1;
        // Undoes the end-of-data footer state that an empty load-more page may have left.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.Store_order(getActivity(), "3", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-待退款： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    // The empty view follows the row count here in both directions, unlike in
                    // getData.
                    if (listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        rl_no.setVisibility(View.GONE);
                    }
                    // The old adapter is replaced even when the list is empty, keeping listbean
                    // tied to the adapter for later appends.
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                    listview.setAdapter(storeOrderAdapter);
                    storeOrderAdapter.notifyDataSetChanged();
                }
                // Runs on every result code, so the refresh header always closes.
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with page at 1 after the first load, this asks for "2".
        number=page+1;
        HttpUtil.Store_order(getActivity(), "3", number+"", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","加载 - 订单-待退款 ="+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result=root.getResult().getResultCode();
                if (result.equals("0")){
                    data_list = root.getList();
                    // No rows means the end of the data: the footer shows the end text and hides
                    // its image, and page stays the same, so another pull repeats this number.
                    if (data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        // Null when the first page came back empty; this page then becomes the
                        // list and the empty view is hidden.
                        if (storeOrderAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list;
                            storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                            listview.setAdapter(storeOrderAdapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        storeOrderAdapter.notifyDataSetChanged();
                        // Moved forward only after rows arrive, so an empty or failed request is
                        // retried at the same number.
                        page=number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // True tells BGARefreshLayout the load-more is in progress; each branch of the callback
        // ends it with endLoadingMore.
        return true;
    }
}
