package com.taldanor.host;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Host glue for Robolectric, used by the tests and the start example only: registers the media
 * store and contacts stand-ins under the host's authorities (Robolectric forgets them after each
 * test, so call {@link #register()} in each test's setup), and scans files into the media store.
 */
public final class Host {

    public static MediaStoreProvider mediaStore;
    public static ContactsProvider contacts;

    private Host() {
    }

    public static void register() {
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Gives the file its media store row, as the device's media scanner would; returns the row URI. */
    public static Uri scan(File file) {
        Context context = RuntimeEnvironment.getApplication();
        return MediaStore.scanFile(context.getContentResolver(), file);
    }
}
