package com.quaralia.xcar;

import com.quaralia.xcar.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendServer;
import standin.CameraServer;
import standin.UploadServer;

import java.security.Permission;

/**
 * The app as its users run it: the stand-in servers on this machine (once a JVM; surefire gives
 * each test class a JVM of its own, so the app's static state starts fresh) and the phone around the app.
 */
@RunWith(RobolectricTestRunner.class)
// a common phone's screen
@Config(qualifiers = "w360dp-h640dp", shadows = {Phone.RealSleepSystemClock.class, Phone.RealTabHost.class, Phone.RealTabSpec.class})
public abstract class AppHarness {

    protected Phone phone;
    /** The backend stand-in of this JVM (a test may raise its release). */
    protected static BackendServer backend;

    @BeforeClass
    public static void startServers() throws Exception {
        // System properties are shared by every class loader of the JVM
        if (System.getProperty("standin.started") == null) {
            backend = BackendServer.start(8080);
            UploadServer.start(8081);
            CameraServer.start("127.0.0.2", 80);
            System.setProperty("standin.started", "true");
        }
    }

    @Before
    public void setUpPhone() {
        phone = new Phone(System.out);
    }

    /** Robolectric ends each test with the app's onTerminate, whose System.exit would end the test JVM. */
    @After
    @SuppressWarnings("deprecation")
    public void keepTheJvm() {
        RuntimeEnvironment.application = null;
    }

    /** Runs the action, which must end the app through System.exit, and gives the status it asked for. */
    protected static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        throw new AssertionError("the app did not end");
    }
}
