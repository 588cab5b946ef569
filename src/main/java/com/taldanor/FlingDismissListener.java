/*
 * Removes the item being dragged when the user flings it quickly to the right.
 */
package com.taldanor;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener
{
	final TouchInterceptor interceptor;
	
	FlingDismissListener( TouchInterceptor interceptor ) {
		this.interceptor	= interceptor;
	}
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if( this.interceptor.dragView != null ) {
			if(velocityX > 1000) {
				Rect rect = this.interceptor.tempRect;
				this.interceptor.dragView.getDrawingRect(rect);
				// Requires velocityX above 1000 and an end point past two thirds of the drag
				// view's width. With right = 300, the bound is 300*2/3 = 200.
				if (e2.getX() > rect.right * 2 / 3) {
					// fast fling right
					this.interceptor.stopDragging();
					this.interceptor.removeDraggedItem();
				}
			}
			// Any fling during a drag is consumed, even when nothing is removed.
			return true;
		}
		return false;
	}
}
