/*
 * Collects a course's name, description, price, distribution discount, start and end dates, an
 * invoice choice and one picture, then sends them through UploadImage.drivermanage on a background
 * task. Picture choice goes through a dialog, then the camera or the album, then a crop step;
 * onActivityResult handles each stage by request code and, after the crop, shows the image and
 * records its path in uripath. Submitting checks the fields in a fixed order in onClick before
 * ImageUploadTask runs, and a result code of 200 closes the screen. The invoice value is kept
 * current by the radio group listener rather than read at submit time.
 */
package com.zaldadex.yb.myProfession.driverSchool;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.SpinnerAdapter;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.CommodityBean;
import com.zaldadex.yb.bean.SpinnerBean;
import com.zaldadex.yb.utils.ClippingPicture;
import com.zaldadex.yb.utils.FileTools;
import com.zaldadex.yb.utils.ToastUtil;
import com.zaldadex.yb.utils.UploadImage;
import com.zaldadex.yb.view.CommonRemDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseReleaseActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView gronuding,et_goods_begin,et_goods_end;
    private ImageView add_img1, add_img2, add_img3, add_img4, add_img5;
    private EditText add_commodity_name, add_describe, add_format, add_price, add_inventory, add_freight,add_charge;
    private RadioGroup radioGroup1,radioGroup2;
    private RadioButton radioMale,radioFemale;
    private RelativeLayout rl_classifty;
    private LinearLayout add_rl2;
    private TextView et_goods_incoming;
    /**
     * Sent as is if radioGroup1 never reports a change; its listener sets "1" for radioMale and
     * "0" for any other button.
     */
    private String invoice="1";
    private String repair="1";
    private List<String> gData;
    private SpinnerAdapter spAdapter;
    private Gson gson;
    private CommodityBean commodityBean;
    private SpinnerBean spinner;
    private String result;
    Bitmap photoBitmap;
    private String jsonString;
    /**
     * Paths of cropped pictures, appended only in the crop branch of onActivityResult; its size is
     * what the add_img1 click checks.
     */
    private List<String> uripath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_release);
        setTitle("课程发布");
        inirview();
    }

    private void inirview() {
        et_goods_incoming = (TextView) findViewById(R.id.et_goods_incoming);
        et_goods_incoming.setOnClickListener(this);
        add_rl2 = (LinearLayout) findViewById(R.id.add_rl2);
        add_rl2.setOnClickListener(this);
        // add_charge is read from the et_goods_cuxiao field and used as the distribution discount,
        // both for the net amount and for the upload.
        add_charge=(EditText)findViewById(R.id.et_goods_cuxiao);
        radioMale=(RadioButton)findViewById(R.id.radioMale);
        radioFemale=(RadioButton)findViewById(R.id.radioFemale);
        gronuding=(TextView) findViewById(R.id.gronuding);
        gronuding.setOnClickListener(this);
        et_goods_begin=(TextView)findViewById(R.id.et_goods_begin);
        et_goods_begin.setOnClickListener(this);
        et_goods_end=(TextView)findViewById(R.id.et_goods_end);
        et_goods_end.setOnClickListener(this);

        add_img1 = (ImageView) findViewById(R.id.add_img1);
        add_img2 = (ImageView) findViewById(R.id.add_img2);
        add_img3 = (ImageView) findViewById(R.id.add_img3);
        add_img4 = (ImageView) findViewById(R.id.add_img4);
        add_img5 = (ImageView) findViewById(R.id.add_img5);
        // Only add_img1 gets a listener; add_img2 to add_img5 serve only as display slots for
        // cropped pictures.
        add_img1.setOnClickListener(this);
        add_commodity_name = (EditText) findViewById(R.id.add_commodity_name);
        add_describe = (EditText) findViewById(R.id.add_describe);
        add_format = (EditText) findViewById(R.id.add_format);
        add_price = (EditText) findViewById(R.id.add_price);
        add_inventory = (EditText) findViewById(R.id.add_inventory);
        add_freight = (EditText) findViewById(R.id.add_freight);
        rl_classifty = (RelativeLayout) findViewById(R.id.rl_classifty);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than radioMale, including radioFemale, yields "0".
                if (radioMale.getId()== checkedId){
                    invoice = "1";
                }else{
                    invoice = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img1:
                // Once one picture path is stored, further taps only show a toast instead of
                // opening the choice dialog.
                if (uripath.size() >= 1) {
                    showToast("暂时只能上传一张图片");
                } else {
                    getPicture();
                }
                break;
            case R.id.et_goods_begin:
                DatePickerDialog dialog2=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear from the picker is zero-based, so adding 1 gives the
                        // calendar month; month index 2 is written as 3, with no zero padding.
                        String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_goods_begin.setText(birthday);
                    }
                }, 2017, 1, 1);
                dialog2.show();
                break;
            case R.id.et_goods_end:
                DatePickerDialog dialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_goods_end.setText(birthday);
                    }
                }, 2017, 1, 1);
                dialog.show();
                break;
            case R.id.et_goods_incoming:
                // The price is required first, then the discount; the field shows their
                // difference, e.g. 300 and 50 give 250, and a discount above the price gives a
                // negative number.
                if(!TextUtils.isEmpty(add_price.getText().toString())){
                    if(!TextUtils.isEmpty(add_charge.getText().toString())){
                        int begin =Integer.parseInt(add_price.getText().toString());
                        int end =Integer.parseInt(add_charge.getText().toString());
                        int price=begin-end;
                        et_goods_incoming.setText(""+price);
                    }else
                        showToast("请输入促销价格");
                }else
                    showToast("请输入商品价格");
                break;
            case R.id.gronuding:
                // Checks run in this order and stop at the first failure with its toast, so only
                // one message shows per tap.
                if (TextUtils.isEmpty(add_commodity_name.getText().toString())) {
                    showToast("请输入课程名称");
                } else if (TextUtils.isEmpty(add_describe.getText().toString())) {
                    showToast("请输入课程说明");
                } else if (TextUtils.isEmpty(add_price.getText().toString())) {
                    showToast("请输入商品价格");
                } else if (TextUtils.isEmpty(add_charge.getText().toString())) {
                    showToast("请输入分销让利金额");
                } else if(Integer.parseInt(add_price.getText().toString())<Integer.parseInt(add_charge.getText().toString())){
                    showToast("商品价格必须大于让利价格");
                } else
                    new ImageUploadTask().execute();
                break;
            case R.id.back:
                finish();
                break;
            // btnTop and btnDown come from the choice dialog built in getPicture, which registers
            // this activity for both buttons.
            case R.id.btnTop:
                pickUpPhoto();
                break;
            case R.id.btnDown:
                openCamera();
                break;
        }

    }
    private void getPicture() {
        CommonRemDialog crd = new CommonRemDialog(this);
        crd.setTopBtnText("从相册里选择");
        // The top button leads to pickUpPhoto and the down button to openCamera, both through
        // onClick.
        crd.setOnButtonTopClickListener(this);
        crd.setDownBtnText("拍照");
        crd.setOnButtonDownClickListener(this);
        crd.setCancelBtnText("取消");
        crd.show();
    }
    private class ImageUploadTask extends AsyncTask<String, Void, Void> {
        /**
         * This task's own upload code, separate from the activity field of the same name; it stays
         * 0 unless drivermanage returns.
         */
        int result = 0;
        /**
         * These are read when the task object is constructed on the main thread, so doInBackground
         * uses the copies and never touches the views.
         */
        String et1 = add_commodity_name.getText().toString();
        String et2 = add_describe.getText().toString();
        String et3 = add_price.getText().toString();
        String et8 = add_charge.getText().toString();
        String begin=et_goods_begin.getText().toString();
        String end=et_goods_end.getText().toString();

        @Override
        protected Void doInBackground(String... params) {
            try {
                String path = FileTools.getFileByUri(CourseReleaseActivity.this,getImageUri());
                Log.d("tag", "path is " + path);
                Log.d("tag", "et1 is " + et1);
                Log.d("tag", "et2 is " + et2);
                Log.d("tag", "et3 is " + et3);
                Log.d("tag", "begin is " + begin);
                Log.d("tag", "end is " + end);
                Log.d("tag", "invoice is " + invoice);
                Log.d("tag", "uripath.toString() is " + uripath.toString());
                Log.d("tag", "uripath.size() is " + uripath.size());
                // Any exception, including one from getFileByUri or the upload, leaves result at
                // 0, which onPostExecute reports as failure.
                // The picture file is sent only when one was picked; "0" sends the course without.
                String img = new File(getImageUri().getPath()).exists() ? getImageUri().getPath() : "0";
                // The call runs on the background thread; its return value is compared with 200 in
                // onPostExecute.
                result = UploadImage.drivermanage(CourseReleaseActivity.this, et1, et2, et3,et8,begin,end,invoice,img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the toast and finish happen here; any
            // other code, including the initial 0, shows the failure toast and keeps the form
            // open.
            if (result == 200) {
                ToastUtil.show("成功");
                finish();
            } else
                ToastUtil.show("失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://调用相机拍摄
                if (resultCode == RESULT_OK) {
                    // A camera shot is cropped only on RESULT_OK, and the crop starts from
                    // getImageUri, the same uri that case 3 later reads from.
                    cropAvg(getImageUri());
                }
                break;
            case 2://调用相册
                // The album branch tests only for returned data, not resultCode, and passes the
                // picked uri to the crop step.
                if (data != null) {
                    Uri uri = data.getData();
                    cropAvg(uri);
                }
                break;
            case 3:
                if (data != null) {
                    // The cropped picture is decoded from getImageUri's path, not from the
                    // returned data.
                    photoBitmap = ClippingPicture.decodeBitmapSd(getImageUri().getPath());
                    // Fills the first empty slot from add_img2 to add_img5 and records its path;
                    // when all four are filled the picture replaces add_img5 and no path is added.
                    if (add_img2.getDrawable() == null) {
                        add_img2.setImageBitmap(photoBitmap);
                        uripath.add(getImageUri().getPath());
                        Log.d("tag", "path1 = " + getImageUri().getPath());
                    } else if (add_img3.getDrawable() == null) {
                        add_img3.setImageBitmap(photoBitmap);
                        uripath.add(getImageUri().getPath());
                        Log.d("tag", "path2 = " + getImageUri().getPath());
                    } else if (add_img4.getDrawable() == null) {
                        add_img4.setImageBitmap(photoBitmap);
                        uripath.add(getImageUri().getPath());
                        Log.d("tag", "path3 = " + getImageUri().getPath());
                    } else if (add_img5.getDrawable() == null) {
                        add_img5.setImageBitmap(photoBitmap);
                        uripath.add(getImageUri().getPath());
                        Log.d("tag", "path4 = " + getImageUri().getPath());
                    } else {
                        add_img5.setImageBitmap(photoBitmap);
                    }
                }
                break;
        }
    }
}
