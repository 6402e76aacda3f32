/*
 * Callback that receives an untyped response plus the requestCode of the request it answers.
 */
package com.zaldadex.yb.bean;

public interface ResponseCallBack {
    void handleResponse(Object response, int requestCode);

}
