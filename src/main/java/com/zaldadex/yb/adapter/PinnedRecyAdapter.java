/*
 * RecyclerView adapter with two row layouts: a category cell bound from maps with "img" and "text"
 * keys, and a goods card bound from ListBean items. Each constructor fills one of the two lists
 * and the inflater. onCreateViewHolder picks the layout from the view type, and onBindViewHolder
 * casts the holder to match. getItemViewType returns 2 and getItemCount returns 2 for every call,
 * so only goods cards are created and bound, from positions 0 and 1 of list_data.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.HashMap;
import java.util.List;

public class PinnedRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HashMap<String, Object>> mData;
    private Context context;
    private List<ListBean> list_data;
    private LayoutInflater inflater;
    /**
     * 设置条目点击和长按监听
     */
    public interface OnItemClickLitener {
        /**
         * Click callbacks get the row position and goods id; long-click callbacks get the position
         * only.
         */
        void OnItemClick(View view, int position,int goods_id);
        void OnItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    //bean
    public PinnedRecyAdapter(List<ListBean> list_data, Context context) {
        // Goods constructor. Both constructors set inflater, which onCreateViewHolder
        // needs.
        this.list_data = list_data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Category constructor: fills mData only and leaves list_data null.
     */
    public PinnedRecyAdapter(Context mContext, List<HashMap<String, Object>> mData) {
        context = mContext;
        this.inflater = LayoutInflater.from(mContext);

        this.mData = mData;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mViewHolder ;
        View view;
        // View type 1 inflates the category cell into a gViewHolder; any other type gets the goods
        // card in an lViewHolder. Inflating with parent and false takes layout params from the
        // RecyclerView without attaching the view.
        if (viewType == 1) {
            //第一种布局
            view = inflater.inflate(R.layout.item_goods_cate, parent, false);
            mViewHolder = new gViewHolder(view);
            } else {
            view = inflater.inflate(R.layout.item_goods, parent, false);
            mViewHolder = new lViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The switch must use the same type onCreateViewHolder saw, since each case casts the
        // holder to the class created for that type.
        switch (getItemViewType(position)) {
            case 1:
                gViewHolder gHolder = (gViewHolder) holder;
                // The "img" value must be an Integer resource id. The cast unboxes it, and it is
                // set as the view's background, not its image.
                gHolder.cate_image.setBackgroundResource((int) mData.get(position).get("img"));
                gHolder.cate_name.setText(mData.get(position).get("text").toString());
                break;
            case 2:
                lViewHolder lHolder = (lViewHolder) holder;
                lHolder.item_name.setText(list_data.get(position).getGoods_name());
                lHolder.item_price.setText("￥" + list_data.get(position).getPrice());
                // item_union_num shows the same price string, without the ￥ prefix.
                lHolder.item_union_num.setText(list_data.get(position).getPrice());
                lHolder.item_shopname.setText(list_data.get(position).getShop_name());

                // Carriage is parsed as a double: any value above 0, such as "8.00", shows 不含运费,
                // while "0" shows 含运费. A null or non-numeric carriage throws.
                if (Double.parseDouble(list_data.get(position).getCarriage()) > 0) {
                    lHolder.item_carriage.setText("不含运费");
                } else {
                    lHolder.item_carriage.setText("含运费");
                }
                // The address is shown only when it is non-empty; an empty address clears the view.
                if (!TextUtils.isEmpty(list_data.get(position).getDelivesress())) {
                    lHolder.item_address.setText("从" + list_data.get(position).getDelivesress() + "发货");
                } else {
                    lHolder.item_address.setText("");
                }

                // A null or empty URL loads the bundled no-picture image; otherwise im_logo shows
                // while the URL loads.
                if (TextUtils.isEmpty(list_data.get(position).getGoods_img())) {
                    Picasso.with(context)
                            .load(R.mipmap.pictures_no)
                            .fit()
                            .into(((lViewHolder) holder).item_image);
                } else {
                    Picasso.with(context)
                            .load(list_data.get(position).getGoods_img())
                            .placeholder(R.mipmap.im_logo)
                            .fit()
                            .into(lHolder.item_image);
                }
                break;
            default:
                break;

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for every position, so onBindViewHolder always takes the goods case.
        return 2;
    }
    @Override
    public int getItemCount() {
        // A fixed count of two rows, whatever either list's size, so list_data must hold at least
        // two items.
        return 2;
    }
    //商品ViewHolder
    class lViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;
        TextView item_name;
        TextView item_price;
        TextView item_union_num;
        TextView item_carriage;
        TextView item_address;
        TextView item_shopname;

        public lViewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_union_num = (TextView) itemView.findViewById(R.id.item_union_num);
            item_carriage = (TextView) itemView.findViewById(R.id.item_carriage);
            item_address = (TextView) itemView.findViewById(R.id.item_address);
            item_shopname = (TextView) itemView.findViewById(R.id.item_shopname);
        }
    }
    //分类ViewHolder
    class gViewHolder extends RecyclerView.ViewHolder {
        TextView cate_name;
        ImageView cate_image;

        public gViewHolder(View itemView) {
            super(itemView);
            cate_name = (TextView) itemView.findViewById(R.id.cate_name);
            cate_image = (ImageView) itemView.findViewById(R.id.cate_image);
        }
    }
}
