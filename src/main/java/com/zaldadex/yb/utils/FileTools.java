/*
 * Resolves a Uri to a file path. File Uris are read directly and content Uris through the media
 * store's DATA column.
 */
package com.zaldadex.yb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileTools {

    /**
     * uri 对应的 sd 卡文件路径：file:// 直接取路径，content:// 到媒体库查；查不到返回 null
     */
    public static String getFileByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor falls through to the final null.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // finally closes the cursor even when the first row is returned.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
