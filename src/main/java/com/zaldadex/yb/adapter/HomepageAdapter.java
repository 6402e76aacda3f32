/*
 * Binds a list of categories to home-page rows, each showing the category name, up to three of its
 * goods and a link to the rest. getView builds or reuses a row, resets the second and third slots,
 * fills as many slots as the category's goods list covers, then attaches click listeners. The
 * listeners read the same ListBean that filled the row, so a tapped slot opens the goods shown in
 * it. Every category's goods list must hold at least one item, because the first slot is always
 * filled from index 0.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.zaldadex.yb.homepage.MoreGoodsActivity;
import com.zaldadex.yb.utils.ToastUtil;

import java.util.List;

public class HomepageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<ListBean> mData;
    public HomepageAdapter(Context context, List<ListBean> mData) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override  //listview的每条数据从这里执行
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its cached
        // holder back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            //上面的context是上下文
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homepage, null);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.rl_more=(RelativeLayout)convertView.findViewById(R.id.rl_more);
            holder.rl1=(RelativeLayout)convertView.findViewById(R.id.rl1);
            holder.rl2=(RelativeLayout)convertView.findViewById(R.id.rl2);
            holder.rl3=(RelativeLayout)convertView.findViewById(R.id.rl3);

            holder.goods_name1=(TextView)convertView.findViewById(R.id.goods_name1);
            holder.goods_name2=(TextView)convertView.findViewById(R.id.goods_name2);
            holder.goods_name3=(TextView)convertView.findViewById(R.id.goods_name3);

            holder.price1=(TextView)convertView.findViewById(R.id.price1);
            holder.price2=(TextView)convertView.findViewById(R.id.price2);
            holder.price3=(TextView)convertView.findViewById(R.id.price3);

            holder.price_pass1=(TextView)convertView.findViewById(R.id.price_pass1);
            holder.price_pass2=(TextView)convertView.findViewById(R.id.price_pass2);
            holder.price_pass3=(TextView)convertView.findViewById(R.id.price_pass3);

            holder.image1=(ImageView)convertView.findViewById(R.id.image1);
            holder.image2=(ImageView)convertView.findViewById(R.id.image2);
            holder.image3=(ImageView)convertView.findViewById(R.id.image3);
            // The tag is what the else branch reads back on later calls for this view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //每条数据里的self也是一个集合
        final ListBean listBean = mData.get(position);//获取相对应位置的数据
        holder.title.setText(listBean.getClass_name());//这里省去遍历
        // The first slot is read with get(0) and no size check, so an empty goods list throws
        // IndexOutOfBoundsException here.
        holder.goods_name1.setText(listBean.getSelf().get(0).getGoods_name());
        // The price string is shown as-is after a yuan sign; a price of "19.9" shows as "￥19.9".
        holder.price1.setText("￥"+listBean.getSelf().get(0).getPrice());
        holder.price_pass1.setText("￥"+listBean.getSelf().get(0).getPrimeval_price());
        // The strike-through flag is added to the paint's flags, so the original price is drawn
        // crossed out.
        holder.price_pass1.getPaint().setFlags(holder.price_pass1.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);      //中间划线
        // Slots two and three are blanked before filling, because a recycled row may still show
        // goods from a category with more items; a category with one item leaves both slots at
        // this blank image and empty text.
        Picasso.with(context).load(R.mipmap.white_photo).fit().into(holder.image2);
        Picasso.with(context).load(R.mipmap.white_photo).fit().into(holder.image3);
        holder.goods_name2.setText("");
        holder.price2.setText("");
        holder.price_pass2.setText("");
        holder.goods_name3.setText("");
        holder.price3.setText("");
        holder.price_pass3.setText("");
        //如果商品有两个
        if (listBean.getSelf().size()==2){
            holder.goods_name2.setText(listBean.getSelf().get(1).getGoods_name());
            holder.price2.setText("￥"+listBean.getSelf().get(1).getPrice());
            holder.price_pass2.getPaint().setFlags(holder.price_pass2.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);      //中间划线
            holder.price_pass2.setText("￥"+listBean.getSelf().get(1).getPrimeval_price());
            // An empty image address shows the pictures_no image; otherwise im_logo stays in view
            // until the remote image loads.
            if (TextUtils.isEmpty(listBean.getSelf().get(1).getGoods_img())){
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image2);
            }else {
                Picasso.with(context).load(listBean.getSelf().get(1).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into(holder.image2);
            }
        }else if (listBean.getSelf().size()>=3){
            holder.goods_name2.setText(listBean.getSelf().get(1).getGoods_name());
            holder.price2.setText("￥"+listBean.getSelf().get(1).getPrice());
            holder.price_pass2.getPaint().setFlags(holder.price_pass2.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
            holder.price_pass2.setText("￥"+listBean.getSelf().get(1).getPrimeval_price());
            if (TextUtils.isEmpty(listBean.getSelf().get(1).getGoods_img())){
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image2);
            }else {
                Picasso.with(context).load(listBean.getSelf().get(1).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into(holder.image2);
            }
            holder.goods_name3.setText(listBean.getSelf().get(2).getGoods_name());
            holder.price3.setText("￥"+listBean.getSelf().get(2).getPrice());
            holder.price_pass3.setText("￥"+listBean.getSelf().get(2).getPrimeval_price());
            holder.price_pass3.getPaint().setFlags(holder.price_pass3.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
            if (TextUtils.isEmpty(listBean.getSelf().get(2).getGoods_img())){
                Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image3);
            }else {
                Picasso.with(context).load(listBean.getSelf().get(2).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into(holder.image3);
            }
        }
        // The first slot's image is set for every row, whatever the goods count.
        if (TextUtils.isEmpty(listBean.getSelf().get(0).getGoods_img())){
            Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.image1);
        }else {
            Picasso.with(context).load(listBean.getSelf().get(0).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into(holder.image1);
        }


        // Listeners are replaced on every bind so they capture this position's listBean rather
        // than one from the view's earlier use.
        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(context,CommodityInfo.class);
                i.putExtra("id",1);
                // goods_id is parsed on tap, so a value that is not a decimal integer throws
                // NumberFormatException at that point.
                i.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(0).getGoods_id()));
                i.putExtra("money_type","spentMoney");
                i.putExtra("type","0");

                context.startActivity(i);
            }
        });

        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one item there is no goods behind slot two, so a toast is shown instead of
                // opening CommodityInfo.
                if (listBean.getSelf().size()==1){
                    ToastUtil.show("暂无该商品");
                }else {
                    Intent i =new Intent(context,CommodityInfo.class);
                    i.putExtra("id",1);
                    i.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(1).getGoods_id()));
                    i.putExtra("type","0");
                    i.putExtra("money_type","spentMoney");
                    context.startActivity(i);
                }


            }
        });
        holder.rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot three needs at least three items; with one or two the toast is shown.
                if (listBean.getSelf().size()==2||listBean.getSelf().size()==1){
                    ToastUtil.show("暂无该商品");
                }else {
                    Intent i =new Intent(context,CommodityInfo.class);
                    i.putExtra("id",1);
                    i.putExtra("goods_id",Integer.parseInt(listBean.getSelf().get(2).getGoods_id()));
                    i.putExtra("type","0");
                    i.putExtra("money_type","spentMoney");
                    context.startActivity(i);
                }
            }
        });
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(context,MoreGoodsActivity.class);
                // Unlike the goods screen, the category id is passed as a String, along with the
                // category name.
                i.putExtra("id",String.valueOf(listBean.getId()));
                i.putExtra("name",listBean.getClass_name());
                context.startActivity(i);
            }
        });

        return convertView;
    }
    /**
     * Caches the views of one row; each field is assigned once, when the row is inflated.
     */
    static class ViewHolder {
        TextView title,goods_name1,goods_name2,goods_name3,price1,price2,price3,price_pass1,price_pass2,price_pass3;
        ImageView image1,image2,image3;
        RelativeLayout rl_more,rl1,rl2,rl3;
    }
}
