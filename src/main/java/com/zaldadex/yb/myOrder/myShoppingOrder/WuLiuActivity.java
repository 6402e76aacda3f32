/*
 * Shows tracking details for one shipment. It reads the "logistics" and "img" extras from the
 * launching Intent, shows the image with Picasso, then passes the logistics value to
 * HttpUtil.logisticsinfo. When the reply's result code is "0", the callback fills the waybill
 * number, carrier and state labels, and binds the ObjBean's Reply list to the ListView through a
 * new WuliuAdapter. Any other code shows the server's result message as a toast. The back view
 * uses this activity as its click listener, and onClick closes the activity.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.WuliuAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Reply;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class WuLiuActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView wuliu_type, wuliu_gongsi, wuliu_bianhao, phone;
	private ListView wuliu_list;
	private String logistics, img;
	private Gson gson;
	private Root roots;
	private String jsonString, result;
	private List<ListBean> listbean;
	private WuliuAdapter adapter;
	private List<Reply> parent;
	private ImageView wuliu_img;
	private ObjBean obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wu_liu);
		setTitle("物流详情");
		logistics = getIntent().getStringExtra("logistics");
		img = getIntent().getStringExtra("img");
		Log.d("tag", "logistics=" + logistics);
		// The response callback writes into the views that initview looks up, so the lookups must
		// come first.
		initview();
		getData();

	}

	private void initview() {
		wuliu_img = (ImageView) findViewById(R.id.wuliu_img);
		Picasso.with(this).load(img).into(wuliu_img);
		wuliu_list = (ListView) findViewById(R.id.wuliu_list);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		wuliu_type = (TextView) findViewById(R.id.wuliu_type);
		wuliu_gongsi = (TextView) findViewById(R.id.wuliu_gongsi);
		wuliu_bianhao = (TextView) findViewById(R.id.wuliu_bianhao);
		phone = (TextView) findViewById(R.id.phone);
	}

	private void getData() {
		HttpUtil.logisticsinfo(this, logistics, new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson = new Gson();
				jsonString = msg.toString();
				Log.d("tag", "查看物流 =" + jsonString);
				roots = gson.fromJson(jsonString, Root.class);
				result = roots.getResult().getResultCode();
				// Only the code "0" counts as success; for any other code the labels and list keep
				// what the layout defines.
				if (result.equals("0")) {
					obj = roots.getObjBean();
					wuliu_bianhao.setText("运单编号：" + obj.getExpress_number());
					wuliu_gongsi.setText("承运公司：" + obj.getExpress_name());
					wuliu_type.setText(obj.getState());

					parent = obj.getParent();
					adapter = new WuliuAdapter(WuLiuActivity.this, parent);
					wuliu_list.setAdapter(adapter);
				} else {
					showToast(roots.getResult().getResultMessage());
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		}
	}

}
