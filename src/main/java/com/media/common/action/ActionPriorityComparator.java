/*
 * Orders actions by ascending getPriority, so in ActionExecutor's PriorityBlockingQueue the lowest
 * value is polled first. Equal priorities compare as 0 and fall through to the enqueue
 * tie-breaker.
 */
package com.media.common.action;

import java.util.Comparator;

public final class ActionPriorityComparator implements Comparator<Action> {

	@Override
	public int compare(Action lhs, Action rhs) {
		int result = 0;
		if (lhs.getPriority() == rhs.getPriority()) {
			result = 0;
		} else if (lhs.getPriority() < rhs.getPriority()) {
			result = -1;
		} else if (lhs.getPriority() > rhs.getPriority()) {
			result = 1;
		}
		return result;
	}

}
