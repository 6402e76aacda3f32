/*
 * Loads one list from HttpUtil.driverList and shows it in a ListView, or shows tv_no when the list
 * comes back empty. onCreateView binds the views and sets the fragment as the item-click and
 * pull-to-refresh listener, then calls getData once. The request callback parses the JSON with
 * Gson into Root. Only a result code of "0" changes the screen. It then either reveals tv_no or
 * attaches a new CourseAdapter over the returned list. The refresh, load-more and item-click
 * callbacks have empty bodies, so no later reload happens from this code.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CourseAdapter;
import com.zaldadex.yb.adapter.DriverManagerAdapter;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 驾校 - 仓库
* */
public class Fragment_DriverManager2 extends Fragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView tv_no;
    private TextView treasure;
    private ListView mamager_list;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private DriverManagerAdapter adapter;
    private List<ListBean> listbean;
    private CourseAdapter storeAdapter;
    private PullToRefreshLayout ptrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's XML layout parameters are not applied against the
        // container; the view is returned and attached by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_driver2, null);
        mamager_list = (ListView) view.findViewById(R.id.mamager_list);
        mamager_list.setOnItemClickListener(this);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        // Runs after every view is bound, because the asynchronous callback writes to tv_no and
        // mamager_list. A recreated view issues a new request.
        getData();
        return view;
    }

    /*
        * 获取数据
        * */
    private void getData() {
        // Starts as an empty list so listbean is never null before the response; a successful
        // response replaces it with the parsed list.
        listbean = new ArrayList<>();
        // The "0" argument is passed unchanged to HttpUtil.driverList; the listener receives the
        // response body as msg, which is read through toString().
        HttpUtil.driverList(getActivity(), "0", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int msgCode, Object msg) {
                /*
                * 获取 json 数据
                * */
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校-仓库 ： " + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any other result code leaves the list and tv_no as they were, whether from the
                // layout or from an earlier response.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    // On an empty list only tv_no is shown; no adapter is attached, so the
                    // ListView keeps whatever it showed before.
                    if (listbean.size() == 0) {
                        tv_no.setVisibility(View.VISIBLE);
                    } else {
                        // Courses off sale can be deleted: CourseAdapter's 删除 takes one down
                        // for good, as the shop's warehouse does with goods.
                        storeAdapter = new CourseAdapter(getActivity(), listbean);
                        mamager_list.setAdapter(storeAdapter);
                    }
                }

            }
        });

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

}
