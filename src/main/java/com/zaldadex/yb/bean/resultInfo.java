/*
 * Holds the status part of a response. Only code and message have setters; out_trade_no,
 * request_args and the Alipay reply can only be read, and are filled by parsing.
 */
package com.zaldadex.yb.bean;

/**
 * 接口返回的 "result"：resultCode 为 "0" 表示成功，resultMessage 是提示文字；
 * 下单、预支付时还带回请求参数和商户订单号。
 * 支付宝支付成功后返回的 result json 也用它解析（alipay_trade_app_pay_response）。
 */
public class resultInfo {
    /**
     * resultCode is a string, so callers compare it with equals("0"). If the JSON has no code, the
     * field is null, and calling equals on it throws.
     */
    private String resultCode;
    private String resultMessage;
    private String out_trade_no;
    private Request_args request_args;
    /**
     * Filled only when the JSON has this key, as in Alipay's result json; ordinary app responses
     * leave it null.
     */
    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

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

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public Request_args getRequest_args() {
        return request_args;
    }

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    /**
     * 支付宝 app 支付的应答，trade_no 是支付宝交易号
     */
    public static class AlipayTradeAppPayResponse {
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}
