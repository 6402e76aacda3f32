/*
 * Shows a driving-school list and a share button on one page. onCreateView binds the views and
 * then starts one request through HttpUtil.driverSchool. The callback parses the response with
 * Gson into Root and, on success, puts the list into a DriverAdapter on the list view. The share
 * button opens a Umeng share board whose link is the QR-code string kept in Preference. Every
 * share outcome is reported through the single umShareListener field.
 */
package com.zaldadex.yb.train.driverSchool.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.DriverAdapter;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.train.driverSchool.DriverDetails;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTrain1 extends Fragment implements View.OnClickListener {

    private TextView share;
    private RelativeLayout rl_jiaxiao;

    private MyListView listview;

    private Gson gson;
    private String jsonString;
    private Root roots;
    private String result;
    private ObjBean obj;
    private List<ListBean> listbean;
    private List<String> data;
    private DriverAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_train1,null);
        // initview must run before loadData, because the response callback writes into listview
        // and would find it null otherwise.
        initview(view);

        loadData();

        return view;
    }

    /** 驾校信息 */
    private void loadData() {

        // A fresh empty list keeps listbean non-null until a successful response replaces it.
        listbean=new ArrayList<ListBean>();

        // The request is made once per view creation with the fixed arguments "1" and "10".
        // Nothing on this page asks for more, so the list never grows past what that one response
        // returns.
        HttpUtil.driverSchool(getActivity(), "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                // A new Gson is built for each response and kept in a field. jsonString and roots
                // are overwritten the same way on every call.
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校列表 ="+jsonString);
                // The whole response text maps onto Root. The success flag comes from the result
                // code nested inside it, not from the ret argument.
                roots=gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // Only result code "0" counts as success; any other code leaves listbean as it
                // was. This page has no location, so the rows show no distance.
                if (result.equals("0")) {
                    listbean=roots.getList();
                    adapter = new DriverAdapter(getActivity(), listbean, "", "");
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    private void initview(View view) {
        share= (TextView) view.findViewById(R.id.share);
        // The share button and the school header both use this fragment as their listener, so
        // onClick tells them apart by view id.
        share.setOnClickListener(this);
        rl_jiaxiao= (RelativeLayout) view.findViewById(R.id.rl_jiaxiao);
        rl_jiaxiao.setOnClickListener(this);

        listview= (MyListView) view.findViewById(R.id.listview);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:
                // The stored QR-code string becomes the link of the share.
                Ufen(Preference.instance(getActivity()).getQrcode());
                break;
            case R.id.rl_jiaxiao:
                // The details screen is started with no extras, so it does not learn which row, if
                // any, was chosen.
                Intent rl_jiaxiao=new Intent(getActivity(), DriverDetails.class);
                startActivity(rl_jiaxiao);
                break;
        }
    }

    /**
     * Ufen shows a board with four platforms and waits for the user to pick one. It then builds a
     * second ShareAction for that platform, carrying fixed text, a title, url as the target link
     * and the app logo as the image. The outcome goes to umShareListener.
     */
    private void Ufen(final String url) {

        Log.d("tag", "url = " + url);

        ShareContent shareContent=new ShareContent();
        shareContent.mText="刚需球,"+url;
        // The board only offers WeChat, WeChat Moments, QQ and Qzone.
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if(share_media==SHARE_MEDIA.SINA){
                            // The picked platform is passed straight to setPlatform.
                            new ShareAction(getActivity()).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("刚需球就是好，快来刚需球吧~")
                                    .withTitle("让您成为有钱有闲有大爱的人")
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.applog)))
                                    .share();
                        }else {
                            new ShareAction(getActivity()).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("刚需球就是好，快来刚需球吧~")
                                    .withTitle("让您成为有钱有闲有大爱的人")
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.applog)))
                                    .share();
                        }
                    }
                }).open();
    }

    /**
     * One listener instance serves every share started from this page. Each callback shows a long
     * toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat","platform"+platform);
            Toast.makeText(getActivity(), platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享错误的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf turns a null error message into the text "null" before it is logged.
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(getActivity(), platform + "分享失败", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };


}
