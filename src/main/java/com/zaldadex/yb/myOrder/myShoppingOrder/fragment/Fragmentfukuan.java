/*
 * Shows a paged list of orders fetched with HttpUtil.list (first argument 1, page size "10"), with
 * pull-to-refresh and load-more handled through BGARefreshLayout. The first page is requested by
 * onCreateView through getOrder, which shows a loading indicator. It is requested again in
 * onResume and on refresh, and both reset page to 1. Load-more asks for page + 1 and appends the
 * rows to listbean. Every callback parses the response into Root with Gson and only changes the
 * list when the result code is "0". listbean and orderAdapter are shared by all callbacks, and
 * item clicks index listbean by position, so listbean must stay the list the adapter shows.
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
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.List;

/**
 * 待付款
 */
public class Fragmentfukuan extends BaseFragment implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

    private Gson gson;
    private String jsonString;
    /**
     * Result code of the most recent response; each callback overwrites it, as it does gson,
     * jsonString and roots.
     */
    private String result;
    private List<HashMap<String,Object>> mData;
    private ListView fukuan_list;
    private ImageView search;
    private RelativeLayout rl_no;
    private List<DetailBean> detailBeen;
    private Root roots;
    /**
     * Rows behind the current adapter; replaced by first-page fetches, appended to in place by
     * load-more.
     */
    private List<ListBean> listbean;
    /**
     * Last page number that returned rows; load-more builds the next request from it.
     */
    private int page = 1;

    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    /**
     * Rows of the most recent load-more response, kept apart so an empty page can be detected
     * before anything is appended.
     */
    private List<ListBean> data_list1;
    /**
     * Candidate next page; copied into page only after that page returns rows.
     */
    private  int number;
    private TextView gaijia;

    /**
     * Stays null until a fetch installs an adapter; load-more checks this to decide between
     * creating an adapter and appending.
     */
    private OrderAdapter orderAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout params are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_fukuan, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);

        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(getActivity(),true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        fukuan_list = ((ListView) view.findViewById(R.id.fukuan_list));
        fukuan_list.setOnItemClickListener(this);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        // The request is asynchronous, so the view is returned before any rows arrive.
        getOrder("1");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here keeps load-more counting from page 1 after the list is rebuilt below.
        page = 1;
        HttpUtil.list(getActivity(), 1, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","待付款 =" +jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result=roots.getResult().getResultCode();
                // Any code other than "0" leaves the current adapter and rows in place and only
                // shows the empty view.
                if(result.equals("0")){
                    listbean = roots.getList();
                    // As in the refresh, an empty result here still installs an adapter over the
                    // empty list, so rows from an earlier fetch are cleared.
                    if(listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                        orderAdapter = new OrderAdapter(getActivity(),listbean);
                        fukuan_list.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                    }else{
                        rl_no.setVisibility(View.GONE);
                        orderAdapter =  new OrderAdapter(getActivity(),listbean);
                        fukuan_list.setAdapter(orderAdapter);
                    }
                    dismissLoading();

                }else{
                    dismissLoading();
                    rl_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getOrder(String page){
        loading("正在加载");
        HttpUtil.list(getActivity(), 1, page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "待付款 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // Unlike onResume and refresh, an empty first page here shows the empty view
                    // but leaves any earlier adapter attached.
                    if(listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else{
                        rl_no.setVisibility(View.GONE);
                        orderAdapter =  new OrderAdapter(getActivity(),listbean);
                        fukuan_list.setAdapter(orderAdapter);
                    }
                    dismissLoading();

                }else{

                    dismissLoading();
                    rl_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommodityInfo.class);

        intent.putExtra("id",1);
        // Only the first detail entry of the tapped order supplies the goods id and type.
        intent.putExtra("goods_id",listbean.get(position).getDetail().get(0).getGoods_id());
        intent.putExtra("type",listbean.get(position).getDetail().get(0).getType());
        // A group id of "0" sends "spentMoney"; any other value sends "group_buy".
        if(listbean.get(position).getGroup_id().equals("0")){
            intent.putExtra("money_type","spentMoney");
        }else{
            intent.putExtra("money_type","group_buy");
        }
        startActivity(intent);
    }

    /**
     * 待付款 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starting again from page 1 means the next load-more asks for page 2.
        page = 1;
              /* 刷新时底部显示更多操作 */
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.list(getActivity(), 1, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "发货刷新 =" + jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result=roots.getResult().getResultCode();
                if(result.equals("0")){
                    listbean = roots.getList();
                    // An empty refresh installs an adapter over the empty list and shows the empty
                    // view.
                    if(listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                        orderAdapter = new OrderAdapter(getActivity(),listbean);
                        fukuan_list.setAdapter(orderAdapter);
                    }else{
                        rl_no.setVisibility(View.GONE);
                        orderAdapter =  new OrderAdapter(getActivity(),listbean);
                        fukuan_list.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                    }
                    // Refreshing must be ended on both branches, or the header stays in its
                    // refreshing state.
                    mRefreshLayout.endRefreshing();
                }else {
                    mRefreshLayout.endRefreshing();
                    rl_no.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 待付款 加载更多
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after two successful load-mores page is 3, so this requests "4". page only
        // moves to 4 if that page has rows.
        number = page + 1;
        HttpUtil.list(getActivity(), 1, String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 付款 =" + jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result=roots.getResult().getResultCode();
                if(result.equals("0")){
                    data_list1 = roots.getList();
                    // An empty page keeps page unchanged, so the next pull asks for the same page
                    // again.
                    if(data_list1.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        // With no adapter yet, the new page becomes the whole list.
                        if (orderAdapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list1;
                            orderAdapter = new OrderAdapter(getActivity(), listbean);
                            fukuan_list.setAdapter(orderAdapter);
                        } else {
                            // Appends into the list the current adapter was built over, so the
                            // notify below shows the added rows without a new adapter.
                            listbean.addAll(data_list1);
                        }
                        orderAdapter.notifyDataSetChanged();
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                }else{
                    // A non-"0" result only stops the footer; page stays the same for a retry.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true keeps the layout in its loading-more state until endLoadingMore is called
        // in the callback.
        return true;
    }
}
