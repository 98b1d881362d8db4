package com.almebex.src;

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
public class PhoneMediaStore extends PhoneProvider {

    private static final List<String> FILES = new ArrayList<String>();

    /** Puts the file in the phone's media store, which it installs on the phone. */
    public static Uri add(String path) {
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        FILES.add(path);
        return Uri.parse("content://media/external/file/" + FILES.size());
    }

    /** Takes the file out of the phone's media store, as when it is deleted. */
    public static void remove(Uri uri) {
        FILES.set(Integer.parseInt(uri.getLastPathSegment()) - 1, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        String path = FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        if (path != null) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }
}
