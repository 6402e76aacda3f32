/*
 * A process-wide singleton that holds the chat user's name in memory. A nested manager, created on
 * first request and then reused, holds the nickname and avatar. getInstance is synchronized, so
 * concurrent first calls get the same instance.
 */
package com.zaldadex.yb.huanxin;

import android.content.Context;

/**
 * 环信帮助类：保存当前用户的名字、昵称和头像（只在内存中）
 */
public class DemoHelper {

    private static DemoHelper instance;
    private Context appContext;
    private String username;
    private UserProfileManager userProManager;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    /**
     * The first call creates the manager. Later calls return that same object, so a nick or avatar
     * set through it is still there on the next call.
     */
    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public static class UserProfileManager {
        private String nick;
        private String avatar;

        public void setCurrentUserNick(String nick) {
            this.nick = nick;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
