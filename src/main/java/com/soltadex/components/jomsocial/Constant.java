/*
 * Holds the app's shared state as public static fields: registration input, profile, match and
 * list data, chat counters, call and screen flags, the supported-language list and a set of string
 * codes and keys. GetLangCode turns a language name from that list into a short code through an
 * exact-match if-chain. setRTCUrl loads the call server URL from clsPrefs into APP_RTC_URl,
 * falling back to its default. disconnectFromFacebook revokes the app's Facebook permissions
 * through the Graph API and logs the user out once that request finishes. APP_RTC_URl keeps its
 * initial default until setRTCUrl has run, and every other field keeps its initial value until
 * some caller writes it.
 */
package com.soltadex.components.jomsocial;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.soltadex.components.clsPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static and, except TAG and BROADCAST_ACTION_FOR_SPEECH, non-final. A write from
 * any screen or service is therefore seen by every later reader in the same process, and the
 * values are lost when the process ends.
 */
public class Constant {


    public static boolean IS_AUDIO = false;
    public static boolean aleady_register = false;
    public static boolean global_tabs = true;
    public static boolean dialog_discover = false;
    /**
     * This flag is a String, so callers must compare text; a boolean check cannot be used on it.
     */
    public static String only_translate = "false";
    public static String global_notification = "";
    public static boolean navigate_register = false;
    /**
     * Two independent flags share one declaration, and both start false.
     */
    public static boolean DATA_EXIST = false, MATCH_DATA_EXIST = false;
    public static boolean sender_calling = false;
    public static final String BROADCAST_ACTION_FOR_SPEECH = "com.quadenex.CallActivity";
    /**
     * Both are float fields with no initializer, so they read 0.0 until a location is stored.
     */
    public static float CURR_LAT, CURR_LONG;
    public static ArrayList<HashMap<String, String>> match_data = new ArrayList<>();
    /**
     * Unlike most String fields here, these seven have no initializer and read null until
     * registration code fills them, so callers must check for null before calling methods on them.
     */
    public static String REG_EMAIL, REG_PWD, REG_NAME, REG_DOB, REG_GENDER, REG_LANGUAGE, REG_SELIMG;
    public static String str_result = "";
    public static String SENDER_LANG = "en";
    public static String STR_USERNAME = "";
    public static String STR_CONNECTION_ID = "";
    public static String STR_FRND_REQ = "0";
    public static String STR_COUNTRY = "";
    public static String STR_PROFILE_IMG = "";
    public static String STR_COVER_PIC = "";
    public static String DIS_STR_NAME = "";
    public static String DIS_STR_COUNTRY = "";
    public static String DIS_STR_PROFILE = "";
    public static boolean DIS_PAGE = false;
    public static boolean iscall_disconnect = false;
    public static String STR_CURRENT_USER_ID = "";
    /**
     * Holds a Context for code that cannot get one passed in; it stays null until some caller
     * assigns it.
     */
    public static Context CONTEXT = null;

    public static String USERNAME = "Test";
    public static String PASSWORD = "Test";


    public static long CURRENT_USER_ID = 0;

    /**
     * Starts empty, is shared by every reader, and is never cleared in this class.
     */
    public static ArrayList<CometTranslatePojo> arr_audioList = new ArrayList<CometTranslatePojo>();

    public static boolean PROFILE_GET = false;

    /**
     * Starts null, unlike the other lists, so readers must check for null before iterating it.
     */
    public static ArrayList<HashMap<String, String>> PROFILE = null;

    public static ArrayList<HashMap<String, String>> global_list_data = new ArrayList<HashMap<String, String>>();

    public static ArrayList<HashMap<String, String>> nearby_list_data = new ArrayList<HashMap<String, String>>();

    /**
     * Maps a String key to its own inner String map; get on an absent outer key returns null
     * rather than an empty map.
     */
    public static HashMap<String, HashMap<String, String>> LST_PREFERENCE = new HashMap<String, HashMap<String, String>>();
    /**
     * get returns null for an absent key, so unboxing the result straight into an int throws
     * NullPointerException; check containsKey or handle null first.
     */
    public static HashMap<String, Integer> ARR_CHAT_COUNT = new HashMap<String, Integer>();
    public static boolean CHAT_OPEN = false;
    public static String MY_ID = "";
    public static int SIDEMENU_POS = 1;
    public static ArrayList<String> ARR_LAST_FROM = new ArrayList<>();
    public static String last_user = "";
    public static String LAST_MESSAGE_ID = "";

    /**
     * The display names here are spelled exactly as GetLangCode matches them, including
     * "Chinese_Simpl", "Chinese_Trad" and "Haitian_Creole". Each of the entries has a branch
     * there, so none of them falls through to the "ar" fallback by mistake.
     */
    public static String[] strLanguage = {"Afrikaans", "Albanian", "Arabic", "Belarusian", "Bulgarian", "Catalan", "Chinese_Simpl", "Chinese_Trad", "Croatian", "Czech", "Danish", "Dutch", "English", "Estonian", "Filipino", "Finnish", "French", "Galician", "German", "Greek",
            "Haitian_Creole", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Indonesian", "Irish", "Italian", "Japanese", "Korean", "Latvian", "Lithuanian", "Macedonian", "Malay", "Maltese",
            "Norwegian", "Persian", "Polish", "Portuguese", "Romanian", "Russian", "Serbian", "Slovak", "Slovenian", "Spanish", "Swahili", "Swedish", "Thai", "Turkish", "Ukrainian", "Vietnamese",
            "Welsh", "Yiddish"};
    /**
     * Wrapping Arrays.asList in a new ArrayList gives a resizable copy, so adding to or removing
     * from LST_LANGUAGE does not change strLanguage, and strLanguage does not change it.
     */
    public static List<String> LST_LANGUAGE = new ArrayList<String>(Arrays.asList(strLanguage));

    public static boolean IS_POSTED = false;
    public static boolean ACT_OPEN = false;
    public static boolean LOGIN_SUCCESS = false;

    public static String REG_INTEREST = "";
    public static String REG_MOTHER_LANGUAGE = "";

    public static int UNREAD_MSG_COUNT = 0;

    public static String friend_notification_size = "";
    public static String global_notification_size = "";

    public static String USER_POST = "my-posts";
    public static String NOTIFICATION_DATA = "notification-table";
    public static String RECENT_CHAT = "recent-chat";

    /**
     * This is only the starting value; setRTCUrl overwrites the field with the stored preference.
     */
    public static String APP_RTC_URl = "https://appr.tc";


    public static String TRANSLATION_ENABLE = "TRANSLATION_ENABLE";

    public static String OPOSITE_TRANSACTION_ENABLE = "OPPOSITE_TRANSACTION";

    public static boolean IS_IN_COMMING = false;
    public static String DISCONNECT_INCOMMING = "disconnect_call";
    public static String DISCONNECT = "Disconnect";

    public static boolean CALL_CANNECTED = false;

    public static ArrayList<HashMap<String, String>> CLICKED_PROFILE = new ArrayList<HashMap<String, String>>();

    public static String CHAT_HEAD_FLAGE = "chat_head_flage";


    /**
     * These codes are Strings, so receivers must compare them with equals on text, for example
     * "500" against enableVideo; they are not numeric values.
     */
    public static String enableVideo = "500";
    public static String disableVideo = "501";
    public static String confirmFromRemote = "502";
    public static String audioRequest = "400";
    public static String ringing = "503";
    public static String connectiong = "504";

    public static boolean isNearBy = false;
    public static boolean isFilterSet = false;

    public static String selectedImage = "";
    public static String settingImage="";
    public static String discover = "DISCOVER";
    public static String subscribers = "SUBSCRIBERS";
    public static String liveCallDailyLimit = "LiveCallDailyLimit";
    public static String RTCURL = "RTCURL";
    public static String AppDomainName = "AppDomainName";
    public static String CometchatUrl = "CometchatUrl";
    public static String FilterDailyLimit = "FilterDailyLimit";

    public static List<String> LST_IMAGES = new ArrayList<String>();

    public static String notifyAddAsFriend = "ADD_FRIEND";
    public static String notifyVisitProfile = "VISIT_PROFILE";
    public static String notifyAcceptFriend = "ACCEPT_FRIEND";

    // Maps an English language name to its translation language code; unknown names fall back to "ar".
    public static String GetLangCode(String language) {
        // Starting with "ar" makes any name without a branch return the Arabic code, so a
        // misspelled name gives a wrong code instead of an error.
        String code = "ar";

        // Each test uses case-sensitive equals, so "english" gets no match and returns "ar". A
        // null argument throws NullPointerException here, at the first comparison. Two branches
        // accept two spellings each: "Chinese" and "Chinese_Simpl" both give "zh-CN", and "Haitian
        // Creole" and "Haitian_Creole" both give "ht".
        if (language.equals("English"))
            code = "en";

        else if (language.equals("Afrikaans"))
            code = "af";

        else if (language.equals("Albanian"))
            code = "sq";

        else if (language.equals("Arabic"))
            code = "ar";

        else if (language.equals("Armenian"))
            code = "hy";

        else if (language.equals("Azerbaijani"))
            code = "az";

        else if (language.equals("Basque"))
            code = "eu";

        else if (language.equals("Belarusian"))
            code = "be";

        else if (language.equals("Bengali"))
            code = "bn";

        else if (language.equals("Bosnian"))
            code = "bs";

        else if (language.equals("Bulgarian"))
            code = "bg";

        else if (language.equals("Catalan"))
            code = "ca";

        else if (language.equals("Cebuano"))
            code = "ceb";

        else if (language.equals("Chichewa"))
            code = "ny";

        else if (language.equals("Chinese") || language.equals("Chinese_Simpl"))
            code = "zh-CN";

        else if (language.equals("Chinese_Trad"))
            code = "zh-TW";

        else if (language.equals("Croatian"))
            code = "hr";

        else if (language.equals("Czech"))
            code = "cs";

        else if (language.equals("Danish"))
            code = "da";

        else if (language.equals("Dutch"))
            code = "nl";

        else if (language.equals("Esperanto"))
            code = "eo";

        else if (language.equals("Estonian"))
            code = "et";

        else if (language.equals("Filipino"))
            code = "tl";

        else if (language.equals("Finnish"))
            code = "fi";

        else if (language.equals("French"))
            code = "fr";

        else if (language.equals("Galician"))
            code = "gl";

        else if (language.equals("Georgian"))
            code = "ka";

        else if (language.equals("German"))
            code = "de";

        else if (language.equals("Greek"))
            code = "el";

        else if (language.equals("Gujarati"))
            code = "gu";

        else if (language.equals("Haitian Creole") || language.equals("Haitian_Creole"))
            code = "ht";

        else if (language.equals("Hausa"))
            code = "ha";

        else if (language.equals("Hebrew"))
            code = "iw";

        else if (language.equals("Hindi"))
            code = "hi";

        else if (language.equals("Hmong"))
            code = "hmn";

        else if (language.equals("Hungarian"))
            code = "hu";

        else if (language.equals("Icelandic"))
            code = "is";

        else if (language.equals("Igbo"))
            code = "ig";

        else if (language.equals("Indonesian"))
            code = "id";

        else if (language.equals("Irish"))
            code = "ga";

        else if (language.equals("Italian"))
            code = "it";

        else if (language.equals("Japanese"))
            code = "ja";

        else if (language.equals("Javanese"))
            code = "jw";

        else if (language.equals("Kannada"))
            code = "kn";

        else if (language.equals("Kazakh"))
            code = "kk";

        else if (language.equals("Khmer"))
            code = "km";

        else if (language.equals("Korean"))
            code = "ko";

        else if (language.equals("Lao"))
            code = "lo";

        else if (language.equals("Latin"))
            code = "la";

        else if (language.equals("Latvian"))
            code = "lv";

        else if (language.equals("Lithuanian"))
            code = "lt";

        else if (language.equals("Macedonian"))
            code = "mk";

        else if (language.equals("Malagasy"))
            code = "mg";

        else if (language.equals("Malay"))
            code = "ms";

        else if (language.equals("Malayalam"))
            code = "ml";

        else if (language.equals("Maltese"))
            code = "mt";

        else if (language.equals("Maori"))
            code = "mi";

        else if (language.equals("Marathi"))
            code = "mr";

        else if (language.equals("Mongolian"))
            code = "mn";

        else if (language.equals("Myanmar (Burmese)"))
            code = "my";

        else if (language.equals("Nepali"))
            code = "ne";

        else if (language.equals("Norwegian"))
            code = "no";

        else if (language.equals("Persian"))
            code = "fa";

        else if (language.equals("Polish"))
            code = "pl";

        else if (language.equals("Portuguese"))
            code = "pt";

        else if (language.equals("Punjabi"))
            code = "pa";

        else if (language.equals("Romanian"))
            code = "ro";

        else if (language.equals("Russian"))
            code = "ru";

        else if (language.equals("Serbian"))
            code = "sr";

        else if (language.equals("Sesotho"))
            code = "st";

        else if (language.equals("Sinhala"))
            code = "si";

        else if (language.equals("Slovak"))
            code = "sk";

        else if (language.equals("Slovenian"))
            code = "sl";

        else if (language.equals("Somali"))
            code = "so";

        else if (language.equals("Spanish"))
            code = "es";

        else if (language.equals("Sundanese"))
            code = "su";

        else if (language.equals("Swahili"))
            code = "sw";

        else if (language.equals("Swedish"))
            code = "sv";

        else if (language.equals("Tajik"))
            code = "tg";

        else if (language.equals("Tamil"))
            code = "ta";

        else if (language.equals("Telugu"))
            code = "te";

        else if (language.equals("Thai"))
            code = "th";

        else if (language.equals("Turkish"))
            code = "tr";

        else if (language.equals("Ukrainian"))
            code = "uk";

        else if (language.equals("Urdu"))
            code = "ur";

        else if (language.equals("Uzbek"))
            code = "uz";

        else if (language.equals("Vietnamese"))
            code = "vi";

        else if (language.equals("Welsh"))
            code = "cy";

        else if (language.equals("Yiddish"))
            code = "yi";

        else if (language.equals("Yoruba"))
            code = "yo";

        else if (language.equals("Zulu"))
            code = "zu";

        // Only the first matching branch sets code, because the chain is else-if. For example,
        // "Chinese_Trad" skips the "Chinese" test and returns "zh-TW".
        return code;
    }

    /**
     * Log tag used by the two messages in setRTCUrl.
     */
    private static final String TAG = "CONSTANT";

    /**
     * This is the only instance method in the class, so a caller needs a Constant object to use
     * it, while every other member is static.
     */
    public void disconnectFromFacebook() {

        // Without a current token there are no granted permissions to revoke, and no logged-in
        // session to end.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        // A DELETE on /me/permissions/ revokes all permissions the user granted the app. The token
        // is read when the request is built, and executeAsync returns at once, so the logout
        // happens later, inside the callback.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                // Runs after the request completes, and the response is not inspected, so the
                // local session is cleared even if the revoke failed.
                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }


    /**
     * Has a side effect: it rewrites the shared APP_RTC_URl as well as returning it, so later
     * readers of the field see the resolved URL.
     */
    public static String setRTCUrl(Context context) {
        clsPrefs clsprefs = new clsPrefs(context);
        // A missing or empty preference is caught by the check below. For example, a stored ""
        // makes the field fall back to the initial default.
        APP_RTC_URl = clsprefs.getString(clsPrefs.RTC_URL);
        // The first log shows the raw preference value, which may be null or empty; the second log
        // shows the value actually used.
        Log.e(TAG, "**********RTC----URL************" + APP_RTC_URl);
        // The null test must come first, because calling equalsIgnoreCase on a null value would
        // throw NullPointerException.
        if (APP_RTC_URl == null || APP_RTC_URl.equalsIgnoreCase("")) {
            APP_RTC_URl = "https://appr.tc";
        }

        Log.e(TAG, "**********FROM PREFERENCE URL************" + APP_RTC_URl);

        // Never returns null or an empty string: the result is either the stored non-empty URL or
        // the default.
        return APP_RTC_URl;
    }


}
