/*
 * Lets the user edit a driving school's profile and submit it to the server. getData loads the
 * current profile through HttpUtil.driverIndex into the editable fields and into obj. The picture
 * dialog, the activity results and cropping put a new logo into the image at getImageUri(). A
 * Baidu LocationClient, set up once the runtime permissions are granted, writes coordinates into
 * obj and the first address into the address field. The submit button checks the five fields and
 * then runs ImageUploadTask, which calls UploadImage.schooledit. The shared state is obj (the
 * profile and its coordinates), submitAfterFix (a submit waiting for a fix) and isFirstIn (whether
 * the address is still unset).
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.FileTools;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.LocationUtil;
import com.zaldadex.yb.utils.PermissionUtil;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CircleTransform;
import com.zaldadex.yb.view.CommonRemDialog;

import java.io.File;
import java.util.List;

/**
 * 修改驾校
 */

public class DriverSetting extends BaseActivity {
    private RelativeLayout back, driver_name, driver_img, driver_address, driver_time, driver_mobile, driver_details, titlebar, manager;
    private ImageView storeIv1, store_iv11, storeIv4, storeIv5, storeIv8, storeIv10, storeIv11;
    private TextView share_right, tv_details;
    /**
     * These four fields, together with tv_details, are what getData fills, what the submit checks,
     * and what ImageUploadTask sends.
     */
    private EditText tv_shopname, tv_shandetail, tv_address_begin, tv_address_service;
    private Gson gson;
    private String id;
    private  ImageView imageview;
    private String jsonString;
    private String result;
    private Root roots;
    private List<ListBean> listbean;
    /**
     * Starts as an empty bean so that the submit's obj.getLongitude() check works before the
     * server has answered. getData replaces it when resultCode is "0", and the location listener
     * then overwrites only its coordinates.
     */
    private ObjBean obj = new ObjBean();
    private TextView tvAddressEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_setting);
        // The school id from the launching intent, passed unchanged to schooledit.
        id = getIntent().getStringExtra("id");
        // Must run before share_right is used below and before getData, whose callback writes into
        // these views.
        initview();
        setTitle("驾校管理");
        share_right.setVisibility(View.VISIBLE);
        share_right.setText("提交");
        getData();
        // From API 23 on, location and storage are runtime permissions, so location is set up only
        // after showLocation confirms or requests them. Below that they are granted at install, so
        // initLocation runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            showLocation();

        } else {
            SDKInitializer.initialize(getApplicationContext());
            mLocationClient = new LocationClient(getApplicationContext());
            //声明LocationClient类
            initLocation();

        }

    }


    /**
     * The activity is the click listener for every row. Only share_right, driver_img and
     * store_iv11 have cases in onClick; the others fall to default.
     */
    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        driver_name = (RelativeLayout) findViewById(R.id.driver_name);
        driver_name.setOnClickListener(this);
        driver_img = (RelativeLayout) findViewById(R.id.driver_img);
        driver_img.setOnClickListener(this);
        driver_address = (RelativeLayout) findViewById(R.id.driver_address);
        driver_address.setOnClickListener(this);
        driver_time = (RelativeLayout) findViewById(R.id.driver_time);
        driver_time.setOnClickListener(this);
        driver_mobile = (RelativeLayout) findViewById(R.id.driver_mobile);
        driver_mobile.setOnClickListener(this);
        driver_details = (RelativeLayout) findViewById(R.id.driver_details);
        driver_details.setOnClickListener(this);
        store_iv11 = (ImageView) findViewById(R.id.store_iv11);
        store_iv11.setOnClickListener(this);
        share_right = (TextView) findViewById(R.id.share_right);
        share_right.setOnClickListener(this);

        tv_shopname = (EditText) findViewById(R.id.tv_shopname);
        tv_shandetail = (EditText) findViewById(R.id.tv_shandetail);
        tv_address_begin = (EditText) findViewById(R.id.tv_address_begin);
        tv_address_service = (EditText) findViewById(R.id.tv_address_service);
        tv_details = (TextView) findViewById(R.id.tv_details);
        imageview=(ImageView) findViewById(R.id.imageview);
    }

    /**
     * Parses msg.toString() as a Root. Only resultCode "0" copies the profile into the fields, and
     * any other code leaves them as they were. Because obj is replaced here, coordinates stored on
     * the server are the ones a later submit sends unless a new fix overwrites them.
     */
    private void getData() {
        HttpUtil.driverIndex(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校首页 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    obj = roots.getObjBean();
                    tv_shopname.setText(obj.getSchool_name());
                    // Loads the logo URL cut to a circle. head22 is shown while it loads and also
                    // if the load fails.
                    Picasso.with(DriverSetting.this)
                            .load(obj.getSchool_logo())
                            .placeholder(R.mipmap.head22)
                            .error(R.mipmap.head22)
                            .transform(new CircleTransform())
                            .into(imageview);
                    tv_shandetail.setText(obj.getAddress());
                    tv_address_begin.setText(obj.getBusiness_time());
                    tv_address_service.setText(obj.getTele());
                    tv_details.setText(obj.getBrand_remark());
                }
                if(roots.getResult().getResultMessage().equals("您的账号还未开通我的驾校功能")){

                }
            }
        });
    }

    /**
     * Stays null until initLocation runs, which depends on the permission result. Every use of it
     * checks for null first.
     */
    public LocationClient mLocationClient = null;
    private MyLocationListener mLocationListener;
    private MyLocationConfiguration.LocationMode mLocationMode;
    /**
     * True until a fix with an address has filled the address field once.
     */
    private boolean isFirstIn = true;
    /** Set by a submit that waits for a location fix before it uploads. */
    private boolean submitAfterFix;

    /**
     * The submit checks the fields in the order shown. The first empty one shows its prompt and
     * stops the submit, so at most one toast appears per tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_right:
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
                    // Without stored coordinates a location request is started first, and the
                    // upload waits for its first good fix (MyLocationListener). Otherwise, or
                    // without a client (no permission), it starts at once with whatever obj holds.
                    if (TextUtils.isEmpty(obj.getLongitude()) && mLocationClient != null) {
                        // The listener reads this flag on the next good fix and starts the upload
                        // then. With an empty longitude, a submit can therefore finish a second or
                        // more after the tap.
                        submitAfterFix = true;
                        mLocationClient.start();
                    } else {
                        new ImageUploadTask().execute();

                    }
                }
                break;
            case R.id.driver_img:
                getPicture();
                break;
            // Starts the repeating location reports. The first one that carries an address fills
            // tv_shandetail.
            case R.id.store_iv11://定位
                //开始定位
                if (mLocationClient != null) {
                    mLocationClient.start();
                }
                break;

            // btnTop and btnDown belong to the CommonRemDialog, which getPicture wires to this
            // activity.
            case R.id.btnTop://相册
                pickUpPhoto();//打开系统相册

                break;


            case R.id.btnDown://拍照
                openCamera();
                break;


            default:
                break;
        }

    }

    /**
     * Offers album, camera or cancel. The dialog's top and bottom buttons reach onClick as btnTop
     * and btnDown.
     */
    private void getPicture() {
        CommonRemDialog crd = new CommonRemDialog(this);
        crd.setTopBtnText("从相册里选择");
        crd.setOnButtonTopClickListener(this);
        crd.setDownBtnText("拍照");
        crd.setOnButtonDownClickListener(this);
        crd.setCancelBtnText("取消");
        crd.show();
    }

    private static final int CAMERA_OK = 5;
    Bitmap photoBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Codes 1 and 2 both pass an image to cropAvg, code 1 from
        // getImageUri() and code 2 from the returned data. Code 3 decodes the file at
        // getImageUri() into imageview. ImageUploadTask sends that same file whenever it exists.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    cropAvg(getImageUri());
                    break;
                case 2:
                    Uri uri = data.getData();
                    cropAvg(uri);
                    break;
                //写真
                case 3:
                    if (data != null) {
                        photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri().getPath());
                        imageview.setImageBitmap(photoBitmap);
                    }
                    break;

            }
        }
    }

    private static final int REQUEST_LOCATION = 100;

    //用来请求获取地址信息权限
    public void showLocation() {
        // initLocation runs only when all four permissions are already granted. If any one is
        // missing, all four are requested together.
        Log.i(TAG, "Show contacts button pressed. Checking permissions.");

        // Verify that all required permissions have been granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

                ) {
            // Permissions have been granted. Set up location.
            initLocation();
        } else {
            Log.i(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
            requestLocationPermissions();
        }
    }

    /**
     * Must list the same four permissions that showLocation checks, because verifyPermissions
     * judges the grant from this request's results.
     */
    private String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Requests the location permissions.
     * If the permission has been denied previously, a dialog explains the request first,
     * otherwise it is requested directly.
     */
    private void requestLocationPermissions() {
        // The dialog appears when the system suggests a rationale for any of the four. Both of its
        // buttons make the same request, so the dialog only explains and cannot skip the prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            new AlertDialog.Builder(this).
                    setTitle("提示").setMessage("是否允许开启定位功能").
                    setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(
                                    DriverSetting.this,
                                    PERMISSIONS_LOCATION,
                                    REQUEST_LOCATION);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(
                                    DriverSetting.this,
                                    PERMISSIONS_LOCATION,
                                    REQUEST_LOCATION);
                            dialog.dismiss();
                        }
                    }).show();
        } else {

            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_LOCATION,
                    REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // REQUEST_LOCATION is the code passed to every requestPermissions call in
        // this class. Location is set up only if every requested permission was granted.
        if (requestCode == REQUEST_LOCATION) {

            // Multiple permissions were requested, so all of them need to be checked.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                initLocation();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Creates a new client each time it is called, replacing any earlier one, but does not start
     * it. The store_iv11 tap or a submit starts it. With bd09ll, address lookup, GPS and a scan
     * span of 1000 ms, a started client reports roughly once a second until it is stopped.
     */
    private void initLocation() {
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
        //定位初始化
        mLocationClient = new LocationClient(this);
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client before the activity goes away, so no
        // reports reach it afterwards.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Passes its string through unchanged. onPostExecute then writes it into the address field on
     * the UI thread, which makes it safe to call from the location callback.
     */
    private class AnotherTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            tv_shandetail.setText(result);
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            return url;
        }
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location puts "定位失败" into the address field in place of whatever address was
            // there.
            if (location != null) {
                // locData is built only for the log lines below and is not stored.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                Log.v("tag", "获取纬度信息" + location.getLatitude());
                Log.v("tag", "获取纬度信息" + location.getLatitude());
                Log.v("tag", "获取定位精准度" + location.getRadius());
                Log.v("tag", "城市" + location.getCity());
                Log.v("tag", "地点" + location.getAddrStr());
                Log.v("tag", "返回码" + location.getLocType());
                location.getCity();
                // Coordinates are stored as strings in the bd09ll system requested in
                // initLocation. These are the values schooledit submits. A failed fix leaves them
                // as they were.
                if (LocationUtil.isFix(location)) {
                    obj.setLongitude(String.valueOf(location.getLongitude()));
                    obj.setLatitude(String.valueOf(location.getLatitude()));
                    if (submitAfterFix) {
                        // Cleared before the upload starts, so later fixes from the still-running
                        // client do not submit again.
                        submitAfterFix = false;
                        new ImageUploadTask().execute();
                    }
                }
                Log.e("tag", "获取纬度信息" + obj.getLatitude());
                Log.e("tag", "获取纬度信息" + obj.getLongitude());
                System.out.print(locData);
                Log.v("tag", "data" + locData);

                // The client reports every 1000 ms while running, so this flag lets only the first
                // fix fill the address field. Later good fixes still overwrite obj's coordinates
                // without touching the text.
                if (isFirstIn && location.getAddrStr() != null) {
                    isFirstIn = false;
                    new AnotherTask().execute(location.getAddrStr().toString());
                }

            } else {
                new AnotherTask().execute("定位失败");
            }



        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * The field initializers run when the task is constructed on the UI thread. They capture the
     * form as it was when the upload was triggered, so doInBackground never reads the views.
     */
    private class ImageUploadTask extends AsyncTask<Void, Void, Void> {
        String name = tv_shopname.getText().toString();
        String shandetail = tv_shandetail.getText().toString();
        String begin = tv_address_begin.getText().toString();
        String service = tv_address_service.getText().toString();
        String detasil = tv_details.getText().toString();
        /**
         * Stays 0 if schooledit throws, and 0 counts as a failure in onPostExecute.
         */
        int result = 0;

        @Override
        protected Void doInBackground(Void... params) {

            // The resolved path is only logged. The upload uses getImageUri().getPath() below.
            String path = FileTools.getFileByUri(DriverSetting.this, getImageUri());
            Log.d("tag", "path is " + path);
            try {
                // The file at getImageUri() is sent only when a picture was picked into it;
                // otherwise "0" sends the school without a new logo.
                String logo = new File(getImageUri().getPath()).exists() ? getImageUri().getPath() : "0";
                result = UploadImage.schooledit(DriverSetting.this, id, name, shandetail, begin,
                        detasil, obj.getLongitude(), obj.getLatitude(),service,logo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only 200 counts as success and closes the screen. Any other value shows "失败" and
            // leaves the form open with its text intact, so the user can submit again.
            if (result==200) {
                ToastUtil.show("成功");
                finish();
            }else {
                ToastUtil.show("失败");
            }


        }
    }
}
