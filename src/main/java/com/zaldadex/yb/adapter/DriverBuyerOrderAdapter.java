/*
 * Binds a buyer's driving-course orders to rows that show the school, course, price, time and
 * picture, plus one action button whose label and click depend on the order state. States 1 and 4
 * open the payment and review screens. State 2 opens a confirmation dialog whose delete button
 * calls the server through deleat, and a success reply removes that order from mData and refreshes
 * the list. The response text, parser, parsed root and result code live in fields that every
 * delete response overwrites.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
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
import com.zaldadex.yb.train.driverSchool.ReviewActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CustomDialog;

import java.util.List;

public class DriverBuyerOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    /**
     * These four fields are written only inside the deleteorder callback and describe the most
     * recent delete response.
     */
    private String jsonString;
    private Gson gson;
    private Root root;
    private String result;
    private List<ListBean> listbean;

    /**
     * The list is stored by reference, so a successful delete removes the order from the caller's
     * list as well.
     */
    public DriverBuyerOrderAdapter(Context context, List<ListBean> mData) {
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
        // The position serves as the id, so ids are not stable once orders are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With nothing to recycle, a row is inflated and its views are cached in a ViewHolder set
        // as the tag. Recycled rows read it back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_driver_buyer_order, null);
            holder.driver_name = (TextView) convertView.findViewById(R.id.driver_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.deal_with = (TextView) convertView.findViewById(R.id.deal_with);
            holder.wuliu = (TextView) convertView.findViewById(R.id.wuliu);
            holder.cuorse_name = (TextView) convertView.findViewById(R.id.cuorse_name);
            holder.drvier_img = (ImageView) convertView.findViewById(R.id.drvier_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListBean listbean = mData.get(position);
        holder.driver_name.setText(listbean.getSchool_name());
        // The shown price is the order's pay_bank value, prefixed with the yuan sign and a space.
        holder.price.setText("￥ " + listbean.getPay_bank());
        holder.time.setText(listbean.getCreate_time());
        holder.cuorse_name.setText(listbean.getCourse_name());
        // A null or empty course picture shows the placeholder. A URL that fails to load shows
        // head22 instead. Both paths use fit() to scale the image to the view.
        if (TextUtils.isEmpty(listbean.getCourse_pic())) {
            Picasso.with(context).load(R.mipmap.pictures_no).fit().into(holder.drvier_img);
        } else {
            Picasso.with(context).load(listbean.getCourse_pic()).error(R.mipmap.head22).fit().into(holder.drvier_img);
        }
        // State 1 opens Order_yes with the order id, pay_bank as price and type "driver". All
        // extras are Strings, as OrderAdapter sends them: a driving course has no coin part.
        if (listbean.getState() == 1) {
            holder.deal_with.setText("去付款");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   /*调到付款界面*/
                    Intent order_submit = new Intent(context, Order_yes.class);
                    order_submit.putExtra("id", String.valueOf(listbean.getId()));
                    order_submit.putExtra("price", listbean.getPay_bank());
                    order_submit.putExtra("unionPrice", "0");
                    order_submit.putExtra("money_type", "lonely_buy");
                    order_submit.putExtra("type", "driver");
                    context.startActivity(order_submit);
                }
            });
        }
        // The four state checks run one after another. Each matching state sets the button label
        // and replaces any listener left from the row's earlier item.
        if (listbean.getState() == 2) {
            holder.deal_with.setText("确认收货");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this order's id to deteteDialog, so nothing is deleted until the user
                    // confirms in the dialog.
                    deteteDialog(listbean.getId(),position);
                }
            });
        }
        if (listbean.getState() == 3) {
            holder.deal_with.setText("去学习");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // The review screen receives the school id as a String, the course picture under the key
        // school_logo, and the school name.
        if (listbean.getState() == 4) {
            holder.deal_with.setText("去评价");
            holder.deal_with.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent assess = new Intent(context, ReviewActivity.class);
                    assess.putExtra("school_id", String.valueOf(listbean.getSchool_id()));
                    assess.putExtra("school_logo", listbean.getCourse_pic());
                    assess.putExtra("school_name", listbean.getSchool_name());
                    context.startActivity(assess);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's views. An inflated row keeps one instance in its tag until Android recycles
     * it.
     */
    final class ViewHolder {
        TextView driver_name;
        TextView time;
        TextView price;
        TextView deal_with;
        ImageView drvier_img;
        TextView wuliu;
        TextView cuorse_name;


    }
    /*删除订单*/
    private void deleat(final int order_id, final int position) {

        // Sends the order id with type "2" to deleteorder. On resultCode "0", the row whose id is
        // order_id is removed from mData and the list redrawn. Any other code shows the server's
        // message and keeps the row. The row is looked up by id when the response arrives, since
        // earlier removals may have shifted positions.
        HttpUtil.deleteorder(context, String.valueOf(order_id), "2", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // The callback's message is turned into text and parsed into Root. Success is
                // detected only by the result code being the string "0".
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 删除订单： " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                if (result.equals("0")) {
                    ToastUtil.show("订单已删除");
                    // A linear search by id that stops at the first match, so at most one row is
                    // removed even if two orders share an id.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getId() == order_id) {
                            mData.remove(i);
                            break;
                        }
                    }
                    // Redraws the list from the shortened mData so the removed order disappears at
                    // once.
                    notifyDataSetChanged();

                } else {
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }
    /**
     * Builds a CustomDialog asking whether to delete the order. The button set through
     * setPositiveButton only dismisses the dialog. The one set through setNegativeButton dismisses
     * it and then calls deleat with the order id. The third button, given an empty label, only
     * dismisses. No request reaches the server unless the delete button is pressed.
     */
    private void deteteDialog( final int order_id,final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("是否删除订单！");
        builder.setPositiveButton("暂不",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("删除",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleat(order_id,position);

                    }
                });
        builder.setDeleteButton("", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();

    }

}
