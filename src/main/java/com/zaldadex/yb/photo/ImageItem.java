/*
 * Public-field holder for one album image's id, paths and selection flag, unselected by default.
 */
package com.zaldadex.yb.photo;

/**
 * 相册里的一张图片：ImageBucket.imageList 的一项
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
