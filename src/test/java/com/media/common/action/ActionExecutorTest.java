/*
 * Robolectric tests of the ActionExecutor singleton's observer callbacks. Each test registers an
 * observer that appends "start", "end", "failed" or "cancelled" with the action's name to a shared
 * list, enqueues actions, and waits for the list to grow. Anonymous actions choose their outcome
 * through doAction and the isFailed and isCanceled flags. ThumbnailLoadAction runs against the
 * Robolectric content resolver.
 */
package com.media.common.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.media.common.player.PlayerAction;
import com.media.video.model.VideoInfo;
import com.taldanor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The executor tells its observers of each action's start and outcome under the matching names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionExecutorTest {

    /**
     * A copy-on-write list lets callbacks append while the test's wait reads its size without a
     * lock.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final ActionObserver observer = new ActionObserver() {
        @Override
        public void onActionStart(Action action) {
            heard.add("start " + action);
        }

        @Override
        public void onActionEnd(Action action) {
            heard.add("end " + action);
        }

        @Override
        public void onActionFailed(Action action) {
            heard.add("failed " + action);
        }

        // onFinished is recorded as "cancelled": the tests expect it, and not onActionEnd, after a
        // canceled action.
        @Override
        public void onFinished() {
            heard.add("cancelled");
        }
    };

    /** An action whose run ends in the given way. */
    private static Action action(String name, boolean failed, boolean canceled) {
        return new Action() {
            @Override
            public boolean doAction() {
                // Returns true only when neither flag is set.
                return !failed && !canceled;
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public PlayerAction getType() {
                return null;
            }

            @Override
            public boolean isFailed() {
                return failed;
            }

            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    @Test
    public void startAndEachOutcomeReachTheirCallbacks() throws Exception {
        ActionExecutor executor = ActionExecutor.getInstance();
        executor.registerExecutionListener(observer);

        run(executor, action("ok", false, false));
        run(executor, action("broken", true, false));
        run(executor, action("stopped", false, true));

        // A canceled action gives a start and then "cancelled", with no end.
        assertEquals(Arrays.asList("start ok", "end ok", "start broken", "failed broken", "start stopped",
                "cancelled"), heard);
    }

    @Test
    public void anActionThatThrowsLeavesTheExecutorRunningTheNextOne() throws Exception {
        ActionExecutor executor = ActionExecutor.getInstance();
        executor.registerExecutionListener(observer);
        Action throwing = new Action() {
            @Override
            public boolean doAction() {
                throw new IllegalStateException("player released");
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String toString() {
                return "throwing";
            }
        };

        executor.enqueue(throwing);
        executor.enqueue(action("next", false, false));
        // Three entries are awaited: the throwing action gets a start but no outcome, then the
        // next action both starts and ends.
        Host.idleUntil(() -> heard.size() == 3);

        assertEquals(Arrays.asList("start throwing", "start next", "end next"), heard);
    }

    @Test
    public void aThumbnailLoadReportsItsFailureAndItsCancel() throws Exception {
        ActionExecutor executor = ActionExecutor.getInstance();
        executor.registerExecutionListener(observer);
        ThumbnailLoadAction missing = thumbnailLoad();
        ThumbnailLoadAction canceled = thumbnailLoad();
        // Canceled before it is enqueued.
        canceled.cancel();

        run(executor, missing);
        run(executor, canceled);

        // The load of a missing thumbnail is expected to report a failure.
        assertEquals(Arrays.asList("start " + missing, "failed " + missing, "start " + canceled, "cancelled"), heard);
    }

    /** A load of the store thumbnail of a video the store does not hold. */
    private static ThumbnailLoadAction thumbnailLoad() {
        ThumbnailLoadAction load = new ThumbnailLoadAction();
        load.contentResolver = RuntimeEnvironment.getApplication().getContentResolver();
        load.videoItem = new VideoInfo();
        // No row is inserted, so id 12345 has no store row.
        load.videoItem.id = 12345;
        return load;
    }

    /**
     * Waits for exactly two new entries, a start and one outcome, so each action is done before
     * the next is enqueued and the list order stays fixed.
     */
    private void run(ActionExecutor executor, Action action) throws InterruptedException {
        int before = heard.size();
        executor.enqueue(action);
        Host.idleUntil(() -> heard.size() == before + 2);
    }
}
