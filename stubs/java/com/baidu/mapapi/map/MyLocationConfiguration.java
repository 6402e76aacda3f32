// Stand-in for Baidu's map SDK: how the map shows the user's position (no map is drawn here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
