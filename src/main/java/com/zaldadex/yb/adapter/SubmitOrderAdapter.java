/*
 * Binds a list of ListBean order lines into item_submit_order rows and lets the user step each
 * line's quantity up or down. Each row shows the product name, quantity, price, a returned amount
 * and a prize range, all worked out from quantity times unit price. Quantity edits are written
 * straight into the ListBean objects the caller passed in, so that list holds the current counts.
 * Each step first reports the row position and quantity field to the ModifyCountInterface, so
 * setModifyCountInterface must be called before any plus or minus button is tapped.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.text.DecimalFormat;
import java.util.List;

public class SubmitOrderAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the quantity changes made by the click handlers mutate the caller's
	 * beans.
	 */
	private List<ListBean> mData;
	private Context context;
	/**
	 * Compared with "group_buy" in getView to decide whether the type row and promotion label are
	 * shown for yuan-priced items.
	 */
	private String money_type;
	public SubmitOrderAdapter(Context con, List<ListBean> listBeen, String money_type) {
		context = con;
		mData = listBeen;
		this.money_type = money_type;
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
	//声明自定义接口
	private ModifyCountInterface modifyCountInterface;
	//定义接口方法
	public interface ModifyCountInterface {
		void doIncrease(int position, View showCountView);//增加
		void doDecrease(int position, View showCountView);//减少
		void doChoose(int position, RadioButton m, boolean compchecked);//选择
		void childDelete(int position);//删除
	}
	//设置接口对象的方法
	public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated once per recycled row; the holder stored in the tag saves repeating
			// findViewById when the row is reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_submit_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ListBean listbean = mData.get(position);

		holder.goods_name.setText(listbean.getGoods_name());//商品名
		// num must be a decimal integer string, or parseInt throws NumberFormatException; parsing
		// also normalises the label, so "03" shows as "X 3".
		holder.number.setText("X "+ Integer.parseInt(listbean.getNum()));//数量
		holder.et_number.setText(listbean.getNum());//商品数量
		int number = Integer.parseInt(listbean.getNum());
		Double priceOne = Double.parseDouble(listbean.getPrice());
		// Example: num "3" and price "12.50" give priceAll 37.5 and priceLow 3.75.
		Double priceAll = number * priceOne;
		Double priceLow = priceAll * 0.1;
		// Only the low figure goes through this two-decimal format (3.75 stays "3.75"); the
		// returned and highest amounts are concatenated as Double.toString, e.g. "37.5".
		DecimalFormat dft = new DecimalFormat("0.00");
		String num_price = dft.format(priceLow);
		holder.back_price.setText("* 返还金额：" + priceAll);
		holder.hight_price.setText("* 中奖额度最高" + priceAll);
		holder.low_price.setText("* 中奖额度最低" + num_price);
		// Listeners are attached again on every bind, so a recycled row's buttons always act on
		// the bean for the current position.
		final ViewHolder clickHolder = holder;

		//商品数量增额
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs before the bean and et_number are updated, so it still sees
				// the old quantity.
				modifyCountInterface.doIncrease(position, clickHolder.et_number);//点击增加按钮调用接口方法
				// Re-reads the bean rather than the field, so 3 becomes 4 in et_number, the "X"
				// label and the bean together.
				int number = Integer.parseInt(listbean.getNum());
				number ++;
				//改变商品数量的值
				clickHolder.et_number.setText(number + "");
				clickHolder.number.setText("X "+ number);
				listbean.setNum(number + "");
			}
		});
		//商品数量减额
		holder.delate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modifyCountInterface.doDecrease(position, clickHolder.et_number);//点击减少按钮调用接口方法
				int number=Integer.parseInt(listbean.getNum());
				// The floor is 1: a count of 1, 0 or below is written back as "1" rather than
				// decremented.
				if (number <=1){
					//数量最少为1
					clickHolder.et_number.setText("1");
					clickHolder.number.setText("X 1");
					listbean.setNum("1");
				}else {
					number--;
					//数量减一
					clickHolder.et_number.setText(number + "");
					clickHolder.number.setText("X "+ number);
					listbean.setNum(number + "");
				}
			}
		});
		Log.d("tag", "money_type =" + money_type);
		// Type "1" items are priced in union coin and hide both the type row and the promotion
		// label; every branch sets both visibilities, so a recycled row never keeps the previous
		// item's state.
		if ("1".equals(listbean.getType())) {
			holder.ll_type.setVisibility(View.GONE);
			holder.tv_cuxiao.setVisibility(View.GONE);
			holder.price.setText(listbean.getUnion_coin() + "  免单币");
		} else {
			holder.price.setText("￥" + listbean.getPrice());//商品价格
			if ("group_buy".equals(money_type)) {
				holder.ll_type.setVisibility(View.GONE);
				holder.tv_cuxiao.setVisibility(View.GONE);
			} else {
				holder.ll_type.setVisibility(View.VISIBLE);
				holder.tv_cuxiao.setVisibility(View.VISIBLE);
			}
		}
		// TextUtils.isEmpty is true for null and "", and both fall back to the bundled no-picture
		// image.
		if (TextUtils.isEmpty(listbean.getGoods_img())) {
			Picasso.with(context).load(R.mipmap.pictures_no).into(holder.goods_img);//图片
		} else {
			Picasso.with(context).load(listbean.getGoods_img()).into(holder.goods_img);//图片
		}
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated layout; getView binds only some of them.
	 */
	class ViewHolder {
		TextView shop_name, goods_name, price, state_name, number, tv_cuxiao;
		TextView back_price,hight_price,low_price;
		EditText et_number;
		ImageView goods_img, delate, add;
		RadioButton zhongjiang,quanefan;
		LinearLayout ll_type;
		public ViewHolder(View convertView) {
			back_price = (TextView) convertView.findViewById(R.id.back_price);
			hight_price = (TextView) convertView.findViewById(R.id.hight_price);
			low_price = (TextView) convertView.findViewById(R.id.low_price);
			shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			price = (TextView) convertView.findViewById(R.id.price);
			tv_cuxiao = (TextView) convertView.findViewById(R.id.tv_cuxiao);
			state_name = (TextView) convertView.findViewById(R.id.state_name);
			number = (TextView) convertView.findViewById(R.id.number);
			et_number = (EditText) convertView.findViewById(R.id.et_number);
			goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			delate = (ImageView) convertView.findViewById(R.id.delate);
			add = (ImageView) convertView.findViewById(R.id.add);
			zhongjiang = (RadioButton) convertView.findViewById(R.id.zhongjiang);
			quanefan = (RadioButton) convertView.findViewById(R.id.quanefan);
			ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
		}
	}
}
