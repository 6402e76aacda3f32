/*
 * Shows one post: title, content, date, author, an image grid and a paginated list of replies.
 * Pull-to-refresh and load-more come through BGARefreshLayout. Every request goes through
 * HttpUtil, parses the JSON reply into Root with Gson, treats result code "0" as success and
 * otherwise shows the server's message. A page-1 load (getData) rebuilds both adapters. Load-more
 * appends the next page to reply_list and moves the static page counter forward. obj holds the
 * most recently loaded post, and its favourite flag decides whether the star button adds or
 * removes a favourite.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.ReplyAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.PostImg;
import com.zaldadex.yb.bean.Reply;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteDetailsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    private TextView time;
    private TextView name;
    private TextView title;
    private TextView content;
    /**
     * reply_list backs the reply list. getData replaces it with the list from the response, and
     * load-more appends pages to it.
     */
    private List<Reply> reply_list;
    private List<ListBean> listBeen;
    private RelativeLayout back;
    private TextView send;
    private EditText reply;
    private String id;
    private String result;
    private String jsonString;
    /**
     * obj stays null until the first successful load and is replaced by each successful load after
     * that.
     */
    private ObjBean obj;
    private Gson gson;
    private Root root;
    private TextView tv_reply;
    private GridView noScrollgridview;
    private ImageView title_image;
    private GridAdapter myadapter;
    private ListView listview;
    private ReplyAdapter adapter;
    /**
     * This is static, so the last loaded page is shared by every instance of this screen and
     * outlives any one of them. Each reload of page 1 (opening, replying, pull-to-refresh) resets
     * it to 1, so the next load-more asks for page 2.
     */
    private static int pageSize = 1;
    private List<Reply> data_list;
    /**
     * number is the page the pending load-more asks for. It becomes pageSize only on success, so
     * after a failure the next pull asks for the same page again.
     */
    private int number;
    private BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        initview();
        // The post id has to be set before getData runs, because every request sends it.
        id = getIntent().getStringExtra("id");
        getData("1");
        // pageSize is reset here because the static value may still hold a page count from an
        // earlier instance of this screen.
        pageSize = 1;
    }

    private void initview() {
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        title_image = (ImageView) findViewById(R.id.title_image);
        title_image.setOnClickListener(this);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setOnItemClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(this);
        reply = (EditText) findViewById(R.id.reply);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //收藏帖子
            case R.id.title_image:
                // Before any post has loaded there is no favourite flag to check, so the click
                // does nothing.
                if (obj == null) {
                    break;
                }
                // Putting the constant first means a null flag counts as not favourited and leads
                // to the favourite request.
                if ("1".equals(obj.getIs_collection())) {
                    cancleCollection();
                } else {
                    collection();
                }
                break;
            case R.id.send:
                // isEmpty checks only the length, so a reply made only of spaces still passes and
                // is sent.
                if (TextUtils.isEmpty(reply.getText().toString())) {
                    showToast("评论内容不能为空");
                } else {
                    replyNote();
                }
                break;
        }
    }

    //取消收藏帖子
    private void cancleCollection() {
        HttpUtil.postcancel(context, String.valueOf(id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "取消收藏帖子" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    ToastUtil.show("取消收藏成功");
                    title_image.setBackgroundResource(R.mipmap.white_xing);
                    // Updating the local flag makes the next click send the opposite request
                    // without reloading the post.
                    obj.setIs_collection("0");
                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }

    //收藏帖子
    private void collection() {
        HttpUtil.collection(context, String.valueOf(id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "收藏帖子" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    ToastUtil.show("收藏帖子成功");
                    title_image.setBackgroundResource(R.mipmap.red_xing);
                    // The flag flips to "1", so the next star click takes the cancel path.
                    obj.setIs_collection("1");
                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }

    //回复帖子
    private void replyNote() {
        HttpUtil.postreply(this, reply.getText().toString(), id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "回复帖子" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    showToast("您已回复帖子");
                    // The old replies are cleared and shown empty first. Then page 1 is requested
                    // again so the new reply appears, and paging starts over from page 1.
                    reply_list.clear();
                    adapter.notifyDataSetChanged();
                    reply.setText("");
                    getData("1");
                    pageSize = 1;
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    //获取数据
    private void getData(String page) {
        HttpUtil.postview(this, id, page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "查看帖子" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    // obj is replaced with the post from this response, so the star button and the
                    // flag checks use the latest server state.
                    obj = root.getObjBean();
                    title.setText(obj.getTitle());
                    content.setText(obj.getContent());
                    //解析时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = df.parse(obj.getCreate_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String afterdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    time.setText(afterdate);
                    name.setText(obj.getUser_name());
                    // From here on, reply_list is the response's own list, and later load-more
                    // pages are appended to it.
                    reply_list = obj.getReply();
                    // The hint shows when the post has no replies; otherwise the heading is restored.
                    if (obj.getReply().size() == 0) {
                        tv_reply.setText("暂无评论，去评论第一个");
                    } else {
                        tv_reply.setText("全部回复");
                    }
                    //判断帖子收藏样式
                    if ("1".equals(obj.getIs_collection())) {
                        title_image.setBackgroundResource(R.mipmap.red_xing);
                    } else {
                        title_image.setBackgroundResource(R.mipmap.white_xing);
                    }
                    // Each page-1 load creates new adapters, which drops any pages that were
                    // appended before.
                    adapter = new ReplyAdapter(NoteDetailsActivity.this, reply_list);
                    listview.setAdapter(adapter);
                    myadapter = new GridAdapter(NoteDetailsActivity.this, obj.getPost_img());
                    noScrollgridview.setAdapter(myadapter);
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageSize = 1;
        getData("1");
        // endRefreshing runs right after the request is sent, without waiting for the callback, so
        // the refresh indicator can close before the data arrives.
        mRefreshLayout.endRefreshing();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, after page 1 has loaded, pageSize is 1, so this asks for page 2. On success
        // pageSize becomes 2, and the next pull asks for page 3.
        number = pageSize + 1;
        data_list = new ArrayList<>();
        HttpUtil.postview(this, id, String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "查看帖子" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    title.setText(obj.getTitle());
                    content.setText(obj.getContent());
                    //解析时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = df.parse(obj.getCreate_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String afterdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    time.setText(afterdate);
                    name.setText(obj.getUser_name());
                    // This page's replies are appended to reply_list, the list the attached
                    // adapter shows.
                    data_list = obj.getReply();
                    // The empty hint is set only when no replies are showing and this page is also
                    // empty. Otherwise the heading is left as it is.
                    if ((reply_list == null || reply_list.size() == 0) && obj.getReply().size() == 0) {
                        tv_reply.setText("暂无评论，去评论第一个");
                    }
                    //判断帖子收藏样式
                    if ("1".equals(obj.getIs_collection())) {
                        title_image.setBackgroundResource(R.mipmap.red_xing);
                    } else {
                        title_image.setBackgroundResource(R.mipmap.white_xing);
                    }
                    myadapter = new GridAdapter(NoteDetailsActivity.this, obj.getPost_img());
                    noScrollgridview.setAdapter(myadapter);
                    // The adapter is still null only if load-more runs before any page-1 load has
                    // succeeded. In that case this page becomes the whole list.
                    if (adapter == null) {
                        reply_list = data_list;
                        adapter = new ReplyAdapter(NoteDetailsActivity.this, reply_list);
                        listview.setAdapter(adapter);
                    } else {
                        reply_list.addAll(data_list);
                    }
                    adapter.notifyDataSetChanged();
                    // The page counter moves forward only after a successful load.
                    pageSize = number;
                    mRefreshLayout.endLoadingMore();
                } else {
                    showToast(root.getResult().getResultMessage());
                    // Loading ends on failure as well, so the layout does not stay stuck in its
                    // loading state.
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        // Returning true tells the layout a load has started. endLoadingMore in the response
        // callback ends it.
        return true;
    }

    //展示九宫格图片
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        private Context context;
        private List<PostImg> mData;

        public GridAdapter(Context context, List<PostImg> mData) {
            this.context = context;
            this.mData = mData;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Each item's id is simply its position.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NoteDetailsActivity.GridAdapter.ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered. Its ImageView is
            // stored in the tag so that reused cells skip findViewById.
            if (convertView == null) {
                holder = new NoteDetailsActivity.GridAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (NoteDetailsActivity.GridAdapter.ViewHolder) convertView.getTag();
            }
            PostImg postlist = mData.get(position);
            // Picasso loads the img1 address of each PostImg, and fit() scales the image to the
            // ImageView's measured size.
            Picasso.with(context).load(postlist.getImg1()).fit().into(holder.image);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
