/*
 * Binds review items to rows that show the comment text, reviewer name, view count, creation time,
 * avatar, an optional school reply and a star rating. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag. It then sets every view from the item at that position,
 * including whether the reply and star views are visible, so a row does not keep state from its
 * previous item.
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

public class DriverAssessAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public DriverAssessAdapter(Context context, List<ListBean> mData) {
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With nothing to recycle, a row is inflated and its twelve child views are cached in a
        // ViewHolder set as the tag. Later binds read them back from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_assess, null);
            viewHolder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.view_num = (TextView) convertView.findViewById(R.id.view_num);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.driver_reply = (TextView) convertView.findViewById(R.id.driver_reply);
            viewHolder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.start1 = (ImageView) convertView.findViewById(R.id.start1);
            viewHolder.start2 = (ImageView) convertView.findViewById(R.id.start2);
            viewHolder.start3 = (ImageView) convertView.findViewById(R.id.start3);
            viewHolder.start4 = (ImageView) convertView.findViewById(R.id.start4);
            viewHolder.start5 = (ImageView) convertView.findViewById(R.id.start5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ListBean listBean = mData.get(position);
        viewHolder.tv_details.setText(listBean.getComment());
        viewHolder.name.setText(listBean.getUser_name());
        viewHolder.view_num.setText("浏览"+listBean.getView_num());
        viewHolder.time.setText(listBean.getCreate_time());
        // A null or empty avatar URL loads the bundled head22 image, and any other value is loaded
        // from the URL. Both paths apply the same CircleTransform, so the default and downloaded
        // avatars are drawn the same way.
        if (TextUtils.isEmpty(listBean.getUser_headimg())) {
            Picasso.with(context).load(R.mipmap.head22).transform(new CircleTransform()).into(viewHolder.img);
        } else {
            Picasso.with(context).load(listBean.getUser_headimg()).transform(new CircleTransform()).into(viewHolder.img);
        }
        // With no reply, both reply views are hidden. With a reply, they are filled and shown, so a
        // recycled row does not keep the previous row's state.
        if (TextUtils.isEmpty(listBean.getReply())) {
            viewHolder.driver_reply.setVisibility(View.GONE);
            viewHolder.reply_time.setVisibility(View.GONE);
        } else {
            viewHolder.driver_reply.setVisibility(View.VISIBLE);
            viewHolder.reply_time.setVisibility(View.VISIBLE);
            viewHolder.driver_reply.setText("驾校回复："+listBean.getReply());
            // Only the first ten characters of reply_time are shown. A non-empty reply therefore
            // has to come with a reply_time at least ten characters long.
            viewHolder.reply_time.setText(listBean.getReply_time().substring(0,10));
        }
        // A rating n from 2 to 5 makes start2 through start n visible. start1 is set visible only
        // in the final branch, so any other value, including 1, 0 or above 5, shows just start1.
        // start2 to start5 are hidden first, so a recycled row shows only this row's stars.
        viewHolder.start2.setVisibility(View.GONE);
        viewHolder.start3.setVisibility(View.GONE);
        viewHolder.start4.setVisibility(View.GONE);
        viewHolder.start5.setVisibility(View.GONE);
        // For example, star 3 makes start2 and start3 visible and leaves start4 and start5 hidden.
        // No branch ever hides start1, so once a row shows it, later binds of that row leave it
        // showing, whatever its inflated default was.
        if (listBean.getStar() == 2) {
            viewHolder.start2.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 3) {
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 4) {
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
            viewHolder.start4.setVisibility(View.VISIBLE);
        } else if (listBean.getStar() == 5) {
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
            viewHolder.start4.setVisibility(View.VISIBLE);
            viewHolder.start5.setVisibility(View.VISIBLE);
        } else {
            viewHolder.start1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's views. The start1 to start5 fields are the five star images that getView
     * shows or hides by rating.
     */
    static class ViewHolder {
        TextView tv_details;
        TextView name;
        TextView view_num;
        TextView time;
        TextView driver_reply;
        TextView reply_time;
        ImageView img;
        ImageView start1;
        ImageView start2;
        ImageView start3;
        ImageView start4;
        ImageView start5;
    }

}
