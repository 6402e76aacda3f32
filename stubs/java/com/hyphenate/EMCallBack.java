// Stand-in for the Hyphenate (Easemob) chat SDK: the result callback of login and logout.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
