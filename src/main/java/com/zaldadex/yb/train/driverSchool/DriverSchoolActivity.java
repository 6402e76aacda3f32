/*
 * Lists driving schools fetched from the server and opens a school's details when a row is tapped.
 * onCreate reads latitude and longitude strings from the intent, wires the views and then calls
 * loadData. loadData's reply replaces listbean and builds a DriverAdapter from that same list
 * together with the coordinates. Row taps index listbean by position, which matches the rows
 * because the adapter is built from that list. Ufen opens a share board whose results are reported
 * through umShareListener.
 */
package com.zaldadex.yb.train.driverSchool;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<String> data;
    private MyListView listview;
    private DriverAdapter adapter;
    private RelativeLayout back;
    private String jsonString;
    private Gson gson;
    private Root roots;
    /**
     * Starts as an empty list in loadData and is replaced by the server's list when a reply with
     * code "0" arrives.
     */
    private List<ListBean> listbean;
    private String result;
    private ObjBean obj;
    /**
     * Kept as the strings passed in the intent and handed to the adapter unchanged; they are null
     * when the extras are absent.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_train1);
        setTitle("驾校");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        initview();
        loadData();
    }

    private void loadData() {
        listbean = new ArrayList<>();
        // Sends the fixed arguments "1" and "10" once; nothing here asks again, so the screen
        // lists only what this single reply returns.
        HttpUtil.driverSchool(this, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校列表 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // On any other code no adapter is set, so the list stays empty and no message is
                // shown.
                if (result.equals("0")) {
                    listbean = roots.getList();
                    adapter = new DriverAdapter(DriverSchoolActivity.this, listbean, latitude, longitude);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        // BaseActivity must be a View.OnClickListener for this to compile; the click lands in
        // onClick below.
        back.setOnClickListener(this);
        listview = (MyListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Opens a share board offering four platforms. Picking one shares a link to url with a fixed
     * title and text and the app icon as the image. The outcome is reported through
     * umShareListener.
     */
    private void Ufen(String url) {
        Log.d("tag", "url = " + url);
        ShareContent shareContent = new ShareContent();
        shareContent.mText = "刚需球," + url;
        new ShareAction(DriverSchoolActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA) {
                            new ShareAction(DriverSchoolActivity.this).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("刚需球就是好，快来刚需球吧~")
                                    .withTitle("让您成为有钱有闲有大爱的人")
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(DriverSchoolActivity.this, BitmapFactory
                                            .decodeResource(getResources(), R.mipmap.applog))).share();
                        } else {
                            // The icon is decoded from resources on each pick, and setCallback
                            // routes success, failure or cancel to umShareListener.
                            new ShareAction(DriverSchoolActivity.this).setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .withText("刚需球就是好，快来刚需球吧~")
                                    .withTitle("让您成为有钱有闲有大爱的人")
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(DriverSchoolActivity.this, BitmapFactory
                                            .decodeResource(getResources(), R.mipmap.applog))).share();
                        }
                    }
                }).open();
    }

    /**
     * Each callback shows a long toast with the platform name and the outcome. onError also logs
     * the throwable's message, with String.valueOf turning a null message into "null".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(DriverSchoolActivity.this, platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("Data", String.valueOf(t.getMessage()));
            Toast.makeText(DriverSchoolActivity.this, platform + "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DriverSchoolActivity.this, platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent rl_jiaxiao = new Intent(this, DriverDetails.class);
        // position indexes listbean, which is the same list the adapter shows. The school id is
        // passed as a String extra under "id".
        rl_jiaxiao.putExtra("id", String.valueOf(listbean.get(position).getId()));
        startActivity(rl_jiaxiao);
    }
}
