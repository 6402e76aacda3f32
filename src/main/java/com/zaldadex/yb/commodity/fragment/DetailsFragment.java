/*
 * Shows one product's detail screen and runs the purchase flow that starts from it. onCreateView
 * reads goods_id, money_type and type from the hosting activity's intent. When money_type is
 * "group_buy" it wires the group-buy views through cantuan and fills them with getGroup; otherwise
 * geData loads the regular detail. Taps in onClick open a bottom popup through setpopupWindow and
 * initPopData, which keep the quantity in number, the chosen colorName and, for exchange goods,
 * the coin total in unionpay; the popup's confirm then adds to the cart, checks coins through
 * judgeUnion, or starts Order. Each server reply is parsed with Gson into Root and acted on only
 * when its result code is "0".
 */
package com.zaldadex.yb.commodity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.ColorAdapter;
import com.zaldadex.yb.adapter.GoodsImageAdapter;
import com.zaldadex.yb.adapter.TuanAdapter;
import com.zaldadex.yb.baise.BaseFragment;
import com.zaldadex.yb.bean.GoodsListImg;
import com.zaldadex.yb.bean.Group;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.Order;
import com.zaldadex.yb.commodity.ShoppingCard;
import com.zaldadex.yb.huanxin.ui.ChatActivity;
import com.zaldadex.yb.myStore.MyStore;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UmengEventUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Its fields are filled by asynchronous HTTP callbacks: objBean is set only on the regular path
 * and obj only on the group-buy path. So each click case that reads one of them assumes the
 * matching load has already succeeded.
 */
public class DetailsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = DetailsFragment.class.getSimpleName();
    private ListView listview_img;
    private GoodsImageAdapter adapter;
    public View contentView;
    private List<GoodsListImg> goodsListImgs;
    private LayoutInflater inflater;
    /**
     * Taken from the hosting activity's intent extras. Every request here and every Order intent
     * carries it.
     */
    private int goods_id;//商品ID
    private ImageView red_start, white_start;
    private ImageView imgview;
    private PopupWindow popupWindow;
    private TextView shopping_add, buy_now;
    private RelativeLayout shops;
    private RelativeLayout collect, service;
    private ObjBean objBean;
    private ObjBean unionBean;
    /**
     * True when the product is in the user's favourites. It is set from is_collect == "0" on load
     * and flipped by collectGoods or cancelGoods only after a success reply. Both favourite
     * buttons, collect and collect2, read this one flag to choose which request to send.
     */
    private boolean flag;
    /**
     * Shared parsing scratch: each callback overwrites roots, result, jsonString and gson before
     * reading them, so none of them keeps a meaningful value beyond the callback that set it.
     */
    private Root roots;
    private String result;
    private String jsonString;
    private Gson gson;
    /**
     * money_type picks the group-buy or regular path. type is forwarded to Goodsitem and to Order.
     * Inside initPopData a parameter also named type shadows this field, so the popup's branches
     * test the per-call value, while judgeUnion and the ll_group case use this field.
     */
    private String money_type, type;
    private TextView group_price, only_price;
    private RelativeLayout collect2, service2;
    private LinearLayout details_rl;
    private LinearLayout tuangou;
    private ImageView red_start2, white_start2;
    //团购
    private LinearLayout ll_one;
    private LinearLayout ll_group;
    private TextView group_buy_num;
    private LinearLayout ll_pingtuan, ll_group_buy;
    private TuanAdapter tuanAdapter;
    private ListView tuan_list;
    Double price_low;
    private List<Group> groups;
    /**
     * Group-buy detail stored by getGroup. The ll_one and service2 cases and the popup's back_type
     * fallback read it.
     */
    private ObjBean obj;
    /**
     * Coin total for exchange goods in the open popup. It is set to the unit price when the popup
     * opens and to unit price × quantity after each add or delate tap. judgeUnion compares the
     * user's balance against it.
     */
    private double unionpay;
    /**
     * This is the quantity in the popup and is what gets sent to the cart and Order. Each new
     * popup resets it to the num argument passed to setpopupWindow.
     */
    private int number = 1;
    private List<ListBean> listBean;
    /**
     * Attribute category returned by goodsattribute. Its id selects which attribute values
     * goodsattr returns for this product.
     */
    private ObjBean objAttr;
    /**
     * Starts empty, so the confirm check colorList.size() > 0 passes with no color chosen until
     * goodsattr replaces the list with the server's values.
     */
    private List<ListBean> colorList = new ArrayList<ListBean>();
    private ColorAdapter colorAdapter;
    /**
     * Selected color sent to the cart and to Order. Empty means none is chosen, and the popup's
     * cancel button resets it to empty.
     */
    private String colorName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the root of fragment_details
        // are not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_details, null);
        listview_img = (ListView) view.findViewById(R.id.listview_img);

        details_rl = (LinearLayout) view.findViewById(R.id.details_rl);
        // Stays hidden until geData gets a success reply, so the regular bottom bar does not
        // appear after a failed load or on the group-buy path.
        details_rl.setVisibility(View.GONE);

        imgview = (ImageView) view.findViewById(R.id.imgview);
        red_start = (ImageView) view.findViewById(R.id.red_start);
        white_start = (ImageView) view.findViewById(R.id.white_start);
        collect = (RelativeLayout) view.findViewById(R.id.collect);
        collect.setOnClickListener(this);
        service = (RelativeLayout) view.findViewById(R.id.service);
        service.setOnClickListener(this);
        // getInt returns 0 when goods_id is absent. The extras bundle itself must exist, or this
        // call throws.
        goods_id = getActivity().getIntent().getExtras().getInt("goods_id");
        shopping_add = (TextView) view.findViewById(R.id.shopping_add);
        shopping_add.setOnClickListener(this);
        shops = (RelativeLayout) view.findViewById(R.id.shops);
        shops.setOnClickListener(this);
        buy_now = (TextView) view.findViewById(R.id.buy_now);
        buy_now.setOnClickListener(this);
        money_type = getActivity().getIntent().getStringExtra("money_type");
        type = getActivity().getIntent().getStringExtra("type");
        //团购
        white_start2 = (ImageView) view.findViewById(R.id.white_start2);
        red_start2 = (ImageView) view.findViewById(R.id.red_start2);
        service2 = (RelativeLayout) view.findViewById(R.id.service2);
        service2.setOnClickListener(this);
        collect2 = (RelativeLayout) view.findViewById(R.id.collect2);
        collect2.setOnClickListener(this);
        // The literal comes first, so a missing money_type extra (null) falls to the regular
        // branch. cantuan must run before getGroup, because getGroup's callback writes to the
        // views that cantuan looks up.
        if ("group_buy".equals(money_type)) {
            cantuan(view);
            getGroup();

        } else {
            geData();

        }
        return view;

    }

    /**
     * Loads group-buy details. On success it sets the favourite star and flag, shows the single
     * and group prices and the member count, hides ll_pingtuan when there are no open groups, lists them through TuanAdapter, and
     * saves the goods type in Preference.
     */
    private void getGroup() {
        obj = new ObjBean();
        groups = new ArrayList<Group>();
        HttpUtil.groupview(getActivity(), String.valueOf(goods_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "团购商品详情 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    obj = roots.getObjBean();
                    // Only the "0" case changes the star icons. Otherwise the stars keep the
                    // visibility they have in the layout.
                    if (obj.getIs_collect().equals("0")) {
                        red_start2.setVisibility(View.VISIBLE);
                        white_start2.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        flag = false;
                    }
                    only_price.setText("￥ " + obj.getPrice());
                    group_price.setText("￥" + obj.getGroup_price());
                    group_buy_num.setText(obj.getGroup_num());
                    groups = obj.getGroup();
                    // An empty group list only hides the open-groups section. The adapter is still
                    // created with the empty list.
                    if (groups.size() == 0) {
                        ll_pingtuan.setVisibility(View.GONE);
                    }
                    tuanAdapter = new TuanAdapter(getActivity(), groups, goods_id);
                    tuan_list.setAdapter(tuanAdapter);
                    Preference.instance(getActivity()).saveGroupType(obj.getType());
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a product-view event every time the fragment resumes, so returning from Order or
        // the cart counts again. The extra argument is passed as an empty string.
        UmengEventUtil.lookGoods(getActivity(), Preference.instance(getActivity()).getUserAccount(), "");
    }

    /**
     * Makes the group-buy sections visible and binds their views into fields. ll_one and ll_group
     * are this path's two actions: ll_one opens the popup at the single price, and ll_group asks
     * the server whether a new group can be joined.
     */
    private void cantuan(final View view) {
        tuangou = (LinearLayout) view.findViewById(R.id.tuangou);
        tuangou.setVisibility(View.VISIBLE);
        ll_pingtuan = (LinearLayout) view.findViewById(R.id.ll_pingtuan);
        tuan_list = (ListView) view.findViewById(R.id.tuan_list);
        ll_group_buy = (LinearLayout) view.findViewById(R.id.ll_group_buy);
        ll_group_buy.setVisibility(View.VISIBLE);
        only_price = (TextView) view.findViewById(R.id.only_price);
        group_price = (TextView) view.findViewById(R.id.group_price);
        group_buy_num = (TextView) view.findViewById(R.id.group_buy_num);
        ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_one.setOnClickListener(this);
        ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        ll_group.setOnClickListener(this);
    }

    /**
     * Loads the regular product detail behind a loading indicator. dismissLoading runs on both the
     * success and error branches, so the indicator clears whenever a reply parses.
     */
    private void geData() {
        loading("");
        HttpUtil.Goodsitem(getActivity(), goods_id, type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品详情 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    details_rl.setVisibility(View.VISIBLE);
                    objBean = roots.getObjBean();
                    goodsListImgs = objBean.getGoods_list_img();
                    // The image list gets an adapter only when it is non-empty. An empty list
                    // leaves listview_img without one.
                    if (goodsListImgs.size() > 0) {
                        adapter = new GoodsImageAdapter(getActivity(), goodsListImgs);
                        listview_img.setAdapter(adapter);
                    }
                    // type "1" marks exchange goods paid with coins, so the button reads 立即兑换
                    // (redeem now). Any other value is a cash purchase, shown as 立即购买 (buy now).
                    if ("1".equals(objBean.getType())) {
                        buy_now.setText("立即兑换");
                    } else {
                        buy_now.setText("立即购买");
                    }
                    // Example: price "25.00" gives 2.5, which the "0.00" pattern formats as
                    // "2.50". parseDouble throws if the price is not numeric.
                    price_low = Double.parseDouble(objBean.getPrice()) * 0.1;
                    DecimalFormat dft = new DecimalFormat("0.00");
                    String home_price = dft.format(price_low);

                    if (objBean.getIs_collect().equals("0")) {
                        red_start.setVisibility(View.VISIBLE);
                        white_start.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        flag = false;
                    }
                    // Both the current date and end_time are reduced to yyyy-MM-dd before
                    // subtracting, so the difference l is a whole number of days in milliseconds.
                    // A malformed end_time is caught and only printed.
                    if (!TextUtils.isEmpty(objBean.getStart_time())) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        // 当前日期
                        Date now;
                        // 结束日期
                        Date date;
                        try {
                            now = df.parse(df.format(new Date()));
                            date = df.parse(objBean.getEnd_time());
                            long l = now.getTime() - date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    dismissLoading();
                } else {
                    dismissLoading();
                    // Only the exact 没有该商品 message shows a dialog. Any other failure just closes
                    // the loading indicator.
                    if (roots.getResult().getResultMessage().equals("没有该商品")) {
                        ToastUtil.showDalog("没有该商品或该商品已下架");
                    }
                }


            }
        });
    }


    /**
     * Builds realSize fresh ImageViews from view_image. Zero or a negative size gives an empty
     * list.
     */
    private List<ImageView> getViews(int realSize) {
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < realSize; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null);
            imageViews.add(imageView);
        }
        return imageViews;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. shopping_add, buy_now, service, shops and collect read objBean, so
        // they depend on geData having succeeded. ll_one and service2 read obj from getGroup.
        switch (v.getId()) {
            case R.id.shopping_add:
                // Exchange goods pass union_coin as the unit price, so the popup shows and
                // multiplies coins; otherwise the cash price is passed. The last argument selects
                // what confirm does: "shoppingcart" adds to the cart, and "now" goes to ordering.
                if ("1".equals(objBean.getType())) {//兑换商品
                    setpopupWindow(v, objBean.getUnion_coin(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "shoppingcart");
                } else {
                    setpopupWindow(v, objBean.getPrice(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "shoppingcart");

                }
                break;
            case R.id.buy_now:
                if ("1".equals(objBean.getType())) {//兑换商品
                    setpopupWindow(v, objBean.getUnion_coin(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "now");
                } else {
                    setpopupWindow(v, objBean.getPrice(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "now");

                }
                break;
            //团购
            case R.id.ll_group:
                // Asks the server whether group "0" can still be joined before opening Order. On a
                // non-zero code the server's message is shown and no order screen opens.
                HttpUtil.setgroupnum(getActivity(), String.valueOf(goods_id), "0", new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "参团人数是否已满" + jsonString);
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        if (result.equals("0")) {

                            Intent shopping_add = new Intent(getActivity(), Order.class);
                            shopping_add.putExtra("group_id", "0");
                            shopping_add.putExtra("goods_id", goods_id);
                            // This path skips the popup, so it sends a fixed quantity of 1 and no
                            // color; number and colorName are not used.
                            shopping_add.putExtra("is_cart", 0);
                            shopping_add.putExtra("num", 1);
                            shopping_add.putExtra("totalPrice", "");
                            shopping_add.putExtra("money_type", "group_buy");
                            shopping_add.putExtra("type", type);
                            startActivity(shopping_add);
                        } else {
                            ToastUtil.show(roots.getResult().getResultMessage());
                        }
                    }
                });
                break;
            case R.id.service:
                // The seller's mobile is compared with the logged-in account, so a user gets a
                // toast instead of opening a chat with their own shop.
                if (objBean.getShop_mobile().equals(Preference.instance(getActivity()).getUserAccount())) {
                    ToastUtil.show("不能与自己聊天");
                    return;
                }
                Intent chatFragment = new Intent(getActivity(), ChatActivity.class);
                chatFragment.putExtra("userId", objBean.getShop_mobile());
                startActivity(chatFragment);
                break;
            case R.id.shops:
                Intent shops = new Intent(getActivity(), MyStore.class);
                shops.putExtra("type", "store");
                shops.putExtra("shop_id", objBean.getShop_id());
                Log.d("tag", "shop_id" + objBean.getShop_id());
                startActivity(shops);
                break;
            case R.id.collect:
                // Both favourite buttons share flag. collectGoods and cancelGoods update both star
                // pairs, so the two layouts stay in step whichever button is tapped.
                if (flag == true) {
                    cancelGoods();
                } else {
                    collectGoods();
                }
                break;
            //团购
            case R.id.service2:
                // ACTION_CALL places the call directly instead of opening the dialer. It requires
                // the CALL_PHONE permission.
                Intent service2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + obj.getCustomer_mobile()));
                Log.d("tag", "mobile" + obj.getCustomer_mobile());
                startActivity(service2);
                break;
            case R.id.collect2:
                if (flag == true) {
                    cancelGoods();
                } else {
                    collectGoods();
                }
                break;
            case R.id.ll_one:
                // Single purchase from the group-buy screen. type is forced to "0" so the popup
                // treats it as a cash item, and m_type "lonely_buy" sends confirm to the regular
                // Order branch. There objBean is null, so back_type comes from obj.
                setpopupWindow(v, obj.getPrice(), "1", obj.getGoods_all_img().getImg1(), "lonely_buy", obj.getInventory(), "0", "now");
                break;
        }
    }

    /**
     * Removes the favourite on the server. Both star pairs switch to white and flag clears only
     * after a "0" reply, so a failed request leaves the icons and flag unchanged and shows the
     * server message.
     */
    private void cancelGoods() {
        HttpUtil.cancelgoods(getActivity(), String.valueOf(goods_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "取消商品收藏=" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    red_start.setVisibility(View.GONE);
                    white_start.setVisibility(View.VISIBLE);

                    //团购
                    red_start2.setVisibility(View.GONE);
                    white_start2.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_LONG).show();
                    flag = false;
                } else {
                    Toast.makeText(getActivity(), roots.getResult().getResultMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens a share board limited to WeChat, WeChat Moments, QQ and QZone. The chosen platform
     * receives shop_name as text, goods_name as title, url as target and goods_img as image, and
     * the result goes to umShareListener.
     */
    private void Ufen(String url, String shop_name, String goods_name, String goods_img) {
        Log.d("tag", "url = " + url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球," + url;

        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.SINA) {
                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shop_name)
                            .withTitle(goods_name)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(getActivity(), goods_img)).share();
                } else {
                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withText(shop_name).withTitle(goods_name).withTargetUrl(url).withMedia(new UMImage(getActivity(), goods_img)).share();
                }
            }
        }).open();
    }

    /**
     * Reports each share outcome as a long toast prefixed with the platform name: success, failure
     * or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            /*分享成功的回调*/
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            /*分享失败的回调*/
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(getActivity(), platform + "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            /*分享取消的回调*/
            Toast.makeText(getActivity(), platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Adds the product to favourites. Only on a "0" reply does it log the analytics event, turn
     * both star pairs red and set flag, so a failure leaves state untouched and toasts the server
     * message.
     */
    private void collectGoods() {
        HttpUtil.collectgoods(getActivity(), String.valueOf(goods_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品详情 收藏=" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    UmengEventUtil.collectionGoods(getActivity(), Preference.instance(getActivity()).getUserAccount(), "", "");
                    red_start.setVisibility(View.VISIBLE);
                    white_start.setVisibility(View.GONE);

                    //团购
                    red_start2.setVisibility(View.VISIBLE);
                    white_start2.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "已加入收藏", Toast.LENGTH_LONG).show();
                    flag = true;
                } else {
                    Toast.makeText(getActivity(), roots.getResult().getResultMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the current number and colorName with type "1" for exchange goods or "0" for cash
     * goods, as chosen by the popup's confirm. On success it logs an add-cart event and opens
     * ShoppingCard. A non-zero reply produces no message.
     */
    private void addShoppingCard(String type) {
        Log.d("tag", "加入购物车");
        Log.d("tag", "goods_id:" + goods_id);
        Log.d("tag", "number:" + number);
        Log.d("tag", "type:" + type);
        Log.d("tag", "colorName:" + colorName);
        HttpUtil.addgoodscart(getActivity(), goods_id, number, type, colorName, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加入购物车 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    UmengEventUtil.addCart(getActivity(), Preference.instance(getActivity()).getUserAccount(), String.valueOf(goods_id), "", String.valueOf(number));
                    Intent shopping_add = new Intent(getActivity(), ShoppingCard.class);
                    startActivity(shopping_add);
                }
            }
        });
    }

    /**
     * Builds a fresh popup on each call, replacing the previous popupWindow and contentView
     * references. initPopData runs before the popup is shown, so quantity, price and listeners are
     * in place when it appears. num must parse as an int.
     */
    private void setpopupWindow(View v, String price, String num, String img, String m_type, String inventory, String type, String is_cart) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_shoppingcard, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // Width is widened to MATCH_PARENT after construction, so the sheet spans the screen along
        // the bottom.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopData(contentView, price, num, img, m_type, inventory, type, is_cart);
        // A non-null background lets outside-touch dismissal work on older Android versions, where
        // setOutsideTouchable alone is not enough.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        //popupWindow触屏部分可点击
        popupWindow.setTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        int xPos = 0;
        // The parent of imgview only supplies the window token. Gravity.BOTTOM with offsets 0,0
        // places the sheet at the bottom edge.
        popupWindow.showAtLocation((View) imgview.getParent(), Gravity.BOTTOM, xPos, 0);
        //弹出时背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the activity window to 0.8 alpha. The dismiss listener below restores 1.0, and it
        // runs for every way the popup closes.
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        //弹出窗口关闭时恢复背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });

    }

    /**
     * Fills the popup and wires its controls. prices is the unit price (coins when type is "1"),
     * inventory is the stock as a string, and m_type and is_cart decide where confirm leads. The
     * color list is fetched last and asynchronously, so the grid may fill after the popup is
     * already visible.
     */
    private void initPopData(View contentView, final String prices, final String num, String img, final String m_type, final String inventory, final String type, final String is_cart) {
        final TextView et_number = (TextView) contentView.findViewById(R.id.et_number);
        // Each popup starts from its own quantity, not the one the last popup left behind.
        number = Integer.parseInt(num);
        et_number.setText(num);
        final Button btn_yes = (Button) contentView.findViewById(R.id.btn_yes);
        final TextView kucun = (TextView) contentView.findViewById(R.id.inventory);
        kucun.setText(inventory);
        // A view keeps only its last click listener, so the confirm handler set further down is
        // the one that runs for btn_yes.
        btn_yes.setOnClickListener(this);
        ImageView iv_kucun = (ImageView) contentView.findViewById(R.id.iv_kucun);
        final TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        final TextView tv_color = (TextView) contentView.findViewById(R.id.tv_color);
        final GridView gridColor = (GridView) contentView.findViewById(R.id.mylistview_color);
        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // colorName takes the tapped item's color. notifyDataSetInvalidated then redraws
                // the grid so the adapter can show the new selection.
                colorName = colorList.get(position).getColor();
                colorAdapter.setSelectItem(position);
                colorAdapter.notifyDataSetInvalidated();
            }
        });
        Picasso.with(getActivity()).load(img).into(iv_kucun);
        if ("1".equals(type)) {//兑换商品
            tv_money.setText(prices + "  免单币");
            // unionpay starts at the unit coin price, which matches the quantity of 1 that every
            // caller passes.
            unionpay = Double.parseDouble(prices);
        } else {
            tv_money.setText("￥" + prices);
        }
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the chosen color so the next popup starts with none. The quantity
                // is reset when the next popup opens instead.
                colorName = "";
                popupWindow.dismiss();
            }
        });
        ImageView delate = (ImageView) contentView.findViewById(R.id.delate);
        delate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with unit price 12.5 and number 3: num is 2, the label reads 2, the
                // total reads "25.00", and number becomes 2. With number 1, num is 0 and the
                // labels are first set for 0, then the check below overwrites them with 1 and the
                // unit price, so the quantity never drops below 1.
                int num = DetailsFragment.this.number - 1;
                Double aDouble = Double.valueOf(Double.parseDouble(prices) * num);
                Double price_low = Double.parseDouble(prices) * num;
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)) {//兑换商品
                    tv_money.setText(num_price + "  免单币");
                    unionpay = Double.parseDouble(num_price);
                } else {
                    tv_money.setText("￥" + num_price);
                }

                if (number <= 1) {
                    number = 1;
                    et_number.setText("1");
                    if ("1".equals(type)) {//兑换商品
                        tv_money.setText(prices + "  免单币");
                        unionpay = Double.parseDouble(prices);
                    } else {
                        tv_money.setText("￥" + prices);
                    }
                } else {
                    number = num;
                }

            }
        });
        ImageView add = (ImageView) contentView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with unit price 12.5 and number 2: num is 3 and the total reads "37.50".
                // number is updated before the stock check, so going past inventory only shows a
                // toast and keeps the higher quantity, which confirm then refuses. parseInt throws
                // if inventory is not a whole number.
                int num = DetailsFragment.this.number + 1;
                Double aDouble = Double.valueOf(Double.parseDouble(prices) * num);
                Double price_low = Double.parseDouble(prices) * num;
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)) {//兑换商品
                    tv_money.setText(num_price + "  免单币");
                    unionpay = Double.parseDouble(num_price);
                } else {
                    tv_money.setText("￥" + num_price);
                }
                number = num;
                if (Integer.parseInt(et_number.getText().toString()) > Integer.parseInt(inventory)) {
                    ToastUtil.show("库存不足，请减少购买数量");
                }
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no stock, then quantity above stock, then a color required
                // but not chosen, and only then the action.
                if ("0".equals(inventory)) {
                    ToastUtil.show("没有库存啦");
                } else if (number > Integer.parseInt(inventory)) {
                    ToastUtil.show("库存不足，请减少购买数量");
                } else if (colorList.size() > 0 && TextUtils.isEmpty(colorName)) {
                    ToastUtil.show("请选择颜色");
                } else if ("shoppingcart".equals(is_cart)) {//加入购物车
                    if ("1".equals(type)) {//兑换商品
                        addShoppingCard("1");
                    } else {
                        addShoppingCard("0");
                    }
                } else if ("1".equals(type)) {//兑换
                    judgeUnion();

                } else {
                    Intent shopping_add = new Intent(getActivity(), Order.class);
                    // A group_buy order joins the first open group listed in obj, or group "0"
                    // when the list is empty.
                    if (m_type.equals("group_buy")) {
                        if (obj.getGroup().size() == 0) {
                            shopping_add.putExtra("group_id", "0");
                        } else {
                            shopping_add.putExtra("group_id", String.valueOf(obj.getGroup().get(0).getGroup_id()));
                        }
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "group_buy");
                        shopping_add.putExtra("back_type", "");
                        shopping_add.putExtra("buy_type", "0");
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color", colorName);
                    } else {
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        // objBean is null on the group-buy path, so the return type then comes
                        // from obj.
                        shopping_add.putExtra("back_type", objBean != null ? objBean.getBack_type() : obj.getBack_type());
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color", colorName);
                        if ("1".equals(type)) {//兑换
                            shopping_add.putExtra("buy_type", "1");
                        } else {
                            shopping_add.putExtra("buy_type", "0");
                        }
                    }
                    startActivity(shopping_add);
                }

            }
        });
        //商品属性查询
        HttpUtil.goodsattribute(getActivity(), "0", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "属性分类 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    objAttr = roots.getObjBean();
                    // A null category ends the chain, leaving the color grid without an adapter
                    // and colorList unchanged.
                    if (objAttr == null) {
                        return;
                    }
                    HttpUtil.goodsattr(getActivity(), String.valueOf(goods_id), String.valueOf(objAttr.getId()), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "颜色分类 =" + jsonString);
                            roots = gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                // The confirm button is shown once a successful attribute reply
                                // arrives.
                                btn_yes.setVisibility(View.VISIBLE);
                                colorList = roots.getList();
                                // An empty list hides the color label, and the confirm check then
                                // requires no color.
                                if (colorList.size() > 0) {
                                    tv_color.setVisibility(View.VISIBLE);
                                    colorAdapter = new ColorAdapter(getActivity(), colorList);
                                    gridColor.setAdapter(colorAdapter);
                                } else {
                                    tv_color.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the user's coin balance and opens Order for a coin exchange only when the balance
     * covers unionpay; otherwise an alert says there are not enough coins. Example: balance "30"
     * against unionpay 25.0 (12.5 × 2) opens Order, while balance "20" shows the alert.
     */
    private void judgeUnion() {
        HttpUtil.Coin(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的免单币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    unionBean = roots.getObjBean();
                    // The balance must be at least unionpay.
                    if (Double.parseDouble(unionBean.getUnion_coin()) >= unionpay) {
                        Intent shopping_add = new Intent(getActivity(), Order.class);
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        // Reads objBean, so this path needs the regular detail to be loaded. The
                        // ll_one popup passes type "0" and never reaches here.
                        shopping_add.putExtra("back_type", objBean.getBack_type());
                        shopping_add.putExtra("buy_type", "1");
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color", colorName);
                        startActivity(shopping_add);
                    } else {
                        // The dialog's only button dismisses it. No order is started.
                        new AlertDialog.Builder(getActivity()).setTitle("温馨提示") .setMessage("您的免单币不足！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * Each row inflates goods_image once and keeps its ImageView in a ViewHolder stored as the
     * view's tag, so recycled rows skip findViewById.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<GoodsListImg> mData;

        public MyAdapter(Context context, List<GoodsListImg> mData) {
            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so an id stays tied to a row only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.goods_image, null);

                holder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsListImg list = mData.get(position);
            // An empty url skips loading and leaves the ImageView as it was. For a recycled row,
            // that is the previous item's image.
            if (!TextUtils.isEmpty(list.getImg())) {
                Picasso.with(context).load(list.getImg()).placeholder(R.mipmap.im_logo).into(holder.goods_image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView goods_image;
        }

    }
}
