package com.zaldadex.yb.bean;

/**
 * Root 的 "list" 中的一项
 */
public class ListBean {
}
