/*
 * Binds ListBean goods entries to item_goods rows. Each row shows name, price, the price rounded
 * to a whole number, shop name, a shipping-fee label, a ships-from line and a picture. Rows are
 * reused through a ViewHolder kept in each row's tag, and every field is rewritten on each bind.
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

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean> mData;

	public GoodsAdapter(Context context, List<ListBean> mData) {
		this.context=context;
		this.mData=mData;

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

		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_goods,
					null);
			viewHolder.item_union_num= (TextView) convertView.findViewById(R.id.item_union_num);
			viewHolder.item_carriage= (TextView) convertView.findViewById(R.id.item_carriage);
			viewHolder.item_name= (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.item_price= (TextView) convertView.findViewById(R.id.item_price);
			viewHolder.item_shopname= (TextView) convertView.findViewById(R.id.item_shopname);
			viewHolder.item_address= (TextView) convertView.findViewById(R.id.item_address);
			viewHolder.item_image= (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
	final ListBean listbean = mData.get(position);
		viewHolder.item_name.setText(listbean.getGoods_name());
		viewHolder.item_price.setText("￥"+listbean.getPrice());
		// The price must be a numeric string or parseDouble throws; Math.round rounds half up, so
		// "12.5" shows 13 and "12.4" shows 12.
		viewHolder.item_union_num.setText(""+  (int)  Math.round(Double.parseDouble(listbean.getPrice())));
		viewHolder.item_shopname.setText(listbean.getShop_name());
		// Any carriage above zero shows the shipping-not-included label, while "0" or "0.00" shows
		// shipping included; a carriage that is not numeric throws NumberFormatException.
		if (Double.parseDouble(listbean.getCarriage()) > 0) {
			viewHolder.item_carriage.setText("不含运费");
		} else {
			viewHolder.item_carriage.setText("含运费");
		}
		// The branch for an empty address clears the text, so a recycled row does not keep the
		// previous item's ships-from line.
		if (!TextUtils.isEmpty(listbean.getDelivesress())) {
			viewHolder.item_address.setText("从"+listbean.getDelivesress()+"发货");
		} else {
			viewHolder.item_address.setText("");
		}

		// While a remote image loads, im_logo is shown as a placeholder; fit() scales the result
		// to the ImageView's measured size.
		if (TextUtils.isEmpty(mData.get(position).getGoods_img())) {
			Picasso.with(context).load(R.mipmap.pictures_no).fit().into(viewHolder.item_image);
		} else {
			Picasso.with(context).load(mData.get(position).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into( viewHolder.item_image);
		}
		return convertView;
	}

	static	class ViewHolder{
		ImageView item_image;
		TextView item_shopname,item_name,item_union_num,item_carriage,item_price,item_address;

	}
}
