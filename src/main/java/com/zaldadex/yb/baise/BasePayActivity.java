/*
 * Activity base class for WeChat payment. When the activity is constructed it creates an IWXAPI;
 * onCreate registers the app id on it and prepares an empty PayReq. Callers can attach a
 * PayCallback, which reports success or error together with a request code. Two XML helpers handle
 * server replies: parsexml returns the text of the first signstr element, and parse copies the
 * fields of an <xml> block into a Wxmessage held in the river field.
 */
package com.zaldadex.yb.baise;

import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BasePayActivity extends BaseActivity {

    //商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private Wxmessage river = null;
    /**
     * Field initialiser, so it runs before onCreate; onCreate must register the app id on it
     * before it is used for a payment.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(BasePayActivity.this, null);
    PayReq req;
    PayCallback payCallback;

    public String getSignType() {
        // Returns a fixed literal that includes its own double quotes around RSA.
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req = new PayReq();
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
    }



    /**
     * True only when WeChat is installed and isWXAppSupportAPI also reports that the installed
     * version supports the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    Map<String, String> resultunifiedorder;



    /**
     * Both methods receive the requestCode, so one callback can tell several payment calls apart.
     */
    public static interface PayCallback {
        void success(int requestCode);
        void error(int requestCode);
    }


    /**
     * Walks the pull events and returns the text of the first start tag named signstr, compared
     * case-insensitively. For example, "<r><signstr>abc</signstr></r>" yields "abc".
     */
    public String parsexml(String xmlStr) {
        L.e("parsexml:", xmlStr);
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(new StringReader(xmlStr));

            // 触发第一个事件
            int evtType = xmlParser.getEventType();
            String sign_str = "";

            while (evtType != XmlPullParser.END_DOCUMENT) {

                switch (evtType) {


                    case XmlPullParser.START_TAG: {
                        if (xmlParser.getName().equalsIgnoreCase("signstr")) {
                            sign_str = xmlParser.nextText();
                            // Returning here means any later signstr elements are never read.
                            return sign_str;
                        }
                        break;
                    }

                }

                // 如果xml没有结束，则导航到下一个节点
                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Reached both when no signstr tag exists and after a parse or read error, so callers get
        // "" in either case.
        return "";
    }

    /**
     * Returns nothing; the parsed values stay in river for the rest of the activity to use.
     */
    public void parse(String xmlStr) {
        L.e("parsexml:", xmlStr);
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(new StringReader(xmlStr));

            // 触发第一个事件
            int evtType = xmlParser.getEventType();

            while (evtType != XmlPullParser.END_DOCUMENT) {

                switch (evtType) {

                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }

                    case XmlPullParser.START_TAG: {
                        String tag = xmlParser.getName();
                        if (tag.equalsIgnoreCase("xml")) {

                            // Child tags that come before an <xml> start tag are skipped, because
                            // river is still null at that point.
                            river = Wxmessage.instance(context);

                        } else if (river != null) {
                            // Tag names are compared case-insensitively and unknown tags are
                            // ignored. time_start is stored through setTimestamp. nextText moves
                            // the parser past the element's end tag, so
                            // <xml><appid>x</appid></xml> calls setAppid("x").
                            if (tag.equalsIgnoreCase("appid")) {
                                river.setAppid(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("mch_id")) {
                                river.setMch_id(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("nonce_str")) {
                                river.setNonce_str(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("notify_url")) {
                                river.setNotify_url(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("out_trade_no")) {
                                river.setOut_trade_no(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("spbill_create_ip")) {
                                river.setSpbill_create_ip(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("total_fee")) {
                                river.setTotal_fee(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("trade_type")) {
                                river.setTrade_type(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("time_start")) {
                                river.setTimestamp(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("sign")) {
                                river.setSign(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("prepay_id")) {
                                river.setPrepayId(xmlParser.nextText());
                            }
                        }
                        // Logs after every start tag, including tags that were ignored.
                        Log.i("wxmsg", String.valueOf(river));
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        if (xmlParser.getName().equalsIgnoreCase("xml")
                                && river != null) {

                        }
                        break;
                    }
                }

                // 如果xml没有结束，则导航到下一个节点
                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are only printed, and river keeps any fields that were set before the
            // failure.
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
