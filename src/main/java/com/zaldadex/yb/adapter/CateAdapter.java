/*
 * Lists category names, painting the row at currentItem in highlight colors and every other row in
 * the plain colors. The highlight moves only when the caller sets a new position and then asks the
 * list to redraw. setCurrentItem itself does not notify.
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
import com.zaldadex.yb.bean.Category;

import java.util.List;

/**
 * 分类页左边的二级分类列表（GoodsCateActivity）。每行显示分类名，当前分类高亮。
 * 点击由 GoodsCateActivity 处理，调 setCurrentItem 和 notifyDataSetChanged。
 */
public class CateAdapter extends BaseAdapter {
    private Context context;
    private List<Category> mData;
    //当前分类的位置，默认第一个
    private int currentItem = 0;

    public CateAdapter(Context context, List<Category> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Takes a list position without a range check. A value outside 0..size-1 simply leaves no row
     * highlighted on the next redraw.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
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
        TextView cate_name;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cate, null);
            cate_name = (TextView) convertView.findViewById(R.id.cate_name);
            // The TextView itself serves as the tag, so this one-view row needs no holder class.
            convertView.setTag(cate_name);
        } else {
            cate_name = (TextView) convertView.getTag();
        }
        cate_name.setText(mData.get(position).getCategory_name());
        // 当前分类白底红字，其余灰底黑字
        if (position == currentItem) {
            cate_name.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            cate_name.setTextColor(ContextCompat.getColor(context, R.color.login_bg));
        } else {
            cate_name.setBackgroundColor(ContextCompat.getColor(context, R.color.page_bg));
            cate_name.setTextColor(ContextCompat.getColor(context, R.color.press));
        }
        return convertView;
    }
}
