/*
 * On submit, checks four fields in a fixed order and reports only the first failure. If every
 * check passes, it shows a dialog and stores nothing.
 */
package com.zaldadex.yb.myPurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.JudgmentPhone;

/**
 * 添加银行卡（核实身份之后）：填持卡人、卡号、开户银行和预留手机号。
 * 服务端没有银行卡接口，提交只检查填写，然后如实告诉用户没有保存
 */
public class AddCreditCard extends BaseActivity {
    private EditText card_user, card_number, card_bank, card_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        setTitle("添加银行卡");
        card_user = (EditText) findViewById(R.id.card_user);
        card_number = (EditText) findViewById(R.id.card_number);
        card_bank = (EditText) findViewById(R.id.card_bank);
        card_phone = (EditText) findViewById(R.id.card_phone);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.card_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.card_submit:
                // Name and bank are trimmed before the blank check, so spaces alone fail. Card
                // number and phone are not trimmed.
                if (TextUtils.isEmpty(card_user.getText().toString().trim())) {
                    showToast("请输入持卡人姓名");
                } else if (!card_number.getText().toString().matches("\\d{16,19}")) {
                    showToast("请输入正确的银行卡号");
                } else if (TextUtils.isEmpty(card_bank.getText().toString().trim())) {
                    showToast("请输入开户银行");
                } else if (!JudgmentPhone.isMobileNO(card_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                } else {
                    // Nothing is stored and the screen stays open, so the values typed in remain.
                    showDialog("暂不支持绑定银行卡，信息没有保存");
                }
                break;
        }
    }
}
