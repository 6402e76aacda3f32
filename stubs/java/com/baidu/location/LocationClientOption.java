// Stand-in for Baidu's location SDK: the options the app sets on LocationClient (kept, not used:
// the fix here comes from a setting, see LocationClient).
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    boolean needAddress;
    boolean openGps;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
