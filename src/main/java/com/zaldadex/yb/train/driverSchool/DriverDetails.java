/*
 * Shows one driving school identified by the id extra. onCreate starts two independent requests.
 * getSchool fills the header and, only on success, calls getCourses, so the course adapter and
 * sign-up intents get the server's school name. getComments fills the review list alongside. The
 * share button first asks drivershare for a link. Ufen then opens a share board for four
 * platforms, and the chosen entry shares the stored school_name and school_logo with that link,
 * reporting through umShareListener.
 */
package com.zaldadex.yb.train.driverSchool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.DriverAssessAdapter;
import com.zaldadex.yb.adapter.DriverCourseAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.view.MyListView;

import java.util.List;

/**
 * 驾校详情（extras id，TrainActivity 还给 school_name）：驾校信息、课程（报名进 DriverOrderActivity）、
 * 学员评价和驾校的回复，分享驾校
 */
public class DriverDetails extends BaseActivity {
    private String school_id;
    /**
     * Starts as the school_name extra, which may be absent, and is replaced by the server's name
     * once getSchool succeeds.
     */
    private String school_name;
    /**
     * Set only by getSchool. It feeds both the header image and the share image.
     */
    private String school_logo;
    /**
     * Each list gets an adapter only when its own request returns result code "0".
     */
    private MyListView course_list;
    private MyListView assess_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_details);
        setTitle("驾校详情");
        school_id = getIntent().getStringExtra("id");
        school_name = getIntent().getStringExtra("school_name");
        course_list = (MyListView) findViewById(R.id.course_list);
        assess_list = (MyListView) findViewById(R.id.assess_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        getSchool();
        // getComments does not wait for getSchool, because both need only school_id.
        getComments();
    }

    /**
     * 驾校信息；取到驾校名后再取课程，课程的分享要用它
     */
    private void getSchool() {
        HttpUtil.schoolview(this, school_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                // A failing result toasts the message and returns. getCourses then never runs, and
                // school_name keeps the extra's value.
                if (!roots.getResult().getResultCode().equals("0")) {
                    showToast(roots.getResult().getResultMessage());
                    return;
                }
                ObjBean obj = roots.getObjBean();
                school_name = obj.getSchool_name();
                school_logo = obj.getSchool_logo();
                ((TextView) findViewById(R.id.name)).setText(school_name);
                ((TextView) findViewById(R.id.address)).setText("地址：" + obj.getAddress());
                ((TextView) findViewById(R.id.tele)).setText("电话：" + obj.getTele());
                ((TextView) findViewById(R.id.time)).setText("营业时间：" + obj.getBusiness_time());
                ((TextView) findViewById(R.id.introduce)).setText(obj.getBrand_remark());
                // The logo is loaded only for a non-empty URL, and fit() scales it to the
                // ImageView's size. Otherwise the view keeps its layout image.
                if (!TextUtils.isEmpty(school_logo)) {
                    Picasso.with(DriverDetails.this).load(school_logo).fit().into((ImageView) findViewById(R.id.driverlogo));
                }
                // Chained here rather than in onCreate so that school_name already holds the
                // server value when it reaches the adapter and the sign-up extras.
                getCourses();
            }
        });
    }

    /**
     * 课程列表；报名带上驾校名、课程名、价格和课程 id 进确认订单
     */
    private void getCourses() {
        HttpUtil.courselist(this, school_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (!roots.getResult().getResultCode().equals("0")) {
                    // A failing course request returns silently and leaves the course list without
                    // an adapter.
                    return;
                }
                final List<ListBean> courses = roots.getList();
                DriverCourseAdapter adapter = new DriverCourseAdapter(DriverDetails.this, courses, school_name);
                adapter.setSignup(new DriverCourseAdapter.SignUp() {
                    @Override
                    public void doSignup(int position) {
                        // position indexes the same list the adapter was built from, so the tapped
                        // row and the course extras match.
                        ListBean course = courses.get(position);
                        Intent intent = new Intent(DriverDetails.this, DriverOrderActivity.class);
                        intent.putExtra("school_name", school_name);
                        intent.putExtra("course_name", course.getCourse_name());
                        intent.putExtra("price", course.getPrice());
                        // The numeric course id is sent as a String; for example, 42 becomes "42".
                        intent.putExtra("course_id", String.valueOf(course.getId()));
                        startActivity(intent);
                    }
                });
                course_list.setAdapter(adapter);
            }
        });
    }

    /**
     * 学员评价，第一页 10 条
     */
    private void getComments() {
        // Requests page "1" with page size "10". No later pages are fetched here.
        HttpUtil.commentlist(this, school_id, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                // On any other result code nothing is shown and no toast appears.
                if (roots.getResult().getResultCode().equals("0")) {
                    assess_list.setAdapter(new DriverAssessAdapter(DriverDetails.this, roots.getList()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                share();
                break;
        }
    }

    /**
     * 先向服务器取驾校的分享链接，再打开分享面板
     */
    private void share() {
        HttpUtil.drivershare(this, school_id, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root roots = new Gson().fromJson(msg.toString(), Root.class);
                if (roots.getResult().getResultCode().equals("0")) {
                    // Only the share URL is taken from this reply. The title and image come from
                    // whatever getSchool has stored when a board entry is tapped.
                    Ufen(roots.getObjBean().getShare_url());
                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }

    private void Ufen(final String url) {
        // This outer ShareAction only opens a board limited to WeChat, WeChat Moments, QQ and
        // QZone. The tapped platform then gets its own ShareAction that performs the actual share.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(DriverDetails.this).setPlatform(share_media)
                                .setCallback(umShareListener)
                                .withText("刚需球驾校，报名学车有现金红包")
                                .withTitle(school_name)
                                .withTargetUrl(url)
                                .withMedia(new UMImage(DriverDetails.this, school_logo))
                                .share();
                    }
                }).open();
    }

    /**
     * Used by every share in this activity. Each callback toasts the platform name followed by
     * success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DriverDetails.this, platform + "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DriverDetails.this, platform + "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DriverDetails.this, platform + "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
