/*
 * Read-only holder for a group's id, avatar and end time, all kept as text, so end_time has to be
 * parsed before any time arithmetic.
 */
package com.zaldadex.yb.bean;

/**
 * 商品下正在拼的一个团（group 列表的一项）：团 id、团长头像、结束时间（秒）
 */
public class Group {
    private String group_id;
    private String tx;
    private String end_time;

    public String getGroup_id() {
        return group_id;
    }

    public String getTx() {
        return tx;
    }

    public String getEnd_time() {
        return end_time;
    }
}
