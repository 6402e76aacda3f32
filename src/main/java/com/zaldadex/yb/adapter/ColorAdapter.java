/*
 * Shows each ListBean's color name in a grid and highlights the single cell at selectItem. Nothing
 * is highlighted at first, because -1 matches no position. The selection changes only through
 * setSelectItem, followed by a redraw that the caller requests.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

/**
 * 加入购物车弹窗里的颜色分类。每格显示 getColor()，选中的一格高亮。
 * 选中由调用者在 GridView 的点击里记下颜色，再调 setSelectItem 和 notifyDataSetInvalidated。
 */
public class ColorAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    //选中的位置，-1 表示还没有选
    private int selectItem = -1;

    public ColorAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectItem(int selectItem) {
        // Stores the position without notifying the list. Passing -1 or any out-of-range value
        // clears the highlight on the next redraw.
        this.selectItem = selectItem;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_color, null);
            holder.color_name = (TextView) convertView.findViewById(R.id.color_name);
            // The holder rides on the view's tag, so recycled cells skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.color_name.setText(mData.get(position).getColor());
        // 选中的一格红底白字，其余白底黑字
        if (position == selectItem) {
            holder.color_name.setBackgroundColor(ContextCompat.getColor(context, R.color.login_bg));
            holder.color_name.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.color_name.setBackgroundColor(ContextCompat.getColor(context, R.color.page_bg));
            holder.color_name.setTextColor(ContextCompat.getColor(context, R.color.press));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView color_name;
    }
}
