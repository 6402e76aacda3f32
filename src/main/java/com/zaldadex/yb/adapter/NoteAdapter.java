/*
 * Binds forum posts to list rows and lets the user like a post from its row. getView fills the
 * title, up to three images, the author's avatar, a relative creation time and the like and reply
 * counts, resetting any view a recycled row may have left set. Tapping the like area sends a
 * request through HttpUtil.addpraise; on result code "0" the row's count and icon change and the
 * ListBean is updated so a later redraw keeps the change. The Gson, Root and result fields are
 * shared by every row's callback and overwritten by each response.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.Imgs;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    private List<ListBean> listBeen;
    /**
     * Written by the like callback of whichever row answered last; no other shown code reads it.
     */
    private Root root;
    private Gson gson;
    private String result, jsonString;

    public NoteAdapter(Context context, List<ListBean> mData) {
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
        return position;
    }

    @Override  //listview的每条数据从这里执行
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder looks up all views once; recycled rows take it back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListBean listBean = mData.get(position);//获取相对应位置的数据
        // A pinned post gets the (热帖) suffix in red; the else branch sets the color back, since a
        // recycled view may still carry the red.
        if ("1".equals(listBean.getIs_top())) {
            holder.title.setText(listBean.getTitle() + "(热帖)");
            holder.title.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.title.setText(listBean.getTitle());
            holder.title.setTextColor(context.getResources().getColor(R.color.press));
        }
        // With no images the whole image strip is hidden instead of leaving empty slots.
        if (listBean.getImgs().size() != 0) {
            holder.ll_img.setVisibility(View.VISIBLE);
            // Pending loads into the unused slots are cancelled and their drawables cleared, so a
            // slow request from the view's earlier row cannot land later.
            if (listBean.getImgs().size() == 1) {
                Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                Picasso.with(context).cancelRequest(holder.img2);
                holder.img2.setImageDrawable(null);
                Picasso.with(context).cancelRequest(holder.img3);
                holder.img3.setImageDrawable(null);
            } else if (listBean.getImgs().size() == 2) {
                // Each Imgs entry is read through the getter that matches its index: entry 0 with
                // getImg1, entry 1 with getImg2, entry 2 with getImg3.
                Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                Picasso.with(context).load(listBean.getImgs().get(1).getImg2()).fit().into(holder.img2);
                Picasso.with(context).cancelRequest(holder.img3);
                holder.img3.setImageDrawable(null);
            } else {
                Picasso.with(context).load(listBean.getImgs().get(0).getImg1()).fit().into(holder.img1);
                Picasso.with(context).load(listBean.getImgs().get(1).getImg2()).fit().into(holder.img2);
                Picasso.with(context).load(listBean.getImgs().get(2).getImg3()).fit().into(holder.img3);
            }
        } else {
            holder.ll_img.setVisibility(View.GONE);
        }
        // Without an avatar address the app icon is shown, cropped to a circle like a real avatar.
        if (TextUtils.isEmpty(listBean.getTx())) {
            Picasso.with(context).load(R.mipmap.applog).transform(new CircleTransform()).into(holder.head_img);
        } else {
            Picasso.with(context).load(listBean.getTx()).transform(new CircleTransform()).into(holder.head_img);
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            // Formatting and parsing the current time drops its milliseconds, so both dates are
            // compared at whole-second precision.
            Date now = df.parse(df.format(new Date()));
            Date date = df.parse(listBean.getCreate_time());
            // Example: a post made 2 h 30 min ago gives l = 9,000,000 ms, day = 0, hour = 2, min =
            // 150 - 120 = 30, and the text "2小时前".
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            String _day = String.valueOf(day);
            String _hour = String.valueOf(hour);
            String _min = String.valueOf(min);
            SimpleDateFormat datetime = new SimpleDateFormat("yyyy-MM-dd");
            String afterdate = datetime.format(date);
            // Posts older than five days show their date; one to five days show days, then hours,
            // then minutes, and under a minute shows 刚刚. A creation time in the future gives no
            // positive part and also shows 刚刚.
            if (day > 5) {
                holder.time.setText(afterdate);
            } else if (day <= 5 && day > 0) {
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
        holder.name.setText(listBean.getUser_name());
        holder.tv_zan.setText(listBean.getPraise_num());
        holder.reply_num.setText(listBean.getReply_num());
        if ("1".equals(listBean.getIs_praise())) {
            holder.iv_zan.setBackgroundResource(R.mipmap.red_dianzan);
        } else {
            holder.iv_zan.setBackgroundResource(R.mipmap.dianzan);
        }

        holder.ll_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A post already liked only shows the toast and the red icon; no request is sent.
                if ("1".equals(listBean.getIs_praise())) {
                    ToastUtil.show("您已经赞过了");
                    holder.iv_zan.setBackgroundResource(R.mipmap.red_dianzan);
                } else {
                    // The post id is sent as a String; the callback runs with the server's raw
                    // reply as msg.
                    HttpUtil.addpraise(context, String.valueOf(listBean.getId()), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "点赞" + jsonString);
                            root = gson.fromJson(jsonString, Root.class);
                            // Only result code "0" counts as success; any other code shows the
                            // server's message and leaves the count unchanged.
                            result = root.getResult().getResultCode();
                            if (result.equals("0")) {
                                listBeen = root.getList();
                                // The displayed count is the bean's praise_num plus one, kept in
                                // the bean so a redraw shows it too. Setting is_praise to "1" makes
                                // later taps on this post take the already-liked branch.
                                int number= Integer.parseInt(listBean.getPraise_num());
                                number=number+1;
                                listBean.setPraise_num(number+"");
                                holder.tv_zan.setText(number+"");
                                holder.iv_zan.setBackgroundResource(R.mipmap.red_dianzan);
                                listBean.setIs_praise("1");
                            } else {
                                ToastUtil.show(root.getResult().getResultMessage());
                            }
                        }
                    });
                }
            }
        });


        return convertView;
    }

    /**
     * The content view is looked up here with the others; getView sets no text on it.
     */
    static class ViewHolder {
        TextView title;
        TextView content;
        TextView name;
        TextView time;
        TextView tv_zan;
        TextView reply_num;
        LinearLayout ll_can;
        LinearLayout ll_img;
        ImageView iv_zan;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView head_img;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
            name = (TextView) convertView.findViewById(R.id.name);
            time = (TextView) convertView.findViewById(R.id.time);
            tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            reply_num = (TextView) convertView.findViewById(R.id.reply_num);
            ll_can = (LinearLayout) convertView.findViewById(R.id.ll_can);
            ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
            iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);

            img1 = (ImageView) convertView.findViewById(R.id.img1);
            img2 = (ImageView) convertView.findViewById(R.id.img2);
            img3 = (ImageView) convertView.findViewById(R.id.img3);
            head_img = (ImageView) convertView.findViewById(R.id.head_img);
        }
    }


}
