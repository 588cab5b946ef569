/*
 * Checks and requests storage and contacts permissions, and turns the results delivered back to
 * the caller into Snackbar messages. The request methods start the system dialog. The caller's
 * result callback then passes grantResults to onRequestPermissionsResult, handlePermissionResult
 * or checkPermissionResult, which all decide through allGranted. A denied storage request can show
 * a rationale whose action asks again with the same request code, so the flow can repeat until the
 * user grants the permission or leaves.
 */
package com.media.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.media.R;

/**
 * Runtime permissions: storage (request code 100) and contacts (request code 200), with a
 * Snackbar that tells the user the outcome.
 */
public final class PermissionUtils {

    public static final int REQUEST_STORAGE = 100;
    public static final int REQUEST_CONTACTS = 200;

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * True only when every listed permission is already granted; the first missing one ends the
     * check.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean allGranted(int[] grantResults) {
        // An empty result array, which Android delivers when the request was interrupted, counts
        // as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Messages are skipped when the caller has no view to attach the Snackbar to.
     */
    private static void show(View root, int textId) {
        if (root != null) {
            Snackbar.make(root, textId, Snackbar.LENGTH_LONG).show();
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        return granted(activity, STORAGE);
    }

    public static boolean hasPermissions(Activity activity) {
        return hasStoragePermission(activity);
    }

    public static void requestPermissions(Activity activity, View root, String appName) {
        // The result arrives in the activity's onRequestPermissionsResult under REQUEST_STORAGE.
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
    }

    public static void onRequestPermissionsResult(Activity activity, View root, int[] grantResults, String appName) {
        if (allGranted(grantResults)) {
            show(root, R.string.PERMISSION_AVAILABLE_STORAGE);
        } else {
            showPermissionRationale(activity, root, appName);
        }
    }

    /** Explains why storage is needed, with an action that asks again. */
    public static void showPermissionRationale(final Activity activity, View root, String appName) {
        if (root == null) {
            return;
        }
        // An indefinite Snackbar stays until the user acts on it or it is replaced.
        Snackbar.make(root, R.string.PERMISSION_STORAGE_RATIONALE, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
                    }
                }).show();
    }

    /**
     * Unlike onRequestPermissionsResult, this shows a message only on denial, and it returns the
     * outcome instead of offering a retry.
     */
    public static boolean handlePermissionResult(Activity activity, View root, int[] grantResults, String appName) {
        if (allGranted(grantResults)) {
            return true;
        }
        show(root, R.string.PERMISSIONS_NOT_GRANTED);
        return false;
    }

    public static boolean hasContactsPermission(Activity activity) {
        return granted(activity, CONTACTS);
    }

    public static boolean hasContactPermissions(FragmentActivity activity) {
        return hasContactsPermission(activity);
    }

    public static void requestContactsPermission(Activity activity, View root) {
        ActivityCompat.requestPermissions(activity, CONTACTS, REQUEST_CONTACTS);
    }

    public static void requestContactPermissions(Fragment fragment, View root) {
        // Asking through the fragment sends the result to the fragment's own
        // onRequestPermissionsResult rather than to the activity's.
        fragment.requestPermissions(CONTACTS, REQUEST_CONTACTS);
    }

    public static boolean checkPermissionResult(Activity activity, View root, int[] grantResults) {
        boolean granted = allGranted(grantResults);
        // A message is shown for both outcomes, provided there is a root view.
        show(root, granted ? R.string.CONTACTS_PERMISSION_GRANTED : R.string.CONTACTS_PERMISSIONS_NOT_GRANTED);
        return granted;
    }

    public static boolean verifyPermissions(Activity activity, View root, int[] grantResults) {
        return checkPermissionResult(activity, root, grantResults);
    }
}
