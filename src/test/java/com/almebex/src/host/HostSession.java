package com.almebex.src.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almebex.src.AppTestBase;
import com.almebex.src.PhoneContacts;
import com.almebex.src.PhoneMicrophone;
import com.almebex.src.PhoneMediaStore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.framework.SmartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ChatTasks;
import stubserver.StubServer;
import stubserver.VoiceTasks;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire skips the name): the phone that runs the app for the run command. It starts
 * the stub server, points the app's server setting at it (or at -Dhost.serverUrl), launches the
 * manifest's launcher activity inside Robolectric and follows every activity the app starts, as a
 * phone would. Commands (system property host.commands, ';'-separated; stdin when empty):
 * dump | click <id> [n] | press <id> [n] | item <list id> <position> | type <id> <text> | drag <id> <from %> <to %>
 * | wait <ms> | back | relaunch | shot <file.png> | clipboard | quit, and the phone's own events: share <mime type>
 * <file> (another app shares a file), alarm (the clock reaches the next scheduled alarm), install <package> (an app
 * is installed on the phone), location <latitude> <longitude> (a location fix), allow (the user allows the
 * permissions asked for), notifications / notification <n> (the posted notifications, a tap on one); and around
 * the phone: message <from> <to> <kind> <text> (another member's phone sends a chat message), firebase <path>
 * [json|null] (another phone reads or writes the Firebase tree), call <from> <to> (a member's phone calls another),
 * network off|on (the app's server cannot / can be reached), live <member> <1|0> (a member's phone goes live,
 * available or not), speak <words> (the words are said into the phone's microphone), db <section> (the stub
 * server's state). The phone holds a few contacts (PhoneContacts), plays any media it is given (a clip of 3 s, the
 * length its media framework also gives the voice clip that a conversation converts), records a second of sound from
 * its microphone (PhoneMicrophone), runs the services the app starts and the speech service that the call screen
 * binds; toasts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** A screen started for a result: its caller and the request code. */
    private final Map<ActivityController<? extends Activity>, Object[]> callers = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int toasts;
    private StubServer server;
    private String serverUrl;

    @Test
    public void run() throws Exception {
        server = StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            System.out.println("media player plays " + played(source));
            return new ShadowMediaPlayer.MediaInfo(3000, 100);
        });
        // its media framework gives the length of the voice clip that a conversation converts (3 s, as the stub server's)
        ShadowMediaMetadataRetriever.addMetadata(Environment.getExternalStorageDirectory() + "/record1.flac",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        String url = System.getProperty("host.serverUrl", "");
        serverUrl = url.isEmpty() ? server.url() : url;
        ((SmartApplication) RuntimeEnvironment.getApplication()).writeSharedPreferences("server_url", serverUrl);
        // each command ends with the answers of the web calls it made shown
        AppTestBase.queueWebCalls();
        PhoneContacts.install();
        AppTestBase.runsBoundService(com.almebex.src.SpeechService.class);
        PhoneMicrophone.hears(new byte[0]);
        launch();
        String script = System.getProperty("host.commands", "").replace(';', '\n');
        BufferedReader in = new BufferedReader(script.trim().isEmpty()
                ? new InputStreamReader(System.in) : new StringReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            String[] words = line.split(" ", words(line));
            switch (words[0]) {
                case "dump": dump(); break;
                case "click": click(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0); break;
                case "press": press(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0); break;
                case "clipboard": clipboard(); break;
                case "message": System.out.println("sent message " + ChatTasks.send(server, words[1], words[2], words[3], words[4])); break;
                case "item": item(words[1], Integer.parseInt(words[2])); break;
                case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                case "wait": waitFor(Long.parseLong(words[1])); break;
                case "back": if (top() != null) back(); break;
                case "relaunch": closeAll(); launch(); break;
                case "shot": shot(words[1]); break;
                case "share": share(words[1], words[2]); break;
                case "alarm": alarm(); break;
                case "install": install(words[1]); break;
                case "drag": drag(words[1], words[2]); break;
                case "location": location(words[1], words[2]); break;
                case "allow": allow(); break;
                case "notifications": notifications(-1); break;
                case "notification": notifications(Integer.parseInt(words[1])); break;
                case "firebase": firebase(words[1], words.length > 2 ? words[2] : null); break;
                case "call": call(words[1], words[2]); break;
                case "network": ((SmartApplication) RuntimeEnvironment.getApplication()).writeSharedPreferences("server_url",
                        words[1].equals("off") ? "http://localhost:1/api" : serverUrl); System.out.println("network " + words[1]); break;
                case "live": live(words[1], words[2]); break;
                case "speak": PhoneMicrophone.hears(VoiceTasks.said(line.substring(6))); System.out.println("the microphone hears: " + line.substring(6)); break;
                case "db": System.out.println(new GsonBuilder().setPrettyPrinting().create().toJson(server.db().get(words[1]))); break;
                default: System.out.println("commands: dump | click <id> [n] | press <id> [n] | item <list id> <position>"
                        + " | type <id> <text> | drag <id> <from %> <to %> | wait <ms> | back | relaunch | shot <file.png>"
                        + " | clipboard | share <mime type> <file> | alarm | install <package> | location <latitude> <longitude>"
                        + " | allow | notifications | notification <n> | message <from> <to> <kind> <text>"
                        + " | firebase <path> [json|null] | call <from> <to> | network off|on | live <member> <1|0> | speak <words>"
                        + " | db <section> | quit");
            }
            follow();
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        closeAll();
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in manifest");
        open(main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
        follow();
    }

    /** Time passes: the clock moves on, and background work (picture loaders) gets up to 1 s of real time. */
    private static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(Math.min(millis, 1000));
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts the activity an intent names, as the phone would. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("screen: " + cls.getSimpleName());
        if (top() != null) top().pause().stop();
        screens.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    private void follow() throws Exception {
        for (boolean changed = true; changed; ) {
            AppTestBase.settle();
            changed = false;
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                run(service);
                changed = true;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                changed = true;
                ActivityController<? extends Activity> caller = top();
                ShadowActivity.IntentForResult forResult = caller == null ? null
                        : shadowOf(caller.get()).getNextStartedActivityForResult();
                if (next.getComponent() == null) next = resolve(next);
                if (next != null) open(next);
                if (next != null && forResult != null && forResult.requestCode >= 0) {
                    callers.put(top(), new Object[]{caller, forResult.requestCode});
                }
            }
            ActivityController<? extends Activity> shown = top();
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    changed = true;
                    ActivityController<? extends Activity> gone = screens.remove(i);
                    if (gone == shown) gone.pause().stop();
                    Object[] caller = callers.remove(gone);
                    if (caller != null && screens.contains(caller[0])) {
                        shadowOf(((ActivityController<?>) caller[0]).get()).callOnActivityResult((Integer) caller[1],
                                shadowOf(gone.get()).getResultCode(), shadowOf(gone.get()).getResultIntent());
                    }
                    gone.destroy();
                }
            }
            if (top() != null && top() != shown && next == null) {
                System.out.println("screen: " + top().get().getClass().getSimpleName());
                top().restart().resume();
            }
        }
    }

    /** Runs a service that the app started (created the first time), as the phone would. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            System.out.println("service: " + intent.getComponent().getShortClassName());
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        services.get(name).startCommand(0, 0);
    }

    /** An implicit intent: opened when an activity of the app takes it, else shown as leaving the app. */
    private Intent resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("intent leaves the app: " + describe(intent));
        return null;
    }

    /** Action, data, type, package and extras, with a chooser's own intent in full. */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " data=" + intent.getDataString() + " type=" + intent.getType()
                + " package=" + intent.getPackage() + " extras=" + intent.getExtras()
                + (inner == null ? "" : " with intent: " + describe(inner));
    }

    /** An app is installed on the phone. */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        System.out.println("installed: " + packageName);
    }

    /** Another app shares a file from the phone's media store. */
    private void share(String mimeType, String file) throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, PhoneMediaStore.add(file));
        Intent target = resolve(send);
        if (target != null) open(target);
    }

    /** A finger goes across the view at mid-height, from and to a share (%) of its width. */
    private void drag(String idName, String fromAndTo) {
        View view = find(idName);
        if (view == null) {
            System.out.println("no such view");
            return;
        }
        String[] ends = fromAndTo.split(" ");
        float from = view.getWidth() * Float.parseFloat(ends[0]) / 100;
        float to = view.getWidth() * Float.parseFloat(ends[1]) / 100;
        float y = view.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 20 * step, action, from + (to - from) * step / 10, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        System.out.println("dragged");
    }

    /** The phone has a location fix there: location on, the app allowed to read it. */
    private void location(String latitude, String longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(Double.parseDouble(latitude));
            fix.setLongitude(Double.parseDouble(longitude));
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, fix);
        }
        System.out.println("location " + latitude + ", " + longitude);
    }

    /** The user allows the permissions that the screen asked for. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top().get()).getLastRequestedPermission();
        if (request == null) {
            System.out.println("no permission asked for");
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        top().get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        System.out.println("allowed " + String.join(", ", request.requestedPermissions));
    }

    /** Lists the posted notifications; with n >= 0 the user taps that one. */
    private void notifications(int n) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] posted = manager.getActiveNotifications();
        for (int i = 0; i < posted.length && n < 0; i++) {
            Notification shown = posted[i].getNotification();
            System.out.println(i + ": " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (n < 0) {
            System.out.println(posted.length + " notification(s)");
        } else if (n >= posted.length) {
            System.out.println("no such notification");
        } else {
            if ((posted[n].getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(posted[n].getTag(), posted[n].getId());
            }
            posted[n].getNotification().contentIntent.send();
            System.out.println("tapped notification " + n);
        }
    }

    /** Another phone reads (no value) or writes (JSON, or null to remove) the Firebase tree at path. */
    private void firebase(String path, String json) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        if (json != null) {
            reference.setValue(new Gson().fromJson(json, Object.class));
            System.out.println("written " + path);
            return;
        }
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                reference.removeEventListener(this);
                System.out.println(path + " = " + new GsonBuilder().setPrettyPrinting().create().toJson(snapshot.getValue(Object.class)));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** The member from's phone calls to: the call's records under my-posts, as the app's call writes them. */
    private void call(String from, String to) {
        com.google.gson.JsonObject caller = server.user(from), callee = server.user(to);
        String room = caller.get("id").getAsString() + "tes" + (System.currentTimeMillis() % 1000);
        DatabaseReference posts = FirebaseDatabase.getInstance().getReference("my-posts");
        posts.child(callee.get("id").getAsString()).setValue(callRecord(room, caller, callee));
        posts.child(caller.get("id").getAsString()).setValue(callRecord("", callee, caller));
        System.out.println(from + " calls " + to + " in room " + room);
    }

    /** The member's phone goes live: its node under live-users-android, available (1) or not (0), with a room. */
    private void live(String member, String status) {
        com.google.gson.JsonObject user = server.user(member);
        Map<String, String> node = new HashMap<>();
        node.put("uid", user.get("id").getAsString());
        node.put("cometChatId", user.get("id").getAsString());
        node.put("username", user.get("name").getAsString());
        node.put("usercity", user.get("city").getAsString());
        node.put("userLanguage", user.get("language").getAsString());
        node.put("userStatus", status);
        node.put("roomname", String.valueOf(System.nanoTime() % 2000000));
        FirebaseDatabase.getInstance().getReference("live-users-android").child(node.get("uid")).setValue(node);
        System.out.println(member + " is live in room " + node.get("roomname") + (status.equals("1") ? ", available" : ", not available"));
    }

    /** A call record of self's node: the room and the other side (buddy). */
    private Map<String, String> callRecord(String room, com.google.gson.JsonObject buddy, com.google.gson.JsonObject self) {
        Map<String, String> record = new HashMap<>();
        record.put("roomname", room);
        record.put("buddyName", buddy.get("name").getAsString());
        record.put("buddyImage", server.fileUrl(buddy.get("username").getAsString() + ".png"));
        record.put("buddyCity", buddy.get("city").getAsString());
        record.put("buddyID", buddy.get("id").getAsString());
        record.put("UID", self.get("id").getAsString());
        record.put("usercity", self.get("city").getAsString());
        record.put("username", self.get("name").getAsString());
        record.put("message", "");
        return record;
    }

    /** The clock reaches the next scheduled alarm, which fires. */
    private void alarm() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        if (next == null) {
            System.out.println("no alarm scheduled");
            return;
        }
        System.out.println("alarm at " + new java.util.Date(next.getTriggerAtMs()));
        shadowOf(alarms).fireAlarm(next);
    }

    private ActivityController<? extends Activity> top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    private void closeAll() {
        if (top() != null) top().pause().stop();
        while (!screens.isEmpty()) {
            screens.remove(screens.size() - 1).destroy();
        }
    }

    /** The windows over the current screen (dialogs, popups), topmost last. */
    private List<View> windowsOnTop() {
        List<View> above = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            View screen = top().get().getWindow().getDecorView();
            for (Object view : new ArrayList<>((List<?>) views.get(instance))) {
                if (view != screen && ((View) view).isShown() && owner((View) view) == top().get()) above.add((View) view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return above;
    }

    private static Activity owner(View window) {
        android.content.Context context = window.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Back closes the topmost dialog or popup, else goes back from the screen. */
    private void back() {
        List<View> windows = windowsOnTop();
        if (windows.isEmpty()) {
            top().get().onBackPressed();
            return;
        }
        View window = windows.get(windows.size() - 1);
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** The view with that id name, in the topmost window first, then in the screen. */
    private View find(String idName) {
        return find(idName, 0);
    }

    /** The n-th shown view (from 0) with that id name, in the topmost window that has one, else in the screen. */
    private View find(String idName, int n) {
        Activity activity = top().get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) return null;
        List<View> roots = new ArrayList<>(windowsOnTop());
        roots.add(0, activity.getWindow().getDecorView());
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), id, found);
            if (!found.isEmpty()) return n < found.size() ? found.get(n) : null;
        }
        return null;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    private void click(String idName, int n) {
        View view = find(idName, n);
        System.out.println(view == null ? "no such view" : "clicked: " + view.performClick());
    }

    /** A long press on the view. */
    private void press(String idName, int n) {
        View view = find(idName, n);
        System.out.println(view == null ? "no such view" : "pressed: " + view.performLongClick());
    }

    /** What the phone's clipboard holds. */
    private void clipboard() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        System.out.println("clipboard: " + (clipboard.hasPrimaryClip() ? "\"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"" : "empty"));
    }

    /** What the phone's media player was given (a path or URL). */
    private static Object played(DataSource source) {
        try {
            java.lang.reflect.Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            return path.get(source);
        } catch (ReflectiveOperationException e) {
            return source;
        }
    }

    /** How many words a command has at most (its last one takes the rest of the line). */
    private static int words(String line) {
        return line.startsWith("message ") ? 5 : 3;
    }

    /** Taps a row of a list. */
    private void item(String idName, int position) {
        View view = find(idName);
        if (view instanceof AbsSpinner && position < ((AbsSpinner) view).getCount()) {
            ((AbsSpinner) view).setSelection(position);
            System.out.println("picked: " + ((AbsSpinner) view).getSelectedItem());
        } else if (view instanceof AdapterView && position < ((AdapterView<?>) view).getCount()) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println("tapped: " + list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null,
                    position, list.getItemIdAtPosition(position)));
        } else {
            System.out.println("no such row");
        }
    }

    private void type(String idName, String text) {
        View view = find(idName);
        if (view instanceof EditText) ((EditText) view).setText(text);
        System.out.println(view instanceof EditText ? "typed" : "no such text field");
    }

    private void dump() {
        if (top() == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen " + top().get().getClass().getSimpleName());
        dump(top().get().getWindow().getDecorView(), "");
        for (View window : windowsOnTop()) {
            System.out.println("window on top");
            dump(window, "  ");
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof Checkable) text += ((Checkable) v).isChecked() ? " [x]" : " [ ]";
        if (v instanceof TextView && ((TextView) v).getError() != null) text += " error: \"" + ((TextView) v).getError() + "\"";
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() > 0) {
            text = " [" + v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()) + "]";
        }
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private void shot(String file) throws Exception {
        if (top() == null) {
            System.out.println("no screen");
            return;
        }
        List<View> windows = windowsOnTop();
        View root = windows.isEmpty() ? top().get().getWindow().getDecorView() : windows.get(windows.size() - 1);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file);
    }
}
