/*
 * Shows the wallet screen: it fills the income, balance, bank-card and coin text views from two
 * server responses, loads up to four banner images, and sends taps on the wallet rows to detail
 * screens. onCreate must call initview before anything else, because the banner setup and every
 * response callback write into views looked up there. The wallet request runs again on each
 * resume, so the amounts are fetched again whenever the screen comes back to the foreground. The
 * last successful wallet response is kept in obj, which onClick reads to pass the balance on. All
 * three response callbacks share the gson, jsonString, root and result fields, and each one
 * overwrites them.
 */
package com.zaldadex.yb.myPurse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zaldadex.yb.R;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPurse extends BaseActivity{
    /**
     * Pager that shows the image views in mAccordionViews.
     */
    private BGABanner mBanner;
    /**
     * Four views made by getViews(4); the banner callback fills them by index.
     */
    private List<ImageView> mAccordionViews;
    /**
     * Context from Kw.getInstance(), used instead of the activity for inflating banner views and
     * for Picasso.
     */
    private  Kw mApp=Kw.getInstance();
    /**
     * Scratch fields shared by every response callback; each callback overwrites them, so they
     * hold only the latest parsed response.
     */
    private String jsonString, result;
    private Gson gson;
    private Root root;
    private List<ListBean> listBeen;
    /**
     * obj stays null until a wallet response with code "0" arrives, and onClick checks for that;
     * unionBean holds the coin response.
     */
    private ObjBean obj,unionBean;

    private RelativeLayout back,right,purse1,purse2,purse3,purse4;
    private ImageView iv_back;
    private TextView incoming,balance,bank_card,net_coin,share_right,all,share_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
        // Views must be found before initBanner and the requests, whose code sets text and images
        // on them.
        initview();
        initBanner();
        // The callbacks of these two requests write into incoming, balance, bank_card, all and
        // net_coin.
        getData();
        getUnionCoin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetch the wallet amounts again, so values changed on a detail screen show up after
        // returning.
        getData();
        // Umeng page timing and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("MyPurse");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPurse");
        MobclickAgent.onPause(this);
    }

    /**
     * Parses the response into Root and, only when the result code is "0", shows union_coin in
     * net_coin; any other code leaves the previous text.
     */
    private void getUnionCoin() {
        HttpUtil.Coin(MyPurse.this, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的联合币 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if(result.equals("0")){
                    unionBean = root.getObjBean();
                    net_coin.setText(unionBean.getUnion_coin());
                }

            }
        });

    }

    /**
     * On result code "0" it stores the payload in obj for onClick and fills the amount views; any
     * other code leaves obj and the views unchanged.
     */
    private void getData() {
        HttpUtil.walletIndex(MyPurse.this, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的钱包 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if(result.equals("0")){
                    obj = root.getObjBean();
                    incoming.setText(obj.getBooked());
                    balance.setText(obj.getBalance());
                    bank_card.setText(obj.getBank_card());
                    // all shows the same booked amount as incoming.
                    all.setText(obj.getBooked());
                }

            }
        });
    }

    /**
     * 初始化所有控件
     */
    private void initview() {
        incoming=(TextView)findViewById(R.id.incoming);
        balance=(TextView)findViewById(R.id.balance);
        bank_card=(TextView)findViewById(R.id.bank_card);
        net_coin=(TextView)findViewById(R.id.net_coin);
        all=(TextView)findViewById(R.id.all);

        mBanner = (BGABanner)findViewById(R.id.banner);

        back=(RelativeLayout)findViewById(R.id.back);
        // The activity itself handles these clicks in onClick, switching on the view id.
        back.setOnClickListener(this);

        iv_back=(ImageView) findViewById(R.id.share_back);
        iv_back.setImageResource(R.mipmap.back3);

        right=(RelativeLayout)findViewById(R.id.right);
        right.setOnClickListener(this);

        share_right= (TextView) findViewById(R.id.share_right);
        // The header's right label is shown, given the press colour and titled as the bill link,
        // which opens AllAccount.
        share_right.setVisibility(View.VISIBLE);
        share_right.setTextColor(share_right.getResources().getColor(R.color.press));
        share_right.setText("账单");

        share_text=(TextView)findViewById(R.id.share_text);
        share_text.setText("我的钱包");

        purse1=(RelativeLayout)findViewById(R.id.purse1);
        purse1.setOnClickListener(this);

        purse2=(RelativeLayout)findViewById(R.id.purse2);
        purse2.setOnClickListener(this);

        purse3=(RelativeLayout)findViewById(R.id.purse3);
        purse3.setOnClickListener(this);

        purse4=(RelativeLayout)findViewById(R.id.purse4);
        purse4.setOnClickListener(this);
    }
    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // Start from an empty list until the banner response replaces it.
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        // Page change animation lasts 1000 ms.
        mBanner.setPageChangeDuration(1000);

        // Four empty views are set on the banner first, and images are loaded into them once the
        // response arrives.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);

        HttpUtil.getHomePageBanner(this, 11, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                Log.d("tag","jsonString"+jsonString);
                listBeen = root.getList();
                // The loop stops at the shorter of the list and the views: 6 banners fill only 4
                // views, 2 banners leave two views blank, and a null list loads nothing.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    // Picasso loads each image URL into the view at the same index.
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                    Log.d("tag","img = "+listBeen.get(i).getImg_url());
                }
            }
        });


    }

    /**
     * 数据源
     *
     * @return
     */
    private List<ImageView> getViews(int count) {
        // Inflates count new ImageViews from view_image with no parent; a count of 0 gives an
        // empty list.
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null);

            views.add(imageView);
        }
        return views;
    }

    /**
     * 监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.right:
                intent=new Intent(this, AllAccount.class);
                // The "all" type extra tells AllAccount which records to list.
                intent.putExtra("type","all");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.purse1: //收入
                // Before a wallet response has succeeded obj is null, so a tap here does nothing.
                if (obj == null) {
                    break;
                }
                intent=new Intent(this, PurseIncome.class);
                // Both PurseIncome and PurseBalance receive obj's balance under the "purse" extra.
                intent.putExtra("purse",obj.getBalance());
                startActivity(intent);
                break;
            case R.id.purse2://余额
                if (obj == null) {
                    break;
                }
                intent=new Intent(this, PurseBalance.class);
                intent.putExtra("purse",obj.getBalance());
                startActivity(intent);
                break;
            case R.id.purse4://王币
                // The coin and bank-card rows open their screens without needing wallet data.
                intent=new Intent(this, WangBi.class);
                startActivity(intent);
                break;
            case R.id.purse3://银行卡
                intent=new Intent(this, CreditCard.class);
                startActivity(intent);
                break;
        }
    }
}
