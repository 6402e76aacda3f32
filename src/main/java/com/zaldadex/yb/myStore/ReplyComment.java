/*
 * Lets a shop reply to a customer's comment on a product. It shows the product name and comment
 * text passed in through the intent, takes the typed reply, and sends it through HttpUtil.evaluate
 * along with the ids it was given. A result code of "0" closes the screen; any other code keeps it
 * open and shows the server's message.
 */
package com.zaldadex.yb.myStore;

import android.os.Bundle;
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
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

public class ReplyComment extends BaseActivity {
    private EditText reply_details;
    private TextView tv_goods_name,assess_details;
    private Button submit;
    private RelativeLayout back;
    private String goods_img,parent_id,content,goods_name,order_id;
    private int goods_id;
    private Root roots;
    private Gson gson;
    private String result,jsonString,shop_id;
    private ObjBean obj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
        setTitle("评论回复");
        // goods_id must arrive as an int extra; the other ids are read as strings and are null
        // when absent.
        goods_id=getIntent().getExtras().getInt("goods_id");
        order_id=getIntent().getStringExtra("order_id");
        goods_img=getIntent().getStringExtra("goods_img");
        parent_id=getIntent().getStringExtra("parent_id");
        content=getIntent().getStringExtra("content");
        goods_name=getIntent().getStringExtra("goods_name");
        shop_id=getIntent().getStringExtra("shop_id");
        initview();
    }

    private void initview() {
        reply_details=(EditText)findViewById(R.id.reply_details);
        tv_goods_name=(TextView)findViewById(R.id.goods_name);
        assess_details=(TextView)findViewById(R.id.assess_details);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);

        // A null or empty name is shown as "***" instead of a blank title.
        if (TextUtils.isEmpty(goods_name)){
            tv_goods_name.setText("***");
        }else {
            tv_goods_name.setText(goods_name);
        }
        assess_details.setText(content);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                assess();
                break;
            default:
                break;
        }
    }

    private void assess() {
        // The reply text is sent as typed, with no empty check here. goods_id is converted to
        // text, and the string ids go through String.valueOf(Object), so a missing extra is sent
        // as the text "null". The two "1" arguments are the same for every reply.
        HttpUtil.evaluate(ReplyComment.this, String.valueOf(goods_id), reply_details.getText().toString(), "1","1", String.valueOf(order_id),String.valueOf(parent_id),
                String.valueOf(shop_id), new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "提交商品回复 =" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        if (result.equals("0")) {
                            showToast("您已提交回复");
                            finish();
                        }else {
                            // On failure the typed reply stays in the box, so the user can tap
                            // submit again.
                            showToast(roots.getResult().getResultMessage());
                        }
                    }
                });
    }
}
