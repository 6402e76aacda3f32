/*
 * Shows a paged list of store orders inside a pull-to-refresh layout, fetched through
 * HttpUtil.Store_order with the fixed first argument "5". onCreateView makes this fragment the
 * layout's delegate and loads page 1 through getData, which either fills the ListView or shows the
 * empty view rl_no. A pull-down refresh asks for page 1 again and replaces the adapter. A pull-up
 * load-more asks for page+1 and appends the rows to listbean. The three callbacks share page,
 * listbean and storeOrderAdapter: refresh resets page to 1, and load-more advances it only when a
 * non-empty page arrives.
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

public class FragmentOrder_guanbi extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private BGARefreshLayout mRefreshLayout;
    /**
     * Last page that loaded with rows; load-more requests page+1 and refresh resets it to 1.
     */
    private int page=1;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private ListView listview;
    /**
     * Backing list of the current adapter; load-more appends into it in place, so it has to stay
     * the same list the adapter was built over.
     */
    private List<ListBean> listbean;
    /**
     * Null until a non-empty first page or a load-more creates it; load-more tests it to choose
     * between building an adapter and appending.
     */
    private StoreOrderAdapter storeOrderAdapter;
    private RelativeLayout rl_no;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private List<ListBean> data_list;
    /**
     * Page requested by the pending load-more; it is copied into page only once that page returns
     * rows.
     */
    private int number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order5, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        // Registering the delegate makes the layout call the refresh and load-more callbacks
        // below.
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(), true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        // The footer starts with the load-more prompt; an empty load-more page swaps it for the
        // end-of-data text, and refresh restores it.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        listview=(ListView)view.findViewById(R.id.list);
        rl_no=(RelativeLayout)view.findViewById(R.id.rl_no);
        // Initial load of page 1, run each time the view is created.
        getData("1");
        return view;
    }

    /**
     * The page parameter shadows the field, so this method never changes the page field. It shows
     * the loading indicator from BaseFragment and dismisses it for any result code. On code "0"
     * with no rows it only shows rl_no and leaves the adapter null; otherwise it builds a new
     * StoreOrderAdapter over the returned list.
     */
    private void getData(String page) {
        loading("");
        HttpUtil.Store_order(getActivity(), "5", page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-已关闭： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // "0" is the only code treated as success; any other code just dismisses the
                // indicator.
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
        // Reset before the request so that the next load-more continues from page 2.
        page=1;
        // Restores the footer image and prompt after an earlier empty load-more switched them to
        // the end-of-data state.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.Store_order(getActivity(), "5", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-已关闭： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = root.getList();
                    // Unlike getData, refresh also hides rl_no when rows arrive, which clears an
                    // earlier empty state.
                    if (listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        rl_no.setVisibility(View.GONE);
                    }
                    // A new adapter is built even for an empty list, so listbean is again the
                    // adapter's own list for later appends.
                    storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                    listview.setAdapter(storeOrderAdapter);
                    storeOrderAdapter.notifyDataSetChanged();
                }
                // Called on every result code, so the refresh header always closes.
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after pages 1 and 2 have loaded, page is 2, so this request asks for "3".
        number=page+1;
        HttpUtil.Store_order(getActivity(), "5", number+"", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","加载 - 订单-已关闭 ="+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result=root.getResult().getResultCode();
                if (result.equals("0")){
                    data_list = root.getList();
                    // An empty page marks the end: the footer text changes and its image hides,
                    // and page is not advanced, so the next pull asks for the same number.
                    if (data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        // The adapter is still null when the first page was empty; this page then
                        // becomes the list, and rl_no is hidden.
                        if (storeOrderAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list;
                            storeOrderAdapter = new StoreOrderAdapter(getActivity(), listbean);
                            listview.setAdapter(storeOrderAdapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        storeOrderAdapter.notifyDataSetChanged();
                        // Advanced only after rows arrive, so an empty or failed request is
                        // retried with the same number.
                        page=number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    // Any code other than "0" only closes the footer and leaves page unchanged.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells BGARefreshLayout that loading more has started; every branch of the
        // callback closes it with endLoadingMore.
        return true;
    }
}
