/*
 * Renders each comment entry as a row with its goods summary, the comment itself, an optional
 * merchant reply and a star rating. getView reuses inflated rows through a ViewHolder, so every
 * view that varies per entry is reset on each bind: reply views are shown or hidden, stars are
 * hidden then re-shown, and the image is reloaded. Data comes from the caller's list, read by
 * reference.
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

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public CommentAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The caller's list is read live, so its changes show after notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Ids are positions, so they are not stable across removals.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates item_comment_reply and stores its 19 views in a holder; a recycled
        // row takes that holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            holder.item_details = (TextView) convertView.findViewById(R.id.item_details);
            holder.item_remark = (TextView) convertView.findViewById(R.id.item_remark);
            holder.item_shopName = (TextView) convertView.findViewById(R.id.item_shopName);
            holder.item_tv_money = (TextView) convertView.findViewById(R.id.item_tv_money);
            holder.item_number = (TextView) convertView.findViewById(R.id.item_number);
            holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
            holder.reply_details = (TextView) convertView.findViewById(R.id.reply_details);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.item_yunfei = (TextView) convertView.findViewById(R.id.item_yunfei);
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.start1 = (ImageView) convertView.findViewById(R.id.start1);
            holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
            holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
            holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
            holder.start5 = (ImageView) convertView.findViewById(R.id.start5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind reads entry i from the live list, and every text view set below is
        // overwritten, which clears values left by a recycled row.
        ListBean listBean = mData.get(i);
        holder.item_details.setText(listBean.getGoods_name());
        // Counts are appended after fixed labels, so comment_num 12 shows 评论条数：12.
        holder.item_remark.setText("评论条数：" + listBean.getComment_num());
        holder.item_shopName.setText(listBean.getShop_name());
        holder.item_number.setText("已售：" + listBean.getSale_num());
        // "1".equals also handles a null type, which falls to the price branch; type "1" shows the
        // union_coin value followed by 免单币, so 30 shows 30  免单币, and other types show ￥ and the
        // price.
        if ("1".equals(listBean.getType())) {
            holder.item_tv_money.setText(listBean.getUnion_coin() + "  免单币");
        } else {
            holder.item_tv_money.setText("￥" + listBean.getPrice());
        }
        // The address is set when it is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(listBean.getAddress())) {
            holder.item_address.setText(listBean.getAddress());
        } else {
            holder.item_address.setText("");
        }
        // The comment body, time and author are filled whatever the reply state is.
        holder.reply_details.setText(listBean.getContent());
        holder.time.setText(listBean.getCreate_time());
        holder.name.setText(listBean.getUser_name());
        // With a reply, the prefixed text and the reply time are filled and shown. Without one, both
        // views are GONE and take no space.
        if (!TextUtils.isEmpty(listBean.getReply())) {
            holder.reply_content.setVisibility(View.VISIBLE);
            holder.reply_time.setVisibility(View.VISIBLE);
            holder.reply_content.setText("商家回复：" + listBean.getReply());
            holder.reply_time.setText(listBean.getReply_time());
        } else {
            holder.reply_content.setVisibility(View.GONE);
            holder.reply_time.setVisibility(View.GONE);

        }

        // Both branches set the label, so a recycled row never keeps the previous entry's 已回复 or
        // 回复.
        if (!TextUtils.isEmpty(listBean.getReply())) {
            holder.tv_reply.setText("已回复");
        } else {
            holder.tv_reply.setText("回复");
        }
        // start2 to start5 are hidden first, so a recycled row shows only this row's stars. A star
        // value outside 1–4, including 0, takes the last branch and shows start2 to start5.
        holder.start2.setVisibility(View.GONE);
        holder.start3.setVisibility(View.GONE);
        holder.start4.setVisibility(View.GONE);
        holder.start5.setVisibility(View.GONE);
        // start1 is shown by the 1-star branch and never hidden here, so the other branches add
        // start2 onward next to whatever start1 shows; a 3-star entry makes start2 and start3
        // visible.
        if (listBean.getStar() == 1) { // 1星，显示1颗
            holder.start1.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 2) { // 2星，显示2颗
            holder.start2.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 3) { // 3星，显示3颗
            holder.start2.setVisibility(View.VISIBLE);
            holder.start3.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 4) { // 4星，显示4颗
            holder.start2.setVisibility(View.VISIBLE);
            holder.start3.setVisibility(View.VISIBLE);
            holder.start4.setVisibility(View.VISIBLE);
        } else { // 5星，显示所有
            holder.start2.setVisibility(View.VISIBLE);
            holder.start3.setVisibility(View.VISIBLE);
            holder.start4.setVisibility(View.VISIBLE);
            holder.start5.setVisibility(View.VISIBLE);
        }

        // Picasso loads asynchronously, and a new request on a recycled ImageView replaces the
        // earlier one, so an old image does not land on the new row; an empty or null goods_img
        // loads the placeholder resource.
        if (TextUtils.isEmpty(listBean.getGoods_img())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.item_image);// 没有图片时显示占位图
        } else
            Picasso.with(context).load(listBean.getGoods_img()).into(holder.item_image);
        return convertView;
    }

    /**
     * Caches the row's views so rebinding skips findViewById; start1 to start5 are the star icons
     * in order.
     */
    final class ViewHolder {
        private TextView item_details; // 商品名称
        private TextView item_remark; // 评论总条数
        private TextView item_shopName; // 商店名称
        private TextView item_tv_money; // 商品单价
        private TextView item_number; // 已售数量
        private TextView item_address; // 店铺所在地址
        private TextView reply_details; // 评论内容
        private TextView name; // 评论人的 name
        private TextView time; // 评论的时间
        private TextView reply_content; // 回复内容
        private TextView reply_time; // 回复时间
        private TextView tv_reply; // 回复
        private TextView item_yunfei; // 邮费
        private ImageView item_image;// 商品的图片
        private ImageView start1;
        private ImageView start2;
        private ImageView start3;
        private ImageView start4;
        private ImageView start5;
    }
}
