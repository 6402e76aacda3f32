/*
 * Binds the store's goods to rows of the item_manager layout and gives each row four actions: put
 * on or take off the shelf, share, edit, and delete. Delete is offered only for goods not on the
 * shelf and asks for confirmation in a dialog first. The shelf change and the delete both call
 * HttpUtil and, when the reply's result code is "0", remove the matching item from the shared list
 * by id and refresh the list. Sharing opens the share library's board, so the context must be an
 * Activity. The reply callbacks reuse the gson, root, jsonString and result fields as scratch
 * space.
 */
package com.zaldadex.yb.adapter;

import android.app.Activity;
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
import android.widget.Toast;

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
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.myStore.EditTreasure;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.view.CustomDialog;

import java.util.List;

/*
 *本类为管理中心的Adapter
 * */

public class StoreManageAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images, starting the edit screen and showing dialogs; it is
     * cast to Activity when sharing.
     */
    private Context context;

    /**
     * The caller's list, edited in place when an item is removed after a successful server call.
     */
    private List<ListBean> mData;

    /*
     * 适配器构造函数
     * */
    public StoreManageAdapter(Context context, List<ListBean> listBeanList) {
        super();
        this.context = context;
        this.mData = listBeanList;

    }

    @Override
    public int getCount() {
        // The list must be non-null here, since its size is read directly.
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
     * 封装ViewHolder类来简化
     * */
    final class ViewHolder {
        TextView manager_name;
        TextView manager_yishou;
        TextView manager_kucun;
        TextView price;
        TextView edit_treasure;
        TextView delete;
        TextView share;
        TextView up_down;

        ImageView manager_goods;
    }

    /**
     * Scratch state overwritten by each server reply in the shelf and delete callbacks.
     */
    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;
    private List<ListBean> listbean;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is fetched before the row is set up so the listeners below can capture it.
        final ListBean listbean = mData.get(position);
       //如果convertView为null则为holder实例化,
        if (convertView == null) {
            holder = new ViewHolder();
            // Child views are looked up only for a new row; recycled rows take their holder from
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manager, null);
            holder.manager_name = (TextView) convertView.findViewById(R.id.manager_name); // 商品名称
            holder.manager_yishou = (TextView) convertView.findViewById(R.id.manager_yishou); // 已售

            holder.manager_kucun = (TextView) convertView.findViewById(R.id.manager_kucun); // 库存
            holder.edit_treasure = (TextView) convertView.findViewById(R.id.edit_treasure); //编辑
            holder.delete = (TextView) convertView.findViewById(R.id.delete); //删除
            holder.share = (TextView) convertView.findViewById(R.id.share); //分享
            holder.up_down = (TextView) convertView.findViewById(R.id.up_down); //上下架
            holder.price = (TextView) convertView.findViewById(R.id.price); //价格
            holder.manager_goods = (ImageView) convertView.findViewById(R.id.manager_goods); //商品图片
            /*
             * 将holer绑定到convertView
             * */
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Sold count, stock and price are shown with fixed text prefixes, for example a price of
        // 25 becomes "￥25".
        holder.manager_name.setText(listbean.getGoods_name());
        holder.manager_yishou.setText("已售 " + listbean.getSale_num());
        holder.manager_kucun.setText("库存 " + listbean.getInventory());
        holder.price.setText("￥" + listbean.getPrice());
        /*
         * 加载网络图片，添加默认图片
         * */
        if (TextUtils.isEmpty(listbean.getGoods_img())) {
            // 加载默认图片
            Picasso.with(context).load(R.mipmap.pictures_no).into(holder.manager_goods);
        } else {
            //加载网络图片
            Picasso.with(context).load(listbean.getGoods_img()).into(holder.manager_goods);
        }
        /*
         * 上下架
         * */
        if (listbean.getIs_shelf().equals("1")) {

            // A shelf value of "1" means the item is on the shelf, so the button offers to take it
            // off and sends "0"; any other value offers to put it on and sends "1".
            holder.up_down.setText("下架");
            holder.up_down.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The item id is passed as a string because the shelf request takes string
                    // parameters.
                    Up_Down("0", String.valueOf(listbean.getId()), position);
                }
            });
        } else {

            holder.up_down.setText("上架");
            holder.up_down.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Up_Down("1", String.valueOf(listbean.getId()), position);
                }
            });
        }
        /*
         * 分享
         * */
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shares the item's share URL, using the shop name from Preference as text and the
                // goods name as title.
                Ufen(listbean.getShare_url(),
                        Preference.instance(context).getShopName(),
                        listbean.getGoods_name(),
                        listbean.getGoods_img());

            }
        });
        /*
         * 编辑
         * */
        holder.edit_treasure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 编辑宝贝 opens for this row's goods.
                Intent edit = new Intent(context, EditTreasure.class);
                // The edit screen receives the goods id under the "goods_id" key.
                edit.putExtra("goods_id", listbean.getId());
                context.startActivity(edit);
            }
        });
        /*
         * 删除
         * */
        if ("1".equals(listbean.getIs_shelf())) {
            //当商品为上架状态是不显示删除，
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Deleting goes through the confirmation dialog, which makes the server call
                    // only if the delete button is chosen.
                    getDialog(String.valueOf(listbean.getId()), position);//点击出现dialog确认框
                }
            });
        }
        return convertView;
    }

    /**
     * Removes the first item whose id, turned into a string, equals the given id, for example id
     * 42 matches "42"; if nothing matches the list is left unchanged.
     */
    private void removeById(String id) {
        for (int i = 0; i < mData.size(); i++) {
            if (String.valueOf(mData.get(i).getId()).equals(id)) {
                // Returning right after the removal keeps the loop from reading an index shifted
                // by the removal.
                mData.remove(i);
                return;
            }
        }
    }

    /*
     * 商品上下架
     * */
    private void Up_Down(String is_shelf, final String id, final int position) {
        // The request runs through HttpUtil and the result arrives in the listener.
        HttpUtil.shelf(context, id, is_shelf, new HttpUtil.KWiListener() {

            @Override
            public void onResult(int ret, Object msg) {
                // The reply is parsed as a Root and only its result code is checked.
                jsonString = msg.toString();
                gson = new Gson();
                Log.d("tag", " 上架-下架： " + jsonString);

                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // Only result code "0" changes the list; any other code leaves every row as it
                // was.
                if (result.equals("0")) {
                   /*刷新*/
                    removeById(id);
                    // The item is removed from this list after a successful shelf change, not
                    // updated in place.
                    StoreManageAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }
    /*
     * 删除dialog对话框
     * */
    private void getDialog(final String id, final int position) {
        // Builds the confirmation dialog; the button labelled "暂不" only closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle("是否删除商品！");
        builder.setPositiveButton("暂不", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // The button labelled "删除" closes the dialog first and then sends the delete request.
        builder.setNegativeButton("删除", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On result code "0" the item is removed by id and the list refreshed, as with the
                // shelf change.
                HttpUtil.deleteGoods(context, id, new HttpUtil.KWiListener() {

                    @Override
                    public void onResult(int ret, Object msg) {
                        jsonString = msg.toString();
                        gson = new Gson();
                        Log.d("tag", " 仓库中： " + jsonString);

                        root = gson.fromJson(jsonString, Root.class);
                        result = root.getResult().getResultCode();
                        if (result.equals("0")) {
                            removeById(id);
                            StoreManageAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // The dialog's close button has an empty label and only dismisses.
        builder.setDeleteButton("",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is created and shown at once; nothing is kept, so each delete tap builds a
        // new one.
        builder.create().show();
    }
    /*
    * umeng 获取实现的接口
    * */
    private UMShareListener umShareListener = new UMShareListener() {
        // Reports the outcome of a share with a long toast naming the platform; an error also logs
        // the throwable's message.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(context, platform + "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    //umeng 分享
    private void Ufen(final String url, final String shap_name, String goods_name, final String goods_img) {
        // Opens the share board with four platforms; the platform picked there is shared to with
        // the arguments captured here.
        Log.d("tag", "url = " + url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球," + url;


        // The context is cast to Activity because ShareAction needs one; building this adapter
        // with any other context fails here at share time.
        new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Both branches build the same share: the shop name as text, the goods name as
                // title, the URL as target and the goods image loaded from its URL, with results
                // reported to umShareListener.
                if (share_media == SHARE_MEDIA.SINA) {
                    new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shap_name)
                            .withTitle(goods_name)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(context, goods_img)).share();
                } else {

                    new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shap_name)
                            .withTitle(goods_name)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(context, goods_img)).share();
                }
            }
        }).open();
    }
}
