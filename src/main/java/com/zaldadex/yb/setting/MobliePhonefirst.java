/*
 * First step of changing the phone number: the user enters a number, requests an SMS code and then
 * submits it for checking. Both requests go through HttpUtil with the value "3", and each response
 * is parsed into Root, where result code "0" means success. Requesting a code starts the TimeCount
 * countdown, which disables the send text for 60 seconds; a passed check forwards the code to
 * MobliePhoneSecond and closes this screen. onDestroy cancels the timer.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;

//设置手机号——第一步
public class MobliePhonefirst extends BaseActivity{
	//说明文字，发送验证码
	private TextView tv_details,mobile_send;
	private EditText tv_code,get_phone;
	private Root roots;
	private Gson gson;
	/**
	 * Created in initview, so it exists before any click and before onDestroy cancels it.
	 */
	private TimeCount time;
	private Button password_next;
	private RelativeLayout back;
	private String jsonString,result,phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moblie_phonefirst);
		setTitle("修改手机验证");
		initview();
	}
	@Override
	protected void onDestroy() {
		// Stops pending ticks so they no longer write to this screen's views after it is gone.
		time.cancel();
		super.onDestroy();
	}
	private void initview() {
		time=new TimeCount(60000, 1000);
		get_phone=(EditText) findViewById(R.id.get_phone);
		tv_details=(TextView) findViewById(R.id.tv_details);
		tv_code=(EditText) findViewById(R.id.tv_code);
		mobile_send=(TextView) findViewById(R.id.mobile_send);
		mobile_send.setOnClickListener(this);
		password_next=(Button) findViewById(R.id.password_next);
		password_next.setOnClickListener(this);
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The number is read and trimmed on every click, so the check uses whatever is in the
		// field at submit time, which need not be the number the code was sent to.
		phone =get_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.back:
				// Back explicitly opens AccountActivity instead of only closing this screen.
				Intent intent1=new Intent(this,AccountActivity.class);
				startActivity(intent1);
				finish();
				break;
			case R.id.password_next:
				if (TextUtils.isEmpty(tv_code.getText().toString())){
					showToast("请输入验证码");
				}else {
					// Sends the current number and code with "3", the same value the send request
					// uses; a result code other than "0" leaves the user here with no message.
					HttpUtil.checkcode(this,phone, tv_code.getText().toString(),"3", new HttpUtil.KWiListener() {
						@Override
						public void onResult(int ret, Object msg) {
							gson=new Gson();
							jsonString=msg.toString();
							Log.d("tag", "验证码是否正确"+jsonString);
							roots=gson.fromJson(jsonString, Root.class);
							result=roots.getResult().getResultCode();
							if (result.equals("0")){
								Intent intent=new Intent(MobliePhonefirst.this,MobliePhoneSecond.class);
								// MobliePhoneSecond reads this extra and sends it again together
								// with the new number.
								intent.putExtra("code",tv_code.getText().toString());
								startActivity(intent);
								finish();
							}
						}
					});
				}
				break;
			case R.id.mobile_send:
				if (JudgmentPhone.isMobileNO(phone)){
					HttpUtil.sendcode(this,phone,"3", new HttpUtil.KWiListener() {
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
					// The countdown starts as soon as the request is issued, without waiting for
					// the response, so a failed send also locks the send text for 60 seconds.
					time.start();
				}else {
					showToast("请输入正确的手机号码");
				}
				break;
		}
	}
	//按钮倒计时
	class TimeCount extends CountDownTimer{
		/**
		 * Built in initview with 60000 ms in total and 1000 ms steps.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//计时完毕时触发
		@Override
		public void onFinish() {
			mobile_send.setText("验证码");
			mobile_send.setEnabled(true);
		}
		//计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left, e.g. 45300 ms shows "45"; the view stays
			// disabled until onFinish enables it.
			mobile_send.setEnabled(false);
			mobile_send.setText(millisUntilFinished /1000+"");
		}
	}

}
