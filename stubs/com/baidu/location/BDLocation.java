// Stand-in for the Baidu location SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final float radius;

    BDLocation(double latitude, double longitude, String addrStr, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address, or null when the option did not ask for it. */
    public String getAddrStr() {
        return addrStr;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }
}
