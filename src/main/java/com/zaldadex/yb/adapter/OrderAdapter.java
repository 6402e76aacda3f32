/*
 * Binds a list of shopping orders to ListView rows and turns each row's two action buttons into
 * the step that fits the order's state: pay, remind the seller to ship, confirm receipt, review,
 * view logistics or delete. getView reads only the first detail entry of each order for name,
 * price, count and image. Delete, remind and confirm-receipt go through HttpUtil, and their
 * callbacks parse the reply into Root and treat result code "0" as success. A successful delete or
 * confirm removes the row by order id from the list given to the constructor and calls
 * notifyDataSetChanged. After a confirm, logout opens a prompt that can lead straight to the
 * review screen.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.commodity.Order_yes;
import com.zaldadex.yb.myOrder.myShoppingOrder.AssessActivity;
import com.zaldadex.yb.myOrder.myShoppingOrder.WuLiuActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UmengEventUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so removeOrder deletes from it in place and
     * the owner sees each removal too.
     */
    private List<ListBean> mData;
    private Context context;
    /**
     * gson, jsonString, root and result are scratch values shared by every request callback; each
     * callback overwrites them before reading them, so they only ever hold the latest reply.
     */
    private Gson gson;
    private String jsonString;
    private Root root;
    private String result;
    private List<ListBean> listbean;

    public OrderAdapter(Context context, List<ListBean> mData) {
        this.mData = mData;
        this.context = context;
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
        return position;
    }

    /*
    定义一个ViewHolder 静态类
     */
    static class ViewHolder {
        ImageView goods_img;//商品图片
        TextView shop_name;//商家名称
        TextView price;//金额
        TextView goods_name;//商品名称
        TextView time;//购物时间
        TextView state_name;//购物状态
        TextView deal_with;//左边一个的按钮
        TextView wuliu;//如查看物流，删除
        TextView delete;
        TextView order_cuidan;
        TextView number;//购物件数
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fukuan, null);
            holder.order_cuidan = (TextView) convertView.findViewById(R.id.order_cuidan);
            holder.wuliu = (TextView) convertView.findViewById(R.id.wuliu);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.state_name = (TextView) convertView.findViewById(R.id.state_name);
            holder.deal_with = (TextView) convertView.findViewById(R.id.deal_with);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each order must hold at least one detail entry, because get(0) on an empty detail list
        // throws; all goods fields below come from that first entry only.
        final ListBean listbean = mData.get(position);
        holder.shop_name.setText(listbean.getShop_name());
        holder.state_name.setText(listbean.getState_name());
        // For num 2 the count reads "X 2".
        holder.number.setText("X " + listbean.getDetail().get(0).getNum());
        // Type "1" marks a 免单币 order priced in union coins with a suffix; any other type, null
        // included, shows the cash price with a ￥ prefix.
        if ("1".equals(listbean.getDetail().get(0).getType())) {
            holder.price.setText(listbean.getDetail().get(0).getUnion_coin() + "免单币");
        } else {
            holder.price.setText("￥" + listbean.getDetail().get(0).getPrice());
        }
        holder.goods_name.setText(listbean.getDetail().get(0).getGoods_name());
        holder.time.setText(listbean.getCreate_time());
        // The state name picks the button texts and click actions. equals is called on it, so it
        // must not be null. The blocks below are separate ifs, but a given name matches at most
        // one of them.
        if (listbean.getState_name().equals("待付款")) {//待付款状态
            holder.deal_with.setText("去付款");
            holder.wuliu.setText("删除");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Order_yes.class);
                    // Order_yes receives the order id as a String under "id".
                    intent.putExtra("id", String.valueOf(listbean.getId()));//字符串
                    if ("1".equals(listbean.getDetail().get(0).getType())) {
                        // The total is unit price times count. For union_coin "2.5" and num 3,
                        // unionPrice is "7.5" and price is "0". A non-numeric value makes
                        // parseFloat throw NumberFormatException.
                        float order_price = Float.parseFloat(listbean.getDetail().get(0).getUnion_coin());
                        int num = listbean.getDetail().get(0).getNum();
                        float all_price = order_price * num;
                        intent.putExtra("price", "0");
                        intent.putExtra("unionPrice", String.valueOf(all_price));
                    } else {
                        // Cash orders mirror the union-coin case: price carries the total and
                        // unionPrice is always "0".
                        float order_price = Float.parseFloat(listbean.getDetail().get(0).getPrice());
                        int num = listbean.getDetail().get(0).getNum();
                        intent.putExtra("price", String.valueOf(order_price * num));//浮点型
                        intent.putExtra("unionPrice", "0");
                    }
                    Log.d("tag", "商品id" + listbean.getDetail().get(0).getGoods_id());
                    Log.d("tag", "订单id" + listbean.getId());
                    intent.putExtra("type", "shop");//商品的订单页标识
                    intent.putExtra("money_type", "lonely_buy");//普通订单付款标识
                    intent.putExtra("group_id", "");//单个购买此字段为空
                    context.startActivity(intent);
                }
            });
            holder.wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete callback removes the row whose order id matches.
                    deteteDialog(listbean.getId(), position);
                }
            });
            // In this state only deal_with and wuliu act; the separate delete and order_cuidan
            // views are hidden.
            holder.delete.setVisibility(View.GONE);
            holder.order_cuidan.setVisibility(View.GONE);
        }
        if (listbean.getState_name().equals("待发货")) {//待发货状态（催单）
            holder.deal_with.setText("提醒发货");
            holder.wuliu.setText("查看物流");
            holder.order_cuidan.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the remind-to-ship request. The row stays in place, and only a toast
                    // reports the reply.
                    cuiDan(listbean.getId());
                }
            });
            holder.wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event with the stored user account before opening the
                    // logistics screen; the 待收货 branch opens the same screen without it.
                    UmengEventUtil.lookLogistical(context,Preference.instance(context).getUserAccount());
                    Intent intent = new Intent(context, WuLiuActivity.class);
                    // WuLiuActivity gets the order id as a String under "logistics", together with
                    // the first item's image.
                    intent.putExtra("logistics", String.valueOf(listbean.getId()));
                    intent.putExtra("img", listbean.getDetail().get(0).getGoods_img());
                    context.startActivity(intent);
                }
            });
        }
        if (listbean.getState_name().equals("待收货")) {//待收货状态（确认收货）
            holder.deal_with.setText("确认收货");
            holder.wuliu.setText("查看物流");
            holder.order_cuidan.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes along the goods id, image, type and shop id. After a successful
                    // confirm the row is already removed, so logout needs these values to open the
                    // review screen.
                    confirm(listbean.getId(), listbean.getDetail().get(0).getGoods_id(), listbean.getDetail().get(0).getGoods_img(), position, listbean.getDetail().get(0).getType(), listbean.getShop_id());
                }
            });
            holder.wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WuLiuActivity.class);
                    intent.putExtra("logistics", String.valueOf(listbean.getId()));
                    intent.putExtra("img", listbean.getDetail().get(0).getGoods_img());
                    context.startActivity(intent);
                }
            });
        }
        if (listbean.getState_name().equals("待评价")) {//待评价
            holder.order_cuidan.setVisibility(View.GONE);
            holder.deal_with.setText("去评价");
            holder.wuliu.setText("删除");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssessActivity.class);
                    intent.putExtra("goods_id", listbean.getDetail().get(0).getGoods_id());
                    intent.putExtra("goods_img", listbean.getDetail().get(0).getGoods_img());
                    // order_id goes in as an int, the same key and type that logout sends, so
                    // AssessActivity receives matching extras from both paths.
                    intent.putExtra("order_id", listbean.getId());
                    intent.putExtra("shop_id", listbean.getShop_id());
                    intent.putExtra("parent_id", "0");
                    intent.putExtra("type", listbean.getDetail().get(0).getType());
                    Log.d("tag", "orderid" + listbean.getId());
                    context.startActivity(intent);
                }
            });
            holder.wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deteteDialog(listbean.getId(), position);
                }
            });
        }
        // Completed rows keep only the delete action, and deal_with becomes a plain label.
        if (listbean.getState_name().equals("交易完成") || listbean.getState_name().equals("")) {//交易完成状态
            holder.deal_with.setText("交易完成");
            // A recycled row must not keep the previous row's pay, confirm or review action.
            holder.deal_with.setOnClickListener(null);
            holder.wuliu.setText("删除");
            holder.wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deteteDialog(listbean.getId(), position);
                }
            });
        }
        // A null or empty image URL falls back to the bundled pictures_no image; fit() scales the
        // loaded image to the ImageView's bounds.
        if (listbean.getDetail().get(0).getGoods_img() != null && !listbean.getDetail().get(0).getGoods_img().equals("")) {
            Picasso.with(context).load(listbean.getDetail().get(0).getGoods_img()).fit().into(holder.goods_img);
        } else {
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.goods_img);
        }
        return convertView;
    }

    //删除订单请求
    private void deleat(int order_id, final int position) {
        // Asks the server to delete the order. On code "0" the row is removed by id and the list
        // refreshed; otherwise the server's message is shown in a toast.
        HttpUtil.deleteorder(context, String.valueOf(order_id), "1", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // msg's text is parsed as a Root reply, and the outcome is read from its result
                // code.
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 删除订单： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();//0：成功
                if (result.equals("0")) {
                    ToastUtil.show("订单已删除");
                    removeOrder(order_id);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }

    //删除订单提示框
    private void deteteDialog(final int order, final int position) {
        // Nothing is deleted until 删除 is pressed; 暂不 and the unlabeled third button only close the
        // dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("是否删除订单！");
        builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses first, then starts the delete request, whose reply arrives later
                // through deleat's callback.
                deleat(order, position);
            }
        });
        builder.setDeleteButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //催单请求
    private void cuiDan(int order_id) {
        // Unlike delete and confirm, a successful reminder changes no data, so the list is not
        // refreshed.
        HttpUtil.rushorder(context, String.valueOf(order_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 提醒发货： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();//0：成功
                if (result.equals("0")) {
                    ToastUtil.show("已提醒卖家发货");
                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }

    //确认签收请求
    private void confirm(final int order_id, final int goods_id, final String goods_img, final int position, final String type, final String shop_id) {
        // A non-zero result code is dropped silently here, with no toast, and the row stays as it
        // was.
        HttpUtil.qianshou(context, String.valueOf(order_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 确认收货： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();//0：成功
                if (result.equals("0")) {
                    // The row whose order id matches is removed before the prompt, so the list
                    // behind the dialog is already up to date.
                    removeOrder(order_id);
                    notifyDataSetChanged();
                    logout(order_id, goods_id, goods_img, type, shop_id);
                }
            }
        });
    }

    // Looks the row up by order id, since earlier removals may have shifted positions.
    private void removeOrder(int order_id) {
        // Removes only the first row with a matching id, then stops; when no id matches, the list
        // is left unchanged. For ids [5, 8, 9] and order_id 8, index 1 is removed, leaving [5, 9].
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == order_id) {
                mData.remove(i);
                return;
            }
        }
    }

    //确认收货之后提醒去评价的提示框
    private void logout(final int order_id, final int goods_id, final String goods_img, final String type, final String shop_id) {
        // Offers the review screen right after receipt is confirmed. 去评价 sends the same extras as
        // the 待评价 row button, using goods data captured before the row was removed; 赞不 and the
        // unlabeled button only dismiss.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您已确认收货，赶紧去评价吧！");
        builder.setPositiveButton("赞不", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去评价", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, AssessActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("goods_img", goods_img);
                intent.putExtra("order_id", order_id);
                intent.putExtra("type", type);
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("parent_id", "0");
                Log.d("tag", "goods_id:" + goods_id);
                Log.d("tag", "order_id:" + order_id);
                context.startActivity(intent);
            }
        });
        builder.setDeleteButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
