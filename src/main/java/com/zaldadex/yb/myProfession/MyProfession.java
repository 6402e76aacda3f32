/*
 * A menu screen that sends each tapped row to another screen. The activity itself is set as the
 * click listener for every row, and onClick dispatches on the view id. Three rows open Consulant
 * with different "type" extras, and one row only shows a toast. The store row and the driver row
 * first call the server and choose a screen or dialog from the parsed Root. The gson, jsonString,
 * roots and result fields are shared, and each callback overwrites them.
 */
package com.zaldadex.yb.myProfession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zaldadex.yb.homepage.openStore.RealName;
import com.zaldadex.yb.myProfession.consulant.Consulant;
import com.zaldadex.yb.myProfession.driverSchool.DriverSchoolManager;
import com.zaldadex.yb.myStore.StoreManager;
import com.zaldadex.yb.train.driverSchool.OpenDriverSchool;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.List;

public class MyProfession extends BaseActivity {
    private RelativeLayout back;
    private RelativeLayout rl1,rl2,rl3,rl4,rl5;
    private RelativeLayout rl_driver;
    private Gson gson;
    private String jsonString;
    private Root roots;
    private List<ListBean> listbean;
    private String result;
    private ObjBean obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profession);
        setTitle("我的职业");
        initview();

    }

    /**
     * Must run after setContentView in onCreate, since each lookup needs the inflated layout.
     */
    private void initview() {
        rl_driver = (RelativeLayout) findViewById(R.id.rl_driver);
        rl_driver.setOnClickListener(this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl4.setOnClickListener(this);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl5.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The driver row opens nothing directly; gotoDrvier waits for the server reply.
            case R.id.rl_driver:
                gotoDrvier();
                break;
            case R.id.rl1:
                openStore();
                break;
            case R.id.rl2:
                // rl2, rl3 and rl4 open the same activity; only the "type" extra ("consulant",
                // "teacher", "worker") tells them apart.
                Intent rl2 = new Intent(MyProfession.this, Consulant.class);
                rl2.putExtra("type","consulant");
                startActivity(rl2);
                break;
            case R.id.rl3:
                Intent rl3 = new Intent(MyProfession.this, Consulant.class);
                rl3.putExtra("type","teacher");
                startActivity(rl3);
                break;
            case R.id.rl4:
                Intent rl4 = new Intent(MyProfession.this, Consulant.class);
                rl4.putExtra("type","worker");
                startActivity(rl4);
                break;
            case R.id.rl5:
                // This row has no target screen and only shows a toast.
                showToast("暂无数据");
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否已申请开店
     */

    private void openStore() {
        // Replaced by the parsed object when the reply code is "0".
        obj = new ObjBean();
        HttpUtil.isshop(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "是否已申请开店" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    // A "0" result opens StoreManager only when it carries a shop id (an absent id
                    // reads as 0), and otherwise does nothing. Any other result code leads to the
                    // real-name verification dialog instead.
                    if(obj.getId() != 0){
                        Intent intent = new Intent(MyProfession.this,StoreManager.class);
                        startActivity(intent);
                    }
                } else {
                    // Every non-"0" reply, whatever its message, leads to the verification dialog.
                    storeDialog();
                }
            }
        });


    }


    /**
     * The positive button opens RealName and then dismisses the dialog. The negative button only
     * dismisses it.
     */
    private void storeDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("亲爱的用户，为了保障消费者的权益，您需要【实名认证】后进行操作哦~")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyProfession.this, RealName.class);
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


    /**
     * Two separate checks run on each reply. Code "0" opens DriverSchoolManager. A result message
     * exactly equal to the quoted text shows getDialog. Any other failure does nothing visible
     * beyond the log.
     */
    private void gotoDrvier(){
        HttpUtil.driverIndex(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校首页 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    Intent rl_driver = new Intent(MyProfession.this, DriverSchoolManager.class);
                    startActivity(rl_driver);
                }
                // This is an exact string comparison, so any change in the server's wording stops
                // the dialog from appearing.
                if(roots.getResult().getResultMessage().equals("您的账号还未开通我的驾校功能")){
                   getDialog();
                }
            }
        });
    }



    /**
     * The positive button opens OpenDriverSchool and then dismisses. The negative button only
     * dismisses.
     */
    public void getDialog(){
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("请还未有开店权限，请先去完善资料~")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyProfession.this,OpenDriverSchool.class);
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
