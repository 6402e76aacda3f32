/*
 * Payment verification step: shows the stored account number, sends an SMS code to it and checks
 * the entered code, both through HttpUtil with the value "4". Responses are parsed into Root; on
 * result code "0" a check forwards the code to PayCheckActivity2 and closes this screen, while
 * other codes show the server's message. TimeCount disables the send text for 60 seconds after a
 * send, and onDestroy cancels it.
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
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;
import com.zaldadex.yb.utils.Preference;

//支付验证——验证手机号
public class PayCheckActivity1 extends BaseActivity {
	//获取验证码
	private TextView tv_code,get_phone,next;
	private TimeCount time;
	//输入验证码
	private EditText code;
	private RelativeLayout back;
	private Gson gson;
	private Root roots;
	private String result,jsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_check);
		setTitle("支付验证");
		intiview();

	}
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	private void intiview() {
		code=(EditText) findViewById(R.id.code);
		time=new TimeCount(60000, 1000);
		get_phone=(TextView) findViewById(R.id.get_phone);
		// The number comes from the saved account, which MobliePhoneSecond updates, and get_phone
		// is a TextView, so the user cannot change where the code goes.
		get_phone.setText(Preference.instance(this).getUserAccount());
		tv_code=(TextView) findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		next=(TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.next:
				// Only emptiness is checked here; whether the code is right is decided by the
				// server response.
				if (TextUtils.isEmpty(code.getText().toString())){
					showToast("请输入验证码");
				}else {
					// Uses the displayed number and "4", the same value as the send request below.
					HttpUtil.checkcode(this,get_phone.getText().toString(),code.getText().toString(), "4", new HttpUtil.KWiListener() {
						@Override
						public void onResult(int ret, Object msg) {
							gson=new Gson();
							jsonString=msg.toString();
							Log.d("tag", "验证码是否正确"+jsonString);
							roots=gson.fromJson(jsonString, Root.class);
							result=roots.getResult().getResultCode();
							if (result.equals("0")){
								Intent intent=new Intent(PayCheckActivity1.this,PayCheckActivity2.class);
								// PayCheckActivity2 receives the checked code under "code".
								intent.putExtra("code",code.getText().toString());
								startActivity(intent);
								finish();
							}else {
								showToast(roots.getResult().getResultMessage());
							}
						}
					});
				}
				break;
			case R.id.tv_code:
				// The saved account is still format-checked, so a malformed stored number shows
				// the error toast and starts no timer.
				if (JudgmentPhone.isMobileNO(get_phone.getText().toString())){
					HttpUtil.sendcode(this,get_phone.getText().toString(), "4", new HttpUtil.KWiListener() {
						@Override
						public void onResult(int ret, Object msg) {
							gson=new Gson();
							jsonString=msg.toString();
							Log.d("tag", "短信验证码"+jsonString);
							roots=gson.fromJson(jsonString, Root.class);
							result=roots.getResult().getResultCode();
							if (result.equals("0")){
								showToast("短信已发送，请注意查收");
							}else {
								showToast(roots.getResult().getResultMessage());
							}
						}
					});
					// Started when the request is issued, so the lock applies even if the server
					// reports a failure.
					time.start();
				}else {
					showToast("请输入正确的手机号码");
				}
				break;
		}
	}
	//按钮倒计时
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//计时完毕时触发
		@Override
		public void onFinish() {
			tv_code.setText("验证码");
			tv_code.setEnabled(true);
		}
		//计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			tv_code.setEnabled(false);
			// Whole seconds left by integer division, e.g. 9800 ms shows "9".
			tv_code.setText(millisUntilFinished /1000+"");
		}
	}
}
