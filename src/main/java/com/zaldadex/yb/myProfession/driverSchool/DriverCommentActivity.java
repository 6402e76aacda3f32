/*
 * Lists a driving school's comments, fetched ten per page from HttpUtil.commentlist with the
 * school_id taken from the launching intent, and lets the user reply to a comment that has no
 * reply yet. getData loads page 1 on create, on every resume and on pull-to-refresh, replacing
 * listBean and building a new MyAdapter over it when rows come back. Load-more asks for the page
 * after the static page counter and appends into that same list. listBean is shared by the adapter
 * and onItemClick, so a tapped position maps straight to the row shown. Responses are used only
 * when their result code is "0".
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.pulltorefresh.PullToRefreshLayout;
import com.zaldadex.yb.train.driverSchool.DriverReplyActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校评论管理
 */
public class DriverCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout back, rl_no;
    private String type, jsonString;
    /**
     * school_id is read from the launching intent in onCreate and sent with every list request.
     */
    private String id, result, school_id;
    private ListView listview;
    private Gson gson;
    /**
     * listBean is the list MyAdapter draws and onItemClick indexes; data_list holds one load-more
     * page before it is appended.
     */
    private List<ListBean> listBean, data_list;
    private Root root;
    private MyAdapter adapter;
    private PullToRefreshLayout ptr;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Static, so one counter is shared by every instance of this activity in the process; it holds
     * the last page loaded and is set back to 1 by getData and by pull-to-refresh.
     */
    private static int page = 1;
    /**
     * Page requested by the current load-more; it is copied into page only when that page returns
     * rows.
     */
    private int number = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_comment);
        setTitle("评论管理");
        // Read before getData runs, since each request sends it.
        school_id = getIntent().getStringExtra("school_id");
        initview();
        getData("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches page 1 whenever the screen returns to the foreground, for example after
        // DriverReplyActivity closes; on first launch this follows the onCreate call, so the list
        // is requested twice.
        getData("1");
    }

    private void initview() {
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        // The true argument turns on the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        back = (RelativeLayout) findViewById(R.id.back);
        // Handled by onClick below, which finishes the activity.
        back.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    /**
     * Sends page "1" and size "10" to commentlist. On result code "0" it replaces listBean with
     * the parsed list and, if that list has rows, builds a new adapter over it. An empty list only
     * shows rl_no, and any other result code changes nothing.
     */
    private void getData(String page) {
        // Gives onItemClick a non-null list before the first response arrives.
        if (listBean == null) {
            listBean = new ArrayList<ListBean>();
        }
        HttpUtil.commentlist(this, school_id, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校评论列表 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    listBean = root.getList();
                    // Resets the shared counter so the next load-more asks for page 2.
                    DriverCommentActivity.page = 1;
                    if (listBean.size() == 0) {
                        rl_no.setVisibility(View.VISIBLE);
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // The adapter holds this list object itself, so later load-more appends to
                        // listBean show up after notifyDataSetChanged.
                        adapter = new MyAdapter(DriverCommentActivity.this,
                                listBean);
                        listview.setAdapter(adapter);
                    }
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
        // Only comments with an empty reply open the reply screen; the others show a toast. The
        // extras carry the star rating under "start" and the comment's own id as parent_id, both
        // as strings.
        if (TextUtils.isEmpty(listBean.get(position).getReply())){
            Intent intent = new Intent(context, DriverReplyActivity.class);
            intent.putExtra("school_id",listBean.get(position).getSchool_id());
            intent.putExtra("start",String.valueOf(listBean.get(position).getStar()));
            intent.putExtra("comment",listBean.get(position).getComment());
            intent.putExtra("parent_id",String.valueOf(listBean.get(position).getId()));
            context.startActivity(intent);
        }else {
            showToast("您已经回复过了");
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads page 1 and resets the counter, so load-more restarts from page 2.
        getData("1");
        mRefreshLayout.endRefreshing();
        page = 1;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after a refresh page is 1, so this asks for page 2. If ten rows come back they
        // are appended and page becomes 2, so the next pull asks for 3. An empty page leaves page
        // unchanged, so the same number is asked for again next time.
        number = page + 1;
        data_list = new ArrayList<ListBean>();
        HttpUtil.commentlist(this, school_id, String.valueOf(number), "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加载 - 回复 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = root.getList();
                    // An empty page ends loading and leaves both the list and the counter as they
                    // are.
                    if (data_list.size() == 0) {
                        mRefreshLayout.endLoadingMore();
                    } else {
                        rl_no.setVisibility(View.GONE);
                        // Once built, the adapter shares listBean, so appending and notifying
                        // shows the new rows without a new adapter.
                        if (adapter == null) {
                            // Reached when no adapter has been built yet, so this page becomes the
                            // list itself.
                            listBean = data_list;
                            adapter = new MyAdapter(DriverCommentActivity.this,
                                    listBean);
                            listview.setAdapter(adapter);
                        } else {
                            listBean.addAll(data_list);
                        }
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.endLoadingMore();
                        page = number;
                    }
                } else {
                    // A code other than "0" also ends loading, so the footer does not stay in its
                    // loading state.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells BGARefreshLayout that loading has begun; each branch of the
        // callback ends it with endLoadingMore.
        return true;
    }

    /**
     * Draws the rows of the list it is given, holding that list rather than a copy, so changes to
     * it show after notifyDataSetChanged; item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ListBean> mData;

        public MyAdapter(Context context, List<ListBean> data) {
            this.context = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no recycled view is passed in, and caches its
            // child views in a ViewHolder stored as the view's tag.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_assess, null);
                viewHolder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.view_num = (TextView) convertView.findViewById(R.id.view_num);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.driver_reply = (TextView) convertView.findViewById(R.id.driver_reply);
                viewHolder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.start1 = (ImageView) convertView.findViewById(R.id.start1);
                viewHolder.start2 = (ImageView) convertView.findViewById(R.id.start2);
                viewHolder.start3 = (ImageView) convertView.findViewById(R.id.start3);
                viewHolder.start4 = (ImageView) convertView.findViewById(R.id.start4);
                viewHolder.start5 = (ImageView) convertView.findViewById(R.id.start5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ListBean listBean = mData.get(position);
            viewHolder.tv_details.setText(listBean.getComment());
            viewHolder.name.setText(listBean.getUser_name());
            viewHolder.view_num.setText("浏览" + listBean.getView_num());
            viewHolder.time.setText(listBean.getCreate_time());
            // An empty head-image URL falls back to the local head22 image; both paths go through
            // CircleTransform.
            if (TextUtils.isEmpty(listBean.getUser_headimg())) {
                Picasso.with(context).load(R.mipmap.head22).transform(new CircleTransform()).into(viewHolder.img);
            } else {
                Picasso.with(context).load(listBean.getUser_headimg()).transform(new CircleTransform()).into(viewHolder.img);
            }
            if (TextUtils.isEmpty(listBean.getReply())) {
                // Rows without a reply hide both reply views.
                viewHolder.driver_reply.setVisibility(View.GONE);
                viewHolder.reply_time.setVisibility(View.GONE);
            } else {
                // recycled rows may have hidden these views
                viewHolder.driver_reply.setVisibility(View.VISIBLE);
                viewHolder.reply_time.setVisibility(View.VISIBLE);
                viewHolder.driver_reply.setText("驾校回复：" + listBean.getReply());
                // Keeps the first ten characters of reply_time; a string shorter than ten throws
                // StringIndexOutOfBoundsException.
                viewHolder.reply_time.setText(listBean.getReply_time().substring(0, 10));
            }
            // Stars 2 to 5 are hidden first so a recycled row does not keep an older row's stars,
            // then shown up to the rating: a rating of 3 shows start2 and start3 beside start1.
            // Nothing here hides start1, and only the last branch, taken for any rating other than
            // 2 to 5, sets it visible.
            viewHolder.start2.setVisibility(View.GONE);
            viewHolder.start3.setVisibility(View.GONE);
            viewHolder.start4.setVisibility(View.GONE);
            viewHolder.start5.setVisibility(View.GONE);
            if (listBean.getStar() == 2) {
                viewHolder.start2.setVisibility(View.VISIBLE);
            } else if (listBean.getStar() == 3) {
                viewHolder.start2.setVisibility(View.VISIBLE);
                viewHolder.start3.setVisibility(View.VISIBLE);
            } else if (listBean.getStar() == 4) {
                viewHolder.start2.setVisibility(View.VISIBLE);
                viewHolder.start3.setVisibility(View.VISIBLE);
                viewHolder.start4.setVisibility(View.VISIBLE);
            } else if (listBean.getStar() == 5) {
                viewHolder.start2.setVisibility(View.VISIBLE);
                viewHolder.start3.setVisibility(View.VISIBLE);
                viewHolder.start4.setVisibility(View.VISIBLE);
                viewHolder.start5.setVisibility(View.VISIBLE);
            } else {
                viewHolder.start1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Child views looked up once per inflated row and reused on each rebind.
         */
        class ViewHolder {
            TextView tv_details, name, view_num, time, driver_reply, reply_time;
            ImageView img, start1, start2, start3, start4, start5;
        }
    }
}
