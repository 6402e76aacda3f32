/*
 * Lists goods by category. getListviewData fetches the categories, fills the side ListView and
 * loads the first category's goods; tapping a category highlights it and reloads the grid for it.
 * The grid sits in a BGARefreshLayout whose delegate callbacks reload page 1 on pull-down and
 * append the next page on pull-up. The requests share cate_id (the chosen category), listBeen (the
 * list the grid's adapter shows) and pageSize (the last page loaded), and each response is parsed
 * with Gson into Root before its result code is checked. Tapping a grid item opens CommodityInfo
 * for that goods id.
 */
package com.zaldadex.yb.spentMoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CateAdapter;
import com.zaldadex.yb.adapter.GoodsDoubleAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Category;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCateActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    private RelativeLayout back;
    /**
     * Categories from the first request; positions in the side list index into it directly.
     */
    private List<Category> catelist;
    private ListView listview;
    private CateAdapter cateAdapter;
    private List<ListBean> listBeen;
    /**
     * cate_id is the category that pull-down and pull-up requests use, set whenever a category
     * becomes the selection.
     */
    private String result, cate_id,jsonString;
    private Gson gson;
    private Root roots;
    private GridView goods_list;
    private GoodsDoubleAdapter adapter;
    private RelativeLayout rl_no;

    /**
     * Holds only the latest load-more page until it is appended to listBeen.
     */
    private List<ListBean> data_list;
    private List<String> list = new ArrayList<>();
    /**
     * Despite its name, this is the number of the last page loaded: 1 after any first-page load,
     * then raised by one per non-empty load-more page.
     */
    private int pageSize = 1;
    /**
     * The page number being requested by the current load-more call.
     */
    private int number;
    //刷新控件
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private BGARefreshLayout mRefreshLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_cate);
        setTitle("");
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        rl_no=(RelativeLayout)findViewById(R.id.rl_no);
        goods_list = (GridView) findViewById(R.id.goods_list);
        goods_list.setOnItemClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter and redraws it so the highlight moves.
                cateAdapter.setCurrentItem(position);
                cateAdapter.notifyDataSetChanged();
                // getData takes the id as a parameter, so assigning cate_id on the next line does
                // not affect this request.
                getData(catelist.get(position).getId());
                cate_id = catelist.get(position).getId();
                setTitle(catelist.get(position).getCategory_name());
                // Resetting to 1 makes the next pull-up ask for page 2 of the newly chosen
                // category.
                pageSize=1;
                //上啦加载更多控件显示指定的文本
                mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
                mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
            }
        });
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        // Starts the chain: categories first, then goods for the first category.
        getListviewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getListviewData() {
        HttpUtil.twoParent(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                // The callback's msg is taken as JSON text via toString and parsed into Root.
                jsonString = msg.toString();
                Log.d("tag", "二级分类 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only result code "0" fills the list; any other code leaves the screen as it was.
                if (result.equals("0")){
                    catelist = roots.getObjBean().getCategory();
                    cateAdapter = new CateAdapter(GoodsCateActivity.this, catelist);
                    listview.setAdapter(cateAdapter);
                    // The first category becomes the initial selection, so catelist must hold at
                    // least one entry here.
                    setTitle(catelist.get(0).getCategory_name());
                    //根据分类ID获取数据
                    getData(catelist.get(0).getId());
                    cate_id=catelist.get(0).getId();
                }
            }
        });
    }

    private void getData(String cate_id) {
        // The loading dialog is dismissed in the callback before the result code is checked, so it
        // closes whenever a response arrives.
        loading("");
        // The "1" sits where load-more passes its page number, so this always fetches the first
        // page.
        HttpUtil.goodslist(this,cate_id,"1","12","","","","0","", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                dismissLoading();
                if (result.equals("0")){
                    listBeen=roots.getList();
                    // An empty page still gets a new adapter so the old category's goods
                    // disappear, and rl_no is shown instead.
                    if (listBeen.size()==0){
                        adapter = new GoodsDoubleAdapter(GoodsCateActivity.this, listBeen);
                        goods_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);
                    }else {

                        // Hides the empty-state view that a previous empty category may have left
                        // visible.
                        rl_no.setVisibility(View.GONE);
                        adapter = new GoodsDoubleAdapter(GoodsCateActivity.this, listBeen);
                        goods_list.setAdapter(adapter);
                    }
                }
            }
        });
    }


    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        //上啦加载更多控件显示指定的文本
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // A pull-down restarts paging, so the next pull-up requests page 2 again.
        pageSize=1;

        // Same request as getData but for the stored cate_id, without the loading dialog.
        HttpUtil.goodslist(this,cate_id,"1","12","","","","0","", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // The header is closed before the result code check, so a failing code still stops
                // the refresh animation.
                mRefreshLayout.endRefreshing();
                if (result.equals("0")){
                    listBeen=roots.getList();
                    if (listBeen.size()==0){
                        adapter = new GoodsDoubleAdapter(GoodsCateActivity.this, listBeen);
                        goods_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);
                    }else {

                        rl_no.setVisibility(View.GONE);
                        adapter = new GoodsDoubleAdapter(GoodsCateActivity.this, listBeen);
                        goods_list.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * 上拉加载
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Worked example: after a first-page load pageSize is 1, so this requests 2; if page 2
        // comes back non-empty pageSize becomes 2 and the next pull asks for 3.
        number = pageSize + 1;
        // Captures the category at request time so the response can be checked against the current
        // selection.
        final String requestCateId = cate_id;
        HttpUtil.goodslist(this,cate_id,String.valueOf(number),"12","","","","0","", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // If the user picked another category while this page was loading, the page is
                // dropped and only the footer is closed.
                if (!TextUtils.equals(requestCateId, cate_id)) {
                    mRefreshLayout.endLoadingMore();
                    return;
                }
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")){
                    data_list = roots.getList();
                    // An empty page leaves pageSize unchanged and switches the footer to its
                    // no-more-data text.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // listBeen is the list the current adapter was created with. New items are
                        // appended to it and the adapter is then notified.
                        // Without a first page yet, this page starts the list.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            listBeen = data_list;
                            adapter = new GoodsDoubleAdapter(GoodsCateActivity.this, listBeen);
                            goods_list.setAdapter(adapter);
                        } else {
                            listBeen.addAll(data_list);
                        }
                        // The grid is redrawn after the new items are in listBeen.
                        adapter.notifyDataSetChanged();
                        // pageSize advances only after a non-empty page has been shown.
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }
                }else {
                    // A non-"0" code only closes the footer; pageSize stays, so the next pull
                    // retries the same page.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true keeps the load-more footer showing until endLoadingMore is called in the
        // callback.
        return true;
    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent tuijian_list=new Intent(GoodsCateActivity.this,CommodityInfo.class);
        tuijian_list.putExtra("id",1);
        tuijian_list.putExtra("money_type","spentMoney");
        // The position indexes listBeen, which holds the grid's items because the adapter was
        // built on it and load-more appends to it.
        tuijian_list.putExtra("goods_id", listBeen.get(position).getId());
        tuijian_list.putExtra("type", "0");
        startActivity(tuijian_list);
    }
}
