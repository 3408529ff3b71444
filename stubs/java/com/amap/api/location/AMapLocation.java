// Stand-in for AMap's AMapLocation: a framework Location as the location client reports it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
