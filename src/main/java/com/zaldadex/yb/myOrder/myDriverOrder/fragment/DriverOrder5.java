/*
 * Fragment that fetches one list of orders from HttpUtil.driverlist and shows it in a
 * pull-to-refresh ListView, or shows the rl_no view when the list is empty. onCreateView binds the
 * views and starts the first request, and each pull-down refresh sends the same request again. The
 * callback parses the reply with Gson into Root. Only when the result code is "0" does it rebuild
 * the adapter from Root.getList(), so the list, adapter and empty view are shared state rewritten
 * on every successful reply.
 */
package com.zaldadex.yb.myOrder.myDriverOrder.fragment;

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
import com.zaldadex.yb.adapter.DriverBuyerOrderAdapter;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DriverOrder5 extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener {
    private String result;
    private String jsonString;
    private Gson gson;
    private Root roots;
    private ListView mamager_list;
    private List<ListBean> listbean;
    private DriverBuyerOrderAdapter adapter;
    private PullToRefreshLayout ptrl;
    private RelativeLayout rl_no;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_driver_order5, null);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        getdata();
        return view;
    }

    private void getdata() {
        // Reset before each request, and the callback replaces it with the server's list, so old
        // rows survive only through the current adapter.
        listbean = new ArrayList<ListBean>();
        // The fixed "4" argument is passed straight to driverlist, and the reply arrives later in
        // onResult, after getdata has returned.
        HttpUtil.driverlist(getActivity(), "4", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校买家订单-待评价 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any other result code leaves the list, adapter and rl_no as they were, with no
                // message to the user.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // An empty server list shows rl_no and clears the adapter.
                    if (listbean.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                        mamager_list.setAdapter(null);
                    }else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new DriverBuyerOrderAdapter(getActivity(), listbean);
                        mamager_list .setAdapter(adapter);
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
        // Reloads the list; the header closes at once, as in FragmentDriverOrder2.
        getdata();
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // driverlist answers the whole list in one page, so there is nothing more to load.
        pullToRefreshLayout.loadmoreFinish(0);
    }
}
