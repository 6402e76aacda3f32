/*
 * Shows another order tab, fetched from HttpUtil.driverOrderlist with the argument "1" and drawn
 * through DriverOrderAdapter. onCreateView binds the views, registers the listeners and starts the
 * first fetch. onRefresh runs the same fetch again and then reports completion to the
 * pull-to-refresh layout. The reply handler both shows and hides the empty view, and it clears or
 * replaces the adapter, so the screen follows the latest reply even after an earlier one. The
 * nested upDataTask holds an append path: it adds a further reply's items to listbean, notifies
 * the adapter and moves the shared page counter forward.
 */
package com.zaldadex.yb.myProfession.driverSchool.fragment;

import android.os.AsyncTask;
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

public class FragmentDriverOrder2 extends Fragment implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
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
        View view = inflater.inflate(R.layout.fragment_driver_order2, null);
        tv_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        ptrl= (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        // The first load passes "1" as the page argument, and onRefresh passes the same value.
        getdata("1");
        return view;
    }

    /**
     * Because this field is static, every instance of this fragment shares one counter, and it
     * keeps its value as long as the class stays loaded.
     */
    private static int page = 1;
    /**
     * Holds the next page number while an append request is in flight, and is copied into page
     * only after that request succeeds.
     */
    private int number;
    private List<ListBean> data_list1;
    private void getdata(String page) {
        listbean = new ArrayList<>();
        HttpUtil.driverOrderlist(getActivity(),"1", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","驾校订单-待确认 ： "+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")){
                    listbean = roots.getList();
                    // An empty list shows the empty view and clears the list's adapter.
                    if (listbean.size()==0){
                        tv_no.setVisibility(View.VISIBLE);
                        mamager_list.setAdapter(null);
                    }else {
                        // Hiding the empty view matters on refresh, because an earlier reply may
                        // have been empty and shown it.
                        tv_no.setVisibility(View.GONE);
                        adapter = new DriverOrderAdapter(getActivity(),listbean);
                        mamager_list.setAdapter(adapter);
                    }

                }
            }
        });
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getdata("1");
        // Calls refreshFinish right after getdata returns, rather than from inside the reply
        // listener.
        ptrl.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    private class upDataTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Computes the candidate page first so that page only advances on success; for
            // example, page 1 gives number 2, and page becomes 2 only after a non-empty reply.
            number = page + 1;
            data_list1 = new ArrayList<>();
            HttpUtil.driverOrderlist(getActivity(),"1", new HttpUtil.KWiListener() {

                @Override
                public void onResult(int ret, Object msg) {
                    gson = new Gson();
                    jsonString = msg.toString();
                    Log.d("tag","加载 - 付款 ="+jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    if (result.equals("0")){
                        data_list1 = roots.getList();
                        // An empty reply returns early, so loadmoreFinish is not called and page
                        // keeps its old value.
                        if (data_list1.size()==0){
                            return;
                        }else {
                            // This needs adapter to have been built by an earlier non-empty
                            // getdata reply, because notifyDataSetChanged is called on it next.
                            listbean.addAll(data_list1);
                            adapter.notifyDataSetChanged();
                            ptrl.loadmoreFinish(0);
                            page = number;
                        }
                    }
                }
            });
            // The result comes back through the listener above; this return value carries nothing.
            return null;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
