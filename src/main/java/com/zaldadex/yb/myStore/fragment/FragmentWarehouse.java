/*
 * Lists goods from HttpUtil.goodsmanage with "0" as its first argument and 10 rows per page, in a
 * lazily loaded fragment with pull-down refresh and pull-up load-more. setEvent binds the list,
 * placeholder and refresh layout that every callback uses afterwards, and lazyInit fetches page 1.
 * Responses are parsed by Gson into Root, and only result code "0" changes anything. Refresh
 * rebuilds the adapter from page 1. Load-more fetches page+1 and appends it to listbean, the list
 * behind storeAdapter, while page tracks the last page appended.
 */
package com.zaldadex.yb.myStore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.StoreManageAdapter;
import com.zaldadex.yb.baise.CommonLazyLoadFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

public class FragmentWarehouse extends CommonLazyLoadFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mamager_list;
    private StoreManageAdapter storeAdapter;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    /**
     * List given to storeAdapter; load-more adds rows into it, while refresh replaces it along
     * with a new adapter.
     */
    private List<ListBean> listbean;
    /**
     * Last page appended; reset to 1 by refresh and advanced only by a non-empty load-more.
     */
    private int page=1;
    /**
     * Page asked for by the current load-more, copied to page once it arrives with rows.
     */
    private int number;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Rows of the latest load-more page, kept apart so an empty page leaves listbean alone.
     */
    private List<ListBean> data_list;
    private RelativeLayout rl_no;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse;
    }
    @Override
    public void setEvent(View view) {
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // 设置正在加载更多时的文本
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Placeholder shown when page 1 has no rows.
        rl_no= (RelativeLayout) view.findViewById(R.id.rl_no);
    }
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        getData("1");
    }
    /**
     * Unlike refresh, an empty first page shows the placeholder but sets no adapter. storeAdapter
     * stays null until a refresh or a non-empty load-more creates one. No loading indicator is
     * used, and a code other than "0" changes nothing.
     */
    private void getData(String page) {
        HttpUtil.goodsmanage(getActivity(), "0", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                 gson = new Gson();
                Log.d("tag", " 仓库中： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    if (listbean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                    }
                }
            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset so the following load-more asks for page 2.
        page=1;
        // Clear the "没有更多数据" end state an empty load-more page leaves.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();  //显示加载更多图片
        mDefineBAGRefreshWithLoadView. updateLoadingMoreText("加载更多");
        HttpUtil.goodsmanage(getActivity(), "0", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 仓库中： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    // An empty page 1 still gets an adapter here, so a later load-more appends to
                    // this empty list instead of creating a new one.
                    if (listbean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                    }
                    // The refresh indicator is closed in both result branches.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }
    //上拉
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with page 3 appended this asks for page 4; if page 4 is empty the end text
        // shows and page stays 3, so the next pull asks for 4 again.
        number=page+1;
        HttpUtil.goodsmanage(getActivity(), "0", String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 仓库中 ="+ jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    if (data_list.size() == 0) {
                        // An empty page marks the end of the data until the next refresh restores
                        // the text and image.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // The new rows are appended to the list that backs storeAdapter, then the
                        // adapter is notified. Without an adapter (an empty or missing first
                        // page), this page starts the list.
                        if (storeAdapter == null) {
                            listbean = data_list;
                            storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                            mamager_list.setAdapter(storeAdapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        storeAdapter.notifyDataSetChanged();
                        // Page moves forward only here, after the rows are in the list.
                        page=number;
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // True tells BGARefreshLayout a load-more is under way; each branch of the callback closes
        // it with endLoadingMore.
        return true;
    }
}
