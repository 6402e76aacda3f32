/*
 * Searches goods by the keyword typed in the edit box and shows the results in a list with
 * pull-to-refresh and load-more, ten rows per page. Tapping the search icon or pulling down
 * fetches page 1 and builds a new adapter on the returned list. Pulling up fetches the page after
 * pageSize and appends it to that same list. The fields data, keyword and pageSize are shared by
 * these paths, goods_type is sent with every request, and onItemClick reads the tapped row from
 * data to open the goods detail screen.
 */
package com.zaldadex.yb.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * setOnClickListener(this) needs this to be a View.OnClickListener, which this class does not
 * declare itself, so BaseActivity has to supply that type for the onClick override below.
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private EditText et_search;
    private LinearLayout back;
    private ImageView home_iv_search;
    private Gson gson;
    private String result;
    private String jsonString;
    private Root roots;
    private List<ListBean> search_list;
    private List<ListBean> listBeen;
    /**
     * Holds only the page just returned by load-more, before it is appended to data or taken as
     * data.
     */
    private List<ListBean> data_list;
    /**
     * The rows the current adapter holds. onItemClick indexes into it by list position, so it must
     * be the same list object that was passed to the adapter.
     */
    private List<ListBean> data;
    private RelativeLayout rl_no;
    private ListView fukuan_list;
    private TuijianAdapter adapter;
    private String category_id;
    /**
     * Read from the edit box by search and by refresh, and reused unchanged by load-more, so later
     * pages belong to the same query.
     */
    private String keyword = "";

    private BGARefreshLayout mRefreshLayout;
    // 加载第几页,默认从第一页开始加载数据
    private int page = 1;
    private int number;
    /**
     * The highest page now shown. Load-more asks for pageSize + 1 and stores that number only when
     * the page has rows. After a search it is 1, so load-more asks for page 2, and if rows come
     * back pageSize becomes 2.
     */
    private int pageSize = 1 ;
    /**
     * Read from the launching Intent in onCreate and sent with every goods request. It is null if
     * that extra was not set.
     */
    private String goods_type = "";
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView=null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        // The loading-more text and image of this view are switched between "加载更多" and "没有更多数据" by
        // the refresh and load-more callbacks.
        mDefineBAGRefreshWithLoadView=new DefineBAGRefreshWithLoadView(this,true,true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        goods_type = getIntent().getStringExtra("goods_type");
        // Nothing is fetched in onCreate. The list stays empty until the search icon is tapped or
        // the list is pulled.
        fukuan_list = (ListView) findViewById(R.id.fukuan_list);
        fukuan_list.setOnItemClickListener(this);

        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        et_search = (EditText) findViewById(R.id.et_search);


        home_iv_search = (ImageView) findViewById(R.id.home_iv_search);
        home_iv_search.setOnClickListener(this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        rl_no = (RelativeLayout) findViewById(R.id.rl_no);



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.home_iv_search:
                // A new search always starts again at page 1 with the text currently in the box.
                getSearch("1");
                break;

        }
    }

    private void getSearch(String page){
        loading("正在加载数据");
        keyword = et_search.getText().toString();
        // Resetting here makes the next pull-up ask for page 2 of the new query, not a page after
        // the old one.
        pageSize = 1;
        // The page number and the page size of 10 are passed as strings. The fixed arguments
        // around them are the same in all three goods requests in this class.
        HttpUtil.goodslist(this, "", page, "10", keyword, "0", "", "", goods_type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品搜索 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only the result code "0" counts as success.
                if (result.equals("0")) {
                    search_list = roots.getList();
                    // data and search_list now name the same list, so the adapter, onItemClick and
                    // load-more all work on the server's list.
                    data = search_list;
                    // On an empty result, an adapter on the empty list still replaces the old rows
                    // on screen, and rl_no is shown.
                    if (search_list.size() == 0) {
                        data.clear();
                        Log.d("tag", "dataSize:" + data.size());
                        adapter = new TuijianAdapter(SearchActivity.this, data, "xuangou");
                        fukuan_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.VISIBLE);

                    } else {
                        adapter = new TuijianAdapter(SearchActivity.this, data, "xuangou");
                        fukuan_list.setAdapter(adapter);
                        rl_no.setVisibility(View.GONE);
                    }
                        dismissLoading();

                } else {
                        // The loading dialog is dismissed on failure as well, so it never stays up
                        // after a reply.
                        dismissLoading();
                }
            }
        });


    }

    //商品列表
    private void getListivewData(String page) {

        // Used by pull-to-refresh. It shows no loading dialog, and on an empty result it attaches an
        // adapter on the empty list.
        keyword = et_search.getText().toString();
        // This is the same request as in getSearch, but it leaves pageSize alone, so the refresh
        // callback resets it before calling here.
        HttpUtil.goodslist(this, "", page, "10", keyword, "0", "", "", goods_type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品搜索 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    // data is replaced by the new list, so rows from earlier load-more pages are
                    // dropped with the old adapter.
                    data = roots.getList();
                    if (data.size() == 0) {
                        data.clear();
                        adapter = new TuijianAdapter(SearchActivity.this,data,"xuangou");
                        fukuan_list.setAdapter(adapter);
                            rl_no.setVisibility(View.VISIBLE);

                    } else {
                        adapter = new TuijianAdapter(SearchActivity.this,data,"xuangou");
                        fukuan_list.setAdapter(adapter);
                        rl_no.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent tuijian_list = new Intent(this, CommodityInfo.class);
        // The extras "id" = 1 and "money_type" = "makeMoney" are fixed. goods_id comes from getId,
        // while getGoods_id is only logged below.
        tuijian_list.putExtra("id", 1);
        tuijian_list.putExtra("money_type","makeMoney");
        tuijian_list.putExtra("goods_id", data.get(position).getId());
        tuijian_list.putExtra("goods_name", data.get(position).getGoods_name());
        tuijian_list.putExtra("price", data.get(position).getPrice());
        tuijian_list.putExtra("spec", data.get(position).getSpec());
        tuijian_list.putExtra("carriage", data.get(position).getCarriage());
        tuijian_list.putExtra("sale_num", data.get(position).getSale_num());
        tuijian_list.putExtra("remark", data.get(position).getRemark());
        tuijian_list.putExtra("goods_img", data.get(position).getGoods_img());
        tuijian_list.putExtra("shop_name", data.get(position).getShop_name());
        tuijian_list.putExtra("type",data.get(position).getType());

        Log.d("tag","goods_id1:"+data.get(position).getId());
        Log.d("tag","goods_id2:"+data.get(position).getGoods_id());
        startActivity(tuijian_list);
    }


    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Restores the loading-more image and text that an empty load-more page replaced, so
        // pulling up is offered again after a refresh.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        pageSize = 1 ;
        getListivewData("1");
        // endRefreshing is called right after the request is started, not inside its callback.
        mRefreshLayout.endRefreshing();
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // number is kept apart from pageSize until the reply, so a failed or empty page leaves
        // pageSize as it was and the next pull-up asks for the same page again.
        number = pageSize + 1 ;
        HttpUtil.goodslist(this,"",String.valueOf(number),"10",keyword,"0","","",goods_type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品列表加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page means the end of the results. The "no more data" text stays
                    // until a pull-to-refresh restores it.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        // data is the list the adapter was built on, so appending here and
                        // notifying is enough. onItemClick positions stay in line with the rows
                        // shown. Without a first page yet, this page starts the list.
                        if (adapter == null) {
                            rl_no.setVisibility(View.GONE);
                            data = data_list;
                            adapter = new TuijianAdapter(SearchActivity.this, data, "xuangou");
                            fukuan_list.setAdapter(adapter);
                        } else {
                            data.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        pageSize = number ;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells the refresh layout that a load is under way, so it keeps its
        // loading view until endLoadingMore is called.
        return true;
    }

}
