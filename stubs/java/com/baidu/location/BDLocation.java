// Stand-in for Baidu's location SDK: one location fix, as LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {
    /** The fix code Baidu gives a GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** The fix code Baidu gives a fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** The fix code Baidu gives a fix from its offline data. */
    public static final int TypeOffLineLocation = 66;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    public BDLocation(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return 10f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }
}
