/*
 * Shows a goods item's detail screen: its review list, collect star, shop and chat links, and a
 * popup for picking quantity and colour before adding to the cart or ordering. onCreateView reads
 * the goods id and mode from the activity's intent, loads reviews with getData, then loads the
 * goods either through getGroup (group-buy mode) or getPhone, each filling obj and flag from the
 * response. onClick routes bottom-bar taps; most first check the static is_down flag, then open
 * setpopupWindow, which hands off to initPopData. The popup's confirm button either calls
 * addShoppingCard, checks the balance in judgeUnion, or opens Order directly. Every network
 * callback reuses the shared gson, jsonString, roots and result fields.
 */
package com.zaldadex.yb.commodity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.AssessAdapter;
import com.zaldadex.yb.adapter.ColorAdapter;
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
import java.util.ArrayList;
import java.util.List;

public class AssessFragment extends Fragment implements View.OnClickListener {
    private LinearLayout details_rl;
    private AssessAdapter adapter;
    private ListView assess_list;
    private Gson gson;
    /**
     * result, roots and jsonString are scratch fields that every response callback overwrites, so
     * they hold only whichever reply arrived last; read them only inside the callback that just
     * set them.
     */
    private String result;
    private Root roots;
    private String jsonString;
    /**
     * getPhone resets this, and getData replaces it with the review list from the server; the
     * AssessAdapter is built from it.
     */
    private List<ListBean> listBean;
    /**
     * is_down is static, so it is shared by every instance of this fragment. getPhone sets it for
     * each goods it loads. While it is "1", most buttons just show the off-shelf toast.
     */
    private static String is_down = "0";
    /**
     * Read once from the activity's intent extras in onCreateView, then sent with every request
     * and Order intent in this fragment.
     */
    private int goods_id;
    /**
     * The loaded goods. It starts as a fresh ObjBean when a request begins, and the getPhone or
     * getGroup callback replaces it on success; taps that arrive before then read the fresh bean.
     */
    private ObjBean obj;
    private ObjBean objBean;
    /**
     * Holds the balance reply in judgeUnion, whose union_coin string is parsed and compared with
     * unionpay.
     */
    private ObjBean unionBean;
    private ColorAdapter colorAdapter;
    /**
     * Filled by the goodsattr callback inside initPopData; btn_yes reads its size to decide
     * whether a colour must be picked.
     */
    private List<ListBean> colorList;
    /**
     * An empty string means no colour is picked. The grid click sets it, the cancel button clears
     * it, and it is sent with the cart request and the Order intents.
     */
    private String colorName = "";
    private RelativeLayout select, service, shops, service2, collect2;
    private TextView add, buy_now;
    private ImageView white_start, red_start, white_start2, red_start2;
    /**
     * number is static as well, but each new popup resets it to its own quantity in initPopData,
     * where the minus and plus handlers change it; addShoppingCard and the Order intents read it.
     */
    private static int number = 1;
    private PopupWindow popupWindow;
    public View contentView;
    /**
     * The "money_type" intent extra; "group_buy" switches onCreateView to the group-buy bar and
     * getGroup.
     */
    private String money_type;
    /**
     * The "type" intent extra, passed to Goodsitem and to the Order intents that onClick and
     * judgeUnion build. initPopData has its own type parameter that hides this field.
     */
    private String type;
    /**
     * The attribute category returned by goodsattribute; its id is the second argument of the
     * goodsattr request that loads colours.
     */
    private ObjBean objAttr;
    private ImageView imgview;
    /**
     * True while the goods counts as collected. Set from is_collect ("0" means collected) and
     * flipped by the cancel and collect callbacks; select and collect2 use it to choose which
     * request to send.
     */
    private boolean flag;
    /**
     * Total in union_coin for type "1" goods. Seeded with the unit price when the popup opens and
     * updated by the minus and plus handlers; judgeUnion compares the balance with it.
     */
    private double unionpay;
    private LinearLayout ll_shopingcard;
    private LinearLayout ll_group_buy, ll_one, ll_group, tuangou;
    private TextView group_price, only_price, group_buy_num;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentassess, null);
        details_rl = (LinearLayout) view.findViewById(R.id.details_rl);
        // Stays hidden until getPhone gets a success code; the group-buy path never shows it.
        details_rl.setVisibility(View.GONE);
        red_start = (ImageView) view.findViewById(R.id.red_start);
        white_start = (ImageView) view.findViewById(R.id.white_start);
        select = (RelativeLayout) view.findViewById(R.id.select);
        select.setOnClickListener(this);
        assess_list = (ListView) view.findViewById(R.id.assess_list);
        service = (RelativeLayout) view.findViewById(R.id.service);
        service.setOnClickListener(this);
        add = (TextView) view.findViewById(R.id.shopping_add);
        buy_now = (TextView) view.findViewById(R.id.buy_now);
        add.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        shops = (RelativeLayout) view.findViewById(R.id.shops);
        shops.setOnClickListener(this);
        // The hosting activity must be started with extras that hold "goods_id"; getExtras gives
        // null when the intent carries no extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        goods_id = bundle.getInt("goods_id");
        money_type = getActivity().getIntent().getStringExtra("money_type");
        type = getActivity().getIntent().getStringExtra("type");
        white_start2 = (ImageView) view.findViewById(R.id.white_start2);
        red_start2 = (ImageView) view.findViewById(R.id.red_start2);
        service2 = (RelativeLayout) view.findViewById(R.id.service2);
        service2.setOnClickListener(this);
        collect2 = (RelativeLayout) view.findViewById(R.id.collect2);
        collect2.setOnClickListener(this);
        // Reviews load on both the group-buy and the regular path.
        getData();
        // cantuan must run before getGroup, because the getGroup callback writes to only_price,
        // group_price and group_buy_num, which cantuan binds. The group path never calls getPhone,
        // so is_down is cleared here for that path.
        if ("group_buy".equals(money_type)) {
            is_down = "0";
            cantuan(view);
            getGroup();
        } else {
            getPhone();
        }
        return view;
    }

    /**
     * Requests the group-buy detail and, on result code "0", stores it in obj, sets the second
     * star pair and flag, and fills the three price views that cantuan bound. Any other code
     * leaves the views as they were.
     */
    private void getGroup() {
        obj = new ObjBean();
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
                    // is_collect "0" marks the goods as collected, so the red star shows and flag
                    // becomes true; collect2 then sends cancelGoods.
                    if (obj.getIs_collect().equals("0")) {
                        red_start2.setVisibility(View.VISIBLE);
                        white_start2.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        flag = false;
                    }
                    only_price.setText("￥ " + obj.getPrice());
                    group_price.setText("￥" + obj.getGroup_price());
                    // Shows the group size exactly as the server sends it, with no currency sign.
                    group_buy_num.setText(obj.getGroup_num());
                }
            }
        });
    }

    /**
     * Makes the group-buy bar visible and routes taps on its single-buy and group-buy halves to
     * onClick.
     */
    private void cantuan(View view) {
        //商品详情界面的拼团购按钮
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
     * Requests the regular goods detail with goods_id and the intent's type. On code "0" it shows
     * details_rl, stores obj, sets the buy label and the first star pair.
     */
    private void getPhone() {
        listBean = new ArrayList<ListBean>();
        obj = new ObjBean();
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
                    obj = roots.getObjBean();
                    // Goods type "1" is priced in union_coin, so the button shows the exchange
                    // label rather than the buy label.
                    if ("1".equals(obj.getType())) {
                        buy_now.setText("立即兑换");
                    } else {
                        buy_now.setText("立即购买");
                    }
                    if (obj.getIs_collect().equals("0")) {
                        red_start.setVisibility(View.VISIBLE);
                        white_start.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        flag = false;
                    }
                }

                // This check runs whatever the result code is, and it reads the bean straight from
                // roots. A missing bean or an empty goods name marks this item as off the shelf;
                // any other name clears the mark that an earlier goods left.
                is_down = roots.getObjBean() == null || TextUtils.isEmpty(roots.getObjBean().getGoods_name()) ? "1" : "0";
            }
        });
    }

    /**
     * Requests this goods' reviews and, on code "0", builds a new AssessAdapter over the returned
     * list and sets it on assess_list.
     */
    private void getData() {
        listBean = new ArrayList<ListBean>();
        HttpUtil.goodsevaluate(getActivity(), String.valueOf(goods_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "查看商品评论 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    objBean = roots.getObjBean();
                    listBean = roots.getList();
                    adapter = new AssessAdapter(getActivity(), listBean);
                    assess_list.setAdapter(adapter);
                }
            }
        });
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            // For type "1" goods the unit price passed to the popup is union_coin, otherwise
            // price. The quantity always starts at "1", and "shoppingcart" makes the popup's
            // confirm add to the cart.
            case R.id.shopping_add:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    if ("1".equals(obj.getType())) {
                        setpopupWindow(v, obj.getUnion_coin(), "1", obj.getGoods_img(), "lonely_buy", obj.getInventory(), obj.getType(), "shoppingcart");
                    } else {
                        setpopupWindow(v, obj.getPrice(), "1", obj.getGoods_img(), "lonely_buy", obj.getInventory(), obj.getType(), "shoppingcart");
                    }
                }
                break;
            // Unlike the other buttons, the type "1" branch opens the popup without checking
            // is_down. "now" makes confirm go to judgeUnion or Order rather than the cart.
            case R.id.buy_now:
                if ("1".equals(obj.getType())) {
                    setpopupWindow(v, obj.getUnion_coin(), "1", obj.getGoods_all_img().getImg1(), "lonely_buy", obj.getInventory
                            (), obj.getType(), "now");
                } else {
                    if (is_down.equals("1")) {
                        ToastUtil.show("没有该商品或该商品已下架");
                    } else {
                        setpopupWindow(v, obj.getPrice(), "1", obj.getGoods_all_img().getImg1(), "lonely_buy", obj.getInventory
                                (), obj.getType(), "now");
                    }
                }
                break;
            case R.id.btn_yes:
                Intent shopping_add = new Intent(getActivity(), Order.class);
                shopping_add.putExtra("goods_id", goods_id);
                shopping_add.putExtra("is_cart", 0);
                Log.d("tag", "goods_id is" + goods_id);
                shopping_add.putExtra("num", number);
                shopping_add.putExtra("totalPrice", "");
                shopping_add.putExtra("type", type);
                startActivity(shopping_add);
                break;
            // Sends setgroupnum for this goods with group id "0". On code "0" it opens Order as a
            // group_buy with quantity 1 and group_id "0"; on any other code it shows the server's
            // message instead.
            case R.id.ll_group:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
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

                }
                break;
            // Compares the shop's mobile with the logged-in account; if they are equal the chat is
            // refused, otherwise ChatActivity opens with the shop mobile as userId.
            case R.id.service:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    if (obj.getShop_mobile().equals(Preference.instance(getActivity()).getUserAccount())) {
                        ToastUtil.show("不能与自己聊天");
                    } else {
                        Intent chatFragment = new Intent(getActivity(), ChatActivity.class);
                        chatFragment.putExtra("userId", obj.getShop_mobile());
                        startActivity(chatFragment);
                    }
                }
                break;
            case R.id.shops:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    Intent shops = new Intent(getActivity(), MyStore.class);
                    shops.putExtra("type", "store");
                    shops.putExtra("shop_id", obj.getShop_id());
                    Log.d("tag", "shop_id" + obj.getShop_id());
                    startActivity(shops);
                }
                break;
            // Uses the CALL action, which dials at once and needs the CALL_PHONE permission to be
            // granted.
            case R.id.service2:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    Intent intent = new Intent("android.intent.action.CALL", Uri
                            .parse("tel:" + obj.getCustomer_mobile()));
                    startActivity(intent);
                }
                break;
            // Same toggle as select: a collected goods is cancelled, any other is collected.
            case R.id.collect2:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    if (flag) {
                        cancelGoods();
                    } else {
                        collectGoods();
                    }
                }
                break;
            // Single purchase from the group-buy bar. The type is forced to "0", so the popup
            // prices in currency and confirm opens Order directly, never judgeUnion, even for
            // union_coin goods.
            case R.id.ll_one:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    setpopupWindow(v, obj.getPrice(), "1", obj.getGoods_all_img().getImg1(), "lonely_buy", obj.getInventory
                            (), "0", "now");
                }
                break;
            case R.id.select:
                if (is_down.equals("1")) {
                    ToastUtil.show("没有该商品或该商品已下架");
                } else {
                    if (flag) {
                        cancelGoods();
                    } else {
                        collectGoods();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server to un-collect the goods. On success it reports a collectionGoods event,
     * shows both white stars, hides both red ones and clears flag; on failure it toasts the server
     * message and leaves flag as it was.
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
                    red_start2.setVisibility(View.GONE);
                    white_start.setVisibility(View.VISIBLE);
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
     * Sends the current number and colorName with the given type ("1" for union_coin goods, "0"
     * otherwise). On success it reports an addCart event with the quantity and opens ShoppingCard;
     * a failure code does nothing visible.
     */
    private void addShoppingCard(String type) {
        HttpUtil.addgoodscart(getActivity(), goods_id, number, type, colorName, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "加入购物车 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    UmengEventUtil.addCart(getActivity(), Preference.instance(getActivity())
                            .getUserAccount(), String.valueOf(goods_id), "", String.valueOf(number));
                    Intent shopping_add = new Intent(getActivity(), ShoppingCard.class);
                    startActivity(shopping_add);
                }
            }
        });
    }

    /**
     * Mirror of cancelGoods: on success both red stars show and flag becomes true, otherwise the
     * server message is toasted.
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
                    red_start2.setVisibility(View.VISIBLE);
                    white_start.setVisibility(View.GONE);
                    white_start2.setVisibility(View.GONE);
                    flag = true;
                    Toast.makeText(getActivity(), "已加入收藏", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), roots.getResult().getResultMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Builds a new popup on each call and replaces popupWindow, so the cancel and dismiss handlers
     * act on the latest popup. The arguments go unchanged to initPopData, which fills the views
     * before the popup is shown.
     */
    private void setpopupWindow(View v, final String price, String num, String img, final String m_type, final String inventory, final String type, final String is_cart) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_shoppingcard, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopData(contentView, price, num, img, m_type, inventory, type, is_cart);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        int[] location = new int[2];
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        // location receives the tapped view's top-left corner in screen pixels; the popup's y is
        // that top minus the popup's measured height.
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, 0, location[0] - popupWidth / 2, location[1] - popupHeight);
        popupWindow.showAtLocation(v, 0, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        // Dims the whole activity to 0.8 alpha while the popup is open; the dismiss listener below
        // sets it back to 1.0.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        //注意这里是调用的activity的getWindow方法，不是popupWindow的getWindow方法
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
     * Fills the popup: quantity, stock, image, price and the colour grid. It then chains two
     * requests to load the colours. prices is a unit price as a decimal string and inventory an
     * integer string; both are parsed on each tap.
     */
    private void initPopData(View contentView, final String prices, String goods_num, String img, final String m_type, final String inventory, String type, final String is_cart) {
        final TextView et_number = (TextView) contentView.findViewById(R.id.et_number);
        // Each popup starts from its own quantity, not the one the last popup left behind.
        number = Integer.parseInt(goods_num);
        et_number.setText(goods_num);
        final Button btn_yes = (Button) contentView.findViewById(R.id.btn_yes);
        TextView kucun = (TextView) contentView.findViewById(R.id.inventory);
        kucun.setText(inventory);
        btn_yes.setOnClickListener(this);
        ImageView iv_kucun = (ImageView) contentView.findViewById(R.id.iv_kucun);
        final TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        final TextView tv_color = (TextView) contentView.findViewById(R.id.tv_color);
        GridView gridColor = (GridView) contentView.findViewById(R.id.mylistview_color);
        // Stores the tapped item's colour and highlights it. colorList and colorAdapter are set
        // only once the colour request succeeds.
        gridColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                colorName = colorList.get(position).getColor();
                colorAdapter.setSelectItem(position);
                colorAdapter.notifyDataSetInvalidated();
            }
        });
        Picasso.with(getActivity()).load(img).into(iv_kucun);
        // Seeding unionpay with the unit price lets judgeUnion check a one-item purchase even if
        // the quantity is never changed.
        if ("1".equals(type)) {
            tv_money.setText("" + prices + "  联合币");
            unionpay = Double.parseDouble(prices);
        } else {
            tv_money.setText("￥" + prices);
        }

        ImageView delate = (ImageView) contentView.findViewById(R.id.delate);
        ImageView add = (ImageView) contentView.findViewById(R.id.add);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        // Clearing colorName here means the next popup starts with no colour picked.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = "";
                popupWindow.dismiss();
            }
        });
        // Lowers the count by one and reprices. For example, with prices "10" and number 3, num
        // becomes 2 and the label shows 20.00. With number 1, num is 0: 0.00 is written first,
        // then the clamp below sets the count back to 1 and the unit price.
        delate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = number;
                //减少
                --num;
                Double price_low = Double.valueOf(Double.parseDouble(prices) * num);
                price_low = Double.parseDouble(prices) * num;
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)) {
                    tv_money.setText("" + num_price + "  联合币");
                    unionpay = Double.parseDouble(num_price);
                } else {
                    tv_money.setText("￥" + num_price);
                }
                number = num;
                if (number <= 1) {
                    number = 1;
                    et_number.setText("1");
                    if ("1".equals(type)) {
                        tv_money.setText("" + prices + "  联合币");
                        unionpay = Double.parseDouble(prices);
                    } else {
                        tv_money.setText("￥" + prices);
                    }
                }
            }
        });
        // Raises the count and reprices with two decimals. For example, prices "12.5" and number 2
        // give num 3 and 37.50. There is no upper clamp: going past stock only shows a toast, and
        // btn_yes refuses the order later.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = number;
                //增加
                ++num;
                Double price_low = Double.valueOf(Double.parseDouble(prices) * num);
                price_low = Double.parseDouble(prices) * num;
                DecimalFormat dft = new DecimalFormat("0.00");
                String num_price = dft.format(price_low);
                et_number.setText("" + num);
                if ("1".equals(type)) {
                    tv_money.setText("" + num_price + "  联合币");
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
        // Replaces the listener set earlier in this method. Checks run in order: zero stock, count
        // above stock (inventory "5" with number 6 fails here), then a missing colour when colours
        // exist. Only after these does it choose cart, balance check or Order.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(inventory)) {
                    ToastUtil.show("没有库存啦");
                } else if (number > Integer.parseInt(inventory)) {
                    ToastUtil.show("库存不足，请减少购买数量");
                } else if (colorList.size() > 0 && TextUtils.isEmpty(colorName)) {
                    ToastUtil.show("请选择颜色");
                } else {
                    // is_cart comes from the caller: "shoppingcart" adds to the cart; "now" goes
                    // on to buy.
                    if ("shoppingcart".equals(is_cart)) {
                        if ("1".equals(type)) {
                            addShoppingCard("1");
                        } else {
                            addShoppingCard("0");
                        }


                    } else {
                        // Union_coin goods must pass the balance check in judgeUnion before Order
                        // opens.
                        if ("1".equals(type)) {
                            judgeUnion();

                        } else {
                            Intent shopping_add = new Intent(getActivity(), Order.class);
                            if (m_type.equals("group_buy")) {
                                // The group id is the first entry of obj's group list, or "0" when
                                // that list is empty.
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
                                shopping_add.putExtra("buy_type", "0");
                                // This type is the popup's parameter, which is the goods type from
                                // obj or "0" for ll_one, not the intent's type field.
                                shopping_add.putExtra("type", type);
                            } else {
                                shopping_add.putExtra("goods_id", goods_id);
                                shopping_add.putExtra("is_cart", 0);
                                shopping_add.putExtra("num", number);
                                shopping_add.putExtra("totalPrice", "");
                                shopping_add.putExtra("money_type", "lonely_buy");
                                shopping_add.putExtra("group_id", "");
                                shopping_add.putExtra("back_type", obj.getBack_type());
                                shopping_add.putExtra("type", type);
                                shopping_add.putExtra("color", colorName);
                                if ("1".equals(type)) {
                                    shopping_add.putExtra("buy_type", "1");
                                } else {
                                    shopping_add.putExtra("buy_type", "0");
                                }
                            }

                            startActivity(shopping_add);
                        }
                    }
                }
            }
        });

        // First fetches an attribute category, then uses its id to fetch this goods' colours.
        // btn_yes is set visible, and the colour grid is filled, only when the second request
        // returns code "0".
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
                    HttpUtil.goodsattr(getActivity(), String.valueOf(goods_id), String.valueOf(objAttr.getId()), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "颜色分类 =" + jsonString);
                            roots = gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                btn_yes.setVisibility(View.VISIBLE);
                                colorList = roots.getList();
                                // With an empty list the colour label is hidden and the grid gets
                                // no adapter, so the colour check at confirm passes with colorName
                                // empty.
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
     * Fetches the user's union_coin balance and compares it with unionpay, which holds the popup's
     * total. A high enough balance opens Order as a lonely_buy with buy_type "1"; a low one shows
     * a dialog; an error code shows the server message.
     */
    private void judgeUnion() {
        HttpUtil.Coin(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的联合币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    unionBean = roots.getObjBean();
                    // The balance must cover the total, so an equal balance is enough. For
                    // example, a balance of 100.00 against a total of 100.00 opens Order.
                    if (Double.parseDouble(unionBean.getUnion_coin()) >= unionpay) {
                        Intent shopping_add = new Intent(getActivity(), Order.class);
                        shopping_add.putExtra("goods_id", goods_id);
                        shopping_add.putExtra("is_cart", 0);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("totalPrice", "");
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("group_id", "");
                        shopping_add.putExtra("back_type", obj.getBack_type());
                        shopping_add.putExtra("buy_type", "1");
                        shopping_add.putExtra("type", type);
                        // This route also adds the chosen colour to the Order intent.
                        shopping_add.putExtra("color", colorName);
                        startActivity(shopping_add);
                    } else {
                        // The dialog's only button dismisses it, leaving the popup open so the
                        // quantity can be lowered.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("您的联合币不足！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else {
                    ToastUtil.show(roots.getResult().getResultMessage());
                }
            }
        });
    }

}
