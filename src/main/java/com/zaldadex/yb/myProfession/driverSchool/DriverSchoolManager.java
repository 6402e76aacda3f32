/*
 * Shows the driving school owner's home screen. getData calls HttpUtil.driverIndex on create and
 * on every resume and, on result code "0", fills the school name, logo and today's three figures
 * from the response's object. A result message saying the account has not opened the school
 * feature brings up a dialog leading to OpenDriverSchool. Clicks, wired by the generated injector,
 * open the course, order, information, income, comment and settings screens. The comment and
 * settings screens need obj, so they stay inert until a fetch has succeeded.
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.myProfession.consulant.Information;
import com.zaldadex.yb.myPurse.IncomeType;
import com.zaldadex.yb.train.driverSchool.OpenDriverSchool;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.CircleTransform;

import java.util.List;

/**
 * 驾校管理首页
 */
public class DriverSchoolManager extends BaseActivity {


    /**
     * Assigned by ButterKnife.inject in onCreate through DriverSchoolManager$$ViewInjector, which
     * writes these fields directly and so needs them non-private.
     */
    @InjectView(R.id.back)
    RelativeLayout back;
    @InjectView(R.id.title_image)
    ImageView titleImage;
    @InjectView(R.id.share_right)
    TextView shareRight;
    @InjectView(R.id.titlebar)
    RelativeLayout titlebar;
    @InjectView(R.id.my_imageview)
    ImageView myImageview;
    @InjectView(R.id.shop_name)
    TextView shopName;
    @InjectView(R.id.introduce)
    TextView introduce;
    @InjectView(R.id.today_deal)
    TextView todayDeal;
    @InjectView(R.id.today_visit)
    TextView todayVisit;
    @InjectView(R.id.today_order)
    TextView todayOrder;
    @InjectView(R.id.iv_bikan)
    ImageView ivBikan;
    @InjectView(R.id.rl_baby)
    RelativeLayout rlBaby;
    @InjectView(R.id.rl_order)
    RelativeLayout rlOrder;
    @InjectView(R.id.rl_message)
    RelativeLayout rlMessage;
    @InjectView(R.id.rl_income)
    RelativeLayout rlIncome;
    @InjectView(R.id.rl_store)
    RelativeLayout rlStore;
    @InjectView(R.id.store_rl11)
    RelativeLayout storeRl11;
    @InjectView(R.id.submit)
    Button submit;
    private Root roots;
    private String jsonString, result;
    /**
     * Holds the object of the last "0" response; onClick reads its id for the comment and settings
     * screens.
     */
    private ObjBean obj;
    private List<ListBean> listbean;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_school_manager);
        // Must follow setContentView, since every injected view is required and is looked up in
        // that layout.
        ButterKnife.inject(this);
        setTitle("驾校管理");
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns, so the figures and the not-opened check are
        // redone after a sub-screen closes; on first launch this follows the onCreate call.
        getData();
    }

    private void getData() {
        HttpUtil.driverIndex(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校首页 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Any other result code leaves the views as they were.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    obj = roots.getObjBean();
                    shopName.setText(obj.getSchool_name());
                    // head22 is shown while the logo loads and again if loading fails.
                    Picasso.with(DriverSchoolManager.this).load(obj.getSchool_logo()).placeholder(R.mipmap.head22)
                            .error(R.mipmap.head22)
                            .transform(new CircleTransform()).into(myImageview);
                    todayDeal.setText("￥" + obj.getToday_volume());
                    todayVisit.setText("￥" + obj.getToday_visit());
                    todayOrder.setText("￥" + obj.getToday_order());
                }
                // Checked apart from the result code and by exact text. Because getData runs on
                // every resume, coming back from OpenDriverSchool shows the dialog again for as
                // long as the server returns this message.
                if (roots.getResult().getResultMessage().equals("您的账号还未开通我的驾校功能")){
                    getDialog();
                }
            }
        });
    }

    /**
     * Dispatches on view id for the eight views the injector wires.
     */
    @Override
    @OnClick({R.id.submit,R.id.rl_baby,R.id.rl_order,R.id.rl_message,R.id.rl_income,R.id.rl_store,R.id.store_rl11, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                /**
                 * 课程发布
                 */
                Intent submit = new Intent(this, CourseReleaseActivity.class);
                startActivity(submit);
                break;
            case R.id.rl_baby:
                /**
                 * 课程管理
                 */
                Intent rl_baby = new Intent(this, CourseManager.class);
                startActivity(rl_baby);
                break;
            case R.id.rl_order:
                /**
                 * 订单管理
                 */
                Intent rl_order = new Intent(this, DriverOrderManager.class);
                startActivity(rl_order);
                break;
            case R.id.rl_message:
                /**
                 * 我的资讯
                 */
                Intent rl3 = new Intent(this, Information.class);
                startActivity(rl3);
                break;
            case R.id.rl_income:
                /**
                 * 收入
                 */
                Intent rl1 = new Intent(this, IncomeType.class);
                // rl3 is IncomeType's 驾校收入 (rl9 would be the lottery income).
                rl1.putExtra("type", "rl3");
                startActivity(rl1);
                break;
            case R.id.rl_store:
                /**
                 * 评论管理
                 */
                if (obj == null) {
                    break;
                }
                Intent rl_store = new Intent(this, DriverCommentActivity.class);
                rl_store.putExtra("type", "1");
                // obj is set only by a successful getData; until then this case and store_rl11 do
                // nothing.
                rl_store.putExtra("school_id", String.valueOf(obj.getId()));
                startActivity(rl_store);
                break;
            case R.id.store_rl11:
                /**
                 * 更多设置
                 */
                if (obj == null) {
                    break;
                }
                Intent store_rl11 = new Intent(this, DriverSetting.class);
                // DriverSetting gets the same school id, here under the key "id".
                store_rl11.putExtra("id", String.valueOf(obj.getId()));
                startActivity(store_rl11);
                break;

        }
    }
    /**
     * The positive button opens OpenDriverSchool before dismissing; the negative one only
     * dismisses.
     */
    public void getDialog(){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请还未有开店权限，请先去完善资料~")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DriverSchoolManager.this, OpenDriverSchool.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
