/*
 * Tests the launcher and routing screens under Robolectric by checking which activity each one
 * starts and whether it finishes. A first run goes to login. Later runs load the server
 * configuration and then open login or the feed, depending on the config's loginRequired value. An
 * unreachable server gives a code-599 dialog instead. The tests share state through the app's
 * shared preferences and the inherited stub server.
 */
package com.almebex.src;

import android.app.Dialog;
import android.content.Context;

import com.soltadex.components.jomsocial.JomActivitiesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher and the routing screen's start-up paths. */
public class SoltadexSplashActivityTest extends AppTestBase {

    /**
     * Writes FIRST_TIME as "false" with commit, so the value is stored before the routing screen
     * reads it during setup.
     */
    private static void notFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SoltadexSplashActivity.MyPREFERENCES,
                Context.MODE_PRIVATE).edit().putString(SoltadexSplashActivity.FIRST_TIME, "false").commit();
    }

    @Test
    public void launcherShowsSplashForASecondThenFirstRunGoesToLogin() {
        AcrSplash splash = Robolectric.buildActivity(AcrSplash.class).setup().get();
        // Before the clock moves, the splash has started nothing.
        assertNull(nextStarted());
        // One second later the splash hands over to the routing screen and finishes.
        advance(1000);
        assertEquals(SoltadexSplashActivity.class.getName(), startedClass());
        assertTrue(splash.isFinishing());

        // FIRST_TIME was never written here, so the router takes the first-run path straight to
        // login.
        SoltadexSplashActivity router = Robolectric.buildActivity(SoltadexSplashActivity.class).setup().get();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
        assertTrue(router.isFinishing());
    }

    @Test
    public void laterRunLoadsConfigurationAndLoginRequiredGoesToLogin() {
        notFirstRun();
        SoltadexSplashActivity router = Robolectric.buildActivity(SoltadexSplashActivity.class).setup().get();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
        assertTrue(router.isFinishing());
        // The router records a successful configuration load as the string "true".
        assertEquals("true", router.getSharedPreferences(SoltadexSplashActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("LoadGlobalConfigurations", ""));
    }

    @Test
    public void nextRunWithoutSignInStillGoesToLogin() {
        notFirstRun();
        Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
        // A second start still lands on login, so no sign-in is remembered between launches.
        Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
    }

    @Test
    public void laterRunWithoutLoginRequiredOpensTheFeed() {
        notFirstRun();
        // The stub server's config says "0", so the router skips login and opens the activity
        // feed.
        server.db().getAsJsonObject("config").addProperty("loginRequired", "0");
        Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
    }

    @Test
    public void unreachableServerShowsCode599AndOkClosesTheScreen() {
        notFirstRun();
        // Nothing listens on port 1, so the configuration request fails.
        setServerUrl("http://localhost:1/api");
        ActivityController<SoltadexSplashActivity> controller = Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        settle();
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals(controller.get().getString(R.string.code599), text(dialog, R.id.txtDialogMessage));
        // After a failure the router starts nothing and stays open until the user presses OK.
        assertNull(nextStarted());
        assertFalse(controller.get().isFinishing());
        dialog.findViewById(R.id.btnDialogOk).performClick();
        assertTrue(controller.get().isFinishing());
        // The failed load leaves the flag as "false".
        assertEquals("false", controller.get().getSharedPreferences(SoltadexSplashActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("LoadGlobalConfigurations", ""));
    }
}
