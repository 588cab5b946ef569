/*
 * A LinearLayoutManager whose smooth scrolls finish with the target item aligned to the start edge
 * of the list. Each smoothScrollToPosition call builds a new LinearSmoothScroller. That scroller
 * asks this manager for the scroll direction and snaps to the start on both axes.
 */
package com.taldanor.gui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {
    private Context context;
    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from the manager, which knows the orientation and
                // reverseLayout settings passed to the constructor.
                return SnappingLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Snapping to the start puts the target item's leading edge at the list's leading
                // edge, even when the item was already partly visible.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
