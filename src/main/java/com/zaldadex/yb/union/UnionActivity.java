/*
 * Shows partner sellers from HttpUtil.sellerlist in a list, with a banner of up to four images, a
 * keyword search box, pull-to-refresh and load-more paging. onCreate wires the views, starts the
 * banner request, then asks for missing location permissions or starts Baidu location at once. The
 * first valid fix stores the coordinates in obj, shows the address as the search box hint and
 * loads page 1. Search and refresh also load page 1 with the typed keyword and the last stored
 * coordinates. Load-more appends later pages to noLocationList, the list given to the current
 * adapter, and onItemClick reads rows from that same list.
 */
package com.zaldadex.yb.union;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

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
import com.zaldadex.yb.adapter.UnionShopAdapter;
import com.zaldadex.yb.apps.Kw;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.LocationUtil;
import com.zaldadex.yb.view.DefineBAGRefreshWithLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家
 */
public class UnionActivity extends BaseActivity implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    private List<String> data;
    private TextView address;
    private RelativeLayout back;
    private EditText et_address;
    private ListView  listview;
    private String jsonString;
    private Gson gson;
    private String result;
    /**
     * Next page number being requested; it is copied into pageSize only when that page returns
     * rows.
     */
    private int number;
    private UnionShopAdapter adapter;
    private List<ListBean> data_list;
    private ImageView search;
    private BGARefreshLayout mRefreshLayout;
    private RelativeLayout driver_school;
    private  BGABanner mBanner; // 轮播
    private List<ImageView> mAccordionViews; //轮播图集合
    private List<ListBean> listBeen; //轮播图集合
    // 定位相关声明
    public LocationClient mLocationClient = null;
    private MyLocationConfiguration.LocationMode mLocationMode;
    private MyLocationListener mLocationListener;
    /**
     * Stays true until the first valid fix; the client reports every second, so this flag limits
     * the hint update and the initial list load to one time.
     */
    private boolean isFirstIn = true;
    /**
     * Holds the latest coordinates as strings; the listener writes them and search, refresh and
     * load-more read them.
     */
    private ObjBean obj = new ObjBean();
    private Root roots;
    /**
     * noLocationList is replaced on each page-1 load and grown by load-more, and onItemClick maps
     * list positions into it.
     */
    private List<ListBean> noLocationList,listbean; //没有定位的和定位了的商家
    private String[] PERMISSIONS_LOCATION = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_LOCATION = 100;
    private String permissionInfo;
    /**
     * Request code for the batch permission request; onRequestPermissionsResult does not compare
     * against it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Last page shown; refresh sets it back to 1 and load-more moves it forward one page at a
     * time.
     */
    private int pageSize=1;
    private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union);
        SDKInitializer.initialize(getApplicationContext());
        setTitle("联盟商家");
        // initview must run first because initBanner uses mBanner and the location callbacks write
        // to et_address, and both are looked up there.
        initview();
        initBanner();
        //定位 android 6 动态权限 问题
        getPersimmions();
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is still null when initLocation never ran, for example while the
        // permission dialog is showing, so the guard avoids stopping a client that was never
        // created.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 拿到联盟商家 数据
     */
    private void getUnionData(String shopname,String latitude,String longitude,String amapmeter) {
        Log.d("tag", "keyword:" + shopname);
        // This method takes latitude before longitude, but sellerlist gets longitude first; the
        // page is always "1" and the size "10", so a search or first load never keeps earlier
        // pages.
        HttpUtil.sellerlist(this, shopname, "1", amapmeter, "person", "", longitude, latitude, "1", "10", new HttpUtil.KWiListener() {
            @Override
            public void onResult(int code, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "联盟商家列表3 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                // A result code of "0" takes the success path; any other code shows the server
                // message and leaves the current list and adapter unchanged.
                if (result.equals("0")) {
                    noLocationList = roots.getList();
                    Log.d("tag", "纬度3=" + obj.getLatitude());
                    Log.d("tag", "经度3=" + obj.getLongitude());
                        // A new adapter is built over the fresh list, so any rows appended by
                        // load-more are dropped from the screen.
                        adapter = new UnionShopAdapter(UnionActivity.this, noLocationList, "", "");
                        listview.setAdapter(adapter);

                } else {
                    showToast(roots.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * 联盟banner
     */
    private void initBanner() {
        listBeen = new ArrayList<>();
        mBanner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        mBanner.setPageChangeDuration(1000);
        // Four empty image views are created and handed to the banner before the request returns;
        // the callback later fills them by index.
        mAccordionViews = getViews(4);
        mBanner.setViews(mAccordionViews);
        //拿到广告 的数据
        HttpUtil.getHomePageBanner(this, 0, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int code, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                roots = gson.fromJson(jsonString, Root.class);
                listBeen = roots.getList();
                // Each banner entry is drawn into the view at the same index; entries beyond the
                // four views created above are ignored.
                for (int i = 0; listBeen != null && i < listBeen.size() && i < mAccordionViews.size(); i++) {
                    Picasso.with(Kw.getInstance()).load(listBeen.get(i).getImg_url()).into(mAccordionViews.get(i));
                }
            }
        });
    }
    /**
     * Inflates R.layout.view_image size times with no parent and returns the views in creation
     * order.
     */
    private List<ImageView> getViews(int size) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            views.add((ImageView) LayoutInflater.from(Kw.getInstance()).inflate(R.layout.view_image, null));
        }
        return views;
    }

    private void initview() {

        search= (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的风格
        mDefineBAGRefreshWithLoadView = new DefineBAGRefreshWithLoadView(this, true, true);
        mRefreshLayout.setRefreshViewHolder(mDefineBAGRefreshWithLoadView);
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");

        mBanner = (BGABanner) findViewById(R.id.banner);
        et_address= (EditText) findViewById(R.id.et_address);
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        listview= (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                getUnionData(et_address.getText().toString(),obj.getLatitude(),obj.getLongitude(),"");//请求网络
                break;
            default:
                break;
        }
    }

    //////////////////////////////定位 start
    /**
     * 检测定位等权限，缺少时批量申请，否则直接定位
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Below API 23 the permissions are granted at install time, so location starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // When addPermission returns true the permission is not added to the batch, and a note
            // is appended to permissionInfo.
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, android.Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            // Any missing permission leads to one batch request, and location then starts from
            // onRequestPermissionsResult; when none are missing, location starts here.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                initLocation();// 定位
            }

        }else{
            Log.d("tag","定位2");
            initLocation();// 定位
        }
    }
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }
    // 权限申请结果回调，之后开始定位
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts for any request code, whatever the user granted or denied.
        initLocation();
    }
    /**
     * 定位
     */
    private void initLocation() {
        // The listener closes this loading dialog on every callback, on both the fix and the
        // failure branch.
        loading("正在获取位置");
        // 开启定位图层
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 定位初始化
        mLocationClient = new LocationClient(this);
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 设置坐标类型，可选bd09ll，bd09，gcj02
        option.setIsNeedAddress(true); // 是否需要地址信息，默认为无地址
        option.setOpenGps(true); // 是否打开gps
        // With 1000 ms the client reports again every second instead of once, so onReceiveLocation
        // keeps running until onDestroy stops the client.
        option.setScanSpan(1000); // 设置定位间隔，小于1秒则一次定位;大于等于1秒则定时定位
        mLocationClient.setLocOption(option);
        // 开始定位
        mLocationClient.start();
    }

    /**
     * 接收定位信息
     *
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 更新定位数据
            if (LocationUtil.isFix(location)) {
                new MyLocationData.Builder()
                        // 设置定位数据的精度信息，单位：米
                        .accuracy(location.getRadius())
                        // 纬度
                        .latitude(location.getLatitude())
                        // 经度
                        .longitude(location.getLongitude()).build();

                Log.v("tag", "获取纬度信息" + location.getLatitude() + "");
                Log.v("tag", "获取纬度信息" + location.getLatitude() + "");
                Log.v("tag", "获取定位精准度" + location.getRadius() + "");
                Log.v("tag", "城市" + location.getCity() + "");
                Log.v("tag", "地点" + location.getAddrStr() + "");
                Log.v("tag", "返回码" + location.getLocType() + "");
                location.getCity();
                // Each fix overwrites both strings, e.g. a longitude of 116.4 becomes "116.4", so
                // later requests always use the newest position.
                obj.setLongitude(String.valueOf(location.getLongitude()));
                obj.setLatitude(String.valueOf(location.getLatitude()));
                if (isFirstIn) {
                    isFirstIn = false;
                    // The address goes through AnotherTask so that the hint is set in
                    // onPostExecute, which runs on the UI thread.
                    new AnotherTask().execute(location.getAddrStr());
                    getUnionData(et_address.getText().toString(),obj.getLatitude(), obj.getLongitude(),"");//请求网络
                }
                dismissLoading();
            } else {
                // On a null location or a failed fix the hint reads "定位失败" and isFirstIn stays
                // true, so the first valid fix still triggers the initial load.
                new AnotherTask().execute("定位失败");
                dismissLoading();
            }
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
    /**
     * 把当前地址显示为输入框的提示
     */
    private class AnotherTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            // 在这里进行更新ui操作
            et_address.setHint(result);
        }
    }
    ///////////////////////////////定位 end
    //listview 点击 添加 监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent rl_jiaxiao = new Intent(this, UnionShopDetailsActivity.class);
        // The id and seller name are sent as strings, and position indexes noLocationList
        // directly, which must be the list the adapter is showing.
        rl_jiaxiao.putExtra("id",String.valueOf(noLocationList.get(position).getId()));
        rl_jiaxiao.putExtra("name",String.valueOf(noLocationList.get(position).getSeller_name()));
        startActivity(rl_jiaxiao);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The page-1 request is only started here, and the refresh indicator ends at once without
        // waiting for the reply; the load-more footer is reset in case an empty page earlier
        // switched it to "没有更多数据" and hid its image.
        getUnionData(et_address.getText().toString(),obj.getLatitude(), obj.getLongitude(),"");//请求网络
        pageSize = 1;
        mDefineBAGRefreshWithLoadView.showLoadingMoreImg();
        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("加载更多");
        mRefreshLayout.endRefreshing();

    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down load-more when page 1 has not loaded yet, since there is no
        // list to append to.
        if (adapter == null || noLocationList == null) {
            return false;
        }
        // Example: with pageSize 1, page 2 is requested; if it has rows they are appended and
        // pageSize becomes 2, so the next request asks for page 3.
        number = pageSize + 1;
        // Load-more asks with the first page's empty radius and page size "10", so the pages come
        // from one query; sellerlist takes longitude before latitude.
        HttpUtil.sellerlist(this,et_address.getText().toString(), "1", "", "person", "", obj.getLongitude(), obj.getLatitude(), String.valueOf(number), "10",new HttpUtil.KWiListener() {
            @Override
            public void onResult(int code, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "联盟商家加载 =" + jsonString);
                roots = gson.fromJson(jsonString, Root.class);
                result = roots.getResult().getResultCode();
                if (result.equals("0")) {
                    data_list = roots.getList();
                    // An empty page switches the footer to "没有更多数据" and hides its image, and
                    // pageSize stays the same, so another pull asks for the same page again.
                    if (data_list.size() == 0) {
                        mDefineBAGRefreshWithLoadView.updateLoadingMoreText("没有更多数据");
                        mDefineBAGRefreshWithLoadView.hideLoadingMoreImg();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        noLocationList.addAll(data_list);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.endLoadingMore();
                        pageSize = number;
                    }

                } else {
                    // A nonzero result code just ends the loading state, with no message and no
                    // change to the list.
                    mRefreshLayout.endLoadingMore();
                }

            }
        });

        return true;
    }
}
