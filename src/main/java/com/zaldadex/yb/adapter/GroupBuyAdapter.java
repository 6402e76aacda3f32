/*
 * Lists group-buy goods. Each item_group_buying row shows name, group price, sold count, group
 * number, comment count, a struck-through original price, a shipping-fee label, address, shop name
 * and picture. getView reuses rows through a ViewHolder kept in each row's tag and rebinds both
 * buttons on every call. The buy button opens CommodityInfo for the row's goods. The share button
 * passes the row's share URL, shop name, goods name and image to Ufen, which shows the Umeng share
 * board and reports the result through umShareListener. addData appends further pages of items.
 */
package com.zaldadex.yb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.commodity.CommodityInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 拼团列表的页面
 */
public class GroupBuyAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean> mData;

	/**
	 * Keeps the caller's list by reference, and addData appends into that same list; the context
	 * must be an Activity for the casts in Ufen to succeed.
	 */
	public GroupBuyAdapter(Context context, List<ListBean> mData) {
		this.context=context;
		this.mData=mData;
	}
	/**
	 * Appends after the existing rows in the order given, with no filtering of duplicates;
	 * notifyDataSetChanged makes the ListView query getCount again and rebind the visible rows.
	 */
	public void addData( LinkedList<ListBean> list){
		mData.addAll(list);
		notifyDataSetChanged();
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
			convertView= LayoutInflater.from(context).inflate(R.layout.item_group_buying,
					null);
			viewHolder.item_details= (TextView) convertView.findViewById(R.id.item_details);
			viewHolder.item_tv_money= (TextView) convertView.findViewById(R.id.item_tv_money);
			viewHolder.item_number= (TextView) convertView.findViewById(R.id.item_number);
			viewHolder.item_yunfei= (TextView) convertView.findViewById(R.id.item_yunfei);
			viewHolder.item_share= (TextView) convertView.findViewById(R.id.item_share);
			viewHolder.item_goumai= (TextView) convertView.findViewById(R.id.item_goumai);
			viewHolder.fanxian= (TextView) convertView.findViewById(R.id.fanxian);
			viewHolder.item_remark= (TextView) convertView.findViewById(R.id.item_remark);
			viewHolder.item_shopName= (TextView) convertView.findViewById(R.id.item_shopName);
			viewHolder.item_address= (TextView) convertView.findViewById(R.id.item_address);
			viewHolder.price_pass= (TextView) convertView.findViewById(R.id.price_pass);
			viewHolder.item_image= (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
	final ListBean listbean = mData.get(position);
		viewHolder.item_remark.setText(listbean.getComment_count()+"条评论");
		viewHolder.item_details.setText(listbean.getGoods_name());
		viewHolder.item_tv_money.setText("￥"+listbean.getGroup_price());
		viewHolder.item_number.setText("已售 "+listbean.getSale_num());
		viewHolder.fanxian.setText(listbean.getGroup_num());
		// The strike-through flag is ORed into the paint's current flags so the other flags stay
		// set; an empty original price clears the text instead.
		if (!TextUtils.isEmpty(listbean.getPrimeval_price())) {
			viewHolder.price_pass.setText("￥" + listbean.getPrimeval_price());
			viewHolder.price_pass.getPaint().setFlags(viewHolder.price_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.price_pass.setText("");
		}
		// The carriage must be numeric or parseDouble throws; for example "8" gives the
		// shipping-not-included label and "0" the included label.
		if (Double.parseDouble(listbean.getCarriage()) > 0) {
			viewHolder.item_yunfei.setText("不含运费");
		} else {
			viewHolder.item_yunfei.setText("含运费");
		}
		if (!TextUtils.isEmpty(listbean.getDelivesress())) {
			viewHolder.item_address.setText(listbean.getDelivesress());
		} else {
			viewHolder.item_address.setText("");
		}
		viewHolder.item_shopName.setText(listbean.getShop_name());
		if (TextUtils.isEmpty(mData.get(position).getGoods_img())) {
			Picasso.with(context).load(R.mipmap.pictures_no).fit().into(viewHolder.item_image);
		} else {
			Picasso.with(context).load( mData.get(position).getGoods_img()).fit().into(viewHolder.item_image);
		}
		// Listeners are set again on every bind because a recycled row must act on the item now at
		// this position, not the one it showed before.
		viewHolder.item_share.setOnClickListener(new View.OnClickListener() {//点击分享执行的代码
			@Override
			public void onClick(View v) {
				Ufen(listbean.getShare_url(),listbean.getShop_name(),listbean.getGoods_name(),listbean.getGoods_img());

			}
		});
		// Opens CommodityInfo with id fixed to 1, money_type set to "group_buy" and goods_id set
		// to the row's id.
		viewHolder.item_goumai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				Intent shopping_add=new Intent(context, CommodityInfo.class);
				shopping_add.putExtra("id",1);
				shopping_add.putExtra("money_type", "group_buy");
				shopping_add.putExtra("goods_id",listbean.getId());
				context.startActivity(shopping_add);
			}
		});
      return convertView;
	}
	/**
	 * 所有友盟分享控件以及所需参数
	 * @param url
	 * @param shap_name
	 * @param goods_name
	 * @param goods_img
	 */
	private void Ufen(String url, final String shap_name, final String goods_name, final String
			goods_img) {
		Log.d("tag","url = "+url);
		ShareContent shareContent=new ShareContent();
		shareContent.mText="快搜乐购,"+url;
		// The board lists WeChat, WeChat Moments, QQ and Qzone, and open() shows it. Picking a
		// platform builds a second ShareAction for it, with the shop name as text, the goods name
		// as title, url as link and goods_img as picture.
		new ShareAction((Activity) context).setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						if(share_media==SHARE_MEDIA.SINA) {
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(shap_name)
									.withTitle(goods_name)
									.withTargetUrl(url)
									.withMedia(new UMImage(context,goods_img))
									.share();
						}else{
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(shap_name)
									.withTitle(goods_name)
									.withTargetUrl(url)
									.withMedia(new UMImage(context, goods_img ))
									.share();
						}
					}
				}).open();
	}
	/**
	 * One listener serves every share from this adapter and turns each outcome into a long toast
	 * naming the platform; onError also logs the throwable's message, which String.valueOf writes
	 * as "null" when it is absent.
	 */
	private UMShareListener umShareListener=new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(context,platform+"分享成功",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.i("Data",String.valueOf(t.getMessage()));
			Toast.makeText(context,platform+"分享失败",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,platform+"分享取消",Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Static, so the cached views hold no reference to the adapter; one instance lives in the tag
	 * of each inflated row.
	 */
	static	class ViewHolder{
		ImageView item_image;
		TextView item_details,item_share,item_address,item_remark,item_yunfei,fanxian,item_shopName,
				item_number,item_goumai,item_tv_money,price_pass;
	}
}
