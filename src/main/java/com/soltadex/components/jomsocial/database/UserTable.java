/*
 * Reads and writes the chat_user table through openDataBase from DataBaseHelper. Rows can be
 * added, listed for one MyId as SingleUserChatCount objects, updated by their _id, and checked for
 * a given UserId and MyId pair.
 */
package com.soltadex.components.jomsocial.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltadex.components.jomsocial.SingleUserChatCount;

import java.util.ArrayList;

/**
 * Stores one row per chat contact per signed-in user (MyId). Every method closes both the database
 * and the helper (and any cursor it opened) before returning.
 */
public class UserTable extends DataBaseHelper {

	public String USERID = "UserId";
	public String MYID = "MyId";
	public String USER_NAME = "UserName";
	public String USER_STATUS_MSG = "UserStatusMessage";
	public String USER_STATUS = "UserStatus";
	public String USER_PROFILE_IMG = "UserProfileImage";
	public String ID="_id";
	public String TABLE="chat_user";


	public UserTable(Context context) {
		super(context);
	}

	/**
	 * Returns the new row id. SQLiteDatabase.insert reports an ordinary failure as -1 without
	 * throwing, while a thrown exception is turned into 0 here.
	 */
	public long userAdd(String userid,String username,String statusmsg,String status,String profileimg, String myId){

		SQLiteDatabase db = openDataBase();

		try {

			ContentValues values = new ContentValues();
			values.put(USERID, userid);
			values.put(USER_NAME,username);
			values.put(USER_STATUS_MSG,statusmsg);
			values.put(USER_STATUS,status);
			values.put(USER_PROFILE_IMG,profileimg);
			values.put(MYID,myId);
			return db.insert(TABLE, null, values);
		} catch (Exception e) {
			return 0;
		} finally {
			db.close();
			close();
		}
	}

	/**
	 * Returns one SingleUserChatCount per row for myID, or an empty list. If an exception occurs
	 * partway, the rows read so far are returned.
	 */
	public ArrayList<SingleUserChatCount> getUser( String myID)
	{
		SQLiteDatabase db = openDataBase();
		ArrayList<SingleUserChatCount> arrayList = new ArrayList<SingleUserChatCount>();
		Cursor c = null;
		try {
			String query = "SELECT * FROM '" + TABLE + "' WHERE "+ MYID + " = ?";

			c = db.rawQuery(query, new String[]{myID});
			if (c != null) {
				if (c.moveToFirst()) {
					do {

						String _userid = c.getString(c.getColumnIndex(USERID));
						String _userName = c.getString(c.getColumnIndex(USER_NAME));
						String _userstatusMsg = c.getString(c.getColumnIndex(USER_STATUS_MSG));
						String _userstatus = c.getString(c.getColumnIndex(USER_STATUS));
						String _profileImg = c.getString(c.getColumnIndex(USER_PROFILE_IMG));
						int id = c.getInt(c.getColumnIndex(ID));
						if(_userstatusMsg == null)
							_userstatusMsg = "";

						// The stored UserStatus is read but not passed on; every contact is
						// reported as "offline". Long.valueOf throws on a non-numeric UserId,
						// which ends the loop through the catch below.
						arrayList.add(new SingleUserChatCount(_userName, Long.valueOf(_userid), _userstatusMsg, "offline", _profileImg));

					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		finally {
			if (c != null) {
				c.close();
			}
			db.close();
			close();
		}
		return arrayList;

	}

	/**
	 * The userId parameter is matched against the _id primary key, not the UserId column, so
	 * callers must pass the row id. The four new values are bound as parameters.
	 */
	public void updateUser(int userId,String userstatus,String userStatusmsg,String username,String userimage) {

		SQLiteDatabase db = openDataBase();
		try{
			String _query = "UPDATE "+ TABLE +
					" SET " + USER_NAME +" = ? ,"
					+ USER_STATUS+" = ? ,"
					+ USER_STATUS_MSG+" = ? ,"
					+ USER_PROFILE_IMG+" = ?"
					+ " WHERE " + ID +" = "+userId;
			db.execSQL(_query, new Object[]{username, userstatus, userStatusmsg, userimage});

		}catch(Exception e)
		{
			e.printStackTrace();

		} finally {
			db.close();
			close();
		}
	}

	/**
	 * Returns true when at least one row has this UserId and MyId, and false when none does or the
	 * query throws.
	 */
	public boolean UserExist( String userId,String myId) {
		boolean isExist = false;
		SQLiteDatabase db = openDataBase();
		Cursor c = null;
		try {
			String query = "SELECT * FROM '" + TABLE + "' WHERE " + USERID + " = ? AND  "
					+ MYID + " = ?";
			c = db.rawQuery(query, new String[]{userId, myId});
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						isExist = true;

					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (c != null) {
				c.close();
			}
			db.close();
			close();
		}
		return isExist;
	}

}
