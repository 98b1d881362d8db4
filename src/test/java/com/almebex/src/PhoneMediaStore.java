package com.almebex.src;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, as another app's share hands it over: content://media URIs whose DATA
 * column is the file's path.
 */
public class PhoneMediaStore extends ContentProvider {

    private static final List<String> FILES = new ArrayList<String>();

    /** Puts the file in the phone's media store, which it installs on the phone. */
    public static Uri add(String path) {
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        FILES.add(path);
        return Uri.parse("content://media/external/file/" + FILES.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
