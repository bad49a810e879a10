// Stand-in for LibVLC's Util: the one player instance.
package org.videolan.libvlc;

public class Util {

    private static LibVLC instance;

    public static synchronized LibVLC getLibVlcInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }
}
