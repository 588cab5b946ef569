/*
 * Boots the app the way a launcher would and reports what its first screen shows. After checking
 * that Robolectric created the manifest's application class, it resolves the launch intent to an
 * activity and drives that activity through start-up. It then walks the decor view tree, printing
 * shown texts and clickable views, prints any permission request, and renders the decor into a
 * PNG. print walks the tree, collect gathers a button's inner texts, and name gives each view its
 * label.
 */
package com.taldanor.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start (README "Start"): boots the app under Robolectric as Android does. Robolectric creates
 * the manifest's application class and runs its onCreate; the host's stand-ins are registered; the
 * launcher activity is the one the package manager resolves for the manifest's MAIN/LAUNCHER
 * intent. Prints the texts and buttons the home screen shows and writes its screenshot to
 * target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Fails unless the instance Robolectric created is of the class the manifest names, so a
        // wrong application entry shows up here.
        assertEquals(app.getApplicationInfo().className, app.getClass().getName());
        // Registered after the application exists and before the activity starts, so the home
        // screen's start-up already sees them.
        Host.register();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest has no launcher entry, and
        // resolving or reading launcher would then fail right here.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        System.out.println("launcher: " + launcher.activityInfo.name);
        // setup runs create, start, post-create, resume and visible, so the views are laid out and
        // measured before the walk.
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs work the activity posted during start-up, so posted changes are done before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = home.getWindow().getDecorView();
        print(decor);
        // Null means the activity made no runtime permission request at all.
        String[] asked = shadowOf(home).getLastRequestedPermission() == null ? null
                : shadowOf(home).getLastRequestedPermission().requestedPermissions;
        System.out.println("asks for: " + (asked == null ? "nothing" : Arrays.toString(asked)));

        // Drawing gives real pixels only because the class runs in native graphics mode; the
        // qualifiers make the screen 360 dp at xhdpi's factor of 2, so 720 px wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Prints each shown text, and each clickable view as a button with the texts it holds. */
    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, since none of its children can be
        // shown.
        if (!view.isShown()) {
            return;
        }
        // A clickable ViewGroup without an id is not reported as a button; it falls through, and
        // its children are walked one by one.
        if (view.isClickable() && !(view instanceof ViewGroup && view.getId() == View.NO_ID)) {
            StringBuilder texts = new StringBuilder();
            collect(view, texts);
            // A button with only an icon holds no text, so its content description is used
            // instead.
            if (texts.length() == 0 && view.getContentDescription() != null) {
                texts.append(view.getContentDescription());
            }
            System.out.println("button: " + name(view) + " \"" + texts.toString().trim() + "\"");
            // Returns so the texts inside the button are not printed again on lines of their own.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + name(view) + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden TextViews inside a shown button are skipped; a button with labels A and B
        // collects "A B ", which print trims.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String name(View view) {
        // Views without an id are named by their class, such as TextView.
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            // An id that is not in the app's resources, such as one made at run time, throws, and
            // the class name is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
