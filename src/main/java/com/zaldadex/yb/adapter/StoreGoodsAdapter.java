/*
 * Binds goods ListBeans to cells with picture, name, price and sales count. The layout is
 * item_store_goods by default, or one a subclass passes in, and any such layout needs goods_img,
 * goods_name, price and sale_num views. Price text depends on getType: type "1" shows 免单币 from
 * getUnion_coin, and any other type shows yuan from getPrice. Cells recycle through a holder
 * stored in the tag, and every field is rebound.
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
 * 店铺的宝贝列表（MyStore 的各个 fragment 和分类页）：图片、商品名、价格、销量。
 * 点击由各 fragment 处理，按 getId 和 getType 打开 CommodityInfo。
 */
public class StoreGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    /**
     * Layout inflated for new cells, fixed at construction.
     */
    private int layout;

    public StoreGoodsAdapter(Context context, List<ListBean> mData) {
        this(context, mData, R.layout.item_store_goods);
    }

    /**
     * 同样的商品格子放在别的布局里（购物车的推荐、支付成功页）
     */
    protected StoreGoodsAdapter(Context context, List<ListBean> mData, int layout) {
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
            // The layout chosen at construction is used here, so subclasses only need to pass a
            // different resource.
            convertView = LayoutInflater.from(context).inflate(layout, null);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);//商品图片
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);//商品名
            holder.price = (TextView) convertView.findViewById(R.id.price);//价格
            holder.sale_num = (TextView) convertView.findViewById(R.id.sale_num);//销量
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListBean listbean = mData.get(position);
        holder.goods_name.setText(listbean.getGoods_name());
        // type "1" 的商品用免单币兑换，其余按价格
        if ("1".equals(listbean.getType())) {
            holder.price.setText(listbean.getUnion_coin() + " 免单币");
        } else {
            holder.price.setText("￥" + listbean.getPrice());
        }
        // The count is concatenated as returned, so 12 gives "已售 12".
        holder.sale_num.setText("已售 " + listbean.getSale_num());
        // An empty image address loads the fixed no-picture image through Picasso. Going through
        // Picasso also replaces any pending download into this reused cell, so an earlier goods
        // picture cannot land on it.
        if (TextUtils.isEmpty(listbean.getGoods_img())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.goods_img);
        } else {
            Picasso.with(context).load(listbean.getGoods_img()).placeholder(R.mipmap.pictures_no).into(holder.goods_img);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView goods_img;
        TextView goods_name, price, sale_num;
    }
}
