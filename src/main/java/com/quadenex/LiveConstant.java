/*
 * Holds shared key strings and three static helpers for live sessions. These helpers make a random
 * room number, look up a user's room name in ConnectActivity.arrLiveUser, and map an English
 * language name to a short language code.
 */
package com.quadenex;

import android.util.Log;

import java.security.SecureRandom;

public class LiveConstant {

	/**
	 * Public mutable static strings; assigning any of them changes the value for every reader in
	 * the process.
	 */
	public static String USER_ID = "uid";
	public static String USER_STATUS = "userStatus";
	public static String LIVE_USERS = "live-users-android";
	public static String TRANSLATE_STRING = "translatedString";
	public static String BUDDY_ID = "buddyID";
	/**
	 * nextDouble is in [0, 1), so the result ranges from 0 up to 1999999; for example 0.5 times
	 * 2000000 gives 1000000. The cast truncates toward zero.
	 */
	public static long generateRoomName() {
		long LOWER_RANGE = 0;
		long UPPER_RANGE = 2000000;
		SecureRandom random = new SecureRandom();
		return LOWER_RANGE
				+ (long) (random.nextDouble() * (UPPER_RANGE - LOWER_RANGE));
	}
	
	/**
	 * Scans the shared live-user list in order and returns the room name of the first user whose
	 * uid equals userId ignoring case, for example "ABC" matches "abc". Entries with a null uid
	 * are skipped. It returns "" when no user matches, and the result is null if the matching
	 * entry's room name is null.
	 */
	public static String getRoomIdFromUserId(String userId) {
		// Logs the list size at error level on each lookup; it also reads the list before the
		// loop, so the list must not be null.
		Log.e("LiveConsatnt",ConnectActivity.arrLiveUser.size()+"");
		String roomNameString = "";
		for (LiveUser l: ConnectActivity.arrLiveUser) {
			if (l.getUid() != null && l.getUid().equalsIgnoreCase(userId)) {
				roomNameString = l.getRoomname();
				break;
			}
		}
		return roomNameString;
	}
	
	/**
	 * Compares the exact English name, which is case-sensitive, against a fixed chain and returns
	 * the matching code, for example "Hebrew" gives "iw" and "Chinese" gives "zh-CN". Any unlisted
	 * name, including "english", falls through to "ar". A null lang throws NullPointerException on
	 * the first equals call.
	 */
	public static String GetLangCode(String lang){
		return lang.equals("English") ? "en":
							lang.equals("Afrikaans") ? "af":
							lang.equals("Albanian") ? "sq":
							lang.equals("Arabic") ? "ar":
							lang.equals("Armenian") ? "hy":
							lang.equals("Azerbaijani") ? "az":
							lang.equals("Basque") ? "eu":
							lang.equals("Belarusian") ? "be":
							lang.equals("Bengali") ? "bn":
							lang.equals("Bosnian") ? "bs":
							lang.equals("Bulgarian") ? "bg":
							lang.equals("Catalan") ? "ca":
							lang.equals("Cebuano") ? "ceb":
							lang.equals("Chichewa") ? "ny":
							lang.equals("Chinese") ? "zh-CN":
							lang.equals("Croatian") ? "hr":
							lang.equals("Czech") ? "cs":
							lang.equals("Danish") ? "da":
							lang.equals("Dutch") ? "nl":
							lang.equals("Esperanto") ? "eo":
							lang.equals("Estonian") ? "et":
							lang.equals("Filipino") ? "tl":
							lang.equals("Finnish") ? "fi":
							lang.equals("French") ? "fr":
							lang.equals("Galician") ? "gl":
							lang.equals("Georgian") ? "ka":
							lang.equals("German") ? "de":
							lang.equals("Greek") ? "el":
							lang.equals("Gujarati") ? "gu":
							lang.equals("Haitian Creole") ? "ht":
							lang.equals("Hausa") ? "ha":
							lang.equals("Hebrew") ? "iw":
							lang.equals("Hindi") ? "hi":
							lang.equals("Hmong") ? "hmn":
							lang.equals("Hungarian") ? "hu":
							lang.equals("Icelandic") ? "is":
							lang.equals("Igbo") ? "ig":
							lang.equals("Indonesian") ? "id":
							lang.equals("Irish") ? "ga":
							lang.equals("Italian") ? "it":
							lang.equals("Japanese") ? "ja":
							lang.equals("Javanese") ? "jw":
							lang.equals("Kannada") ? "kn":
							lang.equals("Kazakh") ? "kk":
							lang.equals("Khmer") ? "km":
							lang.equals("Korean") ? "ko":
							lang.equals("Lao") ? "lo":
							lang.equals("Latin") ? "la":
							lang.equals("Latvian") ? "lv":
							lang.equals("Lithuanian") ? "lt":
							lang.equals("Macedonian") ? "mk":
							lang.equals("Malagasy") ? "mg":
							lang.equals("Malay") ? "ms":
							lang.equals("Malayalam") ? "ml":
							lang.equals("Maltese") ? "mt":
							lang.equals("Maori") ? "mi":
							lang.equals("Marathi") ? "mr":
							lang.equals("Mongolian") ? "mn":
							lang.equals("Myanmar (Burmese)") ? "my":
							lang.equals("Nepali") ? "ne":
							lang.equals("Norwegian") ? "no":
							lang.equals("Persian") ? "fa":
							lang.equals("Polish") ? "pl":
							lang.equals("Portuguese") ? "pt":
							lang.equals("Punjabi") ? "pa":
							lang.equals("Romanian") ? "ro":
							lang.equals("Russian") ? "ru":
							lang.equals("Serbian") ? "sr":
							lang.equals("Sesotho") ? "st":
							lang.equals("Sinhala") ? "si":
							lang.equals("Slovak") ? "sk":
							lang.equals("Slovenian") ? "sl":
							lang.equals("Somali") ? "so":
							lang.equals("Spanish") ? "es":
							lang.equals("Sundanese") ? "su":
							lang.equals("Swahili") ? "sw":
							lang.equals("Swedish") ? "sv":
							lang.equals("Tajik") ? "tg":
							lang.equals("Tamil") ? "ta":
							lang.equals("Telugu") ? "te":
							lang.equals("Thai") ? "th":
							lang.equals("Turkish") ? "tr":
							lang.equals("Ukrainian") ? "uk":
							lang.equals("Urdu") ? "ur":
							lang.equals("Uzbek") ? "uz":
							lang.equals("Vietnamese") ? "vi":
							lang.equals("Welsh") ? "cy":
							lang.equals("Yiddish") ? "yi":
							lang.equals("Yoruba") ? "yo":
							lang.equals("Zulu") ? "zu":
							"ar";
	}
}
