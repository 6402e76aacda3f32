/*
 * Screen shown after a payment. It reads the payment id from the launching intent, binds the
 * views, then sends two requests: one for the coin reward on this payment and one for goods to
 * list. Each callback parses the reply into Root with Gson and acts only when the result code is
 * "0". A good reward reply is kept in obj, which the share button checks before it opens the Umeng
 * share board. The board then builds platform-specific share text, logs a WeChat or QQ share
 * event, and reports the outcome by toast.
 */
package com.zaldadex.yb.commodity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.PaySuccessAdapter;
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
 * 功能：支付成功
 */
public class Payment extends BaseActivity {

    private ListView listview;
    private Gson gson;
    private String jsonString;
    /**
     * gson, jsonString, roots and result are shared by both request callbacks, and each callback
     * overwrites them before use, so they always hold the last reply parsed.
     */
    private Root roots;
    private String result;
    private TextView number;
    private String pay_id;
    private String pay_type;
    private Button share;
    /**
     * Stays null until the coinwin reply succeeds, and onClick treats null as "cannot share yet".
     */
    private ObjBean obj;
    private PaySuccessAdapter payAdapter;
    private List<ListBean> listBeen;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitle("支付成功");

        //接收上个界面发过来的支付id和支付类型
        pay_id = getIntent().getStringExtra("pay_id");
        pay_type = getIntent().getStringExtra("pay_type");
        Log.d("tag","pay_id= "+pay_id);
        Log.d("tag","pay_type= "+pay_type);
        // initview runs before the requests so that listview and number are already bound when the
        // callbacks write to them.
        initview();
        getData();
        getGoodsShow();

    }


    private void getGoodsShow() {
        //商品展示
        HttpUtil.goodshow(this, "1", "2", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "支付后商品展示 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);

                result = roots.getResult().getResultCode();
                // Only code "0" fills the list; any other code leaves the list empty and shows no
                // message, unlike getData.
                if (result.equals("0")) {
                    listBeen = roots.getList();
                        payAdapter = new PaySuccessAdapter(Payment.this, listBeen);
                        listview.setAdapter(payAdapter);

                }
            }
        });
    }


    private void getData() {
        //返免单比
        HttpUtil.coinwin(this, pay_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "返免单比 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // On a non-zero code, the server's result message is shown instead of the coin
                // count.
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    // For example, a total of "5" shows "获得5免单币".
                    number.setText("获得" + obj.getTotal() + "免单币");
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });

    }


    private void initview() {
        listview = (ListView) findViewById(R.id.listview);
        number = (TextView) findViewById(R.id.number);
        share = (Button) findViewById(R.id.share);
        // The activity itself is the click listener for both views, and onClick dispatches on the
        // view id.
        share.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // The share link, total, price and image URL must all be non-empty; if obj is null
                // or any of them is empty, the toast is shown and no board opens.
                if(obj!=null&&!TextUtils.isEmpty(obj.getShare_url())&&!TextUtils.isEmpty(obj.getTotal())&&!TextUtils.isEmpty(obj.getPrice())&&!TextUtils.isEmpty(obj.getImgUrl())){
                    Ufen(obj.getShare_url(),obj.getTotal(),obj.getPrice(),obj.getImgUrl());
                }else{
                    ToastUtil.show("暂不能分享");
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void Ufen(final String share_url, final String total, final String price, final String goodsimg) {
        Log.d("tag","url = "+share_url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "友家商城,"+share_url;

        // Only WeChat, WeChat Moments, QQ and QZone are offered on the board; tapping one builds a
        // second ShareAction aimed at that single platform.
        new ShareAction(Payment.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
                )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The Weibo branch uses fixed promotional text and does not include the
                        // amounts.
                        if (share_media == SHARE_MEDIA.SINA) {
                            new ShareAction(Payment.this).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("友家就是好，快来友家吧~")
                                    .withTitle("友家app，大家都喜欢的app")
                                    .withTargetUrl(share_url)
                                    .withMedia(new UMImage(Payment.this, goodsimg))
                                    .share();
                        } else {
                            // WeChat and Moments log the WeChat share event, and every other
                            // platform reaching this branch logs the QQ event, both keyed by the
                            // stored user account.
                            if (share_media == SHARE_MEDIA.WEIXIN  || share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                            UmengEventUtil.shareWx(Payment.this, Preference.instance(Payment.this).getUserAccount());
                            }else
                                UmengEventUtil.shareQQ(Payment.this, Preference.instance(Payment.this).getUserAccount());


                            new ShareAction(Payment.this).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("消费金额为"+price+"元,获得"+total+"元免单币 免单币超值钱")
                                    .withTitle("消费多少返多少，我得免单币啦！")
                                    .withTargetUrl(share_url)
                                    .withMedia(new UMImage(Payment.this, goodsimg))
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * One listener serves both share branches and reports success, failure or cancel with a long
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(Payment.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf lets a null exception message log as "null" instead of failing.
            Log.i("Data", String.valueOf(t.getMessage()));

            Toast.makeText(Payment.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Payment.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };


}
