/*
 * Walks the two-step sign-in UI against the stub server: the login screen takes a user name and
 * opens ExistingUserActivity, which takes a password and opens the landing screen. nameStep and
 * proceed perform the two steps. Results are read with startedClass, which settles pending web
 * calls first, so null means no screen opened once every answer had arrived. Failures are read
 * from the dialog on top through its txtDialogMessage view. The auto-login tests sign in once
 * through the screens, then relaunch the splash screen as a later run.
 */
package com.almebex.src;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.soltadex.components.jomsocial.Constant;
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

/** Sign-in and auto-login, and the password step (ExistingUserActivity). */
public class SignInTest extends AppTestBase {

    /** The login screen's name step; returns the password screen it opens. */
    private ExistingUserActivity nameStep(String userName) {
        // setup takes the screen through create, start and resume, so its views exist and the
        // click reaches a live screen.
        SoltadexLoginActivity login = Robolectric.buildActivity(SoltadexLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        login.findViewById(R.id.btnNext).performClick();
        // nextStarted settles first, so the user-name lookup has been answered before the started
        // screen is read.
        Intent next = nextStarted();
        assertEquals(ExistingUserActivity.class.getName(), next.getComponent().getClassName());
        ExistingUserActivity passwordStep = Robolectric.buildActivity(ExistingUserActivity.class, next).setup().get();
        // The second settle lets the password screen's own web calls finish before the test
        // touches it.
        settle();
        return passwordStep;
    }

    /**
     * No settle here; the caller's startedClass or nextStarted answers the calls the click starts.
     */
    private static void proceed(ExistingUserActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
        screen.findViewById(R.id.btnProceed).performClick();
    }

    private void signInThroughScreens(String userName, String password) {
        proceed(nameStep(userName), password);
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
    }

    @Test
    public void existingUserSignsInWithPasswordAndReachesTheLandingScreen() {
        ExistingUserActivity screen = nameStep("alice");
        // alice already has a password in the seed data, so the flag is true; for emma in the
        // tests below it is false.
        assertTrue(Constant.aleady_register);
        assertEquals("Alice Martin", text(screen, R.id.txtUserName));
        proceed(screen, "alice123");
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
        assertEquals("alice", app().readSharedPreferences().getString("userName", ""));
        assertFalse(app().readSharedPreferences().getBoolean("isLoggedOut", true));
        // The stored login request holds the password, which is what the later auto-login sends
        // again.
        assertTrue(app().readSharedPreferences().getString("loginReqObject", "").contains("alice123"));
    }

    @Test
    public void wrongPasswordShowsCode401AndStays() {
        ExistingUserActivity screen = nameStep("alice");
        proceed(screen, "nope");
        // null means no screen was started even after every web call was answered.
        assertNull(startedClass());
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.code401), text(dialog, R.id.txtDialogMessage));
        // The password screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unknownUserNameShowsCode404() {
        SoltadexLoginActivity login = Robolectric.buildActivity(SoltadexLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("nobody");
        login.findViewById(R.id.btnNext).performClick();
        // An unknown name opens no password screen at all.
        assertNull(startedClass());
        assertEquals(login.getString(R.string.code404), text(shownDialog(), R.id.txtDialogMessage));
    }

    @Test
    public void accountWithoutPasswordSetsOneThenSignsInWithIt() {
        ExistingUserActivity screen = nameStep("emma");
        // emma has no password yet, so the same screen sets one instead of checking it.
        assertFalse(Constant.aleady_register);
        proceed(screen, "emma-pw");
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
        // The password now stored on the stub server is the one just typed.
        assertEquals("emma-pw", server.user("emma").get("password").getAsString());
        // Signing in also loads the user's settings into LST_PREFERENCE; emma's language is
        // German.
        assertEquals("German", Constant.LST_PREFERENCE.get("general").get("general_language"));

        // A second sign-in through both screens shows that the new password is accepted.
        signInThroughScreens("emma", "emma-pw");
    }

    @Test
    public void aSetPasswordIsNotKeptInPlainTextOnThePhone() {
        proceed(nameStep("emma"), "emma-pw");
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
        // The "password" preference stays empty even though a password was just set.
        assertEquals("", app().readSharedPreferences().getString("password", ""));
    }

    @Test
    public void proceedBeforeTheSettingsArriveStillSetsThePassword() {
        SoltadexLoginActivity login = Robolectric.buildActivity(SoltadexLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("emma");
        login.findViewById(R.id.btnNext).performClick();
        // The password screen is set up without a settle, so its own web calls are still queued
        // when Proceed is clicked.
        ExistingUserActivity screen = Robolectric.buildActivity(ExistingUserActivity.class, nextStarted()).setup().get();
        proceed(screen, "emma-pw");
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
        assertEquals("emma-pw", server.user("emma").get("password").getAsString());
    }

    private static void notFirstRun() {
        // The splash screen reads FIRST_TIME from its own preferences file, set here to "false".
        RuntimeEnvironment.getApplication().getSharedPreferences(SoltadexSplashActivity.MyPREFERENCES,
                Context.MODE_PRIVATE).edit().putString(SoltadexSplashActivity.FIRST_TIME, "false").commit();
    }

    @Test
    public void laterLaunchAutoLogsInStraightToTheLandingScreen() {
        signInThroughScreens("alice", "alice123");
        notFirstRun();
        // LST_PREFERENCE is cleared, so the French value below can only come from the auto-login
        // reloading the settings.
        Constant.LST_PREFERENCE.clear();
        Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        assertEquals(JomActivitiesActivity.class.getName(), startedClass());
        assertEquals("French", Constant.LST_PREFERENCE.get("general").get("general_language"));
    }

    @Test
    public void failedAutoLoginShowsTheCodeThenTheLoginScreen() {
        signInThroughScreens("alice", "alice123");
        notFirstRun();
        // Changing the password on the stub server makes the stored login request fail with 401.
        server.user("alice").addProperty("password", "changed-elsewhere");
        ActivityController<SoltadexSplashActivity> splash = Robolectric.buildActivity(SoltadexSplashActivity.class).setup();
        // Nothing is started while the error dialog is showing.
        assertNull(startedClass());
        Dialog dialog = shownDialog();
        assertEquals(splash.get().getString(R.string.code401), text(dialog, R.id.txtDialogMessage));
        // Dismissing the dialog with OK is what sends the user on to the login screen.
        dialog.findViewById(R.id.btnDialogOk).performClick();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
    }
}
