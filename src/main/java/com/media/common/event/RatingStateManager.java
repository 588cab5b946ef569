/*
 * Runs one state machine for the rating prompt through processEvent. Each call applies the
 * transition for the current state, then bumps the crash or file counter for those events. It then
 * stores the state, with the time it changed, if it differs from storage, and picks the action.
 * The in-memory state starts at STATE_INITIAL and is never loaded from storage here. ratingData is
 * only read, in the STATE_FINAL_FEEDBACK branch, so it must be set before a version-changed event
 * arrives in that state.
 */
package com.media.common.event;

import android.content.Context;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.ProcessTimer;

import java.util.concurrent.TimeUnit;

public final class RatingStateManager {

	private static RatingStateManager  instance = null;


    public RatingState state = RatingState.STATE_INITIAL;
	public RatingAction action = RatingAction.NO_ACTION;

    /**
     * With these defaults the prompt unlocks after 7 launches, 5 processed files and 3 days since
     * first install.
     */
    public int minLaunches = 7;
    public int minEvents = 5;
    public long minIntervalMillis = TimeUnit.DAYS.toMillis(3);

	public RatingData ratingData;

	public static RatingStateManager getInstance() {
		if (instance == null) {
			instance = new RatingStateManager();
		}
		return instance;
	}


	public final void processEvent(RatingEvent event, Context context)	{

		// Transitions see the counters as they were before this event is counted. So the file
		// event that lifts the count from 4 to 5 does not unlock the prompt; the next event does.
		switch (state)	{

			// Any event, not only a launch, triggers the threshold check.
			case STATE_INITIAL: {
				RatingData data = RatingDataManager.getInstance().readRatingData(context);
				if (data.launchCount >= minLaunches
						&& data.fileProcessCount >= minEvents
						&& System.currentTimeMillis() - data.firstInstallDate >= minIntervalMillis) {
					state = RatingState.STATE_READY_FOR_RATING;
				}
				break;
			}
			case STATE_READY_FOR_RATING: {
				if (event == RatingEvent.EVENT_RATING_SELECTED) {
					state = RatingState.STATE_RATING_SELECTED;
				} else if (event == RatingEvent.EVENT_FEEDBACK_SELECTED) {
					state = RatingState.STATE_FEEDBACK_SELECTED;
				} else if (event == RatingEvent.EVENT_RATING_ACTIVITY_CLOSED)	{
					state = RatingState.STATE_READY_FOR_RATING_POSTPONED;
				}
				break;
			}
			// Adds the condition that the file count is a multiple of 4, so a postponed prompt
			// comes back at counts such as 8 or 12 but not 9.
			case STATE_READY_FOR_RATING_POSTPONED: {
				RatingData data = RatingDataManager.getInstance().readRatingData(context);
				if (data.launchCount >= minLaunches
						&& data.fileProcessCount >= minEvents
						&& System.currentTimeMillis() - data.firstInstallDate >= minIntervalMillis
						&& (data.fileProcessCount % 4) == 0)	{
					state = RatingState.STATE_READY_FOR_RATING;
				}
				break;
			}
			case STATE_FEEDBACK_SELECTED: {
				if (event == RatingEvent.EVENT_FEEDBACK_PERFORMED) {
					state = RatingState.STATE_FINAL_FEEDBACK;
				} else if (event == RatingEvent.EVENT_FEEDBACK_CANCELED) {
					state = RatingState.STATE_FEEDBACK_CANCELED;
				} else if (event == RatingEvent.EVENT_VERSION_CHANGED) {
                    state = RatingState.STATE_INITIAL;
                    RatingDataManager.getInstance().resetRatingData(context);
				}
				break;
			}
			case STATE_RATING_SELECTED: {
				if (event == RatingEvent.EVENT_RATING_PERFORMED) {
					state = RatingState.STATE_FINAL_RATING;
                } else if (event == RatingEvent.EVENT_RATING_CANCELED
                        || event == RatingEvent.EVENT_RATING_ACTIVITY_CLOSED) {
					state = RatingState.STATE_READY_FOR_RATING;
				}
				break;
			}
			case STATE_FEEDBACK_CANCELED: {
				if (event == RatingEvent.EVENT_VERSION_CHANGED) {
					state = RatingState.STATE_INITIAL;
                    RatingDataManager.getInstance().resetRatingData(context);
				}
				break;
			}
			case STATE_FINAL_FEEDBACK: {
				if (event == RatingEvent.EVENT_VERSION_CHANGED)	{
					long minAgeMillis = TimeUnit.DAYS.toMillis(90);
					// Compares against the in-memory ratingData snapshot rather than a fresh read,
					// and resets only when the last change is more than 90 days old.
					if (System.currentTimeMillis() - ratingData.lastStateChangeDate > minAgeMillis) {
						state = RatingState.STATE_INITIAL;
                        RatingDataManager.getInstance().resetRatingData(context);
					}
				}
				break;
			}

			// STATE_FINAL_RATING and any other unlisted state ignore all events, so they are never
			// left.
			default:
				break;
		}

        if (event == RatingEvent.EVENT_CRASH_OCCURED) {
            RatingDataManager.getInstance().incrementCrashCount(context);
        }
        else if (event == RatingEvent.EVENT_FILE_PROCESSED) {
            Logger.debug("RatingDataManager.incrementFileProcessCount");
            ProcessTimer.increment();
            try {
                RatingData processed = RatingDataManager.getInstance().readRatingData(context);
                processed.fileProcessCount++;
                RatingDataManager.writeRatingData(context, processed);
            }
            catch (Throwable th) {
                Logger.error("RatingDataManager.incrementFileProcessCount, exception: "+ th.toString());
                CrashReporter.logException(th);
                th.printStackTrace();
            }
        }

        // Persist the state and record when it last changed
        try {
            RatingData stored = RatingDataManager.getInstance().readRatingData(context);
            // Writing only on a real change keeps lastStateChangeDate as the time the state last
            // differed from storage.
            if (stored.stateValue != state.value) {
                stored.stateValue = state.value;
                stored.lastStateChangeDate = System.currentTimeMillis();
                RatingDataManager.writeRatingData(context, stored);
            }
        }
        catch (Throwable th) {
            Logger.error("RatingDataManager.updateState, exception: "+ th.toString());
            CrashReporter.logException(th);
            th.printStackTrace();
        }

		// The action is recomputed on every call, so a caller sees SHOW_RATING_DLG only while the
		// state is ready or rating-selected.
		action = RatingAction.NO_ACTION;

		if (state == RatingState.STATE_READY_FOR_RATING || state == RatingState.STATE_RATING_SELECTED) {
			action = RatingAction.SHOW_RATING_DLG;
		}

		Logger.debug("RatingStateManager.processEvent, event: "+ event.name());
		Logger.debug("RatingStateManager.processEvent, action: " + action.name());
		// A fresh read, so the log shows the counters and state written above.
		RatingData data = RatingDataManager.getInstance().readRatingData(context);
		data.logState();
	}


}
