package com.zaldadex.yb.bean;

/**
 * 接口返回的 "result"：resultCode 为 "0" 表示成功，resultMessage 是提示文字
 */
public class resultInfo {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
