package com.zaldadex.yb.bean;

/**
 * Root 的 "obj"
 */
public class ObjBean {
}
