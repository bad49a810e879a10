package com.quaralia.xcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quaralia.xcar.host.Phone;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the posting tests share: a user registered and logged in through the screens, media made by ffmpeg. */
public final class PostSteps {

    private PostSteps() {
    }

    /** Lets real time pass until the condition holds (at most this many seconds). */
    public static void until(Phone phone, double seconds, BooleanSupplier done) {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); !done.getAsBoolean(); ) {
            assertTrue("timed out on " + phone.top() + ", last toast " + toast(), System.nanoTime() < end);
            phone.waitSeconds(0.1);
        }
    }

    /** Whether the screen shows a view with this id name or text. */
    public static boolean shows(Phone phone, String name) {
        try {
            return phone.find(name) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean on(Phone phone, String screen) {
        return phone.top() != null && phone.top().getClass().getSimpleName().equals(screen);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Registers this number with the SMS code the backend writes out, and is logged in on the main screen
     * (at once when the app still holds a user: the app's static state lives as long as the test class).
     */
    public static void logIn(Phone phone, String number) {
        phone.launch();
        phone.tap("skip");
        if (on(phone, "MainActivity_")) {
            return;
        }
        register(phone, number, "secret1");
    }

    /** Registers this number through the screens with the SMS code the backend writes out, and lands on the main tabs. */
    public static void register(Phone phone, String number, String password) {
        phone.tap("register");
        phone.type("phoneEdit", number);
        phone.type("passEdit", password);
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        Matcher code = Pattern.compile("SMS code for " + number + ": (\\d+)").matcher("");
        try {
            phone.tap("getAuthCodeButt");
            // the code is written before the app has its answer (the code's id)
            until(phone, 5, () -> code.reset(seen.toString()).find() && toast() != null);
        } finally {
            System.setOut(out);
        }
        phone.type("authCodeEdit", code.group(1));
        phone.tap("registerButton");
        until(phone, 15, () -> on(phone, "MainActivity_"));
    }

    /** Runs ffmpeg: makes OUT (in a temp dir) from lavfi sources and options. */
    public static File ffmpeg(String out, String... args) throws Exception {
        File file = new File(Files.createTempDirectory("post-media").toFile(), out);
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-v", "error", "-y"));
        command.addAll(List.of(args));
        command.add(file.getPath());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return file;
    }

    /** A clip as a dash camera makes it: a key frame every second. */
    public static File clip(String name, int seconds) throws Exception {
        return ffmpeg(name, "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-t", "" + seconds, "-g", "25", "-c:v", "mpeg4");
    }

    public static File picture(String name) throws Exception {
        return ffmpeg(name, "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1");
    }

    /** The duration ffprobe reads, in seconds. */
    public static double duration(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()).start();
        String line = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(line);
    }
}
