/*
 * Lets the user edit a shopping cart. The list comes from the viewgoodscart request, is parsed by
 * Gson into Root, and is shown only when the result code is "0". Selection lives in each
 * ListBean's choosed flag, and getCartId rebuilds cart_ids, the id string the batch delete sends,
 * after each selection change. Single and batch deletes remove rows locally only after the server
 * answers "0". Quantity changes edit the row first and then send updategoodscart, reloading the
 * whole cart when the reply carries any other code.
 */
package com.zaldadex.yb.commodity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.ShoppingAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.List;

//编辑购物车
public class EditShopping extends BaseActivity implements ShoppingAdapter.CheckInterface, ShoppingAdapter.ModifyCountInterface {
    private static final String TAG = ShoppingCard.class.getSimpleName();
    private CheckBox SelectAll;//全选
    private RelativeLayout back;
    private TextView shopping_delete;//删除
    private ListView myllistview; //购物车

    /**
     * roots, result, jsonString and gson are shared by every response callback and overwritten by
     * each one, so they hold only the most recent reply.
     */
    private Root roots;
    private ListBean listData;
    private String result;//返回码
    private String jsonString;//response转json用的
    private Gson gson;

    /**
     * Starts empty, so clicks before the first reply see size 0. Each successful load replaces the
     * whole list.
     */
    private List<ListBean> listbean = new ArrayList<>();

    private ShoppingAdapter shoppingAdapter;
    private List<String> deleteid;//勾选商品在列表中的位置
    /**
     * Selected ids joined by comma and space, for example "3, 7"; null when nothing is selected,
     * which delete treats as no selection.
     */
    private String cart_ids;
    private ObjBean objBean;
    private MyListView myListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shopping);
        setTitle("购物车");

        initview();

        // onResume also loads the cart, so a first launch sends two requests and the reply that
        // arrives later sets the adapter.
        getShoppingcart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getShoppingcart();
    }

    private void initview() {
        SelectAll = (CheckBox) findViewById(R.id.SelectAll);
        SelectAll.setOnClickListener(this);

        shopping_delete = (TextView) findViewById(R.id.shopping_delete);
        shopping_delete.setOnClickListener(this);

        //初始化listview
        myllistview = (ListView) findViewById(R.id.myllistview);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * 获取购物车列表
     */
    private void getShoppingcart() {

        // The current list is kept until a successful response replaces it.
        HttpUtil.viewgoodscart(this, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "购物车编辑 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                // Result code "0" means success for this and for the other cart requests in this
                // class.
                result = roots.getResult().getResultCode();

                if (result.equals("0")) {
                    listbean = roots.getList();

                    // A new adapter is built for each successful load, so the check and count
                    // callbacks are set on it again each time.
                    shoppingAdapter = new ShoppingAdapter(EditShopping.this, listbean);
                    myllistview.setAdapter(shoppingAdapter);
                    shoppingAdapter.setCheckInterface(EditShopping.this);//初始化接口
                    shoppingAdapter.setModifyCountInterface(EditShopping.this);//初始化接口
                    // isAllCheck returns true for an empty list, so the size test keeps select-all
                    // unchecked when the cart is empty.
                    SelectAll.setChecked(listbean.size() > 0 && isAllCheck());
                    statistics();
                    // cart_ids is rebuilt from the new list, so ids chosen in the previous list
                    // are not sent.
                    getCartId();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.SelectAll://全选
                // The guard skips the loops and adapter refresh when the list is empty, where
                // shoppingAdapter may not exist yet.
                if (listbean.size() != 0) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // is already the new state that the rows should copy.
                    if (SelectAll.isChecked()) {
                        for (int i = 0; i < listbean.size(); i++) {//将所有商品设为选中
                            listbean.get(i).setChoosed(true);
                        }
                        shoppingAdapter.notifyDataSetChanged();//刷新listview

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
            case R.id.shopping_delete:
                delete();
                break;

            case R.id.img_add://增加数量宝贝
                // Rows tag these buttons with their position. The add case only shows a toast:
                // position + 1 is added before joining the empty string, so tag 4 shows "5".
                if (null != tag && tag instanceof Integer) {
                    int position = (Integer) tag;
                    ToastUtil.show(position + 1 + "");
                }
                break;

            case R.id.delete://删除某条宝贝
                if (null != tag && tag instanceof Integer) {
                    final int position = (Integer) tag;

                    // This single-row path sends the row's getId(), as the batch delete does.
                    final String id = String.valueOf(listbean.get(position).getId());
                    Log.d(TAG, "id = " + id);
                    //调用删除购物车接口
                    HttpUtil.deletegoodscart(EditShopping.this, String.valueOf(id), new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("TAG", "DetailFragment jsonString22 =" + jsonString);

                            roots = gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                // The row with the id sent is removed, and only after the
                                // server reports result "0".
                                for (int i = 0; i < listbean.size(); i++) {
                                    if (String.valueOf(listbean.get(i).getId()).equals(id)) {
                                        listbean.remove(i);
                                        break;
                                    }
                                }
                                shoppingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;

            case R.id.img_delete://减少数量宝贝
                if (null != tag && tag instanceof Integer) {
                    int position = (Integer) tag;
                    // The subtraction happens before the conversion to text, so tag 4 shows "3".
                    ToastUtil.show(position - 1 + "");
                }
                break;
            // Any other view that sends its click here closes the activity.
            default:
                finish();
                break;
        }
    }

    /**
     * 删除
     */
    private void delete() {
        Log.d("tag", "cart_ids 2 = " + cart_ids);
        if (TextUtils.isEmpty(cart_ids)) {
            showToast("请选择商品");
        } else {
            getDialog();
        }
    }

    public void getDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要删除？删除后将无法恢复数据~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Sends the whole cart_ids string as it stands when the confirm button is
                        // pressed.
                        HttpUtil.deletegoodscart(EditShopping.this, cart_ids, new HttpUtil.KWiListener() {
                            @Override
                            public void onResult(int ret, Object msg) {
                                listData = new ListBean();
                                gson = new Gson();
                                jsonString = msg.toString();
                                Log.d("TAG", "DetailFragment jsonString22 =" + jsonString);

                                roots = gson.fromJson(jsonString, Root.class);
                                result = roots.getResult().getResultCode();
                                if (result.equals("0")) {

                                    // Positions of chosen rows are collected in ascending order
                                    // and then removed from the last one back, so each removal
                                    // leaves the earlier positions valid. With chosen rows 1 and
                                    // 3, removing 3 and then 1 takes the right two rows; removing
                                    // 1 first would shift the old row 3 to index 2.
                                    deleteid = new ArrayList<String>();

                                    for (int i = 0; i < listbean.size(); i++) {
                                        ListBean shoppingCartBean = listbean.get(i);
                                        if (shoppingCartBean.isChoosed()) {
                                            deleteid.add("" + i);
                                        }
                                    }

                                    Log.d("tag", "deleteid 2 = " + deleteid.toString());
                                    for (int i = deleteid.size() - 1; i >= 0; i--) {
                                        Log.d("tag", "deleteid.get(i)" + deleteid.get(i));
                                        // parseInt yields an int, so List.remove(int) deletes by
                                        // index rather than looking for an equal object.
                                        listbean.remove(Integer.parseInt(deleteid.get(i)));
                                    }
                                    shoppingAdapter.notifyDataSetChanged();
                                    // The chosen rows are now gone, so this leaves cart_ids null.
                                    getCartId();

                                }


                            }
                        });

                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * 遍历list集合
     * 获取选择商品id
     */
    private void getCartId() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listbean.size(); i++) {
            ListBean shoppingCartBean = listbean.get(i);
            if (shoppingCartBean.isChoosed()) {
                list.add(String.valueOf(shoppingCartBean.getId()));
            }
        }

        Log.d("tag", "list = " + list.toString());
        if (list.size() > 0) {
            cart_ids = list.toString().replace("[", "").replace("]", "");
            Log.d("tag", "cart_ids = " + cart_ids);
        } else {
            cart_ids = null;
        }
    }


    /**
     * 遍历选中的商品
     */
    public void statistics() {
        for (int i = 0; i < listbean.size(); i++) {
            ListBean shoppingCartBean = listbean.get(i);

            if (shoppingCartBean.isChoosed()) {

            }
        }

    }


    /**
     * 判断是否全选
     */
    private boolean isAllCheck() {
        // Returns false at the first unchosen row; with no rows at all it returns true.
        for (ListBean group : listbean) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }


    /**
     * 监听复选框选择状态
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        // setChecked on SelectAll from code does not fire its click listener, so this does not
        // loop back into the select-all branch of onClick.
        listbean.get(position).setChoosed(isChecked);

        if (isAllCheck()) {
            SelectAll.setChecked(true);
        } else {
            SelectAll.setChecked(false);
        }

        //调用listview刷新
        shoppingAdapter.notifyDataSetChanged();

        statistics();
        getCartId();
    }

    /**
     * 监听增加
     */
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        ListBean shoppingCartBean = listbean.get(position);
        // num is the stored quantity as text; parseInt throws NumberFormatException when it is not
        // a whole number.
        int currentCount = Integer.parseInt(shoppingCartBean.getNum());
        // There is no upper bound. The row shows num, so count and num both take the new
        // quantity, and the cart on the server follows.
        currentCount++;

        shoppingCartBean.setCount(currentCount);
        shoppingCartBean.setNum(currentCount + "");
        // The request goes out before the reply is known; updateCart reloads the cart only when
        // the result code is not "0".
        updateCart(shoppingCartBean, "add");

        ((EditText) showCountView).setText(currentCount + "");

        Log.d("tag", "currentCount1 = " + currentCount);

        //调用listview刷新
        shoppingAdapter.notifyDataSetChanged();

        statistics();

        getCartId();
    }

    /**
     * 监听减少
     */
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        ListBean shoppingCartBean = listbean.get(position);
        int currentCount = Integer.parseInt(shoppingCartBean.getNum());

        // The quantity stops at 1: with num "1" the method returns before any local change or
        // request.
        if (currentCount == 1) {
            return;
        }

        currentCount--;

        shoppingCartBean.setCount(currentCount);
        shoppingCartBean.setNum(currentCount + "");
        // "sub" is the counterpart of the "add" operation name that doIncrease sends.
        updateCart(shoppingCartBean, "sub");

        ((EditText) showCountView).setText(currentCount + "");

        Log.d("tag", "currentCount2 = " + currentCount);


        //调用listview刷新
        shoppingAdapter.notifyDataSetChanged();

        statistics();
        getCartId();
    }

    /**
     * 同步购物车数量：本地先改，服务器拒绝时重新加载购物车
     */
    private void updateCart(ListBean shoppingCartBean, String oper) {
        // Only the row id and the operation name are sent, not the new count. A result other than
        // "0" reloads the whole list, which replaces the local edit.
        HttpUtil.updategoodscart(this, String.valueOf(shoppingCartBean.getId()), oper, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Log.d("tag", "购物车 修改 =" + msg);
                gson = new Gson();
                jsonString = msg.toString();
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (!result.equals("0")) {
                    getShoppingcart();
                }
            }
        });
    }

    @Override
    public void childDelete(int position) {

    }


}
