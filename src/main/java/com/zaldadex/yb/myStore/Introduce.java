/*
 * Shows a shop's profile: name, rate, address, opening time, description, a row of stars and a
 * round logo, all taken from intent extras. It also draws a QR code from the value stored in
 * Preference. onCreate must read the extras before initview, because initview writes those fields
 * into the views and sizes the star row. Taps lead back, to a separate QR code screen, or to a
 * confirmation dialog that places a phone call to the shop's mobile number.
 */
package com.zaldadex.yb.myStore;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.view.CircleTransform;
import com.zaldadex.yb.view.CustomDialog;

import java.util.Hashtable;

/**
 * 店铺简介
 */
public class Introduce extends BaseActivity {

    private RelativeLayout back;
    private RelativeLayout rl_supplier;
    private RelativeLayout rl_qrcode;
    private TextView tv_details;
    private TextView name;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView introduce_head;
    private TextView shopname;
    private TextView dianpuhao;
    private TextView suozaidi;
    private TextView opten_time;
    private ImageView img[];
    private String shop_logo;
    private String shop_name;
    private String customer_mobile;
    private String create_time;
    private String rate;
    private String address;
    private String introduce;
    private String type;
    private ImageView qrcode;
    /**
     * Requested QR size in pixels. The writer may return a larger BitMatrix, whose own size is
     * used for the loops and the bitmap below.
     */
    private int QR_WIDTH = 35;
    private int QR_HEIGHT = 35;

    /**
     * Number of star images to reveal. It is expected to be in 0..5 because img holds five views,
     * and getInt yields 0 when the extra is absent.
     */
    private int star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        setTitle("店铺介绍");
        getAllintent();
        initview();
        // qrcode must be bound before createQRImage runs, because that method writes the bitmap
        // into it.
        qrcode = (ImageView) findViewById(R.id.qrcode);
        createQRImage(Preference.instance(Introduce.this).getQrcode());
    }
    public void createQRImage(String url)
    {
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                // A null or empty value returns before encoding, leaving the view with whatever
                // image the layout gave it.
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Encodes the text as UTF-8 so that non-ASCII characters in the value survive in the
            // code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Row-major buffer of width × height entries. Cell (x, y) goes to index y × width + x.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // A set module becomes opaque black and a clear one opaque white; with a
                    // 37-wide matrix, cell (3, 2) lands at 2 × 37 + 3 = 77.
                    if (bitMatrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row in pixels is exactly one bitmap row
            // wide.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrcode.setImageBitmap(bitmap);

        } catch (WriterException e)
        {
            // An encoding failure is only logged, so the QR view keeps its previous image.
            e.printStackTrace();
        }
    }
    private void getAllintent() {
        shop_name = getIntent().getStringExtra("shop_name");
        shop_logo = getIntent().getStringExtra("shop_logo");
        customer_mobile = getIntent().getStringExtra("customer_mobile");
        create_time = getIntent().getStringExtra("create_time");
        rate = getIntent().getStringExtra("rate");
        address = getIntent().getStringExtra("address");
        introduce = getIntent().getStringExtra("introduce");
        star = getIntent().getExtras().getInt("star");
    }

    private void initview() {
        rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        rl_qrcode.setOnClickListener(this);
        rl_supplier = (RelativeLayout) findViewById(R.id.rl_supplier);
        rl_supplier.setOnClickListener(this);
        tv_details = (TextView) findViewById(R.id.tv_details);
        name = (TextView) findViewById(R.id.name);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        // Groups the five star views so the loop below can index them by count.
        img = new ImageView[]{img1, img2, img3, img4, img5};
        introduce_head = (ImageView) findViewById(R.id.introduce_head);
        shopname = (TextView) findViewById(R.id.shopname);
        dianpuhao = (TextView) findViewById(R.id.dianpuhao);
        suozaidi = (TextView) findViewById(R.id.suozaidi);
        opten_time = (TextView) findViewById(R.id.opten_time);
        name.setText(Preference.instance(this).getUsername());
        shopname.setText(shop_name);
        dianpuhao.setText(rate);
        suozaidi.setText(address);
        opten_time.setText(create_time);
        tv_details.setText(introduce);
        // Shows the first star images in order; for star = 3, img1 to img3 become visible and img4
        // and img5 keep their layout visibility.
        for (int i=0;i<star;i++){
            img[i].setVisibility(View.VISIBLE);
        }
        // With no logo URL the bundled head22 image is drawn. Otherwise the URL is loaded with
        // head22 as both placeholder and error fallback. Both paths are clipped to a circle by
        // CircleTransform.
        if (TextUtils.isEmpty(shop_logo)){
            Picasso.with(this).load(R.mipmap.head22).transform(new CircleTransform()).into(introduce_head);
        }else{
            Picasso.with(this).load(shop_logo).placeholder(R.mipmap.head22).error(R.mipmap.head22).transform(new CircleTransform()).into(introduce_head);
        }
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_qrcode:
                // Opens the shopQrcode screen without passing any extras.
                Intent intent = new Intent(Introduce.this,shopQrcode.class);
                startActivity(intent);
                break;
            case R.id.rl_supplier:
                // Without a number no dialog is shown, and the toast says the shop cannot be
                // reached for now.
                if (TextUtils.isEmpty(customer_mobile)){
                    ToastUtil.show("暂时无法联系改店铺");
                    return;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("是否拨打电话："+customer_mobile);
                // The positive button, labelled as cancel, only dismisses the dialog; the call is
                // placed from the negative button, labelled as confirm.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent tv_call = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + customer_mobile));
                        // The call starts only if CALL_PHONE is already granted. Otherwise the
                        // method returns without asking for the permission, so nothing happens
                        // after the dialog closes.
                        if (ActivityCompat.checkSelfPermission(Introduce.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(tv_call);

                    }
                });
                CustomDialog customDialog = builder.create();
                customDialog.show();
                break;
        }
    }

}
