/*
 * Shows a help center menu and, for two of its rows, asks the server for a help text by topic name
 * and displays it. onCreate sets the layout and title and registers this activity as the click
 * listener of every row. onClick maps back to finish, and maps the introduce and set_account rows
 * to a topic string passed to getData. getData sends that topic through HttpUtil.helpview and
 * reads the answer through the Root bean.
 */
package com.zaldadex.yb.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class SettingHelp extends BaseActivity {


    private RelativeLayout back;
    private RelativeLayout set_account;
    private RelativeLayout introduce;
    private RelativeLayout culture;
    private RelativeLayout operation;
    private RelativeLayout identity;
    private RelativeLayout integral;
    private RelativeLayout integral_flow;
    private RelativeLayout wangbi;
    private RelativeLayout common;
    private RelativeLayout operation__introduce;
    private Gson gson;
    private String jsonString, result;
    private Root root;
    private ObjBean obj;
    private List<ListBean> listBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_help);
        setTitle("帮助中心");
        initview();
    }

    private void initview() {


        // Each row is looked up by id and routed to onClick; a row whose id onClick does not list
        // reaches its default branch and does nothing.
        set_account = (RelativeLayout) findViewById(R.id.set_account);
        set_account.setOnClickListener(this);
        introduce = (RelativeLayout) findViewById(R.id.introduce);
        introduce.setOnClickListener(this);
        culture = (RelativeLayout) findViewById(R.id.culture);
        culture.setOnClickListener(this);
        operation = (RelativeLayout) findViewById(R.id.operation);
        operation.setOnClickListener(this);
        identity = (RelativeLayout) findViewById(R.id.identity);
        identity.setOnClickListener(this);
        integral = (RelativeLayout) findViewById(R.id.integral);
        integral.setOnClickListener(this);
        wangbi = (RelativeLayout) findViewById(R.id.wangbi);
        wangbi.setOnClickListener(this);
        common = (RelativeLayout) findViewById(R.id.common);
        common.setOnClickListener(this);
        operation__introduce = (RelativeLayout) findViewById(R.id.operation__introduce);
        operation__introduce.setOnClickListener(this);
        integral_flow = (RelativeLayout) findViewById(R.id.integral_flow);
        integral_flow.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id, and the string passed to getData is sent unchanged as
        // the topic.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The introduce and set_account rows send different topic strings, and each tap sends
            // a fresh request.
            case R.id.introduce:
                getData("网一网介绍");
                break;
            case R.id.set_account:
                getData("关于网一网");
                break;
            default:
                break;
        }
    }

    /**
     * s is sent as the help topic. The response is parsed into Root, and its ObjBean is kept in
     * obj and its text shown only when the result code is "0".
     */
    private void getData(String s) {
        HttpUtil.helpview(SettingHelp.this, s, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // A new Gson is made for each response, and the parsed Root, its result code and
                // obj overwrite the values left by the previous tap.
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "帮助" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Any other result code shows nothing, so a failed lookup leaves the menu as it
                // was.
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    // The help text is shown in a message box over the menu.
                    showDialog(obj.getContent());
                }
            }
        });


    }
}
