/*
 * Shows a paged list of goods from HttpUtil.goodsmanage in a lazily loaded fragment, always
 * passing "1" as the first argument and 10 rows per page. getLayoutId and setEvent supply the
 * layout and bind the views that every response callback uses, and lazyInit fetches page 1. Each
 * response is parsed by Gson into Root, and only result code "0" changes the list. Pull-down
 * refresh rebuilds the adapter from page 1. Pull-up load-more fetches page+1 and appends it to
 * listbean, with page tracking the last page appended.
 */
package com.zaldadex.yb.myStore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.StoreManageAdapter;
import com.zaldadex.yb.baise.CommonLazyLoadFragment;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.HashMap;
import java.util.List;

public class FragmentSell extends CommonLazyLoadFragment implements AdapterView.OnItemClickListener, View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{
    private List<HashMap<String, Object>> mData;
    private ListView mamager_list;
    private StoreManageAdapter storeAdapter;
    private Gson gson;
    private String jsonString;
    private Root root;
    private TextView treasure;
    private String result;
    /**
     * List given to storeAdapter; load-more adds rows into it, while getData and refresh replace
     * it together with a new adapter.
     */
    private List<ListBean> listbean;
    private RelativeLayout rl_no;
    /**
     * Last page number appended to the list; refresh resets it to 1 and only a non-empty load-more
     * advances it.
     */
    private int page=1;
    /**
     * Page asked for by the current load-more; copied to page once that page arrives with rows.
     */
    private int number;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Rows of the latest load-more page, kept apart from listbean so an empty page leaves the
     * shown list unchanged.
     */
    private List<ListBean> data_list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell;
    }
    @Override
    public void setEvent(View view) {
        mamager_list= (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        // This holder draws both indicators; its load-more text and image are switched to the end
        // state when pages run out and restored on refresh.
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // 设置正在加载更多时的文本
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Placeholder shown when the first page has no rows.
        rl_no= (RelativeLayout) view.findViewById(R.id.rl_no);
    }
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        getData("1");
    }

    /**
     * The page parameter shadows the page field, which this method leaves unchanged. A loading
     * indicator is shown first and dismissed in both result branches, so a non-"0" code only
     * closes it and keeps the current list.
     */
    private void getData(String page) {
        this.loading("");
        HttpUtil.goodsmanage(getActivity(), "1", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 出售中： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    // An empty first page shows rl_no over an adapter on the empty list, so
                    // load-more can append to it.
                    if (listbean.size() == 0) {
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                       rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }
    //下拉
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset so that the next load-more asks for page 2.
        page=1;
        // Undo the "没有更多数据" end state that an empty load-more page sets.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();  //显示加载更多图片
        mDefineBAGRefreshWithLoadView. updateLoadingMoreText("加载更多");
        // Same request and parsing as getData with page 1, but the refresh indicator is closed
        // instead of the loading dialog.
        HttpUtil.goodsmanage(getActivity(), "1", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 出售中： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    if (listbean.size() == 0) {
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        storeAdapter = new StoreManageAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                        rl_no.setVisibility(View.GONE);
                    }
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
        // Example: with page 1 shown this asks for page 2; if page 2 has rows, page becomes 2 and
        // the next pull asks for 3. An empty or failed page leaves page as it was, so the same
        // page is asked for again.
        number=page+1;
        HttpUtil.goodsmanage(getActivity(), "1", String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 出售中 ="+ jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    if (data_list.size() == 0) {
                        // An empty page marks the end of the data; the next refresh restores this
                        // text and image.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // Covers an empty first page: as soon as rows arrive, the placeholder goes
                        // away.
                        rl_no.setVisibility(View.GONE);
                        // Rows are appended to listbean, the list given to the adapter, and then
                        // the adapter is notified. Without a first page yet, this page starts the
                        // list.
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
