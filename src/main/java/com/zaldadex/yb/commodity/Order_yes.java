/*
 * Runs the checkout screen for one order. It reads a cash price ("price") and a coin price
 * ("unionPrice") from the launching Intent, shows only the payment options those amounts allow,
 * and sends the chosen channel to HttpUtil.prepay when submit is pressed. Each server reply is
 * parsed with Gson into Root. A coin reply ends in a success dialog. An Alipay reply yields an
 * order string that PayTask runs on a worker thread, whose result comes back through mHandler. A
 * WeChat reply fills a PayReq for msgApi. The trade number and group-buy flag are saved to
 * Preference during prepay, and mHandler reads them back to choose between CanTuan and Payment.
 */
package com.zaldadex.yb.commodity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.baise.BasePayActivity;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.PayResult;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.bean.resultInfo;
import com.zaldadex.yb.homepage.GroupPurchase.CanTuan;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UmengEventUtil;
import com.zaldadex.yb.view.DialogUpdate;

import java.util.Map;

public class Order_yes extends BaseActivity implements BasePayActivity.PayCallback {
    private RelativeLayout back;
    private RelativeLayout weChat;
    private RelativeLayout zhifubao;
    private RelativeLayout yinlian;
    private RelativeLayout union;
    private RelativeLayout rl_union;
    private Button btn_yes;
    private TextView order_price;
    private TextView blance;
    private ImageView press1;
    private ImageView press2;
    private ImageView press3;
    private ImageView fenge5;
    private ImageView fenge6;
    private LinearLayout edu;
    private LinearLayout ll_union;
    private String price;
    private String unionPrice;
    private String id;
    private String money_type;
    private String group_id;
    private String type;
    private TextView union_coin;
    private Button submit;
    /**
     * Holds the selected channel. "0" means none is chosen yet; onClick sets it to "wx", "alipay"
     * or "coin", and the submit case branches on it.
     */
    private String pay_type="0";
    /**
     * jsonString, result, roots and obj are shared by every HttpUtil callback, and each reply
     * overwrites them.
     */
    private String jsonString;
    private String result;

    private Gson gson;
    private Root roots;
    private ObjBean obj;
    private ObjBean unionBean;
    private DialogUpdate dialogUpdate;
    private TextView hight;
    private TextView low;
    /**
     * One tenth of the cash price, set in onCreate; for example, price "50" gives 5.0.
     */
    private double lowprice;
    AlertDialog.Builder builder;

    /**
     * The "what" code of the message the Alipay thread posts to mHandler; SDK_CHECK_FLAG messages
     * only show their obj in a toast.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    private resultInfo resultInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_yes);
        setTitle("支付中心");
        money_type = getIntent().getStringExtra("money_type");
        group_id = getIntent().getStringExtra("group_id");
        type = getIntent().getStringExtra("type");
        price = getIntent().getStringExtra("price");
        unionPrice = getIntent().getStringExtra("unionPrice");
        Log.d("tag", "count3 ="+price);
        // Double.parseDouble needs "price" to be present and numeric, or it throws before the
        // layout is built.
        lowprice = Double.parseDouble(price)*0.1;
        initview();
    }
    /**
     * Created during field initialisation with this activity as context; req is filled only when a
     * WeChat prepay succeeds.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    PayReq req;
    private void initview() {
        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // The order id sent with every prepay call; because String.valueOf gets a String
        // reference, a missing extra is sent as the text "null".
        id= getIntent().getStringExtra("id");
        Log.d("tag", "id = "+id);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        union_coin = (TextView) findViewById(R.id.union_coin);
        blance = (TextView) findViewById(R.id.blance);
        ll_union = (LinearLayout) findViewById(R.id.ll_union);
        rl_union = (RelativeLayout) findViewById(R.id.rl_union);

        press1 = (ImageView) findViewById(R.id.press1);
        press2 = (ImageView) findViewById(R.id.press2);
        press3 = (ImageView) findViewById(R.id.press3);
        fenge5 = (ImageView) findViewById(R.id.fenge5);
        fenge6 = (ImageView) findViewById(R.id.fenge6);
        edu = (LinearLayout) findViewById(R.id.edu);
        union = (RelativeLayout) findViewById(R.id.union);
        union.setOnClickListener(this);
        weChat = (RelativeLayout) findViewById(R.id.weChat);
        weChat.setOnClickListener(this);
        yinlian = (RelativeLayout) findViewById(R.id.yinlian);
        yinlian.setOnClickListener(this);
        zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
        zhifubao.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        back.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

        order_price = (TextView) findViewById(R.id.order_price);
        hight = (TextView) findViewById(R.id.hight);
        low = (TextView) findViewById(R.id.low);

        // Picks one of three layouts. Price <= 0 is a coin-only order: the cash rows are hidden,
        // the coin check mark is shown, and the balance is fetched. Otherwise unionPrice <= 0 is
        // cash-only: the coin rows are hidden and no balance is fetched. Any other case shows both
        // amounts. For example, price "0" and unionPrice "20" shows "免单币：20" with just the coin
        // row. unionPrice is parsed only when price > 0.
        if (Double.parseDouble(price)<=0){
            order_price.setText("免单币："+unionPrice);
            union_coin.setText(unionPrice+"  免单币");
            edu.setVisibility(View.GONE);
            weChat.setVisibility(View.GONE);
            zhifubao.setVisibility(View.GONE);
            fenge5.setVisibility(View.GONE);
            fenge6.setVisibility(View.GONE);
            press3.setVisibility(View.VISIBLE);
            getBalance();
        }else if (Double.parseDouble(unionPrice)<=0){
            order_price.setText("人民币："+price);
            union.setVisibility(View.GONE);
            rl_union.setVisibility(View.GONE);
            ll_union.setVisibility(View.GONE);
        }else {
            order_price.setText("人民币："+price +"   免单币："+unionPrice);
            getBalance();
            union_coin.setText(unionPrice+"  免单币");

        }

    }


    /**
     * Fetches the user's coin balance through HttpUtil.Coin. Only result code "0" updates blance;
     * any other code leaves it unchanged. errorCode is not read.
     */
    private void getBalance() {
        HttpUtil.Coin(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int errorCode, Object data) {
                gson = new Gson();
                jsonString = (String) data.toString();
                Log.d("tag", "我的免单币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    unionBean = roots.getObjBean();
                    blance.setText(unionBean.getUnion_coin());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Sends the order's "type" extra as the shop argument, together with the channel name
            // that matches pay_type.
            case R.id.submit:
                if ("0".equals(pay_type)){
                    showDialog("请选择支付方式");
                }else if ("coin".equals(pay_type)){
                    union(type,"coin");
                }else if ("alipay".equals(pay_type)){
                    alipay(type,"alipay");
                }else if ("wx".equals(pay_type)){
                    WeChat(type,"wx");
                }
                break;
            // Opens Payment with no extras.
            case R.id.btn_yes:
                Intent btn_yes = new Intent(Order_yes.this, Payment.class);
                startActivity(btn_yes);
                break;
            // Choosing WeChat or Alipay marks that option and resets the other one to the empty
            // circle, so only one of the two shows as checked.
            case R.id.weChat:
                press1.setImageResource(R.mipmap.mis_default_check);
                press2.setImageResource(R.mipmap.oval_white);
                pay_type = "wx";
                break;
            case R.id.zhifubao:
                press2.setImageResource(R.mipmap.mis_default_check);
                press1.setImageResource(R.mipmap.oval_white);
                pay_type = "alipay";
                break;
            // Only shows a message; pay_type is left unchanged.
            case R.id.yinlian:
                showDialog("银联支付正在建设中！");
                break;
            // Coins can be selected only when the cash price is <= 0. For mixed orders this tap
            // does nothing, so those orders can be submitted only through wx or alipay.
            case R.id.union:
                if (Double.parseDouble(price) <= 0) {
                    pay_type = "coin";
                    press3.setVisibility(View.VISIBLE);
                    press3.setImageResource(R.mipmap.mis_default_check);
                }
                break;
        }
    }

    /**
     * Sends a prepay request for the "coin" channel. On result "0" it logs a coin-pay event with
     * the user's account and shows the success dialog straight from this reply, with no further
     * SDK step. Any other code shows the server's message as a toast.
     */
    private void union(String shop, String coin) {
        HttpUtil.prepay(this, shop, coin, String.valueOf(id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int errorCode, Object data) {
                gson = new Gson();
                jsonString = (String) data.toString();
                Log.d("tag", "免单币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    UmengEventUtil.coinPay(Order_yes.this,
                            Preference.instance(Order_yes.this).getUserAccount(),
                            "", "", "");
                    showDialog();
                }else {
                    showToast(roots.getResult().getResultMessage());
                }

            }
        });
    }

    /**
     * Both the positive and the delete button dismiss the dialog and finish the activity, so
     * closing the dialog either way leaves this screen.
     */
    private void showDialog() {
        DialogUpdate.Builder builder = new DialogUpdate.Builder(this);
        builder.setMessage("您用免单币兑换商品已成功！");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setDeleteButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
    /**
     * Prepays through the "alipay" channel. On result "0" it stores out_trade_no and the group-buy
     * state in Preference before starting the SDK, because mHandler reads them back after payment.
     * money_type must be non-null here.
     */
    private void alipay(String shop, String alipay) {
        Log.d("tag", "id 2 ====="+id);
        HttpUtil.prepay(this, shop, alipay, String.valueOf(id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int errorCode, Object data) {
                gson = new Gson();
                jsonString = (String) data.toString();
                Log.d("tag", "支付宝 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    Log.d("tag", "obj " + obj.toString());
                    Preference.instance(Order_yes.this)
                            .saveTradeNo(roots.getResult().getOut_trade_no());
                    // A "group_buy" order saves group "1" and its group_id; any other order clears
                    // both to "", so a stale flag from an earlier group buy cannot send this
                    // payment to CanTuan.
                    if (money_type.equals("group_buy")){
                        Preference.instance(Order_yes.this).saveGroup("1");
                        Preference.instance(Order_yes.this).saveGroup_id(group_id);
                    }else {
                        Preference.instance(Order_yes.this).saveGroup("");
                        Preference.instance(Order_yes.this).saveGroup_id("");
                    }

                    gettoAliapy(obj.getOrderinfo());
                }else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }
    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The
     * result map is posted to mHandler as SDK_PAY_FLAG so that the toasts and activity starts
     * happen on the handler's thread.
     */
    private void gettoAliapy(final String s) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Order_yes.this);
                Map<String, String> result = alipay.payV2(s, true);
                Log.d("tag", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built during instance initialisation on the main thread, so the no-argument Handler is bound
     * to the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the map returned by payV2; resultInfo is the JSON text that the
                    // success branch parses.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("tag", resultStatus+"  zhifubao");
                    Log.d("tag", "  resultInfo"+resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Uses the gson instance set in the alipay callback, which always runs
                        // before the payment thread starts.
                        resultInfos = gson.fromJson(resultInfo, resultInfo.class);
                        String outTradeNo = resultInfos.getAlipay_trade_app_pay_response().getTrade_no();
                        // Group flag "1" goes to CanTuan; otherwise a pay event is logged and
                        // Payment opens. Both routes pass pay_type "2" and the trade number saved
                        // at prepay as pay_id, then finish.
                        if (Preference.instance(Order_yes.this).getGroup().equals("1")){
                            Intent intent2 = new Intent(Order_yes.this, CanTuan.class);
                            intent2.putExtra("pay_type", "2");
                            intent2.putExtra("pay_id", Preference.instance(Order_yes.this).getTradeNo());
                            startActivity(intent2);
                        }else {
                            UmengEventUtil.alipayPay(Order_yes.this,
                                    Preference.instance(Order_yes.this).getUserAccount(),
                                    "", "", "");
                            Intent intent1 = new Intent(Order_yes.this, Payment.class);
                            intent1.putExtra("pay_type", "2");
                            intent1.putExtra("pay_id", Preference.instance(Order_yes.this).getTradeNo());
                            startActivity(intent1);
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败，"8000"代表支付结果确认中
                        // Status 8000 shows only the confirming toast, not the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            showToast("您没有安装支付宝,请先安装！");
                        } else {
                            showToast("支付失败！");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Does the same prepay and Preference bookkeeping as alipay but with the "wx" channel, then
     * hands the reply in obj to gettoWeChat.
     */
    private void WeChat(String shop,String wx) {
        HttpUtil.prepay(this, shop, wx, String.valueOf(id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int errorCode, Object data) {
                gson = new Gson();
                jsonString = (String) data.toString();
                Log.d("tag", "微信支付 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    Log.d("tag", "obj " + obj.toString());
                    Preference.instance(Order_yes.this)
                            .saveTradeNo(roots.getResult().getOut_trade_no());
                    if (money_type.equals("group_buy")){
                        Preference.instance(Order_yes.this).saveGroup("1");
                        Preference.instance(Order_yes.this).saveGroup_id(group_id);
                    }else {
                        Preference.instance(Order_yes.this).saveGroup("");
                        Preference.instance(Order_yes.this).saveGroup_id("");
                    }
                    gettoWeChat();
                }else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * Both PayCallback methods are empty, so results delivered through them do not affect this
     * screen.
     */
    @Override
    public void success(int toway) {

    }

    @Override
    public void error(int toway) {

    }

    /**
     * Copies the prepay fields from obj into req, with packageValue fixed to "Sign=WXPay",
     * registers msgApi again and sends the request. The install check runs after sendReq, so the
     * request is sent even when WeChat is missing, and the install prompt appears afterwards.
     */
    private void gettoWeChat() {
        if (obj != null) {
            req.appId = obj.getAppid();
            req.partnerId = obj.getPartnerid();
            req.prepayId = obj.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = obj.getNoncestr();
            req.timeStamp = obj.getTimestamp();
            req.sign = obj.getSign();
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        }else {
            showToast("订单信息不对！");
        }
        if (!isWXAppInstalledAndSupported()) {
            showToast("请您先安装微信");
        }
    }
    /**
     * True only when WeChat is installed and also reports support for the SDK's API.
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

}
