/*
 * Binds ListBean results to rows showing category, brand and provider. Brand and provider are
 * prefixed with their Chinese labels in code. Rows are recycled through a holder kept in the tag,
 * and every text is set again on each bind.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 商品引进查到的商品：分类、品牌、供应商
 */
public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public RecommendAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        // The caller's list is kept by reference, so items added to it appear once the adapter is
        // notified.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
            holder.category = (TextView) convertView.findViewById(R.id.category);//分类
            holder.brand = (TextView) convertView.findViewById(R.id.brand);//品牌
            holder.provider = (TextView) convertView.findViewById(R.id.provider);//供应商
            // Storing the holder on the row lets a reused row skip three view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListBean listBean = mData.get(position);
        holder.category.setText(listBean.getGoodsCategory());
        // The labels are joined in code, so the layout's TextViews receive the full line as one
        // string.
        holder.brand.setText("品牌：" + listBean.getBrand());
        holder.provider.setText("供应商：" + listBean.getProvider());
        return convertView;
    }

    static class ViewHolder {
        TextView category, brand, provider;
    }
}
