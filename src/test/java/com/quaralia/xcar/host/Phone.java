package com.quaralia.xcar.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quaralia.xcar.widget.AppTopBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * The phone around the app under Robolectric: starts the activities the app asks for, finishes them
 * and hands results back as the system does, answers outside apps, keeps the clock in step with real
 * time, and lets a user look at and touch the screen. Used by the host and by the tests.
 */
public class Phone {

    /** SystemClock.sleep really sleeps, so polling threads don't spin on the fake clock. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the framework's own TabHost run: its tab indicators sit in its TabWidget, and a tap on one switches tabs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** Lets the framework's own TabSpec run, for RealTabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** An outside app (gallery, camera, crop, settings, dialer, browser) that the app opened. */
    public static class Outside {
        public final Activity caller;
        public final IntentForResult request;

        Outside(Activity caller, IntentForResult request) {
            this.caller = caller;
            this.request = request;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    public final Deque<Outside> outside = new ArrayDeque<>();
    private final PrintStream out;
    private long lastTick = System.nanoTime();
    private int toasts;
    private Activity shown;
    private Bitmap display;

    public Phone(PrintStream out) {
        this.out = out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage's size and free space are this machine's
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        wifi(false);
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** Lets the main looper run the work that is due by real time, then routes started and finished activities. */
    public void settle() {
        for (int pass = 0; pass < 50; pass++) {
            long now = System.nanoTime();
            shadowOf(getMainLooper()).idleFor(Duration.ofNanos(Math.max(0, now - lastTick)));
            lastTick = now;
            if (!route() && !finishDone()) {
                break;
            }
        }
        frame();
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (top() != shown) {
            shown = top();
            out.println("[screen] " + (shown == null ? "(the app has ended)" : shown.getClass().getSimpleName()));
        }
    }

    /** Draws the screen when it has changed, as the phone's display does, so what moves as it is drawn (a cross-fade) goes on. */
    private void frame() {
        View decor = top() == null ? null : top().getWindow().getDecorView();
        if (decor == null || !decor.isDirty() || decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        if (display == null || display.getWidth() != decor.getWidth() || display.getHeight() != decor.getHeight()) {
            display = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(display));
    }

    /** Real time passes for this many seconds, the app's work running as it falls due. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            settle();
            SystemClock.sleep(Math.min(50, Math.max(1, (end - System.nanoTime()) / 1000000)));
        }
        settle();
    }

    private boolean route() {
        if (top() == null) {
            return false;
        }
        // Robolectric hands the started activities back newest first: take them all, then oldest first
        Deque<IntentForResult> started = new ArrayDeque<>();
        for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.push(next);
        }
        shadowOf(app).clearNextStartedActivities();
        Activity caller = top();
        for (IntentForResult next : started) {
            Intent intent = next.intent;
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outside.add(new Outside(caller, next));
                out.println("[outside app] " + describe(intent) + (next.requestCode >= 0 ? " (waits for an answer)" : ""));
            } else {
                open(new Intent(intent).setComponent(component), caller, next.requestCode);
            }
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (top() != null) {
                screens.peek().controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.push(new Screen(controller, caller, requestCode));
            controller.setup();
            // the time Robolectric takes to build a screen is not the user's: the clock goes on from here
            lastTick = System.nanoTime();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean finishDone() {
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = activity == top();
            screen.controller.pause().stop().destroy();
            screens.remove(screen);
            if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).callOnActivityResult(screen.requestCode,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && top() != null) {
                screens.peek().controller.resume();
            }
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ the screen

    /** The open dialog, if any. */
    public Dialog dialog() {
        Dialog open = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // a dialog left open by a closed screen went with its window
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
                open = dialog; // the newest is on top
            }
        }
        return open;
    }

    /** The activity and fragments, the visible views with their ids and texts, an open dialog, the last toast. */
    public void show() {
        Activity activity = top();
        if (activity == null) {
            out.println("(no screen)");
            return;
        }
        out.println("screen: " + activity.getClass().getSimpleName() + fragments(activity));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private String fragments(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        Deque<Fragment> todo = new ArrayDeque<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment fragment = todo.poll();
            if (fragment != null && fragment.isVisible()) {
                names.append(" / ").append(fragment.getClass().getSimpleName());
                todo.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        return names.toString();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        StringBuilder line = new StringBuilder();
        if (id != null) {
            line.append('#').append(id).append(' ');
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append('"').append(text.getText().toString().replace('\n', ' ')).append("\" ");
            } else if (text.getHint() != null) {
                line.append("hint \"").append(text.getHint()).append("\" ");
            }
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? "[on] " : "[off] ");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            line.append(((AdapterView<?>) view).getAdapter().getCount()).append(" items ");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(((RecyclerView) view).getAdapter().getItemCount()).append(" items ");
        }
        boolean printed = line.length() > 0;
        if (printed) {
            out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), printed ? indent + "  " : indent);
            }
        }
    }

    private static String idName(View view) {
        // ids a RadioGroup or the like makes at run time have no name
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The view with this id name (or, failing that, this text), in the open dialog first. */
    public View find(String name) {
        Dialog dialog = dialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), name);
        if (found == null && top() != null) {
            found = find(top().getWindow().getDecorView(), name);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return found;
    }

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (name.equals(idName(view)) || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // the top bar's views have no ids: they go by their field names (leftImage, rightImage, rightText)
        if (view instanceof AppTopBar && name.matches("leftImage|rightImage|rightText")) {
            try {
                View part = (View) AppTopBar.class.getField(name).get(view);
                return part.getVisibility() == View.VISIBLE ? part : null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String name) {
        View view = find(name);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Taps the item at this position of a list, grid or view group. */
    public void tapItem(String name, int position) {
        tapItem(name, position, null);
    }

    /** Taps the item at this position, or the view with the id name child in it (a check box, a button). */
    public void tapItem(String name, int position, String child) {
        View view = find(name);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            View item = list.getChildAt(position - list.getFirstVisiblePosition());
            if (item == null) {
                list.setSelection(position);
                settle();
                item = list.getChildAt(position - list.getFirstVisiblePosition());
            }
            if (item == null) {
                item = list.getAdapter().getView(position, null, list);
            }
            if (child == null) {
                list.performItemClick(item, position, list.getAdapter().getItemId(position));
            } else {
                tapIn(item, child);
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            recycler.scrollToPosition(position);
            settle();
            tapIn(recycler.findViewHolderForAdapterPosition(position).itemView, child);
        } else {
            tapIn(((ViewGroup) view).getChildAt(position), child);
        }
        settle();
    }

    /** The view with the id name child in the item, or the item, or when it takes no taps the first view in it that does. */
    private static void tapIn(View item, String child) {
        View target = child != null ? find(item, child) : clickable(item);
        if (target == null && child != null) {
            throw new IllegalArgumentException("no view " + child + " in the item");
        }
        (target == null ? item : target).performClick();
    }

    private static View clickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
        settle();
    }

    /** Drags a finger down (or up) across the view, as a pull to refresh (or to load more). */
    public void pull(String name, boolean down) {
        View view = find(name);
        if (!down) {
            // a user scrolls the list to its end before pulling it up
            scrollToEnd(view);
            settle();
        }
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = down ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        float distance = (down ? 1 : -1) * Math.max(600, view.getHeight() / 2f);
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x, y + distance * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x, y + distance, 0));
        settle();
    }

    private static void scrollToEnd(View view) {
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(((AbsListView) view).getCount() - 1);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Drags a finger across the view's middle, from and to these fractions of its width (a slider's thumb). */
    public void slide(String name, float from, float to) {
        View view = find(name);
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x0 = view.getWidth() * from, x1 = view.getWidth() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 20, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x1, y, 0));
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Saves what the screen shows (and an open dialog over it) as a PNG. */
    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    // ------------------------------------------------------------------ the world around the app

    /** Joins the phone's Wi-Fi to the camera (its gateway is the camera stand-in) or to the internet. */
    public void wifi(boolean camera) {
        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps an address as a little-endian int: 127.0.0.2 is the camera, 127.0.0.1 has none
        dhcp.gateway = camera ? 0x0200007f : 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(camera ? "DVR-CAM" : "HOME-WIFI");
        shadowOf(wifi).setConnectionInfo(joined);
    }

    /** Answers the oldest outside app: with a file (a picked or taken photo or video, a crop), or cancelled. */
    public void answer(File file) throws IOException {
        Outside asked = outside.poll();
        if (asked == null) {
            throw new IllegalStateException("no outside app is open");
        }
        Intent request = asked.request.intent;
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        if (file != null) {
            result = Activity.RESULT_OK;
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                copy(file, output);
            }
            data = new Intent().setData(Uri.fromFile(file));
        }
        if (asked.request.requestCode >= 0 && asked.caller != null) {
            shadowOf(asked.caller).callOnActivityResult(asked.request.requestCode, result, data);
        }
        settle();
    }

    /** Puts a picture or video into the phone's storage, in this folder of it (e.g. CheLuBao/Image). */
    public File store(File file, String dir) throws IOException {
        File target = new File(Environment.getExternalStorageDirectory(), dir + "/" + file.getName());
        target.getParentFile().mkdirs();
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    private void copy(File file, Uri output) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath());
             OutputStream target = app.getContentResolver().openOutputStream(output)) {
            in.transferTo(target);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }
}
