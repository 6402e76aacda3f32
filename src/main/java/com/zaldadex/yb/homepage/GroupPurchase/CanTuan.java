/*
 * Shows one group-buy offer with a countdown to its end, choosing one of two server requests from
 * a stored group type. onCreate reads pay_type and pay_id from the launching Intent and binds the
 * views. It then calls getData when the stored type is "1" and getData_two otherwise. Both
 * callbacks parse the reply into roots and obj, fill the goods image, name, both prices and two
 * avatar slots, and append a timer view to tv_time1. The back view closes the screen and the
 * cantuan view opens CanTuan_yes.
 */
package com.zaldadex.yb.homepage.GroupPurchase;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.timerUtils.TimerUtils;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.view.CircleTransform;

public class CanTuan extends BaseActivity {

    private RelativeLayout back;
    private TextView cantuan;
    private LinearLayout tv_time1;
    private ImageView img,item_image,img2,img3;
    private TextView item_details,item_tv_money,privce_pass,tv_tuan,tv2,time1,time2,time3;
    private Gson gson;
    private String pay_type,pay_id;
    private String jsonString,result;
    private Root roots;
    private ObjBean obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_tuan);

        // Both extras go unchanged into whichever request runs, and a missing extra stays null.
        pay_type = getIntent().getStringExtra("pay_type");
        pay_id = getIntent().getStringExtra("pay_id");

        setTitle("等你来参团");
        back = (RelativeLayout) findViewById(R.id.back);
        // The activity itself is the click listener, so taps on back and cantuan both arrive in
        // onClick.
        back.setOnClickListener(this);
        cantuan = (TextView) findViewById(R.id.cantuan);
        cantuan.setOnClickListener(this);
        tv_time1 = (LinearLayout) findViewById(R.id.tv_time1);
        img = (ImageView) findViewById(R.id.img);
        item_image = (ImageView) findViewById(R.id.item_image);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img2);
        item_details = (TextView) findViewById(R.id.item_details);
        item_tv_money = (TextView) findViewById(R.id.item_tv_money);
        privce_pass = (TextView) findViewById(R.id.privce_pass);
        tv_tuan = (TextView) findViewById(R.id.tv_tuan);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);

        // The literal sits on the left, so a null group type falls through to getData_two instead
        // of throwing.
        if("1".equals(Preference.instance(this).getGroupType())){
            getData();
        }else{
             getData_two();
        }
    }

    /**
     * Requests the offer through HttpUtil.notgroups with only pay_id and pay_type. Unlike getData,
     * it sends no stored group id and leaves the timer text at its default size.
     */
    private void getData_two() {
        HttpUtil.notgroups(this, pay_id, pay_type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag","参团成功2 ="+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only code "0" fills the screen. Any other code shows the server's message as a
                // toast and leaves the views as laid out.
                if(result.equals("0")){
                    obj = roots.getObjBean();
                    int i = Integer.parseInt(obj.getNum())-1;
                    Picasso.with(CanTuan.this).load(obj.getGoods_img())
                            .into(item_image);
                    item_details.setText(obj.getGoods_name());
                    item_tv_money.setText("￥"+obj.getGroup_price());
                    privce_pass.setText("￥"+obj.getPrice());
                    // OR-ing in the strike-through flag keeps the paint's other flags and crosses
                    // out the original price next to the group price.
                    privce_pass.getPaint().setFlags(privce_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The first user image fills both img and img2. An empty list leaves both as
                    // laid out.
                    if(obj.getUser_img().size()>0){
                        Picasso.with(CanTuan.this).load(obj.getUser_img().get(0).getImg0())
                                .transform(new CircleTransform())
                                .into(img);
                        Picasso.with(CanTuan.this).load(obj.getUser_img().get(0).getImg0())
                                .transform(new CircleTransform())
                                .into(img2);
                    }
                    // end_time is read as epoch seconds, so the remaining seconds are scaled to
                    // milliseconds. An end 3,600 s after now gives tt = 3600, and 3,600,000 ms is
                    // passed with the "HH:mm:ss" pattern. A non-numeric end_time makes
                    // Long.parseLong throw NumberFormatException.
                    long time_now = System.currentTimeMillis()/1000;
                    long tt = ((Long.parseLong(obj.getEnd_time()))-time_now);
                    TextView mDateTv=TimerUtils.getTimer(3,context,1000*tt,"HH:mm:ss",0).getmDateTv();
                    // The view is added before setmLayoutParams because that method reads the
                    // params the view holds inside this LinearLayout.
                    tv_time1.addView(mDateTv);
                    setmLayoutParams(mDateTv);
                }else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * Sends the group id saved in Preference along with pay_id and pay_type via HttpUtil.grouping.
     * The reply is handled as in getData_two, except the timer text size is set to 20.
     */
    private void getData() {
            HttpUtil.grouping(this, Preference.instance(this).getGroup_id(),pay_id, pay_type, new HttpUtil.KWiListener() {
                @Override
                public void onResult(int ret, Object msg) {
                    gson = new Gson();
                    jsonString = msg.toString();
                    Log.d("tag","参团成功 ="+jsonString);
                    roots = gson.fromJson(jsonString, Root.class);
                    result = roots.getResult().getResultCode();
                    if(result.equals("0")){
                        obj = roots.getObjBean();
                        int i = Integer.parseInt(obj.getNum())-1;
                        Picasso.with(CanTuan.this).load(obj.getGoods_img())
                                .into(item_image);
                        item_details.setText(obj.getGoods_name());
                        item_tv_money.setText("￥"+obj.getGroup_price());
                        privce_pass.setText("￥"+obj.getPrice());
                        privce_pass.getPaint().setFlags(privce_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        if(obj.getUser_img().size()>0){
                            Picasso.with(CanTuan.this).load(obj.getUser_img().get(0).getImg0())
                                    .transform(new CircleTransform())
                                    .into(img);
                            Picasso.with(CanTuan.this).load(obj.getUser_img().get(0).getImg0())
                                    .transform(new CircleTransform())
                                    .into(img2);
                        }
                        // Same derivation as getData_two: the remaining seconds are multiplied by
                        // 1000 for the timer.
                        long time = System.currentTimeMillis() / 1000;
                        long tm = ((Long.parseLong(obj.getEnd_time())) - time);
                        TextView mDateTv=TimerUtils.getTimer(3,CanTuan.this,1000*tm,"HH:mm:ss",0)
                                .setTimerTextSize(20).
                                getmDateTv();
                        tv_time1.addView(mDateTv);
                        setmLayoutParams(mDateTv);
                    }else {
                        showToast(roots.getResult().getResultMessage());
                    }
                }
            });
    }

    /**
     * Centers the timer text and gives it 20-pixel margins on every side. The cast to
     * LinearLayout.LayoutParams depends on the view already sitting inside tv_time1.
     */
    private void setmLayoutParams(TextView mDateTv) {
        mDateTv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mDateTv.getLayoutParams();
        lp.setMargins(20,20,20,20);
        mDateTv.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.cantuan:
                // Opens CanTuan_yes without extras, and this screen stays on the back stack
                // beneath it.
                Intent cantuan = new Intent(this, CanTuan_yes.class);
                startActivity(cantuan);
                break;
        }
    }

}
