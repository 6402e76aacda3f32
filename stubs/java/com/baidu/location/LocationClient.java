// Stand-in for Baidu's location SDK. There is no device here to give a position: the fix comes
// from the system property "location.fix" ("latitude,longitude,city,address"), which the start
// and the tests set; without it start() delivers no fix at all.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "location.fix";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Delivers the set fix once, on the main thread, to every registered listener. */
    public void start() {
        started = true;
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null || fix.isEmpty()) {
            return;
        }
        String[] parts = fix.split(",", 4);
        final BDLocation location = new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** A fix still on its way is not delivered once the client is stopped. */
    public void stop() {
        started = false;
    }
}
