/*
 * Binds ListBean entries to item_driver_order rows, filling in course name, price and picture, and
 * reuses rows through a ViewHolder kept in each row's tag.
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

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;

import java.util.List;

public class DriverOrderAdapter extends BaseAdapter {

	private Context context;
	private List<ListBean> mData;

	private Root root;
	private String jsonString;
	private Gson gson;
	private String result;
	private List<ListBean> listbean;
	/**
	 * Holds the caller's list by reference; after changing it, the owner must call
	 * notifyDataSetChanged so that getCount and getView see the new size and items.
	 */
	public DriverOrderAdapter(Context context, List<ListBean> mData) {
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
		if (convertView == null) {
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_driver_order,
					null);
			holder.manager_name= (TextView) convertView.findViewById(R.id.manager_name);
			holder.state= (TextView) convertView.findViewById(R.id.state);
			holder.price= (TextView) convertView.findViewById(R.id.price);
			holder.manager_goods= (ImageView) convertView.findViewById(R.id.manager_goods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ListBean listbean = mData.get(position);
		holder.manager_name.setText(listbean.getCourse_name());
		holder.price.setText("￥ "+listbean.getPrice());
		// A null or empty URL shows the bundled placeholder, and a download that fails falls back
		// to head22, so a recycled row's image is replaced in every case.
		if (TextUtils.isEmpty(listbean.getCourse_pic())) {
			Picasso.with(context).load(R.mipmap.pictures_no).into(holder.manager_goods);
		} else {
			Picasso.with(context).load(listbean.getCourse_pic()).error(R.mipmap.head22).into(holder.manager_goods);
		}

		return convertView;
	}


	final class  ViewHolder{
		TextView manager_name,state,price;
		ImageView manager_goods;
	}


}
