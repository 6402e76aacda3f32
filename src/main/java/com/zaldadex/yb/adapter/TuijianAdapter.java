/*
 * Binds ListBean products into item_money rows showing name, sales, comment count, price in coins
 * or yuan, a struck-through original price, a carriage note, shop, address, optional ad text and
 * an image. Each row has a share button that opens a share board for four platforms and a buy
 * button that opens CommodityInfo for the bean's id and type. The tag from the constructor only
 * switches the caption of the method label. addData appends another batch of beans to the same
 * backing list and redraws.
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

public class TuijianAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean> mData;
	/**
	 * Only "xuangou" is tested; any other value, null included, gets the marketing-plan caption.
	 */
	private String type;

	public TuijianAdapter(Context con, List<ListBean> listBeen, String tag) {
		context = con;
		mData = listBeen;
		type = tag;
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_money, null);
			viewHolder.more = (TextView) convertView.findViewById(R.id.more);
			viewHolder.menthod = (TextView) convertView.findViewById(R.id.menthod);
			viewHolder.item_details = (TextView) convertView.findViewById(R.id.item_details);//商品描述
			viewHolder.item_tv_money = (TextView) convertView.findViewById(R.id.item_tv_money);//商品价格
			viewHolder.item_number = (TextView) convertView.findViewById(R.id.item_number);//销量
			viewHolder.item_yunfei = (TextView) convertView.findViewById(R.id.item_yunfei);//费用情况
			viewHolder.item_plan = (TextView) convertView.findViewById(R.id.item_plan);//销售方案
			viewHolder.item_share = (TextView) convertView.findViewById(R.id.item_share);//分享
			viewHolder.item_goumai = (TextView) convertView.findViewById(R.id.item_goumai);//购买
			viewHolder.fanxian = (TextView) convertView.findViewById(R.id.fanxian);//返现比例
			viewHolder.item_remark = (TextView) convertView.findViewById(R.id.item_remark);//评论数
			viewHolder.item_shopName = (TextView) convertView.findViewById(R.id.item_shopName);//商铺名称
			viewHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);//商铺地址
			viewHolder.price_pass = (TextView) convertView.findViewById(R.id.price_pass);//原价
			viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);//商品图片
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ListBean listbean = mData.get(position);
		viewHolder.item_remark.setText(listbean.getComment_count() + "条评论");
		viewHolder.item_details.setText(listbean.getGoods_name());
		viewHolder.item_number.setText("已售 " + listbean.getSale_num());
		// Type "1" items are priced in union coin, everything else in yuan.
		if ("1".equals(listbean.getType())) {
			viewHolder.item_tv_money.setText(listbean.getUnion_coin() + " 免单币");
		} else {
			viewHolder.item_tv_money.setText("￥" + listbean.getPrice());
		}
		// The struck-through original price is set only when the bean carries one.
		if (!TextUtils.isEmpty(listbean.getPrimeval_price())) {
			viewHolder.price_pass.setText("￥" + listbean.getPrimeval_price());
			// The strike flag is OR'ed onto the paint and never cleared, so a recycled row keeps
			// it; in the else branch the text is empty, so nothing struck is visible.
			viewHolder.price_pass.getPaint().setFlags(viewHolder.price_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.price_pass.setText("");
		}
		if ("xuangou".equals(type)) {
			viewHolder.menthod.setText("选购技巧");
		} else {
			viewHolder.menthod.setText("营销方案");
		}
		// carriage must parse as a number: "8" is above zero and shows the fee as not included,
		// while "0" or "0.00" shows it as included.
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
		// Without ad text the plan, caption and more views are hidden together; both branches set
		// all three so recycled rows are reset.
		if (TextUtils.isEmpty(listbean.getAd())) {
			viewHolder.item_plan.setVisibility(View.GONE);
			viewHolder.menthod.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.GONE);
		} else {
			viewHolder.item_plan.setText(listbean.getAd());//营销方案
			viewHolder.item_plan.setVisibility(View.VISIBLE);
			viewHolder.menthod.setVisibility(View.VISIBLE);
			viewHolder.more.setVisibility(View.VISIBLE);
		}
		viewHolder.item_shopName.setText(listbean.getShop_name());//商铺名称
		// Either branch hides fanxian; only the zero-promotion case also clears its text.
		if (listbean.getIs_promotion() == 0) {
			viewHolder.fanxian.setText("");//返现比例
			viewHolder.fanxian.setVisibility(View.GONE);
		} else {
			viewHolder.fanxian.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mData.get(position).getGoods_img())) {
			Picasso.with(context).load(R.mipmap.pictures_no).fit().into(viewHolder.item_image);//图片
		} else {
			// The placeholder shows while the remote image loads; fit() resizes the image to the
			// view's measured bounds.
			Picasso.with(context).load(mData.get(position).getGoods_img()).placeholder(R.mipmap.im_logo).fit().into(viewHolder.item_image);//图片
		}
		//分享
		viewHolder.item_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the bean's share URL, with the shop name as text, the goods name as title
				// and the goods image URL as media.
				Ufen(listbean.getShare_url(),listbean.getShop_name(), listbean.getGoods_name(), listbean.getGoods_img());
			}
		});
		//购买
		viewHolder.item_goumai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent tuijian_list = new Intent(context, CommodityInfo.class);
				// Fixed extras: id is always 1 and money_type is "spentMoney" for items opened
				// from this list.
				tuijian_list.putExtra("id", 1);
				tuijian_list.putExtra("money_type", "spentMoney");
				tuijian_list.putExtra("goods_id", listbean.getId());//商品ID
				tuijian_list.putExtra("type", listbean.getType());//商品类型
				context.startActivity(tuijian_list);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView item_details, item_tv_money, item_number, item_yunfei, item_plan, item_share, item_goumai, fanxian, menthod, more;
		TextView item_remark, item_shopName, item_address, price_pass;
		ImageView item_image;
	}

	/**
	 * @param url        分享链接
	 * @param shap_name  店铺名
	 * @param goods_name 商品名
	 * @param goods_img  商品图片网络连接
	 */
	private void Ufen(final String url, final String shap_name, final String goods_name, final String goods_img) {
		Log.d("tag", "url = " + url);
		ShareContent shareContent = new ShareContent();
		shareContent.mText = "示例商城" + url;
		// context must be an Activity, since both ShareAction calls cast it. The board lists the
		// four platforms; picking one starts a new ShareAction for that platform, and its outcome
		// is reported through umShareListener.
		new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						if (share_media == SHARE_MEDIA.SINA) {
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(shap_name)
									.withTitle(goods_name)
									.withTargetUrl(url)
									.withMedia(new UMImage(context, goods_img)).share();
						} else {
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(shap_name)
									.withTitle(goods_name)
									.withTargetUrl(url)
									.withMedia(new UMImage(context, goods_img)).share();
						}
					}
				}).open();
	}

	/**
	 * Appends to the list passed to the constructor, so that list must accept additions and the
	 * caller's copy grows as well.
	 */
	public void addData(LinkedList<ListBean> listBeen) {
		mData.addAll(listBeen);
		notifyDataSetChanged();
	}

	//分享接口回调
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(final SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(context, platform + "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.i("Data", String.valueOf(t.getMessage()));
			Toast.makeText(context, platform + "分享失败", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + "分享取消", Toast.LENGTH_LONG).show();

		}
	};
}
