package tr.com.rallenix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.media.MediaMetadataRetriever;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import com.android.vending.billing.InAppBillingService;
import com.coremedia.iso.IsoFile;

import tr.com.rallenix.app.widget.MyWidgetProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric as a phone would. Launches the manifest's launcher
 * activity in a fresh app, follows each activity that the app starts, takes the steps given on
 * the command line (or the property {@code steps}, separated by ';') and after each step prints the screen and writes a PNG of it under
 * target/screens. Steps: {@code tap:<id name or text>}, {@code type:<id name>=<text>}, {@code swipe:<id name>}, {@code ime:<id name>},
 * {@code pull:<id name>}, {@code back}, {@code wait[:ms]}, {@code idle:<ms>}, {@code launch} (the launcher icon again).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final long SETTLE_LIMIT_MS = 20000;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int screen;
    private Bitmap frame;
    private boolean servicesServed;
    private final Map<Class<?>, Service> services = new HashMap<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** The paired watch's screen, once the watch step has opened it. */
    private ActivityController<RallenixWearActivity> watch;
    /** The app's widget on the home screen, once the user has put it there. */
    private int widgetId;
    /** What the app last handed to the phone's share sheet. */
    public Intent shared;
    /** The step counter's total since the phone started. */
    private int walked;
    /** The download manager's requests done so far, and when the last ended. */
    private final Set<Long> downloaded = new HashSet<>();
    private long lastDownload;
    /** The lengths of the app's media files, as the media framework reads them, by path and size. */
    private final Map<String, Long> lengths = new HashMap<>();
    /** What each video view plays, and when its position was last moved on. */
    private final Map<VideoView, Clip> clips = new WeakHashMap<>();
    /** The page each web view has loaded. */
    private final Map<WebView, String> pages = new WeakHashMap<>();

    private static final class Clip {
        final String uri;
        long at;
        boolean ended;

        Clip(String uri, long at) {
            this.uri = uri;
            this.at = at;
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("apphost.steps", String.join("\n", args.length > 0 ? args
                : System.getProperty("steps", "").trim().split(" *; *")));
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("apphost.steps", "");
        launch();
        for (String step : steps.split("\n")) {
            if (!step.isEmpty() && (!stack.isEmpty() || step.equals("launch") || step.startsWith("link:"))) {
                step(step);
            }
        }
    }

    /** Starts the launcher activity and shows the first screen. */
    public void launch() {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the activity that the intent resolves to, as a tap on the launcher or a link does. */
    public void open(Intent main) {
        Application app = RuntimeEnvironment.getApplication();
        serveBoundServices(app);
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) length(source.toString()), 0));
        main.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main);
        shadowOf(Looper.getMainLooper()).idle();
        print("launch");
        Activity first = current();
        settle();
        if (current() != first) {
            print("started");
        }
    }

    /** Takes the steps one after another. */
    public void steps(String... steps) throws Exception {
        for (String step : steps) {
            step(step);
        }
    }

    public void step(String step) throws Exception {
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap":
                View view = find(arg);
                if (view == null) {
                    throw new IllegalStateException("no view to tap: " + arg);
                }
                tap(view);
                break;
            case "type":
                String[] field = arg.split("=", 2);
                View input = find(field[0]);
                Spinner list = first(input, Spinner.class, false);
                if (input instanceof NumberPicker) {
                    // A number wheel turned to that value.
                    ((NumberPicker) input).setValue(Integer.parseInt(field[1]));
                } else if (list != null) {
                    // A drop-down list turned to the item showing that text.
                    for (int i = 0; i < list.getCount(); i++) {
                        ArrayList<View> shown = new ArrayList<>();
                        list.getAdapter().getView(i, null, list).findViewsWithText(shown, field[1], View.FIND_VIEWS_WITH_TEXT);
                        if (!shown.isEmpty()) {
                            list.setSelection(i);
                        }
                    }
                } else {
                    ((EditText) input).setText(field[1]);
                }
                break;
            case "swipe":
                // A swipe to the next page of a pager, or one screen on along a list.
                View pager = find(arg);
                if (pager instanceof ViewPager) {
                    ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + 1);
                } else if (pager instanceof AbsListView) {
                    ((AbsListView) pager).scrollListBy(pager.getHeight());
                } else if (pager.canScrollVertically(1)) {
                    pager.scrollBy(0, pager.getHeight());
                } else {
                    pager.scrollBy(pager.getWidth(), 0);
                }
                break;
            case "pull":
                // A finger drawn down from the top of that list: the spinner shows and, once in
                // place, the list's refresh listener is told (SwipeRefreshLayout keeps it private).
                SwipeRefreshLayout pulled = (SwipeRefreshLayout) find(arg);
                pulled.setRefreshing(true);
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(pulled)).onRefresh();
                break;
            case "web":
                // A link with that address tapped in the page that the shown web view holds: the
                // app's client sees it first, and the web view follows a web address (a new entry
                // in its history) unless the client took it.
                WebView web = null;
                for (View root : roots()) {
                    web = web != null ? web : first(root, WebView.class, true);
                }
                ShadowWebView page = Shadow.extract(web);
                String link = URI.create(page.getLastLoadedUrl()).resolve(arg).toString();
                if ((page.getWebViewClient() == null || !page.getWebViewClient().shouldOverrideUrlLoading(web, link))
                        && link.startsWith("http")) {
                    web.loadUrl(link);
                    page.pushEntryToHistory(link);
                }
                break;
            case "ime":
                // The keyboard's action key (search, done) in that field.
                ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "pick":
                // The system's picker: answers the app's request with the given file.
                ShadowActivity.IntentForResult request = shadowOf(current()).getNextStartedActivityForResult();
                shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(arg))));
                break;
            case "allow":
                // The system's permission dialog, answered with "allow".
                ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                // The answer reaches the activity that asked: each permission granted (0).
                current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                break;
            case "link":
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE));
                return;
            case "launch":
                launch();
                return;
            case "home":
                // The home key: the app's screen goes to the background.
                stack.peek().pause().stop();
                stopped.add(stack.peek());
                break;
            case "push":
                // A push message from the back end's sender, with its data (key=value&...), as the
                // phone's push service hands it to the app's receiver.
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(current().getPackageName());
                for (String pair : arg.split("&")) {
                    String[] kv = pair.split("=", 2);
                    push.putExtra(kv[0], Uri.decode(kv[1]));
                }
                current().sendBroadcast(push);
                break;
            case "notification":
                // Taps the shown notification's action with that title, or the notification with
                // that text.
                for (StatusBarNotification shown : current().getSystemService(NotificationManager.class).getActiveNotifications()) {
                    Notification n = shown.getNotification();
                    for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                        if (arg.contentEquals(action.title)) {
                            action.actionIntent.send();
                        }
                    }
                    if (arg.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                        n.contentIntent.send();
                        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                            current().getSystemService(NotificationManager.class).cancel(shown.getTag(), shown.getId());
                        }
                    }
                }
                break;
            case "watch":
                if (arg.isEmpty()) {
                    // A watch is paired with the phone (its Wear OS app is there) and opens the
                    // app's watch screen, which stays in front on the watch.
                    PackageInfo wearOs = new PackageInfo();
                    wearOs.packageName = "com.google.android.wearable.app";
                    shadowOf(current().getPackageManager()).installPackage(wearOs);
                    watch = Robolectric.buildActivity(RallenixWearActivity.class).setup();
                } else if (arg.equals("swipe")) {
                    // A swipe to the right: the page before the shown one.
                    GridViewPager pages = watch.get().findViewById(R.id.pager);
                    for (int i = 1; i < pages.getChildCount(); i++) {
                        if (pages.getChildAt(i).isShown()) {
                            pages.setCurrentItem(0, i - 1, true);
                            break;
                        }
                    }
                } else {
                    View onWatch = findText(watch.get().getWindow().getDecorView(), arg);
                    if (onWatch == null) {
                        throw new IllegalStateException("no view to tap on the watch: " + arg);
                    }
                    tap(onWatch);
                }
                break;
            case "wear":
                // The paired watch sends that message: Play services hand it to the app's listener
                // service.
                startResolvedService(new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://watch" + arg)));
                break;
            case "walk":
                // The user walks that many steps: the step counter reports its new total.
                walked += Integer.parseInt(arg);
                SensorManager sensors = current().getSystemService(SensorManager.class);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[] {walked}).build());
                break;
            case "wake":
                // The user turns the screen on.
                current().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
                break;
            case "boot":
                // The phone has started again: the app's services are gone, the step counter
                // starts from nothing, and the app hears that the phone has booted.
                for (Service service : services.values()) {
                    service.onDestroy();
                }
                services.clear();
                walked = 0;
                current().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(current().getPackageName()));
                break;
            case "widget":
                // The user puts the app's widget on the home screen (the system enables the
                // provider and asks it for its views), or taps one of its views: widget:<id name>.
                Application phone = RuntimeEnvironment.getApplication();
                ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(phone));
                if (arg.isEmpty()) {
                    widgets.setAlwaysRecreateViewsDuringUpdate(true);
                    widgetId = widgets.createWidget(MyWidgetProvider.class, R.layout.activity_widget_water_main);
                } else {
                    // The tap's broadcast names the provider, and a phone hands it to the provider
                    // of the manifest alone, not to providers that registered themselves in code
                    // for other broadcasts (Robolectric would hand it to those too).
                    List<ShadowApplication.Wrapper> inCode = new ArrayList<>();
                    for (ShadowApplication.Wrapper w : shadowOf(phone).getRegisteredReceivers()) {
                        if (w.getBroadcastReceiver() instanceof MyWidgetProvider
                                && !w.getIntentFilter().hasAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                            inCode.add(w);
                        }
                    }
                    inCode.stream().map(ShadowApplication.Wrapper::getBroadcastReceiver).distinct().forEach(phone::unregisterReceiver);
                    widgets.getViewFor(widgetId).findViewById(phone.getResources().getIdentifier(arg, "id", phone.getPackageName()))
                            .performClick();
                    for (ShadowApplication.Wrapper w : inCode) {
                        phone.registerReceiver(w.getBroadcastReceiver(), w.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
                    }
                }
                break;
            case "token":
                // The push service gives the app a new token.
                startResolvedService(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
                break;
            case "back":
                current().onBackPressed();
                break;
            case "idle":
                // The phone lies idle for that time: its clock moves on at once, and the alarms
                // that fall due go off.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            case "wait":
                long ms = arg.isEmpty() ? 1000 : Long.parseLong(arg);
                long end = System.currentTimeMillis() + ms;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                    frame();
                    follow();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
        print(step);
    }

    /** The first view of that class that the view is or holds (a shown one, if asked), or null. */
    private static <T extends View> T first(View view, Class<T> type, boolean shown) {
        if (type.isInstance(view) && (!shown || view.isShown())) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the list's item or the clickable view that holds it. */
    private static void tap(View view) {
        if (!view.isClickable() && view instanceof ViewGroup) {
            // A group that only holds its buttons (a floating menu): the one on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.isShown() && child.isClickable()) {
                    view = child;
                    break;
                }
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            view.performClick();
        }
    }

    /** Whether the paired watch's screen shows that text. */
    public boolean watchShows(String text) {
        return findText(watch.get().getWindow().getDecorView(), text) != null;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The text of the view with that id name (shown or not), or of the view showing that text. */
    public String text(String key) {
        int id = current().getResources().getIdentifier(key, "id", current().getPackageName());
        View view = id != 0 && current().findViewById(id) != null ? current().findViewById(id) : find(key);
        return ((TextView) view).getText().toString();
    }

    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Android closes the open screen of that class and those above it.
            boolean above = false;
            for (Iterator<ActivityController<? extends Activity>> it = stack.descendingIterator(); it.hasNext(); ) {
                Activity open = it.next().get();
                above |= open.getClass() == type;
                if (above) {
                    open.finish();
                }
            }
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        // The screen below a floating or translucent one stays in sight: paused, not stopped.
        TypedArray window = current().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        if (below != null && !window.getBoolean(0, false) && !window.getBoolean(1, false)) {
            below.stop();
            stopped.add(below);
        }
        window.recycle();
    }

    /**
     * Runs the main looper and waits for the app's own threads (network calls, timers) until all
     * is quiet, starting every activity the app asked for on the way.
     */
    public void settle() {
        long end = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            boolean moved = follow();
            quiet = moved || busyThreads() ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Draws the screen with its dialogs once, as the display would: scrolls and slides move on
     * in draw.
     */
    private void frame() {
        if (!stack.isEmpty()) {
            View decor = current().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                    frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(frame);
                decor.draw(canvas);
                for (View root : roots()) {
                    if (root != decor) {
                        // A dialog's window sits in the middle of the screen.
                        canvas.save();
                        canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
                        root.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /** Starts the app's service that the manifest names for that intent, as the system does. */
    private void startResolvedService(Intent intent) {
        intent.setPackage(current().getPackageName());
        ServiceInfo service = current().getPackageManager().resolveService(intent, 0).serviceInfo;
        current().startService(intent.setClassName(service.packageName, service.name));
    }

    /** Starts the activities and services that the app started and closes the activities it finished. */
    private boolean follow() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                // The phone's share sheet, with what the app shares.
                shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("(share sheet: " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")");
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("(not followed: " + next + ")");
                continue;
            }
            if (!next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // Another app takes what the app shares with it.
                shared = next;
                System.out.println("(shared with " + next.getComponent().getPackageName() + ": " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")");
                continue;
            }
            start(next);
            moved = true;
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() == null) {
                // Another app's service that the app binds (the store's billing).
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                service(type, service).onStartCommand(service, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            moved = true;
        }
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            // A stopped service of the app's is destroyed.
            for (Class<?> type : new ArrayList<>(services.keySet())) {
                if (service.getComponent() != null && type.getName().equals(service.getComponent().getClassName())) {
                    services.remove(type).onDestroy();
                }
            }
        }
        download();
        measure(RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        if (!stack.isEmpty()) {
            for (View root : roots()) {
                play(root);
            }
        }
        ArrayList<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                finished.add(c);
            }
        }
        for (ActivityController<? extends Activity> c : finished) {
            boolean top = c == stack.peek();
            stack.remove(c);
            ShadowActivity shadow = shadowOf(c.get());
            // What the app had posted runs first, and again after its pause, as the queue would
            // run it on a phone before the system's next lifecycle message; the web service calls
            // under way answer first too, as they would during the closing screen's animation.
            long end = System.currentTimeMillis() + 2000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
            } while (busyThreads() && System.currentTimeMillis() < end && pause(20));
            c.pause();
            shadowOf(Looper.getMainLooper()).idle();
            c.stop().destroy();
            if (top && !stack.isEmpty()) {
                Activity below = stack.peek().get();
                ShadowActivity.IntentForResult request = shadowOf(below).getNextStartedActivityForResult();
                if (request != null) {
                    shadowOf(below).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (stopped.remove(stack.peek())) {
                    stack.peek().restart();
                }
                stack.peek().resume();
            }
            moved = true;
        }
        return moved;
    }

    private static boolean pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** The app's service of that class: one, created when it is first started or bound. */
    private Service service(Class<? extends Service> type, Intent intent) {
        return services.computeIfAbsent(type, t -> Robolectric.buildService(type, intent).create().get());
    }

    /**
     * Android's part in binding a service: the manifest's service is created with its first
     * client and hands it its binder.
     */
    private void serveBoundServices(Application app) {
        if (servicesServed) {
            return;
        }
        servicesServed = true;
        // The phone's own download manager is there.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // So is the store app, with its billing service: the tests' store, which answers as its
        // stand-in (stubs/java), unpaid, until a test pays.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(store.packageName),
                new ComponentName(store.packageName, InAppBillingService.class.getName()), new PaidStore());
        // And a Twitter app that takes what is shared with it.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter shares = new IntentFilter(Intent.ACTION_SEND);
        shares.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shares.addDataType("*/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, shares);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // It counts steps.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Its line is on a Turkish mobile network (operator 28601).
        ShadowTelephonyManager line = Shadow.extract(app.getSystemService(TelephonyManager.class));
        line.setNetworkOperator("28601");
        line.setNetworkCountryIso("tr");
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
                Intent intent = new Intent(app, type);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder() {
                    private IBinder binder;

                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        if (binder == null) {
                            binder = service(type, intent).onBind(intent);
                        }
                        return binder == null ? null : binder.queryLocalInterface(descriptor);
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android's download manager: fetches the next file that the app asked for, a quarter of a
     * second after the last one, and says that it is complete. Files are fetched through the back
     * end (the app's end point) as the phone's proxy, so the addresses that the app names lead to
     * this machine.
     */
    private void download() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = Shadow.extract(app.getSystemService(DownloadManager.class));
        DownloadManager.Request request = null;
        long id = -1;
        while (request == null && ++id <= manager.getRequestCount()) {
            request = downloaded.contains(id) ? null : manager.getRequest(id);
        }
        if (request == null || System.currentTimeMillis() - lastDownload < 250) {
            return;
        }
        downloaded.add(id);
        lastDownload = System.currentTimeMillis();
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        URL endPoint;
        try {
            endPoint = new URL(app.getString(R.string.web_service_end_point));
            File destination = new File(shadow.getDestination().getPath());
            destination.getParentFile().mkdirs();
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(endPoint.getHost(), endPoint.getPort()));
            try (InputStream in = new URL(shadow.getUri().toString()).openConnection(proxy).getInputStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            System.out.println("(download failed: " + shadow.getUri() + ": " + e + ")");
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /**
     * Android's media framework: the length of a media file is read from the file (a second
     * where it can't be read), and a video that a video view plays moves on with the clock and
     * ends when its clip does.
     */
    private long length(String path) {
        File file = new File(path);
        // A file that is still being written is read again once it has grown.
        String key = path + ":" + file.length();
        return lengths.computeIfAbsent(key, k -> {
            try {
                if (path.endsWith(".mp4")) {
                    try (IsoFile iso = new IsoFile(path)) {
                        return iso.getMovieBox().getMovieHeaderBox().getDuration() * 1000
                                / iso.getMovieBox().getMovieHeaderBox().getTimescale();
                    }
                }
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                return (long) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate());
            } catch (Exception e) {
                return 1000L;
            }
        });
    }

    private void measure(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                measure(file);
            } else if (!lengths.containsKey(file.getPath() + ":" + file.length())) {
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length(file.getPath())));
            }
        }
    }

    private void play(View view) {
        if (view instanceof VideoView) {
            VideoView player = (VideoView) view;
            ShadowVideoView video = Shadow.extract(view);
            String uri = video.getVideoURIString() != null ? video.getVideoURIString() : video.getVideoPath();
            // Played in real time, as the app's own timers run.
            long now = Instant.now().toEpochMilli();
            Clip clip = clips.get(view);
            if (uri != null && (clip == null || !Objects.equals(clip.uri, uri))) {
                clip = new Clip(uri, now);
                clips.put(player, clip);
                video.setDuration((int) length(uri));
            }
            if (clip != null && video.getCurrentVideoState() == ShadowVideoView.START) {
                if (clip.ended) {
                    // Started again after it ended: from the beginning.
                    clip.ended = false;
                    player.seekTo(0);
                }
                int position = (int) Math.min(player.getDuration(), player.getCurrentPosition() + now - clip.at);
                player.seekTo(position);
                if (position >= player.getDuration() && video.getOnCompletionListener() != null) {
                    clip.ended = true;
                    player.pause();
                    video.getOnCompletionListener().onCompletion(null);
                }
            }
            if (clip != null) {
                clip.at = now;
            }
        } else if (view instanceof WebView) {
            // A page the web view was given has loaded, the first one starting its history (the
            // page itself is not drawn here); a web page from elsewhere than the back end can't
            // be reached from here, and fails as on a phone without that host.
            ShadowWebView web = Shadow.extract(view);
            String url = web.getLastLoadedUrl();
            String before = pages.put((WebView) view, url);
            if (url != null && !url.equals(before)) {
                if (before == null) {
                    web.pushEntryToHistory(url);
                }
                if (web.getWebViewClient() != null && url.startsWith("http") && !url.startsWith(view.getContext().getString(R.string.web_service_end_point))) {
                    web.getWebViewClient().onReceivedError((WebView) view, WebViewClient.ERROR_HOST_LOOKUP,
                            "net::ERR_NAME_NOT_RESOLVED", url);
                } else if (web.getWebViewClient() != null) {
                    web.getWebViewClient().onPageFinished((WebView) view, url);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                play(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A video view as Android's: a clip that is set starts from its beginning (robolectric.properties
     * names this shadow).
     */
    @Implements(VideoView.class)
    public static class PlayingVideoView extends ShadowVideoView {
        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            seekTo(0);
        }
    }

    /**
     * The storage of a phone with an SD card: the shared storage and a removable card, mounted,
     * each with the app's own directories (robolectric.properties names this shadow).
     */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * The home screen shows the views that a provider gives all its widgets at once
         * (robolectric.properties names this shadow).
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /** Views for no widget (an id of 0) go nowhere. */
        @Implementation
        @Override
        protected void updateAppWidget(int widget, RemoteViews views) {
            if (widget != AppWidgetManager.INVALID_APPWIDGET_ID) {
                super.updateAppWidget(widget, views);
            }
        }
    }

    @Implements(className = "android.app.ContextImpl")
    public static class PhoneWithSdCard extends ShadowContextImpl {
        private static File card;
        @RealObject
        private Context context;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            return new File[] {getExternalFilesDir(type), onCard(type == null ? "files" : "files/" + type)};
        }

        @Implementation
        protected File[] getExternalCacheDirs() {
            File cache = new File(getExternalFilesDir(null).getParentFile(), "cache");
            cache.mkdirs();
            ShadowEnvironment.setExternalStorageState(cache, Environment.MEDIA_MOUNTED);
            return new File[] {cache, onCard("cache")};
        }

        private File onCard(String dir) {
            if (card == null) {
                card = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
            }
            File appDir = new File(card, "Android/data/" + context.getPackageName() + "/" + dir);
            appDir.mkdirs();
            ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
            return appDir;
        }
    }

    /** Whether a thread other than main runs the app's code or its calls to the web service. */
    private static boolean busyThreads() {
        // A task handed to AsyncTask's pool counts from then on, before its thread has taken it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || !t.isAlive()) {
                continue;
            }
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("tr.com.rallenix.app") && !e.getClassName().equals(AppHost.class.getName())
                        || e.getClassName().startsWith("retrofit.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The top window's views first: a shown dialog or popup menu covers the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        ShadowWindowManagerImpl windows = Shadow.extract(current().getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window.getClass().getName().endsWith("PopupDecorView") && window.isShown()) {
                roots.add(0, window);
            }
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    public View find(String key) {
        if (key.contains("/")) {
            // The view showing that text inside the view with that id name.
            String[] parts = key.split("/", 2);
            View inside = find(parts[0]);
            return inside == null ? null : findText(inside, parts[1]);
        }
        int id = current().getResources().getIdentifier(key, "id", current().getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null || !v.isShown()) {
                v = findText(root, key);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && inScreenColumn(v) && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void print(String step) {
        if (System.getProperty("apphost.steps") == null) {
            return;
        }
        if (stack.isEmpty()) {
            System.out.println("=== [" + screen++ + "] " + step + " -> the app is closed");
            return;
        }
        Activity a = current();
        System.out.println("=== [" + screen + "] " + step + " -> " + a.getClass().getName());
        if (a instanceof FragmentActivity) {
            printFragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), "  ");
        }
        for (View root : roots()) {
            printTexts(root);
        }
        if (watch != null) {
            System.out.println("  watch:");
            printTexts(watch.get().getWindow().getDecorView());
        }
        for (StatusBarNotification shown : a.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = shown.getNotification();
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.sound != null ? " (sound " + n.sound + ")" : ""));
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                System.out.println("    action: " + action.title);
            }
        }
        if (widgetId != 0) {
            System.out.println("  widget:" + widgetTexts(shadowOf(AppWidgetManager.getInstance(a)).getViewFor(widgetId)));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        writePng(step);
        screen++;
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment f : fragments) {
            if (f != null && (f.isVisible() || f instanceof DialogFragment && f.isAdded())) {
                System.out.println(indent + "fragment: " + f.getClass().getName());
                printFragments(f.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    /** The app's widget on the home screen. */
    public View widget() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
    }

    /** The texts that the home screen's widget shows, with the marks (images) shown beside them. */
    private static String widgetTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        String texts = v instanceof TextView ? " " + ((TextView) v).getText() : "";
        if (v instanceof ImageView && v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).endsWith("_plus")) {
            texts = " (+)";
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts += widgetTexts(((ViewGroup) v).getChildAt(i));
        }
        return texts;
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && onScreen(v)) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && t.getHint() != null) {
                text = "(hint) " + t.getHint();
            }
            if (!text.isEmpty()) {
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
                System.out.println("  " + (name.isEmpty() ? "" : "#" + name + " ") + text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Whether any of the view lies on the screen (pages of a pager beside it don't). */
    /** Within the screen's width, so on the pager's current page; scrolling brings it up. */
    private static boolean inScreenColumn(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0] + v.getWidth() > 0 && at[0] < v.getRootView().getWidth();
    }

    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        View root = v.getRootView();
        return Rect.intersects(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()),
                new Rect(0, 0, root.getWidth(), root.getHeight()));
    }

    private void writePng(String step) {
        frame();
        if (frame == null) {
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", screen, step.replaceAll("[^A-Za-z0-9]+", "_"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }
}
