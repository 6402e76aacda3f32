/*
 * Binds a list of ListBean course entries to item_course rows, showing name, price, sold count and
 * picture, with a sign-up button and a share button on each row. getView reuses rows through a
 * ViewHolder kept in each row's tag, and it rebinds the text, the image and both click listeners
 * on every call. A sign-up tap passes the row position to the SignUp callback set through
 * setSignup. A share tap goes to Ufen, which opens the Umeng share board, and umShareListener
 * reports the outcome as a toast.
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

import java.util.List;

public class DriverCourseAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean> mData;
	private String schoolname;
	private String jsonString;
	private Gson gson;
	private String result;
	private Root roots;
	private List<ListBean> listBeen;
	/**
	 * Holds the caller's list by reference, so the owner must call notifyDataSetChanged after
	 * changing it; schoolname becomes the text body of every share.
	 */
	public DriverCourseAdapter(Context context, List<ListBean> mData, String schoolname) {
		this.context=context;
		this.mData=mData;
		this.schoolname=schoolname;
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
	private SignUp signUp;
	public void setSignup(SignUp signup){
		this.signUp=signup;
	}
	/**
	 * Receives the position of the row whose sign-up button was tapped; setSignup must be called
	 * before any such tap, because the click handler calls it without a check.
	 */
	public interface SignUp{
		void doSignup(int position);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {//报名按钮，分享
		ViewHolder viewHolder;
		// A row is inflated only when the ListView offers no recycled view; the ViewHolder stored
		// in its tag saves the findViewById lookups when the row is reused.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_course, null);
			viewHolder.name= (TextView) convertView.findViewById(R.id.name);
			viewHolder.share= (TextView) convertView.findViewById(R.id.share);
			viewHolder.price= (TextView) convertView.findViewById(R.id.price);
			viewHolder.sale_num= (TextView) convertView.findViewById(R.id.sale_num);
			viewHolder.singup= (TextView) convertView.findViewById(R.id.singup);
			viewHolder.driverlogo= (ImageView) convertView.findViewById(R.id.driverlogo);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		final ListBean listbean = mData.get(position);
		viewHolder.name.setText(listbean.getCourse_name());
		viewHolder.price.setText("￥" + listbean.getPrice());
		viewHolder.sale_num.setText("已售：" + listbean.getSale_num());
		// A null or empty picture URL loads the bundled placeholder, so a recycled row's previous
		// image is replaced either way.
		if (TextUtils.isEmpty(listbean.getCourse_pic())) {
			Picasso.with(context).load(R.mipmap.pictures_no).into(viewHolder.driverlogo);
		} else {
			Picasso.with(context).load(listbean.getCourse_pic()).fit().into(viewHolder.driverlogo);
		}
		// Listeners are set again on every bind because the row may be recycled, and the captured
		// position and listbean must be those of the current item.
		viewHolder.singup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signUp.doSignup(position);
			}
		});
		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ufen(listbean.getShare_url(),listbean.getCourse_name(),listbean.getPrice(),listbean.getCourse_pic());
			}
		});
		return convertView;
	}


	static	class ViewHolder{
		TextView name,price,sale_num,share,singup;
		ImageView driverlogo;
	}
	/**
	 * The context must be an Activity because of the casts below. The board lists WeChat, WeChat
	 * Moments, QQ and Qzone, and open() shows it. Picking a platform builds a second ShareAction
	 * for it, with schoolname as text, the course name plus a fixed suffix as title, url as link
	 * and course_image as picture.
	 */
	private void Ufen(String url, final String course_name, String details, final String
			course_image) {
		Log.d("tag","url = "+url);
		ShareContent shareContent=new ShareContent();
		shareContent.mText="快搜乐购,"+url;
		new ShareAction((Activity) context).setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						if(share_media==SHARE_MEDIA.SINA) {
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(schoolname)
									.withTitle(course_name + ",现金红包等你")
									.withTargetUrl(url)
									.withMedia(new UMImage(context,course_image))
									.share();
						}else{
							new ShareAction((Activity) context).setPlatform(share_media)
									.setCallback(umShareListener)
									.withText(schoolname)
									.withTitle(course_name + ",现金红包等你")
									.withTargetUrl(url)
									.withMedia(new UMImage(context, course_image ))
									.share();
						}
					}
				}).open();
	}
	/**
	 * Shared by every share started from this adapter; each outcome shows a long toast made of the
	 * platform name and a success, failure or cancel message.
	 */
	private UMShareListener umShareListener=new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(context,platform+"分享成功",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.i("Data",String.valueOf(t.getMessage()));
			Toast.makeText(context,platform+"分享失败",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,platform+"分享取消",Toast.LENGTH_LONG).show();
		}
	};
}
