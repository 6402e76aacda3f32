/*
 * Shows a list of Group entries, each row with an avatar, a live countdown to the group's end time
 * and a join button. Tapping join asks the server through HttpUtil.setgroupnum whether the group
 * can take the user. On result code "0" it opens Order for a single group-buy item of this
 * adapter's goods_id. Any other code shows the server's message. The Gson, raw JSON, parsed Root
 * and result code are adapter fields that each response overwrites.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.Group;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.Order;
import com.zaldadex.yb.timerUtils.TimerUtils;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.util.List;

public class TuanAdapter extends BaseAdapter {

	private Context context;
	private List<Group> mData;
	/**
	 * One goods id shared by every row; it is sent to the server together with the tapped row's
	 * group id.
	 */
	private int goods_id;
	private Root roots;
	private String jsonString,result;
	private Gson gson;
	private List<ListBean> listBeen;

	public TuanAdapter(Context con, List<Group> listBeen, int goods_id) {
		context = con;
		mData = listBeen;
		this.goods_id = goods_id;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tuan, null);
			holder.tv_time1 = (LinearLayout) convertView.findViewById(R.id.tv_time1);
			holder.tuan1 = (TextView) convertView.findViewById(R.id.tuan1);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Group group = mData.get(position);
		holder.tuan1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getData(goods_id, group.getGroup_id());
			}
		});
		Picasso.with(context).load(R.mipmap.head22).into(holder.img1);
		// Without an avatar URL (null or empty) the app logo is shown; either image is cropped by
		// CircleTransform.
		if (TextUtils.isEmpty(mData.get(position).getTx())) {
			Picasso.with(context).load(R.mipmap.applog).transform(new CircleTransform()).into(holder.img1);
		} else {
			Picasso.with(context).load(mData.get(position).getTx()).transform(new CircleTransform()).into(holder.img1);
		}
		// end_time is read as epoch seconds, so t is the seconds left; a group ending 5000 s from
		// now gives t = 5000 and 5,000,000 ms for the timer, and an ended group gives a negative
		// t.
		long time = System.currentTimeMillis() / 1000;
		long t = Long.parseLong(group.getEnd_time()) - time;
		//剩余时间倒计时
		TextView tv = TimerUtils.getTimer(3, context, t * 1000, "HH:mm:ss", 0).getmDateTv();
		// A recycled row still holds the previous countdown view, which must be removed or each
		// rebind would stack another timer inside tv_time1.
		if (holder.timerTv != null) {
			holder.tv_time1.removeView(holder.timerTv);
		}
		holder.timerTv = tv;
		holder.tv_time1.addView(tv);
		// Called after addView because a view with no layout params gets them from its
		// LinearLayout parent there, which the cast in setmLayoutParams relies on.
		setmLayoutParams(tv);
		return convertView;
	}

	private void getData(int goods_id, final String id) {
		HttpUtil.setgroupnum(context, String.valueOf(goods_id), id, new HttpUtil.KWiListener() {
			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "参团人数是否已满" + jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				result = roots.getResult().getResultCode();
				// "0" means the group can still be joined; the result code comes from the parsed
				// response and is compared as a string.
				if (result.equals("0")) {
					Intent shopping_add = new Intent(context, Order.class);
					shopping_add.putExtra("group_id", id);//团id
					shopping_add.putExtra("goods_id", goods_id);//商品id
					shopping_add.putExtra("is_cart", 0);//是否是购物车的东西
					shopping_add.putExtra("num", 1);//数量
					shopping_add.putExtra("totalPrice", "");//总价
					// "group_buy" is the same string SubmitOrderAdapter tests money_type against.
					shopping_add.putExtra("money_type", "group_buy");//商品类型
					shopping_add.putExtra("buy_type", "0");//购买类型
					context.startActivity(shopping_add);
				} else {
					ToastUtil.show(roots.getResult().getResultMessage());
				}
			}
		});
	}

	private void setmLayoutParams(TextView tv) {
		//设置居中
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
		// Margins are in pixels, 20 on each side of the countdown text.
		lp.setMargins(20,20,20,20);
		tv.setLayoutParams(lp);
	}

	static class ViewHolder {
		LinearLayout tv_time1;
		/**
		 * Remembers the countdown view added to this row so the next bind can remove it.
		 */
		TextView timerTv;
		TextView tuan1;
		ImageView img1;
	}
}
