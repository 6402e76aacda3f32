// Stand-in for the Hyphenate (Easemob) chat SDK: chat accounts kept in memory, so that sign-up
// and login run; no chat server, groups or conversations. Callbacks run on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final GroupManager groupManager = new GroupManager();
    private final ChatManager chatManager = new ChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(203, "user already exists");
        }
        accounts.put(username, password);
    }

    /**
     * Accounts live only in this in-memory map, so a login succeeds only for a name made by
     * createAccount in the same process. The real SDK checks the account against its chat server.
     */
    public synchronized void login(String username, String password, final EMCallBack callback) {
        final String stored = accounts.get(username);
        final boolean matches = stored != null && stored.equals(password);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (matches) {
                    callback.onSuccess();
                } else if (stored == null) {
                    callback.onError(204, "user not found");
                } else {
                    callback.onError(202, "invalid password");
                }
            }
        });
    }

    /**
     * unbindToken is ignored and logout always reports success, because no server session exists;
     * the real SDK signs out with its server.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }

    public static class ChatManager {
        public void loadAllConversations() {
        }
    }
}
