package com.gardetro.taopingbao.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import com.gardetro.taopingbao.MainActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * Plays the Android system's part for the app inside Robolectric: starts the manifest's launcher
 * activity, keeps the activity stack (startActivity, startActivityForResult, setResult, finish,
 * back, CLEAR_TOP / CLEAR_TASK), creates, starts and stops services (startService, stopService),
 * answers permission requests as a user tapping "allow", plays the system's gallery and crop
 * screens, runs the main looper, the clock (Rx timers too) and the frames of view animations, and
 * drives the screen as a user would (tap, text, swipe, back, screen, shot), the app's icon (launch)
 * and its notifications (notification).
 */
public class AppHost {
    // Hidden framework constants: the intent Activity.requestPermissions() starts.
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final int STEP_MS = 10;

    /** One activity of the stack and the lifecycle state the host has taken it to. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        int state = 2; // 0 stopped, 1 started/paused, 2 resumed

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() { return controller.get(); }
        void pause() { if (state == 2) { controller.topActivityResumed(false).pause(); state = 1; } }
        void stop() { pause(); if (state == 1) { controller.stop(); state = 0; } }
        void start() { if (state == 0) { controller.restart(); state = 1; } }
        void resume() { start(); if (state == 1) { controller.resume().topActivityResumed(true); state = 2; } }
        void destroy() { stop(); controller.destroy(); state = -1; }
    }

    /** Rx's timers (computation scheduler: interval, timer, delay) on the host's clock: due work runs on the main looper. */
    private static final Scheduler CLOCK = new Scheduler() {
        @Override
        public Worker createWorker() {
            final Worker looper = AndroidSchedulers.from(Looper.getMainLooper()).createWorker();
            return new Worker() {
                @Override public long now() { return SystemClock.uptimeMillis(); }
                @Override public Subscription schedule(Action0 action) { return looper.schedule(action); }
                @Override public Subscription schedule(Action0 action, long delay, TimeUnit unit) { return looper.schedule(action, delay, unit); }
                @Override public void unsubscribe() { looper.unsubscribe(); }
                @Override public boolean isUnsubscribed() { return looper.isUnsubscribed(); }
            };
        }

        @Override
        public long now() {
            return SystemClock.uptimeMillis();
        }
    };
    /** The running services of the app's process (one process per test: a new application ends the old ones). */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static Application servicesApp;
    private static int startId;
    private static final Method DRAW_CHILD;
    static {
        try {
            DRAW_CHILD = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
            DRAW_CHILD.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> elsewhere = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private int toastsSeen;
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    private AppHost(PrintStream out) {
        this.out = out;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does, and lets it settle. */
    public static AppHost start() {
        AppHost host = new AppHost(System.out);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        RxJavaHooks.setOnComputationScheduler(s -> CLOCK);
        ShadowView.setUseRealViewAnimations(true); // moved on by frame()
        if (servicesApp != host.app) {
            for (ServiceController<? extends Service> c : services.values()) {
                try {
                    c.destroy();
                } catch (RuntimeException e) { // the old process's context is gone
                }
            }
            services.clear();
            servicesApp = host.app;
        }
        shadowOf(host.app).grantPermissions(host.declaredPermissions().toArray(new String[0]));
        MediaStoreProvider.install();
        host.launch();
        return host;
    }

    /**
     * The user taps the app's icon: screens of the app still open are left first (as when the
     * user leaves the app), then the launcher activity starts in the running process, whose data
     * and services stay, as do the servers' state.
     */
    public void launch() {
        if (!stack.isEmpty()) {
            out.println("host: the app's open screens close");
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1));
            }
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(main, -1, null);
        idle();
    }

    /**
     * The opening of the job tests, from the launcher on a first start: the guide, login with this
     * seeded user (password 123456), and on the main screen its first-use guide picture tapped away.
     */
    public static AppHost loggedIn(String phone) {
        AppHost host = start();
        host.swipe("vp_guide_page", "left");
        host.tap("Button");
        host.text("et_login_phone", phone);
        host.text("et_login_password", "123456");
        host.tap("mrl_login");
        host.waitFor(1500);
        if (!(host.top() instanceof MainActivity)) {
            throw new AssertionError("login did not open the main screen:\n" + host.screen());
        }
        host.tap("sdv_guide");
        return host;
    }

    // ---- the system's part ----

    /** The activity the user sees, or null when the app has no activity left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Runs what is due on the main looper and follows the activity stack until nothing changes. */
    public void idle() {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (!followStarts() && !removeFinished() && !followServices()) {
                return;
            }
        }
    }

    /** Lets ms pass: real time for background threads (network, Rx schedulers), the clock for the main looper. */
    public void waitFor(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            idle();
            frame();
        }
    }

    /** Lets ms pass on the clock alone, as while the device lies idle: timers and the main looper run; no real time passes. */
    public void advance(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            idle();
            frame();
        }
    }

    /**
     * The display's frame: moves on the view Animations of the shown windows as drawing them does
     * on a device (to their end, with the view's onAnimationEnd; Robolectric's own runner skips it),
     * and draws again each window that was invalidated, so drawables that move on when drawn
     * (Fresco's fade-in of a loaded picture) do.
     */
    private void frame() {
        boolean any = false;
        for (View w : windows()) {
            any |= animate(w);
            if (w.isDirty()) {
                w.draw(new Picture().beginRecording(w.getWidth(), w.getHeight()));
            }
        }
        if (any) {
            idle();
        }
    }

    private boolean animate(View v) {
        boolean any = false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getAnimation() != null) {
                try {
                    DRAW_CHILD.invoke(v, frame, child, SystemClock.uptimeMillis());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                any = true;
            }
            if (child.getVisibility() == View.VISIBLE) {
                any |= animate(child);
            }
        }
        return any;
    }

    /** Creates each service started since the last step (once) and hands it the start; destroys stopped ones. */
    private boolean followServices() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean any = false;
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; any = true) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                services.put(name, c);
                runningServices();
                c.create();
            }
            c.get().onStartCommand(i, 0, ++startId);
        }
        for (Intent i; (i = shadowApp.getNextStoppedService()) != null; any = true) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null) {
                runningServices();
                c.destroy();
            }
        }
        return any;
    }

    /** What ActivityManager.getRunningServices tells the app. */
    private void runningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** The intents no activity of this device answers (another app's: dialer, QQ), in the order started. */
    public List<Intent> elsewhere() {
        return Collections.unmodifiableList(elsewhere);
    }

    /** The class names of the app's running services. */
    public List<String> services() {
        return new ArrayList<>(services.keySet());
    }

    /** Launches every activity started since the last step, in the order they were started. */
    private boolean followStarts() {
        ShadowApplication shadowApp = shadowOf(app);
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult s; (s = shadowApp.getNextStartedActivityForResult()) != null; ) {
            shadowApp.getNextStartedActivity(); // the same start, kept in a second list
            started.add(0, s);
        }
        Activity caller = top();
        for (IntentForResult s : started) {
            launch(s.intent, s.requestCode, caller);
        }
        return !started.isEmpty();
    }

    private void launch(Intent intent, int requestCode, Activity caller) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allowPermissions(intent, caller);
            return;
        }
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null && requestCode >= 0 && entryOf(caller) != null && playGalleryOrCrop(intent, caller)) {
            return;
        }
        if (ri == null) { // another app's screen: the user comes straight back
            out.println("host: no activity here for " + intent + ", back at once");
            elsewhere.add(intent);
            if (requestCode >= 0 && entryOf(caller) != null) {
                shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || ri.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        close(stack.get(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.activity().getClass() == cls
                && (singleTop || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            if (singleTop) { // the same instance gets the intent
                below.pause();
                below.controller.newIntent(intent);
                below.resume();
                return;
            }
            close(below); // CLEAR_TOP without SINGLE_TOP: the old instance makes way for a new one
            below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
        if (below != null) {
            below.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, intent, requestCode));
        if (below != null && stack.contains(below)) {
            below.stop();
        }
    }

    /** The service of this class the host runs for the app, or null while the app has not started it. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : c.get();
    }

    /**
     * The system's gallery and crop screens: from the gallery (ACTION_PICK of images) the user
     * picks the album's picture; the crop screen crops it square, scales it to outputX x outputY
     * and writes it as JPEG to EXTRA_OUTPUT.
     */
    private boolean playGalleryOrCrop(Intent intent, Activity caller) {
        Uri picked;
        try {
            if (Intent.ACTION_PICK.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/")) {
                File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "host_album_1.jpg");
                if (!album.isFile()) {
                    album.getParentFile().mkdirs();
                    Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                    new Canvas(photo).drawColor(Color.rgb(70, 130, 180));
                    try (OutputStream os = new FileOutputStream(album)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                }
                picked = Uri.fromFile(album);
            } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
                byte[] bytes = java.nio.file.Files.readAllBytes(new File(intent.getData().getPath()).toPath());
                Bitmap src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                int side = Math.min(src.getWidth(), src.getHeight());
                Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
                picked = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream os = new FileOutputStream(picked.getPath())) {
                    Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true)
                            .compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        out.println("host: " + intent.getAction() + " gives " + picked);
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picked));
        return true;
    }

    /** The permission dialog: the user taps "allow"; Android grants only what the manifest declares. */
    private void allowPermissions(Intent request, Activity caller) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        List<String> declared = declaredPermissions();
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (declared.contains(names[i])) {
                shadowOf(app).grantPermissions(names[i]);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        out.println("host: permission dialog " + Arrays.toString(names) + ": allow");
        Entry e = entryOf(caller);
        if (e == null) {
            return;
        }
        e.pause();
        Intent data = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
        if (!caller.isFinishing() && e == stack.get(stack.size() - 1)) {
            e.resume();
        }
    }

    private List<String> declaredPermissions() {
        try {
            String[] r = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return r == null ? Collections.<String>emptyList() : Arrays.asList(r);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Takes finished activities off the stack, hands their result back and resumes the one below. */
    private boolean removeFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            any = true;
            boolean wasTop = i == stack.size() - 1;
            e.pause();
            stack.remove(i);
            Entry next = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
            if (next != null) {
                next.start();
            }
            if (e.requestCode >= 0 && entryOf(e.caller) != null) {
                shadowOf(e.caller).receiveResult(e.intent,
                        shadowOf(e.activity()).getResultCode(), shadowOf(e.activity()).getResultIntent());
            }
            if (next != null && !next.activity().isFinishing()) {
                next.resume();
            }
            e.destroy();
            i = Math.min(i, stack.size());
        }
        return any;
    }

    private void close(Entry e) {
        e.activity().finish();
        stack.remove(e);
        e.destroy();
    }

    private Entry entryOf(Activity a) {
        for (Entry e : stack) {
            if (e.activity() == a) {
                return e;
            }
        }
        return null;
    }

    // ---- the user's part ----

    /** Taps the index-th shown view with this id entry name (topmost window first), as a finger would. */
    public void tap(String id, int index) {
        View v = find(id, index);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        if (v.getWidth() > 0 && v.getHeight() > 0 && x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight()) {
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else { // off screen: click it (or its nearest clickable ancestor) directly
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            (c.isClickable() ? c : v).performClick();
        }
        idle();
    }

    /** Drags a finger across the view with this id, to the left or right (as to turn a page), down (as to pull to refresh) or up. */
    public void swipe(String id, String direction) {
        View v = find(id, 0);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean across = direction.equals("left") || direction.equals("right");
        float from = (across ? v.getWidth() : v.getHeight()) * (direction.equals("left") || direction.equals("up") ? 0.8f : 0.2f);
        float to = (across ? v.getWidth() : v.getHeight()) - from;
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float p = across ? at[0] + from + (to - from) * Math.min(i, 10) / 10 : x;
            float q = across ? y : at[1] + from + (to - from) * Math.min(i, 10) / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, p, q, 0));
        }
        waitFor(500);
    }

    public void swipe(String id, boolean toLeft) {
        swipe(id, toLeft ? "left" : "right");
    }

    public void tap(String id) {
        tap(id, 0);
    }

    /** Taps x, y pixels from the top left of the shown view with this id (a marker on a map, where a shot shows it). */
    public void tapAt(String id, float x, float y) {
        View v = find(id, 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }

    /** Types value into the EditText with this id, or into the first EditText inside it. */
    public void text(String id, String value) {
        for (View v : shown(find(id, 0), new ArrayList<View>())) {
            if (v instanceof EditText) {
                v.requestFocus();
                ((EditText) v).setText(value);
                idle();
                return;
            }
        }
        throw new AssertionError("no EditText in " + id);
    }

    /** Presses the index-th view with this id for a second, then lifts the finger (a long press). */
    public void hold(String id, int index) {
        View v = find(id, index);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(1000);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Two fingers on the view with this id move apart (out: zoom in) or together (in). */
    public void pinch(String id, boolean out) {
        View v = find(id, 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f;
        float cy = at[1] + v.getHeight() / 2f;
        float from = v.getWidth() * (out ? 0.1f : 0.3f);
        float to = v.getWidth() * (out ? 0.3f : 0.1f);
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_DOWN, 1, cx, cy, from));
        root.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(fingers(now, now + i * 10, MotionEvent.ACTION_MOVE, 2, cx, cy, from + (to - from) * i / 10));
        }
        root.dispatchTouchEvent(fingers(now, now + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, to));
        root.dispatchTouchEvent(fingers(now, now + 120, MotionEvent.ACTION_UP, 1, cx, cy, to));
        waitFor(300);
    }

    /** A touch event with n fingers on a horizontal line through (cx, cy), each half apart from the centre. */
    private static MotionEvent fingers(long down, long time, int action, int n, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -half : half);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The back key: closes the top dialog or popup, else goes to the top activity's onBackPressed. */
    public void back() {
        List<View> windows = windows();
        Activity a = top();
        if (a == null) {
            return;
        }
        View w = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (w != null && w != a.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            a.onBackPressed();
        }
        idle();
    }

    /** The system recreates the top activity, as a turn of the device does to one that doesn't handle it: its state is saved, and the new one (with its fragments and dialogs) restored from it. */
    public void recreate() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.recreate();
        }
        idle();
    }

    /** The top activity, each shown TextView's text with its id name, clickable views with ids, the app's notifications and a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("screen ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        for (View w : windows()) {
            for (View v : shown(w, new ArrayList<View>())) {
                String name = idName(v);
                String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
                if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                    text = "[" + ((EditText) v).getHint() + "]"; // the hint the user sees
                }
                if (text != null && (!text.isEmpty() || name != null)) {
                    sb.append("  ").append(name == null ? "-" : name).append(": ").append(text.replace("\n", "\\n")).append('\n');
                } else if (text == null && name != null && v.isClickable()) {
                    sb.append("  ").append(name).append(" (tap)\n");
                }
            }
        }
        List<StatusBarNotification> notes = notifications();
        for (int i = 0; i < notes.size(); i++) {
            Bundle extras = notes.get(i).getNotification().extras;
            sb.append("notification ").append(i).append(": ").append(extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(": ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** The app's notifications in the status bar, newest first, as the notification shade lists them. */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(notificationManager().getActiveNotifications()));
        shown.sort((a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        return shown;
    }

    /** Taps the index-th notification of the shade: sends its content intent; an auto-cancel one goes away. */
    public void tapNotification(int index) {
        List<StatusBarNotification> shown = notifications();
        if (shown.size() <= index) {
            throw new AssertionError("no notification #" + index);
        }
        StatusBarNotification n = shown.get(index);
        if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(n.getTag(), n.getId());
        }
        try {
            if (n.getNotification().contentIntent != null) {
                n.getNotification().contentIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError("notification #" + index + ": its content intent is cancelled");
        }
        idle();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Draws the top activity's window, with its dialogs and popups over it, into a PNG. */
    public void shot(File file) throws IOException {
        Bitmap bitmap = draw();
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /** The colour at x,y pixels inside this view, as a shot of the screen shows it. */
    public int pixel(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return draw().getPixel(at[0] + x, at[1] + y);
    }

    /** The top activity's window, with its dialogs and popups over it, drawn into a bitmap. */
    private Bitmap draw() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        for (View w : windows()) {
            if (w == decor || !(w.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            Rect r = new Rect();
            Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR),
                    w.getWidth(), w.getHeight(), screen, lp.x, lp.y, r);
            canvas.save();
            canvas.translate(r.left, r.top);
            w.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The index-th shown view with this id entry name (or, having no id, with this text or class name), topmost window first. */
    public View find(String id, int index) {
        List<View> windows = windows();
        Collections.reverse(windows);
        List<View> found = new ArrayList<>();
        for (View w : windows) {
            for (View v : shown(w, new ArrayList<View>())) {
                if (id.equals(idName(v)) || (idName(v) == null && (id.equals(v.getClass().getSimpleName())
                        || (v instanceof TextView && id.equals(((TextView) v).getText().toString()))))) {
                    found.add(v);
                }
            }
        }
        if (found.size() <= index) {
            throw new AssertionError("no shown view '" + id + "'" + (index > 0 ? " #" + index : "")
                    + " on " + (top() == null ? "(no activity)" : top().getClass().getSimpleName()));
        }
        return found.get(index);
    }

    /** Runs one command line: tap id [n], tapat id x y, text id value, swipe id [left|right|down|up], back, set property value, wait ms, screen, shot file.png, launch, recreate, notification [n]; # comments. */
    public void command(String line) throws IOException {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        switch (w[0]) {
            case "tap": tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
            case "tapat": String[] xy = w[2].split("\\s+"); tapAt(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
            case "text": text(w[1], w.length > 2 ? w[2] : ""); break;
            case "swipe": swipe(w[1], w.length > 2 ? w[2] : "left"); break;
            case "back": back(); break;
            case "set": System.setProperty(w[1], w.length > 2 ? w[2] : ""); break;
            case "wait": waitFor(Long.parseLong(w[1])); break;
            case "screen": out.print(screen()); break;
            case "hold": hold(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
            case "pinch": pinch(w[1], !"in".equals(w.length > 2 ? w[2] : "out")); break;
            case "shot": shot(new File(w[1])); out.println("shot " + w[1]); break;
            case "launch": launch(); break;
            case "recreate": recreate(); break;
            case "notification": tapNotification(w.length > 1 ? Integer.parseInt(w[1]) : 0); break;
            default: throw new AssertionError("unknown command: " + line);
        }
    }

    /** Runs commands line by line until the end of input; a command the host cannot do is reported and skipped. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                out.println("> " + line.trim());
            }
            try {
                command(line);
            } catch (AssertionError | ArrayIndexOutOfBoundsException | NumberFormatException e) {
                out.println("error: " + e.getMessage());
            }
        }
    }

    // ---- windows and views ----

    /** The shown windows (root views) of the top activity, bottom first: its own, then dialogs and popups. */
    private List<View> windows() {
        List<View> result = new ArrayList<>();
        Activity a = top();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (a != null && root.isShown()
                    && (root == a.getWindow().getDecorView() || activityOf(root.getContext()) == a)) {
                result.add(root);
            }
        }
        return result;
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** v and its visible descendants, in layout order. */
    private static List<View> shown(View v, List<View> into) {
        if (v.getVisibility() == View.VISIBLE) {
            into.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) { // no id, or one from View.generateViewId()
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
