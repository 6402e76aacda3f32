/*
 * Binds account-flow entries to item_account rows, showing reason, time and a signed amount; the
 * list passed in is read by reference, so changes made by the caller appear after
 * notifyDataSetChanged.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;

    public BillAdapter(Context context, List<ListBean> mData) {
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
        // Ids are list positions, so they shift when entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and caches its views once; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.details = (TextView) convertView.findViewById(R.id.details);
            viewHolder.wangbi_date = (TextView) convertView.findViewById(R.id.wangbi_date);
            viewHolder.success = (TextView) convertView.findViewById(R.id.success);
            viewHolder.wangbi_add = (TextView) convertView.findViewById(R.id.wangbi_add);
            viewHolder.addsub = (TextView) convertView.findViewById(R.id.addsub);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        ListBean listBean = mData.get(position);
        // details shows the reason text and wangbi_date the creation time, exactly as the bean
        // holds them.
        viewHolder.details.setText(listBean.getReason());
        viewHolder.wangbi_date.setText(listBean.getCreate_time());

        // addsub is compared by calling equals on the bean's value, so it must be non-null; "1"
        // gives a plus sign and any other value a minus, so money 20 shows +20 or -20.
        if (listBean.getAddsub().equals("1")) {
            viewHolder.wangbi_add.setText("+" + listBean.getMoney());
        } else {
            viewHolder.wangbi_add.setText("-" + listBean.getMoney());
        }
        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter.
     */
    static final class ViewHolder {
        private ImageView img;// 账户流水图片信息，该信息没有，暂未绑定
        private TextView addsub;//累计收入
        private TextView details;// 账户流水的信息、
        private TextView success;// 成功 失败
        private TextView wangbi_date;// 时间，年月日
        private TextView wangbi_add;// 收支金额
    }
}
