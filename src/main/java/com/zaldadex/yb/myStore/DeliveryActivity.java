/*
 * Lets a seller ship one order: it loads the order's recipient details and the list of courier
 * companies, lets the user pick a courier and type a tracking number, then posts the shipment. The
 * order id arrives as the order_id intent extra and is passed to both the view request and the
 * delivery request. The three HttpUtil callbacks share jsonString, gson, root and result, and each
 * reads them right after assigning them. Each callback treats a result code of "0" as success and
 * shows any other result as a toast with the server message.
 */
package com.zaldadex.yb.myStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 订单发货
 */
public class DeliveryActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;
    /**
     * gData_num1 holds the names shown in the spinner and gData the matching express_name values;
     * both are filled in the same order, so one index refers to one company in both lists.
     */
    private List<String> gData_num1;
    private List<ListBean> listbean;
    private List<String> gData;
    private RelativeLayout back;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    ArrayAdapter provinceAdapter = null;
    private TextView tv4;
    private EditText et_name;
    private EditText et_number;
    private Button submit;
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private ObjBean obj;
    /**
     * Courier value sent with the delivery. It stays null until the spinner reports a selection,
     * and while it is empty submit shows a toast instead of sending.
     */
    private String wuliu_id;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_delivery);
        setTitle("订单发货");
        order_id = getIntent().getStringExtra("order_id");
        Log.d("tag", "order_id1 = " + order_id);
        initview();
        getData();
        getWuliu();
    }

    private void getWuliu() {
        HttpUtil.expresslist(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 物流公司列表： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Both lists are created fresh on every response, so a second reply replaces the
                // earlier entries rather than appending to them.
                gData = new LinkedList<String>();
                gData_num1 = new LinkedList<String>();
                if (result.equals("0")) {
                    listbean = root.getList();
                    // Each pass adds one company to both lists, then builds a new adapter over the
                    // current gData_num1 and sets it on the spinner, so after the last pass the
                    // spinner shows every company name. An empty list leaves the spinner without a
                    // new adapter.
                    for (int i = 0; i < listbean.size(); i++) {
                        gData.add(listbean.get(i).getExpress_name());
                        gData_num1.add(listbean.get(i).getName());
                        // 适配器
                        provinceAdapter = new ArrayAdapter<String>(DeliveryActivity.this, R.layout.item_citychoose, gData_num1);
                        // 加载适配器
                        spinner.setAdapter(provinceAdapter);
                    }
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    private void getData() {
        HttpUtil.orderview(this, order_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 获取订单信息： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    // Each label is prefixed with fixed text, so through string concatenation a
                    // missing value shows after the prefix as the word null.
                    tv1.setText("收货人名称：" + obj.getRelation_name());
                    tv2.setText("收货人联系方式：" + obj.getRelation_tel());
                    tv3.setText("收货地址：" + obj.getAddress());
                    tv4.setText("邮编：" + obj.getPostcode());
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    private void initview() {
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        et_name = (EditText) findViewById(R.id.ed_name);
        et_number = (EditText) findViewById(R.id.ed_number);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Only the courier and the tracking number are checked; the name field is read
                // neither for validation nor for the request.
                if (TextUtils.isEmpty(wuliu_id)) {
                    showToast("请选择快递单位");
                } else if (TextUtils.isEmpty(et_number.getText().toString())) {
                    showToast("请填写快递单号");
                } else {
                    submit();
                }
                break;
            default:
                break;
        }
    }


    private void submit() {
        Log.d("tag", "order_id2 = " + order_id);
        // Sends the order id, the selected express_name value and the typed number. On success the
        // screen closes; otherwise it stays open with the server message so the user can correct
        // the input and send again.
        HttpUtil.deliveryorder(this, order_id, wuliu_id, et_number.getText().toString(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 订单-执行发货： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    showToast("单号正确，已发货");
                    finish();
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the spinner position to gData, not to the displayed name list; for example, picking
        // the third entry shows gData_num1 index 2 and stores gData index 2.
        wuliu_id = gData.get(position);
        Log.d("tag", "wuliu_id:" + wuliu_id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
