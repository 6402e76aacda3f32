/*
 * Collects feedback text and a contact address and submits them to the server. onClick checks
 * details first and address second and shows one toast for the first empty field, so submit runs
 * only when both are filled. The listener in submit parses the reply as a Root. A resultCode of
 * "0" confirms with a toast and closes the screen; any other code shows the server's message and
 * keeps the input for another try.
 */
package com.zaldadex.yb.setting;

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

/**
 * 问题反馈
 */
public class FeedBackActivity extends BaseActivity {


    private RelativeLayout back;
    private EditText details,address;
    private Button submit;

    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle("问题反馈");

        initview();
    }

    private void initview() {
        details= (EditText) findViewById(R.id.details);
        address= (EditText) findViewById(R.id.address);

        submit= (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit://提交
                // TextUtils.isEmpty checks the untrimmed text, so a field holding only spaces
                // counts as filled.
                if (TextUtils.isEmpty(details.getText().toString())){
                    showToast("请填写反馈内容");
                }else if (TextUtils.isEmpty(address.getText().toString())){
                    showToast("请填写联系地址");
                }else{
                    submit();
                }
                break;
        }
    }

    private void submit() {
        HttpUtil.setfeedback(context, details.getText().toString(), address.getText().toString(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 问题反馈： " + jsonString);
                // gson, root, jsonString and result are overwritten on each reply, so they only
                // ever hold the latest response.
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {

                    showToast("提交成功");
                    finish();

                }else {
                    // The failure toast shows the server's own message text rather than a fixed
                    // string.
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }
}
