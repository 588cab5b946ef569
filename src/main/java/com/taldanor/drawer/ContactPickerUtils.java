/*
 * Links audio tracks to contacts as custom ringtones: it opens a contact picker, then sets, clears
 * or looks up the ringtone value through the Contacts provider. Clearing writes an empty string,
 * which is the value removeAllCustomRingtones selects against. Lookups match the exact URI string
 * that assignRingtone stores.
 */
package com.taldanor.drawer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.media.audio.info.MediaInfo;
import com.media.common.util.Logger;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;

import java.util.ArrayList;
import java.util.List;

public final class ContactPickerUtils {

    /**
     * Starts the picker for result code 99 with a check-all option, showing only contacts that
     * have a phone number, with a select limit of 0. Preselected contacts are passed only when a
     * list is given.
     */
    public static void launchContactPicker(Fragment fragment, ArrayList preselectedContacts) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
        if (preselectedContacts != null) {
            intent.putExtra("EXTRA_PRESELECTED_CONTACTS",
                    preselectedContacts);
        }
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * A null list logs nothing.
     */
    public static void logSelectedContacts(List<Contact> contacts) {
        if (contacts == null)
            return;

        for (Contact contact : contacts) {
            Logger.debug("Selected contact: " + contact.b());
        }
    }

    /**
     * Stores the media URI as the contact's custom ringtone. track.uri must be non-null, or
     * toString throws.
     */
    public static void assignRingtone(Activity activity, Contact selectedContact, MediaInfo track) {
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, selectedContact.getId());
        ContentResolver cr = activity.getContentResolver();
        ContentValues cv = new ContentValues(1);
        cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, track.uri.toString());
        cr.update(contactUri, cv, null, null);
        Logger.debug("Assigned ringtone to : " + contactUri.toString());
    }

    /**
     * Clears by writing an empty string rather than null, which matches how
     * removeAllCustomRingtones treats a contact with no ringtone.
     */
    public static void clearRingtone(Activity activity, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        ContentResolver cr = activity.getContentResolver();
        ContentValues cv = new ContentValues(1);
        cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "");
        cr.update(contactUri, cv, null, null);
        Logger.debug("Cleared ringtone from : " + contactUri.toString());
    }

    /**
     * Clears the custom ringtone of every contact that has one.
     */
    public static void removeAllCustomRingtones(Activity activity) {
        // One update runs over all contacts. Rows whose value is NULL fail the != '' test in SQL,
        // so only non-empty values are rewritten.
        ContentValues cv = new ContentValues(1);
        cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "");
        activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cv,
                ContactsContract.Contacts.CUSTOM_RINGTONE + " != ''", null);
    }

    /**
     * Returns the ids of contacts whose phone rows carry this track's URI as ringtone. When
     * nothing matches or no cursor comes back, it returns null rather than an empty list. The
     * phone table has one row per number, so a contact with several numbers can appear more than
     * once.
     */
    public static ArrayList<Long> getContactIdsWithRingtone(Context context, MediaInfo track) {
        String ringtoneUri = track.uri.toString();
        String selection = ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE + "=?";
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection,
                new String[]{ringtoneUri}, null);
        // The cursor is closed on both paths: in finally when rows exist, and below otherwise.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                ArrayList<Long> contactIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    contactIds.add(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                }
                return contactIds;
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Keeps the input order; a null list throws NullPointerException.
     */
    public static ArrayList<Long> toContactIds(List<Contact> contacts) {
        ArrayList<Long> contactIds = new ArrayList<>();
        for (Contact contact : contacts) {
            contactIds.add(contact.getId());
        }
        return contactIds;
    }
}
