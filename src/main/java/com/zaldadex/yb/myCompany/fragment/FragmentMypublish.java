/*
 * Shows a paged list of posts fetched from the server, with pull-to-refresh, load-more, opening a
 * post's details and deleting a post. onCreateView and refresh call getData, which replaces the
 * whole list and adapter with page 1. Load-more asks for the page after the static page counter
 * and appends to the same listBeen object the adapter holds, so the adapter, onItemClick and the
 * delete path all index one shared list. Each network callback parses the reply with Gson into
 * Root and changes the list only when its result code is "0", writing the shared fields gson,
 * jsonString, roots and result as it goes.
 */
package com.zaldadex.yb.myCompany.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.makeMoney.NoteDetailsActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own refresh delegate and row click listener; both are wired in onCreateView, so
 * these callbacks only fire once the view exists.
 */
public class FragmentMypublish extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    /**
     * Read from the hosting activity's intent extra "type" and sent with every list request; null
     * if the extra is absent.
     */
    private String type;
    private BGARefreshLayout mRefreshLayout;
    private ListView mylist;
    /**
     * Recreated on each successful getData reply; null until a list reply first succeeds, which
     * load-more checks before appending.
     */
    private MyAdapter adapter;
    /**
     * The list the adapter shows; load-more appends to it in place, and delete removes from it
     * through the adapter's mData reference to the same object.
     */
    private List<ListBean> listBeen;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    /**
     * Page asked for by the current load-more; copied into page only when that reply succeeds.
     */
    private int number;
    /**
     * Static, so every instance of this fragment shares one page counter; reset to 1 when the view
     * is created and on refresh. It holds the last page loaded successfully.
     */
    private static int page = 1;
    private List<ListBean> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_company3, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);

        mylist = (ListView) view.findViewById(R.id.mylist);
        mylist.setOnItemClickListener(this);
        type = getActivity().getIntent().getStringExtra("type");
        Log.d("tag", "type:" + type);
        //获取默认数据
        page = 1;
        getData("1");
        return view;
    }

    //url(获取)
    private void getData(String page) {
        // Created here only so listBeen is non-null before any reply arrives; a successful reply
        // replaces it.
        if (listBeen == null) {
            listBeen = new ArrayList<>();
        }
        // The page argument is this method's parameter, which shadows the static page field; the
        // reply arrives later in onResult.
        HttpUtil.mypost(getActivity(), page, "12", type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的帖子" + jsonString.toString());
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // On any other code nothing changes, so the list already on screen stays.
                if (result.equals("0")) {
                    listBeen = roots.getList();
                    // A fresh adapter over the new list keeps the adapter, listBeen and
                    // onItemClick pointing at one object after the reference is replaced.
                    adapter = new MyAdapter(getActivity(), listBeen);
                    mylist.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The request is only sent here; page is reset and the refresh indicator closed at once,
        // and the list itself changes later when getData's callback sets a new adapter.
        getData("1");
        page = 1;
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after page 1 has loaded this asks for page 2; on success page becomes 2 so the
        // next pull asks for 3, and on failure page stays 1 and page 2 is asked for again.
        number = page + 1;
        data_list = new ArrayList<>();
        HttpUtil.mypost(getActivity(), String.valueOf(number), "12", type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();

                Log.d("tag", "我的帖子-加载" + jsonString);
                roots = gson.fromJson(jsonString.toString(), Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // the list's adapter holds listBeen, so notify it
                    if (adapter == null) {
                        // Reached when no getData reply has succeeded yet; the fetched page then
                        // becomes the whole list.
                        listBeen = data_list;
                        adapter = new MyAdapter(getActivity(), listBeen);
                        mylist.setAdapter(adapter);
                    } else {
                        // Appending in place keeps the adapter's mData, which is this same list,
                        // in step without building a new adapter.
                        listBeen.addAll(data_list);
                    }
                    adapter.notifyDataSetChanged();
                    page = number;
                }
                // Called whatever the result code, so the loading view closes once any reply
                // arrives.
                mRefreshLayout.endLoadingMore();
            }
        });
        // True tells BGARefreshLayout a load is under way; endLoadingMore in the callback ends it.
        return true;
    }


    //listview跳转
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
        // i indexes listBeen directly, which is the adapter's own list, so the id sent is that of
        // the tapped row.
        intent.putExtra("id", String.valueOf(listBeen.get(i).getId()));
        startActivity(intent);
    }



    //adapter
    public class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * Keeps the list object passed in, not a copy, so the fragment's appends and the removals
         * made here are seen by both.
         */
        private List<ListBean> mData;

        public MyAdapter(Context context, List<ListBean> mData) {
            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift when a row is deleted.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled with their ViewHolder kept as the view's tag, so each branch below
            // must overwrite or clear what an earlier post left in each child view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_publish, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ListBean listBean = mData.get(position);
            holder.title.setText(listBean.getTitle());//标题
            // With no images the whole image strip is hidden instead of cleared.
            if (listBean.getImgs().size() != 0) {
                holder.ll_img.setVisibility(View.VISIBLE);
                if (listBean.getImgs().size() == 1) {
                    // With one image, img2 and img3 have any pending Picasso load cancelled and
                    // are emptied, so a recycled row cannot show or later receive an earlier
                    // post's pictures.
                    Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                    Picasso.with(context).cancelRequest(holder.img2);
                    holder.img2.setImageDrawable(null);
                    Picasso.with(context).cancelRequest(holder.img3);
                    holder.img3.setImageDrawable(null);
                } else if (listBean.getImgs().size() == 2) {
                    // Two images: only img3 needs cancelling and clearing.
                    Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                    Picasso.with(context).load(listBean.getImgs().get(1).getImg2()).fit().into(holder.img2);
                    Picasso.with(context).cancelRequest(holder.img3);
                    holder.img3.setImageDrawable(null);
                } else {
                    // Three or more: only the first three entries are shown, each read through its
                    // own getter.
                    Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                    Picasso.with(context).load(listBean.getImgs().get(1).getImg2()).fit().into(holder.img2);
                    Picasso.with(context).load(listBean.getImgs().get(2).getImg3()).fit().into(holder.img3);
                }
            } else {
                holder.ll_img.setVisibility(View.GONE);
            }

            //时间
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting and re-parsing the current time drops its milliseconds, so both dates
                // are in whole seconds.
                Date now = df.parse(df.format(new Date()));
                Date time = df.parse(listBean.getCreate_time());
                long l = now.getTime() - time.getTime();
                // Worked example: 1 day 3 h 20 min ago gives l = 98,400,000 ms, day = 1, hour = 27
                // - 24 = 3, min = 1640 - 1440 - 180 = 20, and the row shows 1天前.
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                String _day = String.valueOf(day);
                String _hour = String.valueOf(hour);
                String _min = String.valueOf(min);
                String afterdate = new SimpleDateFormat("yyyy-MM-dd").format(time);
                // More than five whole days shows the post's date; 1 to 5 days show days, then
                // hours, then minutes, and anything under a minute falls through to 刚刚.
                if (day > 5) {
                    holder.time.setText(afterdate);
                } else if (day > 0) {
                    holder.time.setText(_day + "天前");
                } else if (day == 0 && hour > 0) {
                    holder.time.setText(_hour + "小时前");
                } else if (hour == 0 && min > 0) {
                    holder.time.setText(_min + "分钟前");
                } else {
                    holder.time.setText("刚刚");//时间
                }
            } catch (ParseException e) {
                // If create_time does not parse, the time view is left untouched.
                e.printStackTrace();
            }
            holder.tv_zan.setText(listBean.getPraise_num());//点赞人数
            holder.reply_num.setText(listBean.getReply_num());//评论人数

            //删除
            holder.rl_delete.setOnClickListener(new View.OnClickListener() {// 删除帖子
                @Override
                public void onClick(View v) {
                    // After a successful delete the row with this post id is removed.
                    delete(listBean.getId() + "", position);
                }
            });
            return view;
        }

        //删除帖子
        private void delete(final String id, final int position) {
            // The negative button, labelled 删除, is the one that deletes; the positive button and
            // the extra delete button only dismiss.
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle("是否删除帖子！");
            builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismisses first, then sends the request; the row stays until the reply
                    // succeeds.
                    deleatnote(id, position);
                }
            });
            builder.setDeleteButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        //url:删除帖子
        private void deleatnote(final String id, final int position) {
            // Runs asynchronously and writes the fragment's shared gson, jsonString, roots and
            // result fields, as the list callbacks do.
            HttpUtil.postdelete(context, id, new HttpUtil.KWiListener() {
                @Override
                public void onResult(int i, Object o) {
                    gson = new Gson();
                    jsonString = o.toString();
                    Log.d("tag", "删除" + jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    if (result.equals("0")) {
                        ToastUtil.show("已删除");
                        // The row is found by the id sent, not a bind-time position. mData is
                        // the fragment's listBeen, so this removal also keeps onItemClick's
                        // indexes in step.
                        for (int j = 0; j < mData.size(); j++) {
                            if (String.valueOf(mData.get(j).getId()).equals(id)) {
                                mData.remove(j);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // Any other result code leaves the list as it is and shows the server's
                        // message.
                        ToastUtil.show(roots.getResult().getResultMessage());
                    }
                }
            });
        }


        /**
         * Caches each row's child views once per inflated row, so getView does not repeat
         * findViewById.
         */
        class ViewHolder {
            TextView title, time, tv_zan, reply_num;
            LinearLayout ll_can, ll_img;
            ImageView img1, img2, img3, iv_zan;
            RelativeLayout rl_delete;

            public ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.title);//标题
                time = (TextView) view.findViewById(R.id.time);
                tv_zan = (TextView) view.findViewById(R.id.tv_zan);//点赞人数
                reply_num = (TextView) view.findViewById(R.id.reply_num);//评论人数
                ll_can = (LinearLayout) view.findViewById(R.id.ll_can);
                ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
                iv_zan = (ImageView) view.findViewById(R.id.iv_zan);//点赞图标
                img1 = (ImageView) view.findViewById(R.id.img1);
                img2 = (ImageView) view.findViewById(R.id.img2);
                img3 = (ImageView) view.findViewById(R.id.img3);
                rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);//删除帖子
            }
        }
    }
}
