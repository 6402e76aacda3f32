/*
 * Binds a list of driving-school items to rows that show the name, address, distance from a given
 * position, price, sales count and logo, and lets each row be shared to social platforms. getView
 * reuses recycled rows through a ViewHolder kept in each row's tag and fills it from the item at
 * that position. It also wires the row's share text to Ufen. Ufen opens a share board, and the
 * platform the user picks starts a second share whose outcome umShareListener reports as a toast.
 * The context both inflates rows and is cast to Activity for sharing, so it must be an Activity.
 */
package com.zaldadex.yb.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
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

import java.util.List;

public class DriverAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> mData;
    /**
     * The reference latitude and longitude, kept as text and parsed again for every row in
     * getView. If either is null or empty, every row shows the no-location text.
     */
    private String latitude;
    private String longitude;

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public DriverAdapter(Context context, List<ListBean> mData, String latitude, String longitude) {
        this.mData = mData;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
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
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. A new row is inflated and its child
        // views are cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent makes Android ignore the layout_* attributes on the
            // root of item_driver.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.share = (TextView) convertView.findViewById(R.id.share);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.jiaxiao = (TextView) convertView.findViewById(R.id.jiaxiao);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
            viewHolder.singup = (TextView) convertView.findViewById(R.id.singup);
            viewHolder.driverlogo = (ImageView) convertView.findViewById(R.id.driverlogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ListBean listbean = mData.get(position);
        viewHolder.name.setText(listbean.getSchool_name());
        viewHolder.address.setText(listbean.getAddress());
        // Both positions must be numeric strings; if the item's latitude or longitude is null or
        // malformed, the row shows the no-location text.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            try {
                double mLat1 = Double.parseDouble(latitude);
                double mLon1 = Double.parseDouble(longitude);
                double mLat2 = Double.parseDouble(listbean.getLatitude());
                double mLon2 = Double.parseDouble(listbean.getLongitude());
                LatLng pt1 = new LatLng(mLat1, mLon1);
                LatLng pt2 = new LatLng(mLat2, mLon2);
                // getDistance returns metres, which are scaled to kilometres and formatted to two
                // places. For example, 1534.7 m becomes 1.5347 and shows as "1.53km".
                double dis = DistanceUtil.getDistance(pt1, pt2) * 0.001;
                String result = String.format("%.2f", dis);
                viewHolder.jiaxiao.setText(result + "km");
            } catch (NumberFormatException | NullPointerException e) {
                viewHolder.jiaxiao.setText("无法获取位置");
            }

        } else {
            viewHolder.jiaxiao.setText("无法获取位置");
        }

        viewHolder.price.setText("￥" + listbean.getPrice());
        viewHolder.sale_num.setText("已售：" + listbean.getSale_num());
        // An empty or null logo shows the bundled placeholder. Otherwise the URL is loaded, and
        // fit() scales the image to the view's size. Picasso cancels any earlier load into the
        // same recycled view.
        if (TextUtils.isEmpty(listbean.getSchool_logo())) {
            Picasso.with(context).load(R.mipmap.pictures_no).into(viewHolder.driverlogo);

        } else {
            Picasso.with(context).load(listbean.getSchool_logo()).fit().into(viewHolder.driverlogo);
        }
        viewHolder.singup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The listener is replaced on every bind, so a click shares the item this row was last
        // bound to, captured through the final listbean.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ufen(listbean.getShare_url(), listbean.getSchool_name(), listbean.getCourse_name(), listbean.getSchool_logo());
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views. Each inflated row holds exactly one instance in its tag.
     */
    static class ViewHolder {
        TextView name;
        TextView share;
        TextView address;
        TextView jiaxiao;
        TextView price;
        TextView sale_num;
        TextView singup;
        ImageView driverlogo;
    }

    /**
     * Shows a share board listing WeChat, WeChat Moments, QQ and Qzone. Picking one starts a share
     * to that platform with the school name as title, the course name as text, the share URL as
     * link and the logo URL as image, and the result goes to umShareListener. A context that is
     * not an Activity throws ClassCastException at the cast.
     */
    private void Ufen(final String url, final String school_name, final String details, final String school_logo) {
        Log.d("tag", "url = " + url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球," + url;
        new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA) {
                            new ShareAction((Activity) context).setPlatform(share_media)//传入平台
                                    .setCallback(umShareListener)//回调监听器
                                    .withText(details)
                                    .withTitle(school_name)
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(context, school_logo))
                                    .share();
                        } else {
                            new ShareAction((Activity) context).setPlatform(share_media)//传入平台
                                    .setCallback(umShareListener)//回调监听器
                                    .withText(details)
                                    .withTitle(school_name)
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(context, school_logo))
                                    .share();
                        }
                    }
                }).open();
    }

    /**
     * Shows a long toast that names the platform for success, failure or cancellation. On failure
     * it also logs the throwable's message; String.valueOf turns a null message into "null".
     */
    private UMShareListener umShareListener = new UMShareListener() {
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
}
