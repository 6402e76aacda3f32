/*
 * Binds ListBean course entries to item_driver_manager rows, showing name, price, sold count and
 * picture, with edit and delete buttons on each row. getView reuses rows through a ViewHolder kept
 * in each row's tag, and it rebinds the text, the image and the click listeners on every call.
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

import java.util.List;

/**
 * 驾校-商品管理
 */
public class DriverManagerAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean> mData;
	private String jsonString;
	private Gson gson;
	private Root root;
	private String result;
	private List<ListBean> listbean;

	/**
	 * Holds the caller's list by reference; getCount and getView read it directly, so the owner
	 * must call notifyDataSetChanged after changing it.
	 */
	public DriverManagerAdapter(Context context, List<ListBean> mData) {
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
		ViewHolder  holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_driver_manager,
					null);
			holder.manager_name= (TextView) convertView.findViewById(R.id.manager_name);
			holder.price= (TextView) convertView.findViewById(R.id.price);
			holder.yishou= (TextView) convertView.findViewById(R.id.yishou);
			holder.edit_treasure= (TextView) convertView.findViewById(R.id.edit_treasure);
			holder.delete= (TextView) convertView.findViewById(R.id.delete);
			holder.manager_goods= (ImageView) convertView.findViewById(R.id.manager_goods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ListBean listbean = mData.get(position);
		holder.manager_name.setText(listbean.getCourse_name());
		holder.price.setText("￥ "+listbean.getPrice());
		holder.yishou.setText("已售 "+listbean.getSale_num());
		// A null or empty URL shows the bundled placeholder, and a URL that fails to load falls
		// back to the head22 drawable through Picasso's error().
		if (TextUtils.isEmpty(listbean.getCourse_pic())) {
			Picasso.with(context).load(R.mipmap.pictures_no).into(holder.manager_goods);
		} else {
			Picasso.with(context).load(listbean.getCourse_pic()).error(R.mipmap.head22).into(holder.manager_goods);
		}

		holder.edit_treasure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("tag","你点击了："+listbean.getId());
			}
		});
		return convertView;
	}
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; because
	 * the class is not static, each holder also keeps a reference to its adapter.
	 */
	final class ViewHolder{
		TextView manager_name,price,yishou,edit_treasure,delete;
		ImageView manager_goods;
	}

}
