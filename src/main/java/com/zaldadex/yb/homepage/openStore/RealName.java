/*
 * Collects a name, an ID number, an invitation code and a service phone, checks them locally and
 * submits them through HttpUtil.certification. onClick runs the checks in a fixed order and stops
 * at the first failure with a toast; certification is called only when every check passes. The
 * callback parses the response text into a UserInfo. On result code "0" it records an event
 * through UmengEventUtil, shows a toast and closes the screen; any other code shows the response's
 * result message and leaves the form open.
 */
package com.zaldadex.yb.homepage.openStore;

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
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.IDCard;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UmengEventUtil;

/**
 * 实名信息
 */
public class RealName extends BaseActivity {
    private RelativeLayout back;
    private EditText et_ID_card;//身份证
    private EditText et_name;//姓名
    private EditText et_code;//邀请码
    private EditText et_service;//客服电话
    private Button btn_realName;//提交信息
    private IDCard idCard;
    private Gson gson;
    /**
     * jsonString, userInfo and result hold the most recent response; each callback overwrites
     * them.
     */
    private String jsonString;
    private UserInfo userInfo;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        setTitle("实名认证");
        initview();

    }

    private void initview() {
        et_service = (EditText) findViewById(R.id.et_service);//客服电话
        et_name = (EditText) findViewById(R.id.et_name);//姓名
        et_ID_card = (EditText) findViewById(R.id.et_ID_card);//身份证
        et_code = (EditText) findViewById(R.id.et_code);//邀请码

        btn_realName = (Button) findViewById(R.id.btn_realName);//提交信息
        btn_realName.setOnClickListener(this);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            /**
             * 提交信息
             */
            case  R.id.btn_realName:
                // Only the first failing check is reported. For example, with both the ID number
                // and the name blank, only the ID prompt appears.
                if (TextUtils.isEmpty(et_ID_card.getText().toString())) {
                    showToast("请填入身份证号码");
                }else if(TextUtils.isEmpty(et_name.getText().toString())){
                    showToast("请填入姓名");
                }else if(TextUtils.isEmpty(et_code.getText().toString())){
                    showToast("请填入邀请码");
                }
                else if(TextUtils.isEmpty(et_service.getText().toString())){
                    showToast("请填入客服电话");
                }else if(!"".equals(IDCard.IDCardValidate(et_ID_card.getText().toString()))){
                    showToast(IDCard.IDCardValidate(et_ID_card.getText().toString()));
                }else{
                    certification();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 实名认证
     */
    private void certification() {
        Log.d("tag", "certification submitted");
        // The arguments go in the order name, ID number, invitation code, service phone.
        HttpUtil.certification(this, et_name.getText().toString(), et_ID_card.getText().toString(), et_code.getText().toString(), et_service.getText().toString(), new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {

                // ret is not looked at: success or failure is decided only by the result code
                // inside the parsed JSON.
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "jsonString" + jsonString);
                userInfo = gson.fromJson(jsonString, UserInfo.class);
                result = userInfo.getResult().getResultCode();
                // Only "0" counts as success. The account passed to UmengEventUtil comes from
                // Preference, not from the form.
                if (result.equals("0")) {
                    UmengEventUtil.openStore(RealName.this,
                            Preference.instance(RealName.this).getUserAccount(),
                            "");
                    ToastUtil.show("信息已提交");
                    RealName.this.finish();
                } else {
                    // On failure the activity stays open with the entered values kept, so the user
                    // can correct them and submit again.
                    ToastUtil.show(userInfo.getResult().getResultMessage());
                }

            }
        });
    }

}
