/*
 * Signs a user in, either by phone and password or by WeChat authorization, and then opens
 * MainActivity. onCreate builds the views, fetches a key and secret when none is stored, and wires
 * the WeChat button. A password login goes to the server first, then either straight to login() or
 * through register(), index() and then login(). login() signs in to the chat server and, on
 * success, copies profile fields from the latest server reply into Preference. The callbacks share
 * the fields phone, userInfo and result, so each step reads whatever an earlier reply or click
 * stored there.
 */
package com.zaldadex.yb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldadex.yb.bean.Test;
import com.zaldadex.yb.bean.Token;
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.huanxin.DemoHelper;
import com.zaldadex.yb.protocol.hideActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UmengEventUtil;

import java.util.Map;
import java.util.Set;

/**
 * Holds the views plus the state passed between asynchronous callbacks; each server reply
 * overwrites userInfo and result, and each click overwrites phone and password.
 */
public class LoginAcitvity extends AppCompatActivity implements View.OnClickListener {
    private TextView register;
    private EditText tv_phone, tv_password;
    /**
     * phone and password are re-read from the text fields at the start of every click; phone
     * doubles as the chat account name in register() and login(); result holds the resultCode
     * string of the latest parsed reply.
     */
    private String phone, password, result;
    /**
     * Replaced by each parsed server reply (WeChat login, password login, index); login() reads
     * getObj() from whichever reply arrived last, so that reply must carry a non-null obj.
     */
    private UserInfo userInfo;
    private TextView tv_agreement;
    private Button login;
    /**
     * Flipped on every tap of ll_seek; true means the password is masked and the closed-eye icon
     * is shown, so the first tap masks it.
     */
    private boolean isSeek = false;
    private LinearLayout ll_seek;
    private ImageView eye_img;
    private TextView forgetPassword;
    /**
     * Parsed form of the key-and-secret reply in getKey(); key and secret below are taken from its
     * obj.
     */
    private Token token;
    private String key;
    private Test test;
    private TextView weChat;

    private IWXAPI api;

    private Context context;

    //极光推送设别号设置别名
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * Kept alongside key after getKey() parses it, and saved to Preference in the same callback.
     */
    private String secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview() and the findViewById calls below, which would
        // otherwise return null.
        setContentView(R.layout.activity_login);

        // Assigned before the WeChat click listener can run and before onActivityResult forwards
        // results to it.
        mShareAPI = UMShareAPI.get(this);
        initview();
        // Requests a key and secret only when Preference holds no key yet, so the request normally
        // happens once per install.
        getKey();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weChat = (TextView) findViewById(R.id.weChat);
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                // Starts the first of two WeChat steps; the outcome reaches umAuthListener after
                // onActivityResult hands the result back to mShareAPI.
                mShareAPI.doOauthVerify(LoginAcitvity.this, platform, umAuthListener);
            }
        });
    }

    //微信回调
    UMAuthListener umAuthListener = new UMAuthListener() {
        // On successful authorization, asks for the WeChat profile through listener um;
        // completions for any other platform are ignored.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            Log.d("tag", "cation =" + action);
            System.out.print("授权成功" + data.keySet().toString());
            if (share_media==SHARE_MEDIA.WEIXIN){
                mShareAPI.getPlatformInfo(LoginAcitvity.this, SHARE_MEDIA.WEIXIN,um);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization errors and cancellations only show a short toast and leave the screen
            // open.
            ToastUtil.show("error");
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.show("cancle");
        }
    };


    //微信登录
    UMAuthListener um = new UMAuthListener() {
        // Second WeChat step: copies the returned profile map into a fresh UserInfo, mapping
        // screen_name to nickname and profile_image_url to headimgurl; keys missing from the map
        // become null fields.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            //这个data保存了微信所返回的参数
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

            // Sends every profile field to the server; on resultCode "0" this path goes to
            // MainActivity directly, without the chat login or the Preference writes done in
            // login().
            HttpUtil.wxlogin(LoginAcitvity.this, userInfo.getUnionid(), userInfo.getProvince(), userInfo.getGender(), userInfo.getExpires_in(), userInfo.getNickname(),
                    userInfo.getOpenid(), userInfo.getRefresh_token(), userInfo.getLanguage(), userInfo.getHeadimgurl(), userInfo.getAccess_token(), userInfo.getCountry(),
                    userInfo.getCity(), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int i, Object msg) {
                            Log.d("tag", "msg = " + msg.toString());
                            Gson gson = new Gson();
                            String jsonString = msg.toString();
                            // The reply replaces the UserInfo built above, so from here userInfo
                            // reflects the server's view of the user.
                            userInfo = gson.fromJson(jsonString, UserInfo.class);
                            Log.d("tag", "userinfo" + userInfo.getResult().getResultMessage());
                            result = userInfo.getResult().getResultCode();
                            Log.d("tag", "result" + result.toString());
                            if (result.equals("0")) {
                                Intent intent = new Intent(LoginAcitvity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.show(userInfo.getResult().getResultMessage());
                            }

                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.show("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.show("cancle");
        }
    };

    /**
     * Fetches the key and secret only when none is stored; the reply is parsed as a Token and both
     * values are saved to Preference.
     */
    private void getKey() {
        if (TextUtils.isEmpty(Preference.instance(this).getKey())) {
            HttpUtil.getKeyAndSecret(new HttpUtil.KWiListener() {
                @Override
                public void onResult(int i, Object msg) {
                        Gson gson = new Gson();
                        String jsonString = msg.toString();
                        Log.d("tag", "welcome = " + jsonString.length());
                        token = gson.fromJson(jsonString, Token.class);
                        key = String.valueOf(token.getObj().getKey());
                        secret = token.getObj().getSecret();
                        Preference.instance(context).saveKey(key);
                        Preference.instance(context).saveSecret(secret);
                    // FIRST_IN is set to true only on the run that actually fetched and stored a
                    // key.
                    Preference.instance(LoginAcitvity.this).putBoolean("FIRST_IN", true);
                }
            });
        }
    }

    /**
     * 微信登录使用
     */
    UMShareAPI mShareAPI;

    /**
     * Forwarding to mShareAPI is needed for the WeChat authorization callbacks to fire;
     * separately, request 200 returning result 300 closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            if (resultCode == 300)
                finish();
        }

    }

    /**
     * Looks up every view and registers this activity as the click handler; the phone and password
     * fields are prefilled with values that login() saved on an earlier success.
     */
    private void initview() {
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_phone.setText(Preference.instance(this).getUserAccount().toString());
        tv_password = (EditText) findViewById(R.id.tv_password);
        tv_password.setText(Preference.instance(this).getPassword().toString());
        login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(this);
        register = (TextView) findViewById(R.id.tv_register);
        register.setOnClickListener(this);
        forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
        forgetPassword.setOnClickListener(this);
        ll_seek = (LinearLayout) findViewById(R.id.ll_seek);
        ll_seek.setOnClickListener(this);
        eye_img = (ImageView) findViewById(R.id.eye_img);
    }

    /**
     * Both fields are read and trimmed before the switch, so every branch (including register and
     * forgot-password) refreshes phone and password.
     */
    @Override
    public void onClick(View v) {
        phone = tv_phone.getText().toString().trim();
        password = tv_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                // The empty-phone check comes first; with both fields empty only the phone toast
                // is shown.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("手机号码不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("密码不能为空");
                } else {
                    // Reply handling: resultCode "0" with register_type "app" calls login(); "0"
                    // with another register_type calls register() to create the chat account
                    // first; "0" without obj shows the server message; a non-zero code whose
                    // message matches the already-logged-in text still calls login(); anything
                    // else shows the message.
                    HttpUtil.postLogin(LoginAcitvity.this, phone, password, new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int i, Object msg) {
                            Log.d("tag", "登录： " + msg.toString());
                            Gson gson = new Gson();
                            String jsonString = msg.toString();
                            userInfo = gson.fromJson(jsonString, UserInfo.class);
                            result = userInfo.getResult().getResultCode();
                            if (result.equals("0")) {
                                if (userInfo.getObj() != null) {
                                    if (userInfo.getObj().getRegister_type().equals("app")) {
                                        login();
                                    } else {
                                        register();
                                    }
                                } else {
                                    ToastUtil.show(userInfo.getResult().getResultMessage());
                                }
                            } else if (userInfo.getResult().getResultMessage().equals("您已经登录了")) {
                                login();
                            } else {
                                ToastUtil.show(userInfo.getResult().getResultMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.ll_seek:
                // Example: starting from false, the first tap sets true and masks the text; the
                // second sets false and shows it plainly.
                isSeek = !isSeek;
                if (isSeek) {
                    //隐藏密码显示
                    eye_img.setImageResource(R.mipmap.eye_close);
                    tv_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //显示密码
                    eye_img.setImageResource(R.mipmap.eye_open);
                    tv_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_register:
                Intent register = new Intent(this, RegisterActivity.class);
                startActivity(register);
                // Finishing here means the back button from the register and forgot-password
                // screens will not return to this login screen.
                finish();
                break;
            case R.id.tv_forgetPassword:
                Intent forgetPassword = new Intent(this, GetPasswordActivity.class);
                startActivity(forgetPassword);
                finish();
                break;
            case R.id.tv_agreement://点击注册协议
                // The agreement screen is opened without finish(), so back returns here with the
                // fields intact.
                Intent tv_agreement = new Intent(LoginAcitvity.this, hideActivity.class);
                startActivity(tv_agreement);
                break;

        }
    }

    /**
     * 注册用户
     */
    private void register() {
        // Creates the chat account for phone on a background thread and reports back on the UI
        // thread, where the dialog and toasts must be touched; success continues with index() and
        // then login().
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.shaodeng));
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(phone, "CHAT_ACCOUNT_PASSWORD");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Dismissing is skipped once the activity is finishing, since its
                            // window may already be gone; index() is still called.
                            if (!LoginAcitvity.this.isFinishing())
                                pd.dismiss();
                            index();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!LoginAcitvity.this.isFinishing())
                                pd.dismiss();
                            // Any code not listed below falls through to the generic
                            // registration-failed toast.
                            int errorCode = e.getErrorCode();
                            // 环信错误码：2 网络异常，203 用户已存在，202 无权限，205 用户名非法
                            if (errorCode == 2) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 203) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_already_exists),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 202) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registration_failed_without_permission),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 205) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registration_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Repeats the server request after registration; resultCode "0" leads to login(), and any
     * other code shows a fixed wrong-credentials toast.
     */
    private void index() {
        HttpUtil.index(LoginAcitvity.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int i, Object msg) {
                Log.d("tag", "登录后的请求： " + msg.toString());
                Gson gson = new Gson();
                String jsonString = msg.toString();
                userInfo = gson.fromJson(jsonString, UserInfo.class);
                result = userInfo.getResult().getResultCode();
                if (result.equals("0")) {
                    login();
                } else {
                    ToastUtil.show("用户名或密码错误");
                }
            }
        });
    }

    /**
     * 登录用户
     */
    private void login() {
        // Signs in to the chat server with phone as the account name and the same fixed password
        // that register() uses; everything the app stores about the session is written only after
        // this succeeds.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在登录...");
        pd.show();
        EMClient.getInstance().login(phone, "CHAT_ACCOUNT_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                if (!LoginAcitvity.this.isFinishing())
                    pd.dismiss();
                // 加载群
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载对话列表
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");

                // Account and password are stored untrimmed from the text fields, which initview()
                // uses to prefill the form next time.
                Preference.instance(LoginAcitvity.this).saveUserAccount(tv_phone.getText().toString());
                Preference.instance(LoginAcitvity.this).saveWechat(userInfo.getObj().getIs_wx());
                Preference.instance(LoginAcitvity.this).saveAlipay(userInfo.getObj().getIs_ali());
                Preference.instance(LoginAcitvity.this).savePassword(tv_password.getText().toString());
                Preference.instance(LoginAcitvity.this).saveUserImg(userInfo.getObj().getHeadimg());
                Preference.instance(LoginAcitvity.this).saveUserName(userInfo.getObj().getName());
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserNick(userInfo.getObj().getName());
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userInfo.getObj().getHeadimg());
                DemoHelper.getInstance().setCurrentUserName(tv_phone.getText().toString());
                // The login type is written only when none is stored, so an existing value is
                // kept.
                if (TextUtils.isEmpty(Preference.instance(LoginAcitvity.this).getLoginType())) {
                    Preference.instance(LoginAcitvity.this).saveLoginType("login");
                }
                Preference.instance(LoginAcitvity.this).saveQrcode(userInfo.getObj().getUrl());
                Log.d("tag", " qrcode =" + Preference.instance(LoginAcitvity.this).getQrcode());

                // The user id and push alias are set only when no id is stored yet; saveUserId
                // must run first because setAlias() builds the alias from the stored id.
                if (TextUtils.isEmpty(Preference.instance(LoginAcitvity.this).getUserId())) {
                    Preference.instance(LoginAcitvity.this).saveUserId(String.valueOf(userInfo.getObj().getId()));
                    setAlias();
                }

                Preference.instance(LoginAcitvity.this).saveReadType("1");

                UmengEventUtil.toLoginClick(LoginAcitvity.this, Preference.instance(LoginAcitvity.this).getUserAccount());
                MobclickAgent.onProfileSignIn(Preference.instance(LoginAcitvity.this).getUserAccount());
                Log.d("tag", "登录");
                // Finishing after starting MainActivity drops this screen from the back stack.
                Intent intent = new Intent(LoginAcitvity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("main", "登录聊天服务器失败！");
                Log.d("main", "code=" + code + "message" + message.toString());
                LoginAcitvity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pd.dismiss();
                        if (code == 200) {
                            ToastUtil.show("登录失败，用户已在其他设备上登录");
                        } else {
                            ToastUtil.show("登录失败：" + message);
                        }
                    }
                });
            }
        });
    }

    //为极光推送设置别名
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Handles the push alias result: 0 only logs, 6002 (timeout) schedules a retry through
        // mHandler after 1000 * 60 = 60000 ms with the same alias, and any other code is only
        // logged, so no retry happens.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.d("tag", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("tag", logs);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("tag", logs);
            }

        }

    };

    /**
     * Each MSG_SET_ALIAS message carries the alias string in obj and sets it with no tags; the
     * result returns to mAliasCallback, which can post another message, so timeouts keep retrying
     * once a minute.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("tag", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("tag", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Example: a stored user id "42" yields alias "user_42"; sending it through mHandler puts the
     * push call into the same path that the timeout retries use.
     */
    private void setAlias() {
        // 调用 Handler 来异步设置别名
        String alias = "user_" + Preference.instance(this).getUserId();
        Log.d("tag", "alias = " + alias);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking are paired with onPause so the analytics library can measure
        // the time spent on this screen.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
