/*
 * Shows a list fetched through HttpUtil.diremployee, twelve rows per request and filtered by the
 * text in the mobile field, with a search button, pull-to-refresh and load-more. getData runs on
 * start, on search and on refresh. It reads the field into mobileNumber, resets to page 1 and
 * replaces the adapter with the reply's rows. Load-more reuses the stored mobileNumber instead of
 * reading the field again, so it continues the last search, and it appends to listBeen. The static
 * page counter is shared by every instance of the fragment.
 */
package com.zaldadex.yb.myCompany.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CompanyAdapter;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司成员列表
 */

public class FragmentMyMember extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private List<ListBean> listBeen, data_list;
    private ListView mylist;
    private CompanyAdapter adapter;
    private Gson gson;
    private String jsonString;
    private Root roots;
    /**
     * Last page that returned rows; being static, it is shared by every FragmentMyMember instance.
     */
    private static int page = 1;
    private int number;
    private String result;
    private BGARefreshLayout mRefreshLayout;
    private TextView search;
    private EditText mobile;
    /**
     * Filter captured by the last getData call and reused by every load-more until the next search
     * or refresh.
     */
    private String mobileNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company2, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);

        mobile = (EditText) view.findViewById(R.id.mobile);
        mylist = (ListView) view.findViewById(R.id.mylist);
        search = (TextView) view.findViewById(R.id.search);
        search.setOnClickListener(this);
        getData("1");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search://查询
                // Starts over from page 1 with whatever text is in the field now.
                getData("1");
                break;
        }
    }

    private void getData(String page) {
        mobileNumber = mobile.getText().toString();
        // listBeen is emptied at once, but the ListView keeps showing the old adapter's rows until
        // the reply puts in a new one.
        listBeen = new ArrayList<>();
        // Every call loads page 1, so load more starts again at page 2.
        FragmentMyMember.page = 1;
        HttpUtil.diremployee(getActivity(), mobileNumber, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "公司-成员列表" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                // As in load-more, only result code "0" fills the list; any other shows the
                // server's message over the emptied list, which load-more then fills.
                if (roots.getResult().getResultCode().equals("0")) {
                    listBeen = roots.getList();
                } else {
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
                // Runs for both outcomes, so the ListView always ends up on an adapter over the
                // current listBeen, the list load-more appends to.
                adapter = new CompanyAdapter(getActivity(), listBeen);
                mylist.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新数据
        getData("1");
        page = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//加载数据
        // Requests the page after the last loaded one. page only advances when that page has
        // rows; the footer is closed on every reply.
        number = page + 1;
        data_list = new ArrayList<>();
        HttpUtil.diremployee(getActivity(), mobileNumber, String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 公司-成员列表 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                mRefreshLayout.endLoadingMore();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page leaves page unchanged.
                    if (data_list.size() != 0) {
                        // listBeen is the list inside the current adapter, so notifying is enough
                        // to show the appended rows.
                        listBeen.addAll(data_list);
                        adapter.notifyDataSetChanged();
                        page = number;
                    }
                } else {
                    // A failed reply leaves page and the shown rows unchanged.
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
        return true;
    }
}
