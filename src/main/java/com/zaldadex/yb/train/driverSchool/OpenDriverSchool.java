/*
 * Collects a new driving school's name, address, business hours, phone and introduction, plus
 * optional coordinates and an optional cropped logo, then uploads them. Location runs through a
 * Baidu LocationClient that onCreate configures but that starts only when the locate icon is
 * tapped with permission. onReceiveLocation then fills the coordinates and the address field. The
 * logo goes from gallery or camera to the crop step, and onActivityResult shows it and sets
 * picked. Submit checks the five fields in order; then UploadTask reads them on the UI thread,
 * calls UploadImage.schoolcreate in the background and finishes on code 200.
 */
package com.zaldadex.yb.train.driverSchool;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.utils.LocationUtil;
import com.zaldadex.yb.utils.PermissionUtil;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CommonRemDialog;

/**
 * 申请开通驾校（MyProfession、DriverSchoolManager 不带参数打开）：DriverSetting 的表单和布局，不预填；
 * 定位给出经纬度和地址，logo 可选，提交给 UploadImage.schoolcreate
 */
public class OpenDriverSchool extends BaseActivity implements BDLocationListener {
    /**
     * Name, address, business hours and phone, in that order. The introduction is the separate
     * TextView tv_details.
     */
    private EditText tv_shopname, tv_shandetail, tv_address_begin, tv_address_service;
    private TextView tv_details;
    private ImageView imageview;
    /**
     * Created in onCreate, started from the locate icon or after a permission grant, and
     * unregistered and stopped in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * 定位得到的经纬度；没定位时传 "0"
     */
    private String longitude = "0", latitude = "0";
    /**
     * 这次选过并裁好了一张 logo；没有就不传图片
     */
    private boolean picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_setting);
        setTitle("开通驾校");
        tv_shopname = (EditText) findViewById(R.id.tv_shopname);
        tv_shandetail = (EditText) findViewById(R.id.tv_shandetail);
        tv_address_begin = (EditText) findViewById(R.id.tv_address_begin);
        tv_address_service = (EditText) findViewById(R.id.tv_address_service);
        tv_details = (TextView) findViewById(R.id.tv_details);
        imageview = (ImageView) findViewById(R.id.imageview);
        // The title bar's right view is reused as the submit button.
        TextView share_right = (TextView) findViewById(R.id.share_right);
        share_right.setVisibility(View.VISIBLE);
        share_right.setText("提交");
        // The dialog's btnTop and btnDown also route into onClick, because this activity is passed
        // as their listener.
        for (int id : new int[]{R.id.back, R.id.share_right, R.id.driver_img, R.id.store_iv11}) {
            findViewById(id).setOnClickListener(this);
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll selects Baidu latitude/longitude coordinates. setIsNeedAddress makes getAddrStr
        // available in onReceiveLocation.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_right:
                // Checks run top to bottom. Only the first empty field's toast appears, and
                // nothing is submitted until all five are filled.
                if (TextUtils.isEmpty(tv_shopname.getText().toString())) {
                    showToast("请输入驾校名称");
                } else if (TextUtils.isEmpty(tv_shandetail.getText().toString())) {
                    showToast("请输入驾校地址");
                } else if (TextUtils.isEmpty(tv_address_begin.getText().toString())) {
                    showToast("请输入营业时间");
                } else if (TextUtils.isEmpty(tv_address_service.getText().toString())) {
                    showToast("请输入联系电话");
                } else if (TextUtils.isEmpty(tv_details.getText().toString())) {
                    showToast("请输入驾校介绍");
                } else {
                    // Constructing the task reads the form values right here on the UI thread.
                    new UploadTask().execute();
                }
                break;
            case R.id.driver_img:
                CommonRemDialog crd = new CommonRemDialog(this);
                crd.setTopBtnText("从相册里选择");
                crd.setOnButtonTopClickListener(this);
                crd.setDownBtnText("拍照");
                crd.setOnButtonDownClickListener(this);
                crd.setCancelBtnText("取消");
                crd.show();
                break;
            case R.id.btnTop:
                pickUpPhoto();
                break;
            case R.id.btnDown:
                openCamera();
                break;
            case R.id.store_iv11:
                // 定位的权限在 Android 6.0 起要运行时申请，允许后再开始定位
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mLocationClient.start();
                } else {
                    // Request code 100 is the one onRequestPermissionsResult checks before
                    // starting location.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only for request 100 and only when PermissionUtil.verifyPermissions
        // accepts the grant results. Otherwise nothing happens.
        if (requestCode == 100 && PermissionUtil.verifyPermissions(grantResults)) {
            mLocationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // When LocationUtil.isFix rejects the location, the stored coordinates and the address
        // field stay as they were.
        if (!LocationUtil.isFix(location)) {
            showToast("定位失败");
            return;
        }
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
        // The located address overwrites whatever the user typed in the address field.
        tv_shandetail.setText(location.getAddrStr());
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping here keeps the client from delivering locations to a
        // destroyed activity.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * 拍照好了、从相册选好了：都去裁剪；裁好了：显示出来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop returns here without changing picked or the preview.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.PHOTO_REQUEST_TAKEPHOTO) {
            // The camera result is cropped from getImageUri(), while a gallery pick is cropped
            // from the Uri returned in data.
            cropAvg(getImageUri());
        } else if (requestCode == Constants.PHOTO_REQUEST_GALLERY) {
            cropAvg(data.getData());
        } else if (requestCode == Constants.PHOTO_REQUEST_CUT) {
            // The cropped image is read back from getImageUri()'s path. UploadTask later uploads
            // that same path, and picked becomes true only after this crop result.
            imageview.setImageBitmap(ClippingPicture.decodeBitmapSd(getImageUri().getPath()));
            picked = true;
        }
    }

    /**
     * 在后台上传，回到界面线程看结果；表单的值在建任务时读好
     */
    private class UploadTask extends AsyncTask<Void, Void, Integer> {
        /**
         * These initializers run when new UploadTask() is called, so the text is captured on the
         * UI thread before doInBackground starts.
         */
        String name = tv_shopname.getText().toString();
        String address = tv_shandetail.getText().toString();
        String time = tv_address_begin.getText().toString();
        String tele = tv_address_service.getText().toString();
        String remark = tv_details.getText().toString();
        // "0"：不传图片，schoolcreate 就不带 img
        String img = picked ? getImageUri().getPath() : "0";

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // longitude and latitude are read from the activity at run time, so they are "0"
                // unless a fix arrived before submission.
                return UploadImage.schoolcreate(OpenDriverSchool.this, name, address, time, remark, longitude,
                        latitude, tele, img);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes 0, which onPostExecute treats as a failure.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Only response code 200 counts as success and closes the form. Every other value
            // shows the failure toast.
            if (code == 200) {
                showToast("提交成功");
                finish();
            } else {
                showToast("提交失败");
            }
        }
    }
}
