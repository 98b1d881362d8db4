package com.almebex.src;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.smart.framework.SmartApplication;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.oauth.SoltadexOauth;
import com.soltadex.weservice.WebCallListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stub server, reset to its seed before each test. The
 * app's web calls wait until settle(), which answers them and runs the main looper until
 * nothing is left, as when the network answers after the screen has shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void pointAtStubServer() throws ReflectiveOperationException {
        server = StubServer.start();
        server.reset();
        // a new phone: nothing of an earlier test's screens still listens to the Firebase tree, which is empty
        java.lang.reflect.Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(FirebaseDatabase.getInstance())).clear();
        FirebaseDatabase.getInstance().getReference("").removeValue();
        setServerUrl(server.url());
        queueWebCalls();
    }

    private static final Queue<Runnable> WEB_CALLS = new ConcurrentLinkedQueue<Runnable>();

    public static void queueWebCalls() {
        WEB_CALLS.clear();
        ShadowPausedAsyncTask.overrideExecutor(WEB_CALLS::add);
    }

    /** Signs in and loads the site's configuration through the app's own calls, as the password screen does. */
    protected static void signIn(String userName, String password) {
        final int[] code = {0, 0};
        SoltadexOauth.getInstance(app()).authenticateUser(userName, password, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                code[0] = responseCode;
                new SoltadexGlobalConfiguration(app()).loadGlobalConfiguration(new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {
                    }

                    @Override
                    public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                        code[1] = responseCode;
                    }
                });
            }
        });
        settle();
        assertEquals(200, code[0]);
        assertEquals(200, code[1]);
    }

    /** The phone runs that service of the app when a screen binds it (Robolectric alone hands over no binder). */
    public static void runsBoundService(Class<? extends Service> service) {
        Intent intent = new Intent(app(), service);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(service).onBind(intent));
    }

    protected static SmartApplication app() {
        return (SmartApplication) RuntimeEnvironment.getApplication();
    }

    protected static void setServerUrl(String url) {
        app().writeSharedPreferences("server_url", url);
    }

    public static void settle() {
        do {
            ShadowLooper.idleMainLooper();
            for (Runnable call; (call = WEB_CALLS.poll()) != null; ) {
                call.run();
            }
            ShadowLooper.idleMainLooper();
        } while (!WEB_CALLS.isEmpty());
    }

    /** Moves the main looper's clock on. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedClass() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The dialog on top, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
