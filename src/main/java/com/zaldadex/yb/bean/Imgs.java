/*
 * Extends PostImg with settable img2 and img3. Each entry carries only the key for its own
 * position, so the getters for the other keys return null.
 */
package com.zaldadex.yb.bean;

/**
 * 帖子列表里的一张图（ListBean 的 "imgs"）：第 i 张用 img(i+1)，
 * 即 [{"img1":..},{"img2":..},{"img3":..}]
 */
public class Imgs extends PostImg {
    private String img2;
    private String img3;

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
