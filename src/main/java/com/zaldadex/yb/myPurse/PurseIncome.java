/*
 * Shows the user's income summary and leads from it to per-category income lists, the bill screen
 * and cash withdrawal. onCreate reads the balance from the "purse" extra, wires the views, then
 * asks the server for the totals and fills the text fields from a list read by position.
 * Withdrawal is allowed only when a locally stored Alipay flag is "1"; otherwise a dialog starts a
 * server-assisted Alipay authorization, whose blocking SDK call runs on a worker thread and hands
 * its result back through a Handler to finish binding. Two Umeng auth listeners chain a WeChat
 * authorization into a profile fetch and a server login that stores a WeChat flag.
 */
package com.zaldadex.yb.myPurse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.huanxin.db.InviteMessgeDao;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 总收入
 */

public class PurseIncome extends BaseActivity {
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, back, right;
    private TextView share_text, share_right;
    private ImageView iv_back;
    private TextView zhongjiang, tv_back, today, month, all, store, driver, yingxiao, yinjin, tv_tixian;
    private Gson gson;
    /**
     * purse holds the balance string from the launching intent; it is shown in tv_tixian and
     * forwarded to every IncomeType screen.
     */
    private String jsonString, purse;
    private Root root;
    private ObjBean obj;
    private List<ListBean> listBeen;
    /**
     * Shared result code that every server callback below overwrites with its own response's code.
     */
    private String result;
    private Button tixian;
    /**
     * Tag on the Message that carries the Alipay SDK result from the worker thread to mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;
    UMShareAPI mShareAPI;
    private IWXAPI api;
    private InviteMessgeDao inviteMessgeDao;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_income);
        purse = getIntent().getStringExtra("purse");
        // initview must run before getData, because the response callback writes into the
        // TextViews that initview looks up.
        initview();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {
        listBeen = new ArrayList<>();
        HttpUtil.allincome(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // The raw response is parsed into Root; its result code decides whether the list
                // is read at all.
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "总收入 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Only code "0" fills the fields; any other code leaves them at their layout
                // defaults.
                if (result.equals("0")) {
                    obj = root.getObjBean();
                    listBeen = root.getList();
                    // Entries are read by fixed position: 0 to 5 fill the category totals, and 7,
                    // 8 and 9 fill today, month and all-time, so the list needs at least ten
                    // entries or get throws IndexOutOfBoundsException.
                    zhongjiang.setText(listBeen.get(0).getMoney_count());
                    tv_back.setText(listBeen.get(1).getMoney_count());
                    store.setText(listBeen.get(2).getMoney_count());
                    yinjin.setText(listBeen.get(3).getMoney_count());
                    yingxiao.setText(listBeen.get(4).getMoney_count());
                    driver.setText(listBeen.get(5).getMoney_count());
                    today.setText(listBeen.get(7).getMoney_count());
                    month.setText(listBeen.get(8).getMoney_count());
                    all.setText(listBeen.get(9).getMoney_count());
                }
            }
        });
    }

    private void initview() {
        mShareAPI = UMShareAPI.get(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        zhongjiang = (TextView) findViewById(R.id.zhongjiang);
        tv_back = (TextView) findViewById(R.id.tv_back);
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl10 = (RelativeLayout) findViewById(R.id.rl10);
        // The activity itself is the click listener for every row and button registered here; all
        // clicks are routed through onClick below.
        rl9.setOnClickListener(this);
        rl10.setOnClickListener(this);
        tixian = (Button) findViewById(R.id.tixian);
        tixian.setOnClickListener(this);
        store = (TextView) findViewById(R.id.store);
        driver = (TextView) findViewById(R.id.driver);
        yingxiao = (TextView) findViewById(R.id.yingxiao);
        yinjin = (TextView) findViewById(R.id.yinjin);
        all = (TextView) findViewById(R.id.all);
        today = (TextView) findViewById(R.id.today);
        month = (TextView) findViewById(R.id.month);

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
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl6.setOnClickListener(this);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl7.setOnClickListener(this);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl8.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.share_back);
        // The shared title bar is reused: back icon, a "账单" (bill) action on the right and the
        // "总收入" title.
        iv_back.setImageResource(R.mipmap.back3);
        right = (RelativeLayout) findViewById(R.id.right);
        right.setOnClickListener(this);
        share_right = (TextView) findViewById(R.id.share_right);
        share_right.setVisibility(View.VISIBLE);
        share_right.setTextColor(share_right.getResources().getColor(R.color.press));
        share_right.setText("账单");
        share_text = (TextView) findViewById(R.id.share_text);
        share_text.setText("总收入");
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        // The balance shown here is the same text onClick parses to decide whether withdrawal may
        // proceed.
        tv_tixian.setText(purse);
    }

    @Override
    public void onClick(View v) {
        // Each row rl1 to rl10 opens IncomeType with its own id string as "type" plus the balance;
        // right opens AllAccount and back closes this screen.
        switch (v.getId()) {
            case R.id.right:
                Intent right = new Intent(this, AllAccount.class);
                startActivity(right);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rl1:
                Intent rl1 = new Intent(this, IncomeType.class);
                rl1.putExtra("type", "rl1");
                rl1.putExtra("purse", purse);
                startActivity(rl1);
                break;
            case R.id.rl2:
                Intent rl2 = new Intent(this, IncomeType.class);
                rl2.putExtra("type", "rl2");
                rl2.putExtra("purse", purse);
                startActivity(rl2);
                break;
            case R.id.rl3:
                Intent rl3 = new Intent(this, IncomeType.class);
                rl3.putExtra("type", "rl3");
                rl3.putExtra("purse", purse);
                startActivity(rl3);
                break;
            case R.id.rl4:
                Intent rl4 = new Intent(this, IncomeType.class);
                rl4.putExtra("type", "rl4");
                rl4.putExtra("purse", purse);
                startActivity(rl4);
                break;
            case R.id.rl5:
                Intent rl5 = new Intent(this, IncomeType.class);
                rl5.putExtra("type", "rl5");
                rl5.putExtra("purse", purse);
                startActivity(rl5);
                break;
            case R.id.rl6:
                Intent rl6 = new Intent(this, IncomeType.class);
                rl6.putExtra("type", "rl6");
                rl6.putExtra("purse", purse);
                startActivity(rl6);
                break;
            case R.id.tixian:
                // The flag is set to "1" only by the Alipay binding flow below; any other stored
                // value shows the bind dialog instead of withdrawing.
                if (Preference.instance(this).getAlipay().equals("1")) {
                    // The displayed balance must parse as a float above 0.1: "12.30" opens
                    // TixianActivity, while "0.05" or "0.1" only shows the insufficient-balance
                    // toast.
                    if (Float.parseFloat(tv_tixian.getText().toString()) > 0.1) {
                        Intent tixina = new Intent(this, TixianActivity.class);
                        startActivity(tixina);
                    } else {
                        showToast("您的余额不足0.1元，无法体现！");
                    }

                } else {
                    Dialog();
                }
                break;
            case R.id.rl7:
                Intent rl7 = new Intent(this, IncomeType.class);
                rl7.putExtra("type", "rl7");
                rl7.putExtra("purse", purse);
                startActivity(rl7);
                break;
            case R.id.rl8:
                Intent rl8 = new Intent(this, IncomeType.class);
                rl8.putExtra("type", "rl8");
                rl8.putExtra("purse", purse);
                startActivity(rl8);
                break;
            case R.id.rl9:
                Intent rl9 = new Intent(this, IncomeType.class);
                rl9.putExtra("type", "rl9");
                rl9.putExtra("purse", purse);
                startActivity(rl9);
                break;
            case R.id.rl10:
                Intent rl10 = new Intent(this, IncomeType.class);
                rl10.putExtra("type", "rl10");
                rl10.putExtra("purse", purse);
                startActivity(rl10);
                break;
        }
    }

    /**
     * Bind prompt with three buttons: "暂不" (not now) and the unlabeled delete button only dismiss,
     * while "去绑定" (go bind) dismisses and then starts alipayLogin.
     */
    private void Dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("您还未绑定您的支付宝，去绑定~");
        builder.setPositiveButton("暂不",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("去绑定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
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

    private void alipayLogin() {
        // The first call sends an empty auth code and open id; on code "0" the returned obj info
        // string is handed to authAlipay as the SDK's authorization request.
        HttpUtil.alipaylogin(this, "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "支付宝授权信息 =" + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    authAlipay(root.getObjBean().getInfo());
                }
            }
        });
    }

    /**
     * authV2 is called on a new thread because it blocks until the user finishes the SDK flow; the
     * result is passed back instead of being handled here.
     */
    private void authAlipay(final String info) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(PurseIncome.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(info, true);
                // The result map travels as msg.obj tagged SDK_AUTH_FLAG, so handleMessage can
                // cast and read it on the thread that owns mHandler.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created during activity construction on the main thread, so this Handler is bound to the
     * main looper and handleMessage runs where toasts and dialogs can be shown.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The second call sends the auth code and open id; success "0" stores the
                        // "1" flag that onClick checks, so the next withdrawal tap goes to
                        // TixianActivity, and any other code shows the server message in a dialog.
                        HttpUtil.alipaylogin(PurseIncome.this, authResult.getAuthCode(), authResult.getAlipayOpenId(), new HttpUtil.KWiListener() {
                            @Override
                            public void onResult(int ret, Object msg) {
                                gson = new Gson();
                                jsonString = msg.toString();
                                Log.d("tag", "支付宝授权信息2 =" + jsonString);
                                root = gson.fromJson(jsonString, Root.class);
                                result = root.getResult().getResultCode();
                                if (result.equals("0")) {
                                    showToast("绑定支付宝成功");
                                    Preference.instance(PurseIncome.this).saveAlipay("1");
                                } else {
                                    showDialog(root.getResult().getResultMessage());
                                }
                            }
                        });
                        // Logged as soon as the request is sent, before the server has answered.
                        Log.d("tag", "授权成功result：" + authResult.getResult());
                    } else {
                        // 其他状态值则为授权失败
                        Log.d("tag", "授权失败：" + authResult.getAuthCode());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * On completion the received field names are printed; for WEIXIN only, it requests the user's
     * profile with um as the callback, and other platforms stop here.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int cation, Map<String, String> data) {
            Log.d("tag", "cation =" + cation);
            // 只输出字段名，不输出令牌
            System.out.print("授权成功" + data.keySet().toString());
            if (platform == SHARE_MEDIA.WEIXIN) {
                mShareAPI.getPlatformInfo(PurseIncome.this, SHARE_MEDIA.WEIXIN, um);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            // Errors and cancellation only show a short toast; no state is changed.
            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            ToastUtil.show("cancle");
        }
    };
    /**
     * Maps the SDK's profile keys onto UserInfo, renaming screen_name to nickname and
     * profile_image_url to headimgurl, then posts all twelve fields to wxlogin.
     */
    UMAuthListener um = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int cation, Map<String, String> data) {
            // 只输出字段名，不输出令牌
            Log.d("tag", "data" + data.keySet());
            Log.d("tag", "userinfo" + data.get("unionid"));
            userInfo = new UserInfo();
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
            HttpUtil.wxlogin(PurseIncome.this, userInfo.getUnionid(), userInfo.getProvince(), userInfo.getGender(),
                    userInfo.getExpires_in(), userInfo.getNickname(), userInfo.getOpenid(),
                    userInfo.getRefresh_token(), userInfo.getLanguage(), userInfo.getHeadimgurl(), userInfo.getAccess_token(),
                    userInfo.getCountry(), userInfo.getCity(), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            Log.d("tag", "msg = " + msg.toString());
                            Gson gson = new Gson();
                            String jsonString = msg.toString();
                            // The response replaces userInfo with the parsed server reply, so
                            // after this point it holds the result rather than the profile sent.
                            userInfo = gson.fromJson(jsonString, UserInfo.class);
                            Log.d("tag", "userinfo" + userInfo.getResult().getResultMessage());
                            result = userInfo.getResult().getResultCode();
                            Log.d("tag", "result" + result.toString());
                            // Code "0" stores the WeChat flag "1"; any other code toasts the
                            // server's message.
                            if (result.equals("0")) {
                                ToastUtil.show("绑定成功");
                                Preference.instance(PurseIncome.this).saveWechat("1");
                            } else {
                                ToastUtil.show(userInfo.getResult().getResultMessage());
                            }

                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            // As in umAuthListener, failure and cancellation only toast.
            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            ToastUtil.show("cancle");
        }
    };
}
