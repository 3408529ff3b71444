// Stand-in for AMap's BitmapDescriptor: remembers the drawable resource it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
