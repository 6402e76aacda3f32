/*
 * Lists driving-school orders of type "3" on page 3 of MyDriverOrder's pager. onCreateView binds
 * the list, rl_no and the pull-to-refresh container and then calls getdata. The driverlist
 * callback parses the reply into a Root with Gson and acts only on result code "0". On that code
 * it shows either the list through a new adapter or the rl_no placeholder. Pulling down calls
 * getdata again to reload.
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

/*驾校订单-待学习*/
public class DriverOrder4 extends Fragment  implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener {
    private ListView mamager_list;
    private RelativeLayout rl_no;
    private PullToRefreshLayout ptrl;
    /**
     * The latest reply is held in these four fields, and every callback overwrites them.
     */
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    /**
     * Reset to empty for each request, then replaced by the server list when the code is "0".
     */
    private List<ListBean> listbean;
    private DriverBuyerOrderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_order4, null);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        ptrl = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        // ptrl delivers both its refresh and load-more callbacks here.
        ptrl.setOnRefreshListener(this);

        // A fetch starts every time the view is created, so recreating the view reloads the list.
        getdata();
        return view;
    }

    private void getdata() {
        listbean = new ArrayList<>();
        // Order type "3" is sent for this page, and the callback ignores ret.
        HttpUtil.driverlist(getActivity(), "3", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                // The reply text is parsed into a Root. If the result code is not "0", the list
                // and rl_no stay as they were.
                jsonString = msg.toString();
                Log.d("tag", "驾校买家订单-待学习 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // An empty list shows rl_no and clears the adapter. A non-empty list hides
                    // rl_no and gets a new adapter on each response.
                    if (listbean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                        mamager_list.setAdapter(null);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new DriverBuyerOrderAdapter(getActivity(), listbean);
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
