/*
 * Order-confirmation screen. It reads the purchase parameters from the launching intent, loads the
 * default shipping address and an order preview from the server, and lists the preview items with
 * separate 人民币 and 免单币 totals. On submit it creates either a single-goods order or a cart order,
 * passes the created order id(s) and the preview totals to Order_yes, and finishes. Submitting
 * reads the address id from the address reply, and the address is fetched again in onResume. The
 * submitting flag holds back further create requests until the pending one replies.
 */
package com.zaldadex.yb.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.SubmitOrderAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Request_args;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.setting.EditAddress;
import com.zaldadex.yb.setting.SettingAddress;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives quantity and choice callbacks from SubmitOrderAdapter, which change the price label and
 * the values sent on submit.
 */
public class Order extends BaseActivity implements SubmitOrderAdapter.ModifyCountInterface {
	private String tag = "Order.class";
	private Gson gson;
	private Root roots;
	private ObjBean objBean;
	private Request_args request_args;
	private ImageView back;
	private String result;
	private TextView relation_name, relation_tel, address,order_submit;
    private String jsonString,ids,cart_ids,group_id;
	private TextView order_text, tv_price;
	private List<ListBean> listbean = new ArrayList<ListBean>();
	private int id,number,is_cart,goods_id;
	/**
	 * Static, so it is shared by every instance of this activity. It starts from the "totalPrice"
	 * extra and is only adjusted by the cart branches of doIncrease and doDecrease.
	 */
	private static double totalPrice;
	private String back_type;
	private String buy_type;
	private ListView myllistview;
	public View contentView;
	private PopupWindow popupWindow;
	/**
	 * Quantity sent with a single-goods order. It is taken from the first preview item's num, and
	 * doIncrease and doDecrease update it.
	 */
	private int currentCount = 1;
	private String type;
	private SubmitOrderAdapter submitOrderAdapter;
	private RelativeLayout  rl_order_address;
	/**
	 * 人民币 total from the preview, passed to Order_yes as "price"; unionCount is the matching 免单币
	 * total passed as "unionPrice".
	 */
	private static double count = 0;
	private double unionCount = 0;
	private String color,money_type,orderid;
	private List<String> orderlist = new ArrayList<>();
	/**
	 * True from the moment a create request is sent until its reply callback starts.
	 */
	private boolean submitting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		setTitle("提交订单");
		money_type = getIntent().getStringExtra("money_type");
		group_id = getIntent().getStringExtra("group_id");
		cart_ids = getIntent().getStringExtra("cart_ids");
		// getInt and getDouble on the extras return 0 when a key is absent, so a missing is_cart
		// selects the single-goods path.
		number = getIntent().getExtras().getInt("num");
		is_cart = getIntent().getExtras().getInt("is_cart");
		goods_id = getIntent().getExtras().getInt("goods_id");
		totalPrice = getIntent().getExtras().getDouble("totalPrice");
		back_type = getIntent().getStringExtra("back_type");
		buy_type = getIntent().getStringExtra("buy_type");
		color = getIntent().getStringExtra("color");
		// The group buttons (开团 in the goods fragments, 参团 in TuanAdapter) send no buy_type or
		// no color. Both are sent with orderplan and orderoncecreate, where a null value fails the
		// request before it leaves, so they default to an ordinary purchase with no colour.
		if (buy_type == null) {
			buy_type = "0";
		}
		if (color == null) {
			color = "";
		}

     	type = getIntent().getStringExtra("type");
		Log.d("tag","money_type ="+money_type);
		Log.d("tag","buy_type ="+buy_type);
		// Views must be bound before the two requests below, because their callbacks write into
		// them.
		initview();
		getAddressInfo();
		// The preview is requested as a group purchase ("1") only for money_type "group_buy".
		if ("group_buy".equals(money_type)){
			getDataOrderInfo("1");
		}else {
			getDataOrderInfo("0");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the user comes back from EditAddress or SettingAddress, so a newly added
		// or chosen address is shown.
		getAddressInfo();
	}

     	/* 获取默认地址信息， */
     	private void getAddressInfo(){
		/* 设置默认地址 */
			HttpUtil.addresslist(Order.this, "1", new HttpUtil.KWiListener() {
				public void onResult(int ret, Object msg) {
					gson = new Gson();
					jsonString = msg.toString();
					Log.d("tag", "OederAddres =" + jsonString);
					roots = gson.fromJson(jsonString, Root.class); // 解析数据
					result = roots.getResult().getResultCode();
					// Result code "0" means success. objBean is kept because buyNow sends its id
					// as the address.
					if (result.equals("0")) {
						objBean = roots.getObjBean();
						relation_name.setText(objBean.getRelation_name());
						relation_tel.setText(objBean.getRelation_tel());
						address.setText("收货地址：" + objBean.getAddress());
					}
					// onClick detects a missing address by comparing the address label with this
					// exact placeholder text, so both strings must stay identical.
					if (roots.getResult().getResultMessage().equals("没有默认地址")){
						address.setText("您还未添加地址，点击添加！");
						relation_name.setText("");
						relation_tel.setText("");
					}
				}
			});
		}

	/* 获取提交订单信息， */
	private void getDataOrderInfo(final String is_group) {
		// A single purchase sends the goods id; a cart purchase sends the cart_ids string from the
		// intent.
		if(is_cart == 0) {
			ids=  String.valueOf(goods_id);
		}else {
			ids = cart_ids;
		}
		Log.d("tag", "is_cart = " + is_cart+"  ids = "+ids);
		listbean = new ArrayList<ListBean>();
		HttpUtil.orderplan(Order.this, String.valueOf(is_cart),ids, String.valueOf(number), is_group,buy_type, new HttpUtil.KWiListener() {
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "提交订单 =" + jsonString);
				// These are locals; the local unionCount shadows the field and is copied into it
				// once the loop ends.
				double count1 = 0;
				double unionCount = 0;
				roots = gson.fromJson(jsonString, Root.class); // 解析数据
				result = roots.getResult().getResultCode();
				if (result.equals("0")) {
					listbean = roots.getList();
					submitOrderAdapter =new SubmitOrderAdapter(Order.this, listbean ,money_type);
					submitOrderAdapter.setModifyCountInterface(Order.this);
					myllistview.setAdapter(submitOrderAdapter);
					order_text.setText("共" + listbean.size() + "件,总金额");
					Log.d("tag", "listBean =" + listbean.toString());
					Log.d("tag", "listBean.size() =" + listbean.size());
					for (int i = 0; i < listbean.size(); i++) {
						// Items of type "0" add to 人民币 and every other type adds to 免单币. For
						// example, totals "10.5" with type "0" and "3" with type "1" show 人民币:10.5
						// 免单币:3.0.
						if ("0".equals(listbean.get(i).getType())){
							count1 += Double.parseDouble(listbean.get(i).getTotal());
						}else {
							unionCount += Double.parseDouble(listbean.get(i).getTotal());
						}
						// Always reads index 0, so the quantity comes from the first item whatever
						// the list size.
						currentCount = Integer.parseInt(listbean.get(0).getNum());
				}
					tv_price.setText("人民币:" + count1 +"  免单币:" + unionCount);
					count = count1;
					Order.this.unionCount = unionCount;
					Log.d("tag", "count1 =" + count);
				}
			}
		});
	}

      	/* 初始化控件， */
	private void initview() {
		order_text = (TextView) findViewById(R.id.order_text);
		tv_price = (TextView) findViewById(R.id.price);
		myllistview = (ListView) findViewById(R.id.myllistview);
		relation_name = (TextView) findViewById(R.id.relation_name);
		relation_tel = (TextView) findViewById(R.id.relation_tel);
		address = (TextView) findViewById(R.id.address);
		order_submit = (TextView) findViewById(R.id.order_submit);
		back = (ImageView)findViewById(R.id.share_back);
		order_submit.setOnClickListener(this);
		back.setOnClickListener(this);
		rl_order_address = (RelativeLayout) findViewById(R.id.rl_order_address);
		rl_order_address.setOnClickListener(this);
	}

	/**
	 * 提交订单
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back:
			Order.this.finish();
			break;
		case R.id.order_submit:
			if (address.getText().equals("您还未添加地址，点击添加！")){
				showToast("请添加收货地址");
			}else {
				if ("group_buy".equals(money_type)) {
					// Group purchases send is_group "1", the group id and back type "0". Other
					// purchases send back_type, which starts from the intent and is replaced by
					// doChoose.
					buyNow("1", group_id,"0");
				}else {
					buyNow("0","",back_type);
				}
			}

			break;
		case R.id.rl_order_address:
			/* 设置默认地址 */
			if (address.getText().equals("您还未添加地址，点击添加！")) {
				Intent add_address = new Intent(Order.this, EditAddress.class);
				add_address.putExtra("address_id", "");
				add_address.putExtra("relation_name", "");
				add_address.putExtra("sexs", "");
				add_address.putExtra("relation_tel", "");
				add_address.putExtra("address_address", "");
				add_address.putExtra("type", "order"); //订单
				add_address.putExtra("way", "order"); //订单
				startActivity(add_address);
			}else {
				Intent rl_order_address = new Intent(Order.this,SettingAddress.class);
				rl_order_address.putExtra("type", "order"); //从哪里进入
				startActivity(rl_order_address);
			}
			break;
		}
	}

	/* 立即购买返回数据， */
	private void buyNow(final String is_group,final String group,final String back_types) {
		// Taps before the reply arrives send nothing.
		if (submitting) {
			return;
		}
		// Both reply callbacks clear the flag first, so a failed reply lets the user submit again.
		submitting = true;
		if(is_cart == 0) {
		  ids=  String.valueOf(goods_id);
			// Sends currentCount as the quantity and the default address id from objBean.
			HttpUtil.orderoncecreate(Order.this,	Integer.parseInt(ids),String.valueOf(currentCount),"android",String.valueOf(objBean.getId()),back_types,is_group,buy_type,color, new HttpUtil.KWiListener() {
				public void onResult(int ret, Object msg) {
					submitting = false;
					Log.d("tag", "number = "+String.valueOf(currentCount));
					gson = new Gson();
					jsonString = msg.toString();
					Log.d("tag", "立即购买下单 =" + jsonString);
					roots = gson.fromJson(jsonString, Root.class); // 解析数据
					Log.d("tag", "roots" + roots.toString());
					result = roots.getResult().getResultCode();
					if (result.equals("0")) {
						roots.getResult().getRequest_args().getGoods_id();
						// The first returned list entry carries the id of the created order.
						String id = String.valueOf(roots.getList().get(0).getId());
						Log.d("tag", "id" + id);
						Intent order_submit = new Intent(Order.this, Order_yes.class);
						order_submit.putExtra("id", id);
						Log.d("tag", "id 1 =====" + id);
						order_submit.putExtra("price", String.valueOf(count));
						order_submit.putExtra("unionPrice", String.valueOf(unionCount));
						order_submit.putExtra("type", "shop");
						Log.d("tag", "count2 =" + String.valueOf(count));
						if ("group_buy".equals(money_type)) {
							order_submit.putExtra("money_type", "group_buy");
							order_submit.putExtra("group_id", group);
						}else {
							order_submit.putExtra("money_type", "lonely_buy");
							order_submit.putExtra("group_id", "");
						}
						startActivity(order_submit);
						Order.this.finish();
					}else if (roots.getResult().getResultMessage().equals("没有该商品或库存不足")){
						showToast("没有该商品或库存不足");
					}else {
						showToast(roots.getResult().getResultMessage());
					}
				}
			});
		}else {
       		ids =  cart_ids;
			// The cart order sends the cart ids, the address id, and the fixed values "1" and "".
			HttpUtil.ordercartcreate(Order.this,ids,"android",String.valueOf(objBean.getId()),"1","", new HttpUtil.KWiListener() {
				public void onResult(int ret, Object msg) {
					submitting = false;
					gson = new Gson();
					jsonString = msg.toString();
					Log.d("tag", "购物车下单 =" + jsonString);
					roots = gson.fromJson(jsonString, Root.class); // 解析数据
					result = roots.getResult().getResultCode();
					if (result.equals("0")) {
						roots.getResult().getRequest_args().getGoods_id();
						String id = String.valueOf(roots.getList().get(0).getId());
						Log.d("tag", "id" + id);
						Intent order_submit = new Intent(Order.this, Order_yes.class);
						// A cart order can produce several orders, one id per returned entry.
						for (int i = 0;i<roots.getList().size();i++){
						    orderlist.add(String.valueOf(roots.getList().get(i).getId()));
						}
						if (orderlist.size() > 0){
							// List.toString gives "[12, 15]", and stripping the brackets and
							// spaces leaves "12,15", which is the id string Order_yes receives.
							orderid = orderlist.toString().replace("[","").replace("]","").replace(" ","");
							Log.d("tag","orderid = "+ orderid);
						}
						order_submit.putExtra("id", orderid);
						order_submit.putExtra("price", String.valueOf(count));
						order_submit.putExtra("unionPrice", String.valueOf(unionCount));
						Log.d("tag", "count2 =" + String.valueOf(count));
						order_submit.putExtra("type", "shop");
						// Cart orders are always sent on as lonely_buy with no group id.
						order_submit.putExtra("money_type", "lonely_buy");
						order_submit.putExtra("group_id", "");
						startActivity(order_submit);
						Order.this.finish();
					}else if(roots.getResult().getResultMessage().equals("没有该商品或库存不足")){
		               showToast("没有该商品或库存不足");
					}else {
						showToast(roots.getResult().getResultMessage());
					}
				}
			});
		}
	}

	/* 购物车操作， */
	@Override
	public void childDelete(int position) {

	}

	@Override
	public void doIncrease(int position, View showCountView) {
		// Single mode: the new quantity is the item's num plus one, times the unit price. For
		// example, num "2" and price "9.9" give currentCount 3 and a label of 29.7. Cart mode adds
		// one unit price to the running totalPrice.
		ListBean shoppingCartBean = listbean.get(position);
		if(is_cart==0){
			currentCount = Integer.parseInt(shoppingCartBean.getNum());
			currentCount++;
			double priceAll =	currentCount * Double.parseDouble(shoppingCartBean.getPrice());
			tv_price.setText("" + priceAll);
		}else {
			double priceAll =	Double.parseDouble(shoppingCartBean.getPrice());
			priceAll += totalPrice;
			tv_price.setText("" + priceAll);
			totalPrice = priceAll;
		}
	}
	@Override
	public void doDecrease(int position, View showCountView) {
		// Single mode never goes below 1, so num "1" stays at 1 and shows one unit price. Cart
		// mode leaves the label and totalPrice unchanged when num minus one reaches 0; otherwise
		// it subtracts one unit price.
		ListBean shoppingCartBean = listbean.get(position);
		if(is_cart==0){
			currentCount = Integer.parseInt(shoppingCartBean.getNum());
			if (currentCount <= 1) {
				currentCount = 1;
			} else {
				currentCount--;
			}
			double priceAll =	 currentCount * Double.parseDouble(shoppingCartBean.getPrice());
			tv_price.setText("" + priceAll);
		}else {
			currentCount = Integer.parseInt(shoppingCartBean.getNum());
			currentCount--;
			if (currentCount <= 0) {
			}else {
				double priceAll =	Double.parseDouble(shoppingCartBean.getPrice());
				priceAll = totalPrice - priceAll;
				tv_price.setText("" + priceAll);
				totalPrice = priceAll;
			}
		}
	}
	@Override
	public void doChoose(int position, RadioButton button, boolean b) {
		// A checked button sets back type "1" and an unchecked one sets "2". buyNow sends that
		// value for non-group orders.
		ListBean bean = listbean.get(position);
		if(b == true) {
			back_type = "1";
		}else {
			back_type = "2";
		}
	}
}
