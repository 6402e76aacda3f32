/*
 * Lists store orders page by page from HttpUtil.Store_order with the fixed first argument "4",
 * inside a BGARefreshLayout. The first page is loaded in onCreateView through getData. Pulling
 * down replaces the list with page 1 under a new adapter, and pulling up requests the next page
 * and appends it to the adapter's list. page, listbean and storeOrderAdapter are shared state:
 * refresh resets page to 1, load-more raises it only after a page with rows, and appends depend on
 * listbean being the adapter's own list.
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

public class FragmentOrder_wancheng extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    /**
     * Number of the last page that came back with rows.
     */
    private int page = 1;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private ListView listview;
    /**
     * List the adapter displays; load-more appends to it directly, so replacing it without a new
     * adapter would leave new rows unseen.
     */
    private List<ListBean> listbean;
    /**
     * Null until rows first arrive, whether from getData or load-more.
     */
    private StoreOrderAdapter storeOrderAdapter;
    private RelativeLayout rl_no;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private List<ListBean> data_list;
    /**
     * Page number of the load-more in flight, which becomes page once its rows arrive.
     */
    private int number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order4, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        // Connects the layout's pull gestures to the delegate methods below.
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // Footer prompt set up front; load-more changes it at the end of the data, and refresh
        // sets it back.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        listview = (ListView) view.findViewById(R.id.list);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        getData("1");
        return view;

    }

    /**
     * The page parameter shadows the field, so the field stays unchanged. The loading indicator
     * closes on every result code. With code "0" and no rows, only rl_no is shown, and the adapter
     * stays null for load-more to create.
     */
    private void getData(String page) {
        loading("");
        HttpUtil.Store_order(getActivity(), "4", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-已完成： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Success is result code "0" only; otherwise only the indicator is dismissed.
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
        // Reset first so the next load-more requests page 2.
        page=1;
        // Brings back the footer image and prompt in case an empty load-more had hidden them.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.Store_order(getActivity(), "4", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-已完成： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    if (listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        // Hides the empty view left by an earlier empty result once rows return.
                        rl_no.setVisibility(View.GONE);
                    }
                    // A new adapter is built even when the list is empty, so later appends go into
                    // the list it shows.
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                    listview.setAdapter(storeOrderAdapter);
                    storeOrderAdapter.notifyDataSetChanged();
                }
                // Runs for success and failure alike, so the header never stays open.
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: page 3 loaded leaves page at 3, so this requests "4".
        number=page+1;
        HttpUtil.Store_order(getActivity(), "4", number+"", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","加载 - 订单-已完成 ="+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result=root.getResult().getResultCode();
                if (result.equals("0")){
                    data_list = root.getList();
                    // No rows ends paging: the footer shows the end text and hides its image, and
                    // page is kept, so the next pull repeats the same request.
                    if (data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        // Only null if nothing has been shown yet; this page then starts the list
                        // and hides rl_no.
                        if (storeOrderAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list;
                            storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                            listview.setAdapter(storeOrderAdapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        storeOrderAdapter.notifyDataSetChanged();
                        // Moved forward only after rows arrive, so an empty or failed page is
                        // asked for again.
                        page=number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // A failure code only closes the footer.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true keeps BGARefreshLayout in its loading-more state until the callback calls
        // endLoadingMore.
        return true;
    }
}
