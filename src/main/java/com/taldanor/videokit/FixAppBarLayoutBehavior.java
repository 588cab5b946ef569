package com.taldanor.videokit;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout.Behavior that stops a fling once the app bar has reached its edge.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
    }
    /**
     * This constructor lets the behavior be created from a layout attribute.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Runs after super, so the offset already includes this scroll step; dyUnconsumed is the
        // part the child did not use.
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopFlingAtEdge(dy, child, target, type);
    }

    /**
     * Stops a non-touch nested scroll when the app bar is fully expanded
     * and scrolling up, or fully collapsed and scrolling down.
     *
     * @param dy     vertical scroll delta
     * @param child  the app bar
     * @param target the scrolling view
     * @param type   the nested scroll type
     */
    private void stopFlingAtEdge(int dy, AppBarLayout child, View target, int type) {
        // Only non-touch scrolls such as flings are stopped; finger drags pass through.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int currentOffset = getTopAndBottomOffset();
            // Offset 0 means fully expanded and -getTotalScrollRange() fully collapsed; the fling
            // stops when it pushes past either edge.
            if (dy < 0 && currentOffset == 0) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            } else if (dy > 0 && currentOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
