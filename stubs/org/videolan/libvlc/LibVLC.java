// Stand-in for LibVLC as the camera preview uses it. It plays an MJPEG stream over HTTP
// (multipart/x-mixed-replace of JPEG parts): it reads the parts, keeps the newest frame, draws it on
// the attached surface and reports playing, paused, stopped and end events. A snapshot saves the
// newest frame as it came (a JPEG); a recording runs Debian's ffmpeg on the same URL into <path>.avi.
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class LibVLC {

    private String mrl;
    private volatile Thread reader;
    private volatile HttpURLConnection connection;
    private volatile boolean playing;
    /** The newest JPEG frame of the stream. */
    private volatile byte[] frame;
    private volatile Surface surface;
    private volatile IVideoPlayer videoPlayer;
    private Process recorder;
    private String recordFile;

    LibVLC() {
    }

    public void playMRL(String mrl) {
        stop();
        this.mrl = mrl;
        play();
    }

    public synchronized void play() {
        if (mrl == null || playing) {
            return;
        }
        playing = true;
        reader = new Thread(this::readStream, "LibVLC-reader");
        reader.start();
    }

    public void pause() {
        if (halt()) {
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused);
        }
    }

    public void stop() {
        if (halt()) {
            EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
        this.surface = surface;
        this.videoPlayer = player;
    }

    public void detachSurface() {
        surface = null;
    }

    /** Saves the newest frame to file (read from the stream first when not playing). */
    public boolean takeSnapShot(String file, int width, int height) {
        byte[] jpeg = frame;
        try {
            if (jpeg == null || !playing) {
                HttpURLConnection c = (HttpURLConnection) new URL(mrl).openConnection();
                try {
                    jpeg = readPart(new DataInputStream(c.getInputStream()));
                } finally {
                    c.disconnect();
                }
            }
            if (jpeg == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Starts recording the stream into path + ".avi". */
    public synchronized boolean videoRecordStart(String path) {
        if (mrl == null || videoIsRecording()) {
            return false;
        }
        recordFile = path + ".avi";
        try {
            recorder = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                    "-use_wallclock_as_timestamps", "1", "-i", mrl, "-c", "copy", recordFile)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            return true;
        } catch (IOException e) {
            recorder = null;
            return false;
        }
    }

    /** Ends the recording (ffmpeg's "q"): true when a file was written. */
    public synchronized boolean videoRecordStop() {
        if (recorder == null) {
            return false;
        }
        Process p = recorder;
        recorder = null;
        try {
            p.getOutputStream().write('q');
            p.getOutputStream().flush();
        } catch (IOException ignored) {
            // already ended
        }
        try {
            if (!p.waitFor(10, TimeUnit.SECONDS)) {
                p.destroyForcibly();
            }
        } catch (InterruptedException e) {
            p.destroyForcibly();
        }
        return new File(recordFile).length() > 0;
    }

    public synchronized boolean videoIsRecording() {
        return recorder != null && recorder.isAlive();
    }

    /** Stops the reader; true if it was playing. */
    private synchronized boolean halt() {
        boolean was = playing;
        playing = false;
        reader = null;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        return was;
    }

    private void readStream() {
        Thread self = Thread.currentThread();
        int end = EventHandler.MediaPlayerEndReached;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(mrl).openConnection();
            connection = c;
            DataInputStream in = new DataInputStream(c.getInputStream());
            byte[] jpeg;
            boolean first = true;
            while (reader == self && (jpeg = readPart(in)) != null) {
                frame = jpeg;
                if (first) {
                    first = false;
                    int[] size = jpegSize(jpeg);
                    IVideoPlayer vp = videoPlayer;
                    if (vp != null && size != null) {
                        vp.setSurfaceSize(size[0], size[1], size[0], size[1], 1, 1);
                    }
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
                }
                draw(jpeg);
            }
        } catch (IOException | RuntimeException e) {
            end = EventHandler.MediaPlayerEncounteredError;
        }
        synchronized (this) {
            if (reader != self) {
                return; // paused or stopped on purpose
            }
            playing = false;
            reader = null;
        }
        EventHandler.getInstance().callback(end);
    }

    /**
     * Reads one part: header lines up to a blank line (the boundary line among them), then
     * Content-Length bytes, or without that header, the bytes up to the JPEG end marker.
     * Null at the end of the stream.
     */
    private static byte[] readPart(DataInputStream in) throws IOException {
        int length = -1;
        boolean header = false;
        String line;
        while ((line = readLine(in)) != null) {
            if (line.isEmpty()) {
                if (header) {
                    break;
                }
                continue;
            }
            header = true;
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        if (line == null) {
            return null;
        }
        if (length >= 0) {
            byte[] b = new byte[length];
            in.readFully(b);
            return b;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int prev = 0, c;
        while ((c = in.read()) >= 0) {
            out.write(c);
            if (prev == 0xFF && c == 0xD9) {
                return out.toByteArray();
            }
            prev = c;
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /** Width and height from the JPEG's start-of-frame segment. */
    private static int[] jpegSize(byte[] j) {
        int i = 2;
        while (i + 8 < j.length && (j[i] & 0xFF) == 0xFF) {
            int marker = j[i + 1] & 0xFF;
            if (marker >= 0xC0 && marker <= 0xC3) {
                return new int[]{((j[i + 7] & 0xFF) << 8) | (j[i + 8] & 0xFF),
                        ((j[i + 5] & 0xFF) << 8) | (j[i + 6] & 0xFF)};
            }
            i += 2 + (((j[i + 2] & 0xFF) << 8) | (j[i + 3] & 0xFF));
        }
        return null;
    }

    private void draw(byte[] jpeg) {
        Surface s = surface;
        if (s == null || !s.isValid()) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            Canvas canvas = s.lockCanvas(null);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            s.unlockCanvasAndPost(canvas);
            bitmap.recycle();
        } catch (RuntimeException e) {
            // surface gone meanwhile
        }
    }
}
