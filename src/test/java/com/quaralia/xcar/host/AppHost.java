/*
 * Runs the app under Robolectric as a session driven line by line from standard input. main starts
 * the backend, upload and camera servers, then runs the single test run through JUnitCore and
 * exits with its outcome. run moves lines from a reader thread through a queue into a loop that
 * lets the Phone settle while idle. command splits each line into at most three words and calls
 * the matching Phone method. The session ends on quit, at the end of input, or when no screen is
 * left.
 */
package com.quaralia.xcar.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendServer;
import standin.CameraServer;
import standin.UploadServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app on this machine as its users do: the app's host is Robolectric. Starts the
 * launcher activity, then reads commands on standard input, one a line (see HELP).
 */
@RunWith(RobolectricTestRunner.class)
// a common phone's screen
@Config(qualifiers = "w360dp-h640dp", shadows = {Phone.RealSleepSystemClock.class, Phone.RealTabHost.class, Phone.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    // Printed at the start and again for any unknown command word, so each entry's argument shape
    // must match how command splits the line.
    static final String HELP = String.join("\n",
            "commands:",
            "  show                       the screen: activity, fragments, views (#id \"text\"), dialog, last toast",
            "  tap ID|TEXT                tap a view by id name or text (an open dialog first)",
            "  item ID N [CHILD]          tap the item at position N of a list, grid or view group (or its view CHILD)",
            "  type ID TEXT               type TEXT into a field",
            "  pull ID down|up            pull a pull-to-refresh view down (refresh) or up (load more)",
            "  slide ID FROM TO           drag a finger across a slider from and to these fractions of its width (0 to 1)",
            "  back                       the back key",
            "  wait N                     let N seconds pass",
            "  png FILE                   save the screen as a PNG",
            "  wifi camera|internet       join the phone's Wi-Fi to the camera or to the internet",
            "  location LAT LNG [ADDRESS] set the phone's location (what the location service reports next)",
            "  answer FILE|cancel         answer the outside app the app opened (gallery, camera, crop, settings, ...)",
            "  store FILE DIR             put a picture or video into the phone's storage, in DIR (e.g. CheLuBao/Image)",
            "  quit");

    // Captured when the class loads, so replies still reach the terminal if System.out is swapped
    // for another stream later.
    private static final PrintStream OUT = System.out;

    public static void main(String[] args) throws Exception {
        // the stand-in servers of stubs/, outside the app's sandbox, as the real ones are
        BackendServer.start(8080);
        UploadServer.start(8081);
        CameraServer.start("127.0.0.2", 80);
        // Runs run() under the Robolectric runner with the Config shadows; failures are printed
        // here because nothing else reports them.
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The queue lets readLine block on its own thread while the main thread keeps the app's
        // looper going.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // standard input closed
            }
            // Both the end of input and a read error turn into quit, so the loop always gets a
            // last command.
            lines.add("quit");
        });
        // A daemon thread, so a readLine still blocked does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();

        Phone phone = new Phone(OUT);
        OUT.println(HELP);
        phone.launch();
        // The loop also stops once every activity has finished and the stack is empty.
        while (phone.top() != null) {
            // On a 50 ms timeout the phone settles, so timers and network replies go on in real
            // time while no one types.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                phone.settle();
                continue;
            }
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script with notes can be
            // piped in.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            OUT.println("$ " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                // With a limit of 3, word[2] keeps the rest of the line with its spaces: "tap Log
                // in now" gives ["tap", "Log", "in now"], and tap rejoins them as "Log in now".
                command(phone, line.split("\\s+", 3));
            } catch (RuntimeException e) {
                OUT.println("! " + e);
            }
        }
    }

    private static void command(Phone phone, String[] word) throws Exception {
        switch (word[0]) {
            case "show":
                phone.show();
                break;
            case "tap":
                // a text may hold spaces
                phone.tap(word.length > 2 ? word[1] + " " + word[2] : word[1]);
                break;
            case "item": {
                // "item list 3 check" gives word[2] = "3 check", so at = ["3", "check"].
                String[] at = word[2].split("\\s+");
                phone.tapItem(word[1], Integer.parseInt(at[0]), at.length > 1 ? at[1] : null);
                break;
            }
            case "type":
                phone.type(word[1], word.length > 2 ? word[2] : "");
                break;
            case "pull":
                // Any word other than "up" pulls down.
                phone.pull(word[1], !"up".equals(word[2]));
                break;
            case "slide":
                String[] fromTo = word[2].split("\\s+");
                phone.slide(word[1], Float.parseFloat(fromTo[0]), Float.parseFloat(fromTo[1]));
                break;
            case "back":
                phone.back();
                break;
            case "wait":
                phone.waitSeconds(Double.parseDouble(word[1]));
                break;
            case "png":
                phone.screenshot(new File(word[1]));
                OUT.println("saved " + word[1]);
                break;
            case "wifi":
                // Any word other than "camera" joins the internet; settling afterwards lets the
                // app react to the change.
                phone.wifi("camera".equals(word[1]));
                OUT.println("[wifi] joined the " + word[1]);
                phone.settle();
                break;
            case "location":
                // The words are rejoined and split again into latitude, longitude and an address
                // that keeps its spaces: "location 39.9 116.4 Main St 5" gives ["39.9", "116.4",
                // "Main St 5"].
                String[] place = (word[1] + " " + (word.length > 2 ? word[2] : "")).trim().split("\\s+", 3);
                System.setProperty("location.latitude", place[0]);
                System.setProperty("location.longitude", place[1]);
                // With no address given, the earlier address property stays as it was.
                if (place.length > 2) {
                    System.setProperty("location.address", place[2]);
                }
                break;
            case "answer":
                // "cancel" passes null, which answers the outside app as cancelled.
                phone.answer("cancel".equals(word[1]) ? null : new File(word[1]));
                break;
            case "store":
                OUT.println("stored " + phone.store(new File(word[1]), word[2]));
                break;
            default:
                OUT.println(HELP);
        }
    }
}
