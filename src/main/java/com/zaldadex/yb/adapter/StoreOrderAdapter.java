/*
 * Binds store orders to rows of the item_store_order layout, showing the seller, state, creation
 * time, delivery cost and the first line of each order's details. The first detail line decides
 * how prices are shown: type "1" shows coin amounts and any other type shows the sale price and
 * the amount paid. The order state decides the action area: 2 shows a contact button, 1 and 3 hide
 * it, and every other state shows a delete button. Delete calls HttpUtil and, on result code "0",
 * removes the order from the shared list by id and refreshes the rows.
 */
package com.zaldadex.yb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;

import java.util.List;

/*
 * 本类为店铺订单页面的Adapter
 *
 * */

public class StoreOrderAdapter extends BaseAdapter {
    /**
     * The caller's list, edited in place when an order is deleted.
     */
    private List<ListBean> mData;
    private Context context;

    public StoreOrderAdapter(Context context, List<ListBean> listBeanList) {
        super();
        this.context = context;
        this.mData = listBeanList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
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

    /**
     * Caches each row's child views so they are looked up only when a row is inflated.
     */
    static class ViewHolder {

        /*供应商名称*/
        TextView order1_name;
        /*订单状态*/
        TextView order1_state;
        /*订单详情信息*/
        TextView details;
        /*订单数量*/
        TextView order1_num;
        /*订单金额*/
        TextView order1_price;
        /*订单颜色*/
        TextView order1_color;
        /*订单实际支付金额*/
        TextView order1_pay;
        /*订单创建时间*/
        TextView time;
        /*订单运费*/
        TextView delivery_cost;
        /*联系供应商或删除订单*/
        TextView deal;
        /*订单商品图片*/
        ImageView order1_img;
        /*订单状态*/
        RelativeLayout detal_state;
    }
    /**
     * Scratch state overwritten by each delete reply.
     */
    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;
    private List<ListBean> listbean;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Every order must have at least one detail line, since only detail 0 is read below and an
        // empty list would fail on get(0).
        final ListBean listbean = mData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // New rows are inflated and their views looked up once; recycled rows reuse the holder
            // stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_order, null);
            holder.order1_name = (TextView) convertView.findViewById(R.id.order1_name);//供应商名称
            holder.order1_state = (TextView) convertView.findViewById(R.id.order1_state);//订单状态
            holder.details = (TextView) convertView.findViewById(R.id.details);//订单详情
            holder.order1_num = (TextView) convertView.findViewById(R.id.order1_num);//订单数量
            holder.order1_price = (TextView) convertView.findViewById(R.id.order1_price); //订单金额
            holder.order1_color=(TextView) convertView.findViewById(R.id.order1_color);
            holder.order1_pay = (TextView) convertView.findViewById(R.id.order1_pay);//实际支付金额
            holder.delivery_cost = (TextView) convertView.findViewById(R.id.delivery_cost);//订单运费
            holder.deal = (TextView) convertView.findViewById(R.id.deal); //联系供应商或删除订单
            holder.time = (TextView) convertView.findViewById(R.id.time);//订单创建时间
            holder.order1_img = (ImageView) convertView.findViewById(R.id.order1_img);//订单商品图片
            holder.detal_state = (RelativeLayout) convertView.findViewById(R.id.detal_state);//订单状态
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.order1_name.setText(listbean.getSeller_name());
        holder.order1_state.setText(listbean.getState_name());
        holder.details.setText(listbean.getDetail().get(0).getGoods_name());
        // Quantity is shown with an "X" prefix, for example 3 becomes "X3".
        holder.order1_num.setText("X" + listbean.getDetail().get(0).getNum());
        holder.time.setText("创建时间：" + listbean.getCreate_time());
        /*
         * 判断商品类型
         * 1：免单币商品；其他：普通商品；
         * */
        if("1".equals(listbean.getDetail().get(0).getType())){
            // Coin goods show the same coin amount as both price and payment, for example 50
            // becomes "50  免单币" in both fields.
            holder.order1_price.setText(listbean.
                    getDetail().get(0).getUnion_coin()+"  免单币");
            holder.order1_pay.setText(listbean.
                    getDetail().get(0).getUnion_coin()+"  免单币");
        }else{
            // Other goods show the first detail's unit price and the order's paid amount, which
            // can differ when there are several detail lines or a delivery cost.
            holder.order1_price.setText("售价：" + listbean.
                    getDetail().get(0).getPrice());
            holder.order1_pay.setText("￥ " + listbean.getPay_bank());
        }


        // The color text is cleared for empty colors because the row may be recycled from an order
        // that had one.
        if (TextUtils.isEmpty(listbean.getDetail().get(0).getColor())){
            holder.order1_color.setText("");
        }else{
            holder.order1_color.setText("颜色属性："+listbean.getDetail().get(0).getColor());
        }

        holder.delivery_cost.setText("￥ " + listbean.getDelivery_cost());
        // Because rows are recycled, every state branch sets the action area's visibility, and the
        // states that show the button also set its label and listener.
        if (listbean.getState() == 2) {
            holder.detal_state.setVisibility(View.VISIBLE);
            holder.deal.setText("联系供应商");
            holder.deal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Shows a three-entry list for contacting the seller.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String[] message = new String[]{"在线咨询", "拨打电话", "取消"};
                    builder.setItems(message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });

                    builder.show();
                }
            });

        } else if (listbean.getState() == 1) {
            // States 1 and 3 show no action button.
            holder.detal_state.setVisibility(View.GONE);

        } else if (listbean.getState() == 3) {
            holder.detal_state.setVisibility(View.GONE);

        } else {
            // Any state other than 1, 2 or 3 offers deleting the order.
            holder.detal_state.setVisibility(View.VISIBLE);
            holder.deal.setText("删除订单");
            holder.deal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The order id and position are captured at bind time; the delete looks the
                    // order up again by id.
                    delete(listbean.getId(), position);
                }
            });
        }
        if (TextUtils.isEmpty(listbean.getDetail().get(0).getGoods_img())) {
            //添加图片
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.order1_img);
        } else {
            //加载网络图片

            Picasso.with(context).load(listbean.getDetail().get(0).getGoods_img()).into(holder.order1_img);
        }
        return convertView;
    }

    /*
     * 删除订单
     * */
    private void delete(final int orderId, final int position) {
        // The row is looked up by order id when the reply arrives and is removed only on result
        // code "0".
        HttpUtil.Deleteorder(context, String.valueOf(orderId), "1",
                new HttpUtil.KWiListener() {

                    @Override
                    public void onResult(int ret, Object msg) {
                        // The reply text is parsed as a Root and only the result code decides what
                        // happens.
                        jsonString = msg.toString();
                        gson = new Gson();
                        Log.d("tag", " 订单-已完成： " + jsonString);

                        root = gson.fromJson(jsonString, Root.class);
                        result = root.getResult().getResultCode();
                        // Only code "0" shows the toast and removes the row; any other code leaves
                        // the list unchanged.
                        if (result.equals("0")) {
                            listbean = root.getList();
                            ToastUtil.show("订单已删除");
                            // 更新列表
                            for (int i = 0; i < mData.size(); i++) {
                                // Ids are compared as ints and the loop stops at the first match,
                                // so at most one order is removed.
                                if (mData.get(i).getId() == orderId) {
                                    mData.remove(i);
                                    break;
                                }
                            }
                            // Refreshes the rows after the removal so the deleted order disappears
                            // at once.
                            StoreOrderAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }
}
