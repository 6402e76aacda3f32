/*
 * Recovers a password in two steps. Clicking the code row requests an SMS verification code for
 * the typed phone number and starts a 60-second countdown. The submit button then sends that
 * number, the code and both password entries to the server. Both replies are JSON parsed into
 * Root, where result code "0" means success. The phone number is copied into code2 only when the
 * code row is clicked, so submit sends that saved value rather than the field's current text.
 */
package com.zaldadex.yb;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;
import com.zaldadex.yb.view.CleanableEditText;

public class GetPasswordActivity extends BaseActivity {

	private TextView send_code;
	private TimeCount time;
	private CleanableEditText phone;
	/**
	 * Phone number saved on the last code-row click; it stays null until then.
	 */
	private String code2;
	private Gson gson;
	private String jsonString;
	private String result;
	private Root roots;
	private Button btn_login;
	private CleanableEditText tv_code;
	private RelativeLayout code;
	private CleanableEditText tv_password;
	private CleanableEditText tv_password2;
	private RelativeLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);
		setTitle("找回密码");
		initview();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from reaching the views of a destroyed activity.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void initview() {
		// The timer runs 60,000 ms in 1,000 ms steps, so onTick updates the seconds label about
		// once a second until onFinish restores it.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		send_code = (TextView) findViewById(R.id.send_code);
		phone = (CleanableEditText) findViewById(R.id.tv_phone);
		tv_code = (CleanableEditText) findViewById(R.id.tv_code);
		code = (RelativeLayout) findViewById(R.id.code);
		code.setOnClickListener(this);
		tv_password=(CleanableEditText) findViewById(R.id.tv_password);
		tv_password2=(CleanableEditText) findViewById(R.id.tv_password2);
		//返回
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://跳转回login界面
			Intent back=new Intent(this, LoginAcitvity.class);
			startActivity(back);
			finish();
			break;
		case R.id.code://发送验证码
			code2 = phone.getText().toString().trim();
			Log.d("tag", "code2= " + code2);
			// An invalid number only shows a toast: no request is sent and no countdown starts.
			if (JudgmentPhone.isMobileNO(code2) == true) {
				HttpUtil.getcode(this, code2, new HttpUtil.KWiListener() {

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
				// The countdown starts as soon as the request is issued, without waiting for the
				// reply, so it runs even if the server rejects the request.
				time.start();// 开始计时
			} else {
				showToast("请输入正确的手机号码");
			}
			break;
		case R.id.btn_login://修改密码
			// No local check compares the two passwords or validates the code; on failure the
			// server's result message is shown instead.
			HttpUtil.setpassword(this, code2,tv_code.getText().toString(),tv_password.getText().toString(),tv_password2.getText().toString(), new HttpUtil.KWiListener() {
				@Override
				public void onResult(int ret, Object msg) {
					gson=new Gson();
					jsonString=msg.toString();
					Log.d("tag", "修改密码"+jsonString);
					roots=gson.fromJson(jsonString, Root.class);
					result=roots.getResult().getResultCode();
					if(result.equals("0")){//修改密码成功后，跳转到login界面
						Intent btn_login=new Intent(GetPasswordActivity.this, LoginAcitvity.class);
						startActivity(btn_login);
						finish();
					}else{
						showToast(roots.getResult().getResultMessage());
					}
				}
			});
			break;

		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_code.setText("验证码");
			send_code.setEnabled(true);
			code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs on every tick: the code row, which takes the clicks, stays disabled until
			// onFinish enables it again.
			send_code.setEnabled(false);
			code.setEnabled(false);
			// Integer division drops the fraction, so 42,700 ms left shows "42".
			send_code.setText(millisUntilFinished / 1000 + "");
		}
	}
}
