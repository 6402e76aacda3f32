/*
 * Holds one image folder's name, its image items and their count.
 */
package com.zaldadex.yb.photo;

import java.util.List;

/**
 * 图片文件夹类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
