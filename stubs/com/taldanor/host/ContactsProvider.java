package com.taldanor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the host's contacts provider (authority "com.android.contacts"), which Android runs
 * outside the app: contacts ({@code Contacts.CONTENT_URI}, rows by id: display name, lookup key,
 * custom ringtone, has-phone-number) and their phone numbers ({@code Phone.CONTENT_URI}, which also
 * shows the contact's name and custom ringtone), in SQLite. Insert a contact with its
 * {@code display_name}, then its numbers with {@code contact_id} and {@code data1}.
 * Host code: only the tests and the start example register it.
 */
public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int PHONES = 3;
    private static final int PHONE_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only these four paths are known, so lookup URIs, filter URIs, raw contacts and other
        // data rows throw IllegalArgumentException here, though the device's contacts provider
        // serves them.
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, lookup TEXT, custom_ringtone TEXT)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER NOT NULL, data1 TEXT, data2 INTEGER DEFAULT "
                        + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + ")");
                // Only the columns of these views exist, so a projection naming any other contacts
                // column, such as a photo URI, makes SQLite throw, where the device's provider
                // returns that column.
                db.execSQL("CREATE VIEW contact_view AS SELECT c._id AS _id, c.display_name AS display_name,"
                        + " c.lookup AS lookup, c.custom_ringtone AS custom_ringtone,"
                        + " EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS has_phone_number"
                        + " FROM contacts c");
                db.execSQL("CREATE VIEW phone_view AS SELECT p._id AS _id, p.contact_id AS contact_id,"
                        + " p.data1 AS data1, p.data2 AS data2, '"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AS mimetype,"
                        + " c.display_name AS display_name, c.lookup AS lookup,"
                        + " c.custom_ringtone AS custom_ringtone FROM phones p JOIN contacts c ON c._id = p.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** The row id a URI names, ANDed with the caller's selection, as parameters. */
    private static Object[] where(Uri uri, int match, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (match == CONTACT_ID || match == PHONE_ID) {
            where.append("_id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(where.length() > 0 ? " AND (" : "(").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return new Object[] {where.length() > 0 ? where.toString() : null, args.toArray(new String[0])};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        Object[] where = where(uri, match, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(match <= CONTACT_ID ? "contact_view" : "phone_view",
                projection, (String) where[0], (String[]) where[1], null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case CONTACTS: return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACT_ID: return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case PHONES: return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
            default: return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri rowUri;
        // Contacts are inserted directly here, while the device's provider refuses inserts on
        // Contacts.CONTENT_URI and makes contacts only by aggregating raw contacts.
        if (match == CONTACTS) {
            long id = db.insertOrThrow("contacts", null, values);
            ContentValues lookup = new ContentValues(1);
            // The lookup key is the row id behind a fixed prefix, while the device's provider
            // derives lookup keys from a contact's raw contacts.
            lookup.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup-" + id);
            db.update("contacts", lookup, "_id = ?", new String[] {String.valueOf(id)});
            rowUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        } else if (match == PHONES) {
            rowUri = ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    db.insertOrThrow("phones", null, values));
        } else {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        // Phone rows cannot be updated here, whereas the device's provider updates data rows such
        // as phone numbers.
        if (match != CONTACTS && match != CONTACT_ID) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        Object[] where = where(uri, match, selection, selectionArgs);
        int count = helper.getWritableDatabase().update("contacts", values, (String) where[0], (String[]) where[1]);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Deleting a contact deletes its phone numbers too. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        Object[] where = where(uri, match, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            if (match <= CONTACT_ID) {
                count = db.delete("contacts", (String) where[0], (String[]) where[1]);
                db.delete("phones", "contact_id NOT IN (SELECT _id FROM contacts)", null);
            } else {
                count = db.delete("phones", (String) where[0], (String[]) where[1]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
