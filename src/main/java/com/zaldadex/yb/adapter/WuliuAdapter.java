/*
 * Binds logistics track entries, held as Reply items, to rows of content and time, recycling rows
 * through a holder stored in the tag. A null list counts as no rows.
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
 * 物流详情里的轨迹：每行一条的内容和时间（WuLiuActivity，order/logisticsinfo 的 parent）。
 */
public class WuliuAdapter extends BaseAdapter {
    private Context context;
    private List<Reply> mData;

    public WuliuAdapter(Context context, List<Reply> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Returning zero for null lets the list be shown before any track data arrives. getItem and
     * getView are only reached for positions under this count, so they never touch a null list.
     */
    @Override
    public int getCount() {
        // 还没有轨迹时接口可能不给 parent
        return mData == null ? 0 : mData.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wuliu, null);
            holder.wuliu_content = (TextView) convertView.findViewById(R.id.wuliu_content);
            holder.wuliu_time = (TextView) convertView.findViewById(R.id.wuliu_time);
            // The holder rides on the row so the else branch can reuse its two TextViews.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Content and time are both rewritten on each bind, so reused rows never mix two entries.
        Reply reply = mData.get(position);
        holder.wuliu_content.setText(reply.getContent());
        holder.wuliu_time.setText(reply.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView wuliu_content;
        TextView wuliu_time;
    }
}
