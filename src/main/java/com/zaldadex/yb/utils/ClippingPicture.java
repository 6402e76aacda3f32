/*
 * Static helpers that start the gallery, camera and crop activities, each with its own request
 * code from Constants. The calling activity's onActivityResult can therefore tell the three
 * results apart. The crop writes to a Uri the caller chooses, and decodeBitmapSd later reads that
 * file by path.
 */
package com.zaldadex.yb.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 取图片：从相册选、拍照、裁剪（结果回到 activity 的 onActivityResult，请求码见 Constants），
 * 再把裁好的文件读成 Bitmap
 */
public class ClippingPicture {

    /**
     * 打开系统相册，选中的图片在 data.getData()
     */
    public static void pickUpPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);
    }

    /**
     * 打开相机，照片写到 output
     */
    public static void takePhoto(Activity activity, Uri output) {
        // With EXTRA_OUTPUT set, the camera writes the full photo to output instead of returning
        // it in the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, Constants.PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 把 uri 的图片裁成 size×size 的正方形，写到 output
     */
    public static void cropAvg(Activity activity, Uri uri, Uri output, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1:1 together with equal outputX and outputY produces the square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("noFaceDetection", true);
        // With return-data false and EXTRA_OUTPUT set, the cropper writes the file rather than
        // returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, Constants.PHOTO_REQUEST_CUT);
    }

    /**
     * 读 sd 卡上的图片；文件不在或不是图片时返回 null
     */
    public static Bitmap decodeBitmapSd(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
