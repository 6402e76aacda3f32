/*
 * Binds a list of maps to image-and-label cells. The "img" key must hold an Integer drawable id,
 * and "text" any non-null value, which is shown through toString. The row layout is fixed at
 * construction: the public constructor uses item_goods_cate, and subclasses pass their own. Any
 * such layout must contain cate_image and cate_name views.
 */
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
 * 花钱页分类页上面的分类格子（FragmentFreePage1..4）：每格是 "img"（图片资源 id）和 "text"（分类名）。
 * 点击由各分类页处理。
 */
public class GoodsCateAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mData;
    /**
     * Layout resource inflated for every new cell, set once by the constructor.
     */
    private int layout;

    public GoodsCateAdapter(Context context, List<HashMap<String, Object>> mData) {
        this(context, mData, R.layout.item_goods_cate);
    }

    /**
     * 同样的图片 + 文字放在别的布局里（账单类型的弹出列表）
     */
    protected GoodsCateAdapter(Context context, List<HashMap<String, Object>> mData, int layout) {
        this.context = context;
        this.mData = mData;
        this.layout = layout;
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
            // The layout chosen at construction is used here, which is how subclasses change the
            // look without overriding getView.
            convertView = LayoutInflater.from(context).inflate(layout, null);
            holder.cate_img = (ImageView) convertView.findViewById(R.id.cate_image);
            holder.cate_text = (TextView) convertView.findViewById(R.id.cate_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = mData.get(position);
        // A missing "img" key yields null, and unboxing it throws, so every map needs an integer
        // id.
        holder.cate_img.setImageResource((Integer) map.get("img"));
        // A missing "text" key throws here as well. Any value type works, since only toString is
        // called.
        holder.cate_text.setText(map.get("text").toString());
        return convertView;
    }

    static class ViewHolder {
        ImageView cate_img;
        TextView cate_text;
    }
}
