/*
 * Groups string names in a nested static class, read as Keys.SharedPreferenceKeys.API_KEY and so
 * on; the values mix cases, such as "API_KEY" and "user_list", so each must be used exactly as
 * written.
 */
package com.soltadex.components.jomsocial;

public class Keys {

	public static class SharedPreferenceKeys {
		public static final String API_KEY = "API_KEY";
		public static final String USERS_LIST = "user_list";
		public static final String CHATROOMS_LIST = "chatroom_list";
		public static final String SITE_URL = "SITE_URL";
		public static final String CALLID = "callid";
		public static final String USER_NAME = "USER_NAME";
		public static final String PASSWORD = "PASSWORD";
		public static final String IS_LOGGEDIN = "IS_LOGGEDIN";
		public static final String LOGIN_TYPE = "LOGIN_TYPE";
	}
	
}
