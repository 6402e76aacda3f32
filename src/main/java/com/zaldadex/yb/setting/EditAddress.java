/*
 * Address form for adding or editing. getAllintent fills the fields and the title from the extras.
 * A tap on submit checks the name, the phone number (JudgmentPhone) and the address in that order,
 * then submit() sends updateaddress or addresscreate with one shared listener. On result code "0",
 * done() returns the user to the caller chosen by way.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;

/**
 * 添加或修改收货地址。extra 都是 String：address_id、relation_name、sexs、relation_tel、
 * address_address、type 和 way（"add"、"update" 来自 SettingAddress，"order" 来自 Order）。
 * "update" 调 updateaddress，其他调 addresscreate。
 */
public class EditAddress extends BaseActivity {

    private RelativeLayout back;
    private EditText relation_name, relation_tel, address;
    private RadioButton radioMale, radioFemale;
    private Button submit;
    /**
     * address_id is only sent for an update; way selects both the request and the return route.
     */
    private String address_id, way;

    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initview();
        getAllintent();
    }

    private void initview() {
        relation_name = (EditText) findViewById(R.id.relation_name);
        relation_tel = (EditText) findViewById(R.id.relation_tel);
        address = (EditText) findViewById(R.id.address);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * 修改时表单填入原来的内容；添加时各项为空。调用方的 sexs 都是空串，空串按"先生"
     */
    private void getAllintent() {
        Intent intent = getIntent();
        address_id = intent.getStringExtra("address_id");
        way = intent.getStringExtra("way");
        // Missing extras give null, which an EditText shows as empty, so adding starts with a
        // blank form.
        relation_name.setText(intent.getStringExtra("relation_name"));
        relation_tel.setText(intent.getStringExtra("relation_tel"));
        address.setText(intent.getStringExtra("address_address"));
        // The literal comes first, so a null or empty sexs falls through to the male default.
        if ("2".equals(intent.getStringExtra("sexs"))) {
            radioFemale.setChecked(true);
        } else {
            radioMale.setChecked(true);
        }
        // Any way other than "update", including null, gets the add title.
        setTitle("update".equals(way) ? "修改收货地址" : "添加收货地址");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Checks run in order and only the first failure is reported per tap.
                if (TextUtils.isEmpty(relation_name.getText().toString())) {
                    showToast("请输入收货人姓名");
                } else if (!JudgmentPhone.isMobileNO(relation_tel.getText().toString())) {
                    showToast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    showToast("请输入详细地址");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 性别：1 先生，2 女士。修改时没有邮编一栏，postcode 传空串
     */
    private void submit() {
        // Female maps to 2, anything else to 1; update sends it as a String and create as an int.
        int sex = radioFemale.isChecked() ? 2 : 1;
        HttpUtil.KWiListener listener = new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "保存地址 = " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // The server message is shown for both success and failure.
                showToast(root.getResult().getResultMessage());
                if (result.equals("0")) {
                    done();
                }
            }
        };
        // "order", "add" and a missing way all create a new address.
        if ("update".equals(way)) {
            HttpUtil.updateaddress(EditAddress.this, address_id, relation_name.getText().toString(),
                    String.valueOf(sex), relation_tel.getText().toString(), address.getText().toString(), "", listener);
        } else {
            HttpUtil.addresscreate(EditAddress.this, relation_name.getText().toString(), sex,
                    relation_tel.getText().toString(), address.getText().toString(), listener);
        }
    }

    /**
     * "order"：回到 Order，它在 onResume 里重新取默认地址。
     * "add"、"update"：SettingAddress 只在 onCreate 取列表，而且添加时它已关闭，
     * 所以重新打开它（CLEAR_TOP 关掉旧的那个）来显示新的列表。
     */
    private void done() {
        // RESULT_OK lets a caller that used startActivityForResult see that the save went through.
        setResult(RESULT_OK);
        if ("add".equals(way) || "update".equals(way)) {
            Intent intent = new Intent(EditAddress.this, SettingAddress.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finished even after starting SettingAddress, so the form does not stay in the back
        // stack.
        finish();
    }
}
