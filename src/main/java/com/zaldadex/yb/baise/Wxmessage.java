/*
 * Mutable holder for text fields that are filled one setter at a time. The class has no getters,
 * so toString, which prints every field by name, is the only way it exposes what was set. instance
 * returns a fresh empty object on each call and does not read the Context it is given.
 */
package com.zaldadex.yb.baise;

import android.content.Context;

/**
 * 微信统一下单返回的 xml 里的字段，由 BasePayActivity.parse 逐个填入
 */
public class Wxmessage {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String notify_url;
    private String out_trade_no;
    private String spbill_create_ip;
    private String total_fee;
    private String trade_type;
    private String timestamp;
    private String sign;
    private String prepayId;

    /**
     * 每遇到一个 <xml> 就取一条新的消息
     */
    public static Wxmessage instance(Context context) {
        // A new object on each call, so values from one message never carry over into the next.
        return new Wxmessage();
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, because string concatenation turns a null reference
        // into "null".
        return "Wxmessage{"
                + "appid=" + appid
                + ", mch_id=" + mch_id
                + ", nonce_str=" + nonce_str
                + ", notify_url=" + notify_url
                + ", out_trade_no=" + out_trade_no
                + ", spbill_create_ip=" + spbill_create_ip
                + ", total_fee=" + total_fee
                + ", trade_type=" + trade_type
                + ", timestamp=" + timestamp
                + ", sign=" + sign
                + ", prepayId=" + prepayId
                + "}";
    }
}
