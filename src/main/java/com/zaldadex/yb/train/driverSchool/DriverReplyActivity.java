/*
 * Lets the user reply to a driving-school comment. onCreate reads the school id, the comment text,
 * start and parent id from the intent. initview then shows the comment and wires the back and
 * submit views to this activity's onClick. Submitting sends the typed reply through
 * HttpUtil.drivercComment and handles the result code in the callback.
 */
package com.zaldadex.yb.train.driverSchool;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

public class DriverReplyActivity extends BaseActivity {
    private Button submit;
    private RelativeLayout back;
    private String jsonString;
    private Gson gson;
    private Root roots;
    private ObjBean obj;
    private TextView tv_goods_name;
    private TextView assess_details;
    private EditText reply_details;
    private String result;
    private String start;
    private String parent_id;
    private String school_id;
    private String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_reply);
        // Extras are read before initview because initview displays comment; any missing extra
        // stays null.
        school_id = getIntent().getStringExtra("school_id");
        comment = getIntent().getStringExtra("comment");
        start = getIntent().getStringExtra("start");
        parent_id = getIntent().getStringExtra("parent_id");
        setTitle("评论回复");
        initview();
    }

    private void initview() {
        reply_details = (EditText) findViewById(R.id.reply_details);
        tv_goods_name = (TextView) findViewById(R.id.goods_name);
        assess_details = (TextView) findViewById(R.id.assess_details);
        submit = (Button) findViewById(R.id.submit);
        // Passing this as the listener compiles only because BaseActivity is a
        // View.OnClickListener; clicks arrive in onClick below.
        submit.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        assess_details.setText(comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                assess();
                break;
        }
    }

    /**
     * 提交回复
     */
    private void assess() {
        // The reply text is sent as typed, and nothing here rejects an empty field. String.valueOf
        // turns a null start into the text "null", and "1" is passed as a fixed argument.
        HttpUtil.drivercComment(this, school_id, reply_details.getText().toString(), String.valueOf(start),
                "1", parent_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "提交驾校评价 =" + jsonString);
                // The reply is parsed from msg's string form; ret is not looked at.
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only code "0" closes the screen. On any other code the user stays here with the
                // text intact and sees the server's message (e.g. 您已经回复过了).
                if (result.equals("0")) {
                    showToast("您已提交评价");
                    finish();
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }
}
