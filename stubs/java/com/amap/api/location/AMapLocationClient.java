// Stand-in for AMap's AMapLocationClient, written from the app's callers. There is no location
// device: startLocation() reports one position, taken from the Java system properties
// amap.latitude / amap.longitude (default 22.5431, 113.9298), on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "22.5431")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "113.9298")));
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    /** Stops the location and drops the listener; the client is not used again. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
