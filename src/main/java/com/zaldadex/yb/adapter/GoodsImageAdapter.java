/*
 * Shows one image per row for a list of GoodsListImg, loading each URL with Picasso into a
 * recycled ImageView. Rows whose URL is null or empty get a fixed no-picture image instead. The
 * list is read at bind time, so it must not be null.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.GoodsListImg;

import java.util.List;

/**
 * 商品详情图片列表，一行一张图（DetailsFragment 里未用的 MyAdapter 的同胞）。
 * 加载时显示占位图，空地址不加载。
 */
public class GoodsImageAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsListImg> mData;

    public GoodsImageAdapter(Context context, List<GoodsListImg> mData) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_image, null);

            holder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
            // The holder is kept on the view's tag, so reused rows skip the lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsListImg list = mData.get(position);
        // TextUtils.isEmpty covers both null and "", so either one takes the no-picture branch.
        if (!TextUtils.isEmpty(list.getImg())) {
            // The placeholder shows while the download runs. Picasso also cancels any earlier
            // pending load into this recycled ImageView, so a slow old image cannot land on the
            // new row.
            Picasso.with(context).load(list.getImg()).placeholder(R.mipmap.im_logo).into(holder.goods_image);
        } else {
            // 复用的行不能留着上一张图
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.goods_image);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView goods_image;
    }

}
