// Stand-in for the Baidu location SDK's LocationClient. There is no positioning service here: the
// fix is the position these system properties set (the host or -D may set them), with a default
// in Beijing:
//   location.latitude, location.longitude (bd09ll degrees), location.address, location.radius (m).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Delivers one fix to the listeners on the main thread, unless stopped before. */
    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("location.latitude", "39.915")),
                    Double.parseDouble(System.getProperty("location.longitude", "116.404")),
                    option.isNeedAddress ? System.getProperty("location.address", "北京市东城区东长安街") : null,
                    Float.parseFloat(System.getProperty("location.radius", "30")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
