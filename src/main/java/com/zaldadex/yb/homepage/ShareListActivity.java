/*
 * Shows the user's own shares in a list, twelve per page, with pull-to-refresh and load-more.
 * onCreate binds the views and fetches page 1. getData replaces listbean and builds a new adapter
 * on it, while load-more appends the next page to listbean and notifies the adapter. The page
 * field holds the last page appended, and refresh sets it back to 1.
 */
package com.zaldadex.yb.homepage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.ShareAdaper;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout back;
    private ListView listview;
    /**
     * The rows the adapter shows. Load-more appends to it, so it must stay the same object that
     * was given to the adapter.
     */
    private List<ListBean> listbean;
    private ShareAdaper adapter;
    private Gson gson;
    private String result;
    private String jsonString;
    private Root roots;
    private List<ListBean> data_list;
    private BGARefreshLayout mRefreshLayout;
    //加载更多
    // 加载第几页,默认从第一页开始加载数据; 每次打开本页都从第一页算起 (不是 static, 否则上次打开时翻到的页会被带过来)
    private int page = 1;
    /**
     * The page asked by the current load-more. It is copied into page only when the reply
     * succeeds.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle("我的分享");
        // initview has to run before getData, because the reply callback sets the adapter on
        // listview.
        initview();
        getData("1");
    }

    private void getData(String page) {
        // Until the first reply arrives, listbean is an empty list. A load-more reply that comes
        // in first appends to it instead of failing on null.
        listbean = new ArrayList<>();
        HttpUtil.myshare(this, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的分享" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // With any code other than "0", the list and adapter shown before are left as they
                // were.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    adapter = new ShareAdaper(ShareListActivity.this, listbean);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        getData("1");
        // Resets the counter so the next load-more starts again from page 2.
        page = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // With page at 1 this asks for page 2, and on success page becomes 2, so the next pull-up
        // asks for page 3. On failure page is unchanged, so a retry asks for the same page.
        number = page + 1;
        data_list = new ArrayList<>();
        // Every page is asked with the first page's size, so pages follow each other without
        // repeating rows.
        HttpUtil.myshare(this, String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 -加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Loading is ended before the result code is checked, so the indicator stops
                // whether the reply succeeds or not.
                mRefreshLayout.endLoadingMore();
                if (result.equals("0")) {

                    data_list = roots.getList();
                    listbean.addAll(data_list);
                    // Notify the adapter that is attached to the list, creating it if none is shown yet
                    if (adapter == null) {
                        adapter = new ShareAdaper(ShareListActivity.this, listbean);
                        listview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    page = number;
                }
            }
        });
        // Returning true keeps the layout's loading view up until endLoadingMore is called in the
        // reply.
        return true;
    }
}
