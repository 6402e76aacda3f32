/*
 * Holds one image string, img1, with a getter and a setter.
 */
package com.zaldadex.yb.bean;

public class PostImg {
    private String img1;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }
}
