/*
 * Screen where the user rates and reviews one purchased item. onCreate reads goods_id, order_id,
 * parent_id, shop_id and type from the launching intent, binds the views and calls getData, which
 * loads the item's image and name through HttpUtil.Goodsitem. The submit button checks for a
 * missing item, a zero rating and empty text, in that order. Then assess sends the review through
 * HttpUtil.evaluate and closes the screen when the reply's result code is "0". The text in name
 * doubles as state: getData writes a fixed not-found message there and onClick compares against
 * the same string.
 */
package com.zaldadex.yb.myOrder.myShoppingOrder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UmengEventUtil;

import java.util.List;

/**
 * 评价
 */

public class AssessActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {


    private RelativeLayout back;
    private RatingBar ratingbar;
    String rating;
    private int goods_id;
    private String type;
    private int order_id;
    private String shop_id;

    private EditText content;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private List<ListBean> listbean;
    private ObjBean obj;
    private TextView name;
    private ImageView iv_shaidan;
    private ImageView pingjia_touxiang;
    private TextView share_right;
    private String goods_img;
    private String parent_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess);
        setTitle("评价");

        // getExtras() must not be null here, and getInt returns 0 for an absent key, so a missing
        // id is sent to the server as 0.
        goods_id = getIntent().getExtras().getInt("goods_id");
        order_id = getIntent().getExtras().getInt("order_id");
        goods_img = getIntent().getStringExtra("goods_img");
        parent_id = getIntent().getStringExtra("parent_id");
        shop_id = getIntent().getStringExtra("shop_id");
        type = getIntent().getStringExtra("type");
        Log.d("tag","order   id ===="+order_id);
        Log.d("tag","goods_id   id ===="+goods_id);
        initview();
        getData();
    }

    private void getData() {

        // goods_id and type select the item, and the views are filled only when the reply comes
        // back.
        HttpUtil.Goodsitem(AssessActivity.this, goods_id,type,  new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品详情 =" + jsonString.toString());
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    // Both image views load the same URL from the reply, so the header and the
                    // preview show one picture.
                    Picasso.with(AssessActivity.this)
                            .load(obj.getGoods_img())
                            .into(iv_shaidan);
                    Picasso.with(AssessActivity.this)
                            .load(obj.getGoods_img())
                            .into(pingjia_touxiang);
                    name.setText(obj.getGoods_name());

                }
                // Checked apart from the result code, so the message text alone decides the
                // not-found state. The replaced name text is what onClick later tests, so the two
                // strings must stay identical.
                if(roots.getResult().getResultMessage().equals("没有该商品")){
                    name.setText("没有该商品或该商品已下架");
                    Picasso.with(AssessActivity.this)
                            .load(R.mipmap.pictures_no)
                            .into(iv_shaidan);
                    Picasso.with(AssessActivity.this)
                            .load(R.mipmap.pictures_no)
                            .into(pingjia_touxiang);

                }
            }
        });
    }

    private void initview() {
        name = (TextView) findViewById(R.id.name);
        iv_shaidan = (ImageView) findViewById(R.id.iv_shaidan);
        pingjia_touxiang = (ImageView) findViewById(R.id.pingjia_touxiang);
        content = (EditText) findViewById(R.id.content);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar
                .setOnRatingBarChangeListener(this);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        share_right = (TextView) findViewById(R.id.share_right);
        share_right.setText("提交");
        share_right.setVisibility(View.VISIBLE);
        share_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_right:
                // Matches the exact text set by getData; until that reply arrives, name holds its
                // layout text and the click goes on to the rating check.
                if(name.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                }else {
                    // A RatingBar reports 0 when no star is chosen, so this blocks an unrated
                    // review before the text check.
                    if (ratingbar.getRating() == 0) {
                        showToast("请勾选星级评价");
                    } else if (TextUtils.isEmpty(content.getText().toString())) {
                        showToast("请填写评价内容");
                    } else {
                        assess();
                    }
                }

                break;

            default:
                break;
        }
    }

    private void assess() {
        // The cast truncates toward zero, so a rating of 3.5 is sent as "3".
        int start = (int) ratingbar.getRating();
        // Arguments go to evaluate as strings in this order: goods id, review text, a fixed "1",
        // star count, order id, parent_id, shop_id. parent_id and shop_id are null if the intent
        // lacked them, since getStringExtra returns null for an absent key.
        HttpUtil.evaluate(this, String.valueOf(goods_id), content.getText().toString(),"1",
                String.valueOf(start), String.valueOf(order_id), parent_id,shop_id,new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "提交商品评价 =" + jsonString.toString());
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        // On any other code the screen stays open with no message, so the user can
                        // submit again.
                        if (result.equals("0")) {
                            UmengEventUtil.comment(AssessActivity.this,Preference.instance(AssessActivity.this).getUserAccount(),
                                    content.getText().toString(),
                                    String.valueOf(goods_id),shop_id
                            );//评论统计
                            listbean = roots.getList();
                            showToast("您已提交评价");
                            finish();
                        }
                    }
                });

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }
}
