/*
 * Runs phone-number sign-up. The phone must pass JudgmentPhone.isMobileNO before an SMS code is
 * requested, and a 60-second TimeCount keeps the send button disabled meanwhile. The register
 * button checks the fields locally and sends them through HttpUtil.signup. On result code "0" it
 * creates a chat account with EMClient on a worker thread before returning to LoginAcitvity.
 * onClick copies the four trimmed inputs into fields on every click, and later callbacks and the
 * worker read those fields. A TextWatcher rates the first password's strength into the strong
 * label, and separate helpers pick or shoot a photo, crop it to 256×256 and save it.
 */
package com.zaldadex.yb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.zaldadex.yb.baise.BaseActivity;
import com.zaldadex.yb.bean.Root;
import com.zaldadex.yb.protocol.RegisterProtocol;
import com.zaldadex.yb.utils.HttpUtil;
import com.zaldadex.yb.utils.ImageHelper;
import com.zaldadex.yb.utils.JudgmentPhone;
import com.zaldadex.yb.utils.UmengEventUtil;
import com.zaldadex.yb.view.CleanableEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {
    private Button btn_login;
    private TextView send_code;
    private TextView strong;
    private TextView tv_agreement;
    private CleanableEditText phone;
    private CleanableEditText tv_password2;
    private CleanableEditText tv_password;
    private CleanableEditText tv_code;
    private RelativeLayout code;
    private RelativeLayout back;
    private String phone2;
    private String code2;
    private String password;
    private String password2;
    private Gson gson;
    private String jsonString;
    private String result;
    private Root roots;
    private TimeCount time;
    private CharSequence wordNum;
    private int selectionStart;
    private int selectionEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initview();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick and onFinish calls from touching send_code after
        // the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initview() {
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        strong = (TextView) findViewById(R.id.strong);
        strong.setText("");
        // One minute in total, ticking each second; TimeCount turns each tick into the label text.
        time = new TimeCount(60000, 1000);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        send_code = (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        phone = ((CleanableEditText) findViewById(R.id.tv_phone));
        tv_code = ((CleanableEditText) findViewById(R.id.tv_code));
        code = ((RelativeLayout) findViewById(R.id.code));
        code.setOnClickListener(this);
        tv_password = ((CleanableEditText) findViewById(R.id.tv_password));
        tv_password2 = ((CleanableEditText) findViewById(R.id.tv_password2));
        tv_password2.setOnClickListener(this);
        back = ((RelativeLayout) findViewById(R.id.back));
        back.setOnClickListener(this);
        // Only the first password field is watched, so the strength label never reacts to the
        // confirmation field.
        tv_password.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every click, back and agreement included, re-reads all four fields, so phone2 and the
        // others always hold the text as of the latest click. The HTTP callbacks and the
        // register() worker read these fields when they run, not a copy taken at request time.
        phone2 = phone.getText().toString().trim();
        code2 = tv_code.getText().toString().trim();
        password = tv_password.getText().toString().trim();
        password2 = tv_password2.getText().toString().trim();
        switch (v.getId()) {
            //返回按钮
            case R.id.back:
                Intent back = new Intent(this, LoginAcitvity.class);
                startActivity(back);
                finish();
                break;
            //验证码
            case R.id.send_code:
                //首先判断手机号是否合法
                if (JudgmentPhone.isMobileNO(phone2)) {
                    // The callback parses msg as a Root; result code "0" means the SMS was sent,
                    // and any other code shows the server's message. The countdown below starts as
                    // soon as the request is issued, before this callback runs, whatever the
                    // outcome.
                    HttpUtil.smssignup(this, phone2, new HttpUtil.KWiListener() {
                        @Override
                        public void onResult(int ret, Object msg) {
                            gson = new Gson();
                            jsonString = msg.toString();
                            Log.d("tag", "短信注册" + jsonString);
                            roots = gson.fromJson(jsonString, Root.class);
                            result = roots.getResult().getResultCode();
                            if (result.equals("0")) {
                                showToast("短信已发送，请注意查收");
                            } else {
                                showToast(roots.getResult().getResultMessage());
                            }

                        }
                    });

                    //开启倒计时
                    time.start();
                } else {
                    showToast("请输入正确的手机号码");
                }

                break;
            //注册
            case R.id.btn_login:
                // Checks run in this order and stop at the first failure: empty phone, empty code,
                // an empty password, a space inside the password, mismatch, then phone format.
                // Example: both passwords "ab c" get past the empty checks and stop at the space
                // check.
                if (TextUtils.isEmpty(phone2)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code2)) {
                    showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
                    showToast("密码不能为空");
                    return;
                }
                if (tv_password.getText().toString().trim().contains(" ")) {
                    showToast("密码不能包含有空格字符");
                    return;
                }
                // This comparison uses the untrimmed text, so " abc" and "abc" count as different
                // even though both trim to the same password.
                if (!tv_password.getText().toString().equals(tv_password2.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }
                if (!JudgmentPhone.isMobileNO(phone2)) {
                    showToast("手机号码不正确");
                    return;
                }

                // password is the trimmed value read at the top of onClick. The screen has no
                // invite field, so the invite code is sent empty.
                HttpUtil.signup(this, phone2, password, code2, "", new HttpUtil.KWiListener() {
                    @Override
                    public void onResult(int ret, Object msg) {
                        gson = new Gson();
                        jsonString = msg.toString();
                        Log.d("tag", "singup" + jsonString.toString());
                        roots = gson.fromJson(jsonString, Root.class);
                        result = roots.getResult().getResultCode();
                        // Only result code "0" goes on. The register event is logged right after
                        // register() starts its worker thread, before the chat account exists.
                        if (result.equals("0")) {
                            register();

                            /// 统计: 注册
                            UmengEventUtil.register(RegisterActivity.this,phone2);
                        } else {
                            showToast(roots.getResult().getResultMessage());
                        }
                    }
                });
                break;
            // 协议
            case R.id.tv_agreement:
                Intent tv_agreement = new Intent(this, RegisterProtocol.class);
                startActivity(tv_agreement);

                break;

        }
    }

    /**
     * Shows a progress dialog, then calls EMClient.createAccount on a new thread, because that
     * call blocks and reports failure by throwing HyphenateException. Both outcomes return to the
     * UI thread with runOnUiThread. There the dialog is dismissed unless the activity is
     * finishing, and a toast is shown. Success also opens LoginAcitvity and finishes this screen.
     */
    private void register() {
        final ProgressDialog pd = new ProgressDialog(RegisterActivity.this);
        pd.setMessage(getResources().getString(R.string.Is_the_registered));
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The chat user name is phone2, and the chat password is the fixed literal
                    // rather than the password typed on this screen.
                    EMClient.getInstance().createAccount(phone2, "CHAT_ACCOUNT_PASSWORD");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!RegisterActivity.this.isFinishing())
                                pd.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginAcitvity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!RegisterActivity.this.isFinishing())
                                pd.dismiss();
                            // Listed error codes each choose a specific string resource, and any
                            // other code falls back to Registration_failed. On failure the screen
                            // stays open so the user can try again.
                            int errorCode = e.getErrorCode();
                            if (errorCode == 2) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 203) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 202) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 205) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * onTick disables send_code and shows the whole seconds left: with 45300 ms remaining, 45300 /
     * 1000 gives 45. onFinish re-enables the button and restores its label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onFinish() {
            send_code.setText("验证码");
            send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            send_code.setEnabled(false);
            send_code.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        wordNum = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-rates the whole current text after each edit, reading it from tv_password rather than
        // from s.
        int wordNum = s.length();
        checkStrong(tv_password.getText().toString());
    }

    /**
     * The parameter shadows the tv_password field, so inside this method the name is the text.
     * Four flag slots are set: 0 for a digit, 1 for A–Z, 2 for a–z, and 3 for any character
     * outside a–z, so digits and capitals set slot 3 as well. Example: "Ab1" sets all four slots,
     * while "abc" sets only slot 2. The flags are logged, then passed to judgeStrong.
     */
    private void checkStrong(String tv_password) {
        //初始化规则判断条件
        char[] charArr = tv_password.toCharArray();
        List<String> list = new ArrayList<String>();
        list.add(0, "0");
        list.add(1, "0");
        list.add(2, "0");
        list.add(3, "0");
        for (int i = 0; i < tv_password.length(); i++) {
            if (charArr[i] >= '0' && charArr[i] <= '9') {
                list.set(0, "1");
            }
            if (charArr[i] >= 'A' && charArr[i] <= 'Z') {
                list.set(1, "2");
            }
            if (charArr[i] >= 'a' && charArr[i] <= 'z') {
                list.set(2, "3");
            } else {
                list.set(3, "4");
            }
        }
        int j = 0;
        while (j < 4) {
            Log.d("tag", "list = " + list.get(j));
            j++;
        }
        judgeStrong(list);

    }

    /**
     * Because && binds tighter than ||, the outer test holds when no flag is set or the field has
     * at least 6 characters. No flag is set only for empty text, since each character sets slot 2
     * or slot 3. Texts of 1 to 5 characters therefore fall to 弱. The length is read from the
     * tv_password field, not from the list.
     */
    private void judgeStrong(List<String> list) {
        //判定
        int type = 0;
        if (!list.get(0).equals("1") && !list.get(1).equals("2") && !list.get(2).equals("3") && !list.get(3).equals("4") || tv_password.getText().toString().length() >= 6) {
            // All four flags plus more than 12 characters give 强, an empty field clears the label,
            // and anything else gives 中. Example: "Abc123" has every flag but only 6 characters,
            // so it gets 中; "Abcdefg123456" has 13 characters, so it gets 强.
            if (list.get(0).equals("1") && list.get(1).equals("2") &&
                    list.get(2).equals("3") && list.get(3).equals("4") && tv_password.getText().toString().length() > 12) {
                type = 3;
                strong.setText("强");
            } else {
                if (TextUtils.isEmpty(tv_password.getText().toString())) {
                    type = 0;
                    strong.setText("");

                } else {
                    type = 2;
                    strong.setText("中");
                }
            }
        } else {
            type = 1;
            strong.setText("弱");
        }
        //判断结果
        Log.d("tag", "type=" + type);
    }

    /**
     * Shared by takePhoto and onActivityResult. The camera writes to this file, and a gallery pick
     * replaces it with the picked file, before it becomes the crop input.
     */
    private Uri m_take_photo_picture_out;
    //拍照
    private static final int m_take_photo_requestCode = 1001;
    //选择图片
    private static final int m_take_picture_requestCode = 1002;
    //裁剪图片
    private static final int m_crop_picture_requestCode = 1003;



    /**
     * 选择照片
     */
    private void takePicture() {
        //从相册获取照片
        Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent_picture, m_take_picture_requestCode);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        //相机图片
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current millis inside ImageHelper.IMAGE_PATH. With EXTRA_OUTPUT
        // set the camera writes the image there, so this path later uses the stored Uri rather
        // than the result intent.
        File file = new File(ImageHelper.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
        m_take_photo_picture_out = Uri.fromFile(file);
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, m_take_photo_picture_out);
        startActivityForResult(intent_photo, m_take_photo_requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera path needs RESULT_OK, while the gallery path needs only a non-null data
        // intent. Both continue into the same crop request.
        if ((requestCode == m_take_photo_requestCode && resultCode == RESULT_OK) || (requestCode == m_take_picture_requestCode && data != null)) {
            //相机或相册返回
            if (requestCode == m_take_picture_requestCode) {
                // Turns the picked content URI into a file path through the DATA column, then into
                // a file URI for the crop intent.
                Cursor cursor = this.managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String imgPath = cursor.getString(index);
                m_take_photo_picture_out = Uri.fromFile(new File(imgPath));
            }
            //裁剪图片
            Intent intent = new Intent();
            // The crop asks for a 1:1 region scaled to 256×256. With return-data set, the bitmap
            // comes back in the result extras under "data".
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(m_take_photo_picture_out, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 256);// 输出图片大小
            intent.putExtra("outputY", 256);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, m_crop_picture_requestCode);
        }
        //裁剪图片返回
        if (requestCode == m_crop_picture_requestCode && data != null) {
            Bitmap bm = data.getParcelableExtra("data");
            ImageHelper.save(bm);
        }
    }

}
