/*
 * Builds product rows with a name, union-coin price, sales count, freight label, delivery address,
 * optional marketing text, shop name and picture, plus share and buy buttons. getView recycles
 * rows through a ViewHolder. Every view whose content or visibility depends on the item is set
 * explicitly on each bind, so recycled rows carry nothing over. The share button opens an Umeng
 * share board through Ufen, and every share reports its outcome through the single
 * umShareListener. addData appends a page of items to the backing list and refreshes the list
 * view.
 */
package com.zaldadex.yb.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.zaldadex.yb.commodity.CommodityInfo;

import java.util.LinkedList;
import java.util.List;

public class unionGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    /**
     * Chooses between the two labels for the menthod view; "xuangou" gives one label and any other
     * value, including null, gives the other.
     */
    private String type;
    public unionGoodsAdapter(Context context,List<ListBean> mData,String type){
        this.context = context;
        this.mData = mData;
        this.type = type;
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

    static class ViewHolder {
        ImageView item_image;
        TextView item_details, item_tv_money, price_pass, item_number, item_yunfei, item_plan,menthod;
        TextView item_share, item_goumai,item_shopName,fanxian,item_remark,item_address,more;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so ListView attaches the row itself; the holder is then
            // stored on the view through setTag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money, null);
            viewHolder.more = (TextView) convertView.findViewById(R.id.more);
            viewHolder.menthod = (TextView) convertView.findViewById(R.id.menthod);
            viewHolder.item_details = (TextView) convertView.findViewById(R.id.item_details);
            viewHolder.item_tv_money = (TextView) convertView.findViewById(R.id.item_tv_money);
            viewHolder.item_number = (TextView) convertView.findViewById(R.id.item_number);
            viewHolder.item_yunfei = (TextView) convertView.findViewById(R.id.item_yunfei);
            viewHolder.item_plan = (TextView) convertView.findViewById(R.id.item_plan);
            viewHolder.item_share = (TextView) convertView.findViewById(R.id.item_share);//分享
            viewHolder.item_goumai = (TextView) convertView.findViewById(R.id.item_goumai);//购买
            viewHolder.fanxian = (TextView) convertView.findViewById(R.id.fanxian);
            viewHolder.item_remark = (TextView) convertView.findViewById(R.id.item_remark);
            viewHolder.item_shopName = (TextView) convertView.findViewById(R.id.item_shopName);
            viewHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);
            viewHolder.price_pass = (TextView) convertView.findViewById(R.id.price_pass);
            viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ListBean listbean = mData.get(position);
        viewHolder.item_remark.setText(listbean.getComment_count()+"条评论");
        viewHolder.item_details.setText(listbean.getGoods_name());
        viewHolder.item_tv_money.setText(listbean.getUnion_coin()+ "   免单币");
        viewHolder.item_number.setText("已售 "+listbean.getSale_num());
        // Calling equals on the literal keeps a null type from throwing.
        if ("xuangou".equals(type)){
            viewHolder.menthod.setText("选购技巧");
        }else {
            viewHolder.menthod.setText("营销方案");
        }
        // Carriage is a numeric string. Any positive value, such as "8.00", gives the
        // excludes-freight label, and "0" gives the includes-freight label. A null or non-numeric
        // value throws during the bind.
        if (Double.parseDouble(listbean.getCarriage())>0){
            viewHolder.item_yunfei.setText("不含运费");
        }else {
            viewHolder.item_yunfei.setText("含运费");
        }
        // The empty case still clears the text, because a recycled row would otherwise keep the
        // previous item's address.
        if (!TextUtils.isEmpty(listbean.getDelivesress())){
            viewHolder.item_address.setText(listbean.getDelivesress());
        }else {
            viewHolder.item_address.setText("");
        }
        // The ad text, its label and the more link are shown or hidden together. Both branches set
        // visibility explicitly, because a recycled row keeps whatever visibility it was last
        // given.
        if (TextUtils.isEmpty(listbean.getAd())){
            viewHolder.item_plan.setVisibility(View.GONE);
            viewHolder.menthod.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
        }else {
            viewHolder.item_plan.setVisibility(View.VISIBLE);
            viewHolder.menthod.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.item_plan.setText(listbean.getAd());
        }
        viewHolder.item_shopName.setText(listbean.getShop_name());
        if (listbean.getIs_promotion() == 0){
            viewHolder.fanxian.setText("");
            viewHolder.fanxian.setVisibility(View.GONE);
        }else {
            viewHolder.fanxian.setVisibility(View.GONE);
        }
        // mData.get(position) is the same object as listbean, so these lines read the same goods
        // image.
        if (TextUtils.isEmpty(mData.get(position).getGoods_img())){
            Picasso.with(context).load(R.mipmap.pictures_no).fit().into(viewHolder.item_image);
        }else {
            Picasso.with(context).load(mData.get(position).getGoods_img()).fit().into(viewHolder.item_image);
        }
        //分享
        viewHolder.item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the fields of the bean captured when the row was bound, so the
                // share matches the row the user tapped even after recycling.
                Ufen(listbean.getShare_url(),listbean.getShop_name(),listbean.getGoods_name(), listbean.getGoods_img());
            }
        });
        //购买
        viewHolder.item_goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods details screen with the same fixed id, type and money_type
                // extras that UnionAdapter sends; only goods_id varies.
                Intent tuijian_list = new Intent(context,CommodityInfo.class);
                tuijian_list.putExtra("id",1);
                tuijian_list.putExtra("type","1");
                tuijian_list.putExtra("money_type","spentMoney");
                // The same goods and type "1" as the row tap opens.
                tuijian_list.putExtra("goods_id",listbean.getGoods_id());
                context.startActivity(tuijian_list);
            }
        });
        return convertView;
    }

    /**
     * One listener is shared by every share started from this adapter. Each callback shows a long
     * toast naming the platform, and onError also logs the message, with String.valueOf turning a
     * null message into "null".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(context,platform+"分享成功",Toast.LENGTH_LONG).show();

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(context,platform+"分享失败",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform+"分享取消",Toast.LENGTH_LONG).show();
        }
    };

    //友盟分享
    private void Ufen(final String url, final String shap_name, final String goods_name, final String goods_img){
        // context is cast to Activity, so this adapter must be created with an Activity context,
        // or sharing throws ClassCastException.
        Log.d("tag","url = "+url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText="快搜乐购,"+url;
        // The board lists four targets: WeChat, WeChat Moments, QQ and Qzone. Picking one starts a
        // second ShareAction for that platform, using the shop name as text, the goods name as
        // title, the share URL as link and goods_img as the image.
        new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if(share_media== SHARE_MEDIA.SINA){
                    new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener).
                            withText(shap_name).
                            withTitle(goods_name).
                            withTargetUrl(url).
                            withMedia(new UMImage(context, goods_img)).share();
                }else {
                    new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener).
                            withText(shap_name).
                            withTitle(goods_name).
                            withTargetUrl(url).
                            withMedia(new UMImage(context, goods_img)).share();
                }

            }
        }).open();
    }

    /**
     * Appends to the same list passed to the constructor, so that list must support addAll;
     * notifyDataSetChanged then makes ListView ask for counts and rows again, and the new items
     * appear after the existing ones.
     */
    public void addData(LinkedList<ListBean> list){
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
