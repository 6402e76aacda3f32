/*
 * Application class that sets up sharing, analytics, chat, push and startup timing when the
 * process starts, and holds process-wide static state: the application context, the instance, a
 * list of open activities and a cached UserInfo. attachBaseContext resets timing slot 1 first, and
 * the end of onCreate records the "ApplicationCreate" tag on that same slot. getInstance,
 * addActivity, removeActivity, killProcess and getKeyAndSecret all rely on fields that onCreate
 * assigns, so they must not be called before it has run. getKeyAndSecret reads the user from
 * shared preferences only while no user is cached, and setMember can replace that cache at any
 * time.
 */
package com.zaldadex.yb.apps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.huanxin.DemoHelper;
import com.zaldadex.yb.utils.time.TimeMonitorManager;

import java.util.ArrayList;

/**
 * Application
 */

public class Kw extends MultiDexApplication {

    /**
     * 上下文对象，用于初始化环信
     */
    public static Context applicationContext;
    private static Kw instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so slot 1 is reset before any of the SDK setup below; the tag
        // recorded at the end of onCreate goes to this same slot.
        TimeMonitorManager.getInstance().resetTimeMonitor(1);
    }

    /**
     * 登录成功后的手机信息
     */
    private static UserInfo userInfo;
    private static ArrayList<Activity> activities;

    /**
     * 分享分享面板的list
     */
    public static final SHARE_MEDIA[] DisplayList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this assignment and the one to instance below, the static getters return null.
        applicationContext = this;
        // The list exists only once onCreate has run, and addActivity and killProcess use it.
        // An activity leaves it again in onDestroy (removeActivity).
        activities = new ArrayList<>();
        // getKeyAndSecret reaches shared preferences through getInstance, so it depends on this
        // assignment.
        instance = this;
        UMShareAPI.get(this);
        UMConfigure.init(this, 1, "");
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setDebugMode(true);

        //友盟
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ和Qzone appid appkey

        DemoHelper.getInstance().init(applicationContext);

        JPushInterface.setDebugMode(true);//极光推送log开关，正式上线时关闭
        JPushInterface.init(this);//初始化极光推送
        // Recorded only after every SDK above has been initialised, on slot 1, which
        // attachBaseContext reset.
        TimeMonitorManager.getInstance().getTimeMonitor(1).recodingTimeTag("ApplicationCreate");

    }

    /**
     * 获得线程安全的唯一实例
     *
     * @return 系统Context
     */
    public static synchronized Kw getAllInstance() {
        // Normally returns the object that onCreate stored; a new Kw is built here only when none
        // has been stored yet.
        if (instance == null) {
            instance = new Kw();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes each registered non-null activity, then kills its own process by pid, so nothing
     * after this call is meant to run.
     */
    public static void killProcess() {
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Kw getInstance() {
        return instance;
    }


    /**
     * 获取本地存储用户key的
     *
     * @return 返回用户的存储基本信息
     */
    public static synchronized UserInfo getKeyAndSecret() {
        SharedPreferences sp;
        String value;
        // Preferences are read only while nothing is cached. If the stored "Member" string is
        // empty, userInfo stays null, and the next call reads the preferences again.
        if (userInfo == null) {
            sp = Kw.getInstance().getSharedPreferences(
                    Kw.getInstance().getString(R.string.kw_preferences), Context.MODE_PRIVATE);
            value = sp.getString("Member", "");
            if (!TextUtils.isEmpty(value))
                userInfo = new Gson().fromJson(value, UserInfo.class);
        }
        return userInfo;
    }


    /**
     * description : 设置全局 Member
     */
    public static synchronized void setMember(UserInfo member) {
        // Changes only the in-memory cache and writes nothing to preferences, so after a restart
        // getKeyAndSecret returns whatever is stored there instead.
        userInfo = member;
    }

}
