/*
 * Confirms a product introduction before it is sent. The launching intent supplies a brand, a
 * provider, two spinner labels and an integer Position, and these are shown as field hints and
 * text labels. On submit, HttpUtil.commodityRegister sends Position, brand and provider. The
 * callback parses the JSON reply into a CommodityBean with Gson, and on success it opens
 * YinjinActivity and closes this screen.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.CommodityBean;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.MyGridView;

public class DengJiActivity extends BaseActivity {
    private Button btn_submit;
    private MyGridView myGridview;
    private LinearLayout ll_has_result;
    private TextView sp1;
    private TextView sp2;
    private EditText txt_product_supplier;
    private EditText txt_product_brand;
    private String et_brant;
    private String et_provider;
    private RelativeLayout back;
    private String spinner1;
    private String spinner2;
    /**
     * jsonString, gson and commodityBean are set only inside the response callback and are
     * replaced on each response.
     */
    private String jsonString;
    private Gson gson;
    private CommodityBean commodityBean;
    private int Position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_ji);
        setTitle("引进登记");
        initview();
    }

    private void initview() {
        et_brant = getIntent().getStringExtra("et_brant");
        et_provider = getIntent().getStringExtra("et_provider");
        spinner1 = getIntent().getStringExtra("spinner1");
        spinner2 = getIntent().getStringExtra("spinner2");
        // Bundle.getInt returns 0 when the "Position" key is absent, so a missing extra sends
        // Position 0.
        Position = getIntent().getExtras().getInt("Position");
        myGridview = (MyGridView) findViewById(R.id.myGridview);
        ll_has_result = (LinearLayout) findViewById(R.id.ll_has_result);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        txt_product_supplier = (EditText) findViewById(R.id.txt_product_supplier);
        // The intent values appear only as hints. The request sends the fields et_brant and
        // et_provider, so text typed into these boxes does not change what is submitted.
        txt_product_supplier.setHint(et_provider);
        txt_product_brand = (EditText) findViewById(R.id.txt_product_brand);
        txt_product_brand.setHint(et_brant);
        sp1 = (TextView) findViewById(R.id.spinner1);
        sp1.setText(spinner1);
        sp2 = (TextView) findViewById(R.id.spinner2);
        sp2.setText(spinner2);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                commodityRegister();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //商品登记
    private void commodityRegister() {
        // The listener receives the server reply as msg, and msg.toString() is parsed as JSON.
        HttpUtil.commodityRegister(this, Position, et_brant, et_provider, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "jsonString" + jsonString);
                commodityBean = gson.fromJson(jsonString, CommodityBean.class);
                // Only a result code of "0" counts as success. Any other response leaves the
                // form open and shows nothing.
                if (commodityBean.getResult().getResultCode().equals("0")) {
                    ToastUtil.show("引进成功");
                    Intent intent = new Intent(DengJiActivity.this, YinjinActivity.class);
                    startActivity(intent);
                    // Finishing after YinjinActivity starts takes this form off the back stack, so
                    // Back from the next screen skips it.
                    finish();
                }
            }
        });
    }
}
