/*
 * Tapping the image opens a two-button dialog whose buttons report back to this activity's
 * onClick. Each choice starts either a camera capture or a gallery pick. onActivityResult sends
 * either result to a 600 crop written to the fixed file from getImageUri, and the crop result sets
 * path and shows the image. Submit refuses while path is null. Otherwise it runs UploadTask, which
 * calls the uploader off the main thread and treats only code 200 as success.
 */
package com.zaldadex.yb.makeMoney;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CommonRemDialog;

import java.io.File;

/**
 * 上传真实证件（FieldActivity 之后的最后一步）：拍照或从相册选一张证件照，裁好后上传；
 * 上传成功就回到首页，前面几步的页面一起关掉
 */
public class Material extends BaseActivity {
    private ImageView credentials;
    /**
     * 裁好的证件照的路径，还没选时为 null
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        setTitle("上传证件");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        credentials = (ImageView) findViewById(R.id.credentials);
        credentials.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.credentials:
                // The dialog's top and bottom buttons use this activity as their listener, so
                // their ids, btnTop and btnDown, are handled in this same switch.
                CommonRemDialog crd = new CommonRemDialog(this);
                crd.setTopBtnText("从相册里选择");
                crd.setOnButtonTopClickListener(this);
                crd.setDownBtnText("拍照");
                crd.setOnButtonDownClickListener(this);
                crd.setCancelBtnText("取消");
                crd.show();
                break;
            case R.id.btnTop:
                ClippingPicture.pickUpPhoto(this);
                break;
            case R.id.btnDown:
                // The camera writes straight into the same file that the crop later overwrites.
                ClippingPicture.takePhoto(this, getImageUri());
                break;
            case R.id.submit:
                if (path == null) {
                    showToast("请先选择证件照片");
                } else {
                    new UploadTask().execute();
                }
                break;
        }
    }

    /**
     * 拍照和裁剪结果都写到这个文件，放在本应用自己的目录里，上传成功后删掉
     */
    @Override
    public Uri getImageUri() {
        // getExternalFilesDir(null) is app-specific external storage. Every call builds the same
        // path, so the capture, crop and upload steps all agree on one file.
        return Uri.fromFile(new File(getExternalFilesDir(null), "credentials.jpg"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery pick or crop leaves path and the shown image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.PHOTO_REQUEST_TAKEPHOTO:
                // The source and destination are the same file, so the photo is cropped in place.
                ClippingPicture.cropAvg(this, getImageUri(), getImageUri(), 600);
                break;
            case Constants.PHOTO_REQUEST_GALLERY:
                // For a gallery pick, the crop source is the Uri returned in data, which is read
                // only after RESULT_OK.
                ClippingPicture.cropAvg(this, data.getData(), getImageUri(), 600);
                break;
            case Constants.PHOTO_REQUEST_CUT:
                // path is set only after a successful crop, so submit never starts an upload
                // without a cropped photo.
                path = getImageUri().getPath();
                credentials.setImageBitmap(ClippingPicture.decodeBitmapSd(path));
                break;
        }
    }

    /**
     * 在后台上传，回到界面线程看结果
     */
    private class UploadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Any exception becomes code 0, which is reported as a failure like any other code
                // that is not 200.
                return UploadImage.uploadCredentials(Material.this, path);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (code == 200) {
                // The file is deleted only on success. On failure it is kept, so pressing submit
                // again retries the same photo.
                new File(path).delete();
                showToast("上传成功");
                Intent intent = new Intent(Material.this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to the existing MainActivity and
                // removes the activities above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                showToast("上传失败");
            }
        }
    }
}
