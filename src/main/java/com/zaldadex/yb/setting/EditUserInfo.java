/*
 * One screen edits a single text value chosen by the "type" intent extra. onCreate calls initview
 * before getAllIntent, because getAllIntent sets the title, hint and visibility on views that
 * initview looked up. For "details", the multi-line et_details is shown and pre-filled from
 * Preference, while et_name and the counter are hidden. The "完成" button sends "username" to the
 * server and stores it locally only when resultCode is "0". Four other types save straight to
 * Preference, and every other type just closes. A TextWatcher on et_name shows how many characters
 * remain of a limit of 20.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfo extends BaseActivity implements TextWatcher{
    private  EditText et_name,et_details;
    private  RelativeLayout back;
    private String type;
    private TextView share_right,tv_number;
    private LinearLayout shop_details;

    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private List<ListBean> listbean;

    private int num = 20;// 能输入的最多的字符
    private CharSequence wordNum;// 记录输入的字符
    private int selectionStart;
    private int selectionEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);


        initview();
        getAllIntent();
    }

    private void getAllIntent() {
        // The extra must be present, since type is compared with equals here and again in onClick.
        type=getIntent().getStringExtra("type");
        if (type.equals("username")){
            setTitle("用户名");
            et_name.setHint("请输入用户名");
        }else if (type.equals("shopname")){
            setTitle("商店名称");
            et_name.setHint("请输入商店名称");
        }else if (type.equals("details")){
            setTitle("商店介绍");
            shop_details.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
            tv_number.setVisibility(View.GONE);
            // Pre-fills only when a saved description exists; otherwise the layout's own content
            // stays.
            if (!TextUtils.isEmpty(Preference.instance(this).getShaopdetail())){
                et_details.setText(Preference.instance(this).getShaopdetail());
            }
        }else if (type.equals("service")){
            setTitle("客服电话");
            et_name.setHint("请输入客服电话");
        }else if (type.equals("address_send")){
            setTitle("收货地址");
            et_name.setHint("请输入收货地址");
        }else if (type.equals("address_back")){
            setTitle("退货地址");
            et_name.setHint("请输入退货地址");
        }else if (type.equals("driver_name")){
            setTitle("驾校名称");
            et_name.setHint("请输入驾校名称");
        }else if (type.equals("driver_address")){
            setTitle("驾校地址");
            et_name.setHint("请输入驾校地址");
        }else if (type.equals("driver_mobile")){
            setTitle("联系电话");
            et_name.setHint("请输入联系电话");
        }else if (type.equals("driver_details")){
            setTitle("驾校介绍");
            et_name.setHint("请输入驾校介绍");
        }else if (type.equals("driver_time")){
            setTitle("营业时间");
            et_name.setHint("请输入营业时间");
        }
    }


    private void initview() {
        tv_number= (TextView) findViewById(R.id.number);
        shop_details= (LinearLayout) findViewById(R.id.shop_details);
        et_details= (EditText) findViewById(R.id.et_details);
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        et_name= (EditText) findViewById(R.id.et_name);
        share_right= (TextView) findViewById(R.id.share_right);
        share_right.setVisibility(View.VISIBLE);
        share_right.setText("完成");
        share_right.setOnClickListener(this);
        // Only et_name is watched, which fits the counter being hidden when et_details is in use.
        et_name.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.share_right://保存
                // Username is the only value confirmed by the server before it is stored.
                if (type.equals("username")) {

                    getData();
                }else if (type.equals("shopname")){
                    Preference.instance(this).saveShoopName(et_name.getText().toString());
                    finish();
                }else if (type.equals("details")){
                    Preference.instance(this).saveShopdetails(et_details.getText().toString());
                    finish();
                }else if (type.equals("service")){
                    Preference.instance(this).saveShopservice(et_name.getText().toString());
                    finish();
                }else if (type.equals("address_send")){
                    Preference.instance(this).saveShopAddresss(et_name.getText().toString());
                    finish();
                }else if (type.equals("address_back")){
                    Preference.instance(this).saveShopBackAddress(et_name.getText().toString());
                    finish();
                }
                else {
                    // Types with no save branch, including every driver_* type, close without
                    // storing what was typed.
                    finish();
                }

                break;
        }
    }

    /**
     * 保存修改的name
     */
    private void getData() {
        listbean=new ArrayList<>();
        // The string form of msg is parsed into a Root, and its result code decides what happens.
        HttpUtil.setName(this, et_name.getText().toString(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "EditUserInfo =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // For any code other than "0", nothing happens: no message is shown and the screen
                // stays open with the edit intact.
                if (result.equals("0")) {
                    Preference.instance(EditUserInfo.this).saveUserName(et_name.getText().toString());
                    Intent share_right = new Intent(EditUserInfo.this, PersonalActivity.class);
                    startActivity(share_right);
                    finish();
                }
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the whole current text so that afterTextChanged can compare its length with num.
        wordNum = s;//实时记录输入的字数
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 还可以输入的字数
        int number = num - s.length();
        tv_number.setText("还可输入" + number + "个字");
        selectionStart = et_name.getSelectionStart();
        selectionEnd = et_name.getSelectionEnd();
        // Example: typing a 21st character with the caret after it makes both selection ends 21,
        // so delete(20, 21) removes that one character.
        if (wordNum.length() > num) {
            // 删除多余输入的字（不会显示出来）
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            // setText runs this watcher again; the text is now 20 long, so this branch is skipped
            // on that pass.
            et_name.setText(s);
            et_name.setSelection(tempSelection);
        }

    }
}
