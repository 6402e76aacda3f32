/*
 * Builds the rows of a nearby-shop list from ListBean entries: name, address, distance, picture,
 * main category, average spend and the number of customers received. Rows are recycled through the
 * same inflate-once ViewHolder pattern used by the other adapters, with setTag and getTag. Every
 * text field is set again on each bind, so a recycled row shows no leftovers from the previous
 * shop.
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

import java.text.DecimalFormat;
import java.util.List;

public class UnionShopAdapter extends BaseAdapter{
    private Context context;
    private List<ListBean> mData;
    private String latitude,longitude;
    /**
     * Keeps a reference to the caller's list rather than a copy, so edits to that list appear once
     * the adapter is notified.
     */
    public UnionShopAdapter(Context context, List<ListBean> mData,String latitude,String longitude){
        this.mData = mData;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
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

    static class ViewHolder {
        TextView name, address, jiaxiao,zhuying,pay_num,receive_num;
        ImageView driverlogo;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_union_shop, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.jiaxiao = (TextView) convertView.findViewById(R.id.jiaxiao);
            viewHolder.zhuying = (TextView) convertView.findViewById(R.id.zhuying);
            viewHolder.pay_num = (TextView) convertView.findViewById(R.id.pay_num);
            viewHolder.receive_num = (TextView) convertView.findViewById(R.id.receive_num);
            viewHolder.driverlogo = (ImageView) convertView.findViewById(R.id.driverlogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ListBean listbean = mData.get(position);
        viewHolder.name.setText(listbean.getSeller_name());
        viewHolder.address.setText(listbean.getAddress());
        // getKm is a string parsed on every bind; a null value throws NullPointerException and a
        // non-numeric one throws NumberFormatException, in either case while the row is being
        // drawn.
        Double km = Double.parseDouble(listbean.getKm());
        // The "0.0" pattern always keeps exactly one decimal place, so "2.346" is shown as 2.3 and
        // "12" as 12.0.
        DecimalFormat dft	=	new	DecimalFormat("0.0");
        String num_price= dft.format(km);
        viewHolder.jiaxiao.setText("距离 " + num_price + " km");
        // A null or empty image URL falls back to the bundled pictures_no drawable.
        if (TextUtils.isEmpty(listbean.getImg())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(viewHolder.driverlogo);
        } else {
            Picasso.with(context).load(listbean.getImg()).fit().into(viewHolder.driverlogo);
        }
        // The raw category id is shown after the label, not a category name.
        viewHolder.zhuying.setText("主营：" + listbean.getCategory_id());
        viewHolder.pay_num.setText("人均消费：" + listbean.getConsume());
        viewHolder.receive_num.setText("已接待：" + listbean.getReceive());
        return convertView;
    }
}
