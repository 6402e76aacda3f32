/*
 * Opens with a getqrcode request and, on a usable reply, shows the returned URL as text and draws
 * it as a QR_SIZE by QR_SIZE bitmap. A failed request, or a reply without an object or URL, shows
 * the server's result message as a toast instead. createQRImage encodes the URL to a BitMatrix,
 * copies it pixel by pixel into an int array and loads that into a Bitmap.
 */
package com.zaldadex.yb.myStore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.utils.HttpUtil;

import java.util.Hashtable;

/**
 * 我的二维码：Introduce 的二维码一栏打开（没有 extra）。
 * 向服务器取二维码内容（getqrcode 的 obj.url），画成大图。
 */
public class shopQrcode extends BaseActivity {

    private RelativeLayout back;
    private ImageView qrcode;
    private TextView tv_url;
    private Gson gson;
    private Root root;
    private String jsonString;
    private String result;
    /**
     * 二维码图片的像素大小，BitMatrix 和 Bitmap 都用它
     */
    private int QR_SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qrcode);
        setTitle("我的二维码");
        initview();
        getData();
    }

    private void initview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        tv_url = (TextView) findViewById(R.id.tv_url);
    }

    private void getData() {
        HttpUtil.getqrcode(shopQrcode.this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                gson = new Gson();
                jsonString = msg.toString();
                Log.d("tag", "我的二维码 = " + jsonString);
                root = gson.fromJson(jsonString, Root.class);
                result = root.getResult().getResultCode();
                // All three checks are needed: with code "0" but no object or an empty URL, the
                // toast still shows the server message.
                if (result.equals("0") && root.getObjBean() != null && !TextUtils.isEmpty(root.getObjBean().getUrl())) {
                    tv_url.setText(root.getObjBean().getUrl());
                    createQRImage(root.getObjBean().getUrl());
                } else {
                    showToast(root.getResult().getResultMessage());
                }
            }
        });
    }

    /**
     * 和 Introduce.createQRImage 一样逐点生成：黑色为码点，白色为空白
     */
    private void createQRImage(String url) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 is named so that non-ASCII characters in the content are encoded as such.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Rows are packed one after another. Example: the pixel at x=3, y=2 lands at
                    // index 2*400+3 = 803.
                    pixels[y * QR_SIZE + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            qrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the image stays empty while the URL text is already shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
