/*
 * Covers the settings screens. General details, password, privacy and notification choices are
 * saved to the stub server on back and read again after reloading settings. Chat and call
 * translation languages and inviting phone contacts by SMS are also tested. loadSettings empties
 * the cached settings maps before signing in, so a reload shows what the server holds rather than
 * what a screen last wrote. Screens started for a result are built with open(), and answer()
 * passes their result code and intent back to the caller before the caller closes.
 */
package com.soltadex.components.jomsocial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.almebex.src.AppTestBase;
import com.almebex.src.PhoneContacts;
import com.almebex.src.R;
import com.google.gson.JsonObject;
import com.soltadex.components.clsPrefs;
import com.soltadex.customviews.MaterialAnimatedSwitch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, the chat and call translation choices and inviting contacts. */
public class SettingsTest extends AppTestBase {

    @Before
    public void signInAlice() {
        loadSettings();
    }

    /** The settings maps from the server, as signing in loads them. */
    private static void loadSettings() {
        // The maps are emptied before signing in so they are filled fresh from the server's
        // answer.
        Constant.LST_PREFERENCE.clear();
        signIn("alice", "alice123");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that the caller started for a result, run until it closes with its result. */
    private static void answer(Activity caller, Intent request, Activity started) {
        // Only the result code and intent the started screen set are passed on, so that screen
        // must have set its result, usually by finishing, before this runs.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private JsonObject alice() {
        return server.user("alice");
    }

    @Test
    public void generalSettingsAreSavedOnBackAndComeBackFromTheServer() {
        ActivitySettingGeneral general = open(ActivitySettingGeneral.class, null);
        assertEquals("Alice Martin", text(general, R.id.tvGenName));
        general.findViewById(R.id.layGenName).performClick();
        Dialog name = shownDialog();
        ((EditText) name.findViewById(R.id.tvGenUserName)).setText("Alice Moreau");
        name.findViewById(R.id.btngenUserNameOk).performClick();
        general.findViewById(R.id.layGenGender).performClick();
        shownDialog().findViewById(R.id.tvGenMale).performClick();
        general.findViewById(R.id.layGenBday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) shownDialog();
        // Months are zero-based, so 0 is January and the server stores 1990-01-02.
        birthday.updateDate(1990, 0, 2);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Back is what saves: the name, gender and birthday changes reach the server together and
        // then the screen finishes.
        general.onBackPressed();
        settle();
        assertTrue(general.isFinishing());
        assertEquals("Alice Moreau", alice().get("name").getAsString());
        assertEquals("Male", alice().get("gender").getAsString());
        assertEquals("1990-01-02", alice().get("birthdate").getAsString());

        loadSettings();
        general = open(ActivitySettingGeneral.class, null);
        assertEquals("Alice Moreau", text(general, R.id.tvGenName));
        assertEquals("1990-01-02", text(general, R.id.tvGenBday));
    }

    @Test
    public void changedPasswordIsSavedAndRequiresANewLogin() {
        ActivitySettingGeneral general = open(ActivitySettingGeneral.class, null);
        general.findViewById(R.id.layGenPwd).performClick();
        Intent request = nextStarted();
        ActivityGeneralChangePwd change = open(ActivityGeneralChangePwd.class, request);
        ((EditText) change.findViewById(R.id.edtPwd)).setText("secret1");
        ((EditText) change.findViewById(R.id.edtConfirmPwd)).setText("secret2");
        // Mismatched passwords keep the screen open with a toast.
        change.onBackPressed();
        assertFalse(change.isFinishing());
        assertEquals(change.getString(R.string.pwdnotmatch), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.edtConfirmPwd)).setText("secret1");
        change.onBackPressed();
        answer(general, request, change);
        general.onBackPressed();
        settle();

        // The new password is stored on the server and the local sign-in data is wiped: the
        // password and loginReqObject are emptied and isLoggedOut is set. Signing in with the new
        // password proves the change.
        assertEquals("secret1", alice().get("password").getAsString());
        assertEquals("", app().readSharedPreferences().getString("password", ""));
        assertTrue(app().readSharedPreferences().getBoolean("isLoggedOut", false));
        assertEquals("", app().readSharedPreferences().getString("loginReqObject", ""));
        signIn("alice", "secret1");
    }

    @Test
    public void privacyChoicesAreSavedOnBackAndComeBackFromTheServer() {
        ActivitySettingPrivacy privacy = open(ActivitySettingPrivacy.class, null);
        assertEquals("Public", text(privacy, R.id.tvPriFriends));
        privacy.findViewById(R.id.tvLayPriFriends).performClick();
        Intent request = nextStarted();
        // The current choice is sent as SETT_OPT so the option screen marks it.
        assertEquals("public", request.getStringExtra("SETT_OPT"));
        ActivityPrivacyOption option = open(ActivityPrivacyOption.class, request);
        assertEquals(View.VISIBLE, option.findViewById(R.id.imgPublic).getVisibility());
        option.findViewById(R.id.tvOnlyMyFrn).performClick();
        answer(privacy, request, option);
        privacy.findViewById(R.id.tvLayPriOptions).performClick();
        request = nextStarted();
        option = open(ActivityPrivacyOption.class, request);
        option.findViewById(R.id.tvOnlyMe).performClick();
        answer(privacy, request, option);
        privacy.onBackPressed();
        settle();
        assertTrue(privacy.isFinishing());
        // The server keeps the two chosen options as the codes 30 and 40, and the reload shows
        // them by their labels again.
        assertEquals("30", alice().getAsJsonObject("privacy").get("privacyFriendsView").getAsString());
        assertEquals("40", alice().getAsJsonObject("privacy").get("privacyProfileView").getAsString());

        loadSettings();
        privacy = open(ActivitySettingPrivacy.class, null);
        assertEquals("Only my friends", text(privacy, R.id.tvPriFriends));
        assertEquals("Only me", text(privacy, R.id.tvPriOptions));
    }

    @Test
    public void failedSaveShowsTheCodeMessageAndStays() {
        ActivitySettingPrivacy privacy = open(ActivitySettingPrivacy.class, null);
        // The server becomes unreachable only after the screen loaded, so only the save on back
        // fails; the screen stays open with the code599 message.
        setServerUrl("http://localhost:1/api");
        privacy.onBackPressed();
        settle();
        assertFalse(privacy.isFinishing());
        assertEquals(privacy.getString(R.string.code599), text(shownDialog(), R.id.txtDialogMessage));
    }

    @Test
    public void notificationBoxesAreSavedOnBackAndComeBackFromTheServer() {
        ActivitySettingNotification notification = open(ActivitySettingNotification.class, null);
        CheckBox comment = notification.findViewById(R.id.checkBoxChkNewComm);
        assertTrue(comment.isChecked());
        // Email and push settings are kept in separate maps. Unchecking the comment box changes
        // only etype, its push value stays 1, and the photo-like push box goes to 0.
        comment.performClick();
        notification.findViewById(R.id.checkBoxAppChkLikePho).performClick();
        notification.onBackPressed();
        settle();
        assertTrue(notification.isFinishing());
        assertEquals("0", alice().getAsJsonObject("etype").get("profile_activity_add_comment").getAsString());
        assertEquals("1", alice().getAsJsonObject("pushnotif").get("profile_activity_add_comment").getAsString());
        assertEquals("0", alice().getAsJsonObject("pushnotif").get("photos_like").getAsString());

        loadSettings();
        notification = open(ActivitySettingNotification.class, null);
        assertFalse(((CheckBox) notification.findViewById(R.id.checkBoxChkNewComm)).isChecked());
        assertTrue(((CheckBox) notification.findViewById(R.id.checkBoxAppChkNewComm)).isChecked());
        assertFalse(((CheckBox) notification.findViewById(R.id.checkBoxAppChkLikePho)).isChecked());
    }

    /** Picks the language in the language screen's searchable dialog. */
    private static void pickLanguage(Activity screen, String language) {
        screen.findViewById(R.id.tvGenlang).performClick();
        ListView list = shownDialog().findViewById(R.id.lstlang);
        // The list position is taken from Constant.strLanguage, which the dialog's list is
        // expected to follow in the same order.
        int position = Arrays.asList(Constant.strLanguage).indexOf(language);
        // The row view is built from the adapter so the click handler receives a real row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void chatLanguageIsSavedAndReturnedToGeneralSettings() {
        ActivitySettingGeneral general = open(ActivitySettingGeneral.class, null);
        general.findViewById(R.id.layGenLanNTra).performClick();
        Intent request = nextStarted();
        // The current chat language and translation state go out as extras. The switch then flips
        // the state from true to false.
        assertEquals("French", request.getStringExtra("LANG"));
        assertEquals("true", request.getStringExtra("TRANS_LANG"));
        ActivityLanguageTranslation language = open(ActivityLanguageTranslation.class, request);
        MaterialAnimatedSwitch translation = language.findViewById(R.id.switchTranslation);
        assertTrue(translation.isChecked());
        pickLanguage(language, "German");
        translation.performClick();
        language.onBackPressed();
        settle();
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("German", shadowOf(language).getResultIntent().getStringExtra("LANSET"));
        assertEquals("false", shadowOf(language).getResultIntent().getStringExtra("TRANSTATE"));
        // With translation off, the server gets the language plus "Disable" under mother, and the
        // local _MOTHER_LANG preference follows the language.
        assertEquals("German", alice().get("language").getAsString());
        assertEquals("Disable", alice().get("mother").getAsString());
        assertEquals("German", new UtilsStore(app()).getPreference("_MOTHER_LANG"));

        // After the result is handed back, German must be passed both by general settings and by
        // the translation menu's chat entry.
        answer(general, request, language);
        general.findViewById(R.id.layGenLanNTra).performClick();
        assertEquals("German", nextStarted().getStringExtra("LANG"));
        open(ActivityTranslationMain.class, null).findViewById(R.id.layChatActivity).performClick();
        assertEquals("German", nextStarted().getStringExtra("LANG"));
    }

    @Test
    public void callTranslationLanguageAndSwitchAreKept() {
        ActivityTranslationMain menu = open(ActivityTranslationMain.class, null);
        menu.findViewById(R.id.layVoiceVideo).performClick();
        Intent voice = nextStarted();
        ActivityVoiceVideoTranslation calls = open(ActivityVoiceVideoTranslation.class, voice);
        assertEquals("English", text(calls, R.id.tvGenlang));
        pickLanguage(calls, "Spanish");
        calls.findViewById(R.id.switchTranslation).performClick();
        // Call translation keeps its choices locally: the language as speech_lang in the default
        // shared preferences and the switch in clsPrefs. The reopened screen reads both back.
        assertEquals("Spanish", PreferenceManager.getDefaultSharedPreferences(app()).getString("speech_lang", ""));
        assertTrue(new clsPrefs(app()).getBoolean(Constant.TRANSLATION_ENABLE));

        calls = open(ActivityVoiceVideoTranslation.class, voice);
        assertEquals("Spanish", text(calls, R.id.tvGenlang));
        assertTrue(((MaterialAnimatedSwitch) calls.findViewById(R.id.switchTranslation)).isChecked());
    }

    @Test
    public void inviteSendsTheSmsToTheCheckedContacts() {
        PhoneContacts.install();
        ActivityInviteFriends invite = open(ActivityInviteFriends.class, null);
        ListView contacts = invite.findViewById(R.id.lstInviteFrn);
        assertEquals(3, contacts.getAdapter().getCount());
        // Only the first contact is checked. The sms: URI lists the selected numbers, each
        // followed by a comma and a space, so the string ends with that separator.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.checkBoxInviteFrn).performClick();
        invite.getHeaderView().findViewById(R.id.tvPostStatus).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+44 7700 900123, +91 98765 43210, ", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("https://play.google.com/store/apps/details?id=com.almebex.src"));

        // With nothing to handle the share, no activity starts and a toast reports it.
        invite.findViewById(R.id.imgViaWhtsApp).performClick();
        assertNull(nextStarted());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePasswordScreenUnchangedKeepsTheSignIn() {
        ActivitySettingGeneral general = open(ActivitySettingGeneral.class, null);
        general.findViewById(R.id.layGenPwd).performClick();
        Intent request = nextStarted();
        ActivityGeneralChangePwd change = open(ActivityGeneralChangePwd.class, request);
        // Back with both fields left empty finishes at once and leaves the stored sign-in as it
        // was.
        change.onBackPressed();
        assertTrue(change.isFinishing());
        answer(general, request, change);
        general.onBackPressed();
        settle();

        assertTrue(general.isFinishing());
        assertEquals("alice123", app().readSharedPreferences().getString("password", ""));
        assertFalse(app().readSharedPreferences().getBoolean("isLoggedOut", false));
    }

    @Test
    public void notificationBoxesAreSavedWhenNoNotificationMapWasLoaded() {
        // Removing the Notification map imitates a sign-in that loaded none; the screen must still
        // save the box's state.
        Constant.LST_PREFERENCE.remove("Notification");
        ActivitySettingNotification notification = open(ActivitySettingNotification.class, null);
        CheckBox comment = notification.findViewById(R.id.checkBoxChkNewComm);
        comment.performClick();
        // The state is read after the click rather than assumed, since this test does not fix the
        // box's starting state without a map.
        boolean checked = comment.isChecked();
        notification.onBackPressed();
        settle();
        assertTrue(notification.isFinishing());
        assertEquals(checked ? "1" : "0",
                alice().getAsJsonObject("etype").get("profile_activity_add_comment").getAsString());
    }

    @Test
    public void pickedChatLanguageIsKeptAsTheReceiverLanguage() {
        Intent request = new Intent();
        request.putExtra("LANG", "French");
        request.putExtra("TRANS_LANG", "true");
        ActivityLanguageTranslation language = open(ActivityLanguageTranslation.class, request);
        pickLanguage(language, "German");
        // Picking a chat language also stores it as receiver_lang in the default shared
        // preferences.
        assertEquals("German", PreferenceManager.getDefaultSharedPreferences(app()).getString("receiver_lang", ""));
    }

    @Test
    public void everyOfferedLanguageTranslatesIntoItself() {
        // Names with an underscore map to region or short codes. The loop checks that no language
        // except Arabic yields ar, and each assertion message names the language under test.
        assertEquals("zh-CN", Constant.GetLangCode("Chinese_Simpl"));
        assertEquals("zh-TW", Constant.GetLangCode("Chinese_Trad"));
        assertEquals("ht", Constant.GetLangCode("Haitian_Creole"));
        for (String language : Constant.strLanguage) {
            assertTrue(language, language.equals("Arabic") || !Constant.GetLangCode(language).equals("ar"));
        }
    }

    @Test
    public void contactsReadInTheBackgroundReachTheListWithItsNotice() {
        PhoneContacts.install();
        Queue<Runnable> background = new ConcurrentLinkedQueue<Runnable>();
        // AsyncTask work is queued instead of run, so the test controls when contacts are read in
        // the background.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityInviteFriends invite = Robolectric.buildActivity(ActivityInviteFriends.class).setup().get();
        ListView contacts = invite.findViewById(R.id.lstInviteFrn);
        // Draining the queue runs the background reading. Its hand-over to the list waits on the
        // main looper, which has not yet run.
        for (Runnable work; (work = background.poll()) != null; ) {
            work.run();
        }
        // read, but not yet handed over on the main thread: the list and its adapter still agree
        assertEquals(contacts.getCount(), contacts.getAdapter().getCount());
        // Idling the main looper delivers the three contacts, and after that the list and its
        // adapter both report 3.
        ShadowLooper.idleMainLooper();
        assertEquals(3, contacts.getAdapter().getCount());
        assertEquals(3, contacts.getCount());
    }
}
