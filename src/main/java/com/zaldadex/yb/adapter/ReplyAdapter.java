/*
 * Binds Reply items to rows of content and time, recycling row views through a ViewHolder kept in
 * each view's tag.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.Reply;

import java.util.List;

/**
 * 帖子的回复列表：回复内容和回复时间
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private List<Reply> mData;

    public ReplyAdapter(Context context, List<Reply> mData) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // notifyDataSetChanged.
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The list is read directly and must not be null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);//回复内容
            holder.time = (TextView) convertView.findViewById(R.id.time);//回复时间
            // Putting the holder on the tag is what lets the else branch below skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are rewritten on each bind, so a reused row never keeps an old reply.
        Reply reply = mData.get(position);
        holder.content.setText(reply.getContent());
        holder.time.setText(reply.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView content, time;
    }
}
