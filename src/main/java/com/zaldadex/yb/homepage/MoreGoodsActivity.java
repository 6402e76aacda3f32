/*
 * Shows a paged product list for the id and name passed in the launching intent, with the name as
 * title. The name "品牌促销" makes every request pass "1" for two extra goodslist arguments; other
 * names pass empty strings there. onCreate loads page one through getData, pull-to-refresh reloads
 * page one and replaces the list, and load-more requests the page after pageSize and appends it.
 * Replies are parsed with Gson into Root and used only when the result code is "0". Item clicks
 * open CommodityInfo with the tapped goods id.
 */
package com.zaldadex.yb.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.TuijianAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

public class MoreGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout back;
    private ListView listView;
    private TuijianAdapter adapter;
    private Root roots;
    private String jsonString;
    private String result;
    private List<ListBean> listBeen;
    /**
     * List behind the adapter; onItemClick indexes it by position.
     */
    private List<ListBean> data;
    private List<ListBean> data_list;
    private Gson gson;
    private String name;
    private String turnInfo;
    private String id;
    private RelativeLayout rl_no;
    /**
     * Number of the last page loaded: set to 1 on refresh and raised only after a non-empty
     * load-more page.
     */
    private int pageSize = 1;
    private int number;
    private BGARefreshLayout mRefreshLayout;

    // 在initView()方法里查找和设置
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_goods);
        // The name extra must be present, because onCreate calls equals on it directly, while the
        // refresh and load-more paths compare with the constant first.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        setTitle(name);
        initview();
        if (name.equals("品牌促销")) {
            getData("1", "1", "1");
        } else {
            getData("1", "", "");
        }
    }


    /**
     * jingping and cuixao go in as the sixth and seventh goodslist arguments, and id as the
     * second. On code "0", an empty list shows rl_no; otherwise rl_no is hidden and the adapter is
     * built. The loading dialog closes on either code.
     */
    private void getData(String page, String jingping, String cuixao) {
        loading("正在加载数据");
        Log.d("tag", "id=" + id);
        HttpUtil.goodslist(this, id, page, "10", "", jingping, cuixao, "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data = roots.getList();
                    if (data.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        adapter = new TuijianAdapter(MoreGoodsActivity.this, data, "xuangou");
                        listView.setAdapter(adapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    private void initview() {
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);

        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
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
        // Passes only the goods id with a fixed type "0" and money_type "spentMoney"; no other
        // fields of the entry are copied, unlike in GoodsTypeActivity.
        Intent intent = new Intent(context, CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", data.get(position).getId());
        intent.putExtra("type", "0");
        intent.putExtra("money_type", "spentMoney");
        context.startActivity(intent);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clears the end-of-list footer state left by load-more, so more pages can be requested
        // again.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Restarts paging so the next load-more asks for page 2.
        pageSize = 1;
        // Picks the same two extra arguments as onCreate, by name.
        if ("品牌促销".equals(name)) {
            HttpUtil.goodslist(this, id, "1", "10", "", "1", "1", "", "", new HttpUtil.KWiListener() {
                @Override
                public void onResult(int ret, Object msg) {
                    gson = new Gson();
                    jsonString = msg.toString();
                    Log.d("tag", "更多 =" + jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    if (result.equals("0")) {
                        data = roots.getList();
                        // Replaces data and the adapter with page one; a reply with any other
                        // result code changes nothing.
                        adapter = new TuijianAdapter(MoreGoodsActivity.this, data, "xuangou");
                        listView.setAdapter(adapter);
                        rl_no.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            HttpUtil.goodslist(this, id, "1", "10", "", "", "", "", "", new HttpUtil.KWiListener() {
                @Override
                public void onResult(int ret, Object msg) {
                    gson = new Gson();
                    jsonString = msg.toString();
                    Log.d("tag", "更多 =" + jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    if (result.equals("0")) {
                        data = roots.getList();
                        adapter = new TuijianAdapter(MoreGoodsActivity.this, data, "xuangou");
                        listView.setAdapter(adapter);
                        rl_no.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        // endRefreshing runs right after the request is sent, before its reply arrives, so the
        // indicator closes whatever the result.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Chooses the extra arguments by name, so later pages come from the same query as page
        // one.
        String jingping;
        String cuxiao;
        if ("品牌促销".equals(name)) {
            jingping = "1";
            cuxiao = "1";
        } else {
            jingping = "";
            cuxiao = "";
        }
        // Example: pageSize 1 gives page "2", and a non-empty reply sets pageSize to 2. An empty
        // or failed page leaves pageSize as it is, so the next attempt repeats the same page.
        number = pageSize + 1;
        HttpUtil.goodslist(this, id, String.valueOf(number), "10", "", jingping, cuxiao, "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多 -加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    if (data_list.size() == 0) {
                        // Shows the end-of-list text and hides the image until a refresh restores
                        // them.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // Appends in place and notifies. Without an earlier page, this page starts
                        // data and the adapter, since item clicks index into data.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            data = data_list;
                            adapter = new TuijianAdapter(MoreGoodsActivity.this, data, "xuangou");
                            listView.setAdapter(adapter);
                        } else {
                            data.addAll(data_list);
                        }
                        // Notifies after either path, so the appended rows are drawn.
                        adapter.notifyDataSetChanged();
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returns true; endLoadingMore is called from the reply callback in each branch.
        return true;
    }
}
