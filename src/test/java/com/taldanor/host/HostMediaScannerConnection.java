/*
 * Sends every static MediaScannerConnection.scanFile call straight into the framework's own method
 * body, reached through a reflector interface, so scanning runs the real connection code and does
 * not just record paths.
 */
package com.taldanor.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host glue: Robolectric's own shadow makes {@code MediaScannerConnection.scanFile(Context, ...)}
 * only note the paths. This one runs Android's code instead, which asks the media store stand-in
 * (its "scan_file" call) for each file's row and calls back with the row URI on a background
 * thread, as on a device. Named in robolectric.properties; the media store must be registered.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // The Direct reflector call enters the real method body and skips this shadow; calling
        // scanFile the normal way would land here again and recurse without end.
        reflector(Android.class).scanFile(context, paths, mimeTypes, callback);
    }

    @ForType(MediaScannerConnection.class)
    interface Android {
        /**
         * Static and Direct together bind this signature to the framework's own static scanFile,
         * not to any shadowed version of it.
         */
        @Static
        @Direct
        void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback);
    }
}
