package com.zaldadex.yb.bean;

/**
 * 测试用
 */
public class Test {
}
