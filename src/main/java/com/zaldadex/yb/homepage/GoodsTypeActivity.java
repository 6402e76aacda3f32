/*
 * Shows a paged product list for the category id passed in the launching intent, titled from a
 * fixed table of ids. onCreate reads the id, sets the title, wires the views and loads page one
 * through getData. Pull-to-refresh reloads page one and replaces the list, while load-more
 * requests the page after pageSize and appends it. Every request goes through HttpUtil.goodslist,
 * and each callback parses the reply with Gson into Root and acts only when the result code is
 * "0". Item clicks open CommodityInfo with fields of the tapped entry in data.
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
import com.zaldadex.yb.adapter.OrderAdapter;
import com.zaldadex.yb.adapter.TuijianAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item-click listener and refresh delegate, and initview also registers it as
 * the back view's click listener, which onClick handles.
 */
public class GoodsTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout back;
    private TuijianAdapter adapter;
    private ListView fukuan_list;
    private Gson gson;
    private OrderAdapter orderAdapter;
    /**
     * List behind the adapter. onItemClick indexes it by position, so it must stay the same list
     * the adapter shows.
     */
    private List<ListBean> data;
    /**
     * Holds only the latest load-more page until it is appended to data.
     */
    private List<ListBean> data_list;
    private String jsonString;
    private Root roots;
    private String result;
    private RelativeLayout rl_no;
    private int page = 1;
    private String category_id;
    /**
     * Number of the last page loaded, not a count of items: refresh sets it to 1, and load-more
     * raises it only after a non-empty page, so the next load-more asks for pageSize + 1.
     */
    private int pageSize = 1;
    private int number;
    private BGARefreshLayout mRefreshLayout;

    // 在initView()方法里查找和设置
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);

        // category_id picks the title and is also passed unchanged as the second argument of every
        // goodslist call.
        category_id = getIntent().getStringExtra("category_id");
        judgement();
        initview();
        getData("1");
    }

    /**
     * Compares with the constant first, so a missing extra (null) matches nothing, and an id
     * outside these seven makes no setTitle call.
     */
    private void judgement() {
        if ("12".equals(category_id)) {
            setTitle("日用百货");
        } else if ("13".equals(category_id)) {
            setTitle("居家生活");
        } else if ("14".equals(category_id)) {
            setTitle("美容美妆");
        } else if ("15".equals(category_id)) {
            setTitle("玩具礼品");
        } else if ("1".equals(category_id)) {
            setTitle("电子数码");
        } else if ("51".equals(category_id)) {
            setTitle("特产食品");
        } else if ("10".equals(category_id)) {
            setTitle("图书音像");
        }
    }

    private void initview() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);

        // Footer text for loading more; refresh writes it back after load-more replaces it with
        // the end-of-list text.
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        fukuan_list = (ListView) findViewById(R.id.fukuan_list);
        fukuan_list.setOnItemClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * Initial load: shows the loading dialog, requests the given page and, on result code "0",
     * builds the adapter over the returned list. The dialog is dismissed on either result code. An
     * empty list only reveals rl_no and sets no adapter, and load-more then creates one.
     */
    private void getData(String page) {
        loading("正在加载数据");
        HttpUtil.goodslist(this, category_id, page, "10", "", "", "", "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data = roots.getList();
                    if (data.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new TuijianAdapter(GoodsTypeActivity.this, data, "xuangou");
                        fukuan_list.setAdapter(adapter);
                    }
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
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
        // Copies fields of the entry at the tapped position into extras; positions line up because
        // load-more appends to this same list.
        Intent tuijian_list=new Intent(this,CommodityInfo.class);
        tuijian_list.putExtra("id",1);
        tuijian_list.putExtra("money_type","makeMoney");
        tuijian_list.putExtra("goods_id",data.get(position).getId());
        tuijian_list.putExtra("goods_name",data.get(position).getGoods_name());
        tuijian_list.putExtra("price",data.get(position).getPrice());
        tuijian_list.putExtra("spec",data.get(position).getSpec());
        tuijian_list.putExtra("carriage",data.get(position).getCarriage());
        tuijian_list.putExtra("sale_num",data.get(position).getSale_num());
        tuijian_list.putExtra("remark",data.get(position).getRemark());
        tuijian_list.putExtra("goods_img",data.get(position).getGoods_img());
        tuijian_list.putExtra("shop_name",data.get(position).getShop_name());
        tuijian_list.putExtra("type",data.get(position).getType());
        startActivity(tuijian_list);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Undoes the end-of-list state that load-more sets (hidden image, changed text), so
        // loading more works again after a refresh.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Resets paging so the next load-more asks for page 2.
        pageSize = 1;
        HttpUtil.goodslist(this, category_id, "1", "10", "", "", "", "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data = roots.getList();
                    // Replaces data and the adapter with page one, dropping pages appended
                    // earlier; unlike getData, this path toggles rl_no both ways.
                    adapter = new TuijianAdapter(GoodsTypeActivity.this, data, "xuangou");
                    fukuan_list.setAdapter(adapter);
                    if (data.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                    }
                    // The refresh indicator ends inside the callback, on both result codes.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after a refresh pageSize is 1, so page "2" is requested; once it returns items
        // pageSize becomes 2 and the next request is "3". An empty or failed page leaves pageSize
        // as it is, so the same page is asked for again.
        number = pageSize + 1;
        HttpUtil.goodslist(this, category_id, String.valueOf(number), "10", "", "", "", "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品推荐加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    if (data_list.size() == 0) {
                        // An empty page marks the end of the list until the next refresh restores
                        // the text and image.
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // Appends to the list the item clicks index into, then redraws. If no
                        // earlier load set data or adapter, they are created here.
                        if (data == null) {
                            data = new ArrayList<ListBean>();
                        }
                        data.addAll(data_list);
                        if (adapter == null) {
                            adapter = new TuijianAdapter(GoodsTypeActivity.this, data, "xuangou");
                            fukuan_list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        rl_no.setVisibility(View.GONE);
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returns true on every call; endLoadingMore is called later from the reply callback in
        // each branch.
        return true;
    }
}
