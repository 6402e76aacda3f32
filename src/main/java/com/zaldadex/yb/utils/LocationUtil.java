package com.zaldadex.yb.utils;

import com.baidu.location.BDLocation;

/**
 * 定位结果检查
 */
public class LocationUtil {
    /**
     * True for a GPS, network or offline fix. Baidu's other codes mean the fix failed and carry no
     * real position.
     */
    public static boolean isFix(BDLocation location) {
        return location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation);
    }
}
