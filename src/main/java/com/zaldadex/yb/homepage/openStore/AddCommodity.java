/*
 * A form for creating a goods listing. initview binds eight text fields, the shelf checkbox, the
 * submit button and the back view, and sends their clicks to onClick. onClick checks four required
 * fields in order and then calls submit. submit reads each field once and passes the values by
 * position to HttpUtil.goodscreate. The callback parses the reply into Root, shows its message,
 * and closes the screen on success. The gson, root, jsonString and result fields are null until
 * the first reply, and each later reply overwrites them.
 */
package com.zaldadex.yb.homepage.openStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

/**
 * 添加宝贝：Manage 和 StoreManager 打开（没有 extra）。
 * 表单提交给 HttpUtil.goodscreate；这里不选图片，图片数为 0、img1 为空。
 */
public class AddCommodity extends BaseActivity {

    private RelativeLayout back;
    /**
     * Only name, price, inventory and classify are required. Describe, format, remark and freight
     * may be left blank, and a blank freight is sent as "0".
     */
    private EditText add_commodity_name, add_describe, add_format, add_price, add_inventory,
            add_classify, add_freight, add_remark;
    private CheckBox cb_shelf;
    private Button submit;

    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commodity);
        setTitle("添加宝贝");
        initview();
    }

    private void initview() {
        add_commodity_name = (EditText) findViewById(R.id.add_commodity_name);
        add_describe = (EditText) findViewById(R.id.add_describe);
        add_format = (EditText) findViewById(R.id.add_format);
        add_price = (EditText) findViewById(R.id.add_price);
        add_inventory = (EditText) findViewById(R.id.add_inventory);
        add_classify = (EditText) findViewById(R.id.add_classify);
        add_freight = (EditText) findViewById(R.id.add_freight);
        add_remark = (EditText) findViewById(R.id.add_remark);
        cb_shelf = (CheckBox) findViewById(R.id.cb_shelf);
        submit = (Button) findViewById(R.id.submit);
        // Passing this compiles only because the activity is a View.OnClickListener, so both the
        // submit button and the back view land in onClick below.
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
            // For example, if the name is filled but the price is empty, only 请输入商品价格 is shown,
            // and inventory and classify are not checked until a later click. A field that holds
            // only spaces is not empty to TextUtils.isEmpty, so it passes.
            case R.id.submit:
                // 依次检查，每次点击最多提示一条
                if (TextUtils.isEmpty(add_commodity_name.getText().toString())) {
                    showToast("请输入商品名称");
                } else if (TextUtils.isEmpty(add_price.getText().toString())) {
                    showToast("请输入商品价格");
                } else if (TextUtils.isEmpty(add_inventory.getText().toString())) {
                    showToast("请输入商品库存");
                } else if (TextUtils.isEmpty(add_classify.getText().toString())) {
                    showToast("请输入商品分类");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 结果码 "0" 提示服务器的消息并关闭界面；其他结果码只提示消息，保留输入。
     * 不置顶、不推荐、不设推广（is_top、is_recommend 为 "0"，推广比例和三级分成为 "0"）。
     */
    private void submit() {
        // Freight is read once so the blank check and the sent value use the same text: "" is sent
        // as "0", and "12" is sent as "12".
        String carriage = add_freight.getText().toString();
        // goodscreate takes its arguments by position, so swapping two String fields such as price
        // and format would still compile but would send the wrong values. The checkbox becomes "1"
        // when checked and "0" otherwise.
        HttpUtil.goodscreate(AddCommodity.this,
                add_commodity_name.getText().toString(),
                add_describe.getText().toString(),
                add_price.getText().toString(),
                add_format.getText().toString(),
                add_inventory.getText().toString(),
                add_classify.getText().toString(),
                "0", "0",
                cb_shelf.isChecked() ? "1" : "0",
                TextUtils.isEmpty(carriage) ? "0" : carriage,
                "0", "0", "0", "0",
                add_remark.getText().toString(),
                0, "",
                new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        // ret is not read. Success depends only on the result code inside the
                        // parsed body.
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "添加宝贝 = " + jsonString);
                        root = gson.fromJson(jsonString, Root.class);
                        result = root.getResult().getResultCode();
                        showToast(root.getResult().getResultMessage());
                        // The comparison is exact: "0" finishes the screen, but "00" or " 0" does
                        // not.
                        if (result.equals("0")) {
                            finish();
                        }
                    }
                });
    }
}
