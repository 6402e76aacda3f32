/*
 * Shared constants: request codes for taking, picking and cropping a photo, page sizes sent as
 * strings, the app's identity values, the folder and file name for a saved head picture, and extra
 * keys for a message screen.
 */
package com.zaldadex.yb.utils;

import android.content.Context;

public class Constants {
    private Context context;

    /**
     * The three codes are distinct, so a result handler can tell which photo request returned.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Page sizes are kept as strings, as they are sent as text parameters.
     */
    public static final String PAGESIZE = "10";
    public static final String NO_GOODS = "没有该商品";
    public static final String BIG_PAGESIZE = "12"; //大页数

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//appid
    public static final String APP_NAME = "乐合合";

    public static final String SAVE_DIRECTORY = "/temporary";
    public static final String SAVE_PIC_NAME = "head.jpg";

    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
