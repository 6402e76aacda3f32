/*
 * Binds member ListBeans to rows showing name, mobile number and creation time, recycling row
 * views through a holder stored in the tag. A null data list is treated as empty.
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
 * 公司成员：每行一个成员的名字、手机号和加入时间（MyTeam、Marketing、FragmentMyMember，
 * mine/diremployee 和 mine/allemployee 的 list）。
 */
public class CompanyAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public CompanyAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * A null list counts as zero rows, so the list shows empty instead of failing. getItem and
     * getView are only reached for positions below this count, so they never read the null list.
     */
    @Override
    public int getCount() {
        // Marketing 不看返回码，失败时 list 为 null
        return mData == null ? 0 : mData.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            // The holder is stored on the view so a reused row can find its three TextViews
            // without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so recycled rows carry nothing over from an
        // earlier member.
        ListBean member = mData.get(position);
        holder.name.setText(member.getName());
        holder.phone.setText(member.getMobile());
        holder.time.setText(member.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
        TextView time;
    }
}
