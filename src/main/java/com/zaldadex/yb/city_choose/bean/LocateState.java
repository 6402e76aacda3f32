/*
 * Integer codes meaning locating in progress, locating failed and locating succeeded.
 */
package com.zaldadex.yb.city_choose.bean;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;
}
