/*
 * Store settings screen: each row whose tag is a String opens EditUserInfo with that tag as
 * "type". onResume shows the values saved in Preference, then asks HttpUtil.shopmanage for the
 * store profile and fills in only the fields that are still empty. A new logo goes from
 * pickUpPhoto to the gallery result, then through cropAvg, and comes back as the crop result,
 * which is decoded into the ImageView and marks picked. Save requires a name and then runs
 * UploadTask, which snapshots the fields on the UI thread and calls UploadImage.shopupdate in the
 * background; a result of 200 closes the screen.
 */
package com.zaldadex.yb.myStore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.ObjBean;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.setting.EditUserInfo;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.Constants;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.Preference;
import com.zaldadex.yb.utils.UploadImage;

/**
 * 店铺设置（StoreManager 打开）：每行用 EditUserInfo 改一项（type 是行的 tag），改好的值存在 Preference；
 * 还没改过的项显示店铺现在的资料。保存把名称、介绍、地址（收货地址）和 logo 交给 UploadImage.shopupdate
 */
public class StoreSetting extends BaseActivity {
    private TextView shop_name, introduce, service, address, address_back;
    private ImageView logo;
    /**
     * 这次选过并裁好了一张新 logo；没有就不传图片
     */
    private boolean picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_setting);
        setTitle("店铺设置");
        shop_name = (TextView) findViewById(R.id.shop_name);
        introduce = (TextView) findViewById(R.id.introduce);
        service = (TextView) findViewById(R.id.service);
        address = (TextView) findViewById(R.id.address);
        address_back = (TextView) findViewById(R.id.address_back);
        logo = (ImageView) findViewById(R.id.logo);
        for (int id : new int[]{R.id.back, R.id.shop_logo, R.id.row_shopname, R.id.row_details, R.id.row_service,
                R.id.row_address_send, R.id.row_address_back, R.id.save}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a value just edited in EditUserInfo shows up when the user
        // comes back.
        Preference preference = Preference.instance(this);
        shop_name.setText(preference.getShopName());
        introduce.setText(preference.getShaopdetail());
        service.setText(preference.getShopservice());
        address.setText(preference.getShopAddress());
        address_back.setText(preference.getShopBackAddress());
        // The reply arrives after the Preference values are set, so fill only covers gaps and
        // never overwrites a local edit.
        HttpUtil.shopmanage(this, new HttpUtil.KWiListener() {
            @Override
            public void onResult(int ret, Object msg) {
                Root root = new Gson().fromJson(msg.toString(), Root.class);
                // Only result code "0" updates the views; any other reply is ignored without a
                // message.
                if (root.getResult().getResultCode().equals("0")) {
                    ObjBean obj = root.getObjBean();
                    fill(shop_name, obj.getShop_name());
                    fill(introduce, obj.getIntroduce());
                    fill(address, obj.getAddress());
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty is true for null or zero length. Example: a saved name of "" is replaced
     * by the server name, while a saved name "A" stays.
     */
    private void fill(TextView view, String value) {
        if (TextUtils.isEmpty(view.getText())) {
            view.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        // A String tag marks an edit row and is checked before the id switch, so back, logo and
        // save are only reached when their views carry no String tag.
        if (v.getTag() instanceof String) {
            Intent intent = new Intent(this, EditUserInfo.class);
            intent.putExtra("type", (String) v.getTag());
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shop_logo:
                pickUpPhoto();
                break;
            case R.id.save:
                // Only the store name is required; the introduction and the address may be sent
                // empty.
                if (TextUtils.isEmpty(shop_name.getText())) {
                    showToast("请输入商店名称");
                } else {
                    new UploadTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop leaves picked and the current logo as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.PHOTO_REQUEST_GALLERY) {
            // The chosen image goes to cropAvg; the cropped file is handled in the
            // PHOTO_REQUEST_CUT branch below.
            cropAvg(data.getData());
        } else if (requestCode == Constants.PHOTO_REQUEST_CUT) {
            // The cropped file is read back from the path of getImageUri, which is the same path
            // UploadTask later sends.
            logo.setImageBitmap(ClippingPicture.decodeBitmapSd(getImageUri().getPath()));
            picked = true;
        }
    }

    /**
     * 在后台上传，回到界面线程看结果；表单的值在建任务时读好
     */
    private class UploadTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Field initialisers run when new UploadTask() is created on the UI thread, so
         * doInBackground never touches the views.
         */
        String name = shop_name.getText().toString();
        String details = introduce.getText().toString();
        String shopAddress = address.getText().toString();
        // "0"：不传图片，shopupdate 就不带 img
        String img = picked ? getImageUri().getPath() : "0";

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // is_see："1" 店铺对外可见
                return UploadImage.shopupdate(StoreSetting.this, name, details, shopAddress, "1", img);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes 0, which onPostExecute reports as a failure.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Only 200 counts as success; every other code, including the 0 from an exception,
            // keeps the screen open.
            if (code == 200) {
                showToast("保存成功");
                finish();
            } else {
                showToast("保存失败");
            }
        }
    }
}
