/*
 * Plain holder for one video's ID, title, path, duration and size.
 */
package com.zaldadex.yb.huanxin.domain;

public class VideoEntity {
    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
