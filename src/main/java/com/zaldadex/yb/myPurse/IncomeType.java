/*
 * Shows one income category's totals and lets the user withdraw or bind Alipay. onCreate reads the
 * "type" and "purse" extras, builds the views, then maps type to a title and, for six types, a
 * server category whose first three list entries fill today, month and all. Withdrawal needs the
 * stored Alipay flag "1"; otherwise a dialog starts binding: a server call returns an auth string,
 * the Alipay SDK authorizes on a worker thread, mHandler gets the result on the main thread, and a
 * second call with the auth code stores the flag. Two Umeng listeners handle a WeChat login and
 * store a WeChat flag.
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

public class IncomeType extends BaseActivity {
    private RelativeLayout back, right;//返回按钮
    private TextView share_text;//标题
    private TextView share_right;//右键
    private ImageView iv_back;//返回图标
    private TextView tixian;
    private TextView today,month,all;
    private String type, purse;
    private List<ListBean> listBeen;
    private Gson gson;
    /**
     * gson, result, root and jsonString are reused by every server callback below; each response
     * overwrites them, so their values only describe the most recent response.
     */
    private String result;
    private Root root;
    private String jsonString;
    private Button submit;
    private InviteMessgeDao inviteMessgeDao;
    private UserInfo userInfo;
    /**
     * Put in the Message's what field by authAlipay so mHandler can tell the authorization result
     * apart from other messages.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private ObjBean obj;
    private IWXAPI api;
    /**
     * True from the moment binding starts until the flow ends in success or failure; onResume
     * checks it so returning from the Alipay authorization screen does not reopen the bind prompt.
     */
    private boolean alipayBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_type);
        type = getIntent().getStringExtra("type");
        purse = getIntent().getStringExtra("purse");
        // initview must run before settitle, because settitle writes to share_text and its
        // requests fill the total views that initview looks up.
        initview();
        settitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from an authorization screen. Except while
        // a binding is in progress, the prompt to bind Alipay keeps coming back until the Alipay flag
        // is stored as "1".
        if(!alipayBinding && !Preference.instance(this).getAlipay().equals("1"))
        {
            Dialog();
        }
    }

    /**
     * Loads totals for one server category; the listener expects a result code "0" and at least
     * three list entries, reading index 0 into today, 1 into month and 2 into all. Any other code
     * leaves the text views as they were.
     */
    private void getData(String type) {
        listBeen=new ArrayList<>();
        HttpUtil.typeincome(IncomeType.this, type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag", "收入类别 =" +jsonString);
                root=gson.fromJson(jsonString,Root.class);
                result= root.getResult().getResultCode();
                if(result.equals("0"))
                {
                    listBeen=root.getList();
                    today.setText(listBeen.get(0).getMoney_count());
                    month.setText(listBeen.get(1).getMoney_count());
                    all.setText(listBeen.get(2).getMoney_count());
                }
            }

        });
    }

    /**
     * Maps the "type" extra to a title and server category, e.g. "rl9" shows "中奖收入" and loads
     * category "1". rl2, rl4, rl6 and rl8 only set a title, so their totals keep the layout's
     * text; a type matching none of these changes nothing.
     */
    private void settitle() {
        if (type.equals("rl1")) {
            share_text.setText("开店收入");
            getData("4");
        } else if (type.equals("rl2")) {
            share_text.setText("顾问收入");
        } else if (type.equals("rl3")) {
            share_text.setText("驾校收入");
            getData("7");
        } else if (type.equals("rl4")) {
            share_text.setText("师傅收入");

        } else if (type.equals("rl5")) {
            share_text.setText("营销公司收入");
            getData("6");
        } else if (type.equals("rl6")) {
            share_text.setText("服务公司收入");
        } else if (type.equals("rl7")) {
            share_text.setText("引进公司收入");
            getData("5");
        } else if (type.equals("rl8")) {
            share_text.setText("品牌公司收入");
        } else if (type.equals("rl9")) {
            share_text.setText("中奖收入");
            getData("1");
        } else if (type.equals("rl10")) {
            share_text.setText("全额返收入");
            getData("3");
        }
    }

    private void initview() {
        mShareAPI=UMShareAPI.get(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        tixian= (TextView) findViewById(R.id.tixian);
        // The balance comes straight from the "purse" extra and is not refreshed anywhere else on
        // this screen.
        tixian.setText(purse);
        submit= (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        all= (TextView) findViewById(R.id.all);
        today= (TextView) findViewById(R.id.today);
        month= (TextView) findViewById(R.id.month);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        right = (RelativeLayout) findViewById(R.id.right);
        right.setOnClickListener(this);
        share_right = (TextView) findViewById(R.id.share_right);
        // The right-hand header view is turned into a "账单" button that opens AllAccount from
        // onClick.
        share_right.setVisibility(View.VISIBLE);
        share_right.setTextColor(share_right.getResources().getColor(R.color.press));
        share_right.setText("账单");
        share_text = (TextView) findViewById(R.id.share_text);

        iv_back = (ImageView) findViewById(R.id.share_back);
        iv_back.setImageResource(R.mipmap.back3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                Intent intent = new Intent(this, AllAccount.class);
                // The AllAccount "type" extra is derived from the title text settitle wrote, e.g.
                // "驾校收入" becomes "driver"; titles without a mapping, such as "顾问收入", start
                // AllAccount with no type extra.
                if("开店收入".equals(share_text.getText()))
                {
                    intent.putExtra("type", "store");
                }else if("驾校收入".equals(share_text.getText()))
                {
                    intent.putExtra("type","driver");
                }else if("营销公司收入".equals(share_text.getText()))
                {
                    intent.putExtra("type","yingxiao");
                }else if("引进公司收入".equals(share_text.getText()))
                {
                    intent.putExtra("type", "yinjin");
                }else if("中奖收入".equals(share_text.getText()))
                {
                    intent.putExtra("type", "zhongjiang");
                }else if("全额返收入".equals(share_text.getText()))
                {
                    intent.putExtra("type", "allback");
                }
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Withdrawal opens only when the stored Alipay flag equals "1"; any other value
                // shows the bind prompt instead.
                if (Preference.instance(this).getAlipay().equals("1"))
                {
                    Intent tixina=new Intent(IncomeType.this,TixianActivity.class);
                    startActivity(tixina);
                }else
                {
                    Dialog();
                }
                break;
        }
    }

    /**
     * Builds the bind prompt: "暂不" and the delete button only dismiss it, while "去绑定" dismisses it
     * and starts alipayLogin. Both onResume and the withdraw button show it.
     */
    private void Dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("您还未绑定您的支付宝，去绑定~");
        builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 登录的逻辑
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
     * Step one of binding. The flag is set before the request so a resume during the flow skips
     * the prompt; the request goes out with empty auth code and open id, and a "0" result supplies
     * the info string passed to authAlipay. Any other result clears the flag and ends the flow.
     */
    private void alipayLogin() {
        alipayBinding = true;
        HttpUtil.alipaylogin(IncomeType.this, "", "", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag", "支付宝授权信息 =" +jsonString);
                root=gson.fromJson(jsonString,Root.class);
                result= root.getResult().getResultCode();
                if(result.equals("0"))
                {
                    authAlipay(root.getObjBean().getInfo());
                }else
                {
                    alipayBinding = false;
                }
            }

        });
    }
    /**
     * authV2 blocks until the user finishes authorizing, so it runs on a new thread; its result
     * map is handed back through mHandler rather than touching views from that thread.
     */
    private void authAlipay(final String info) {

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(IncomeType.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(info, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread and may update the UI and start further requests.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 提交授权码绑定支付宝
                        HttpUtil.alipaylogin(IncomeType.this, (authResult.getAuthCode()), (authResult.getAlipayOpenId()), new HttpUtil.KWiListener() {
                            @Override
                            public void onResult(int ret, Object msg) {
                                gson=new Gson();
                                jsonString=msg.toString();
                                Log.d("tag", "支付宝授权信息2 =" +jsonString);
                                // Cleared as soon as the second response arrives, whatever its
                                // code, so a later resume can show the prompt again if binding
                                // failed.
                                alipayBinding = false;
                                root=gson.fromJson(jsonString,Root.class);
                                result= root.getResult().getResultCode();
                                if(result.equals("0"))
                                {
                                    showToast("绑定支付宝成功");
                                    // Storing "1" is what stops onResume from showing the prompt
                                    // and lets the withdraw button open TixianActivity.
                                    Preference.instance(IncomeType.this).saveAlipay("1");
                                }else
                                {
                                    // showDialog presents the server's message for a failed bind;
                                    // the stored flag stays unchanged.
                                    showDialog(root.getResult().getResultMessage());
                                }
                            }

                        });
                        Log.d("tag", "授权成功result："+ authResult.getResult());
                    } else {
                        // 其他状态值则为授权失败
                        Log.d("tag", "授权失败："+ authResult.getAuthCode());
                        // Status "9000" with a code other than "200" also lands here, e.g. "9000"
                        // with "202", and ends the flow without a server call.
                        alipayBinding = false;
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    UMShareAPI mShareAPI;
    /**
     * Authorization listener: on success it fetches the user's profile only when the platform is
     * WeChat, delivering it to um; errors and cancels just show a toast.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("tag","cation ="+action);
            System.out.print("授权成功" + data.keySet());
            if (platform == SHARE_MEDIA.WEIXIN) {
                // getPlatformInfo hands the profile map to um, whose onComplete turns it into a
                // login request.
                mShareAPI.getPlatformInfo(IncomeType.this, SHARE_MEDIA.WEIXIN, um);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.show("error");

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show("cancle");
        }


    };




    /**
     * Copies the WeChat profile map into a UserInfo, renaming keys where they differ
     * ("screen_name" to nickname, "profile_image_url" to head image URL), and sends it to wxlogin.
     */
    UMAuthListener um=new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {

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

            HttpUtil.wxlogin(IncomeType.this, userInfo.getUnionid(), userInfo.getProvince(), userInfo.getGender(), userInfo.getExpires_in(), userInfo.getNickname(), userInfo.getOpenid(), userInfo.getRefresh_token(), userInfo.getLanguage()
                    , userInfo.getHeadimgurl(), userInfo.getAccess_token(), userInfo.getCountry(), userInfo.getCity(), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            Log.d("tag", "msg = " + msg.toString());
                            Gson gson = new Gson();
                            String jsonString = msg.toString();
                            // The response replaces userInfo entirely, so the fields copied above
                            // are gone after this line; only its result part is read.
                            userInfo = gson.fromJson(jsonString, UserInfo.class);
                            Log.d("tag", "userinfo" + userInfo.getResult().getResultMessage());
                            result = userInfo.getResult().getResultCode();
                            Log.d("tag", "result" + result.toString());
                            if (result.equals("0")) {
                                ToastUtil.show("绑定成功");
                                // A "0" result stores the WeChat flag as "1"; otherwise the
                                // server's message is shown and nothing is stored.
                                Preference.instance(IncomeType.this).saveWechat("1");
                            } else {
                                ToastUtil.show(userInfo.getResult().getResultMessage());
                            }
                        }

                    });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // onError and onCancel here only show a toast; nothing is stored and no request is
            // made.
            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.show("cancle");
        }
    };

}
