/*
 * Collects a withdrawal amount and a password and submits them to the server's transfer call,
 * reporting the outcome. The submit handler checks that the amount and then the password are
 * non-empty before calling getData, which sends both as typed; on code "0" it records a Umeng
 * withdrawal event with the account and amount and shows a confirmation dialog, and any other code
 * toasts the server message.
 */
package com.zaldadex.yb.myPurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UmengEventUtil;

import java.util.List;

public class TixianActivity extends BaseActivity {
    private RelativeLayout back;
    private Button submit;
    private EditText et_password, et_number;
    private Gson gson;
    private String jsonString;
    private Root root;
    private ObjBean obj;
    private List<ListBean> listBeen;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        setTitle("提现");
        initview();
    }

    private void getData() {
        // Both fields are read when the request is sent; no format or range check is made on the
        // amount here, so the server decides whether it is valid.
        HttpUtil.transfer(this, et_number.getText().toString(), et_password.getText().toString(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "提现 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    // 友盟统计
                    UmengEventUtil.withdrawCash(TixianActivity.this, Preference.instance(TixianActivity.this).getUserAccount(), et_number.getText().toString());
                    obj = root.getObjBean();
                    listBeen = root.getList();
                    showDialog("您已提现成功");
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    private void initview() {
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        et_number = (EditText) findViewById(R.id.et_number);
        et_password = (EditText) findViewById(R.id.et_password);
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
                // The amount is checked first, so with both fields empty only the amount toast
                // appears.
                if (TextUtils.isEmpty(et_number.getText().toString())) {
                    showToast("请输入提现金额");
                } else {
                    if (TextUtils.isEmpty(et_password.getText().toString())) {
                        showToast("请输入密码");
                    } else {
                        // 提交数据
                        getData();
                    }
                }
                break;
        }

    }
}
