/*
 * Links Robolectric to the app's content providers, media rows and ffmpeg service for the tests.
 * register() must run before a test touches the media store or contacts, and it stores the
 * providers in static fields the tests read. scan() makes media rows, and connectFfmpegService()
 * routes the app's binds to a live service. idleUntil() pumps the main looper while other threads
 * finish, and ffmpeg() makes media files.
 */
package com.taldanor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.media.common.ffmpeg.FFMPEGService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Host glue for Robolectric, used by the tests and the start example only: registers the media
 * store and contacts stand-ins under the host's authorities (Robolectric forgets them after each
 * test, so call {@link #register()} in each test's setup), scans files into the media store, and
 * connects the ffmpeg service to the app's binds.
 */
public final class Host {

    /**
     * Replaced by each register() call and null until the first one.
     */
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
        // Goes through the application's content resolver, so the row lands in the provider
        // register() installed.
        return MediaStore.scanFile(context.getContentResolver(), file);
    }

    /**
     * Starts FFMPEGService as the host would (in its own process on a device) and hands its binder
     * to every bindService of the app, so the client's bind connects to it. The service's
     * process-wide uncaught-exception handler is taken back, so failures on other threads of the
     * test JVM are not silenced; its killProcess is only recorded. Destroy the returned controller in the
     * test's teardown: that stops the service's worker thread.
     */
    public static ServiceController<FFMPEGService> connectFfmpegService() {
        Application app = RuntimeEnvironment.getApplication();
        // The order matters: the handler is read before create() runs the service and put back
        // right after it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ServiceController<FFMPEGService> service = Robolectric.buildService(FFMPEGService.class).create();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Intent intent = new Intent(app, FFMPEGService.class);
        // As on a device, an unbind the app asks for does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Every bind to this component gets the binder from this one onBind call, so all clients
        // share the same service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
        return service;
    }

    /**
     * Runs the main looper (where the app's handlers live) until the condition holds or 20 s have
     * passed, for work that other threads (the service's worker, ffmpeg, the scanner) post there.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 s from now, and the condition is checked before each idle, so one
        // already true costs no waiting.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives other threads time to post their work before the next idle.
            Thread.sleep(20);
        }
        // A final idle runs anything the last step posted; the method returns even if the
        // condition never held, so the caller must assert it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs Debian's ffmpeg with these arguments (e.g. a lavfi source and an output file). */
    public static void ffmpeg(String... args) throws Exception {
        // -v error keeps only errors in the output, and -y overwrites existing files.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        // inheritIO sends ffmpeg's output straight to the test's console.
        Process p = new ProcessBuilder(command).inheritIO().start();
        // A run over 60 s or a nonzero exit throws; exitValue() is reached only after waitFor
        // returned true, when the process has ended.
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("ffmpeg failed: " + command);
        }
    }
}
