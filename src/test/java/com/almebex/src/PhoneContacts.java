package com.almebex.src;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

/**
 * The phone's contacts, as its contacts app holds them: contacts with their phone numbers (one
 * has two, one has none), no photos.
 */
public class PhoneContacts extends PhoneProvider {

    /** id, name, phone numbers */
    static final String[][] CONTACTS = {{"1", "Ana Lima", "+33 6 12 34 56 78"},
            {"2", "Ben Okafor", "+44 20 7946 0000", "+44 7700 900123"}, {"3", "Carla Nunes"},
            {"4", "Dev Patel", "+91 98765 43210"}};

    /** Puts the contacts on the phone. */
    public static void install() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** contacts: every contact; data/phones: the numbers of the contact given as the argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean contacts = uri.getPathSegments().get(0).equals("contacts");
        MatrixCursor cursor = new MatrixCursor(contacts
                ? new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER}
                : new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.PHOTO_URI});
        for (String[] contact : CONTACTS) {
            if (contacts) {
                cursor.addRow(new Object[]{contact[0], contact[1], contact.length > 2 ? "1" : "0"});
            }
            for (int i = 2; !contacts && i < contact.length; i++) {
                if (selectionArgs == null || contact[0].equals(selectionArgs[0])) {
                    cursor.addRow(new Object[]{contact[0], contact[i], null});
                }
            }
        }
        return cursor;
    }
}
