package com.soltadex.components.jomsocial.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the chat contacts: table chat_user, one row per contact per signed-in
 * user (MyId).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context) {
        super(context, "chat_users", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, UserId TEXT NOT NULL, MyId TEXT NOT NULL,"
                + " UserName TEXT, UserStatusMessage TEXT, UserStatus TEXT, UserProfileImage TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }
}
