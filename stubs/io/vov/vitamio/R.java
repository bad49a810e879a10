// Stand-in for Vitamio's R: the one resource the app takes from it, with the app's id of that name.
package io.vov.vitamio;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020060;
    }
}
