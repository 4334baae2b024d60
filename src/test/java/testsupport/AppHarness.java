package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import android.widget.GridView;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.Store;
import unnamed.ActivityStack;
import unnamed.AppPreferences;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.IndexHolder;
import unnamed.ServerConfig;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * Shared harness for the tests: the app under Robolectric against the stand-in server on 127.0.0.1.
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class SomeTest {
 *     &#64;Rule public AppHarness app = new AppHarness();
 *     &#64;Test public void someCase() {
 *         Store.User bob = app.server.createUser("13800000001", "Bob", "secret1");
 *         app.loggedIn(bob);                       // the state the app stores after a login ...
 *         MainActivity main = app.start(MainActivity.class);    // ... so the launcher routes to main
 *         // or: app.loginWithSmsCode("13800000001");  (through the login screens up to MainActivity)
 *         app.click(main.findViewById(R.id.some_button));
 *         Other other = app.waitForScreen(Other.class);
 *         app.waitFor(() -> !app.server.messages().isEmpty(), "the message reaches the server");
 *     }
 * }
 * </pre>
 * Per test the rule starts a fresh {@code server} (StandInServer on a free port of 127.0.0.1), resets the
 * app's process-wide singletons, writes the server's URLs into the app's "persistent" AppPreferences (read
 * by SplashActivity into ServerConfig; also put into ServerConfig for screens started directly), lets bound
 * services (the app's WebSocketService) live as on Android and grants the permissions the manifest asks for. It
 * acts as a small activity manager: {@link #pump()} runs the main looper (its clock moves with real time,
 * so background threads, the socket and delayed posts all progress), launches every activity the app
 * starts (other intents go to {@link #otherIntents}), stops the screens a new one covers and starts them
 * again when they come back to the front, and destroys finished ones, delivering their results to the
 * screen that started them. {@link #waitFor} pumps until a condition holds (timeout
 * {@link #TIMEOUT_MS}); {@link #top()} is the screen in front, {@link #waitForOpen} finds one under others.
 * Views: {@link #click}, {@link #type}, {@link #clickItem}, {@link #keypad}, {@link #back}, {@link #popup},
 * {@link #dialog}, {@link #visibleTexts}, {@link #toastTexts}, {@link #dialogTexts}. (App classes are named
 * by string here so that this file compiles while some screens do not yet.)
 */
public class AppHarness extends ExternalResource {

    public static final long TIMEOUT_MS = 20000;
    static final String APP = "com.garsatro.im.";

    public StandInServer server;
    public Application app;
    /** Intents the app started that name no activity of its own (camera, picker, browser...). */
    public final List<Intent> otherIntents = new ArrayList<>();

    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Screen requester;
        int requestCode = -1;
        boolean resumed;
        boolean stopped;
    }

    private final List<Screen> stack = new ArrayList<>();
    private long lastPump;

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        try { // the user has allowed what the app asks for (storage, camera, microphone...)
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // the speaker is a device: every sound the app plays (ring tones, voice messages) is a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = StandInServer.start();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.init(app);
        prefs.setUrlWeb(server.url());
        prefs.setUrlSocket(server.socketUrl());
        prefs.setUrlOss(server.filesUrl());
        prefs.setUrlTurn(server.turnUrl());
        prefs.setUrlUpload(server.url());
        prefs.setUrlMsgSync(server.url());
        ServerConfig.setApiUrl(server.url());
        ServerConfig.setSocketUrl(server.socketUrl());
        ServerConfig.setCdnUrl(server.filesUrl());
        ServerConfig.setBaseHost(server.turnUrl());
        ServerConfig.setUploadUrl(server.url());
        ServerConfig.setDataUrl(server.url());
        // services the app binds live as on Android: created at the first bind, destroyed once no client is bound
        System.setProperty("robolectric.bindRealServices", "true");
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            deleteTree(Environment.getExternalStoragePublicDirectory(dir)); // pictures left by an earlier test
        }
        lastPump = System.nanoTime();
    }

    /** A JPEG of one colour in the device's Pictures folder, where the album finds it. */
    public static File putPicture(String name, int width, int height, int color) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File file = new File(pictures, name);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Override
    protected void after() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(stack.get(i), false);
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle(); // the last unbind destroys the socket service
        server.close();
        resetSingletons();
    }

    /** Process-wide state a new process would not have (Robolectric keeps static fields between tests). */
    private void resetSingletons() {
        IndexHolder.instance = null;
        ImCacheManager.instance = null;
        ImageCacheManager.instance = null;
        UserPrefs.getInstance().release();
        ToastUtil.toast = null;
        SQLiteOpenManager.getInstance().db = null;
        unnamed.VideoPlayerManager.instance = null;
        com.garsatro.im.module.main.message.MessageFragment.unreadCounts = new java.util.HashMap<>();
    }

    /**
     * Stores what the app keeps after a login (LoginActivity.saveLoginState, InputCheckCodeActivity) for a
     * new server session of the user, plus the uid the socket login gives and the flag of the first message
     * sync (done on an earlier run, so no sync prompt); the launcher then goes to main.
     */
    public Store.Session loggedIn(Store.User user) {
        Store.Session session = server.newSession(user.uid);
        AppPreferences.getInstance().setPhoneNumber(user.phone);
        UserPrefs.getInstance().init(app, user.phone);
        UserPrefs.setAesKey(session.aesKey);
        UserPrefs.setToken(session.token);
        UserPrefs.setPhoneNumMd5(user.phone);
        UserPrefs.setSaveLoginPhone(user.phone);
        UserPrefs.setUid(user.uid);
        UserPrefs.getInstance().setSyncMessageSuccess(true);
        return session;
    }

    /** Launches the launcher screen, as a tap on the app icon does, and returns the screen in front. */
    public Activity start() {
        launch(new Intent(Intent.ACTION_MAIN).setClassName(app, APP + "module.splash.SplashActivity"), null, -1);
        pump();
        return top();
    }

    /** Closes every screen of the app, as when it is swiped away; {@link #start()} launches it again. */
    public void closeApp() {
        ActivityStack.finishAll();
        waitFor(() -> top() == null, "the app's screens closed");
    }

    /** Launches the app and waits until {@code screen} is in front. */
    public <T extends Activity> T start(Class<T> screen) {
        start();
        return waitForScreen(screen);
    }

    /**
     * Logs in with an SMS code the way a user does: launcher, phone number into the login screen, the
     * send-code button, the code the server sent typed into the code screen; waits for MainActivity to open
     * (after a login on a new device it offers the first message sync on top).
     */
    public Activity loginWithSmsCode(String phone) {
        Activity login = start(screenClass("module.login.LoginActivity"));
        type(login.findViewById(R.id.et_phoneNum), phone);
        click(login.findViewById(R.id.asl_bt_update_sure));
        Activity code = waitForScreen(screenClass("module.login.InputCheckCodeActivity"));
        waitFor(() -> server.lastSmsCode(phone) != null, "an SMS code for " + phone);
        keypad(code, server.lastSmsCode(phone));
        return waitForOpen(screenClass("module.main.MainActivity"));
    }

    /** Enters digits on the code screen's number pad (positions 0-8 are 1-9, 10 is 0). */
    public void keypad(Activity codeScreen, String digits) {
        GridView pad = codeScreen.findViewById(R.id.vercode_num_gv);
        for (char c : digits.toCharArray()) {
            clickItem(pad, c == '0' ? 10 : c - '1');
        }
    }

    /** An activity class of the app by its name under com.garsatro.im. */
    public static Class<? extends Activity> screenClass(String name) {
        try {
            return Class.forName(APP + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity from outside the app's own screens (as another app or the system would). */
    public <T extends Activity> T launch(Intent intent) {
        Screen s = launch(intent, null, -1);
        pump();
        @SuppressWarnings("unchecked") T a = (T) s.activity;
        return a;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** Waits until a screen of the class is open (in front or under another one) and returns it. */
    public <T extends Activity> T waitForOpen(Class<T> screen) {
        waitFor(() -> open(screen) != null, screen.getSimpleName() + " open (in front: "
                + (top() == null ? "nothing" : top().getClass().getSimpleName()) + ")");
        return open(screen);
    }

    /** The topmost open screen of the class, or null. */
    public <T extends Activity> T open(Class<T> screen) {
        Screen s = screenOf(screen);
        return s == null ? null : screen.cast(s.activity);
    }

    public <T extends Activity> T waitForScreen(Class<T> screen) {
        waitFor(() -> screen.isInstance(top()), screen.getSimpleName() + " in front (in front: "
                + (top() == null ? "nothing" : top().getClass().getSimpleName()) + ")");
        return screen.cast(top());
    }

    /** Pumps until the condition holds; one that holds already returns at once, so a view just found is still the same. */
    public void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen in front: "
                        + (top() == null ? "none" : top().getClass().getSimpleName() + " " + visibleTexts(top())));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass for the app (main looper clock and real threads). */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end, ms + " ms");
    }

    /** Runs what is due on the main looper and follows the activities started and finished meanwhile. */
    public void pump() {
        long now = System.nanoTime();
        long ms = Math.min(1000, Math.max(1, (now - lastPump) / 1000000));
        lastPump = now;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        boolean changed = true;
        while (changed) {
            changed = false;
            IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                Screen requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                launch(next.intent, requester, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.activity.isFinishing() || s.activity.isDestroyed()) {
                    close(s, true);
                    changed = true;
                }
            }
            if (!stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
                Screen front = stack.get(stack.size() - 1);
                restart(front);
                front.controller.resume();
                front.resumed = true;
                changed = true;
            }
            if (changed) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        drawFront();
    }

    private android.graphics.Canvas frame;

    /**
     * Draws the front screen once, as a frame would: Robolectric lays views out but never draws them, and
     * scrolling views (a ViewPager turning to a page, a smooth scroll) move only while they are drawn.
     */
    private void drawFront() {
        View decor = stack.isEmpty() ? null : stack.get(stack.size() - 1).activity.getWindow().peekDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null) {
            frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1,
                    android.graphics.Bitmap.Config.ARGB_8888));
        }
        decor.draw(frame);
    }

    private Screen launch(Intent intent, Screen requester, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            otherIntents.add(intent);
            return null;
        }
        Screen existing = singleTask(cls) ? screenOf(cls) : null;
        if (existing != null && !existing.activity.isFinishing()) { // a single-task screen comes back with the intent; the screens above it close
            List<Screen> above = new ArrayList<>(stack.subList(stack.indexOf(existing) + 1, stack.size()));
            stack.removeAll(above);
            for (Screen a : above) {
                pause(a);
            }
            pause(existing);
            restart(existing);
            existing.controller.newIntent(intent).resume();
            existing.resumed = true;
            for (int i = above.size() - 1; i >= 0; i--) {
                destroy(above.get(i));
            }
            return existing;
        }
        if (!stack.isEmpty()) {
            pause(stack.get(stack.size() - 1));
        }
        Screen s = new Screen();
        s.requester = requester;
        s.requestCode = requestCode;
        stack.add(s);
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        s.controller.setup();
        s.resumed = true;
        for (Screen hidden : stack) { // a shown screen hides the ones under it (every theme of the app is opaque)
            if (hidden != s && !hidden.stopped && !s.activity.isFinishing() && !hidden.activity.isDestroyed()) {
                hidden.controller.stop();
                hidden.stopped = true;
            }
        }
        return s;
    }

    private static void pause(Screen s) {
        if (s.resumed && !s.activity.isDestroyed()) {
            s.controller.pause();
        }
        s.resumed = false;
    }

    /** A stopped screen that comes to the front again starts, as on Android. */
    private static void restart(Screen s) {
        if (s.stopped) {
            s.controller.restart();
            s.stopped = false;
        }
    }

    private boolean singleTask(Class<? extends Activity> cls) {
        try {
            int mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
            return mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The screen of that kind nearest the front, or null. */
    private Screen screenOf(Class<? extends Activity> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (cls.isInstance(stack.get(i).activity)) {
                return stack.get(i);
            }
        }
        return null;
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app names a missing class: " + intent, e);
        }
    }

    /**
     * Takes a screen off the stack. One the app finished hands its result back and, if it was in front,
     * the screen under it comes to the front before the finished one stops, as on Android.
     */
    private void close(Screen s, boolean finished) {
        boolean wasFront = stack.indexOf(s) == stack.size() - 1;
        stack.remove(s);
        pause(s);
        Screen next = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean bringUp = finished && wasFront && next != null && !next.activity.isFinishing();
        if (bringUp) {
            restart(next);
        }
        if (finished && s.requester != null && s.requestCode >= 0 && stack.contains(s.requester)) {
            shadowOf(s.requester.activity).callOnActivityResult(s.requestCode,
                    shadowOf(s.activity).getResultCode(), shadowOf(s.activity).getResultIntent());
        }
        if (bringUp) {
            next.controller.resume();
            next.resumed = true;
        }
        destroy(s);
    }

    private static void destroy(Screen s) {
        if (!s.activity.isDestroyed()) {
            if (!s.stopped) {
                s.controller.stop();
            }
            s.controller.destroy();
        }
    }

    /** Clicks a view the user can see and pumps. */
    public void click(View view) {
        waitForShown(view);
        view.performClick();
        pump();
    }

    /** Clicks an item of a list or grid the user can see and pumps. */
    public void clickItem(AdapterView<?> list, int position) {
        waitForShown(list);
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null, "row " + position + " of " + list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        pump();
    }

    /** Presses Back: on the dialog showing (as a key, which the dialog may keep), else on the screen in front. */
    public void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
        pump();
    }

    /** The first view of a type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into a field (replacing its text) and pumps. */
    public void type(View field, String text) {
        waitForShown(field);
        field.requestFocus();
        ((EditText) field).setText("");
        ((EditText) field).append(text);
        pump();
    }

    /**
     * Texts of the shown TextViews (and hints of empty fields) under a view, in layout order; for a view in
     * a window only those inside the window (not the pages of a pager beside the one shown).
     */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, root.isAttachedToWindow());
        return out;
    }

    public static List<String> visibleTexts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out, boolean onScreen) {
        if (v == null || v.getVisibility() != View.VISIBLE || (onScreen && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((TextView) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, onScreen);
            }
        }
    }

    /** Texts of the latest toast (the app's toasts carry a custom view), or an empty list. */
    public static List<String> toastTexts() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return new ArrayList<>();
        }
        if (t.getView() != null) {
            return visibleTexts(t.getView());
        }
        List<String> out = new ArrayList<>();
        out.add(ShadowToast.getTextOfLatestToast());
        return out;
    }

    /** Waits for a popup window (e.g. a bottom menu) and returns the content of the one shown last. */
    public View popup() {
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing(), "a popup");
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The dialog showing now (the latest shown), or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d;
    }

    /**
     * The app as it is after a login on a new device: the stored login ({@link #loggedIn}), the
     * launcher, the first-sync screen the app shows then (its "Sync" pressed, after which the app
     * reloads the friend and group lists), MainActivity in front and its socket logged in (so the
     * WebSocket requests of later screens go out).
     */
    public Activity startLoggedIn(Store.User user) {
        loggedIn(user);
        UserPrefs.getInstance().setSyncMessageSuccess(false);
        start();
        Activity sync = waitForScreen(screenClass("module.main.sync.SyncMessageActivity"));
        click(sync.findViewById(R.id.asm_bt_sync));
        Activity main = waitForScreen(screenClass("module.main.MainActivity"));
        waitFor(() -> !server.sockets(user.uid).isEmpty(), "the socket login of " + user.nickname);
        return main;
    }

    /**
     * The shown TextView under root whose (trimmed) text is exactly text, or null. Views laid out
     * off the screen (the other pages of a ViewPager) are not shown.
     */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText() != null
                && text.equals(((TextView) root).getText().toString().trim())
                && (root.getWidth() == 0 || root.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the shown text under root as a finger would: the nearest view holding it that takes
     * clicks (a button, a list row), or the row of an AdapterView through its item click.
     */
    public void clickText(View root, String text) {
        View v = waitForText(root, text);
        while (v != null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                click(v);
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                pump();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing takes a click on \"" + text + "\"");
    }

    /** Long-presses the nearest view holding the shown text that takes long clicks. */
    public void longClickText(View root, String text) {
        View v = waitForText(root, text);
        while (v != null && !v.isLongClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing takes a long click on \"" + text + "\"");
        }
        v.performLongClick();
        pump();
    }

    /** Waits until the view is on screen. */
    public void waitForShown(View view) {
        if (view == null) {
            throw new AssertionError("no such view");
        }
        waitFor(view::isShown, "on screen: " + view);
    }

    /** Waits until the shown text is under root and returns its view. */
    public TextView waitForText(View root, String text) {
        waitFor(() -> findText(root, text) != null, "the text \"" + text + "\" under " + root
                + (root == null ? "" : ": " + visibleTexts(root)));
        return findText(root, text);
    }

    /** Waits until a showing dialog (the latest first) has the text, and returns that dialog's views. */
    public View waitForDialog(String text) {
        waitFor(() -> dialogWith(text, 0) != null, "a dialog with \"" + text + "\" (showing: " + dialogTexts() + ")");
        return dialogWith(text, 0);
    }

    /** Waits until a showing dialog has the view with that id on screen, and returns the view. */
    public <T extends View> T waitForDialog(int id) {
        waitFor(() -> dialogWith(null, id) != null, "a dialog with view " + id + " (showing: " + dialogTexts() + ")");
        return dialogWith(null, id).findViewById(id);
    }

    /** Clicks the text in the showing dialog that has it, once there is one. */
    public void clickDialogText(String text) {
        clickText(waitForDialog(text), text);
    }

    /** Clicks the view with that id in the showing dialog that has it, once there is one. */
    public void clickDialog(int id) {
        click(waitForDialog(id));
    }

    private static View dialogWith(String text, int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View decor = d.isShowing() ? d.getWindow().getDecorView() : null;
            if (decor != null && (text != null ? findText(decor, text) != null
                    : decor.findViewById(id) != null && decor.findViewById(id).isShown())) {
                return decor;
            }
        }
        return null;
    }

    /** Waits until the latest toast reads the text. */
    public void waitForToast(String text) {
        waitFor(() -> toastTexts().contains(text), "a toast \"" + text + "\" (latest: " + toastTexts() + ")");
    }

    /** The dialog showing now (its window's views), or null. */
    public static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** Texts of the dialog showing now, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = dialog();
        return d == null ? new ArrayList<String>() : visibleTexts(d.getWindow().getDecorView());
    }
}
