/*
 * Wraps one private SharedPreferences file that holds account, shop, address, payment, group and
 * login values. Each value is a string under a fixed key, and reads return "" when it is absent.
 * instance returns a lazily created shared object bound to the first Context it receives, but the
 * public constructor can also create other objects over the same file. Every save commits
 * synchronously. The class also stores a bitmap as Base64-encoded PNG under "image" and restores
 * it into an ImageView, with a default drawable when nothing decodes.
 */
package com.zaldadex.yb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaldadex.yb.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class Preference {
    public static final String FIRST_IN = "FIRST_IN";
    /**
     * Cached by instance; it keeps the first Context for the life of the process.
     */
    private static Preference preference;
    /**
     * File name shared by every key here, including the "image" entry.
     */
    private static String SHARED_PREFERENCE_NAME = "huang";
    private static String MOBILE_PHONE = "MOBILE_PHONE";
    private static String PASSWORD = "password";
    private static String KEY = "key";
    private static String SECRET = "secret";

    private static String USER_IMG = "USER_IMG";
    private static String USER_NAME = "USER_NAME";
    private static String QRCode = "QRCODE";
    private static String SHOPNAME = "SHOPNAME";

    private static String SHOPDETAILS = "SHOPDETAILS";

    private static String SHOPADDRESS = "SHOPADDRESS";

    private static String SHOPBACKADDRESS = "SHOPBACKADDRESS";

    private static String CUSTOMERSERVICE = "CUSTOMERSERVICE";

    private static String ISLOGIN = "islogin";

    private static String USERID = "USERID";

    private static String TRADE_NO = "TRADE_NO";

    private static String READ = "READ";

    private static String ADDRESS_NAME = "ADDRESS_NAME";

    private static String ADDRESS_MOBILE = "ADDRESS_MOBILE";

    private static String WECHAT = "WECHAT";

    private static String ALIPAY = "ALIPAY";

    /**
     * The field GRUOP stores under the key "GROUP", separate from GROUP_ID and GROUP_TYPE.
     */
    private static String GRUOP = "GROUP";
    private static String GROUP_ID = "GROUP_ID";
    private static String GROUP_TYPE = "GROUP_TYPE";

    private Context context;
    private SharedPreferences spf;

    public static Preference instance(Context context) {
        // Later calls return the cached object and ignore their context argument.
        if (preference == null) {
            preference = new Preference(context);
        }

        return preference;
    }

    public Preference(Context context) {
        this.context = context;
        spf = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes on the calling thread and returns a success flag, which is ignored here
        // and in every save method below.
        spf.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // An unset key reads as false.
        return spf.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defa) {
        return spf.getBoolean(key, defa);
    }

    public void commit() {
        // Opens an editor with no changes, so this commit writes nothing new.
        spf.edit().commit();
    }

    public void saveUserAccount(String account) {
        // The account is stored under the MOBILE_PHONE key.
        spf.edit().putString(MOBILE_PHONE, account).commit();
    }

    public String getUserAccount() {
        return getString(MOBILE_PHONE);
    }

    public void saveGroupType(String account) {
        spf.edit().putString(GROUP_TYPE, account).commit();
    }

    public String getGroupType() {
        return getString(GROUP_TYPE);
    }

    public void saveGroup_id(String account) {
        spf.edit().putString(GROUP_ID, account).commit();
    }

    public String getGroup_id() {
        return getString(GROUP_ID);
    }

    public void saveGroup(String group) {
        spf.edit().putString(GRUOP, group).commit();
    }

    public String getGroup() {
        return getString(GRUOP);
    }

    public void saveAlipay(String alipay) {
        spf.edit().putString(ALIPAY, alipay).commit();
    }

    public String getAlipay() {
        return getString(ALIPAY);
    }

    public void saveWechat(String wechat) {
        spf.edit().putString(WECHAT, wechat).commit();
    }

    public String getWechat() {
        return getString(WECHAT);
    }

    public void saveAddressName(String account) {
        spf.edit().putString(ADDRESS_NAME, account).commit();
    }

    public void saveUserId(String account) {
        spf.edit().putString(USERID, account).commit();
    }

    public String getUserId() {
        return getString(USERID);
    }

    public void saveTradeNo(String tradeNo) {
        spf.edit().putString(TRADE_NO, tradeNo).commit();
    }

    public String getTradeNo() {
        return getString(TRADE_NO);
    }

    public String getAddressName() {
        return getString(ADDRESS_NAME);
    }

    public void saveAddressMoblie(String account) {
        spf.edit().putString(ADDRESS_MOBILE, account).commit();
    }

    public String getAddressMobile() {
        return getString(ADDRESS_MOBILE);
    }


    public void saveReadType(String readType) {
        spf.edit().putString(READ, readType).commit();
    }

    public String getReadType() {
        return getString(READ);
    }

    public void saveLoginType(String islogin) {
        // The login state is kept as a string, so getLoginType returns "" until something is
        // saved.
        spf.edit().putString(ISLOGIN, islogin).commit();
    }

    public String getLoginType() {
        return getString(ISLOGIN);
    }

    public void saveShopservice(String key) {
        spf.edit().putString(CUSTOMERSERVICE, key).commit();
    }

    public String getShopservice() {
        return getString(CUSTOMERSERVICE);
    }

    public void saveShopAddresss(String key) {
        spf.edit().putString(SHOPADDRESS, key).commit();
    }

    public String getShopAddress() {
        return getString(SHOPADDRESS);
    }

    /**
     * 退货地址，和收货地址分开保存
     */
    public void saveShopBackAddress(String key) {
        spf.edit().putString(SHOPBACKADDRESS, key).commit();
    }

    public String getShopBackAddress() {
        return getString(SHOPBACKADDRESS);
    }

    public void saveShopdetails(String key) {
        spf.edit().putString(SHOPDETAILS, key).commit();
    }

    /**
     * Reads the value written by saveShopdetails.
     */
    public String getShaopdetail() {
        return getString(SHOPDETAILS);
    }

    public void saveShoopName(String shopname) {
        spf.edit().putString(SHOPNAME, shopname).commit();
    }

    public String getShopName() {
        return getString(SHOPNAME);
    }

    public void saveQrcode(String qrcode) {
        spf.edit().putString(QRCode, qrcode).commit();
    }

    public String getQrcode() {
        return getString(QRCode);
    }

    public void savePassword(String password) {
        spf.edit().putString(PASSWORD, password).commit();
    }

    public String getPassword() {
        return getString(PASSWORD);
    }

    public void saveUserName(String username) {
        spf.edit().putString(USER_NAME, username).commit();
    }

    public String getUsername() {
        return getString(USER_NAME);
    }

    public void saveUserImg(String userimg) {
        spf.edit().putString(USER_IMG, userimg).commit();
    }

    public String getUserImg() {
        return getString(USER_IMG);
    }

    public void saveKey(String key) {
        spf.edit().putString(KEY, key).commit();
    }

    public String getKey() {
        return getString(KEY);
    }

    public void saveSecret(String secret) {
        spf.edit().putString(SECRET, secret).commit();
    }

    public String getSecret() {
        return getString(SECRET);
    }


    private String getString(String key) {
        // The "" default means the getters return "" rather than null for keys never saved.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * Package-private accessor that the read and remove helpers go through.
     */
    SharedPreferences getSharedPreferences() {
        return spf;
    }

    /**
     * Removes whatever key is passed, not only the user name, and commits at once.
     */
    public void clearUserName(String key) {
        SharedPreferences sharePreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void saveBitmapToSharedPreferences(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩Bitmap到输出流中
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] bitmapData = baos.toByteArray();
        Base64 base64 = new Base64();
        //将压缩的数据编码成Base64
        String imgString = base64.encode(bitmapData);

        //保存SharedPreferences
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //将编码后的字符串写到SharedPreferences中
        editor.putString("image", imgString);
        editor.commit();
    }

    public void getBitmapFromSharedPreferences(ImageView iv_img) {
        //获取SharedPreferences
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String imgString = sharedPreferences.getString("image", "");
        Base64 base64 = new Base64();
        byte[] bitmapArray = base64.decode(imgString);
        // An empty decoded array shows the bundled head22 drawable instead.
        if (bitmapArray.length == 0) {
            iv_img.setImageResource(R.mipmap.head22);
        } else {
            ByteArrayInputStream bais = new ByteArrayInputStream(bitmapArray);

            //生成Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(bais);
            iv_img.setImageBitmap(bitmap);
        }

    }

}
