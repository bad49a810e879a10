// Stand-in for Vitamio's entry class: its player runs on Debian's ffprobe, so there is nothing to
// unpack or load.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
