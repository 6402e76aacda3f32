/*
 * Shows a product page inside the hosting activity. It reads the goods id and other extras from
 * the activity's intent, then starts two requests: one for product details, which fill the header
 * views, and one for the marketing plan or buying-tips text chosen by money_type. Clicks go
 * through onClick. The cover image or video area starts playback, share opens a share board, and
 * phone and message contact the seller. The buy button opens a quantity and colour popup, whose
 * confirm button either opens Order directly or, for coin-priced goods (type "1"), first checks
 * the coin balance in judgeUnion. objBean, filled by geData, is read by most click handlers, and
 * the gson, jsonString, roots and result fields are overwritten by every response callback.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import com.zaldadex.yb.bean.Group;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.Order;
import com.zaldadex.yb.huanxin.ui.ChatActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

//营销方案
public class MethodFragment extends Fragment implements View.OnClickListener {
    //购买数量
    private static int number = 1;
    private TextView menthod,details1,details2,item_details;
    private RelativeLayout video;
    private ImageView img, img1,item_image;
    private VideoView video_view;
    private WebView web_view;
    private TextView comments_num, item_shapName, item_address,item_share,item_tv_money,item_yunfei;
    private ImageView method_message, method_phone;
    private int goods_id;
    private String type, price;
    /**
     * Most of these come from the intent extras in getAllIntent. jsonString and result are scratch
     * buffers that each response callback overwrites, so they hold only the latest response.
     */
    private String goods_name, goods_img, shop_name,money_type,carriage,remark,jsonString,result,spec;//规格不用显示
    /**
     * objBean holds the product details from geData. obj holds the plan response from makeMoney,
     * and its group list is read on a group_buy confirm. objAttr holds the attribute category
     * whose id selects the colour list.
     */
    private ObjBean objBean,obj,objAttr;
    /**
     * root receives only the plan response. roots is reused by the details, attribute, colour and
     * coin callbacks, so code that needs the details later reads objBean instead.
     */
    private Root root,roots;
    private Gson gson;
    private PopupWindow popupWindow;
    private int sale_num;
    private TextView item_cuxiao,price_pass,item_number,item_plan;
    /**
     * The parent of this view is the anchor the buy popup is shown against.
     */
    private ImageView imgview;//阴影
    private TextView item_goumai;
    //获取加入购物车的view
    public View contentView;
     //颜色选择
    private ColorAdapter colorAdapter;
    /**
     * colorList stays null until the goodsattr callback in initPopData assigns it.
     */
    private List<ListBean> listBeen, data, colorList;
    /**
     * An empty string means no colour is picked. The grid click sets it, and the popup's cancel
     * button clears it again.
     */
    private String colorName="";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against
        // container. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_method, null);
        // getAllIntent binds only the title view before it starts the plan request. The plan
        // callback writes details1, details2 and img1, which initview binds on the next line, so a
        // result delivered synchronously would find them unbound.
        getAllIntent(view);//获取上个页面传来的值
        initview(view);
        geData();
        return view;
    }


    //商品详情接口
    private void geData() {
        objBean = new ObjBean();
        // Fetches details for goods_id and type. A result code of "0" fills the header views from
        // the parsed ObjBean. Any other code leaves them as inflated, apart from the removed-goods
        // case below.
        HttpUtil.Goodsitem(getActivity(), goods_id, type, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "商品详情 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    objBean = roots.getObjBean();
                    // TextUtils.isEmpty also covers null, so a missing image URL shows the
                    // placeholder drawable instead.
                    if(TextUtils.isEmpty(objBean.getGoods_img())){
                        Picasso.with(getActivity()).load(R.mipmap.pictures_no).fit().into(item_image);
                    }else{
                        Picasso.with(getActivity()).load(objBean.getGoods_img()).fit().into(item_image);
                    }
                    //商品的详情图片
                    if(TextUtils.isEmpty(objBean.getGoods_all_img().getImg1()) ){
                        Picasso.with(getActivity()).load(R.mipmap.pictures_no).fit().into(img1);
                    }else{
                        Picasso.with(getActivity()).load(objBean.getGoods_all_img().getImg1()).fit().into(img1);
                    }
                    if(!TextUtils.isEmpty(objBean.getDelivesress())){
                        item_address.setText(objBean.getDelivesress());
                    }
                    // Type "1" means the price is in union coin, so only the coin amount is shown.
                    // Otherwise the yuan price is shown, and the original price is added struck
                    // through when the server sends one.
                    if ("1".equals(objBean.getType())) {
                        item_goumai.setText("立即兑换");
                        item_tv_money.setText(objBean.getUnion_coin() + "  联合币");
                    } else {
                        item_goumai.setText("立即购买");
                        item_tv_money.setText("￥" + objBean.getPrice());
                        if (!TextUtils.isEmpty(objBean.getPrimeval_price())) {
                            price_pass.setText("￥" + objBean.getPrimeval_price());
                            // OR-ing the flag keeps the paint flags already set on the view and
                            // only adds strike-through.
                            price_pass.getPaint().setFlags(price_pass.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                    comments_num.setText(objBean.getComment_count() + "条评论");//商品的评论个数
                    item_shapName.setText(objBean.getShop_name());//商铺的名字
                    item_details.setText(objBean.getGoods_name());//简介
                    item_number.setText("已售：" + objBean.getSale_num());
                    details1.setText(objBean.getAd());
                    //快递价格   0.00
                    if (Double.parseDouble(objBean.getCarriage()) > 0.00) {
                        item_yunfei.setText("运费:" + objBean.getCarriage());
                    } else {
                        item_yunfei.setText("含运费");
                    }
                    //促销
                    if ("0".equals(objBean.getIs_promotion())){
                        item_cuxiao.setVisibility(View.GONE);
                    }else{
                        item_cuxiao.setVisibility(View.GONE);
                    }
                }
                // This check runs whatever the result code is. The text written into item_number
                // here acts as a marker: onClick compares item_number's text with this exact
                // string to block sharing, buying, calling and chatting, so the two must stay
                // identical.
                if(roots.getResult().getResultMessage().equals("没有该商品")){
                    item_number.setText("没有该商品或该商品已下架");
                    Picasso.with(getActivity()).load(R.mipmap.pictures_no).fit().into(item_image);
                }
            }
        });
    }

    /**
     * Binds the page views and registers the fragment as click listener for the cover image, video
     * area, buy button, message, phone and share views. onClick tells them apart by view id.
     */
    private void initview(View view) {
        imgview=(ImageView)view.findViewById(R.id.imgview);
        price_pass = (TextView) view.findViewById(R.id.price_pass);
        item_cuxiao = (TextView) view.findViewById(R.id.item_cuxiao);
        item_goumai = (TextView) view.findViewById(R.id.item_goumai);
        item_goumai.setOnClickListener(this);
        img = (ImageView) view.findViewById(R.id.img);
        img.setOnClickListener(this);
        web_view = (WebView) view.findViewById(R.id.web_view);
        video_view = (VideoView) view.findViewById(R.id.video_view);
        video = (RelativeLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);
        comments_num = (TextView) view.findViewById(R.id.comments_num);//多少个评论
        item_shapName = (TextView) view.findViewById(R.id.item_shapName);//商品的店铺名字
        item_address = (TextView) view.findViewById(R.id.item_address);//商品的地址
        //联系卖家
        method_message = (ImageView) view.findViewById(R.id.method_message);//私信
        method_message.setOnClickListener(this);
        method_phone = (ImageView) view.findViewById(R.id.method_phone);//电话
        method_phone.setOnClickListener(this);
        details1 = (TextView) view.findViewById(R.id.details1);
        details2 = (TextView) view.findViewById(R.id.details2);
        img1 = (ImageView) view.findViewById(R.id.img1);
        item_details = (TextView) view.findViewById(R.id.item_details);//商品滚动简介
        item_tv_money = (TextView) view.findViewById(R.id.item_tv_money);//商品的钱
        item_number = (TextView) view.findViewById(R.id.item_number);
        item_yunfei = (TextView) view.findViewById(R.id.item_yunfei);
        item_share = (TextView) view.findViewById(R.id.item_share);
        item_share.setOnClickListener(this);
        item_image = (ImageView) view.findViewById(R.id.item_image);
    }

    /**
     * Bundle.getInt returns 0 when goods_id or sale_num is absent, and the string extras come back
     * as null when missing.
     */
    private void getAllIntent(View view) {
        menthod = (TextView) view.findViewById(R.id.menthod);
        goods_id = getActivity().getIntent().getExtras().getInt("goods_id");
        goods_name = getActivity().getIntent().getStringExtra("goods_name");
        type = getActivity().getIntent().getStringExtra("type");
        price = getActivity().getIntent().getStringExtra("price");
        spec = getActivity().getIntent().getStringExtra("spec");
        carriage = getActivity().getIntent().getStringExtra("carriage");
        remark = getActivity().getIntent().getStringExtra("remark");
        goods_img = getActivity().getIntent().getStringExtra("goods_img");
        shop_name = getActivity().getIntent().getStringExtra("shop_name");
        sale_num = getActivity().getIntent().getExtras().getInt("sale_num");
        money_type = getActivity().getIntent().getStringExtra("money_type");
        // money_type must be present, or equals throws NullPointerException. "makeMoney" requests
        // plan kind "1", and any other value requests kind "2" with the buying-tips title.
        if (money_type.equals("makeMoney")) {
            menthod.setText("营销方案");
            makeMoney("1");
        } else {
            menthod.setText("选购窍门");
            makeMoney("2");
        }
    }

    //营销方案
    private void makeMoney(String s) {
        obj = new ObjBean();
        // Sends the goods id and plan kind. When the response has no ObjBean, or it has neither
        // details text nor image, the placeholder goes into details1 and img1 is hidden. Otherwise
        // the text goes into details2, and details1 keeps the ad text set by geData.
        HttpUtil.marketingshopping(getActivity(), String.valueOf(goods_id),s , new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "营销与选购 ："+jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    if (root.getObjBean() != null) {
                        obj = root.getObjBean();
                        if(TextUtils.isEmpty(obj.getDetails1())&& TextUtils.isEmpty(obj.getGoods_img())){
                            details1.setText("主人太懒了，还没添加方案呢~");
                            img1.setVisibility(View.GONE);
                        }else{
                             details2.setText(obj.getDetails1());
                         }
                    }else{
                        //方案没写
                            details1.setText("主人太懒了，还没添加方案呢~");
                            img1.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The cover image and the video area behave the same: hide the cover and start playback.
        // Every other branch reads objBean, so it assumes the details response has already
        // arrived.
        switch (v.getId()) {
            case R.id.img:
                img.setVisibility(View.GONE);
                setValue();
                break;
            case R.id.item_share:
                //分享平台
                if(item_number.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                }else{
                Ufen(objBean.getShare_url(), objBean.getShop_name(), objBean.getGoods_name(), objBean.getGoods_img());
                }

                break;
            case R.id.video:
                img.setVisibility(View.GONE);
                setValue();
                break;
            case R.id.item_goumai:
                if ("1".equals(objBean.getType())) {
                    // Coin-priced goods open the popup with the coin amount as the unit price,
                    // without comparing against the removed-goods marker. Both calls start the
                    // quantity at "1" and use the lonely_buy mode.
                    setpopupWindow(v, objBean.getUnion_coin(), "1",objBean.getGoods_img(),"lonely_buy",objBean.getInventory(),objBean.getType(),"now");
                } else {
                    if(item_number.getText().toString().equals("没有该商品或该商品已下架")){
                        ToastUtil.show("没有该商品或该商品已下架");
                    }else{
                        setpopupWindow(v, objBean.getPrice(),"1",objBean.getGoods_img(),"lonely_buy",objBean.getInventory(),objBean.getType(),"now");
                    }

                }
                break;
            case R.id.method_phone:
                //拨打电话
                if(item_number.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                }else{
                    callPhone();
                }

                break;
            case R.id.method_message:
                //跳到会话聊天界面
                if(item_number.getText().toString().equals("没有该商品或该商品已下架")){
                    ToastUtil.show("没有该商品或该商品已下架");
                }else{
                    // The shop's mobile number doubles as the chat user id. Comparing it with the
                    // logged-in account stops the user from opening a chat with their own shop.
                    if (objBean.getShop_mobile().equals(Preference.instance(getActivity()).getUserAccount())) {
                        ToastUtil.show("不能与自己聊天");
                    } else {
                        Intent chatFragment = new Intent(getActivity(), ChatActivity.class);
                        chatFragment.putExtra("userId", objBean.getShop_mobile());
                        startActivity(chatFragment);
                    }

                }

                break;
        }
    }


    /**
     * Builds a new popup on every buy click and fills it through initPopData. While it is shown,
     * the activity window is dimmed, and the dismiss listener restores full opacity.
     */
    private void setpopupWindow(View v, String price, String num,String img,String m_type,String inventory,String type,String is_cart) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_shoppingcard, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        initPopData(contentView,price,num,img,m_type,inventory,type,is_cart);// 初始化弹出的值

        // A background drawable is what lets outside touches dismiss a PopupWindow on older
        // platform versions, so it is set together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // showAtLocation uses the anchor only for its window token. Gravity.BOTTOM with zero
        // offsets pins the popup to the bottom edge.
        popupWindow.showAtLocation((View)imgview.getParent(), Gravity.BOTTOM, 0,0);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Setting alpha on the window attributes fades the whole activity behind the popup.
        // Without the reset in onDismiss, the page would stay dimmed.
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Quantity lives in the static number, so it is shared by every instance of this fragment; each
     * popup starts it again at 1. inventory must be an integer string for the checks below to
     * parse.
     */
    private void initPopData(View contentView, final String prices, String goods_num,String img,final String m_type,final String inventory,final String type,String is_cart) {
        final TextView et_number = (TextView) contentView.findViewById(R.id.et_number);
        number = 1;
        final  Button btn_yes=(Button)contentView.findViewById(R.id.btn_yes);
        TextView kucun=(TextView)contentView.findViewById(R.id.inventory);
        kucun.setText(inventory);
        btn_yes.setOnClickListener(this);
        ImageView iv_kucun=(ImageView)contentView.findViewById(R.id.iv_kucun);
        final TextView tv_money=(TextView)contentView.findViewById(R.id.tv_money);
        final TextView tv_color=(TextView)contentView.findViewById(R.id.tv_color);

        final GridView gridColor = (GridView) contentView.findViewById(R.id.mylistview_color);
        // Stores the colour name for the tapped position. setSelectItem together with
        // notifyDataSetInvalidated redraws the grid so the highlight moves to the tapped cell.
        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorName = colorList.get(position).getColor();
                colorAdapter.setSelectItem(position);
                colorAdapter.notifyDataSetInvalidated();
            }
        });

        Picasso.with(getActivity()).load(img).into(iv_kucun);

        // For coin goods, unionpay starts at the unit price, because judgeUnion compares the
        // balance with it even if the quantity is never changed.
        if("1".equals(type)){
            tv_money.setText(prices + "  联合币");
            unionpay=Double.parseDouble(prices);
        }else{
            tv_money.setText("￥"+prices);
        }
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                colorName="";
            }
        });
        ImageView delate = (ImageView) contentView.findViewById(R.id.delate);
        delate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is computed before the clamp below. From quantity 3 at price "12.5",
                // it becomes 2 with "25.00". From quantity 1, it briefly computes 0 and "0.00",
                // then the clamp restores 1 and the unit price.
                int num = number - 1;
                Double price_low = Double.parseDouble(prices) * num;
                // The "0.00" pattern always gives two decimals, so 12.5 × 2 shows "25.00".
                // unionpay is re-parsed from this formatted text so it matches the amount on
                // screen.
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if("1".equals(type)){
                    tv_money.setText(num_price + "  联合币");
                    unionpay=Double.parseDouble(num_price);
                }else{
                    tv_money.setText("￥"+num_price);
                }
                number = num;
                if (number <= 1) {
                    number = 1;
                    et_number.setText("1");
                    if("1".equals(type)){
                        tv_money.setText(prices + "  联合币");
                        unionpay=Double.parseDouble(prices);
                    }else{
                        tv_money.setText("￥"+prices);
                    }
                }
            }
        });
        ImageView add = (ImageView) contentView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper limit. With inventory "2" and quantity 2, a tap sets 3 and
                // only shows the stock toast, and the confirm button then refuses the order.
                // Inventory must parse as an integer here.
                int num = number + 1;
                Double price_low = Double.parseDouble(prices) * num;
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if("1".equals(type)){
                    tv_money.setText(num_price + "  联合币");
                    unionpay=Double.parseDouble(num_price);
                }else{
                    tv_money.setText("￥"+num_price);
                }
                number = num;
                if(Integer.parseInt(et_number.getText().toString())>Integer.parseInt(inventory)){
                    ToastUtil.show("库存不足，请减少购买数量");
                }

            }
        });

        //确定选择
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: zero stock, then quantity above stock, then a missing
                // colour when the goods have colours. colorList is assigned only in the goodsattr
                // callback below, which is also where btn_yes is made visible.
                if("0".equals(inventory)){
                    ToastUtil.show("没有库存啦");
                }else if(number>Integer.parseInt(inventory)){
                    ToastUtil.show("库存不足，请减少购买数量");
                }else if(colorList.size()>0 && TextUtils.isEmpty(colorName) ){
                    ToastUtil.show("请选择颜色");
                }else{

                    if("1".equals(type)){
                        judgeUnion();
                    }else{
                    // Every non-coin order opens with is_cart 0 and an empty totalPrice, so Order
                    // receives the goods id, quantity and colour instead of a total.
                    Intent shopping_add = new Intent(getActivity(), Order.class);
                    if (m_type.equals("group_buy")) {
                        // A group buy sends the first group's id from the plan response, or "0"
                        // when that list is empty.
                        if(obj.getGroup().size()==0){
                            shopping_add.putExtra("group_id","0");
                        }else{
                            shopping_add.putExtra("group_id", String.valueOf(((Group) obj.getGroup().get(0)).getGroup_id()));
                        }
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "group_buy");
                        shopping_add.putExtra("back_type", "");
                        shopping_add.putExtra("buy_type", "0");
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color",colorName);
                    } else {
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        shopping_add.putExtra("back_type", objBean.getBack_type());
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color",colorName);
                        if("1".equals(type)){
                            shopping_add.putExtra("buy_type", "1");
                        }else{
                            shopping_add.putExtra("buy_type", "0");
                        }
                    }
                        startActivity(shopping_add);
                    }
                }
            }
        });
        //属性0, 颜色10，
        HttpUtil.goodsattribute(getActivity(),"0","10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "属性分类 =" + jsonString);
                roots= gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    objAttr = roots.getObjBean();
                    // A chained second request. The attribute category's id from the first
                    // response selects this goods' colour list, so colours load only after both
                    // requests return "0".
                    HttpUtil.goodsattr(getActivity(),String.valueOf(goods_id),String.valueOf(objAttr.getId()), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "颜色分类 =" + jsonString);
                            roots= gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                btn_yes.setVisibility(View.VISIBLE);
                                colorList=roots.getList();
                                // An empty list hides the colour title and leaves the grid without
                                // an adapter. Confirm then skips the colour check, because size is
                                // 0.
                                if(colorList.size()>0){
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
        });
    }

    /**
     * The order total in coins, shown in the popup. It stays 0.0 until a popup for coin goods sets
     * it.
     */
    private double unionpay;
    /**
     * Holds the coin-balance response. Only its union_coin value is read.
     */
    private ObjBean unionBean;
    /**
     * Fetches the coin balance and opens Order only when it is at least unionpay. A balance of
     * 100 against a total of 100.00 opens Order.
     */
    private void judgeUnion() {
        //查看联合币
        HttpUtil.Coin(getActivity(),new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString =msg.toString();
                Log.d("tag", "我的联合币 ="+jsonString);
                roots =gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // A non-zero result code shows the server's message instead of opening Order. On
                // success the extras match a single buy, with buy_type "1".
                if (result.equals("0")) {
                    unionBean=roots.getObjBean();
                    if(Double.parseDouble(unionBean.getUnion_coin())>= unionpay){
                        Intent shopping_add = new Intent(getActivity(), Order.class);
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        shopping_add.putExtra("back_type", objBean.getBack_type());
                        shopping_add.putExtra("buy_type", "1");
                        shopping_add.putExtra("type", type);
                        shopping_add.putExtra("color",colorName);
                        startActivity(shopping_add);
                    }else{
                        // The dialog only informs the user. Dismissing it leaves the popup open,
                        // so the quantity can be lowered and confirmed again.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("您的联合币不足！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }else{
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }

    //设置播放视频
    private void setValue() {
        // The URL always loads in the WebView first. The extension test is case-insensitive, so
        // "clip.MP4" counts as a video, hides the WebView and plays the file in the VideoView
        // instead.
        final String url = objBean.getMp4_url();
        WebSettings ws = web_view.getSettings();
        ws.setBuiltInZoomControls(true);// 设置使支持缩放
        ws.setUseWideViewPort(true);
        // 排版适应屏幕
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        web_view.setWebChromeClient(new WebChromeClient());
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(objBean.getMp4_url());
        // Any other URL, such as a web page, stays in the WebView, and the VideoView stays in its
        // inflated state.
        if (url.toLowerCase().endsWith(".mp4")
                || url.toLowerCase().endsWith(".3gp")) {
            web_view.setVisibility(View.GONE);
            video_view.setVideoURI(Uri.parse(url));
            // 创建MediaController対象
            MediaController mediaController = new MediaController(getActivity());
            // VideoView与MediaController建立关联
            video_view.setMediaController(mediaController);
            video_view.setVisibility(View.VISIBLE);
            video_view.start();
        }
    }

    //拨打电话
    private void callPhone() {
        // ACTION_CALL dials straight away without the dialer's confirmation, and needs the
        // CALL_PHONE permission. It uses customer_mobile, while the chat uses shop_mobile.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+objBean.getCustomer_mobile()));
        startActivity(intent);
    }

    //第三方分享
    private void Ufen(final String url, final String shop_name, final String goods_name, final String goods_img) {
        // 友盟分享
        final ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球,"+url;
        // Opens the share board with four platforms. Picking one starts a separate ShareAction
        // that sends shop_name as text, goods_name as title, the share URL as link and the goods
        // image, with results reported to umShareListener.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.SINA) {
                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shop_name)
                            .withTitle(goods_name)
                            .withTargetUrl(url).withMedia(new UMImage(getActivity(), goods_img))
                            .share();
                } else {
                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shop_name)
                            .withTitle(goods_name)
                            .withTargetUrl(url).withMedia(new UMImage(getActivity(), goods_img))
                            .share();
                }
            }
        }).open();
    }
    /**
     * Reports each share outcome as a long toast prefixed with the platform name. onError passes
     * the message through String.valueOf, so a null message is logged as "null".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(getActivity(), platform + "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + "分享取消", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Only calls the superclass. The popup, video and window dimming are not touched on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
