/*
 * Shows the training screen: it gets the device position through the Baidu location SDK and fills
 * a list of driving schools from a server response, handing the coordinates to the list adapter.
 * On API 23 and up, locating starts only once the four runtime permissions are granted; below
 * that, onCreate starts it at once. MyLocationListener receives repeated fixes and stores good
 * ones in obj. On the first fix, or the first good one after a failure, it shows the address
 * through AnotherTask and calls getData. The two school entries pass the latest coordinates in obj
 * to DriverSchoolActivity, a tapped row opens DriverDetails for that school, and onDestroy stops
 * the client and unregisters the listener.
 */
package com.zaldadex.yb.train;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.DriverAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.train.driverSchool.DriverDetails;
import com.zaldadex.yb.train.driverSchool.DriverSchoolActivity;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.LocationUtil;
import com.zaldadex.yb.utils.PermissionUtil;
import com.zaldadex.yb.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TrainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult, so that any
     * other request code is passed on to super.
     */
    private static final int REQUEST_LOCATION = 100;
    /**
     * Stays null on API 23 and up until permissions pass and initLocation runs, which is why
     * onDestroy checks it.
     */
    public LocationClient mLocationClient = null;
    private TextView address;
    private MyListView listview;
    private Gson gson;
    private Root roots;
    private String result;
    private List<ListBean> listbean;
    private DriverAdapter adapter;
    private RelativeLayout back;
    private RelativeLayout rl2;
    private String jsonString;
    private RelativeLayout driver_school;
    private MyLocationListener mLocationListener;
    private MyLocationConfiguration.LocationMode mLocationMode;
    /**
     * True until the first location callback that handles a fix, so that callback loads the list
     * whether the fix is good or not.
     */
    private boolean isFirstIn = true;
    /**
     * Records whether the last list load used a good fix; while false, the next good fix reloads
     * the list with coordinates.
     */
    private boolean located;
    /**
     * Holds the latest good coordinates as strings; before any good fix, the click handlers send
     * whatever a new ObjBean returns.
     */
    private ObjBean obj = new ObjBean();
    private List<String> data;
    /**
     * Requested as one batch; showLocation checks the same four, so if any one is missing, all
     * four are requested again.
     */
    private String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);

        if (Build.VERSION.SDK_INT >= 23) {
            showLocation();
        } else {
            SDKInitializer.initialize(getApplicationContext());
            mLocationClient = new LocationClient(getApplicationContext());  //声明LocationClient类
            initLocation();
        }
        setTitle("培训教育");
        initview();


    }

    /**
     * On API 23 and up this is called from onCreate; when the permissions are missing, the outcome
     * arrives later in onRequestPermissionsResult.
     */
    public void showLocation() {
        Log.i("tag", "Show contacts button pressed. Checking permissions.");
        // Verify that all required location permissions have been granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        } else {
            // Permissions have not been granted yet. Request them.
            Log.i("tag", "Contact permissions has NOT been granted. Requesting permissions.");
            requestLocationPermissions();
        }
    }

    private void requestLocationPermissions() {
        // shouldShowRequestPermissionRationale is true for a permission the user denied before
        // without choosing not to be asked again, so the explaining dialog appears only in that
        // case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

            new AlertDialog.Builder(this).
                    setTitle("提示").setMessage("是否允许开启定位功能").setPositiveButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons make the same request, so choosing 拒绝 still brings up the
                    // system permission prompt.
                    ActivityCompat.requestPermissions(TrainActivity.this, PERMISSIONS_LOCATION,
                            REQUEST_LOCATION);
                    dialog.dismiss();
                }
            }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(TrainActivity.this, PERMISSIONS_LOCATION,
                            REQUEST_LOCATION);
                    dialog.dismiss();
                }
            }).show();

        } else {

            // No earlier denial to explain, so the system prompt is shown directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // If verification fails, location never starts, so the address shows a failure and
            // the school list is loaded without coordinates.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                // All required permissions have been granted, start locating.
                initLocation();

            } else {
                new AnotherTask().execute("定位失败");
                getData("", "");
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The three clickable layouts go to this activity's onClick and row taps go to onItemClick.
     */
    private void initview() {
        address = (TextView) findViewById(R.id.address);
        driver_school = (RelativeLayout) findViewById(R.id.driver_school);
        driver_school.setOnClickListener(this);
        listview = (MyListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl2.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * The coordinates are not sent with the request; they only reach the DriverAdapter. listbean
     * is replaced by an empty list first, so it has no entries until a successful response
     * arrives.
     */
    private void getData(final String latitude, final String longitude) {
        listbean = new ArrayList<ListBean>();
        HttpUtil.driverSchool(this, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "驾校列表" + " =" + jsonString);
                // Only a result code of "0" replaces listbean and sets a new adapter; any other
                // code leaves the list view as it was.
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    listbean = roots.getList();
                    Log.d("tag", "精度1" + "=" + obj.getLatitude());
                    Log.d("tag", "维度1" + "=" + obj.getLongitude());

                    // Empty strings reach the adapter when getData was called after a failed or
                    // missing fix.
                    adapter = new DriverAdapter(TrainActivity.this, listbean, latitude, longitude);
                    listview.setAdapter(adapter);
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
            // This case and driver_school start the same activity with the same two extras.
            case R.id.rl2:
                Intent rl2 = new Intent(this, DriverSchoolActivity.class);
                rl2.putExtra("longitude", obj.getLongitude());
                rl2.putExtra("latitude", obj.getLatitude());
                startActivity(rl2);
                break;
            case R.id.driver_school:
                Intent driver_school = new Intent(this, DriverSchoolActivity.class);
                driver_school.putExtra("longitude", obj.getLongitude());
                driver_school.putExtra("latitude", obj.getLatitude());
                startActivity(driver_school);
                break;
            default:
                break;
        }
    }

    /**
     * 将地址文字显示到界面上
     */
    private class AnotherTask extends AsyncTask<String, Void, String> {

        /**
         * onPostExecute runs on the main thread, so the TextView is updated there whichever thread
         * started the task.
         */
        @Override
        protected void onPostExecute(String result) {
            address.setText(result);
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the text unchanged; the task only carries it over to onPostExecute.
            return params[0];
        }
    }

    private void initLocation() {
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocationClient = new LocationClient(this);    //声明LocationClient类
        mLocationListener = new MyLocationListener();
        // The listener is the only way fixes reach this activity; it stays registered until
        // onDestroy.
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        //bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");

        // Needed for getAddrStr, which the first good fix shows in the address view.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A span of 1000 ms makes the client keep reporting, about once a second, rather than
        // once.
        option.setScanSpan(1000);


        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Null when permissions were never granted on API 23 and up, because initLocation never
        // ran.
        if (mLocationClient != null) {
            // Stopping first ends the periodic fixes before the listener is removed.
            mLocationClient.stop();
            if (mLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent rl_jiaxiao = new Intent(this, DriverDetails.class);
        // position indexes listbean directly. That matches the rows, since getData builds the
        // adapter from the same list it assigns here. Tapping row 2 sends listbean.get(2)'s id and
        // school_name as strings.
        rl_jiaxiao.putExtra("id", String.valueOf(listbean.get(position).getId()));
        rl_jiaxiao.putExtra("school_name", String.valueOf(listbean.get(position).getSchool_name()));
        startActivity(rl_jiaxiao);
    }

    class MyLocationListener implements BDLocationListener {
        //回调信息，定位SDK，传输定位结果，服务端点等信息
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location counts as a failure, handled in the else branch.
            if (location != null) {
                new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                Log.v("tag", "获取纬度信息" + location.getLatitude());
                Log.v("tag", "获取纬度信息" + location.getLatitude());
                Log.v("tag", "获取定位精准度" + location.getRadius());
                Log.v("tag", "城市" + location.getCity());
                Log.v("tag", "地点" + location.getAddrStr());
                Log.v("tag", "返回码" + location.getLocType());
                location.getCity();
                // isFix decides what counts as a usable fix; its result controls both the stored
                // coordinates and the list reload below.
                boolean good = LocationUtil.isFix(location);
                // Stored as strings, because getData and the intents pass coordinates as strings.
                // A failed fix has no real position, so it leaves them as they were.
                if (good) {
                    obj.setLongitude(String.valueOf(location.getLongitude()));
                    obj.setLatitude(String.valueOf(location.getLatitude()));
                }

                // The first fix shows the address and loads the school list; a failed one shows
                // "定位失败" and loads it without coordinates, and the first good fix after it
                // shows and loads them again. Later fixes, about one per second, just refresh the
                // coordinates in obj that the click handlers read.
                if (isFirstIn || (good && !located)) {
                    // Example: a failed first fix sets isFirstIn false and located false and loads
                    // with "", "". A good second fix passes on !located, sets located true and
                    // reloads with its coordinates. A good third fix matches neither test and only
                    // updates obj.
                    isFirstIn = false;
                    located = good;
                    new AnotherTask().execute(good ? location.getAddrStr() : "定位失败");
                    getData(good ? obj.getLatitude() : "", good ? obj.getLongitude() : "");
                }
            } else {
                // This branch leaves isFirstIn and located unchanged, so each null callback shows
                // the failure and reloads the list again.
                new AnotherTask().execute("定位失败");
                getData("", "");
            }
        }

        /**
         * Required by BDLocationListener; this screen has nothing to do with the message.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }


    }


}
