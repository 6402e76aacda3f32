package com.zaldadex.yb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.yb.R;

import java.util.HashMap;
import java.util.List;

/**
 * 账单页（AllAccount）弹出的账单类型列表：每行是 "img"（图片资源 id）和 "text"（类型名）。
 * 点击由 AllAccount 处理。
 */
public class AllcountAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mData;

    public AllcountAdapter(Context context, List<HashMap<String, Object>> mData) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allcount, parent, false);
            holder.allcount_img = (ImageView) convertView.findViewById(R.id.allcount_img);
            holder.allcount_text = (TextView) convertView.findViewById(R.id.allcount_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = mData.get(position);
        holder.allcount_img.setImageResource((Integer) map.get("img"));
        holder.allcount_text.setText(map.get("text").toString());
        return convertView;
    }

    static class ViewHolder {
        ImageView allcount_img;
        TextView allcount_text;
    }
}
