/*
 * Shows exchangeable goods from HttpUtil.convertGoodslist in a list, with pull-to-refresh and
 * load-more. onCreate wires the views and loads page 1, and refresh loads page 1 again into a new
 * adapter. Load-more requests pageSize + 1 and appends the rows to data. A tap opens CommodityInfo
 * for the goods id of the tapped row.
 */
package com.zaldadex.yb.union;

import android.content.Intent;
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
import com.zaldadex.yb.adapter.unionGoodsAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

/**
 * 兑换商品列表
 */
public class UnionListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,AdapterView.OnItemClickListener {
    private RelativeLayout back;
    private List<String> list;
    private unionGoodsAdapter adapter;
    private String jsonString;
    private Gson gson;
    private String  result;
    private Root root;
    private List<ListBean> data, listBeen,data_list;
    private int number;
    private ListView listView;
    private BGARefreshLayout mRefreshLayout;
    private int pageSize=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_list);
        setTitle("兑换商品");
        initview();
        getData();
    }
    private void getData() {
        // The arguments are an empty first parameter, page "1" and size "10"; a code other than
        // "0" leaves the list untouched and shows no message.
        HttpUtil.convertGoodslist(this, "", "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int code, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多联合商品 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data = root.getList();
                    // Each page-1 load replaces both data and the adapter, so appended pages are
                    // discarded.
                    adapter=new unionGoodsAdapter(UnionListActivity.this, data,"xuangou");
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    private void initview() {
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ///拿到 自定义刷新 控件id
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        //为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：上拉加载更多是否可用
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置下拉刷新和上拉加载更多的监听
        mRefreshLayout.setDelegate(this);
        //兑换商品 列表
        listView= (ListView) findViewById(R.id.listview);
       // 注册列表项Item被单击事件监听器
        listView.setOnItemClickListener(this);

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes data directly; id 1, type "1" and money_type "spentMoney" are
        // fixed, and only goods_id comes from the row.
        Intent intent = new Intent(context, CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", data.get(position).getGoods_id());
        intent.putExtra("type", "1");
        intent.putExtra("money_type", "spentMoney");
        context.startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The request only starts here; pageSize is reset and the indicator ends before the reply
        // arrives.
        getData();
        pageSize = 1;
        mRefreshLayout.endRefreshing();
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // As in MoreunionActivity: the next page is appended to data, the list the adapter holds,
        // and pageSize only moves forward when the page has rows.
        number = pageSize + 1;
        HttpUtil.convertGoodslist(this, "", number + "", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int code, Object msg) {
                root = new Gson().fromJson(msg.toString(), Root.class);
                // A reply before page 1 has loaded, an error code or an empty page changes
                // nothing, and endLoadingMore still runs in every case.
                if (data != null && adapter != null && root.getResult().getResultCode().equals("0") && root.getList().size() > 0) {
                    data.addAll(root.getList());
                    adapter.notifyDataSetChanged();
                    pageSize = number;
                }
                mRefreshLayout.endLoadingMore();
            }
        });
        return true;
    }
}
