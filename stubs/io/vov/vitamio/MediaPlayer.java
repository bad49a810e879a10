// Stand-in for Vitamio's MediaPlayer, as VideoView hands it to its listeners. Preparing asks
// Debian's ffprobe for the media's real duration, so a file or URL ffprobe can't read fails.
package io.vov.vitamio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private String path;
    private long duration = -1;

    public void setDataSource(String path) {
        this.path = path;
    }

    /** Blocks while ffprobe reads the media. */
    public void prepare() throws IOException {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", path).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            line = r.readLine();
        }
        try {
            if (p.waitFor() != 0 || line == null) {
                throw new IOException("ffprobe can't read " + path + ": " + line);
            }
            duration = (long) (Double.parseDouble(line.trim()) * 1000);
        } catch (InterruptedException | NumberFormatException e) {
            throw new IOException("ffprobe can't read " + path + ": " + line, e);
        }
    }

    /** Milliseconds, or -1 before prepare. */
    public long getDuration() {
        return duration;
    }
}
