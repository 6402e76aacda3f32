/*
 * Binds share ListBeans to rows showing the first image, the text and the time. Images load
 * through Picasso into the recycled ImageView. A share with no first image gets a fixed no-picture
 * image, and that same image stands in while a real one downloads.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 我的分享：每条分享的第一张图、内容和分享时间，不响应点击。
 */
public class ShareAdaper extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public ShareAdaper(Context context, List<ListBean> mData) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshare, null);
            holder.share_img = (ImageView) convertView.findViewById(R.id.share_img);//第一张图
            holder.share_content = (TextView) convertView.findViewById(R.id.share_content);//内容
            holder.share_time = (TextView) convertView.findViewById(R.id.share_time);//分享时间
            // The holder is stored on the row so a recycled view can skip the three lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListBean listbean = mData.get(position);
        holder.share_content.setText(listbean.getContent());
        holder.share_time.setText(listbean.getCreate_time());
        // A null or empty img1 still goes through Picasso rather than setImageResource. This
        // replaces any pending download for this recycled view, so that download cannot overwrite
        // the row later.
        if (TextUtils.isEmpty(listbean.getImg1())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.share_img);
        } else {
            Picasso.with(context).load(listbean.getImg1()).placeholder(R.mipmap.pictures_no).into(holder.share_img);
        }
        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated.
     */
    static class ViewHolder {
        ImageView share_img;
        TextView share_content, share_time;
    }
}
