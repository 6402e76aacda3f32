/*
 * Shows the driving-school order tab that HttpUtil.driverOrderlist returns for the argument "2".
 * onCreateView binds the list, the empty view and the pull-to-refresh layout, sends callbacks to
 * this fragment, and fetches once. The reply listener parses the text with Gson into a Root and
 * reads its result code. A code of "0" with an empty list shows the empty view, and with items it
 * installs a new DriverOrderAdapter. The click, refresh and load-more handlers have empty bodies,
 * so pulling the list does not fetch again.
 */
package com.zaldadex.yb.myProfession.driverSchool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.DriverOrderAdapter;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentDriverOrder3 extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener {
    private RelativeLayout tv_no;
    private ListView mamager_list;
    private DriverOrderAdapter adapter;
    private PullToRefreshLayout ptrl;
    private Gson gson;
    private Root roots;

    private String result;
    private String jsonString;
    private List<ListBean> listbean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_order3, null);
        tv_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        ptrl= (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        // The fetch runs after the views are bound, because the listener writes straight to tv_no
        // and mamager_list.
        getdata();
        return view;
    }

    private void getdata() {
        // Starts empty, and is replaced by the parsed list only when the code is "0".
        listbean = new ArrayList<>();
        HttpUtil.driverOrderlist(getActivity(), "2", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","驾校订单-未付款 ： "+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // A reply with any other code leaves both the empty view and the list untouched.
                if (result.equals("0")){
                    listbean = roots.getList();
                    // Nothing in this class sets the empty view back to hidden.
                    if (listbean.size()==0){
                        tv_no.setVisibility(View.VISIBLE);
                    }else {
                        adapter = new DriverOrderAdapter(getActivity(),listbean);
                        mamager_list.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

}
