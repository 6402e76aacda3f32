/*
 * Lets the user set a new login password and then signs them out. onCreate keeps the verification
 * code from the starting intent. Submit checks both fields and sends the account, code and both
 * passwords through HttpUtil.setpassword; a result code of "0" leads to logout, which clears
 * stored login values, logs out of the EMClient chat session and opens the login screen. While the
 * first field is edited, afterTextChanged runs checkStrong and then judgeStrong to show a strength
 * label. The fields gson, roots, jsonString and result are reused by every callback and hold only
 * the latest response.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zaldadex.yb.LoginAcitvity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;

import java.util.ArrayList;
import java.util.List;

//登陆密码
public class LoginPassword2 extends BaseActivity implements View.OnClickListener,TextWatcher {
	private RelativeLayout back;//返回
	private TextView sharetext,strong,submit;//title头名称，强密码提示，提交
	private Root roots;
	private Gson gson;
	private String jsonString,result,code;//信息，结果码，验证码
	//确认新密码，密码
	private EditText confirm_password,passwotd;
	private CharSequence wordNum;//当前输入内容


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password2);
		Kw.getAllInstance();
		Kw.addActivity(this);
		initViews();
		// The code is read after initViews but is only needed when submit is pressed, where it
		// goes to the server with the new password.
		code=getIntent().getStringExtra("code");
	}
	protected void initViews() {
		strong=(TextView) findViewById(R.id.strong);
		submit=(TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		confirm_password=(EditText) findViewById(R.id.confirm_password);
		passwotd=(EditText) findViewById(R.id.password);
		sharetext=(TextView) findViewById(R.id.share_text);
		sharetext.setText("登录密码");
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Only the first password field is watched, so the strength label follows that field
		// alone.
		passwotd.addTextChangedListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				setPassword();
				break;
		}
	}
	//设置密码
	private void setPassword() {
		//判断是否为null
		if (TextUtils.isEmpty(passwotd.getText().toString())){
			showToast("请输入密码");
		}else if (TextUtils.isEmpty(confirm_password.getText().toString())){
			showToast("请输入密码");
		}else if (!passwotd.getText().toString().equals(confirm_password.getText().toString())){
			showToast("两次输入的密码不一致");
		}else {
			// Reached only when both fields are non-empty and identical; the stored account and
			// the intent's code are sent together with both passwords.
			HttpUtil.setpassword(this,Preference.instance(this).getUserAccount().toString(),code,passwotd.getText().toString(),confirm_password.getText().toString(), new HttpUtil.KWiListener() {
				@Override
				public void onResult(int ret, Object msg) {

					gson=new Gson();
					jsonString=msg.toString();
					Log.d("tag", "修改密码"+jsonString);
					roots=gson.fromJson(jsonString, Root.class);
					result=roots.getResult().getResultCode();
					// A result code of "0" ends the session, so the user has to sign in again with
					// the new password; any other code shows the server's message.
					if (result.equals("0")){
						logout();
					} else {
						showToast(roots.getResult().getResultMessage());
					}

				}
			});
		}
	}
	//退出登录
	private void logout() {
		HttpUtil.logout(this, new HttpUtil.KWiListener() {

			@Override
			public void onResult(int ret, Object msg) {
				gson=new Gson();
				jsonString=msg.toString();
				Log.d("tag", "logout ="+jsonString);
				roots=gson.fromJson(jsonString, Root.class);
				result=roots.getResult().getResultCode();
				// Only a "0" logout result clears the stored values and leaves; any other code
				// keeps this screen open with no message.
				if (result.equals("0")) {
					// Empty strings overwrite the stored values; the user account is not cleared
					// here.
					Preference.instance(LoginPassword2.this).saveQrcode("");
					Preference.instance(LoginPassword2.this).saveLoginType("");
					Preference.instance(LoginPassword2.this).saveUserId("");
					//退出环信
					EMClient.getInstance().logout(true,new EMCallBack() {
						// On failure a log line is written and, since the stored values above are
						// already cleared, the login screen opens as on success.
						@Override
						public void onError(int code, String message) {
							Log.d("main", "退出失败");
							finish();
							Intent intent=new Intent(LoginPassword2.this,LoginAcitvity.class);
							startActivity(intent);
							Kw.getInstance();
							Kw.killProcess();
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onSuccess() {
							Log.d("main", "退出成功");
							// The login screen opens once the chat logout completes.
							finish();
							Intent intent=new Intent(LoginPassword2.this,LoginAcitvity.class);
							startActivity(intent);
							Kw.getInstance();
							Kw.killProcess();
						}
					});

				}
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
	                          int count) {
		wordNum=s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length=s.length();
		// Strength is recomputed from the whole current text on every edit, not from the changed
		// range.
		checkStrong(passwotd.getText().toString());
	}
	private void checkStrong(String tv_password) {
		char[] charArr=tv_password.toCharArray();
		List<String> list=new ArrayList<String>();
		// Four slots start at "0"; a slot turns to its fixed marker ("1", "2", "3" or "4") once
		// its character test matches, and judgeStrong compares against those exact markers.
		list.add(0,"0");
		list.add(1,"0");
		list.add(2,"0");
		list.add(3,"0");
		//检查字母、数字、特殊符号是否存在
		for (int i = 0; i < tv_password.length(); i++) {
			// Slot 0 marks a digit, slot 1 an uppercase ASCII letter and slot 2 a lowercase ASCII
			// letter; characters outside ASCII match none of these three ranges.
			if (charArr[i] >= '0' && charArr[i] <= '9') {
				list.set(0,"1");
			}
			if (charArr[i] >= 'A' && charArr[i] <= 'Z') {
				list.set(1,"2");
			}
			if (charArr[i] >= 'a' && charArr[i] <= 'z') {
				list.set(2,"3");
			} else {
				list.set(3,"4");
			}
		}
		for (int i=0;i<4;i++){
			Log.d("tag", "list = "+list.get(i));
		}
		judgeStrong(list);
	}
	private void judgeStrong(List<String> list) {
		int type=0;
		//密码小于6位时密码弱
		if ((list.get(0).equals("1")||list.get(1).equals("2")||list.get(2).equals("3")||list.get(3).equals("4"))&&passwotd.getText().toString().length()<6){
			type=1;
			strong.setText("弱");
		}
		//同时含有数字英文英文小写和其他符号密码强
		else if (list.get(0).equals("1")&&list.get(1).equals("2")&&list.get(2).equals("3")&&list.get(3).equals("4")&&passwotd.getText().toString().length()>12){
			type=3;
			strong.setText("强");
		}
		else if (TextUtils.isEmpty(passwotd.getText().toString())){
			type=0;
			strong.setText("");
		}else {
			type=2;
			strong.setText("中");
		}
		// type is only logged; the label text is the visible result.
		Log.d("tag", "type="+type);
	}


}
