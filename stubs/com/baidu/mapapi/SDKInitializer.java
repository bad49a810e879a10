// Stand-in for the Baidu map SDK's SDKInitializer: the map here needs no key or engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
