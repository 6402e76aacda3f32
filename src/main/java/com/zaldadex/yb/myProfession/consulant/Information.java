/*
 * Shows pushed messages in a pull-to-refresh list, fetched twelve at a time from HttpUtil.getinfo
 * by page number. onCreate binds the views and loads page 1 behind a loading indicator. A
 * pull-down refresh reloads page 1 into a new PushAdapter, and a load-more gesture requests the
 * page after the field page and appends it. Every callback parses the reply with Gson into Root
 * and acts only when the result code is "0"; otherwise it just ends the pending indicator.
 */
package com.zaldadex.yb.myProfession.consulant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.PushAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.HashMap;
import java.util.List;

public class Information extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout back;
    /**
     * Last page successfully shown; refresh resets it to 1 and load-more advances it.
     */
    private int page = 1;
    private ImageView search;
    /**
     * Page number requested by the current load-more, committed to page only when that page brings
     * rows.
     */
    private int number;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    private List<HashMap<String, Object>> mData;

    private ListView information_list;
    private PushAdapter adapter;
    private List<ListBean> listbean;
    private Gson gson;
    private String jsonString;
    private String result;
    private Root roots;
    private RelativeLayout rl_no;
    private List<ListBean> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setTitle("消息查看");
        initview();
        // The first load passes page 1 directly; the field page already starts at 1, so the two
        // agree.
        getData("1");


    }

    //获取推送数据
    private void getData(String page) {
        // The loading indicator started here is dismissed in both branches of the callback, so a
        // failing result code does not leave it showing.
        loading("");
        HttpUtil.getinfo(this, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "推送消息 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // An empty first page shows the rl_no placeholder and leaves the list without an
                // adapter, which load-more then handles by creating one.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    if(listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new PushAdapter(Information.this, listbean);
                        information_list.setAdapter(adapter);
                    }
                    dismissLoading();
                }else {
                    dismissLoading();
                }


            }
        });
    }

    private void initview() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);

        mRefreshLayout.setDelegate(this);

        // The refresh view holder is created once here and reused by refresh and load-more to
        // change its text and image.
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        information_list= (ListView) findViewById(R.id.fukuan_list);
        information_list.setOnItemClickListener(this);
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh resets paging and restores the load-more text and image, undoing the
        // no-more-data state a previous load-more may have set.
        page=1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.getinfo(this, "1", "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "推送消息 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    if(listbean.size()==0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new PushAdapter(Information.this, listbean);
                        // A refresh always replaces the adapter with one over the new page-1 list,
                        // so previously appended pages are dropped from view.
                        information_list.setAdapter(adapter);
                    }
                    mRefreshLayout.endRefreshing();
                }else {
                    mRefreshLayout.endRefreshing();
                }


            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With page at 1 this requests page 2; if that reply has rows, page becomes 2 and the next
        // load-more asks for page 3.
        number=page+1;
        HttpUtil.getinfo(this, String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 推送消息 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page leaves page unchanged and shows the end-of-data state, so a
                    // later load-more asks for the same page again.
                    if(data_list.size()==0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else {
                        // New rows go into listbean, the list the current adapter holds, so
                        // notifyDataSetChanged shows them. Without an adapter yet, this page
                        // starts the list.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listbean = data_list;
                            adapter = new PushAdapter(Information.this, listbean);
                            information_list.setAdapter(adapter);
                        } else {
                            listbean.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        Information.this.page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                }else {
                    mRefreshLayout.endLoadingMore();
                }


            }
        });
        // Returning true tells BGARefreshLayout a load is in progress; each callback branch ends
        // it with endLoadingMore.
        return true;
    }


}
