/*
 * Keeps chat messages in a local SQLite database named chat_db through SQLiteOpenHelper, which
 * creates the tables on first open. It holds two tables: single_message, used by every method
 * here, and chatroom_message, which is only created. Insert and read methods each open the
 * writable database, map CometSingleChatMessage fields to backtick-quoted columns and close it
 * again. The backticks are needed because "from" and "to" are SQL keywords. Messages are keyed
 * both by the autoincrement id and by a UNIQUE messageid. Different methods look rows up by
 * different ones of these keys.
 */
package com.soltadex.components.jomsocial.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltadex.components.jomsocial.CometSingleChatMessage;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int db_version =1;
	private static final String db_name ="chat_db";
	private static final String table_single_message ="single_message";
	private static final String table_chatroom_message ="chatroom_message";
	private static final String id ="id";
	private static final String from ="from";
	private static final String to ="to";
	private static final String message ="message";
	private static final String time = "time";
	private static final String self ="self";
	private static final String messagetype = "messagetype";
	private static final String tickstate ="tickstate";
	private static final String messageid ="messageid";
	private static final String username ="username";
	
	
	public DatabaseHandler( Context context) {
		  
		super(context, db_name, null, db_version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Because messageid is UNIQUE, inserting a message whose id already exists fails. The
		// insert methods below catch and ignore that failure, so duplicates are dropped rather
		// than stored twice.
		String create_table = "create table IF NOT EXISTS "+table_single_message+"  ("+id+" INTEGER PRIMARY KEY AUTOINCREMENT, `"+from+"` INTEGER NOT NULL, `"+to+"` INTEGER NOT NULL, `"+message+"` TEXT NOT NULL, `"+time+"` TEXT NOT NULL, `"+messageid+"` INTEGER NOT NULL UNIQUE, `"+self+"` INTEFER NOT NULL, `"+messagetype+"` TEXT NOT NULL, `"+tickstate+"` INTEGER NOT NULL);";
		db.execSQL(create_table);
		
		// The chatroom table swaps tickstate for username and declares messagetype as INTEGER
		// rather than TEXT.
		create_table = "create table IF NOT EXISTS "+table_chatroom_message+"  ("+id+" INTEGER PRIMARY KEY AUTOINCREMENT, `"+from+"` INTEGER NOT NULL, `"+to+"` INTEGER NOT NULL, `"+message+"` TEXT NOT NULL, `"+time+"` TEXT NOT NULL, `"+messageid+"` INTEGER NOT NULL UNIQUE, `"+self+"` INTEFER NOT NULL, `"+messagetype+"` INTEGER NOT NULL, `"+username+"` TEXT NOT NULL);";
		db.execSQL(create_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only single_message is dropped, so its stored messages are lost on upgrade. The IF NOT
		// EXISTS in onCreate leaves chatroom_message and its rows untouched.
		db.execSQL("DROP TABLE IF EXISTS "+table_single_message); 
		onCreate(db);
	}
	
	
	/**
	 * Stores one message with tickstate 0 and self taken from the message. Any failure, including
	 * a duplicate messageid, is swallowed, and the database is closed in every case.
	 */
	public void insertOneOnOneMessage(CometSingleChatMessage cometSingleChatMessage){
	 
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			
		ContentValues values = new ContentValues();
		  
		values.put("`"+messageid+"`", cometSingleChatMessage.getID());
		values.put("`"+message+"`", cometSingleChatMessage.getMessage());
		values.put("`"+self+"`", cometSingleChatMessage.getIsMyMessage());
		values.put("`"+messagetype+"`", cometSingleChatMessage.getMessageType());
		values.put("`"+tickstate+"`", 0);
		values.put("`"+time+"`", cometSingleChatMessage.getTimestamp());
		values.put("`"+from+"`", cometSingleChatMessage.getFrom());
		values.put("`"+to+"`", cometSingleChatMessage.getTo());
		
		db.insertOrThrow(table_single_message, null, values);
		
		} catch (Exception e) {
		
		}
		finally{
		
		db.close();
		
		}
	
	}
	
	/**
	 * Identical to insertOneOnOneMessage except that self is always stored as true, whatever the
	 * message says.
	 */
	public void insertOneOnOneMessageNew(CometSingleChatMessage cometSingleChatMessage){
		 
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			
		ContentValues values = new ContentValues();
		  
		values.put("`"+messageid+"`", cometSingleChatMessage.getID());
		values.put("`"+message+"`", cometSingleChatMessage.getMessage());
		// ContentValues stores a Boolean as the integer 1, which getAllMessages reads back as the
		// string "1" and turns into true.
		values.put("`"+self+"`", true);
		values.put("`"+messagetype+"`", cometSingleChatMessage.getMessageType());
		values.put("`"+tickstate+"`", 0);
		values.put("`"+time+"`", cometSingleChatMessage.getTimestamp());
		values.put("`"+from+"`", cometSingleChatMessage.getFrom());
		values.put("`"+to+"`", cometSingleChatMessage.getTo());
		
		db.insertOrThrow(table_single_message, null, values);
		
		} catch (Exception e) {
		
		}
		finally{
		
		db.close();
		
		}
	
	}
	
	 
	/**
	 * Returns the whole conversation in both directions. For singleUser=5 and myid=9 it matches
	 * rows from 5 to 9 and rows from 9 to 5. There is no ORDER BY, so rows come in whatever order
	 * SQLite yields. The result is an empty list when no rows match, and null if any Exception or
	 * Error is thrown.
	 */
	public ArrayList<CometSingleChatMessage> getAllMessages(long singleUser,long myid) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Both ids are longs, so the concatenated values are plain digits.
		String selectQuery = "Select * from "+table_single_message+" where (`"+from+"` ="+singleUser+"  AND `"+to+"` ="+myid+" ) OR (`"+to+"` ="+singleUser+"  AND `"+from+"` ="+myid+" )";
		Cursor c = null;
		ArrayList<CometSingleChatMessage> messagelist=null;
		try {
			
		 c = db.rawQuery(selectQuery, null);
		 
		 c.moveToFirst();
		 messagelist= new ArrayList<CometSingleChatMessage>();
	 
		// looping through all rows and adding to list
		while (!c.isAfterLast()) {
			CometSingleChatMessage cometSingleChatMsg = new CometSingleChatMessage();
			cometSingleChatMsg.setFrom(c.getString(c.getColumnIndex(from)));
			cometSingleChatMsg.setTo(c.getString(c.getColumnIndex(to)));
			// The stored tickstate column is never read back. Every loaded message gets tick
			// status 0.
			cometSingleChatMsg.setTickStatus(0);
			cometSingleChatMsg.setIsMyMessage(c.getString(c.getColumnIndex(self)).equals("1")?true:false);
			cometSingleChatMsg.setMessageType(c.getString(c.getColumnIndex(messagetype)));
			cometSingleChatMsg.setTimestamp(c.getString(c.getColumnIndex(time)));
			cometSingleChatMsg.setMessage(c.getString(c.getColumnIndex(message)));
			cometSingleChatMsg.setID(c.getInt(c.getColumnIndex(messageid)));
			// Adding message to list
			messagelist.add(cometSingleChatMsg);
			c.moveToNext();
			
		} 
		if (c != null) {
			c.close();
		}
		db.close();
		
		} catch (Exception | Error e) {
			if (c != null) {
				c.close();
			}
			db.close();
			// Callers must handle null here, which signals failure, as distinct from an empty
			// list, which means no messages.
			messagelist = null;
		}
		
		return messagelist;
	}
	
	/**
	 * Rewrites every column of the row whose messageid equals the message's id and resets
	 * tickstate to 0. No row changes if none matches. Unlike the other methods here, it does not
	 * close the database.
	 */
	public void updateMessageDetails(CometSingleChatMessage cometSingleChatMessage) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("`"+messageid+"`", cometSingleChatMessage.getID());
		values.put("`"+message+"`", cometSingleChatMessage.getMessage());
		values.put("`"+self+"`", cometSingleChatMessage.getIsMyMessage());
		values.put("`"+messagetype+"`", cometSingleChatMessage.getMessageType());
		values.put("`"+tickstate+"`", 0);
		values.put("`"+time+"`", cometSingleChatMessage.getTimestamp());
		values.put("`"+from+"`", cometSingleChatMessage.getFrom());
		values.put("`"+to+"`", cometSingleChatMessage.getTo());
		// updating row
		db.update(table_single_message, values ,"`"+messageid+"`"+"="+cometSingleChatMessage.getID(), null);
	}
	
	/**
	 * Looks the row up by the autoincrement id column, not by messageid. It returns null when
	 * nothing matches or an exception occurs. Only the cursor is closed; the database stays open.
	 */
	public CometSingleChatMessage getMessageDetails(String msgid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "Select * from "+table_single_message+" where `"+id+"` =?";
		Cursor c = null;
		CometSingleChatMessage cometSingleChatMessage = null;
		try {
			
			 c = db.rawQuery(selectQuery, new String[]{msgid});
			
		if (c == null || c.getCount() <= 0) {
				return null;
			}
		
			// DatabaseUtils.dumpCursor prints every row of the cursor to System.out before it is
			// read.
			DatabaseUtils.dumpCursor(c);
			// reading the first matching row
			c.moveToFirst();
			 cometSingleChatMessage = new CometSingleChatMessage();
			cometSingleChatMessage.setFrom(c.getString(c.getColumnIndex(from)));
			cometSingleChatMessage.setTo(c.getString(c.getColumnIndex(to)));
			cometSingleChatMessage.setTickStatus(0);
			cometSingleChatMessage.setIsMyMessage(c.getString(c.getColumnIndex(self)).equals("1")?true:false);
			cometSingleChatMessage.setMessageType(c.getString(c.getColumnIndex(messagetype)));
			cometSingleChatMessage.setTimestamp(c.getString(c.getColumnIndex(time)));
			cometSingleChatMessage.setMessage(c.getString(c.getColumnIndex(message)));
			cometSingleChatMessage.setID(c.getInt(c.getColumnIndex(messageid)));
		
		} catch (Exception e) {
		e.printStackTrace();
		return null;
		} finally {
			if (c != null) {
				c.close();
			}	
		}
		return cometSingleChatMessage;
	}
	
	
	
}
