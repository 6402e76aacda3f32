/*
 * Shows one product's detail page inside the host activity and lets the user share it, favourite
 * it, chat with or visit its shop, add it to the cart or buy it now. onCreateView reads goods_id,
 * type and money_type from the host intent, binds the views and calls geData, whose response fills
 * objBean and the visible fields. Add-to-cart and buy-now both open a bottom popup built by
 * setpopupWindow and initPopData, where number, colorName, colorList and unionpay are shared
 * between the quantity buttons, the colour grid and the confirm button. Confirming adds to the
 * cart, checks the coin balance through judgeUnion for coin goods (type "1"), or opens Order
 * directly. Every network callback parses into the shared gson, jsonString, roots and result
 * fields, so each response overwrites the one before it.
 */
package com.zaldadex.yb.commodity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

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
import com.zaldadex.yb.bean.GoodsListImg;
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
import com.zaldadex.yb.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so the six page views registered in onCreateView all go
 * through the single onClick switch below.
 */
public class IntroduceFragment extends Fragment implements View.OnClickListener{
    private ImageView imgview;
    private TextView buy_now, share, shopping_add, spec;
    private ImageView red_start, white_start;
    private TextView tv_price,sale_num, carriage;
    private TextView tv_show;
    private PopupWindow popupWindow;
    /**
     * Purchase count for the popup. Each new popup resets it to its own quantity. The add and
     * delate handlers never take it below 1.
     */
    private int number = 1;
    private GoodsImageAdapter adapter;
    private TextView  shop_address;
    private BGABanner banner;
    private List<ImageView> mAccordionViews;
    private String jsonString;
    private Gson gson;
    private List<ListBean> listBean;
    private String result;
    /**
     * objBean is the product from geData and stays null until a success response arrives;
     * unionBean holds the balance from judgeUnion, and objAttr holds the attribute record used to
     * fetch colours.
     */
    private ObjBean objBean,unionBean, objAttr;
    private List<GoodsListImg> goodsListImgs;
    /**
     * Read from the host intent extras; Bundle.getInt yields 0 when the key is absent. It is the
     * id sent with the detail, favourite, cart and colour requests and put into the Order intents.
     */
    private int goods_id;
    private ColorAdapter colorAdapter;
    private Root roots;
    /**
     * Product type from the host intent, sent with the detail request. Inside setpopupWindow and
     * initPopData a parameter of the same name holds objBean.getType() instead; judgeUnion, which
     * sits outside them, puts this field into its Order intent.
     */
    private String type;
    /**
     * When true, the select click calls cancelGoods; when false, it calls collectGoods. geData
     * sets it from is_collect, and the favourite callbacks change it only on a success code.
     */
    private boolean flag; // 标记商品是否收藏
    private LinearLayout mothod_rl2;
    private RelativeLayout select, shops , service;
    private MyScrollView scrollview;
    private String money_type, is_bottom = "0";
    private TextView price_pass, details;
    /**
     * Starts empty, so the confirm button asks for no colour until the attribute requests return a
     * non-empty list. It is then replaced by that response list, and the grid's click positions
     * index into it.
     */
    private List<ListBean> colorList = new ArrayList<ListBean>();
    /**
     * Empty means no colour has been picked. It is sent with the cart request and the Order
     * intent, and the popup's cancel icon resets it.
     */
    private String colorName = "";
    /**
     * Replaced by a fresh inflation on every setpopupWindow call.
     */
    public View contentView;
    /**
     * Used only for coin goods. It holds the coin total shown in the popup, and judgeUnion
     * compares the balance against it.
     */
    private double unionpay;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_introduce, null);
        // Intent extras are read from the host activity, so this fragment depends on being placed
        // in an activity started with type, goods_id and money_type.
        type = getActivity().getIntent().getStringExtra("type");
        imgview = (ImageView) view.findViewById(R.id.imgview);
        buy_now = (TextView) view.findViewById(R.id.buy_now);
        buy_now.setOnClickListener(this);
        shopping_add = (TextView) view.findViewById(R.id.shopping_add);
        shopping_add.setOnClickListener(this);
        red_start = (ImageView) view.findViewById(R.id.red_start);
        white_start = (ImageView) view.findViewById(R.id.white_start);
        mothod_rl2 = (LinearLayout) view.findViewById(R.id.mothod_rl2);
        select = (RelativeLayout) view.findViewById(R.id.select);
        select.setOnClickListener(this);
        shops = (RelativeLayout) view.findViewById(R.id.shops);
        shops.setOnClickListener(this);
        service = (RelativeLayout) view.findViewById(R.id.service);
        service.setOnClickListener(this);
        scrollview = (MyScrollView) view.findViewById(R.id.scrollview);
        // The listener ignores the scroll offsets it receives and only asks whether the bottom has
        // been reached.
        scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView context, int dx, int pix, int oldpx, int oldpy) {
                judgeIsBottom();
            }
        });
        share = (TextView) view.findViewById(R.id.share);
        share.setOnClickListener(this);
  
        spec = (TextView) view.findViewById(R.id.spec);
        banner = (BGABanner) view.findViewById(R.id.banner);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowlp = window.getAttributes();
        windowlp.width = display.getWidth() * 1;
        // The banner is made square: its width and height are both set to the display width in
        // pixels, so the images fill a full-width square.
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = display.getWidth();
        lp.height = display.getWidth();
        banner.setLayoutParams(lp);
        price_pass = (TextView) view.findViewById(R.id.price_pass);
        details = (TextView) view.findViewById(R.id.details);
        shop_address = (TextView) view.findViewById(R.id.shop_address);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        sale_num = (TextView) view.findViewById(R.id.sale_num);
        carriage = (TextView)view.findViewById(R.id.carriage);
        // getExtras() is dereferenced directly, so the host intent must carry an extras Bundle.
        goods_id =getActivity().getIntent().getExtras().getInt("goods_id");
        tv_show = (TextView)view.findViewById(R.id.tv_show);
        money_type= getActivity().getIntent().getStringExtra("money_type");
        // The detail request fires last, after every view its callback writes to has been looked
        // up.
        geData();
        return  view;

    }

    /**
     * Called from every scroll change. The broadcast goes out only when the view cannot scroll
     * further down.
     */
    private void judgeIsBottom(){
        if (scrollview.canScrollVertically(1)) {
            return;
        }
        Log.d("tag", "我已经到底部了");
        // Only the action string is sent, with no extras, so receivers learn just that the bottom
        // was reached.
        Intent intent = new Intent("com.kw.goods_details");
        getActivity().sendBroadcast(intent);
    }


    /**
     * Requests the product by goods_id and type. The callback parses the response into Root and
     * fills the page only for result code "0".
     */
    private void geData() {
        HttpUtil.Goodsitem(getActivity(), goods_id, type, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                // Builds a fresh Gson and overwrites the shared roots and result fields, which the
                // favourite, cart and popup callbacks also overwrite.
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品简介 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // "0" is the success code in every response handled here. On any other code the
                // page fields keep whatever the layout gave them.
                if (result.equals("0")) {
                    mothod_rl2.setVisibility(View.VISIBLE);
                    objBean =  roots.getObjBean();
                    tv_show.setText(objBean.getGoods_name());
                    // When spec is null or empty, the row is hidden rather than showing a bare
                    // label.
                    if (TextUtils.isEmpty(objBean.getSpec())) {
                        spec.setVisibility(View.GONE);
                    } else {
                        spec.setText("规格：" + objBean.getSpec());
                    }
                    //商品类型：1：免单币价格，其他：正常价格
                    if ("1".equals(objBean.getType())){
                        tv_price.setText(objBean.getUnion_coin() + "  免单币");
                    }else{
                        tv_price.setText("￥ " + objBean.getPrice());
                    }

                    // An is_collect of "0" is read as already favourited: the red star shows and
                    // flag becomes true, so the next select click cancels. Any other value sets
                    // flag to false and leaves the stars as they are.
                    if (objBean.getIs_collect().equals("0")){
                        red_start.setVisibility(View.VISIBLE);
                        white_start.setVisibility(View.GONE);
                        flag = true;
                    }else{
                        flag = false;
                    }
                    // The banner is shown only when img2 is present. Exactly four views are then
                    // created and img1 to img4 are loaded in order (an empty img3 or img4 is
                    // skipped), so the getViews(4) size and
                    // the get indices must match.
                    if (!TextUtils.isEmpty(objBean.getGoods_all_img().getImg2())) {
                        banner.setVisibility(View.VISIBLE);
                        banner.setTransitionEffect(BGABanner.TransitionEffect.Default);// 设置页面切换效果
                        banner.setPageChangeDuration(1000);
                        mAccordionViews = getViews(4);
                        banner.setViews(mAccordionViews);
                        Picasso.with(getActivity()).load(objBean.getGoods_all_img().getImg1()).into(mAccordionViews.get(0));
                        Picasso.with(getActivity()).load(objBean.getGoods_all_img().getImg2()).into(mAccordionViews.get(1));
                        if (!TextUtils.isEmpty(objBean.getGoods_all_img().getImg3())) {
                            Picasso.with(getActivity()).load(objBean.getGoods_all_img().getImg3()).into(mAccordionViews.get(2));
                        }
                        if (!TextUtils.isEmpty(objBean.getGoods_all_img().getImg4())) {
                            Picasso.with(getActivity()).load(objBean.getGoods_all_img().getImg4()).into(mAccordionViews.get(3));
                        }
                    }
                    // The address is set only when it is non-empty, so an empty value keeps the
                    // layout's text.
                    if (!TextUtils.isEmpty(objBean.getDelivesress())) {
                        shop_address.setText(objBean.getDelivesress());
                    }
                    price_pass.setText("￥" + objBean.getPrimeval_price());
                    // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags strikes through
                    // the original price without dropping flags that are already set.
                    price_pass.getPaint().setFlags(price_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The carriage string is parsed as a number: "12.5" shows the fee text with
                    // 12.5, while "0" or "0.00" shows the shipping-included text. Parsing throws
                    // on a null or non-numeric value.
                    if ( Double.parseDouble(objBean.getCarriage()) > 0){
                        carriage.setText("运费  " + objBean.getCarriage());
                    }else{
                        carriage.setText("含运费 ");
                    }
                    details.setText(objBean.getDescription());
                    sale_num.setText(" 已售  " + objBean.getSale_num());
                }

                // This check runs whatever the result code is and needs the exact message text.
                // When it matches, tv_show gets the not-found text that every click handler
                // compares against.
                if (roots.getResult().getResultMessage().equals("没有该商品")){
                    tv_show.setText("没有该商品或该商品已下架");
                }
            }

        });
    }
    /**
     * Inflates size separate ImageViews from view_image, each without a parent, so the banner can
     * take them. geData passes 4 to match the four image slots.
     */
    private List<ImageView> getViews(int size) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            views.add((ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null));
        }
        return views;
    }

    @Override
    public void onClick(View v) {
        // Every case except select shows a toast and returns if tv_show holds the not-found text,
        // and also returns while objBean is still null, that is, before geData succeeds. select
        // checks only the text.
        switch (v.getId()){
            // 分享
            case R.id.share:
                if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                if (objBean == null){
                    return;
                }
                // Shares the product's share_url, with the shop name as text, the goods name as
                // title and the goods image as media.
                Ufen(objBean.getShare_url(), objBean.getShop_name(), objBean.getGoods_name(), objBean.getGoods_img());
                break;
            // 加入购物车
            case R.id.shopping_add:
            	if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                if (objBean == null){
                    return;
                }
                  // Coin goods (type "1") open the popup priced in coins and other goods priced in
                  // currency. Both start at quantity "1" and pass "shoppingcart", so confirming
                  // adds to the cart.
                  if ("1".equals(objBean.getType())){

                    setpopupWindow(v, objBean.getUnion_coin(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "shoppingcart");

                }else{

                    setpopupWindow(v, objBean.getPrice(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "shoppingcart");

                }

                break;
            // 立即购买
            case R.id.buy_now:
                if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                if (objBean == null){
                    return;
                }
                // Same popup as the cart case, but with "now", so confirming either checks the
                // coin balance or opens Order.
                if ("1".equals(objBean.getType())){

                    setpopupWindow(v, objBean.getUnion_coin(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "now");

                }else{

                    setpopupWindow(v, objBean.getPrice(), "1", objBean.getGoods_img(), "lonely_buy", objBean.getInventory(), objBean.getType(), "now");

                }

                break;
            case R.id.service:
                if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                if (objBean == null){
                    return;
                }
                // The shop is identified by its mobile number, and the chat is refused when that
                // number equals the logged-in account. Otherwise the number becomes the chat
                // userId.
                if (objBean.getShop_mobile().equals(Preference.instance(getActivity()).getUserAccount())){
                    ToastUtil.show("不能与自己聊天");
                    return;
                }
                Intent chatFragment = new Intent(getActivity(), ChatActivity.class);
                chatFragment.putExtra("userId",  objBean.getShop_mobile());
                startActivity(chatFragment);
                break;
            // 进入店铺
            case R.id.shops:
                if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                if (objBean == null){
                    return;
                }
                // MyStore is opened with type "store" and the product's shop_id.
                Intent shops = new Intent(getActivity(), MyStore.class);
                shops.putExtra("type","store");
                shops.putExtra("shop_id",objBean.getShop_id());
                Log.d("tag", "shop_id"+ objBean.getShop_id());
                startActivity(shops);
                break;
            // 收藏商品
            case R.id.select:
                if (tv_show.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                    return;
                }
                // flag and the stars change only inside the success branch of each callback, so a
                // failed request leaves the toggle where it was.
                if (flag) {
                    cancelGoods();
                } else {
                    collectGoods();
                }
                break;
        }
    }
    /**
     * Removes the favourite for goods_id. On code "0" it records an analytics event with the user
     * account, switches to the white star and clears flag; on any other code it toasts the server
     * message.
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
                    UmengEventUtil.collectionGoods(getActivity(), Preference.instance(getActivity()).getUserAccount(), "", "");
                    red_start.setVisibility(View.GONE);
                    white_start.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_LONG).show();
                    flag = false;
                } else {
                    Toast.makeText(getActivity(), roots.getResult().getResultMessage(), Toast.LENGTH_LONG).show();
                }
            }

        });
    }
    /**
     * Mirrors cancelGoods: on code "0" it shows the red star and sets flag, and on any other code
     * it toasts the server message. No analytics event is sent here.
     */
    private void collectGoods() {
        HttpUtil.collectgoods(getActivity(), String.valueOf(goods_id), new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品评论 收藏=" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    red_start.setVisibility(View.VISIBLE);
                    white_start.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "已加入收藏", Toast.LENGTH_LONG).show();
                    flag = true;
                } else {
                    Toast.makeText(getActivity(), roots.getResult().getResultMessage(), Toast.LENGTH_LONG).show();
                }

            }

        });
    }
    /**
     * type is "1" for coin goods and "0" otherwise, as chosen by the confirm button. number and
     * colorName are read from the fields as they stand when confirm is pressed.
     */
    private void addShoppingCard(String type){
        Log.d("tag","加入购物车");
        Log.d("tag","goods_id:"+goods_id);
        Log.d("tag","number:"+number);
        Log.d("tag","type:"+type);
        Log.d("tag","colorName:"+ colorName);
        // On code "0" the cart event is logged with goods_id and number, and ShoppingCard opens.
        // Any other code shows nothing.
        HttpUtil.addgoodscart(getActivity(), goods_id, number , type, colorName, new HttpUtil.KWiListener() {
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
    // 弹出框
    private void setpopupWindow(View v, String price, String num, String img, String m_type,String inventory, String type, String is_cart) {

        // Each call makes a new content view and PopupWindow that replace the fields, so the
        // handlers wired by initPopData act on the current popup.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_shoppingcard, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // initPopData runs before the popup is shown, so quantity, price and listeners are in
        // place when it appears. The colour list arrives later from its own requests.
        initPopData(contentView, price, num, img, m_type, inventory,type, is_cart);

        // 设置popupWindow的背景、焦点
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // Touchable, focusable and outside-touchable together let a tap outside close the popup.
        // It is shown full width at the bottom of imgview's parent with zero offsets.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // 当点击popupWindow之外是否关闭该popupWindow
        popupWindow.setOutsideTouchable(true);
        // 在底部显示  并设置位置
        popupWindow.showAtLocation((View) imgview.getParent(),
                Gravity.BOTTOM, 0, 0);
        // 窗口背景的透明度
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 0.8 alpha while the popup is up. The dismiss listener
        // restores 1, which covers both the cancel icon and an outside touch.
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);

        // 当popupWindow消失时的监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity()
                        .getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    // 弹出立即购买，加入购物车 选择页面
    private void initPopData(View contentView, final String prices, final String goods_num, String img, final String m_type, final String inventory, final String type, final String is_cart) {
        // prices is the unit price as text, goods_num the starting quantity, inventory the stock
        // as text, type the product type, and is_cart either "shoppingcart" or "now".
        final TextView et_number = (TextView)contentView.findViewById(R.id.et_number);
        // Each popup starts from its own quantity, not the one the last popup left behind.
        number = Integer.parseInt(goods_num);
        et_number.setText(goods_num);
        final Button btn_yes = (Button) contentView.findViewById(R.id.btn_yes);
        final TextView kucun = (TextView) contentView.findViewById(R.id.inventory);
        kucun.setText(inventory);
        // The listener set near the end of this method replaces this one on btn_yes.
        btn_yes.setOnClickListener(this);
        ImageView iv_kucun = (ImageView) contentView.findViewById(R.id.iv_kucun);
        final TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        final TextView tv_color = (TextView) contentView.findViewById(R.id.tv_color);
        final GridView gridColor = (GridView) contentView.findViewById(R.id.mylistview_color);// 颜色分类
        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // colorName takes the colour at the tapped index of colorList, the same list the
                // grid's adapter was built from. The adapter then marks that index as selected and
                // redraws.
                colorName = colorList.get(position).getColor();
                colorAdapter.setSelectItem(position);
                colorAdapter.notifyDataSetInvalidated();
            }
        });
        Picasso.with(getActivity()).load(img).into(iv_kucun);
        // For coin goods, unionpay starts at the unit price, so at quantity 1 judgeUnion compares
        // against one unit.
        if ("1".equals(type)){
            tv_money.setText(prices + "  免单币");
            unionpay = Double.parseDouble(prices);
        }else{
            tv_money.setText("￥" + prices);
        }


        // 取消popwiondow
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing colorName before dismissing means the next popup, when this one is
                // closed this way, starts with no colour picked.
                colorName = "";
                popupWindow.dismiss();
            }
        });
        // 减少商品数量
        ImageView delate = (ImageView) contentView.findViewById(R.id.delate);
        delate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is recalculated before the floor check. Example: number 3 and prices
                // "10" show 2 and 20.00 and leave number at 2.
                int num = number - 1;
                Double low = Double.valueOf(Double.parseDouble(prices) * num);
                Double price_low = (Double.parseDouble(prices) *num);
                // The "0.00" pattern always shows two decimals, and unionpay is re-parsed from
                // that rounded text, so it matches what the user sees.
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)){
                    tv_money.setText(num_price + "  免单币");
                    unionpay = Double.parseDouble(num_price);
                }else{
                    tv_money.setText("￥" + num_price);
                }
                // At number 1, num is 0, so the display briefly gets 0 and 0.00. This branch then
                // restores 1, the unit price and, for coin goods, unionpay, and number stays 1.
                if (number <= 1) {
                    number = 1;
                    et_number.setText("1");
                    if ("1".equals(type)){
                        tv_money.setText(prices + "  免单币");
                        unionpay = Double.parseDouble(prices);
                    }else{
                        tv_money.setText("￥" + prices);
                    }
                    return;
                }
                number = num;
            }

        });

        // 增加商品数量
        ImageView add = (ImageView) contentView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: prices "10" and number 1 show 2 and 20.00, and for coin goods unionpay
                // becomes 20.0.
                int num = number + 1;
                Double low = Double.valueOf(Double.parseDouble(prices) * num);
                Double price_low = (Double.parseDouble(prices) * num);
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)){
                    tv_money.setText(num_price + "  免单币");
                    unionpay = Double.parseDouble(num_price);
                }else{
                    tv_money.setText("￥" + num_price);
                }
                // number is stored before the stock check, so a count above inventory is kept and
                // only a toast warns; the confirm button checks it again. With inventory "5" and
                // number 5, a tap shows 6 and the toast, and confirm then rejects 6.
                number = num;
                if (Integer.parseInt(et_number.getText().toString()) > Integer.parseInt(inventory)) {
                    ToastUtil.show("库存不足，请减少购买数量");
                    return;
                }
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in this order: stock of exactly "0", count above stock, then a
                // missing colour when colours exist. Only after all three does it branch on
                // is_cart.
                if ("0".equals(inventory)) {
                    ToastUtil.show("没有库存啦");
                    return;
                }
                if (number > Integer.parseInt(inventory)) {
                    ToastUtil.show("库存不足，请减少购买数量");
                    return;
                }
                if (colorList.size() > 0 && TextUtils.isEmpty(colorName)){
                    ToastUtil.show("请选择颜色");
                    return;
                }

                // The cart path sends "1" for coin goods and "0" otherwise. The buy path sends
                // coin goods through the balance check and other goods straight to Order.
                if ("shoppingcart".equals(is_cart)){
                    // 加入购物车
                    if ("1".equals(type)){
                        addShoppingCard("1");
                    }else{
                        addShoppingCard("0");
                    }
                }else{
                    if ("1".equals(type)){
                        judgeUnion();
                    }else{
                        // Order receives is_cart 0, the current number and colorName, money_type
                        // "lonely_buy", blank totalPrice and group_id, and the product's
                        // back_type.
                        Intent shopping_add = new Intent(getActivity(), Order.class);
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        shopping_add.putExtra("back_type", objBean.getBack_type());
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color", colorName);
                        if ("1".equals(type)){
                            shopping_add.putExtra("buy_type", "1");
                        }else{
                            shopping_add.putExtra("buy_type", "0");
                        }
                        startActivity(shopping_add);
                    }
                }
            }
        });

        // 属性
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
                    if (objAttr != null){
                        HttpUtil.goodsattr(getActivity(), String.valueOf(goods_id), String. valueOf(objAttr.getId()), new HttpUtil.KWiListener() {
                            @Override
                            public void onResult(int ret, Object msg) {
                                gson = new Gson();
                                jsonString = msg.toString();
                                Log.d("tag", "颜色分类 =" + jsonString);
                                roots = gson.fromJson(jsonString, Root.class);
                                result = roots.getResult().getResultCode();
                                if (result.equals("0")) {
                                    // btn_yes is set visible only in the success branch of the
                                    // second request.
                                    btn_yes.setVisibility(View.VISIBLE);
                                    // colorList is replaced by this response. When the list is
                                    // empty the colour label is hidden, and the confirm button no
                                    // longer asks for a colour.
                                    colorList = roots.getList();
                                    if (colorList.size() > 0){
                                        tv_color.setVisibility(View.VISIBLE);
                                        colorAdapter = new ColorAdapter(getActivity(), colorList);
                                        gridColor.setAdapter(colorAdapter);

                                    }else{
                                        tv_color.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    // 判断免单币是否足够
    private void judgeUnion(){
        // Fetches the user's coin balance. A non-zero code toasts the server message and opens
        // nothing.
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
                    // The balance must be at least unionpay, so an equal balance opens the
                    // order. unionpay is the total shown in the popup: a coin price
                    // of 2.5 and a count of 3 give 7.50.
                    if (Double.parseDouble(unionBean.getUnion_coin()) >= unionpay){
                        Intent shopping_add = new Intent(getActivity(), Order.class);
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        // These extras match the non-coin buy path, except that buy_type is "1"
                        // and type is the field from the host intent rather than objBean's type.
                        shopping_add.putExtra("back_type", objBean.getBack_type());
                        shopping_add.putExtra("buy_type", "1");
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color", colorName);
                        startActivity(shopping_add);
                    }else{
                        // With too few coins, a one-button dialog tells the user; nothing else
                        // changes and the popup stays open.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("您的免单币不足！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                }else{
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }
    //拨打电话
    private void callPhone(){
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + objBean.getCustomer_mobile()));
        startActivity(intent);
    }
    // 友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each callback toasts the platform's enum name followed by a success, failure or
            // cancel word.
            Log.d("plat", "platform" + platform);

            Toast.makeText(getActivity(), platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(getActivity(), platform + "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Opens the share board limited to four platforms. Picking one builds a new ShareAction for
     * that platform, carrying shop_name as text, goods_name as title, url as the target link and
     * goods_img as the image, and reports the outcome to umShareListener.
     */
    private void Ufen(String url, String shop_name, String goods_name, String goods_img) {
        Log.d("tag", "url = " + url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "示例小店,"+url;
        new ShareAction(getActivity())
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN , SHARE_MEDIA.WEIXIN_CIRCLE , SHARE_MEDIA.QQ , SHARE_MEDIA.QZONE
                )
                .setShareboardclickCallback(new ShareBoardlistener() {
                 @Override
                 public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA) {
                         new ShareAction(getActivity()).setPlatform(share_media)
                                 .setCallback(umShareListener)
                                 .withText(shop_name)
                                 .withTitle(goods_name)
                                 .withTargetUrl(url)
                                 .withMedia(new UMImage(getActivity(), goods_img)).share();
                        } else {
                         new ShareAction(getActivity()).setPlatform(share_media)
                                 .setCallback(umShareListener)
                                 .withText(shop_name)
                                 .withTitle(goods_name)
                                 .withTargetUrl(url)
                                 .withMedia(new UMImage(getActivity(), goods_img)).share();
                        }
                 }
                }).open();
    }
}
