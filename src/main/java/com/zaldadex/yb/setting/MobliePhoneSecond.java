/*
 * Second step of changing the bound phone number: takes the code verified by MobliePhonefirst from
 * the intent, checks the new number's format with JudgmentPhone and sends number and code through
 * HttpUtil.bindmobile. On result code "0" it saves the number as the user account and moves on to
 * MobliePhoneThree; any other code shows nothing.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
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
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.JudgmentPhone;
import com.zaldadex.yb.utils.Preference;

//输入新的手机号
public class MobliePhoneSecond extends BaseActivity {
	private Button password2_next;
	private EditText tv_phone;
	private Root roots;
	private Gson gson;
	private String jsonString,result,code;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moblie_phone_second);
		// The "code" extra is put by MobliePhonefirst after its check succeeds.
		code = getIntent().getStringExtra("code");
		setTitle("修改手机验证");
		initview();
	}

	private void initview() {
		tv_phone= (EditText) findViewById(R.id.tv_phone);
		password2_next= (Button) findViewById(R.id.password2_next);
		password2_next.setOnClickListener(this);
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.password2_next:
				// Empty input is rejected before the format check, so each case gets its own
				// message.
				if (TextUtils.isEmpty(tv_phone.getText().toString())){
					showToast("请输入手机号码");
				}else if (!JudgmentPhone.isMobileNO(tv_phone.getText().toString())){
					showToast("请输入正确的手机号码");
				}else {
					HttpUtil.bindmobile(this,tv_phone.getText().toString(),code, new HttpUtil.KWiListener() {
						@Override
						public void onResult(int ret, Object msg) {
							gson = new Gson();
							jsonString = msg.toString();
							Log.d("tag", "修改绑定手机" + jsonString);
							roots = gson.fromJson(jsonString, Root.class);
							result = roots.getResult().getResultCode();
							if (result.equals("0")) {
								showToast("修改成功");
								// Saving the new number as the account makes later screens, such
								// as PayCheckActivity1, show it and send codes to it.
								Preference.instance(MobliePhoneSecond.this).saveUserAccount(tv_phone.getText().toString());
								Intent intent=new Intent(MobliePhoneSecond.this,MobliePhoneThree.class);
								startActivity(intent);
							// finish removes this step, so going back from the next screen skips
							// it.
							finish();
							}
						}
					});
				}
				break;
		}
	}

}
