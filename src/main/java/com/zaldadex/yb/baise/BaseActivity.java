/*
 * Base activity that gives subclasses a title setter, toast and alert helpers, a lazily built
 * loading dialog, and photo pick, capture and crop helpers. The photo helpers all share one image
 * file per activity class under external storage. On a fresh start (no saved state) that file is
 * deleted, so if it exists later, an image was picked or shot in this session; on a recreation it
 * is kept. On destroy the activity is passed to Kw.removeActivity.
 */
package com.zaldadex.yb.baise;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldadex.yb.R;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.view.DialogLoading;

import java.io.File;

/**
 * 界面基类：子类直接 setOnClickListener(this)，按 id 在 onClick 里处理
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the simple name of the concrete subclass, not of BaseActivity, because getClass runs
     * on the actual instance.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    private DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A recreated activity keeps the file, so an image written before recreation can still be
        // read.
        if (savedInstanceState == null) {
            // 新开的界面不带上次拍的、选的图片：有这个文件就说明这次选过图
            imageFile().delete();
        }
    }

    @Override
    protected void onDestroy() {
        Kw.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置标题栏（布局里 id 为 title 的 TextView）的文字
     */
    public void setTitle(String title) {
        // Calling super keeps the window title in step. The title TextView is updated only if the
        // current layout has one, so this must run after setContentView to show.
        super.setTitle(title);
        TextView tv_title = (TextView) findViewById(R.id.title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出一条提示，点“确定”关闭
     */
    public void showDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 显示加载中的对话框，第一次用时创建
     */
    public void loading(String loadmassage) {
        // Keeps one dialog per activity and reuses it on later calls. Each call just shows it with
        // the new text.
        if (loading == null) {
            loading = new DialogLoading(this);
        }
        loading.show(loadmassage);
    }

    /**
     * 关掉加载中的对话框；没有显示过也没关系
     */
    public void dismissLoading() {
        // Null means the dialog was never created, so there is nothing to dismiss.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Empty by default, so subclasses that register this activity as a listener must override it
     * to react.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 从相册选一张图片，结果回到子类的 onActivityResult
     */
    public void pickUpPhoto() {
        ClippingPicture.pickUpPhoto(this);
    }

    /**
     * 拍照，照片写到 getImageUri()，结果回到子类的 onActivityResult
     */
    public void openCamera() {
        // The target is the per-class file, the same one cropAvg writes to.
        ClippingPicture.takePhoto(this, getImageUri());
    }

    /**
     * 把 uri 的图片裁成正方形，写到 getImageUri()
     */
    public void cropAvg(Uri uri) {
        // The output goes to the same per-class file as openCamera.
        ClippingPicture.cropAvg(this, uri, getImageUri(), 300);
    }

    /**
     * 拍照、裁剪的图片：sd 卡 /temporary 下每个界面一个文件
     */
    public Uri getImageUri() {
        File file = imageFile();
        // The folder may not exist yet, so mkdirs creates it along with any missing parents before
        // the URI is handed out.
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * The name comes from the concrete class, for example WebViewActivity.jpg inside the
     * SAVE_DIRECTORY folder of external storage. Two instances of the same class therefore share
     * one file.
     */
    private File imageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.SAVE_DIRECTORY);
        return new File(dir, getClass().getSimpleName() + ".jpg");
    }
}
