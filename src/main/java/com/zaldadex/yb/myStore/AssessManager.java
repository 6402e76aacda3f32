/*
 * Lists the shop's reviews page by page in a CommentAdapter, and opens ReplyComment for a review
 * that has no reply yet. The type string from the starting Intent goes into every getexvalall
 * request. Page 1 is loaded by getData on creation and on every onResume, and also by a pull-down
 * refresh. A pull-up load asks for page+1 and appends its rows to listBean, which the adapter and
 * onItemClick share.
 */
package com.zaldadex.yb.myStore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.CommentAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.List;

/**
 * 评价管理界面
 */
public class AssessManager extends BaseActivity implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate{
    private RelativeLayout back;
    private ListView listview;
    private CommentAdapter adapter;
    private RelativeLayout rl_no;
    private Gson gson;
    private Root root;
    private String jsonString, result, id;
    private List<ListBean> listBean, data_list;
    private String type;
    /**
     * number is the page a load-more asks for. page is the last page that came back with rows, and
     * it moves forward only after such a reply.
     */
    private int number = 1;
    private int page = 1;
    private BGARefreshLayout mRefreshLayout;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_manager);
        setTitle("评价管理");
        id = getIntent().getStringExtra("id");
        // type is passed unchanged as the second argument of every getexvalall call in this class.
        type = getIntent().getStringExtra("type");
        initview();
        getData("1", type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time this screen returns to the foreground,
        // such as when ReplyComment closes. It restores the footer that a load-more may have set
        // to 没有更多数据, then reloads page 1.
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        getData("1", type);
    }

    //请求评论列表
    private void getData(String page, String type) {
        // The loading dialog is dismissed in both branches of the callback.
        loading("");
        HttpUtil.getexvalall(this, type, page, "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "待回复的评论列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if ("0".equals(result)) {
                    listBean = root.getList();
                    // An empty first page shows the rl_no placeholder. The adapter is replaced
                    // either way: an old one would keep showing the rows of the last load (a
                    // review just replied to) over a listBean that no longer holds them.
                    rl_no.setVisibility(listBean.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter = new CommentAdapter(AssessManager.this, listBean);
                    listview.setAdapter(adapter);
                    // The parameter page hides the field of the same name, so the field is reset
                    // through AssessManager.this. A load-more after this asks for page 2.
                    AssessManager.this.page = 1;
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    private void initview() {

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);

        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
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
        // A null or empty reply marks a review as unanswered. listBean is the list the current
        // adapter was built from, so position picks the row that was tapped.
        if (TextUtils.isEmpty(listBean.get(position).getReply())) {
            Intent intent = new Intent(context, ReplyComment.class);
            intent.putExtra("goods_id", listBean.get(position).getGoods_id());
            intent.putExtra("goods_img", listBean.get(position).getGoods_img());
            intent.putExtra("order_id", listBean.get(position).getOrder_id());
            // The review's own id is sent as parent_id, and String.valueOf turns the non-string
            // fields into text for the extras.
            intent.putExtra("parent_id", String.valueOf(listBean.get(position).getId()));
            Log.d("tag", "order_id=" + listBean.get(position).getOrder_id());
            intent.putExtra("goods_name", String.valueOf(listBean.get(position).getGoods_name()));
            intent.putExtra("content", String.valueOf(listBean.get(position).getContent()));
            intent.putExtra("shop_id", String.valueOf(listBean.get(position).getShop_id()));
            context.startActivity(intent);
        } else {
            // A review that already has a reply only shows a toast, and no screen opens.
            showToast("您已经回复过了");
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // page goes back to 1 before the request, so a later load-more asks for page 2.
        page = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        HttpUtil.getexvalall(this, type, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "待回复的评论列表" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if ("0".equals(result)) {
                    listBean = root.getList();
                    // As in getData: the placeholder when empty, and the adapter replaced either way.
                    rl_no.setVisibility(listBean.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter = new CommentAdapter(AssessManager.this, listBean);
                    listview.setAdapter(adapter);
                    // endRefreshing is called in both branches, so the header closes on any result
                    // code.
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with page at 1 this requests "2". Rows in that reply set page to 2, while an
        // empty or failed reply leaves it at 1, so the next pull asks for page 2 again.
        number = page + 1;
        HttpUtil.getexvalall(this, type, String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 回复 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    // No rows means the end was reached. The footer shows 没有更多数据 without its image
                    // until a refresh or onResume restores it.
                    if (data_list.size() == 0){
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    }else {
                        // listBean is still null only if no page-1 reply has succeeded yet. In
                        // that case this page starts the list and hides the placeholder; otherwise
                        // its rows are appended to the list the adapter already holds.
                        if (listBean == null) {
                            listBean = data_list;
                            rl_no.setVisibility(View.GONE);
                            adapter = new CommentAdapter(AssessManager.this, listBean);
                            listview.setAdapter(adapter);
                        } else {
                            listBean.addAll(data_list);
                            adapter.notifyDataSetChanged();
                        }
                        page = number;
                        mRefreshLayout.endLoadingMore();
                    }
                } else {
                    mRefreshLayout.endLoadingMore();
                }
            }
        });

        // true is returned at once, and each branch of the callback ends the footer with
        // endLoadingMore.
        return true;
    }
}
