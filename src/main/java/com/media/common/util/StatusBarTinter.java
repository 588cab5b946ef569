/*
 * The constructor adds two full-width, hidden views to the window's decor view: one pinned to the
 * top with the system status bar height, and one pinned to the bottom with the navigation bar
 * height. A bar counts as available when its height resolved to more than 0, so a device without
 * the named system dimension reports that bar as unavailable.
 */
package com.media.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tints the status and navigation bars below API 21 with views laid over them; the views stay
 * hidden until a caller shows them.
 */
public final class StatusBarTinter {

    public boolean statusBarTintEnabled;
    public final boolean statusBarAvailable;
    public final boolean navBarAvailable;
    public final View statusBarTintView;
    public final View navBarTintView;

    public StatusBarTinter(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = addBar(activity, decor, dimension(activity, "status_bar_height"), true);
        navBarTintView = addBar(activity, decor, dimension(activity, "navigation_bar_height"), false);
        statusBarAvailable = statusBarTintView.getLayoutParams().height > 0;
        navBarAvailable = navBarTintView.getLayoutParams().height > 0;
    }

    private static int dimension(Activity activity, String name) {
        Resources res = activity.getResources();
        // Looks the height up among the platform's own dimensions; an id of 0 means the name does
        // not exist and gives a height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static View addBar(Activity activity, ViewGroup decor, int height, boolean top) {
        View view = new View(activity);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, top ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        view.setLayoutParams(params);
        // Added as GONE so it takes no space until a caller makes it visible.
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }
}
