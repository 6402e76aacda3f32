/*
 * Shows the balance passed in by the caller and only allows withdrawal once an Alipay account is
 * bound. Binding is a chain: the dialog calls alipayLogin, which asks the server for an auth info
 * string; authAlipay then runs Alipay's AuthTask.authV2 on a new thread because it returns its
 * result synchronously. mHandler receives that result on the main thread, and on status "9000"
 * with code "200" it calls alipaylogin again with the auth code and open id; a server code "0"
 * stores "1" as the Alipay flag in Preference. alipayBinding is set when the chain starts and
 * cleared at each place where it ends, so onResume does not reopen the dialog while the chain is
 * running. Two Umeng listeners handle WeChat: the first requests the profile through the second,
 * which sends that profile to the server and stores a WeChat flag.
 */
package com.zaldadex.yb.myPurse;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.AuthResult;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.huanxin.db.InviteMessgeDao;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.util.Map;

public class PurseBalance extends BaseActivity{

    private TextView yu_e,share_right;
    private Button yue_tixian;
    /**
     * purse is the balance text from the "purse" extra; it is shown as is and parsed as a float
     * when the user withdraws.
     */
    private String purse,jsonString,result;
    private RelativeLayout  back;
    private Gson gson;
    private Root root;
    /**
     * Message.what value that marks the Alipay auth result for mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private UserInfo userInfo;
    private IWXAPI api;//微信
    UMShareAPI mShareAPI;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * True from the start of an Alipay binding until the server or the SDK reports an outcome.
     */
    private boolean alipayBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_balance);
        setTitle("余额");
        purse=getIntent().getStringExtra("purse");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Alipay binding dialog reopens on every resume, except while a binding is in
        // progress, until the stored Alipay flag equals "1", which a successful alipaylogin stores.
        if (!alipayBinding && !Preference.instance(this).getAlipay().equals("1")){
            Dialog();
        }

    }

    /**
     * 初始化
     */
    private void initview() {
        mShareAPI = UMShareAPI.get(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        yu_e=(TextView)findViewById(R.id.yu_e);
        // Balance shown with a yuan sign prefix.
        yu_e.setText("￥ "+purse);
        yue_tixian=(Button)findViewById(R.id.yue_tixian);
        yue_tixian.setOnClickListener(this);
        share_right=(TextView) findViewById(R.id.share_right);
        share_right.setOnClickListener(this);
        back=(RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.yue_tixian:
                // Withdrawal is offered only once the stored Alipay flag is "1"; otherwise the
                // binding dialog opens again.
                if (Preference.instance(this).getAlipay().equals("1")){
                    // Needs strictly more than 0.1: "0.1" gives the toast, while "0.11" opens
                    // TixianActivity.
                    if (Float.parseFloat(purse)>0.1){
                         intent=new Intent(PurseBalance.this,TixianActivity.class);
                        startActivity(intent);
                    }else {
                        showToast("您的余额不足0.1元，无法提现");
                    }

                }else {
                    Dialog();
                }


                break;
        }
    }
    /**
     * 弹框
     */
    private void Dialog() {
        // The positive button ("not now") and the delete button only dismiss; the negative button
        // ("go bind") dismisses and starts alipayLogin.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("您还未绑定您的支付宝，去绑定~");
        builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


            }
        });
        builder.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is closed before the binding chain starts.
                alipayLogin();
            }
        });
        builder.setDeleteButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();
    }



    /**
     * 授权
     */
    private void alipayLogin() {
        // Set before the request, so that returning from the Alipay app does not open the dialog
        // again mid-binding.
        alipayBinding = true;
        // The first call sends empty auth code and open id; on code "0" the server replies with
        // the info string for the SDK.
        HttpUtil.alipaylogin(PurseBalance.this,"","",new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "支付宝授权信息 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    final String info =root.getObjBean().getInfo();
                    authAlipay(info);

                } else {
                    // Clearing the flag on failure lets the next resume show the dialog again.
                    alipayBinding = false;
                }
            }
        });
    }

    /**
     * 授权
     * @param info
     */
    private void authAlipay(final String info) {
        // authV2 runs on its own thread, and its result map is passed back to the main thread as a
        // Message.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(PurseBalance.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(info, true);
                // what = SDK_AUTH_FLAG lets mHandler route this message to the Alipay branch.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Second server call, now with the real auth code and open id from the SDK
                        // result, to finish the binding.
                        HttpUtil.alipaylogin(PurseBalance.this, authResult.getAuthCode(), authResult.getAlipayOpenId(), new HttpUtil.KWiListener() {
                            @Override
                            public void onResult(int ret, Object msg) {
                                gson = new Gson();
                                jsonString = msg.toString();
                                Log.d("tag", "支付宝授权信息2 =" + jsonString);
                                // The chain ends here whatever the server answers, so the flag is
                                // cleared before parsing.
                                alipayBinding = false;
                                root = gson.fromJson(jsonString, Root.class);
                                result = root.getResult().getResultCode();
                                if (result.equals("0")) {
                                    showToast("绑定支付宝成功");
                                    // Storing "1" stops onResume and the withdraw button from
                                    // showing the dialog again.
                                    Preference.instance(PurseBalance.this).saveAlipay("1");
                                }else {
                                    // On a nonzero code the server's message is shown to the user.
                                    showDialog(root.getResult().getResultMessage());
                                }
                            }
                        });
                        Log.d("tag", "授权成功result：" + authResult.getResult());
                    } else {
                        // 其他状态值则为授权失败
                        Log.d("tag", "授权失败：" + authResult.getAuthCode());
                        // A failed SDK auth also ends the chain, so the flag is cleared.
                        alipayBinding = false;

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 微信
     */
    UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("tag","cation ="+action);
            System.out.print("授权成功" + data.keySet().toString());
            if (platform == SHARE_MEDIA.WEIXIN) {
                mShareAPI.getPlatformInfo(PurseBalance.this, SHARE_MEDIA.WEIXIN, um);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            ToastUtil.show("cancle");
        }
    };
    /**
     * Copies the profile map into a UserInfo, using keys such as screen_name for nickname and
     * profile_image_url for the avatar, and sends every field to wxlogin.
     */
    UMAuthListener um=new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Log.d("tag","data" + data.keySet());
            Log.d("tag","userinfo" + data.get("unionid"));
            userInfo=new UserInfo();
            userInfo.setUnionid(data.get("unionid"));
            userInfo.setProvince(data.get("province"));
            userInfo.setGender(data.get("gender"));
            userInfo.setExpires_in(data.get("expires_in"));
            userInfo.setNickname(data.get("screen_name"));
            userInfo.setOpenid(data.get("openid"));
            userInfo.setRefresh_token(data.get("refresh_token"));
            userInfo.setLanguage(data.get("language"));
            userInfo.setHeadimgurl(data.get("profile_image_url"));
            userInfo.setAccess_token(data.get("access_token"));
            userInfo.setCountry(data.get("country"));
            userInfo.setCity(data.get("city"));
            HttpUtil.wxlogin(PurseBalance.this,userInfo.getUnionid(),userInfo.getProvince(),userInfo.getGender(),userInfo.getExpires_in(),userInfo.getNickname(),userInfo.getOpenid(),userInfo.getRefresh_token(),userInfo.getLanguage(),userInfo.getHeadimgurl(),userInfo.getAccess_token(),userInfo.getCountry(),userInfo.getCity(),new HttpUtil.KWiListener(){

                @Override
                public void onResult(int ret, Object msg) {
                    Log.d("tag","msg = "+ msg.toString());
                    Gson gson=new Gson();
                    String jsonString=msg.toString();
                    // The server reply is parsed back into userInfo, replacing the profile object
                    // built above.
                    userInfo = gson.fromJson(jsonString, UserInfo.class);
                    Log.d("tag","userinfo"+userInfo.getResult().getResultMessage());
                    result = userInfo.getResult().getResultCode();
                    Log.d("tag","result"+result.toString());
                    if (result.equals("0")) {
                        ToastUtil.show("绑定成功");
                        // Result code "0" stores "1" as the WeChat flag; any other code shows the
                        // server's message.
                        Preference.instance(PurseBalance.this).saveWechat("1");
                    } else {
                        ToastUtil.show(userInfo.getResult().getResultMessage());
                    }
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            ToastUtil.show("cancle");
        }
    };

}
