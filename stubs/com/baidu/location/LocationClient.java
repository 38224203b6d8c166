// Stand-in for Baidu location (com.baidu.location.LocationClient): reports the position that system properties set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position comes from the system properties baidu.location.lat and baidu.location.lon
 * (degrees, taken as already in the requested coordinate type) and baidu.location.city (read when the
 * option asks for the address). Each start() hands the registered listeners one fix through the main
 * looper; there is none while lat or lon is unset.
 */
public class LocationClient {

    private static final String PROP_LAT = "baidu.location.lat";
    private static final String PROP_LON = "baidu.location.lon";
    private static final String PROP_CITY = "baidu.location.city";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = readLocation();
        if (location == null) {
            return;
        }
        // a listener may stop the client; the fix still goes to every listener registered now
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readLocation() {
        String lat = System.getProperty(PROP_LAT);
        String lon = System.getProperty(PROP_LON);
        if (lat == null || lon == null) {
            return null;
        }
        String city = option.isNeedAddress ? System.getProperty(PROP_CITY) : null;
        return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()), city);
    }
}
