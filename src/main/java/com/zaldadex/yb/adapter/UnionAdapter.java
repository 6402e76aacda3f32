/*
 * Builds the rows of a union mall list, where each row shows one category title, up to three goods
 * from that category's getSelf() list, and a "more" link. getView inflates item_union only when
 * ListView has no view to recycle, and caches the child views in a ViewHolder through setTag. On
 * every bind it first blanks slots two and three, then fills only as many slots as there are
 * goods, so a recycled row never keeps the last row's goods. Taps on a filled slot open
 * CommodityInfo for that goods, taps on an empty slot show a toast, and "more" opens
 * MoreunionActivity for the category.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Self;
import com.zaldadex.yb.commodity.CommodityInfo;
import com.zaldadex.yb.union.MoreunionActivity;
import com.zaldadex.yb.utils.ToastUtil;

import java.util.List;

//商城联盟的adapter
public class UnionAdapter extends BaseAdapter{
    /**
     * The constructor stores the caller's list as given, so getCount and getView always read its
     * current contents; changes to it show only after the adapter is notified.
     */
    private List<ListBean> mData;
    private Context context;
    public UnionAdapter(Context context, List<ListBean> mData){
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
        // The row position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return  position;
    }

    /**
     * Holds one title, three goods slots (each a name, a price, an image and the clickable
     * RelativeLayout around them) and the "more" area, found once per inflated view.
     */
    static class ViewHolder {
        TextView title,goods_name1,goods_name2,goods_name3,price1,price2,price3;
        ImageView image1,image2,image3;
        RelativeLayout rl1,rl2,rl3,rl_more;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null root means the row is inflated on its own here; ListView attaches it to the
            // parent itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_union, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
            holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
            holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            holder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3);
            holder.goods_name1 = (TextView) convertView.findViewById(R.id.goods_name1);
            holder.goods_name2 = (TextView) convertView.findViewById(R.id.goods_name2);
            holder.goods_name3 = (TextView) convertView.findViewById(R.id.goods_name3);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            holder.price2 = (TextView) convertView.findViewById(R.id.price2);
            holder.price3 = (TextView) convertView.findViewById(R.id.price3);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            // Storing the holder on the view lets the else branch skip every findViewById call
            // when ListView hands back a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below can capture this row's bean.
        final ListBean listBean = mData.get(position);
        holder.title.setText(listBean.getClass_name());
        // Slot one is filled with no size check, so every category needs at least one goods entry;
        // an empty getSelf() list throws IndexOutOfBoundsException here.
        holder.goods_name1.setText(listBean.getSelf().get(0).getGoods_name());
        holder.price1.setText(listBean.getSelf().get(0).getUnion_coin() + "   免单币");
        // Slots two and three are reset before the size check because a recycled view may still
        // show a previous row's goods; for example, a view that last held a three-goods row and is
        // now bound to a one-goods row ends up with both slots blank.
        Picasso.with(context).load(R.mipmap.white_photo).fit().into(holder.image2);
        Picasso.with(context).load(R.mipmap.white_photo).fit().into(holder.image3);
        holder.goods_name2.setText("");
        holder.price2.setText("");
        holder.goods_name3.setText("");
        holder.price3.setText("");
        // Two items fill slot two; three or more fill slots two and three. A single item leaves
        // slots two and three blank.
        if (listBean.getSelf().size() == 2) {
            holder.goods_name2.setText(listBean.getSelf().get(1).getGoods_name());
            holder.price2.setText(listBean.getSelf().get(1).getUnion_coin() + "  免单币");
            if (TextUtils.isEmpty(listBean.getSelf().get(1).getGoods_img())) {
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image2);
            } else {
                Picasso.with(context).load(listBean.getSelf().get(1).getGoods_img()).fit().into(holder.image2);
            }
            Picasso.with(context).load(R.mipmap.white_photo).fit().into(holder.image3);
        }
        else if (listBean.getSelf().size() >= 3) {
            holder.goods_name2.setText(listBean.getSelf().get(1).getGoods_name());
            holder.price2.setText(listBean.getSelf().get(1).getUnion_coin() + "  免单币");
            if (TextUtils.isEmpty(listBean.getSelf().get(1).getGoods_img())) {
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image2);
            } else {
                Picasso.with(context).load(listBean.getSelf().get(1).getGoods_img()).fit().into(holder.image2);
            }
            holder.goods_name3.setText(listBean.getSelf().get(2).getGoods_name());
            holder.price3.setText(listBean.getSelf().get(2).getUnion_coin()+ "  免单币");
            if (TextUtils.isEmpty(listBean.getSelf().get(2).getGoods_img())) {
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image3);
            } else {
                Picasso.with(context).load(listBean.getSelf().get(2).getGoods_img()).fit().into(holder.image3);
            }
        }

        // TextUtils.isEmpty is true for both null and "", so a missing image URL shows the
        // pictures_no drawable instead of being handed to Picasso.
        if (TextUtils.isEmpty(listBean.getSelf().get(0).getGoods_img())) {
            Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image1);

        } else {
            Picasso.with(context).load(listBean.getSelf().get(0).getGoods_img()).fit().into(holder.image1);
        }
        //跳转商品详情
        holder.rl1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three slots send the same extras (id 1, type "1", money_type "spentMoney")
                // and differ only in goods_id. The id string is parsed when the slot is tapped, so
                // a non-numeric goods id throws NumberFormatException at that point rather than
                // during the bind.
                Intent intent = new Intent(context,CommodityInfo.class);
                intent.putExtra("id",1);
                intent.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(0).getGoods_id()));
                intent.putExtra("type","1");
                intent.putExtra("money_type","spentMoney");
                context.startActivity(intent);
            }
        });

        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any size other than 1 is treated as having a second goods, which matches the
                // binding above: sizes of two or more fill slot two.
                if (listBean.getSelf().size() != 1){
                    Intent intent = new Intent(context,CommodityInfo.class);
                    intent.putExtra("id",1);
                    intent.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(1).getGoods_id()));
                    intent.putExtra("type","1");
                    intent.putExtra("money_type","spentMoney");
                    context.startActivity(intent);
                }else {
                    ToastUtil.show("暂无该商品");
                }

            }
        });

        holder.rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot three needs at least three goods. With one or two goods the slot was left
                // blank during the bind, so a toast is shown instead of opening the details
                // screen.
                if (listBean.getSelf().size() == 2 || listBean.getSelf().size() == 1){
                    ToastUtil.show("暂无该商品");
                }else {
                    Intent intent = new Intent(context,CommodityInfo.class);
                    intent.putExtra("id",1);
                    intent.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(2).getGoods_id()));
                    intent.putExtra("type","1");
                    intent.putExtra("money_type","spentMoney");
                    context.startActivity(intent);
                }
            }
        });
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MoreunionActivity.class);
                // The category id is sent as a String, unlike the int goods_id sent for the slots,
                // so MoreunionActivity has to read it back as a string extra.
                intent.putExtra("id",String.valueOf(listBean.getId()));
                intent.putExtra("name",listBean.getClass_name());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
