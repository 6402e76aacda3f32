/*
 * Lists the goods of one group, named by the "id" extra, under a title taken from the "name"
 * extra. getData loads the first page with a loading dialog and shows the no-data view when that
 * page is empty. Pull-to-refresh reloads page "1" and rebuilds the adapter. Load-more asks for
 * page pageSize + 1 and appends it to data. data is shared by the adapter and onItemClick, and
 * pageSize records the last page that added rows.
 */
package com.zaldadex.yb.union;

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
import com.zaldadex.yb.adapter.unionGoodsAdapter;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

public class MoreunionActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    private RelativeLayout back;
    private RelativeLayout rl_no;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
    private ListView listView;

    private List<ListBean> listBeen;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private List<ListBean> data;
    private List<ListBean> data_list;
    private unionGoodsAdapter adapter;

    private String name;
    private String id;
    private int pageSize = 1;
    private int number;
    private String turnInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreunion);
        Kw.getAllInstance();
        // The activity registers itself with Kw after Kw.getAllInstance has been called.
        Kw.addActivity(this);

        // name sets both the title and the arguments given to getData, and id selects the group in
        // every request.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");

        setTitle(name);
        initview();

        // Only the exact title text "品牌促销" takes the first branch. Both branches request page "1".
        if (name.equals("品牌促销")){
            getData("1", "1", "1");
        }else {
            getData("1", "", "");
        }

    }

    /**
     * pageSize starts at 1, which matches this first page, so the first load-more asks for page 2.
     */
    private void getData(String pageNum, String jingping, String cuixao) {
        loading("正在加载数据");

        HttpUtil.convertGoodslist(this, id, pageNum, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多联合商品 ="+jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data=roots.getList();
                    // When the first page is empty the adapter stays null, so load-more refuses to
                    // start until a refresh fills the list.
                    if (data.size() == 0){
                        rl_no.setVisibility(View.VISIBLE);
                    }else {
                        //刷新界面...
                        adapter=new unionGoodsAdapter(MoreunionActivity.this,data,"xuangou");
                        listView.setAdapter(adapter);
                        rl_no.setVisibility(View.GONE);
                    }
                    // The loading dialog is dismissed on both success and failure codes.
                    dismissLoading();
                }else {
                    dismissLoading();
                }
            }
        });
    }

    private void initview() {
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");


        rl_no= (RelativeLayout) findViewById(R.id.rl_no);
        listView= (ListView) findViewById(R.id.listview);
        // Row taps go to onItemClick, which reads the row from data by its position.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The method's id parameter hides the id field. The "id" extra sent here is the int 1, not
        // the group id.
        Intent intent = new Intent(context, CommodityInfo.class);
        intent.putExtra("id", 1);
        // position indexes data, which also holds the appended pages. A tap on row 12 after two
        // loads therefore reads the second page's third item.
        intent.putExtra("goods_id",data.get(position).getGoods_id());
        intent.putExtra("money_type", "spentMoney");
        intent.putExtra("type", "1");
        context.startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        // Resetting to 1 makes the next load-more ask for page 2 again.
        pageSize = 1;
        HttpUtil.convertGoodslist(this, id, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多联合商品 ="+jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data=roots.getList();
                    //刷新界面...
                    adapter=new unionGoodsAdapter(MoreunionActivity.this,data,"xuangou");
                    listView.setAdapter(adapter);
                }
            }
        });

        // endRefreshing runs right after the request is issued, not inside the callback.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Until a first page has set the adapter there is no list to append to.
        if (adapter == null) {
            return false;
        }
        // Here number is pageSize + 1. After two good loads pageSize is 2, so this asks for page
        // "3". pageSize only advances when rows arrive, so an empty or failed page is asked for
        // again on the next try.
        number = pageSize + 1;
        HttpUtil.convertGoodslist(this, id, number + "", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "更多联盟商品 -加载 ="+jsonString);
                roots=gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list=roots.getList();
                    // An empty page switches the footer to "没有更多数据" and hides its image. pageSize
                    // stays as it was.
                    if (data_list.size() == 0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else {
                        // The new rows are appended to data, the list handed to the adapter, and
                        // then the adapter is told the data changed.
                        data.addAll(data_list);
                        adapter.notifyDataSetChanged();
                        pageSize = number;
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    // A failure code only ends the loading-more state and leaves data and pageSize
                    // unchanged.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells BGARefreshLayout that loading more has started. endLoadingMore in
        // the callback ends it.
        return true;
    }
}
