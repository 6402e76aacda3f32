/*
 * Shows a religion event detail screen with an image banner, a two-field sign-up form and a share
 * button. On view creation it wires both buttons, fills a four-page banner from a banner request
 * and fetches the share payload, whose ObjBean supplies the link used later when sharing. Each
 * server reply arrives as JSON through a HttpUtil.KWiListener callback, is parsed with Gson into
 * Root, and counts as success only when its result code is "0". All callbacks write into the
 * shared gson, jsonString and root fields, so a later reply overwrites what an earlier one left
 * there.
 */
package com.zaldadex.yb.homepage.religion.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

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
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentReligionDetsils5 extends Fragment implements View.OnClickListener {
    /**
     * The application instance serves as the Context for Picasso loads and for inflating banner
     * pages.
     */
    private Kw mApp = Kw.getInstance();

    private BGABanner mBanner;
    private List<ImageView> mAccordionViews;

    /**
     * Replaced by the list of whichever reply last set it, either the banner request or a
     * successful sign-up.
     */
    private List<ListBean> listBeen;

    private String jsonString;
    private String result;
    private Gson gson;

    /**
     * Reused by the banner and sign-up callbacks, while roots is written only by the share fetch,
     * so the share reply is kept apart from the other two.
     */
    private Root root;
    private Root roots;

    private EditText tv_code;//手机号码
    private EditText tv_phone;//用户名
    private TextView submit;//提交

    /**
     * Set to an empty ObjBean before the share request starts, and swapped for the server's bean
     * only on result code "0", so sharing reads the empty bean until then.
     */
    private ObjBean objBean;
    private TextView share;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_religion_details5, null);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        tv_code = (EditText) view.findViewById(R.id.tv_code);
        tv_phone = (EditText) view.findViewById(R.id.tv_phone);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        share = (TextView) view.findViewById(R.id.share);
        share.setOnClickListener(this);
        // Both calls need mBanner and the other views already found, so they come after the
        // findViewById calls.
        initBanner();
        getData();
        return view;
    }

    /**
     * 获取分享的内容
     */
    private void getData() {
        objBean = new ObjBean();
        HttpUtil.shareurl(getActivity(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "宗教分享的url =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // On any other code, objBean keeps the empty bean created before the request.
                if (result.equals("0")) {
                    objBean = roots.getObjBean();
                }
            }
        });
    }

    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // The four ImageViews are handed to the banner before any image URL is known, and the
        // callback below fills these same instances in place.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        // The second argument, 17, is passed to the banner request as it stands.
        HttpUtil.getHomePageBanner(getActivity(), 17, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                root = gson.fromJson(jsonString, Root.class);
                listBeen = root.getList();
                // The loop stops at the smaller of the list size and the view count, so 6 URLs
                // fill pages 1 to 4 and ignore the rest, 2 URLs leave pages 3 and 4 empty, and a
                // null list loads nothing.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(mApp).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });
    }

    /**
     * Each page is a separate inflation of view_image with no parent, cast on the assumption that
     * the layout's root view is an ImageView.
     */
    private List<ImageView> getViews(int count) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add((ImageView) LayoutInflater.from(mApp).inflate(R.layout.view_image, null));
        }
        return views;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The name field is checked before the phone field, so at most one prompt shows
                // per tap and the request runs only when both are non-empty.
                if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                    ToastUtil.show("请先输入姓名");
                } else if (TextUtils.isEmpty(tv_code.getText().toString())) {
                    ToastUtil.show("请输入手机号");
                } else {
                    Baoming();
                }
                break;
            case R.id.share:
                Ufen();
                break;
        }
    }

    /**
     * 场会报名
     */
    private void Baoming() {
        // The tv_phone text, which the prompts treat as the name, is passed before the tv_code
        // text, which they treat as the phone number.
        HttpUtil.faithcreate(getActivity(), tv_phone.getText().toString(), tv_code.getText().toString(), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "报名 = " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                if (root.getResult().getResultCode().equals("0")) {
                    listBeen = root.getList();
                    if (root.getResult().getResultCode().equals("0")) {
                        ToastUtil.show("报名成功，分享给好友吧");
                    }
                } else {
                    // For a non-zero code the server's own result message is shown as is.
                    ToastUtil.show(root.getResult().getResultMessage());
                }
            }
        });
    }


    ///---------------------------------友盟分享--------------------------------------------///
    /**
     * 友盟分享
     */
    private void Ufen() {
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球," + Preference.instance(getActivity()).getQrcode();
        // The share board lists four platforms, and picking one triggers the callback, which
        // builds a fresh ShareAction for that platform with fixed text and title, objBean's URL as
        // the target and a bundled image, reporting through umShareListener.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA) {
                            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withText("展会时间:2017-01-20 09:49:22  展会地点:江西-南昌市-某某会馆")
                                    .withTitle("安义县第N届佛教文化展览会")
                                    .withTargetUrl(objBean.getUrl())
                                    .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.religion2)))
                                    .share();
                        } else {
                            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withText("展会时间:2017-01-20 09:49:22  展会地点:江西-南昌市-某某会馆")
                                    .withTitle("安义县第N届佛教文化展览会")
                                    .withTargetUrl(objBean.getUrl())
                                    .withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.religion2)))
                                    .share();

                        }
                    }
                }).open();
    }

    /**
     * Reports each share outcome with a long toast naming the platform, and onError also logs the
     * cause.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf turns a null throwable message into the text "null" before it reaches
            // Log.i.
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
