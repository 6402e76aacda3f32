/*
 * Lets the user set a payment password. Both fields must be filled and must match; then the
 * password, the account from Preference and the code from the starting intent go to
 * HttpUtil.paypassword, and the screen closes when the server answers with result code "0". While
 * the first field is edited, a text watcher rates the password and writes 强, 中, 弱 or nothing into
 * the strength label. The rating takes two steps: checkStrong marks which character classes occur,
 * and judgeStrong turns those marks and the length into the label.
 */
package com.zaldadex.yb.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;

import java.util.ArrayList;
import java.util.List;

public class PayCheckActivity2 extends BaseActivity implements TextWatcher {

    private RelativeLayout back;
    private EditText password;
    private EditText confirm_password;
    private TextView strong;
    private CharSequence wordNum;
    private String jsonString, result;
    private String code;
    private TextView submit;
    private Root roots;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_check2);
        setTitle("支付验证");
        // The code extra is read once here and sent unchanged with the request; if the intent has
        // no such extra it stays null.
        code = getIntent().getStringExtra("code");
        initview();
    }

    private void initview() {
        strong = (TextView) findViewById(R.id.strong);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        password = (EditText) findViewById(R.id.password);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        // Only the first field is watched, so the strength label follows that field and ignores
        // the confirmation field.
        password.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Either field being empty stops the request before any network call is made.
                if (TextUtils.isEmpty(password.getText().toString())
                        || TextUtils.isEmpty(confirm_password.getText().toString())) {
                    showToast("密码不能为空");
                } else {
                    // This is an exact string match; for example "abc123" and "abc123 " differ and
                    // show the mismatch toast.
                    if (password.getText().toString().equals(confirm_password.getText().toString())) {
                        HttpUtil.paypassword(PayCheckActivity2.this, Preference.instance(PayCheckActivity2.this)
                                .getUserAccount(), code, password.getText().toString(), new HttpUtil.KWiListener() {

                            @Override
                            public void onResult(int ret, Object msg) {
                                gson = new Gson();
                                jsonString = msg.toString();
                                Log.d("tag", "修改绑定手机" + jsonString);
                                roots = gson.fromJson(jsonString, Root.class);
                                // Any result code other than "0" leaves the screen open with no
                                // message.
                                result = roots.getResult().getResultCode();
                                if (result.equals("0")) {
                                    showToast("设置成功");
                                    finish();
                                }
                            }
                        });
                    } else {
                        showToast("两次密码不一致");
                    }
                }
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        wordNum = s;//记录输入的内容
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.length();
        // Rates the whole current text of the password field after each edit, so deleting
        // characters lowers the label again.
        checkStrong(password.getText().toString());
    }

    /**
     * Builds four slots, one per flag, each starting at "0". A slot is set to its marker the first
     * time a matching character is seen, so repeats change nothing.
     */
    private void checkStrong(String tv_password) {
        char[] strPassword = tv_password.toCharArray();
        List<String> list = new ArrayList<>();
        list.add(0, "0");
        list.add(1, "0");
        list.add(2, "0");
        list.add(3, "0");
        for (int i = 0; i < tv_password.length(); i++) {
            if (strPassword[i] >= '0' && strPassword[i] <= '9') {//数字为1
                list.set(0, "1");
            }
            if (strPassword[i] >= 'A' && strPassword[i] <= 'Z') {//大写字母为2
                list.set(1, "2");
            }
            if (strPassword[i] >= 'a' && strPassword[i] <= 'z') {//小写字母为3
                list.set(2, "3");
            } else {//非小写字母为4
                list.set(3, "4");
            }
        }
        for (int i = 0; i < 4; i++) {
            Log.d("tag", "list = " + list.get(i));
        }
        judgeStrong(list);
    }

    /**
     * type only goes to the log; the label text is the visible result.
     */
    private void judgeStrong(List<String> list) {
        int type;
        // The outer test passes for an empty password (no slot set) or for any password of six or
        // more characters. Anything from one to five characters is rated weak, for example "abc"
        // with slots 0, 0, 3, 0.
        if ((!list.get(0).equals("1") && !list.get(1).equals("2") && !list.get(2).equals("3") && !list.get(3).equals("4"))
                || password.getText().toString().length() >= 6) {
            // Strong needs all four slots and more than twelve characters; for example
            // "Abc123XYZabc9" (13 characters) sets 1, 2, 3 and 4.
            if (list.get(0).equals("1") && list.get(1).equals("2")
                    && list.get(2).equals("3") && list.get(3).equals("4")
                    && password.getText().toString().length() > 12) {
                type = 3;
                strong.setText("强");
            } else if (TextUtils.isEmpty(password.getText().toString())) {
                strong.setText("");
                type = 0;
            } else {
                // Six or more characters that miss a class, or that are at most twelve long, are
                // rated medium; for example "abcdefgh" gets 中.
                type = 2;
                strong.setText("中");
            }
        } else {
            type = 1;
            strong.setText("弱");
        }
        Log.d("tag", "type=" + type);
    }
}
