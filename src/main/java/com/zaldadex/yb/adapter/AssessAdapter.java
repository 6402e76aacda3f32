/*
 * Binds ListBean reviews to rows. Each row shows the reviewer, time and text, as many star icons
 * as getStar() gives (up to five), and a prefixed merchant reply only when one exists. Row views
 * are recycled through a ViewHolder kept as the view's tag, so every field is set again on each
 * bind.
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

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 商品评价列表：评价人、时间、星级、评价内容，有商家回复时显示回复。
 */
public class AssessAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public AssessAdapter(Context context, List<ListBean> mData) {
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
        // A new row is inflated and its child views looked up once. A recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assess, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);//评价人
            holder.time = (TextView) convertView.findViewById(R.id.time);//评价时间
            holder.content = (TextView) convertView.findViewById(R.id.content);//评价内容
            holder.reply = (TextView) convertView.findViewById(R.id.reply);//商家回复
            // Stars are kept in display order, so index i stands for star i+1.
            holder.start = new ImageView[]{
                    (ImageView) convertView.findViewById(R.id.start1),
                    (ImageView) convertView.findViewById(R.id.start2),
                    (ImageView) convertView.findViewById(R.id.start3),
                    (ImageView) convertView.findViewById(R.id.start4),
                    (ImageView) convertView.findViewById(R.id.start5)};
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListBean listBean = mData.get(position);
        holder.name.setText(listBean.getUser_name());
        holder.time.setText(listBean.getCreate_time());
        holder.content.setText(listBean.getContent());
        // 几星就显示几颗星，复用的行要把多余的星藏起来
        for (int i = 0; i < holder.start.length; i++) {
            // For getStar() 3, indices 0 to 2 show and 3 and 4 hide. A value of 0 or less hides
            // all five, and a value above 5 shows all five.
            holder.start[i].setVisibility(i < listBean.getStar() ? View.VISIBLE : View.GONE);
        }
        // A null or empty reply hides the reply view, so a recycled row never shows a previous
        // review's reply.
        if (TextUtils.isEmpty(listBean.getReply())) {
            holder.reply.setVisibility(View.GONE);
        } else {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText("商家回复：" + listBean.getReply());
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row between binds.
     */
    static class ViewHolder {
        TextView name, time, content, reply;
        ImageView[] start;
    }
}
