/*
 * First step of changing the login password: checks an SMS code sent to a phone number before
 * moving on. The phone field is pre-filled from the stored account but stays editable. send_code
 * validates the number with JudgmentPhone, requests a code and starts a 60-second countdown that
 * disables the button. password_next asks the server to verify the entered code. Only on
 * resultCode "0" does it open LoginPassword2 with the code in the "code" extra and finish.
 * initViews creates the timer, and onDestroy cancels it so no tick runs after the screen is gone.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;
import com.zaldadex.yb.utils.Preference;

public class LoginPassword1 extends BaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView send_code,password_next,sharetext;
    private EditText get_phone,code;
    // 实例化计时器
    private TimeCount time;
    private Gson gson;
    private Root roots;
    private String jsonString;
    private String result;

    private String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password1);
        Kw.getAllInstance();
        Kw.addActivity(this);
        initViews();

    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    protected void initViews() {
        // Runs 60000 ms with a tick every 1000 ms, and each tick shows whole seconds left; for
        // example, 42500 ms left shows 42.
        time = new TimeCount(60000, 1000);

        send_code= (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        code= (EditText) findViewById(R.id.code);
        get_phone= (EditText) findViewById(R.id.get_phone);
        // The field is editable, so send_code and checkCode read the number from it, not from the
        // stored account.
        get_phone.setText(""+Preference.instance(this).getUserAccount());
        sharetext= (TextView) findViewById(R.id.share_text);
        sharetext.setText("登录密码");
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        password_next= (TextView) findViewById(R.id.password_next);
        password_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.send_code://获取验证码
                phoneNumber = get_phone.getText().toString().trim();

                if (JudgmentPhone.isMobileNO(phoneNumber)) {
                    HttpUtil.getcode(this, phoneNumber, new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "短信注册" + jsonString);
                            roots = gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                showToast("短信已发送，请注意查收");
                            } else {
                                showToast(roots.getResult().getResultMessage());
                            }

                        }
                    });
                    // The countdown starts as soon as the request is sent, without waiting for the
                    // reply, so the button stays locked for the full 60 seconds even when the
                    // server reports a failure.
                    time.start();
                }else {
                    showToast("请输入正确的手机号码");
                }

                break;
            case R.id.password_next://下一步操作----验证码，密码
                // Only emptiness is checked here; whether the code is correct is left to the
                // server.
                if (!TextUtils.isEmpty(code.getText().toString())){

                    checkCode();
                }else {
                    showToast("请输入验证码");
                }
                break;
        }
    }

    private void checkCode() {

        // The phone is read from the field again, so editing it after sending changes which number
        // is checked.
        HttpUtil.checkcode(this, get_phone.getText().toString().trim(), code.getText().toString(), "2", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();

                jsonString = msg.toString();
                Log.d("tag", "验证码是否正确" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any other code is ignored without a toast, and the screen stays open for another
                // attempt.
                if (result.equals("0")) {
                    Intent password_next=new Intent(LoginPassword1.this,LoginPassword2.class);
                    password_next.putExtra("code",code.getText().toString());
                    startActivity(password_next);
                    finish();
                }

            }
        });
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            send_code.setText("验证码");
            send_code.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling the button on every tick keeps it locked for the whole countdown; onFinish
            // restores the label and enables it again.
            send_code.setEnabled(false);
            send_code.setText(millisUntilFinished / 1000 + "");

        }
    }
}
