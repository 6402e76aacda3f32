/*
 * Profile screen: onResume fetches baseinfo and shows the name and an avatar loaded with Picasso,
 * so returning from EditUserInfo or from cropping refreshes the view. Changing the avatar goes
 * from pickUpPhoto to the gallery result, then to ClippingPicture.cropAvg writing into
 * getImageUri, then to the crop result. There UploadTask uploads that file in the background and
 * fetches the profile again after a 200. getImageUri is the single file path shared by the crop
 * output and the upload input.
 */
package com.zaldadex.yb.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.UserInfo;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CircleTransform;

import java.io.File;

/**
 * 个人信息：头像和用户名（mine/baseinfo）。点用户名进 EditUserInfo 改名，改好后它再打开这里；
 * 点头像从相册选一张图，裁好后上传（mine/setheadimg），再重新读一遍
 */
public class PersonalActivity extends BaseActivity {
    private ImageView head_img;
    private TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        setTitle("个人信息");
        head_img = (ImageView) findViewById(R.id.head_img);
        user_name = (TextView) findViewById(R.id.user_name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.personal_head).setOnClickListener(this);
        findViewById(R.id.personal_name).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the name edited in EditUserInfo and a new avatar both show
        // without extra wiring.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpUtil.baseinfo(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Log.d("tag", "个人信息 =" + msg);
                UserInfo userInfo = new Gson().fromJson(msg.toString(), UserInfo.class);
                if (userInfo.getResult().getResultCode().equals("0")) {
                    UserInfo.ObjBean obj = userInfo.getObj();
                    user_name.setText(obj.getName());
                    // An empty avatar URL leaves whatever image the view already shows.
                    if (!TextUtils.isEmpty(obj.getHeadimg())) {
                        // The head image is shown while loading and again on failure; the loaded
                        // image passes through CircleTransform.
                        Picasso.with(PersonalActivity.this).load(obj.getHeadimg()).placeholder(R.mipmap.head)
                                .error(R.mipmap.head).transform(new CircleTransform()).into(head_img);
                    }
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
            case R.id.personal_name:
                Intent intent = new Intent(this, EditUserInfo.class);
                intent.putExtra("type", "username");
                startActivity(intent);
                break;
            case R.id.personal_head:
                pickUpPhoto();
                break;
        }
    }

    /**
     * 裁剪结果写到这个文件
     */
    @Override
    public Uri getImageUri() {
        // A fixed file named Constants.SAVE_PIC_NAME at the root of external storage; cropping
        // writes it and the upload reads it, so both must go through this method.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Constants.SAVE_PIC_NAME));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.PHOTO_REQUEST_GALLERY) {
            // The crop output goes to getImageUri, and its result comes back as PHOTO_REQUEST_CUT.
            ClippingPicture.cropAvg(this, data.getData(), getImageUri(), 300);
        } else if (requestCode == Constants.PHOTO_REQUEST_CUT) {
            // The path is passed in as the task's argument rather than read inside the background
            // thread.
            new UploadTask().execute(getImageUri().getPath());
        }
    }

    /**
     * 在后台上传头像，回到界面线程看结果
     */
    private class UploadTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... paths) {
            try {
                // Returns the upload's status code; any exception becomes 0.
                return UploadImage.uploadImage(PersonalActivity.this, paths[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Only 200 counts as success; the profile is fetched again so the new avatar URL is
            // shown.
            if (code == 200) {
                showToast("头像已更新");
                getUserInfo();
            } else {
                showToast("上传失败");
            }
        }
    }
}
