/*
 * Shows a paged list fetched through HttpUtil.replylist, twelve rows per request, with
 * pull-to-refresh and load-more driven by a BGARefreshLayout. getData loads page 1 and puts in a
 * new adapter over the returned list. Load-more appends the next page to that same list and
 * notifies the adapter. The static page counter holds the last page loaded and is shared by every
 * instance of the fragment. Tapping a row opens NoteDetailsActivity with that row's id, and
 * MyAdapter draws each row's title, up to three images, avatar, name, content and a relative
 * creation time.
 */
package com.zaldadex.yb.myCompany.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.Imgs;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公司评价
 */

public class FragmentMyAssess extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    /**
     * Scratch state that each reply callback below overwrites; no value is carried from one
     * request to the next.
     */
    private Gson gson;
    private String jsonString;
    private ListView mylist;
    /**
     * listBeen is the list the current adapter displays and onItemClick indexes; data_list only
     * holds the latest load-more page.
     */
    private List<ListBean> listBeen, data_list;
    private MyAdapter adapter;
    private Root roots;
    /**
     * Last page loaded; being static, every FragmentMyAssess instance reads and moves this same
     * counter.
     */
    private static int page = 1;
    /**
     * Page asked for by the pending load-more, copied into page only when its reply succeeds.
     */
    private int number;
    private String result;
    private BGARefreshLayout mRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company1, null);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        // The true argument enables the load-more footer, so scrolling to the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);

        mylist = (ListView) view.findViewById(R.id.mylist);
        mylist.setOnItemClickListener(this);
        // First load; rows appear only once the asynchronous reply arrives.
        getData("1");
        return view;
    }

    private void getData(String page) {//获取我的回帖
        // Makes sure there is a list and an adapter before the request, so the ListView already
        // has an (empty) adapter while the reply is pending.
        if (listBeen == null) {
            listBeen = new ArrayList<>();
        }
        if (mylist.getAdapter() == null) {
            adapter = new MyAdapter(getActivity(), listBeen);
            mylist.setAdapter(adapter);
        }
        // The page parameter shadows the static counter here; each request asks for twelve rows.
        HttpUtil.replylist(getActivity(), page, "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "回帖列表" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // On any other result code the current list and adapter stay as they were.
                if (result.equals("0")) {
                    listBeen = roots.getList();
                    // A new adapter over the returned list replaces the old rows instead of
                    // appending. listBeen is reassigned together with it, so load-more and clicks
                    // work on the list that is shown.
                    adapter = new MyAdapter(getActivity(), listBeen);
                    mylist.setAdapter(adapter);
                    // Reset so the next load-more asks for page 2.
                    FragmentMyAssess.page = 1;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新数据
        // getData only starts the request, so the header is closed below before the new rows
        // arrive.
        getData("1");
        page = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//加载数据
        // Example: after page 3 has loaded, number is 4 and page stays 3 until the reply succeeds.
        number = page + 1;
        data_list = new ArrayList<>();
        HttpUtil.replylist(getActivity(), String.valueOf(number), "12", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的回帖-加载" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // listBeen is the very list the adapter was built on in getData, so appending
                    // to it and notifying shows the new rows without a new adapter.
                    listBeen.addAll(data_list);
                    adapter.notifyDataSetChanged();
                    // Advances on result "0" even when the page came back empty, so the next
                    // load-more asks for the page after it.
                    page = number;
                }
                // Reached for every result code, so the footer always leaves its loading state.
                mRefreshLayout.endLoadingMore();
            }
        });
        // Returning true keeps the footer in its loading state until endLoadingMore runs in the
        // reply.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // position indexes listBeen, the same list the adapter shows; the id is sent as a string
        // extra.
        intent.putExtra("id", String.valueOf(listBeen.get(position).getId()));
        startActivity(intent);

    }

    /**
     * Keeps the list it is given without copying it, so rows added to that list show after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        private List<ListBean> mData;
        private Context context;

        public MyAdapter(Context context, List<ListBean> mData) {
            this.context = context;
            this.mData = mData;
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag and a reused view
            // hands it back, so the child lookups run once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_company_assess, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListBean listBean = mData.get(position);
            holder.title.setText(listBean.getTitle());

            // One picture fills img1 and clears the other two slots; two fill img1 and img2 and
            // clear img3; three or more fill all three and ignore the rest. Each slot reads its
            // URL through its own getter, getImg1, getImg2 or getImg3.
            if (listBean.getImgs().size() != 0) {
                holder.ll_img.setVisibility(View.VISIBLE);
                if (listBean.getImgs().size() == 1) {
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(0)).getImg1())
                            .fit()
                            .into(holder.img1);
                    clearImage(holder.img2);
                    clearImage(holder.img3);
                } else if (listBean.getImgs().size() == 2) {
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(0)).getImg1())
                            .fit()
                            .into(holder.img1);
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(1)).getImg2())
                            .fit()
                            .into(holder.img2);
                    clearImage(holder.img3);
                } else {
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(0)).getImg1())
                            .fit()
                            .into(holder.img1);
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(1)).getImg2())
                            .fit()
                            .into(holder.img2);
                    Picasso.with(context).load(((Imgs) listBean.getImgs().get(2)).getImg3())
                            .fit()
                            .into(holder.img3);
                }
            } else {
                holder.ll_img.setVisibility(View.GONE);
            }

            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                // Formatting and then parsing the current time drops its milliseconds, matching
                // the seconds precision of create_time.
                Date now = df.parse(df.format(new Date()));//当前时间
                Date date = df.parse(listBean.getCreate_time());//创建时间
                long l = now.getTime() - date.getTime();
                // Example: a gap of 51 hours gives day 2 and hour 51 − 48 = 3, which prints 2天前; a
                // gap of 90 minutes gives day 0, hour 1 and min 30, which prints 1小时前.
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                String _day = String.valueOf(day);
                String _hour = String.valueOf(hour);
                String _min = String.valueOf(min);

                String afterdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                // More than five days shows only the date, one to five days shows days, under a
                // day shows hours, under an hour shows minutes, and under a minute shows 刚刚.
                if (day > 5) {//超过五天显示日期
                    holder.time.setText(afterdate);
                } else if (day > 0) {
                    holder.time.setText(_day + "天前");
                } else if (day == 0 && hour > 0) {
                    holder.time.setText(_hour + "小时前");
                } else if (hour == 0 && min > 0) {
                    holder.time.setText(_min + "分钟前");
                } else {
                    holder.time.setText("刚刚");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // An empty avatar URL falls back to the app icon; both paths go through
            // CircleTransform.
            if (TextUtils.isEmpty(listBean.getTx())) {
                Picasso.with(context)
                        .load(R.mipmap.applog)
                        .transform(new CircleTransform())
                        .into(holder.head_img);
            } else {
                Picasso.with(context)
                        .load(listBean.getTx())
                        .transform(new CircleTransform())
                        .into(holder.head_img);
            }
            holder.name.setText(listBean.getUser_name());
            holder.reply.setText(listBean.getContent());
            return convertView;
        }

        /**
         * Cancels any pending load into this view before blanking it, so a request started for an
         * earlier row cannot fill the slot later.
         */
        private void clearImage(ImageView imageView) {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }

        /**
         * Caches the row's child views, looked up once when the row view is inflated.
         */
        class ViewHolder {
            TextView title;
            TextView reply;
            TextView name;
            TextView time;
            LinearLayout ll_img;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            ImageView head_img;

            public ViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.title);
                reply = (TextView) convertView.findViewById(R.id.reply);
                name = (TextView) convertView.findViewById(R.id.name);
                time = (TextView) convertView.findViewById(R.id.time);
                ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
                img1 = (ImageView) convertView.findViewById(R.id.img1);
                img2 = (ImageView) convertView.findViewById(R.id.img2);
                img3 = (ImageView) convertView.findViewById(R.id.img3);
                head_img = (ImageView) convertView.findViewById(R.id.head_img);
            }
        }
    }


}
