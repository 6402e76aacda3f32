/*
 * Shows a shop's front page, either for the user's own shop or for another seller's: the shop
 * name, star images, a logo passed through CircleTransform, and three tab pages. The type extra
 * chooses the mode in judge, which starts one of two requests. Their callbacks parse the reply
 * into Root and, on result code "0", keep the shop record in obj for the own shop or otherObj for
 * another. Later taps on the intro and call links read whichever record matches type and do
 * nothing while it is still null, so they only work once a load has succeeded. The text on fenlei
 * doubles as mode state for its own click.
 */
package com.zaldadex.yb.myStore;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ListBean;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.myStore.fragment.FragmentAll;
import com.zaldadex.yb.myStore.fragment.FragmentNew;
import com.zaldadex.yb.myStore.fragment.FragmentStore;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UmengEventUtil;
import com.zaldadex.yb.view.CircleTransform;
import com.zaldadex.yb.view.CustomDialog;
import com.zaldadex.yb.view.ViewPagerNoSrocllable;

import java.util.ArrayList;
import java.util.List;

public class MyStore extends BaseActivity{
    private RelativeLayout back;
    private TabLayout tab_FindFragment_title;
    private TextView collect_store,jieshao,fenlei;
    private ViewPagerNoSrocllable pager;
    private FragmentStore storeFragment;
    private FragmentAll allFragment;
    private FragmentNew newFragment;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;

    private TextView tv_call,store_id,store_number;
    private ImageView store_head,img1,img2,img3,img4,img5;
    private ImageView img[];
    /**
     * gson, jsonString, root and result are shared scratch fields: each of the three request
     * callbacks overwrites them, so they hold only the latest response.
     */
    private String type,result,jsonString;
    private Gson gson;
    private Root root;
    /**
     * obj is filled only by getOwnData and otherObj only by getData; both stay null until a
     * successful reply.
     */
    private ObjBean obj,otherObj;
    /**
     * start holds the star count from the last reply and sets how many of the five star images are
     * shown.
     */
    private int shop_id,start;
    private List<ListBean> listBeen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        setTitle("商品管理");
        initview();
        // shop_id is read with getInt, so the caller must pass it as an int; if the extras lack
        // the key it becomes 0.
        shop_id=getIntent().getExtras().getInt("shop_id");
        Log.d("tag","store_shop_id:"+shop_id);
        // judge must run after initview, because it writes to fenlei and collect_store.
        judge();

    }
    /**
     * type is read here and kept in the field because the click handlers also test it.
     */
    private void judge() {
        type=getIntent().getStringExtra("type");
        // Any type ending in "my_store" selects the own-shop mode and its manage label; every
        // other value is treated as another seller's shop, which also shows the collect button and
        // the classify label.
        if (type.endsWith("my_store")){
            fenlei.setText("宝贝管理");
            getOwnData();
        }else {
            fenlei.setText("宝贝分类");
            collect_store.setVisibility(View.VISIBLE);
            // getData sends shop_id, so onCreate must read it before calling judge; the own-shop
            // request takes no id.
            getData();
        }
    }
    /**
     * Requests the current user's shop with no shop id; a successful reply fills obj.
     */
    private void getOwnData(){
        HttpUtil.shopmanage(MyStore.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","店铺管理 自己的店铺"+jsonString);
                root=gson.fromJson(jsonString,Root.class);
                result=root.getResult().getResultCode();
                // Only result code "0" updates the screen; any other code leaves the header as it
                // was and obj unchanged.
                if (result.equals("0")){
                    obj=root.getObjBean();
                    store_id.setText(obj.getShop_name());
                    start=obj.getStar();
                    // Shows one star image per star: a value of 3 makes img1 to img3 visible and
                    // leaves img4 and img5 as the layout set them.
                    for (int i = 0; i < start; i++) {
                        img[i].setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(obj.getShop_logo())){
                        // Picasso refuses an empty path: a shop without a logo shows the default.
                        Picasso.with(MyStore.this).load(R.mipmap.head22).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(store_head);
                    }else {
                        // Loads the remote logo, showing the default head image while it loads and
                        // if loading fails, then passes it through CircleTransform.
                        Picasso.with(MyStore.this).load(obj.getShop_logo()).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(store_head);
                    }
                }
            }
        });

    }

    private void initview() {
        back=(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_call=(TextView)findViewById(R.id.tv_call);
        tv_call.setOnClickListener(this);
        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        img4=(ImageView)findViewById(R.id.img4);
        img5=(ImageView)findViewById(R.id.img5);
        // Keeps the five star views in display order so the rating loops can index them by star
        // number.
        img=new ImageView[]{img1,img2,img3,img4,img5};
        collect_store=(TextView)findViewById(R.id.collect_store);
        collect_store.setOnClickListener(this);
        store_id=(TextView)findViewById(R.id.store_id);
        store_number=(TextView)findViewById(R.id.store_number);
        store_head=(ImageView)findViewById(R.id.store_head);
        jieshao=(TextView)findViewById(R.id.jieshao);
        fenlei=(TextView)findViewById(R.id.fenlei);
        fenlei.setOnClickListener(this);
        jieshao.setOnClickListener(this);
        pager=(ViewPagerNoSrocllable) findViewById(R.id.pager);
        tab_FindFragment_title=(TabLayout)findViewById(R.id.tab_FindFragment_title);
        storeFragment=new FragmentStore();
        allFragment=new FragmentAll();
        newFragment=new FragmentNew();
        list_fragment=new ArrayList<Fragment>();
        list_fragment.add(storeFragment);
        list_fragment.add(allFragment);
        // Fragment order here matches the order of list_title below; both lists go to Tab_Adapter
        // together.
        list_fragment.add(newFragment);
        list_title=new ArrayList<String>();
        list_title.add("店铺首页");
        list_title.add("全部宝贝");
        list_title.add("新品上架");

        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));

        mAdapter = new Tab_Adapter(getSupportFragmentManager(), list_fragment,list_title);
        pager.setAdapter(mAdapter);
        // Tab selection and pager position now follow each other in both directions, and the tabs
        // are rebuilt from the adapter.
        tab_FindFragment_title.setupWithViewPager(pager);//将TabLayout和ViewPager关联起来实现同步
    }

    private void getData() {
        // Requests another seller's shop by shop_id, sent as a string; a successful reply fills
        // otherObj.
        HttpUtil.store(MyStore.this, String.valueOf(shop_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","卖家的店铺"+jsonString);
                root=gson.fromJson(jsonString,Root.class);
                result=root.getResult().getResultCode();
                if (result.equals("0")){
                    otherObj=root.getObjBean();
                    store_id.setText(otherObj.getShop_name());
                    start=otherObj.getStar();
                    // Same star rule as the own-shop load: a value of n makes img[0] to img[n-1]
                    // visible.
                    for (int i = 0; i < start; i++) {
                        img[i].setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(otherObj.getShop_logo())){
                        // Picasso refuses an empty path: a shop without a logo shows the default.
                        Picasso.with(MyStore.this).load(R.mipmap.head22).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(store_head);
                    }else {
                        Picasso.with(MyStore.this).load(otherObj.getShop_logo()).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(store_head);
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.fenlei:
                // The label text set in judge decides the target: the own-shop mode opens Manage,
                // the other mode opens Store_Classify for this shop_id.
                if (fenlei.getText().equals("宝贝管理")){
                    Intent fenlei=new Intent(MyStore.this,Manage.class);
                    startActivity(fenlei);
                }else {
                    Intent fenlei=new Intent(MyStore.this,Store_Classify.class);
                    fenlei.putExtra("shop_id",shop_id);
                    startActivity(fenlei);
                }
                break;
            case R.id.jieshao:
                // Uses otherObj when type is exactly "store" and obj otherwise; the tap is ignored
                // until that record has loaded.
                if ((type.equals("store")?otherObj:obj)==null) break;
                Intent jieshao=new Intent(MyStore.this,Introduce.class);
                // Both branches pass the same set of keys, including type, so Introduce receives
                // the same extras from either record.
                if (type.equals("store")){
                    jieshao.putExtra("shop_name",otherObj.getShop_name());
                    jieshao.putExtra("shop_logo",otherObj.getShop_logo());
                    jieshao.putExtra("customer_mobile",otherObj.getCustomer_mobile());
                    jieshao.putExtra("create_time",otherObj.getCreate_time());
                    jieshao.putExtra("star",otherObj.getStar());
                    jieshao.putExtra("rate",otherObj.getRate());
                    jieshao.putExtra("address",otherObj.getAddress());
                    jieshao.putExtra("type",type);
                    jieshao.putExtra("introduce",otherObj.getIntroduce());
                    Log.d("tag","address"+otherObj.getAddress());
                }else {
                    jieshao.putExtra("shop_name",obj.getShop_name());
                    jieshao.putExtra("shop_logo",obj.getShop_logo());
                    jieshao.putExtra("customer_mobile",obj.getCustomer_mobile());
                    jieshao.putExtra("create_time",obj.getCreate_time());
                    jieshao.putExtra("star",obj.getStar());
                    jieshao.putExtra("rate",obj.getRate());
                    jieshao.putExtra("address",obj.getAddress());
                    jieshao.putExtra("type",type);
                    jieshao.putExtra("introduce",obj.getIntroduce());
                    Log.d("tag","address"+obj.getAddress());
                }

                startActivity(jieshao);
                break;
            case R.id.tv_call:
                // Same record choice and null guard as the intro link, so no dialog appears before
                // the shop has loaded.
                if ((type.equals("store")?otherObj:obj)==null) break;
                if (type.equals("store")){
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle( "是否拨打电话：" + otherObj.getCustomer_mobile());
                    // The positive button only dismisses; the call is placed from the negative
                    // button.
                    builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确定",new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // ACTION_CALL dials at once and needs CALL_PHONE; if that permission
                            // is not granted, the dialog just closes and nothing is dialled.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +otherObj.getCustomer_mobile()));
                            if (ActivityCompat.checkSelfPermission( MyStore.this, Manifest.permission.CALL_PHONE )!= PackageManager.PERMISSION_GRANTED ) {
                                return ;
                            }else {
                                startActivity(intent);
                            }
                        }
                    });
                    // Each tap builds a fresh dialog; the number is read once for the title and
                    // again when the call is placed.
                    builder.create().show();
                }else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle( "是否拨打电话：" + obj.getCustomer_mobile());
                    builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确定",new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same permission rule as the other-shop branch: without CALL_PHONE,
                            // confirming only closes the dialog.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +obj.getCustomer_mobile()));
                            if (ActivityCompat.checkSelfPermission( MyStore.this, Manifest.permission.CALL_PHONE )!= PackageManager.PERMISSION_GRANTED ) {
                                return ;
                            }else {
                                startActivity(intent);
                            }
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.collect_store:
                collectStore();
                break;
            default:
                break;
        }
    }

    /**
     * Adds this shop_id to the user's collected shops on the server. On result code "0" it records
     * an event through UmengEventUtil with the stored user account and shows a confirmation toast.
     */
    private void collectStore() {
        HttpUtil.collectshop(MyStore.this, String.valueOf(shop_id), new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson=new Gson();
                jsonString=msg.toString();
                Log.d("tag","商品详情 收藏="+jsonString);
                root=gson.fromJson(jsonString,Root.class);
                result=root.getResult().getResultCode();
                if (result.equals("0")){
                    UmengEventUtil.collectionStore(MyStore.this, Preference.instance(MyStore.this).getUserAccount(),"");
                    Toast.makeText(MyStore.this,"已加入收藏",Toast.LENGTH_LONG).show();
                }else {
                    // Any other code shows the server's message as it is; nothing disables the
                    // collect link, so the request can be sent again.
                    Toast.makeText(MyStore.this,root.getResult().getResultMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });



    }
}
