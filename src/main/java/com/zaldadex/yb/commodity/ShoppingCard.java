/*
 * Shows the shopping cart and a grid of recommended goods, both loaded from the server in onCreate
 * and again in every onResume. Each ListBean's choosed flag holds that item's selection. The
 * checkbox, select-all and quantity callbacks change items and then call statistics() and
 * getCartId(), which rebuild the money total, the coin total, the selected count and the
 * comma-joined id strings. Checkout needs a non-empty cart_ids. It then fetches the user's coin
 * balance and compares it with unionpay, either opening Order with the whole selection or offering
 * a dialog that sends only type "0" ids. The fields gson, jsonString, roots and result are shared
 * scratch state that every server callback overwrites.
 */
package com.zaldadex.yb.commodity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.GroomAdapter;
import com.zaldadex.yb.adapter.ShoppingAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.MyGridView;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCard extends BaseActivity implements ShoppingAdapter.CheckInterface, ShoppingAdapter.ModifyCountInterface, AdapterView.OnItemClickListener {

    private static final String TAG = ShoppingCard.class.getSimpleName();
    private String carriage;
    private String goods_name;
    /**
     * Static, so the value read last in getAllIntent is shared by every instance of this activity.
     */
    private static String price;
    private String goods_img;
    private String shop_name;

    private RelativeLayout back;
    private RelativeLayout shoppingcard_rl;//修改
    private RelativeLayout shoppingcard_r4;
    private RelativeLayout shoppingcard_r5;
    private ShoppingAdapter shoppingAdapter;
    private RelativeLayout rl_no;
    private TextView right;//编辑
    private TextView shoppingcard_jiesuan;//结算
    private CheckBox SelectAll;
    private TextView shoppingcard_money;
    private MyListView myListView;
    public View contentView;//popwindow


    private GroomAdapter groomAdapter;

    private RelativeLayout shoppingcard_r2;
    private TextView shoppingcard_text;//隐藏

    /**
     * Passed as the "num" extra on both checkout paths in judgeUnion.
     */
    static int number = 1;


    private EditText et_number;
    private TextView tv_goods_name;
    private TextView tv_carriage;

    private Gson gson;
    private String jsonString;
    private Root roots;
    private List<ListBean> listbean = new ArrayList<>();
    private String result;

    StringBuffer id = new StringBuffer();


    private LayoutInflater inflater;//弹出框

    /**
     * 实现popwindow
     **/
    private PopupWindow popupWindow;

    /**
     * 显示的总金额
     */
    private double totalPrice = 0.00;

    /**
     * Sum of union_coin × num over the chosen items whose type is "1", rebuilt by statistics().
     */
    private double totalUnionPrice = 0.00;


    /**
     * 购物车中商品的总数量
     */
    private int totalCount = 0;

    private TextView union_price;

    /**
     * 存储每个条目的勾选情况
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<>();

    private CheckBox ck_chose;
    /**
     * Ids of every chosen item, joined with commas and no spaces, or null when nothing is chosen;
     * buyNow treats null as an empty selection.
     */
    private String cart_ids;
    /**
     * Same format as cart_ids, but only for chosen items of type "0"; the dialog's second button
     * sends these.
     */
    private String unionCart_ids;
    private ObjBean objBean;
    private List<HashMap<String, Object>> mData;
    private MyGridView store_gridview;

    private List<ListBean> list_tuijian;
    private ObjBean unionBean;
    /**
     * Coin total parsed back from the union_price text, so it equals totalUnionPrice as displayed;
     * judgeUnion compares the balance against it.
     */
    private double unionpay;


    /**
     * initview must run before the two loads, because their callbacks write to the views it looks
     * up. Both loads run again from onResume, which the lifecycle calls right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_card);
        setTitle("购物车");

        getAllIntent();

        initview();

        getShoppingcart();

        getTujianData();
    }

    /**
     * 推荐
     */
    private void getTujianData() {
        // Starts with an empty list so onItemClick has a list to index before the first response
        // arrives.
        list_tuijian = new ArrayList<>();
        HttpUtil.goodscartrecomd(ShoppingCard.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "购物车-推荐 ： "+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only result code "0" refreshes the grid; any other code leaves the current grid
                // and its visibility unchanged.
                if (result.equals("0")) {
                    list_tuijian = roots.getList();
                    // A non-empty list shows the recommendation panel. An empty one hides it and
                    // binds an adapter over the cleared list.
                    if (list_tuijian.size() > 0) {
                        shoppingcard_r2.setVisibility(View.VISIBLE);
                        groomAdapter = new GroomAdapter(ShoppingCard.this, list_tuijian);
                        store_gridview.setAdapter(groomAdapter);
                    }else {
                        list_tuijian.clear();
                        shoppingcard_r2.setVisibility(View.GONE);
                        groomAdapter = new GroomAdapter(ShoppingCard.this, list_tuijian);
                        store_gridview.setAdapter(groomAdapter);
                        groomAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Reloads both lists each time the activity returns to the foreground, replacing listbean and
     * both adapters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getShoppingcart();
        getTujianData();
    }

    /**
     * 购物车列表
     */
    private void getShoppingcart() {
        // The loading indicator is dismissed in both result-code branches below.
        loading("");
        HttpUtil.viewgoodscart(ShoppingCard.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "购物车 ： "+jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    // listbean is replaced by the server list, so each item's selection flag comes
                    // from the freshly parsed beans.
                    listbean = roots.getList();
                    if (listbean.size() > 0) {
                        rl_no.setVisibility(View.GONE);
                        // A new adapter is created on every load and this activity is registered
                        // again for check and count callbacks.
                        shoppingAdapter = new ShoppingAdapter(ShoppingCard.this, listbean);
                        shoppingAdapter.setCheckInterface(ShoppingCard.this);
                        shoppingAdapter.setModifyCountInterface(ShoppingCard.this);
                        myListView.setAdapter(shoppingAdapter);
                    } else {
                        listbean.clear();
                        shoppingAdapter = new ShoppingAdapter(ShoppingCard.this, listbean);
                        shoppingAdapter.setCheckInterface(ShoppingCard.this);
                        shoppingAdapter.setModifyCountInterface(ShoppingCard.this);
                        myListView.setAdapter(shoppingAdapter);
                        rl_no.setVisibility(View.VISIBLE);
                        shoppingAdapter.notifyDataSetChanged();
                    }
                    // The size test matters: isAllCheck returns true for an empty list, so without
                    // it select-all would show checked on an empty cart.
                    SelectAll.setChecked(listbean.size() > 0 && isAllCheck());
                    // Totals and ids are rebuilt after every successful load, so they always match
                    // the list just received.
                    statistics();
                    getCartId();
                    dismissLoading();
                } else {
                    dismissLoading();
                }

            }
        });
    }

    /**
     * getStringExtra returns null for any key that is absent, so each of these fields may be null.
     */
    private void getAllIntent() {
        carriage = getIntent().getStringExtra("carriage");
        goods_name = getIntent().getStringExtra("goods_name");
        price = getIntent().getStringExtra("price");
        goods_img = getIntent().getStringExtra("goods_img");
        shop_name = getIntent().getStringExtra("shop_name");

    }

    private void initview() {
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);

        //推荐
        shoppingcard_r2 = (RelativeLayout) findViewById(R.id.shoppingcard_r2);

        SelectAll = (CheckBox) findViewById(R.id.SelectAll);
        // Clicks on select-all go to onClick in this class.
        SelectAll.setOnClickListener(this);

        myListView = (MyListView) findViewById(R.id.myllistview);
        shoppingcard_money = (TextView) findViewById(R.id.shoppingcard_money);
        union_price = (TextView) findViewById(R.id.union_price);
        et_number = (EditText) findViewById(R.id.et_number);

        shoppingcard_rl = (RelativeLayout) findViewById(R.id.shoppingcard_rl);
        shoppingcard_r4 = (RelativeLayout) findViewById(R.id.shoppingcard_r4);
        shoppingcard_r5 = (RelativeLayout) findViewById(R.id.shoppingcard_r5);//结算

        //推荐
        store_gridview = (MyGridView) findViewById(R.id.store_gridview);
        store_gridview.setOnItemClickListener(this);

        back = (RelativeLayout) findViewById(R.id.back);
        right = (TextView) findViewById(R.id.share_right);
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);

        shoppingcard_jiesuan = (TextView) findViewById(R.id.shoppingcard_jiesuan);
        shoppingcard_jiesuan.setOnClickListener(this);

        back.setOnClickListener(this);
    }


    /**
     * The view tag is used only by the shoppingcard_choose case, where it holds a list position.
     * That case only logs the cart id.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_right://编辑
                Intent share_right = new Intent(this, EditShopping.class);
                startActivity(share_right);
                break;
            case R.id.shoppingcard_jiesuan:
                buyNow();
                break;
            case R.id.shoppingcard_choose:
                if (tag != null && tag instanceof Integer) {
                    int position = (Integer) tag;
                    int cartId = listbean.get(position).getId();
                    Log.d("tag", "cartID = " + cartId);
                }
                break;
            // The popup's confirm button, wired in initPopData, starts the same checkout as
            // shoppingcard_jiesuan.
            case R.id.btn_yes: //结算
                buyNow();
                break;
            // By the time the click listener runs, the CheckBox has already toggled, so
            // isChecked() is the new state and gets copied to every item. Totals and ids are
            // rebuilt even when the list is empty.
            case R.id.SelectAll://全选
                if (listbean.size() != 0) {
                    if (SelectAll.isChecked()) {
                        for (int i = 0; i < listbean.size(); i++) {
                            listbean.get(i).setChoosed(true);
                        }
                        shoppingAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < listbean.size(); i++) {
                            listbean.get(i).setChoosed(false);
                        }
                        shoppingAdapter.notifyDataSetChanged();
                    }
                }
                statistics();
                getCartId();
                break;
        }

    }

    //结算
    private void getCartId() {
        List<String> list = new ArrayList<>();
        List<String> unionList = new ArrayList<>();
        for (int i = 0; i < listbean.size(); i++) {
            ListBean shoppingCartBean = listbean.get(i);
            if (shoppingCartBean.isChoosed()) {
                list.add(String.valueOf(shoppingCartBean.getId()));
                if ("0".equals(shoppingCartBean.getType())) {
                    unionList.add(String.valueOf(shoppingCartBean.getId()));
                }
            }
        }
        Log.d("tag", "list = " + list.toString());

        if (list.size() > 0) {
            cart_ids = list.toString().replace("[", "").replace("]", "").replace(" ", "");
            Log.d("tag", "cart_ids = " + cart_ids);
        } else {
            cart_ids = null;
        }
        if (unionList.size() > 0) {
            unionCart_ids = unionList.toString().replace("[", "").replace("]", "").replace(" ", "");
        } else {
            unionCart_ids = null;
        }
        Log.d("tag", "unionCart_ids = " + unionCart_ids);
    }

    /**
     * 统计操作
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        totalUnionPrice = 0.00;
        for (int i = 0; i < listbean.size(); i++) {
            ListBean shoppingCartBean = listbean.get(i);
            if (shoppingCartBean.isChoosed()) {
                totalCount++;
                if ("1".equals(shoppingCartBean.getType())) {
                    totalUnionPrice += Double.parseDouble(shoppingCartBean.getUnion_coin()) * Integer.parseInt(shoppingCartBean.getNum());
                } else {
                    totalPrice += Double.parseDouble(shoppingCartBean.getPrice()) * Integer.parseInt(shoppingCartBean.getNum());
                }
            }
        }
        // Concatenating with "" shows the raw double, for example "10.0", with no currency
        // formatting.
        shoppingcard_money.setText("" + totalPrice);
        shoppingcard_jiesuan.setText("结算(" + totalCount + ")");
        union_price.setText("" + totalUnionPrice);
        // Read back from the label so the coin total and the value used at checkout stay
        // identical.
        unionpay = Double.parseDouble(union_price.getText().toString());
    }


    /**
     * 点击结算，检测条目
     */
    private void buyNow() {
        if (TextUtils.isEmpty(cart_ids)) {
            showToast("请选择商品");
        } else {
            judgeUnion();
        }
    }

    //判断付免单币，或者购买
    private void judgeUnion() {

        HttpUtil.Coin(ShoppingCard.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的免单币 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    unionBean = roots.getObjBean();

                    // The comparison is inclusive: a balance exactly equal to the coin total is
                    // enough to continue.
                    if (Double.parseDouble(unionBean.getUnion_coin()) >= unionpay) {
                        Intent shopping_add = new Intent(ShoppingCard.this, Order.class);
                        shopping_add.putExtra("cart_ids", cart_ids);
                        shopping_add.putExtra("id", "1");
                        shopping_add.putExtra("is_cart", 1);
                        shopping_add.putExtra("num", number);
                        shopping_add.putExtra("group_id", "");
                        // Both totals come from the last statistics() run, which matches the
                        // selection that cart_ids was built from.
                        shopping_add.putExtra("totalPrice", totalPrice);
                        shopping_add.putExtra("totalUnionPrice", totalUnionPrice);
                        shopping_add.putExtra("money_type", "lonely_buy");
                        shopping_add.putExtra("back_type", "");
                        shopping_add.putExtra("buy_type", "0");
                        startActivity(shopping_add);

                    } else {
                        new AlertDialog.Builder(ShoppingCard.this).setTitle("温馨提示").setMessage("您的免单币仅" + unionBean.getUnion_coin() + "不足以支付此次购物！")
                                .setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The first button only closes the dialog, leaving the
                                        // selection as it was so the user can change it.
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("只支付人民币商品", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Passes only the selected ids of type "0" with their money total
                                // and no coin total.
                                if (TextUtils.isEmpty(unionCart_ids)) {
                                    showToast("请选择人民币商品");
                                    return;
                                }
                                Intent shopping_add = new Intent(ShoppingCard.this, Order.class);
                                shopping_add.putExtra("cart_ids", unionCart_ids);
                                shopping_add.putExtra("id", "1");
                                shopping_add.putExtra("is_cart", 1);
                                shopping_add.putExtra("num", number);
                                shopping_add.putExtra("group_id", "");
                                shopping_add.putExtra("totalPrice", totalPrice);
                                shopping_add.putExtra("totalUnionPrice", 0.00);
                                shopping_add.putExtra("money_type", "lonely_buy");
                                shopping_add.putExtra("back_type", "");
                                shopping_add.putExtra("buy_type", "0");
                                startActivity(shopping_add);
                            }
                        }).show();
                    }

                } else {
                    // A non-zero result code shows the server's message and opens no screen.
                    showToast(roots.getResult().getResultMessage());
                }

            }
        });
    }


    /**
     * Registers this activity as the click handler for the popup's confirm button, which onClick
     * routes to buyNow.
     */
    private void initPopData(View contentView) {

        Button btn_yes = (Button) contentView.findViewById(R.id.btn_yes);//确定
        EditText text = (EditText) contentView.findViewById(R.id.et_number);//数量

        /**
         * 按钮的点击事件监听
         */
        btn_yes.setOnClickListener(this);
    }

    /**
     * Returns true for an empty list, because the loop then never finds an unchosen item.
     */
    private boolean isAllCheck() {
        for (ListBean group : listbean) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * CheckBox的回调接口
     *
     * @param position
     * @param isChecked
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        listbean.get(position).setChoosed(isChecked);
        if (isAllCheck())
            SelectAll.setChecked(true);
        else
            SelectAll.setChecked(false);
        shoppingAdapter.notifyDataSetChanged();
        statistics();
        getCartId();
    }

    /**
     * 增加商品数量
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doIncrease(int position, final View showCountView, boolean isChecked) {
        final ListBean shoppingCartBean = listbean.get(position);
        final int currentCount = Integer.parseInt(shoppingCartBean.getNum());

        // The local count changes only after the server accepts the increase.
        HttpUtil.updategoodscart(ShoppingCard.this, String.valueOf(shoppingCartBean.getId()), "add", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "购物车 增加 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    int newCount = currentCount + 1;
                    shoppingCartBean.setCount(newCount);//传递商品number
                    ((EditText) showCountView).setText(newCount + "");
                    Log.d("tag", "currentCount1 = " + newCount);
                    // statistics() reads num, not count, so num must be updated before it runs.
                    shoppingCartBean.setNum(newCount + "");
                    shoppingAdapter.notifyDataSetChanged();
                    statistics();
                    getCartId();
                }

            }
        });

    }

    /**
     * 减少商品数量
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doDecrease(int position, final View showCountView, boolean isChecked) {
        // The count is read before the request, and the callback below uses it to decide whether
        // the local quantity may drop.
        final ListBean shoppingCartBean = listbean.get(position);
        final int currentCount = Integer.parseInt(shoppingCartBean.getNum());

        HttpUtil.updategoodscart(ShoppingCard.this, String.valueOf(shoppingCartBean.getId()), "sub", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {

                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "购物车 减少 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // The local quantity changes only after the server accepts the decrease and stays
                // at 1 or more; "sub" is still sent at count 1.
                if (result.equals("0") && currentCount > 1) {
                    int newCount = currentCount - 1;
                    shoppingCartBean.setCount(newCount);
                    ((EditText) showCountView).setText(newCount + "");
                    Log.d("tag", "currentCount2 = " + newCount);
                    // Updated before statistics() runs, so the totals use the reduced quantity.
                    shoppingCartBean.setNum(newCount + "");
                    shoppingAdapter.notifyDataSetChanged();
                    statistics();
                    getCartId();
                }

            }
        });
    }

    @Override
    public void childDelete(int childPosition) {
    }

    /**
     * Builds four maps, each holding the same drawable resource id under the key "img".
     */
    public List<HashMap<String, Object>> getData() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 1; i <= 4; i++) {//给GridView添加4张图片
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.mipmap.applog);
            list.add(map);
        }
        return list;
    }

    /**
     * The position indexes list_tuijian, so the grid and that list must come from the same
     * response. The recommendation's goods_id and type are passed to CommodityInfo.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ShoppingCard.this, CommodityInfo.class);
        intent.putExtra("id", 1);
        intent.putExtra("goods_id", list_tuijian.get(position).getGoods_id());
        intent.putExtra("type", list_tuijian.get(position).getType());
        intent.putExtra("money_type", "spentMoney");

        startActivity(intent);
    }


}
