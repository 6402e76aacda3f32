/*
 * Lists goods in a management view, each row with name, a ￥-prefixed sale figure and an image. The
 * delete button sends a delete request for the row's goods id at once, with no confirmation, and
 * only a result code of "0" removes the bean from the shared list and redraws. Response parsing
 * writes into adapter fields shared by all rows.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    private String jsonString;
    private Gson gson;
    private Root root;
    private String result;
    private List<ListBean> listbean;

    public CourseAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Reads the caller's list live; deletions below shrink it in place.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_course_manager and caches its five views; a recycled row reads
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_manager, null);
            holder.manager_name = (TextView) convertView.findViewById(R.id.manager_name);
            holder.manager_yishou = (TextView) convertView.findViewById(R.id.manager_yishou);
            holder.edit_treasure = (TextView) convertView.findViewById(R.id.edit_treasure);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.manager_goods = (ImageView) convertView.findViewById(R.id.manager_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the delete callback removes this bean even after the row is recycled for
        // another position.
        final ListBean listbean = mData.get(position);
        holder.manager_name.setText(listbean.getGoods_name());
        // sale_num is printed after ￥ and a space, so 88 shows ￥ 88.
        holder.manager_yishou.setText("￥ " + listbean.getSale_num());
        // An empty or null goods_img shows the placeholder resource; otherwise Picasso loads the
        // URL asynchronously, replacing any pending load for this recycled ImageView.
        if (TextUtils.isEmpty(listbean.getGoods_img())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.manager_goods);// 没有图片时显示占位图
        } else
            Picasso.with(context).load(listbean.getGoods_img()).into(holder.manager_goods);
        // 点击 编辑 这个
        holder.edit_treasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() { //删除
            @Override
            public void onClick(View view) {
                Log.d("tag", "你点击了：" + listbean.getId());
                // The id is turned into text with String.valueOf before it is sent; the callback
                // parses the reply into Root and reads its result code.
                HttpUtil.deleteGoods(context, String.valueOf(listbean.getId()), new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object response) {
                        jsonString = response.toString();
                        gson = new Gson();
                        Log.d("tag", " 仓库中： " + jsonString);
                        root = gson.fromJson(jsonString, Root.class);
                        result = root.getResult().getResultCode();
                        // The row is removed only on result "0". The bean captured at bind is
                        // removed, so positions shifted by notifyDataSetChanged do not matter.
                        if (result.equals("0")) {
                            mData.remove(listbean);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so rebinding skips findViewById.
     */
    final class ViewHolder {
        private TextView manager_name; // 商品名字
        private TextView manager_yishou; // 已售金额
        private TextView edit_treasure; // 编辑按钮
        private TextView delete; // 删除
        private ImageView manager_goods; // 商品的图片
    }
}
