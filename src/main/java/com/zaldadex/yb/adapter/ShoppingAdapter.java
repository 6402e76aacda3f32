/*
 * Binds a list of cart items to rows of the item_shoppingcart layout, showing shop, goods name,
 * quantity, image and either a cash price or a coin price. User actions are not handled here:
 * checkbox taps and the plus and minus buttons are passed on to the CheckInterface and
 * ModifyCountInterface callbacks registered through the two setters, with the row position and the
 * row's quantity field. The adapter reads and writes the same list it was given, so selection
 * changes made here are visible to whoever holds that list. Both callbacks must be set before the
 * user can tap a row.
 */
package com.zaldadex.yb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.bean.ListBean;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {
    /**
     * Shared with the caller, not copied; each item's chosen flag is written back here when its
     * checkbox is tapped.
     */
    private List<ListBean> mData;
    private Context context;
    /**
     * Set through isShow(boolean); starts true.
     */
    private boolean isShow = true;
    /**
     * Called from the checkbox listener without a null check, so it must be set before any row can
     * be clicked.
     */
    private CheckInterface checkInterface;// 复选框接口
    /**
     * Called from the plus and minus listeners without a null check, so it must be set before any
     * row can be clicked.
     */
    private ModifyCountInterface modifyCountInterface; // 增减接口


    public ShoppingAdapter(Context context, List<ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * 编辑按钮点击
     *
     * @param flag 是否显示
     */
    public void isShow(boolean flag) {
        isShow = flag;
        // Asks the list to call getView again for the visible rows so they are redrawn after the
        // flag changes.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses a recycled row and its cached ViewHolder when one is passed in, and only inflates
        // and looks up the views for a new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppingcart, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListBean listbean = mData.get(position);
        //店面名称
        holder.shop_name.setText(listbean.getShop_name());
        // 标题
        holder.goods_name.setText(listbean.getGoods_name());
        //价格
        if("0".equals(listbean.getType())){
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(listbean.getPrice());
            holder.union_price.setVisibility(View.GONE);
        }else{
            holder.price.setVisibility(View.GONE);
            holder.union_price.setText(listbean.getUnion_coin()+"  免单币");
            holder.union_price.setVisibility(View.VISIBLE);
        }
        //复选套接
        holder.ck_chose.setChecked(listbean.isChoosed());
        // 数量
        holder.et_number.setText("" + listbean.getNum());
        // 加载图片
        if(listbean.getGoods_img()==null || listbean.getGoods_img().equals("")){
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.goods_img);
        }else{
            Picasso.with(context).load(listbean.getGoods_img()).into(holder.goods_img);
        }
        //自定义checkBox监听
        holder.ck_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is stored in the item before the callback runs, so a later
                // rebind of this row shows the same state.
                listbean.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());// 暴露组选接口
            }
        });

        // Final copy of the holder so the click listeners below can read its quantity field and
        // checkbox.
        final ViewHolder holder1 = holder;
        // 增加
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the quantity field so the callback can write the new count, and reads the
                // checkbox state at click time, not at bind time.
                modifyCountInterface.doIncrease(position, holder1.et_number, holder1.ck_chose.isChecked()); // 暴露增加接口
            }
        });
        // 删减
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, holder1.et_number, holder1.ck_chose.isChecked()); // 暴露删减接口
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, found once per inflated row, so rebinding needs no further
     * view lookups.
     */
    class ViewHolder {
        TextView shop_name,goods_name,union_price,price, delete;
        ImageView goods_img,img_add, img_delete;
        EditText et_number;
        CheckBox ck_chose;

        public ViewHolder(View view) {
            shop_name=view.findViewById(R.id.shop_name);
            goods_name = view.findViewById(R.id.goods_name);
            union_price = view.findViewById(R.id.union_price);
            price = view.findViewById(R.id.price);
            goods_img = view.findViewById(R.id.goods_img);
            img_add = view.findViewById(R.id.img_add);
            img_delete = view.findViewById(R.id.img_delete);
            et_number = view.findViewById(R.id.et_number);
            ck_chose = view.findViewById(R.id.ck_chose);
        }
    }

    //组选框接口
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position 元素位置
         * @param isChecked 元素选中与否
         */
        void checkGroup(int position, boolean isChecked);
    }

    //改变数量的接口
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param position 组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param position 组元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked 子元素选中与否
         */
        void doDecrease(int position, View showCountView, boolean isChecked);

        /**
         * 删除操作
         *
         * @param position 组元素位置
         */
        void childDelete(int position);
    }
}
