/*
 * Holds one logistics-trace entry, its text and creation time, both kept as the strings that JSON
 * parsing fills in.
 */
package com.zaldadex.yb.bean;

/**
 * 物流轨迹的一条：ObjBean 的 "parent"（order/logisticsinfo）
 */
public class Reply {
    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
