/*
 * Fills message list rows from ListBean items, showing content, add time, a title and a round
 * icon. A recycled row's holder is reused through its tag. Every field is set again on each bind,
 * so no value carries over from an earlier row.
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
import com.zaldadex.yb.view.CircleTransform;

import java.util.List;

/**
 *消息
 */


public class PushAdapter extends BaseAdapter {
    private List<ListBean> mData;
    private Context context;

    public PushAdapter(Context context, List<ListBean> mData) {
        this.mData = mData;
        this.context = context;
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
        TextView text_details;
        TextView text_type;
        TextView time;
        ImageView  information_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row returns its cached views from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
            viewHolder.text_details = (TextView) convertView.findViewById(R.id.text_details);
            viewHolder.text_type = (TextView) convertView.findViewById(R.id.text_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.information_img = (ImageView)convertView.findViewById(R.id.information_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListBean listBean = mData.get(position);
        viewHolder.text_details.setText(listBean.getContent());
        viewHolder.time.setText(listBean.getAdd_time());
        // A null or empty title falls back to a fixed platform-message label.
        if(TextUtils.isEmpty(listBean.getTitle())){
            viewHolder.text_type.setText("示例平台消息");
        }else {
            viewHolder.text_type.setText(listBean.getTitle());
        }
        // Both branches apply CircleTransform, so the bundled app logo and remote images are
        // cropped round the same way. No fit() is used, so the image loads at its own size.
        if(TextUtils.isEmpty(listBean.getImg())){
            Picasso.with(context)
                    .load(R.mipmap.applog)
                    .transform(new CircleTransform())
                    .into(viewHolder.information_img);
        }else{
            Picasso.with(context)
                    .load(listBean.getImg())
                    .transform(new CircleTransform())
                    .into(viewHolder.information_img);
        }

        return convertView;


    }
}
